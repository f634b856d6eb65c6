/*
 * Asks the server for the home layout mode, remembers it for later launches and reports it to one
 * listener. A caller builds it with a Context, registers OnHomeStyle, then calls getData. The
 * answer comes back through OKHttpClass's GetData callback, where the reply is checked, parsed a
 * second time into StartDatas, saved, and finally handed to back().
 */
package com.dalvevex.taiguo.taiguo.request.req;

import android.content.Context;

import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.StartDatas;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.google.gson.Gson;
import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.SharePreferenceUtils;

/**
 * Fetches the home style (index_no) from home_type, the same request Start_Activity.getData()
 * makes. On code "200" the style is stored as "home_style" in the "app" preferences and passed to
 * OnHomeStyle; any failure passes null and stores nothing.
 */
public class HomeStyleReq {
    /**
     * Kept so the "app" preferences can be opened inside the callback, after getData has returned.
     */
    private Context context;
    private OnHomeStyle onHomeStyle;

    public HomeStyleReq(Context context) {
        this.context = context;
    }

    public void setOnHomeStyle(OnHomeStyle onHomeStyle) {
        this.onHomeStyle = onHomeStyle;
    }

    public interface OnHomeStyle {
        /**
         * style is the new index_no, or null when the request failed.
         */
        void homeStyle(String style);
    }

    public void getData() {
        OKHttpClass okhc = new OKHttpClass();
        okhc.setGetCanShu(context, RequestUrl.home_type, null);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data_json) {
                L.log("首页模式：" + data_json);
                String style = null;
                // Any exception while reading the reply leaves style null, including the
                // NullPointerException raised when getCode() returns null. A malformed reply
                // therefore looks the same to the listener as a network error.
                try {
                    MainDatas mainDatas = new MainDatas(data_json);
                    if (mainDatas.getCode().equals("200")) {
                        StartDatas startDatas = new Gson().fromJson(data_json, StartDatas.class);
                        if (startDatas != null && startDatas.getData() != null) {
                            style = startDatas.getData().getIndex_no();
                        }
                    }
                } catch (Exception e) {
                    style = null;
                }
                // Only a parsed index_no is saved; on failure the previously stored home_style is
                // kept.
                if (style != null) {
                    SharePreferenceUtils app = new SharePreferenceUtils(context, "app");
                    app.put("home_style", style);
                    app.save();
                }
                back(style);
            }

            @Override
            public void errorData(String error_json) {
                back(null);
            }
        });
    }

    private void back(String style) {
        // With no listener registered, the style is still saved, just not reported.
        if (onHomeStyle != null) {
            onHomeStyle.homeStyle(style);
        }
    }
}
