/*
 * Declares the contracts for four requests: the repay type, a repay type URL, repay_h5 and
 * extend_h5. Each Present get_ method has a res_ method that takes the raw reply and feeds one
 * View method. get_repay_url pairs with Model.get_repauy_type_url.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.RepayTypeDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface RepayType_in {

	interface Model{
		void get_repay_type();
		void get_repauy_type_url(List<Request_CanShu> list);
		void get_repay_h5(List<Request_CanShu> list);
		void get_extend_h5(List<Request_CanShu> list);
	}
	
	interface Present{
		void get_repay_type();
		void get_repay_url(List<Request_CanShu> list);
		void get_extend_h5(List<Request_CanShu> list);
		void get_repay_h5(List<Request_CanShu> list);
		void res_repay_type(String data);
		void res_repay_type_url(String data);
		void res_repay_h5(String data);
		void res_extend_h5(String data);
		void distory();
	}
	
	interface View{
		void repay_type_data(RepayTypeDatas datas);
		void repay_type_url(String url);
		void repay_h5(String url);
		void extend_h5(String url);
	}
}
