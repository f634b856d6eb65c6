/*
 * Settings screen with back and log-out buttons, both handled by one onClick switch. Logging out
 * clears the "user" preferences, sets "home_style" to "1" in the "app" preferences, shows a toast
 * and finishes.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;

public class Setting_Activity extends MainActivity implements View.OnClickListener {

    private ImageView idBack;
    private Button idUnlogin;

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        super.initView();
        idBack = findViewById(R.id.id_back);
        idUnlogin = findViewById(R.id.id_unlogin);

        idBack.setOnClickListener(this);
        idUnlogin.setOnClickListener(this);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_back:
                finish();
                break;
            case R.id.id_unlogin:
                unLogin();
                break;
        }
    }

    /**
     * Only the "user" file is cleared. The "app" file keeps its other entries, such as the
     * "tongdun" value RenZheng_Activity writes there, while home_style is reset to "1".
     */
    private void unLogin(){
        SharePreferenceUtils sharePreferenceUtils = new SharePreferenceUtils(this, "user");
        sharePreferenceUtils.clear();
        SharePreferenceUtils sharePreferenceUtils_look = new SharePreferenceUtils(this, "app");
        sharePreferenceUtils_look.put("home_style", "1");
        sharePreferenceUtils_look.save();
        Toast.makeText(this, R.string.unlogin, Toast.LENGTH_SHORT).show();
        finish();
    }
}
