/*
 * Hosts the tabbed home. initNetData reads home_style from the "app" preferences, opens the
 * signing screen on top for "3", and then shows the home tab, whose fragment newHome picks from
 * the same stored value. setHomeStyle is public so a home fragment can rebuild the tab after the
 * style changes. agreeAgreement asks for permissions at most once per instance.
 */
package com.dalvevex.taiguo.taiguo.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.activity.Signing_Activity;

/**
 * Home screen with two tabs: the home for the stored "home_style" and the account tab. Home style
 * "3" is the signing screen, which is opened on top.
 */
public class MainTab extends MainActivity implements View.OnClickListener {

    private TextView idTabHome;
    private TextView idTabMe;
    /**
     * Permissions are asked once per screen, so a refusal does not bring the request back on every
     * reload of the home.
     */
    private boolean permission_asked = false;

    @Override
    public int getLayout() {
        // Permissions wait until the user agreement is accepted (agreeAgreement).
        req_permission = false;
        return R.layout.activity_main_tab;
    }

    @Override
    public void initView() {
        super.initView();
        idTabHome = findViewById(R.id.id_tab_home);
        idTabMe = findViewById(R.id.id_tab_me);
        idTabHome.setOnClickListener(this);
        idTabMe.setOnClickListener(this);
    }

    @Override
    public void initNetData() {
        // Defaults to "1" when nothing is stored, which newHome turns into the product home.
        String home_style = (String) new SharePreferenceUtils(this, "app").get("home_style", "1");
        // The home tab is still set below, so closing the signing screen shows the product home
        // underneath.
        if ("3".equals(home_style)) {
            startActivity(new Intent(this, Signing_Activity.class));
        }
        setHomeStyle(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tab_home:
                setHomeStyle(0);
                break;
            case R.id.id_tab_me:
                setHomeStyle(1);
                break;
        }
    }

    /**
     * Shows tab index: 0 the home, 1 the account tab. The tab is made anew, so it loads fresh data.
     */
    public void setHomeStyle(int index) {
        Fragment fragment;
        if (index == 1) {
            fragment = UserTab.newInstance();
        } else {
            fragment = newHome();
        }
        // replace drops the old tab. commitAllowingStateLoss lets a call that arrives after
        // onSaveInstanceState, such as one from a late network reply, go through instead of
        // throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_content, fragment)
                .commitAllowingStateLoss();
        // Colors follow the index: for 1 the account label is on and the home label off, and for
        // any other index it is the reverse.
        int on = getResources().getColor(R.color.main_coloe);
        int off = getResources().getColor(R.color.texhui);
        idTabHome.setTextColor(index == 1 ? off : on);
        idTabMe.setTextColor(index == 1 ? on : off);
    }

    /**
     * "2" verification, "4" awaiting payout, "5" repaying; any other style ("1" product, and "3") shows the product home.
     */
    private Fragment newHome() {
        // Read on every call, so a style stored since the last call takes effect on the next
        // rebuild.
        String home_style = (String) new SharePreferenceUtils(this, "app").get("home_style", "1");
        if ("2".equals(home_style)) return HomeRenZheng.newInstance();
        if ("4".equals(home_style)) {
            return HomeLoadingRepay.newInstance();
        }
        if ("5".equals(home_style)) return HomeRepaying.newInstance();
        return HomeFragment.newInstance();
    }

    /**
     * The user agreement was accepted: ask the runtime permissions, as other screens do on open.
     */
    public void agreeAgreement() {
        if (permission_asked) {
            return;
        }
        // Set before the request, so a second acceptance returns early even while the permission
        // dialog is up.
        permission_asked = true;
        requestAppPermissions();
    }
}
