/*
 * Base fragment for the tabs. onCreateView inflates the layout the subclass names, fetches the
 * shared analytics tracker, and then calls initView and initNetData in that order, so network
 * loading can use views that are already bound. A loading dialog is built on first use, shown and
 * hidden around requests, and closed when the view is destroyed. facebookLogin runs the Facebook
 * flow and hands the phone number to LoginFacebook_p with this fragment as its view, and both
 * steps give up quietly once the fragment is detached.
 */
package com.dalvevex.taiguo.taiguo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.LoginStandIn;
import com.google.android.gms.analytics.Tracker;
import com.dalvevex.taiguo.taiguo.mvp.Login_in;
import com.dalvevex.taiguo.taiguo.mvp.LoginFacebook_p;
import com.dalvevex.taiguo.taiguo.myview.LoadingDialog;

/**
 * Base of the tabs MainTab shows: onCreateView inflates getLayout() into view, then runs
 * initView() and initNetData(). It also holds the Facebook login, whose result comes back to
 * setLoginStatus.
 */
public abstract class FactherTab extends Fragment implements Login_in.FacebookView {

    /**
     * The inflated layout, set before initView runs.
     */
    protected View view;

    /**
     * Shared tracker from MainApplocation, fetched in onCreateView before initView, so subclasses
     * may use it from initView on.
     */
    protected Tracker mTracker;

    /**
     * Created on the first showLoadingDialog and reused after that; it stays null if the tab never
     * shows it, which dismissLoadingDialog checks.
     */
    private LoadingDialog loadingDialog;

    public abstract int getLayout();

    /**
     * Optional hook, empty by default; it runs after view is set and before initNetData.
     */
    public void initView() {

    }

    public abstract void initNetData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(getLayout(), container, false);
        // The attached activity's Application is cast to MainApplocation to reach the one shared
        // tracker.
        mTracker = ((MainApplocation) getActivity().getApplication()).getDefaultTracker();
        initView();
        initNetData();
        return view;
    }

    public void showLoadingDialog() {
        // A detached tab has no context, so the call is dropped instead of building a dialog.
        if (getContext() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoadingDialog(getContext());
        }
        loadingDialog.showDialog();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the activity window, so it is closed as the tab's view goes away.
        dismissLoadingDialog();
    }

    /**
     * Result of a login: "1" logged in, "0" failed. Tabs that log in override it.
     */
    @Override
    public void setLoginStatus(String status) {

    }

    /**
     * Facebook sign-in gives the phone number, which LoginFacebook_p sends to facebook_login.
     * Cancelling does nothing.
     */
    public void facebookLogin() {
        if (getActivity() == null) {
            return;
        }
        LoginStandIn.start(getActivity(), new LoginStandIn.Callback() {
            @Override
            public void onSuccess(String phone) {
                // The callback may arrive after the tab is detached; then the phone number is
                // dropped.
                if (getContext() == null) {
                    return;
                }
                // A fresh presenter is made for each login, with this tab as its FacebookView.
                new LoginFacebook_p(getContext(), FactherTab.this).load_facebook_login(phone);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
