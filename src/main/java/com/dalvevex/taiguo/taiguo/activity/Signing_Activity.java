/*
 * Runs a loan-signing screen. initView wires the views and click handlers and asks the presenter
 * for the bank list, and initNetData asks it for the loan figures that set_data shows. The user
 * picks a bank, types a card number and holder name, and photographs a passbook through the camera
 * (request 233); jiance must pass before SignDialog is shown. Confirming sends everything through
 * present.req_signing, and a "1" reply in signing_status leads via SigingSuccessDialog to a second
 * request through fengkong_p, answered in res_fengkong_status. Each request is preceded by
 * showLoadingDialog and its callback dismisses it. Leaving ends in MainTab with
 * FLAG_ACTIVITY_CLEAR_TOP, mostly after a HomeStyleReq callback.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.Tools;
import com.google.android.gms.analytics.HitBuilders;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.BankListData;
import com.dalvevex.taiguo.taiguo.datas.SigningDatas;
import com.dalvevex.taiguo.taiguo.fragment.MainTab;
import com.dalvevex.taiguo.taiguo.mvp.FenKong_in;
import com.dalvevex.taiguo.taiguo.mvp.Fengkong_p;
import com.dalvevex.taiguo.taiguo.mvp.HomeSigning_in;
import com.dalvevex.taiguo.taiguo.mvp.HomeSigning_p;
import com.dalvevex.taiguo.taiguo.myview.ChoiceDialog;
import com.dalvevex.taiguo.taiguo.myview.LoadingShenheDialog;
import com.dalvevex.taiguo.taiguo.myview.RefuseDialog;
import com.dalvevex.taiguo.taiguo.myview.SigingSuccessDialog;
import com.dalvevex.taiguo.taiguo.myview.SignDialog;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;
import com.dalvevex.taiguo.taiguo.request.req.HomeStyleReq;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Signing_Activity extends GetGpsMainActivity implements HomeSigning_in.View,FenKong_in.View{
	private HomeSigning_p present;
	private TextView idBorrowAmound;
	private TextView idBorrowTime;
	private TextView idInterest;
	private TextView idServiceMoney;
	private TextView idSignObtainMoney;
	private TextView idSignShouldRepayMoney;
	private TextView idSignBankName;
	private EditText idSignBankCode;
	private CheckBox idCheck;
	private TextView idAgreementMsg;
	private Button idSignBtn;
	private EditText idSignBankUserName;
	private SigningDatas signingDatas;
	private String user_verify_id;
	private ImageView idBack;
	private List<String> bank_name_list = new ArrayList<String>();
	private List<BankListData> bank_list = new ArrayList<BankListData>();
	private RelativeLayout idPassbookLay;
	private ImageView idPassbookImg;
	/**
	 * Bank code of the picked bank name. It stays "" until showChoiceDialog finds a match and is
	 * sent as bankcard_code.
	 */
	private String choice_bank_code = "";
	/**
	 * Compressed passbook photo. It stays null until onActivityResult sets it, and jiance blocks
	 * submission while it is null.
	 */
	private Bitmap passbook_bitmap;
	private SharePreferenceUtils app_sharePreferenceUtils;
	private Fengkong_p fengkong_p;


	@Override
	public int getLayout() {
		return R.layout.activity_signing ;
	}

	@Override
	public void initView() {
		super.initView();
		app_sharePreferenceUtils = new SharePreferenceUtils(this,"app");
		present = new HomeSigning_p(this,this);
		fengkong_p = new Fengkong_p(this,this);
		idBack = findViewById(R.id.id_back);
		idBorrowAmound = findViewById(R.id.id_borrow_amound);
		idBorrowTime = findViewById(R.id.id_borrow_time);
		idInterest = findViewById(R.id.id_interest);
		idServiceMoney = findViewById(R.id.id_service_money);
		idSignObtainMoney = findViewById(R.id.id_sign_obtain_money);
		idSignShouldRepayMoney = findViewById(R.id.id_sign_should_repay_money);
		idSignBankName = findViewById(R.id.id_sign_bank_name);
		idSignBankCode = findViewById(R.id.id_sign_bank_code);
		idCheck = findViewById(R.id.id_check);
		idAgreementMsg = findViewById(R.id.id_agreement_msg);
		idSignBtn = findViewById(R.id.id_sign_btn);
		idSignBankUserName = findViewById(R.id.id_sign_bank_user_name);
		idPassbookLay = findViewById(R.id.id_passbook_lay);
		idPassbookImg = findViewById(R.id.id_passbook_img);
		idPassbookLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//封面相机操作
				try {
					// 233 must match the request code that onActivityResult checks, or the photo
					// is never read.
					takePhoto(233);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		idBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backHome();
			}
		});


		idSignBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//银行卡签约
				if (jiance() == true){

					//如果界面数据没填完整，就不提交
					showDialog();
				}


			}
		});

		idAgreementMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(Signing_Activity.this,Web_Activity.class);
				intent.putExtra("url",RequestUrl.siging_agreement+user_verify_id);
				startActivity(intent);
			}
		});

		idSignBankName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// bank_name_list is filled only by set_bank_data, so taps before that reply, or
				// after an empty list, do nothing.
				if (bank_name_list.size() == 0){
					//如果没有银行数据 就不需要账户选择
					return;
				}
				showChoiceDialog(bank_name_list);
			}
		});


		// Bank names are requested once per screen setup, and the reply lands in set_bank_data.
		present.req_bank_data();
	}

	private void showDialog() {
		// The trimmed card number is passed so the dialog can show it. Listeners are attached
		// before show(signingDatas).
		SignDialog signDialog = new SignDialog(this,R.layout.dialog_sign_confirm,idSignBankCode.getText().toString().trim());
		signDialog.setOnConfirmClick(new SignDialog.OnConfirmClick() {
			@Override
			public void onClick() {
				//对提交按钮进行判断
				showLoadingDialog();
				// jiance runs again here, so the request is built only when all four inputs are
				// still present.
				if (jiance() == true){
					List<Request_CanShu> mlist = new ArrayList<>();
					mlist.add(new Request_CanShu("user_verify_id",user_verify_id));
					mlist.add(new Request_CanShu("bankcard_number",idSignBankCode.getText().toString().trim()));
					mlist.add(new Request_CanShu("bankcard_bank",idSignBankName.getText().toString().trim()));
					mlist.add(new Request_CanShu("bankcard_code",choice_bank_code));
					mlist.add(new Request_CanShu("bankcard_holder_name",idSignBankUserName.getText().toString().trim()));
					// jiance has already ensured passbook_bitmap is non-null before it is turned
					// into base64.
					mlist.add(new Request_CanShu("bankcard_img",Tools.BitmapToBase64(passbook_bitmap)));
					present.req_signing(mlist);

					// Analytics events are sent as soon as the request is queued, not when it
					// succeeds.
					addGA();
					addAF();
				}


			}

			@Override
			public void cancel() {
				// Cancelling sends only user_verify_id, and the reply is handled in cancel_status.
				showLoadingDialog();
				List<Request_CanShu> mlist = new ArrayList<>();
				mlist.add(new Request_CanShu("user_verify_id",user_verify_id));
				present.cancel_signing(mlist);
			}
		});
		signDialog.show(signingDatas);

	}

	private void addAF() {
		HashMap<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "siging", eventValue);
	}

	private void addGA() {
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("sigin")
				.setAction("sigin")
				.setLabel(""+System.currentTimeMillis())
				.build());
	}

	/**
	 * Checks card number, bank name, holder name, then photo, in that order, and returns false at
	 * the first gap after its toast. For example, with an empty card number and no photo, only
	 * sign_no_bank_num is shown.
	 */
	private boolean jiance() {
		if (idSignBankCode.getText().toString().trim().equals("")){
			Toast.makeText(this,R.string.sign_no_bank_num,Toast.LENGTH_SHORT).show();
			return false;
		}
		if (idSignBankName.getText().toString().trim().equals("")){
			Toast.makeText(this,R.string.sign_no_bank_name,Toast.LENGTH_SHORT).show();
			return false;
		}
		if (idSignBankUserName.getText().toString().trim().equals("")){
			Toast.makeText(this,R.string.sign_no_user_name,Toast.LENGTH_SHORT).show();
			return false;
		}
		if (passbook_bitmap == null){
			Toast.makeText(this,R.string.camera_image,Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void initNetData() {
		showLoadingDialog();
		present.load_data();
	}


	@Override
	public void set_data(SigningDatas signingDatas) {
		dismissLoadingDialog();
		// A null response only dismisses the loader, so signingDatas and user_verify_id keep their
		// earlier values.
		if (signingDatas == null){
			return;
		}
		this.signingDatas = signingDatas;
		// This id feeds the agreement URL and the signing, cancel and Fengkong requests, so they
		// depend on this call having run.
		user_verify_id = signingDatas.getData().getUser_verify_id();
		//各项数值
		idBorrowAmound.setText(signingDatas.getData().getBorrow_amount());
		idBorrowTime.setText(signingDatas.getData().getBorrow_days());
		idInterest.setText(signingDatas.getData().getInterest_amount());
		idServiceMoney.setText(signingDatas.getData().getService_fee());
		idSignObtainMoney.setText(signingDatas.getData().getTruely_amount());
		idSignShouldRepayMoney.setText(signingDatas.getData().getExpect_repay_amount());


		// When close_show is "1", RefuseDialog is shown, and its query callback leaves for MainTab
		// and finishes this screen.
		if (signingDatas.getData().getClose_show().equals("1")){
			//1 展示 0 不展示
			RefuseDialog refuseDialog = new RefuseDialog(this);
			refuseDialog.setOnClick(new RefuseDialog.OnClick() {
				@Override
				public void query() {


					Intent intent = new Intent(Signing_Activity.this, MainTab.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					Signing_Activity.this.finish();




				}
			});
			refuseDialog.show(signingDatas.getData().getClose_txt(),signingDatas.getData().getUser_verify_id());
		}
	}



	@Override
	public void set_bank_data(List<BankListData> data) {
		bank_list.clear();
		// bank_list now refers to the passed list itself. When data is null, bank_name_list keeps
		// its previous names.
		bank_list = data;
		if (data != null){
			bank_name_list.clear();
			for (int i=0;i < data.size();i++){
				bank_name_list.add(data.get(i).getBank_name());
			}

		}
	}

	private void showChoiceDialog(List<String> bank_name_list) {
		ChoiceDialog choiceDialog = new ChoiceDialog(this,bank_name_list);
		choiceDialog.setOnClick(new ChoiceDialog.OnClick() {
			@Override
			public void itemClick(String bankName) {
				idSignBankName.setText(bankName);
				// A linear search by name: the first entry with that name wins, and no match
				// leaves choice_bank_code unchanged.
				for (int i=0;i < bank_list.size();i++){
					if (bankName.equals(bank_list.get(i).getBank_name())){
						choice_bank_code = bank_list.get(i).getBank_code();
						break;
					}
				}


			}
		});
		choiceDialog.bottom_show();
	}

	@Override
	public void signing_status(String status) {
		dismissLoadingDialog();
		if (status.equals("1")) {
			// Only status "1" acts. It reports the location tagged "sign" using the weidu/jingdu
			// fields inherited from GetGpsMainActivity. Other statuses just close the loader.
			reqGps("sign",weidu,jingdu);
			SigingSuccessDialog signingSuccessDialog = new SigingSuccessDialog(this);
			signingSuccessDialog.setOnClick(new SigingSuccessDialog.OnClick() {
				@Override
				public void queren() {
					Fengkong(weidu,jingdu);
				}
			});
			signingSuccessDialog.show();
		}
	}

	private void Fengkong(String weidu,String jingdu) {
		// If weidu is null or empty, or jingdu is null, both are replaced by the "weidu" and
		// "jindu" values in the "app" preferences, defaulting to "". For example, weidu "" with
		// jingdu set still swaps both.
		if (weidu == null || weidu.equals("") || jingdu == null){
			weidu = (String) app_sharePreferenceUtils.get("weidu", "");
			jingdu = (String) app_sharePreferenceUtils.get("jindu", "");
		}
		List<Request_CanShu> mlist = new ArrayList<>();
		mlist.add(new Request_CanShu("user_verify_id",user_verify_id));
		mlist.add(new Request_CanShu("black_box",(String) app_sharePreferenceUtils.get("tongdun","")));
		mlist.add(new Request_CanShu("register_lat",weidu));
		mlist.add(new Request_CanShu("register_lng",jingdu));
		L.log("blac_kbox:"+app_sharePreferenceUtils.get("tongdun",""));
		// The analytics events fire a second time in one signing flow, the first being at confirm.
		addGA();
		addAF();
		showLoadingDialog();
		// The reply arrives in res_fengkong_status, where "1" shows LoadingShenheDialog.
		fengkong_p.req_fengkong(mlist);
	}

	private void openHome() {
		HomeStyleReq homeStyleReq = new HomeStyleReq(Signing_Activity.this);
		// MainTab is opened only from the HomeStyleReq callback, after getData returns, and
		// home_style is not examined.
		homeStyleReq.setOnHomeStyle(new HomeStyleReq.OnHomeStyle() {
			@Override
			public void homeStyle(String home_style) {
				//跳转到新界面
				Intent intent = new Intent(Signing_Activity.this, MainTab.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				Signing_Activity.this.finish();
			}
		});
		homeStyleReq.getData();
	}

	@Override
	public void cancel_status(String status) {
		dismissLoadingDialog();
		if (status.equals("1")){
			HomeStyleReq homeStyleReq = new HomeStyleReq(Signing_Activity.this);
			homeStyleReq.setOnHomeStyle(new HomeStyleReq.OnHomeStyle() {
				@Override
				public void homeStyle(String home_style) {
					//跳转到新界面
					Intent intent = new Intent(Signing_Activity.this, MainTab.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					Signing_Activity.this.finish();
				}
			});
			homeStyleReq.getData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		present.distory();
	}

	@Override
	public void res_fengkong_status(String msg) {
		dismissLoadingDialog();
		if (msg.equals("1")){

			LoadingShenheDialog loadingShenheDialog = new LoadingShenheDialog(this);
			loadingShenheDialog.setOnClick(new LoadingShenheDialog.OnClick() {
				@Override
				public void click() {
					final HomeStyleReq homeStyleReq = new HomeStyleReq(Signing_Activity.this);
					homeStyleReq.setOnHomeStyle(new HomeStyleReq.OnHomeStyle() {
						@Override
						public void homeStyle(String home_style) {
							//跳转到新界面
							Intent intent = new Intent(Signing_Activity.this, MainTab.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							Signing_Activity.this.finish();
						}
					});
					homeStyleReq.getData();
				}
			});
			loadingShenheDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and sent through backHome, so the system never finishes this
			// activity directly.
			backHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backHome() {
		showLoadingDialog();
		HomeStyleReq homeStyleReq = new HomeStyleReq(this);
		homeStyleReq.setOnHomeStyle(new HomeStyleReq.OnHomeStyle() {
			@Override
			public void homeStyle(String home_style) {
				dismissLoadingDialog();
				//跳转到新界面
				if (home_style != null) {
					Intent intent = new Intent(Signing_Activity.this, MainTab.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					Signing_Activity.this.finish();
				}
			}
		});
		homeStyleReq.getData();
	}

	@Override
	public void thereGps(double latitude, double longitude, String address) {

	}

	public void takePhoto(int requestCode) throws IOException {
		Intent cameraIntent = new Intent();
		cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		//创建用来保存照片的文件
		File file = createFileIfNeed("UserIcon.png");
		Uri imageurl;
		//判断是否是AndroidN以及更高的版本
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			imageurl = Uri.fromFile(file);
		} else {
			//com.dalvevex.taiguo.taiguo.fileprovider
			imageurl = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
		}
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageurl);
		cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(cameraIntent, requestCode);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_CANCELED is processed, but nothing happens unless external
		// storage is mounted.
		if (requestCode == 233 && resultCode != RESULT_CANCELED) {
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				return;
			}

			// The photo is decoded before the file is deleted, so the bitmap survives while the
			// file does not.
			Bitmap bitmap_02 = BitmapFactory.decodeFile(readpic());
			new File(readpic()).delete();
			//压缩
			passbook_bitmap = Tools.YaSuoBitmap(bitmap_02,340);
			idPassbookImg.setImageBitmap(passbook_bitmap);

		}
	}


	/**
	 * Creates the app's own Pictures/pcard and the file inside it if either is missing.
	 */
	private File createFileIfNeed(String fileName) throws IOException {
		// readpic builds the same folder path, so both must change together.
		String storagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/pcard";
		File file = new File(storagePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		File image = new File(storagePath, fileName);
		if (!image.exists()) {
			image.createNewFile();
		}
		return image;
	}

	private String readpic() {

		// This must stay equal to createFileIfNeed's folder plus the "UserIcon.png" name that
		// takePhoto passes.
		String storagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/pcard/UserIcon.png";
		return storagePath;

	}
}
