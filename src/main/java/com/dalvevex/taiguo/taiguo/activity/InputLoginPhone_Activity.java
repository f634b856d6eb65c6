/*
 * Phone login screen driven by Login_p. The code button sends the typed number to loadPhoneCode.
 * The login button checks the number, the code and a stored position before calling loadLogin.
 * Each request shows the loading dialog, and the presenter's answers arrive in
 * setGetPhoneCodeStatus and setLoginStatus, which close it. A missing position also runs the
 * permission request again, so MainActivity can read and store a location before the next try.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.fragment.MainTab;
import com.dalvevex.taiguo.taiguo.mvp.Login_in;
import com.dalvevex.taiguo.taiguo.mvp.Login_p;

/**
 * Phone login: the number gets an SMS code (get_login_phone_code), and number plus code log in
 * (phone_code_login). After a login the screen closes so the home reloads with the new token.
 */
public class InputLoginPhone_Activity extends MainActivity implements View.OnClickListener, Login_in.View {
    private ImageView idBack;
    private EditText idPhone;
    private EditText idCode;
    private Button idGetCode;
    private Button idLogin;
    private Login_p present;

    @Override
    public int getLayout() {
        return R.layout.activity_input_login_phone;
    }

    @Override
    public void initView() {
        super.initView();
        present = new Login_p(this, this);
        idBack = findViewById(R.id.id_back);
        idPhone = findViewById(R.id.id_phone);
        idCode = findViewById(R.id.id_code);
        idGetCode = findViewById(R.id.id_get_code);
        idLogin = findViewById(R.id.id_login);
        idBack.setOnClickListener(this);
        idGetCode.setOnClickListener(this);
        idLogin.setOnClickListener(this);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onClick(View v) {
        // Read once for every button, including back, where it is not used.
        String phone = idPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_get_code:
                // The number is trimmed, so one made only of spaces is caught here.
                if (phone.equals("")) {
                    Toast.makeText(this, R.string.login_no_phone, Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoadingDialog();
                present.loadPhoneCode(phone);
                break;
            case R.id.id_login:
                String code = idCode.getText().toString().trim();
                if (phone.equals("")) {
                    Toast.makeText(this, R.string.login_no_phone, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code.equals("")) {
                    Toast.makeText(this, R.string.login_no_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Login sends the stored position; without one, location is asked again.
                SharePreferenceUtils app = new SharePreferenceUtils(this, "app");
                // Both keys default to "" when absent, so a first run without any fix takes this
                // branch.
                if (((String) app.get("weidu", "")).equals("") || ((String) app.get("jindu", "")).equals("")) {
                    Toast.makeText(this, R.string.login_no_location, Toast.LENGTH_SHORT).show();
                    // Returns without a dialog; the user taps login again once a position is
                    // stored.
                    requestAppPermissions();
                    return;
                }
                showLoadingDialog();
                present.loadLogin(phone, code);
                break;
        }
    }

    @Override
    public void setGetPhoneCodeStatus(String status) {
        dismissLoadingDialog();
        // Only success gets a toast; any other status just closes the dialog.
        if (status.equals("1")) {
            Toast.makeText(this, R.string.login_code_sent, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "1" logged in. Home style "1" is the home already shown below, which reloads on resume;
     * another style restarts MainTab so that home shows.
     */
    @Override
    public void setLoginStatus(String status) {
        dismissLoadingDialog();
        if (status.equals("1")) {
            // Defaults to "1" when no home style was stored, in which case the screen only closes.
            String home_style = (String) new SharePreferenceUtils(this, "app").get("home_style", "1");
            if (!"1".equals(home_style)) {
                Intent intent = new Intent(this, MainTab.class);
                // CLEAR_TOP clears the activities above an existing MainTab in the task, so no
                // second home is stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
        }
    }
}
