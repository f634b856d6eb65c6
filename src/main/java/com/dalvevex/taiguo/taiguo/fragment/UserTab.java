/*
 * Account tab of the app: it shows either a login prompt or the signed-in user's loan state.
 * onResume reads the saved token. With no token it draws the logged-out layout; with one it asks
 * User_p to reload, and User_p answers through setData, which stores the response fields and calls
 * changeView to pick the panels and button look for the status code. Most clicks need a token;
 * without one they start the login-type request answered in loginType. Repayment goes through
 * RepayType_p and comes back in repay_h5, repay_type_data or repay_type_url. Sharing goes through
 * Shar_p and comes back in set_shar_Data.
 */
package com.dalvevex.taiguo.taiguo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.Tools;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvevex.taiguo.taiguo.FactherTab;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.activity.BorrowList_Activity;
import com.dalvevex.taiguo.taiguo.activity.InputLoginPhone_Activity;
import com.dalvevex.taiguo.taiguo.activity.RenZheng_Activity;
import com.dalvevex.taiguo.taiguo.activity.Setting_Activity;
import com.dalvevex.taiguo.taiguo.activity.Signing_Activity;
import com.dalvevex.taiguo.taiguo.activity.UserMessage_Activtiy;
import com.dalvevex.taiguo.taiguo.activity.WebHtml_Activity;
import com.dalvevex.taiguo.taiguo.activity.Web_Activity;
import com.dalvevex.taiguo.taiguo.datas.RepayTypeDatas;
import com.dalvevex.taiguo.taiguo.datas.ShareDatas;
import com.dalvevex.taiguo.taiguo.datas.UserFragmentDatas;
import com.dalvevex.taiguo.taiguo.mvp.LoginType_in;
import com.dalvevex.taiguo.taiguo.mvp.LoginType_p;
import com.dalvevex.taiguo.taiguo.mvp.RepayType_in;
import com.dalvevex.taiguo.taiguo.mvp.RepayType_p;
import com.dalvevex.taiguo.taiguo.mvp.Shar_in;
import com.dalvevex.taiguo.taiguo.mvp.Shar_p;
import com.dalvevex.taiguo.taiguo.mvp.User_in;
import com.dalvevex.taiguo.taiguo.mvp.User_p;
import com.dalvevex.taiguo.taiguo.myview.CellPhoneDialog;
import com.dalvevex.taiguo.taiguo.myview.ChoiceDialog;
import com.dalvevex.taiguo.taiguo.myview.SharesDialog;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment acts as the callback view for four presenters, so each response method below runs
 * when its presenter answers a request made in onResume or onClick.
 */
public class UserTab extends FactherTab implements View.OnClickListener, LoginType_in.UserLoginTypeView, RepayType_in.View, User_in.UserView, Shar_in.View {
    private ImageView idUserImg;
    private TextView idUserPhone;
    private RelativeLayout idUserMessage;
    private RelativeLayout idMyBorrow;
    private RelativeLayout idHelp;
    private RelativeLayout idAbout;
    private RelativeLayout idPrivacy;
    private RelativeLayout idContactMe;
    private RelativeLayout idSetting;
    private LinearLayout idLayLeft;
    private TextView idRepayMoney;
    private TextView idSurpluseRepayTime;
    private Button idRepayBtn;
    private LinearLayout idLayRight;
    private LinearLayout idLayCenter;
    private Button idLogin;
    private TextView idMessageNum;
    private RelativeLayout idReadBj;
    private LinearLayout idShare;
    /**
     * Empty string means logged out; every check uses equals(""), and both reads give "" as the
     * default.
     */
    private String token = "";
    private LoginType_p present;
    private User_p user_present;
    /**
     * Stays empty until setData, and while it is empty the contact click does nothing.
     */
    private String contact_phone = "";
    /**
     * Appended to the privacy URL; empty before the first successful load.
     */
    private String user_verify_id = "";
    /**
     * Status code from the last load, read by the id_login switch in onClick; while empty that
     * switch falls to its default toast.
     */
    private String user_status = "";
    /**
     * Last user response; changeView and the status "2" click read fields from it, so setData
     * assigns it before either can use it.
     */
    private UserFragmentDatas userFragmentDatas;
    /**
     * Repay type names, cleared on each response and kept in the same order as repayTypeDatas
     * entries.
     */
    private List<String> list = new ArrayList<>();
    private RepayType_p repay_type_present;//还款方式
    /**
     * Kept so the choice dialog can map a picked name back to its payment key.
     */
    private RepayTypeDatas repayTypeDatas = null;
    /**
     * Current order serial from setData, sent as "sn" in both repay requests.
     */
    private String sn = "";
    private SharePreferenceUtils sharePreferenceUtils;
    private Shar_p share_present;//分享
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void initView() {
        super.initView();

        //GA上传
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Each presenter gets this fragment as its view and reports back through one of the
        // interfaces the class implements.
        share_present = new Shar_p(getContext(), this);
        repay_type_present = new RepayType_p(getContext(), this);
        present = new LoginType_p(getContext(), this);
        user_present = new User_p(getContext(), this);
        // Preferences file "user" holds the token and the user_id used for analytics after a
        // login.
        sharePreferenceUtils = new SharePreferenceUtils(getContext(), "user");
        token = (String) sharePreferenceUtils.get("token", "");
        idUserImg = view.findViewById(R.id.id_user_img);
        idUserPhone = view.findViewById(R.id.id_user_phone);
        idUserMessage = view.findViewById(R.id.id_user_message);
        idLayLeft = view.findViewById(R.id.id_lay_left);
        idRepayMoney = view.findViewById(R.id.id_repay_money);
        idLayRight = view.findViewById(R.id.id_lay_right);
        idSurpluseRepayTime = view.findViewById(R.id.id_surpluse_repay_time);
        idRepayBtn = view.findViewById(R.id.id_repay_btn);
        idLayCenter = view.findViewById(R.id.id_lay_center);
        idLogin = view.findViewById(R.id.id_login);
        idMyBorrow = view.findViewById(R.id.id_my_borrow);
        idHelp = view.findViewById(R.id.id_help);
        idAbout = view.findViewById(R.id.id_about);
        idPrivacy = view.findViewById(R.id.id_privacy);
        idContactMe = view.findViewById(R.id.id_contact_me);
        idSetting = view.findViewById(R.id.id_setting);
        idShare = view.findViewById(R.id.id_share);
        idReadBj = view.findViewById(R.id.id_read_bj);
        idMessageNum = view.findViewById(R.id.id_message_num);
        // onResume sets idLogin's listener again; changeView clears it for status "3".
        idUserMessage.setOnClickListener(this);
        idLogin.setOnClickListener(this);
        idRepayBtn.setOnClickListener(this);
        idMyBorrow.setOnClickListener(this);
        idHelp.setOnClickListener(this);
        idAbout.setOnClickListener(this);
        idPrivacy.setOnClickListener(this);
        idContactMe.setOnClickListener(this);
        idSetting.setOnClickListener(this);
        idShare.setOnClickListener(this);
        Tools.BigText(idRepayMoney);
    }

    /**
     * Left empty because loading happens in onResume, which also runs when the user returns from
     * login or other screens.
     */
    @Override
    public void initNetData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        //重新刷新token
        token = (String) sharePreferenceUtils.get("token", "");
        // Set before branching so both paths start with a clickable button; a status "3" response
        // removes the listener again once loading finishes.
        idLogin.setOnClickListener(this);
        // Logged-out branch: shows the login button and hides both repay panels; no request is
        // made here.
        if (token.equals("")) {
            idLayCenter.setVisibility(View.VISIBLE);
            idLogin.setText(R.string.user_login);
            idLogin.setBackgroundResource(R.drawable.view_yj_jb_blue);
            idLogin.setTextColor(getResources().getColor(R.color.main_coloe));
            idUserPhone.setText(R.string.user_unlogin_top_text);
            idLayLeft.setVisibility(View.GONE);
            idLayRight.setVisibility(View.GONE);
        } else {
            // The loading dialog is closed in setData when User_p answers.
            showLoadingDialog();
            user_present.loadData();//重新加载数据
        }
    }

    public static UserTab newInstance() {
        Bundle args = new Bundle();
        UserTab fragment = new UserTab();
        // The arguments bundle is empty; the fragment reads nothing from it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_user;
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when Tools.isFastClick() returns true.
        if (Tools.isFastClick()) {
            switch (v.getId()) {
                case R.id.id_about:
                    Intent intent = new Intent(getContext(), Web_Activity.class);
                    intent.putExtra("url", RequestUrl.about_me);
                    startActivity(intent);
                    break;
                case R.id.id_contact_me:
                    // For items that need an account, a logged-out click shows the loading dialog
                    // and asks for the login type; loginType then opens the matching login screen.
                    if (token.equals("")) {
                        showLoadingDialog();
                        present.loadLoginType();
                    } else {
                        //联系我们
                        if (contact_phone.equals("")) {
                            return;
                        }
                        new CellPhoneDialog(getContext()).show(contact_phone);
                    }
                    break;
                case R.id.id_help:
                    Intent intent1 = new Intent(getContext(), Web_Activity.class);
                    intent1.putExtra("url", RequestUrl.help);
                    startActivity(intent1);
                    break;
                case R.id.id_login:
                    //登陆判断
                    if (token.equals("")) {
                        showLoadingDialog();
                        present.loadLoginType();
                    } else {
                        // Codes match the changeView cases. "3" and "6" do nothing. "7", "8" and
                        // any unknown code reach the default toast.
                        switch (user_status) {
                            case "1":
                                //去申请
                                MainTab activity = (MainTab) getActivity();
                                if (activity != null) {
                                    activity.setHomeStyle(0);
                                }
                                break;
                            case "2":
                                //去认证
                                Intent intent2 = new Intent(getActivity(), RenZheng_Activity.class);
                                intent2.putExtra("p_page", "u");
                                // Status "2" is only set by setData, which stores
                                // userFragmentDatas in the same call, so the response is present
                                // here.
                                intent2.putExtra("verify_id", userFragmentDatas.getData().getUser_verify_id());
                                startActivity(intent2);
                                break;
                            case "3":
                                //审核
                                break;
                            case "5":
                                //签约
                                Intent intent3 = new Intent(getContext(), Signing_Activity.class);
                                startActivity(intent3);
                                break;
                            case "6":
                                //放款
                                break;
                            default:
                                Toast.makeText(getActivity(), "Loading", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    break;
                case R.id.id_my_borrow:
                    //我的借款
                    if (token.equals("")) {
                        showLoadingDialog();
                        present.loadLoginType();
                    } else {
                        Intent intent2 = new Intent(getActivity(), BorrowList_Activity.class);
                        startActivity(intent2);
                    }
                    break;
                case R.id.id_privacy:
                    //隐私开启GA
                    addgGA();
                    Intent intent3 = new Intent(getContext(), Web_Activity.class);
                    // With no data loaded yet the URL ends in an empty string.
                    intent3.putExtra("url", RequestUrl.privacy + user_verify_id);
                    startActivity(intent3);
                    break;
                case R.id.id_repay_btn:
                    //还款
                    if (token.equals("")) {
                        showLoadingDialog();
                        present.loadLoginType();
                    } else {
                        // This local list shadows the field of the same name; only sn is sent, and
                        // the answer arrives in repay_h5.
                        List<Request_CanShu> list = new ArrayList<>();
                        list.add(new Request_CanShu("sn", sn));
                        repay_type_present.get_repay_h5(list);
                    }
                    break;
                case R.id.id_setting:
                    if (token.equals("")) {
                        showLoadingDialog();
                        present.loadLoginType();
                    } else {
                        //设置
                        Intent intent4 = new Intent(getActivity(), Setting_Activity.class);
                        startActivity(intent4);
                    }
                    break;
                case R.id.id_share:
                    //分享
                    if (token.equals("")) {
                        showLoadingDialog();
                        present.loadLoginType();
                    } else {
                        showLoadingDialog();
                        // The share data arrives in set_shar_Data, which closes this loading
                        // dialog.
                        share_present.load_shar_date();
                    }
                    break;
                case R.id.id_user_message:
                    if (token.equals("")) {
                        showLoadingDialog();
                        present.loadLoginType();
                    } else {
                        Intent intent5 = new Intent(getActivity(), UserMessage_Activtiy.class);
                        startActivity(intent5);
                    }
                    break;
            }
        }
    }

    @Override
    public void setData(UserFragmentDatas datas) {
        // Closed first so the dialog goes away even for a null response.
        dismissLoadingDialog();
        if (datas == null) return;
        // Stored before the context check, so onClick sees the new status even when the views are
        // not updated.
        user_verify_id = datas.getData().getUser_verify_id();
        sn = datas.getData().getCurrent_sn();
        user_status = datas.getData().getCurrent_status();
        userFragmentDatas = datas;
        if (getContext() != null) {
            //消息数量
            if (datas.getData().getMessage_nums().equals("0")) {
                idReadBj.setVisibility(View.GONE);
            } else {
                idReadBj.setVisibility(View.VISIBLE);
                if (datas.getData().getMessage_nums().length() >= 3) {
                    idMessageNum.setText("99");
                } else {
                    idMessageNum.setText(datas.getData().getMessage_nums());
                }
            }

            contact_phone = datas.getData().getContact_phone();
            idUserPhone.setText(datas.getData().getUser_phone());
            //金额
            idRepayMoney.setText(datas.getData().getExpect_repay_total_amount());
            // changeView, called just below, replaces this text with its own wording.
            idSurpluseRepayTime.setText(getResources().getString(R.string.user_day1) + " " + datas.getData().getBefore_repay_days() + getResources().getString(R.string.user_day2));
            // Called last because changeView reads the day counts from userFragmentDatas, assigned
            // above.
            changeView(datas.getData().getCurrent_status());
        }
    }

    /*界面变化*/
    private void changeView(String datas) {
        // Every call first hides all three panels and resets the button background and day color,
        // so each status starts from the same baseline; a code with no case, such as "4" or "",
        // leaves all panels hidden.
        if (getContext() == null) return;
        idLayLeft.setVisibility(View.GONE);
        idLayRight.setVisibility(View.GONE);
        idLayCenter.setVisibility(View.GONE);
        // The button as it looks before any review; "3" and "6" make it transparent.
        idLogin.setBackgroundResource(R.drawable.view_yj_jb_blue);
        // The days text as the layout gives it; "8" turns it red.
        idSurpluseRepayTime.setTextColor(getResources().getColor(R.color.t_color));
        //所有状态下修改成这个样子就行
        idSurpluseRepayTime.setText(getResources().getString(R.string.user_yuqi_day) + " " + userFragmentDatas.getData().getBefore_repay_days()
                + getResources().getString(R.string.day));
        switch (datas) {
            case "1"://去申请
                idLayCenter.setVisibility(View.VISIBLE);
                idLogin.setText(R.string.user_ubborrow_button);
                idLogin.setTextColor(getResources().getColor(R.color.main_coloe));
                break;
            case "2"://去认证
                idLayCenter.setVisibility(View.VISIBLE);
                idLogin.setText(R.string.user_testing_button);
                idLogin.setTextColor(getResources().getColor(R.color.main_coloe));
                break;
            case "3"://审核中
                idLayCenter.setVisibility(View.VISIBLE);
                // Status "3" shows a transparent, white-text label with no listener; the next
                // onResume attaches the listener again.
                idLogin.setBackgroundResource(R.color.touming);
                idLogin.setText(R.string.order_shenheing);
                idLogin.setTextColor(getResources().getColor(R.color.white));
                idLogin.setOnClickListener(null);//移除点击事件
                break;
            case "5"://去签约
                idLayCenter.setVisibility(View.VISIBLE);
                idLogin.setText(R.string.user_daiqianyue_button);
                idLogin.setTextColor(getResources().getColor(R.color.main_coloe));
                break;
            case "6"://待放款
                idLayCenter.setVisibility(View.VISIBLE);
                idLogin.setText(R.string.user_daifangkuan_button);
                // Same look as "3", but the listener stays; the "6" click branch in onClick does
                // nothing.
                idLogin.setBackgroundResource(R.color.touming);
                idLogin.setTextColor(getResources().getColor(R.color.white));
                break;
            case "7"://待偿还
                idLayLeft.setVisibility(View.VISIBLE);
                idLayRight.setVisibility(View.VISIBLE);
                // "7" and "8" show the repay panels in place of the center button; "8" uses the
                // red drawable and colors.
                idRepayBtn.setBackgroundResource(R.drawable.view_yj_jb_blue);
                idRepayBtn.setText(R.string.user_repay_text);
                idRepayBtn.setTextColor(getContext().getResources().getColor(R.color.main_coloe));
                break;
            case "8"://逾期
                idLayLeft.setVisibility(View.VISIBLE);
                idLayRight.setVisibility(View.VISIBLE);
                idRepayBtn.setBackgroundResource(R.drawable.view_yj_jb_read);
                idRepayBtn.setText(R.string.user_repay_text);
                idRepayBtn.setTextColor(getContext().getResources().getColor(R.color.read));
                idSurpluseRepayTime.setTextColor(getContext().getResources().getColor(R.color.read));
                // Overdue status shows overdue_days in place of the before_repay_days text set
                // above the switch.
                idSurpluseRepayTime.setText(getResources().getString(R.string.user_yuqi_day) + " " + userFragmentDatas.getData().getOverdue_days()
                        + getResources().getString(R.string.day));
                break;
        }
    }

    @Override
    public void loginType(String datas) {
        // The dialog closes first; a null answer then leaves the screen unchanged.
        dismissLoadingDialog();
        if (datas == null) return;
        // "2" opens phone login; any other value calls facebookLogin, which this class does not
        // declare.
        if (datas.equals("2")) {
            //手机登录
            Intent intent = new Intent(getActivity(), InputLoginPhone_Activity.class);
            startActivity(intent);
        } else {
            //facebook登录
            facebookLogin();
        }
    }

    /**
     * facebook登录是否成功
     */
    @Override
    public void setLoginStatus(String datas) {
        // "1" counts as success: the stored user_id is sent to analytics, then onResume runs
        // directly to re-read the token and reload the user data.
        if (datas.equals("1")) {
            addGA((String) sharePreferenceUtils.get("user_id", ""));
            onResume();
        }
    }

    private void addGA(String user_id) {
        // mTracker is not declared in this class; the event has category "login", action
        // "facebook_login", and the user id as its label.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("login")
                .setAction("facebook_login")
                .setLabel(user_id)
                .build());
    }


    /*纯数据*/
    @Override
    public void repay_type_data(RepayTypeDatas datas) {
        // Stored even when null, so a later dialog pick with no stored data sends nothing.
        this.repayTypeDatas = datas;
        if (datas != null) {
            list.clear();
            // Only the display values go to the dialog; keys stay in repayTypeDatas for the lookup
            // on selection.
            for (int i = 0; i < datas.getData().size(); i++) {
                list.add(datas.getData().get(i).getValue());
            }
            showChoiceDialog(list);
        }

    }

    @Override
    public void repay_type_url(String datas) {//选择支付方式有跳转链接
        // A null URL is ignored; otherwise the link opens in Web_Activity.
        if (datas != null) {
            Intent intent = new Intent(getActivity(), Web_Activity.class);
            intent.putExtra("url", datas);
            startActivity(intent);
        }
    }

    @Override
    public void repay_h5(String datas) {
        // Answer to the repay button request; the string is passed unchanged as the "data" extra.
        Intent intent = new Intent(getActivity(), WebHtml_Activity.class);
        intent.putExtra("data", datas);
        startActivity(intent);
    }

    @Override
    public void extend_h5(String datas) {

    }

    /*选择支付方式,先点击了上面的支付，这里走点击事件*/
    private void showChoiceDialog(List<String> datas) {
        ChoiceDialog dialog = new ChoiceDialog(getContext(), datas);
        dialog.setOnClick(new ChoiceDialog.OnClick() {
            @Override
            public void itemClick(String item) {
                // The picked name is matched back to its key by linear search; the loop does not
                // stop at a match, so every entry with that name sends its own get_repay_url
                // request, answered in repay_type_url.
                if (repayTypeDatas != null) {
                    //这里还原出支付编号，要不没法支付
                    for (int i = 0; i < repayTypeDatas.getData().size(); i++) {
                        if (repayTypeDatas.getData().get(i).getValue().equals(item)) {
                            String key = repayTypeDatas.getData().get(i).getKey();
                            List<Request_CanShu> list = new ArrayList<>();
                            list.add(new Request_CanShu("sn", sn));
                            list.add(new Request_CanShu("payment_type", key));
                            repay_type_present.get_repay_url(list);
                        }
                    }
                }
            }
        });
        dialog.bottom_show();
    }

    /*分享结果*/
    @Override
    public void set_shar_Data(ShareDatas datas) {
        // The dialog closes before the null check, so a failed load still clears it.
        dismissLoadingDialog();
        if (datas == null) return;
        // The share dialog gets the context, the share layout and the host activity, then displays
        // the returned data at the bottom.
        SharesDialog sharesDialog = new SharesDialog(getContext(), R.layout.dialog_share, getActivity());
        sharesDialog.bottom_show(datas);
    }

    /*点击了隐私GA*/
    public void addgGA() {
        // Firebase event "look_image" with image_name "look_yinsi" and full_text "look", logged
        // each time the privacy row is tapped.
        Bundle params = new Bundle();
        params.putString("image_name", "look_yinsi");
        params.putString("full_text", "look");
        mFirebaseAnalytics.logEvent("look_image", params);
    }
}
