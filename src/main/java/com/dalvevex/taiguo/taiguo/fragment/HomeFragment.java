/*
 * Shows the loan home screen: on each resume it loads the product terms (the guest version without
 * a saved token, the logged-in version with one) and fills the amount slider and the list of day
 * choices from the reply. Presenter callbacks (setData, login_data, new_version, loginType,
 * setLoginStatus, make_order_status) drive the follow-up dialogs and screen changes. The apply
 * button either starts the login flow or submits an order, and the fields min_num, max_num,
 * add_step_num and one_step_num are shared between the data callbacks and the slider listener.
 */
package com.dalvevex.taiguo.taiguo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.Tools;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvevex.taiguo.taiguo.FactherTab;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.activity.InputLoginPhone_Activity;
import com.dalvevex.taiguo.taiguo.activity.RenZheng_Activity;
import com.dalvevex.taiguo.taiguo.activity.RepayMoneyTypes_Activity;
import com.dalvevex.taiguo.taiguo.activity.Web_Activity;
import com.dalvevex.taiguo.taiguo.datas.HomeChoiceProductDatas;
import com.dalvevex.taiguo.taiguo.datas.HomeLoginChoiceProductDatas;
import com.dalvevex.taiguo.taiguo.datas.VersionDatas;
import com.dalvevex.taiguo.taiguo.mvp.HomeChoiceProduct_in;
import com.dalvevex.taiguo.taiguo.mvp.HomeChoiceProduct_p;
import com.dalvevex.taiguo.taiguo.mvp.LoginType_in;
import com.dalvevex.taiguo.taiguo.mvp.LoginType_p;
import com.dalvevex.taiguo.taiguo.mvp.MakeOrder_in;
import com.dalvevex.taiguo.taiguo.mvp.MakeOrder_p;
import com.dalvevex.taiguo.taiguo.myview.AgreementDialog;
import com.dalvevex.taiguo.taiguo.myview.FailDialog;
import com.dalvevex.taiguo.taiguo.myview.LongLinearLayout;
import com.dalvevex.taiguo.taiguo.myview.NewVersionDialog;
import com.dalvevex.taiguo.taiguo.myview.PermissionDialog;
import com.dalvevex.taiguo.taiguo.myview.RefuseDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends FactherTab implements View.OnClickListener, HomeChoiceProduct_in.View, LoginType_in.UserLoginTypeView, MakeOrder_in.View, SeekBar.OnSeekBarChangeListener {

    private TextView idAppName;
    private TextView idChoiceMoney;
    private SeekBar idSeekbar3;
    private TextView idMinMoney;
    private TextView idMaxMoney;
    private LongLinearLayout idItemTimeLay;
    private Button idReplay;
    private TextView idLoogRepayType;
    private HomeChoiceProduct_p present;
    private LoginType_p login_type_present;

    /**
     * Reused for every reply: it is cleared and refilled with the day options, then handed to
     * idItemTimeLay.
     */
    private List<String> list_time = new ArrayList<>();
    private SharePreferenceUtils appSharePreferenceUtils;
    private SharePreferenceUtils sharePreferenceUtils;
    /**
     * Cached from the "user" preferences in onResume; onClick reads it, and an empty string means
     * no one is logged in.
     */
    private String token = "";
    /**
     * The chosen day option sent with an order; it is set by a tap on the day list, or to the
     * first option by login_data.
     */
    private String choice_time="";

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public int getLayout() {
        return R.layout.fragment_home2;
    }

    @Override
    public void initView() {
        super.initView();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        // The three presenters take this fragment as their view, so their replies come back
        // through the callbacks below.
        present = new HomeChoiceProduct_p(getContext(), this);
        login_type_present = new LoginType_p(getContext(), this);
        makeOrder_p = new MakeOrder_p(getContext(), this);
        sharePreferenceUtils = new SharePreferenceUtils(getContext(), "user");
        appSharePreferenceUtils = new SharePreferenceUtils(getContext(), "app");
        idAppName = view.findViewById(R.id.id_app_name);
        idChoiceMoney = view.findViewById(R.id.id_choice_money);
        idSeekbar3 = view.findViewById(R.id.id_seekbar3);
        idMinMoney = view.findViewById(R.id.id_min_money);
        idMaxMoney = view.findViewById(R.id.id_max_money);
        idItemTimeLay = view.findViewById(R.id.id_item_time_lay);
        idReplay = view.findViewById(R.id.id_replay);
        idLoogRepayType = view.findViewById(R.id.id_loog_repay_type);
        idReplay.setOnClickListener(this);
        idLoogRepayType.setOnClickListener(this);
        // A tap on a day option only records its value; the order request reads it later.
        idItemTimeLay.setItemViewClick(new LongLinearLayout.ItemViewClick() {
            @Override
            public void itemClick(String data, int position) {
                choice_time = data;
            }
        });
        idSeekbar3.setOnSeekBarChangeListener(this);
    }

    @Override
    public void initNetData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is reread on every resume, so a login finished on another screen switches this
        // one to the logged-in request.
        token = (String) sharePreferenceUtils.get("token", "");
        addGa();
        if (token.equals("")) {
            // Each branch shows the loading dialog; setData or login_data dismisses it when the
            // reply arrives.
            showLoadingDialog();
            present.loadData();
        } else {
            showLoadingDialog();
            present.loadLoginData();
        }
    }

    private void addGa() {
        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "open_home_1");
        // Logs an APP_OPEN event on each resume, not only the first one.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);
    }

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_loog_repay_type:
                startActivity(new Intent(getActivity(), RepayMoneyTypes_Activity.class));
                break;
            case R.id.id_replay:
                showLoadingDialog();
                // Without a token, the presenter is asked which login method to use, and the reply
                // arrives in loginType.
                if (token.equals("")) {
                    login_type_present.loadLoginType();
                } else {
                    // The click listener is removed while an order request is in flight, so
                    // repeated taps cannot send duplicate orders; make_order_status attaches it
                    // again.
                    idReplay.setOnClickListener(null);
                    makeOrder_p.req_make_order(idChoiceMoney.getText().toString(), choice_time);
                }
                break;
        }
    }

    @Override
    public void setData(Object data) {
        dismissLoadingDialog();
        if (data == null) {
            return;
        }
        try {
            final HomeChoiceProductDatas homeChoiceProductDatas = (HomeChoiceProductDatas) data;
            idChoiceMoney.setText(homeChoiceProductDatas.getBorrow_amount().getMin());
            idMinMoney.setText(homeChoiceProductDatas.getBorrow_amount().getMin());
            idMaxMoney.setText(homeChoiceProductDatas.getBorrow_amount().getMax());
            // The amounts are parsed as floats and then truncated, so "1500.00" becomes 1500.
            max_num = (int) Float.parseFloat(homeChoiceProductDatas.getBorrow_amount().getMax());
            min_num = (int) Float.parseFloat(homeChoiceProductDatas.getBorrow_amount().getMin());
            // Resets the slider to match the minimum amount just shown, once min_num holds it.
            idSeekbar3.setProgress(0);

            // Integer division gives the amount for one slider unit out of 100. For example, min
            // 500 and max 3000 give 25; a range under 100 gives 0, and the slider then stays on
            // the minimum rounded up to one step.
            one_step_num = (max_num - min_num) / 100;

            add_step_num = (int) Float.parseFloat(homeChoiceProductDatas.getBorrow_amount_step());

            list_time.clear();
            list_time.addAll(homeChoiceProductDatas.getBorrow_days());
            idItemTimeLay.setData(list_time, "", getResources().getString(R.string.sday));

            // The "home_dilog" flag in the "app" preferences is 0 until the user accepts the
            // agreement. After that, the activity is told straight away on each load.
            int homeDialog = (int) appSharePreferenceUtils.get("home_dilog", 0);
            if (homeDialog == 0) {
                AgreementDialog agreementDialog = new AgreementDialog(getContext());
                agreementDialog.setOnClickAgree(new AgreementDialog.OnClickAgree() {
                    @Override
                    public void agree() {
                        appSharePreferenceUtils.put("home_dilog", 1);
                        appSharePreferenceUtils.save();
                        if (getActivity() != null) {
                            ((MainTab)getActivity()).agreeAgreement();
                        }
                    }
                });
                agreementDialog.show(homeChoiceProductDatas.getNotice());
            } else {
                if (getActivity() != null) {
                    ((MainTab)getActivity()).agreeAgreement();
                }
            }

            // The version check runs only after the product data has been applied without an
            // exception.
            present.load_version();
        } catch (Exception e) {


        }
    }

    private void showPermissionDialog(String txt) {
        // Cancel closes the whole activity. Confirm stores the "home_permission_dilog" flag and
        // tells the activity in the same way as the agreement.
        PermissionDialog permissionDialog = new PermissionDialog(getContext());
        permissionDialog.setOnClick(new PermissionDialog.OnClick() {
            @Override
            public void cancel() {
                getActivity().finish();
            }

            @Override
            public void query() {
                appSharePreferenceUtils.put("home_permission_dilog", 1);
                appSharePreferenceUtils.save();
                if (getActivity() != null) {
                    ((MainTab)getActivity()).agreeAgreement();
                }
            }
        });
        permissionDialog.show(txt);
    }


    @Override
    public void login_data(final HomeLoginChoiceProductDatas homeChoiceProductDatas) {
        dismissLoadingDialog();
        if (homeChoiceProductDatas == null) {
            return;
        }
        try {
            idChoiceMoney.setText(homeChoiceProductDatas.getData().getBorrow_amount().getMin());
            idMinMoney.setText(homeChoiceProductDatas.getData().getBorrow_amount().getMin());
            idMaxMoney.setText(homeChoiceProductDatas.getData().getBorrow_amount().getMax());
            max_num = (int) Float.parseFloat(homeChoiceProductDatas.getData().getBorrow_amount().getMax());
            min_num = (int) Float.parseFloat(homeChoiceProductDatas.getData().getBorrow_amount().getMin());
            idSeekbar3.setProgress(0);

            one_step_num = (max_num - min_num) / 100;
            add_step_num = (int) Float.parseFloat(homeChoiceProductDatas.getData().getBorrow_amount_step());

            list_time.clear();
            list_time.addAll(homeChoiceProductDatas.getData().getBorrow_days());
            // Throws if the day list is empty, and the catch below then skips the dialogs.
            choice_time = list_time.get(0);
            idItemTimeLay.setData(list_time, "", getResources().getString(R.string.sday));

            // A reject status of "1" shows the failure dialog; its button opens the returned
            // market URL in Web_Activity only if that URL is non-empty.
            if (homeChoiceProductDatas.getData().getReject().getStatus().equals("1")) {
                FailDialog failDialog = new FailDialog(getContext());
                failDialog.setOnClick(new FailDialog.OnClick() {
                    @Override
                    public void click() {
                        if (!homeChoiceProductDatas.getData().getReject().getLoan_market_url().equals("")) {
                            Intent intent = new Intent(getActivity(), Web_Activity.class);
                            intent.putExtra("url", homeChoiceProductDatas.getData().getReject().getLoan_market_url());
                            startActivity(intent);

                        }
                    }
                });
                failDialog.show("home", homeChoiceProductDatas.getData().getReject().getText());
            }

            // A close_show of "1" shows the refuse dialog; confirming restarts MainTab with
            // CLEAR_TOP and finishes the current activity.
            if (homeChoiceProductDatas.getData().getClose_show().equals("1")) {
                RefuseDialog refuseDialog = new RefuseDialog(getContext());
                refuseDialog.setOnClick(new RefuseDialog.OnClick() {
                    @Override
                    public void query() {
                        Intent intent = new Intent(getActivity(), MainTab.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
                refuseDialog.show(homeChoiceProductDatas.getData().getClose_txt(), "");
            }

        } catch (Exception e) {


        }
    }

    @Override
    public void new_version(final VersionDatas versionDatas) {
        // This returns early if the fragment is detached, since the version lookup needs a
        // context, and on a refused reply (null), whose message the presenter already shows.
        if (getContext() == null || versionDatas == null) {
            return;
        }
        int version_code = Tools.getVersionCode(getContext());

        // The server version is compared as an integer with the installed version code. For
        // example, installed 12 and server "13" show the dialog.
        if (version_code < Integer.parseInt(versionDatas.getData().getVersion())) {
            NewVersionDialog versionDialog = new NewVersionDialog(getContext());
            versionDialog.setOnClickUpdate(new NewVersionDialog.OnClickUpdate() {
                @Override
                public void update() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Update opens the download URL with ACTION_VIEW and then finishes the
                    // activity, so the user does not return to the old version.
                    Uri content_url = Uri.parse(versionDatas.getData().getDownload_url());
                    intent.setData(content_url);
                    startActivity(intent);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            versionDialog.show(versionDatas.getData().getMessage());
        }
    }

    @Override
    public void loginType(String data) {
        dismissLoadingDialog();
        if (data == null) {
            return;
        }
        // "2" selects phone login; any other non-null value starts the inherited Facebook login.
        if (data.equals("2")) {
            startActivity(new Intent(getActivity(), InputLoginPhone_Activity.class));
        } else {
            facebookLogin();
        }

    }


    /**
     * These four values are zero until a product reply arrives, and onProgressChanged reads them
     * on every slider move.
     */
    private int min_num = 0;
    private int max_num = 0;
    private int add_step_num = 0;

    private int one_step_num = 0;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 always shows the exact minimum, because the loop below starts from the first
        // step above it.
        if (progress == 0) {
            idChoiceMoney.setText(min_num + "");
        } else {
            // Maps the progress to a raw amount, then rounds it up to the next multiple of
            // add_step_num above the minimum. For example, min 500, max 3000 and step 500 give
            // one_step 25; progress 30 gives 1250, so the loop shows 1500. add_step_num must be
            // nonzero because it divides here, and when no multiple reaches show_num the text is
            // left unchanged.
            int show_num = one_step_num * progress + min_num;
            int step = (max_num - min_num) / add_step_num + 1;
            for (int i = 1; i < step; i++) {
                if (min_num + add_step_num * i >= show_num) {
                    idChoiceMoney.setText((min_num + add_step_num * i) + "");
                    break;
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void setLoginStatus(String status) {
        dismissLoadingDialog();
        if (getContext() == null) {
            return;
        }

        // Only status "1" counts as a login. Any other value just leaves the screen as it is.
        if (status.equals("1")) {
            String s = (String) appSharePreferenceUtils.get("home_style", "1");
            addGA((String) sharePreferenceUtils.get("user_id", ""));
            if (s.equals("1")) {
                // With home_style "1", calling onResume again rereads the new token and loads the
                // logged-in product data in place. Otherwise MainTab is restarted.
                onResume();
            } else {
                Intent intent = new Intent(getContext(), MainTab.class);
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    private void addGA(String userid) {
        // Build and send an Event.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("login")
                .setAction("facebook_login")
                .setLabel(userid)
                .build());
    }

    private MakeOrder_p makeOrder_p;

    @Override
    public void make_order_status(String verify_id) {
        // Attaches the click listener again, after onClick removed it when the order was
        // submitted.
        idReplay.setOnClickListener(this);
        dismissLoadingDialog();
        // A non-empty verify_id means the order was created, so the verification screen opens with
        // that id.
        if (!verify_id.equals("")) {
            Intent intent = new Intent(getActivity(), RenZheng_Activity.class);
            intent.putExtra("verify_id", verify_id);
            startActivity(intent);
        }
    }

}
