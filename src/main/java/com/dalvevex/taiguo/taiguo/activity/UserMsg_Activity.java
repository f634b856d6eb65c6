/*
 * Collects a user's personal details on one form and submits them through a UserMsg_p presenter,
 * while fetching the user's real name separately over HTTP. Tapping a choice field opens a
 * ChoiceDialog, or the ChoiceAddress picker for the address, and the chosen text is written back
 * into that field. On submit, jiance validates the fields, the values go into Request_CanShu
 * pairs, and user_msg_status receives the presenter's result. The Intent extras "code" and
 * "verify_id" link both requests to the user being verified.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.mvp.UserMsg_in;
import com.dalvevex.taiguo.taiguo.mvp.UserMsg_p;
import com.dalvevex.taiguo.taiguo.myview.ChoiceDialog;
import com.dalvevex.taiguo.taiguo.myview.choiceaddress.ChoiceAddress;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMsg_Activity extends MainActivity implements View.OnClickListener, UserMsg_in.View {
    /**
     * Created in initView with this activity as both context and view; onClick hands it the submit
     * parameters, and the presenter answers through user_msg_status.
     */
    private UserMsg_p present;
    private ImageView idBack;
    private TextView idUserLastName;
    private TextView idUserMsgMarriage;
    private TextView idUserMsgEducation;
    private TextView idUserMsgChildNum;
    private TextView idUserMsgAddress;
    private EditText idUserMsgAddressMsg;
    private TextView idUserMsgLiveLongTime;
    private TextView idUserMsgReason;
    private EditText idUserMsgWhatsapp;
    private EditText idUserMsgLine;
    private Button idTijiao;
    /**
     * The three address parts are set only by the ChoiceAddress callback in selectAddress and stay
     * null until an address is picked; they are sent as personal_province, personal_city and
     * personal_area.
     */
    private String user_sheng;
    private String user_shi;
    private String user_qu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_msg;
    }

    @Override
    public void initView() {
        super.initView();
        // The presenter is built before any view lookup, so it exists before any click can reach
        // the submit branch.
        present=new UserMsg_p(this, this);
        idBack = findViewById(R.id.id_back);
        idUserLastName = findViewById(R.id.id_user_last_name);
        idUserMsgMarriage = findViewById(R.id.id_user_msg_marriage);
        idUserMsgEducation = findViewById(R.id.id_user_msg_education);
        idUserMsgChildNum = findViewById(R.id.id_user_msg_child_num);
        idUserMsgAddress = findViewById(R.id.id_user_msg_address);
        idUserMsgAddressMsg = findViewById(R.id.id_user_msg_address_msg);
        idUserMsgLiveLongTime = findViewById(R.id.id_user_msg_live_long_time);
        idUserMsgReason = findViewById(R.id.id_user_msg_reason);
        idUserMsgWhatsapp = findViewById(R.id.id_user_msg_whatsapp);
        idUserMsgLine = findViewById(R.id.id_user_msg_line);
        idTijiao = findViewById(R.id.id_tijiao);
        idBack.setOnClickListener(this);
        idUserMsgMarriage.setOnClickListener(this);
        idUserMsgEducation.setOnClickListener(this);
        idUserMsgChildNum.setOnClickListener(this);
        idUserMsgAddress.setOnClickListener(this);
        idUserMsgLiveLongTime.setOnClickListener(this);
        idUserMsgReason.setOnClickListener(this);
        idTijiao.setOnClickListener(this);
        // getUserName runs last so that idUserLastName is already bound when its response writes
        // the real name into it.
        getUserName();
    }

    @Override
    public void initNetData() {

    }

    /**
     * Options for marital status, opened with dialog code 1; the label the user picks is sent
     * verbatim, not as an index.
     */
    private List<String> hunyin = Arrays.asList(
            "โสด",
            "มีคู่สมรสแล้ว",
            "หย่าร้าง",
            "เป็นม่าย");
    private List<String> xueli = Arrays.asList(
            "ปริญญาโทและปริญญาเอก",
            "ปริญญาตรี",
            "มัธยมศึกษาตอนปลาย",
            "มัธยมศึกษาตอนต้น",
            "ไม่มี");

    /**
     * Every entry is a string, and the last is a text label rather than a digit, so
     * personal_children_nums receives the picked label, not a number.
     */
    private List<String> child_num = Arrays.asList(
            "0",
            "1",
            "2",
            "3",
            "4",
            "5",
            "เกิน 5 คน");

    private List<String> live_long_time = Arrays.asList(
            "3 เดือน",
            "6เดือน",
            "1ปี",
            "2ปี",
            "2 ปีขึ้นไป");

    private List<String> yongtu = Arrays.asList(
            "การศึกษา",
            "การรักษาทางแพทย์",
            "การบริโภค",
            "การตกแต่ง",
            "อื่นๆ");

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_tijiao:
                // Nothing is sent unless jiance passes; on failure it has already shown a toast
                // for the first empty field.
                if (jiance()) {
                    List<Request_CanShu> list = new ArrayList<>();
                    // Both IDs come from the launching Intent; if an extra was not supplied,
                    // getStringExtra gives null for that parameter.
                    list.add(new Request_CanShu("code", getIntent().getStringExtra("code")));
                    list.add(new Request_CanShu("user_verify_id", getIntent().getStringExtra("verify_id")));
                    list.add(new Request_CanShu("personal_family_name", idUserLastName.getText().toString().trim()));
                    list.add(new Request_CanShu("personal_marital_status", idUserMsgMarriage.getText().toString().trim()));
                    list.add(new Request_CanShu("personal_children_nums", idUserMsgChildNum.getText().toString().trim()));
                    list.add(new Request_CanShu("personal_education", idUserMsgEducation.getText().toString().trim()));
                    list.add(new Request_CanShu("personal_province", user_sheng));
                    list.add(new Request_CanShu("personal_city", user_shi));
                    list.add(new Request_CanShu("personal_area", user_qu));
                    list.add(new Request_CanShu("personal_address", idUserMsgAddressMsg.getText().toString().trim()));
                    list.add(new Request_CanShu("personal_living_length", idUserMsgLiveLongTime.getText().toString().trim()));
                    list.add(new Request_CanShu("personal_loan_purpose", idUserMsgReason.getText().toString().trim()));
                    // The text of idUserMsgWhatsapp is what gets sent under the
                    // personal_facebook_account key.
                    list.add(new Request_CanShu("personal_facebook_account", idUserMsgWhatsapp.getText().toString().trim()));
                    list.add(new Request_CanShu("personal_line_account", idUserMsgLine.getText().toString().trim()));
                    // The parameter order matches the add calls above; the presenter reports back
                    // through user_msg_status.
                    present.req_user_msg(list);
                }
                break;
            case R.id.id_user_msg_marriage:
                showChoiceDialog(hunyin, 1);
                break;
            case R.id.id_user_msg_education:
                showChoiceDialog(xueli, 2);
                break;
            case R.id.id_user_msg_child_num:
                showChoiceDialog(child_num, 3);
                break;
            case R.id.id_user_msg_address:
                selectAddress();
                break;
            case R.id.id_user_msg_live_long_time:
                showChoiceDialog(live_long_time, 4);
                break;
            case R.id.id_user_msg_reason:
                showChoiceDialog(yongtu, 5);
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new ChoiceAddress, so earlier picks are not remembered by the picker,
     * only by the user_sheng, user_shi and user_qu fields.
     */
    private void selectAddress() {
        ChoiceAddress address = new ChoiceAddress(this);
        address.setOnChoiceAddress(new ChoiceAddress.OnChoiceAddress() {
            @Override
            public void choice_address(String sheng, String shi, String qu) {
                user_sheng = sheng;
                user_shi = shi;
                user_qu = qu;
                // The parts are joined with commas, e.g. picks "A", "B", "C" show "A,B,C"; this
                // non-empty text is what jiance checks for the address.
                idUserMsgAddress.setText(sheng + "," + shi + "," + qu);
            }
        });
        address.show();
    }

    /**
     * The num code picks which field receives the chosen item: 1 marriage, 2 education, 3 child
     * count, 4 time lived at the address, 5 reason.
     */
    private void showChoiceDialog(List<String> list, final int num) {
        ChoiceDialog dialog = new ChoiceDialog(this, list);
        dialog.setOnClick(new ChoiceDialog.OnClick() {
            @Override
            public void itemClick(String text) {
                // For example, tapping the education field calls showChoiceDialog(xueli, 2), so
                // the picked text lands in idUserMsgEducation; an unmatched code leaves every
                // field unchanged.
                switch (num) {
                    case 1:
                        idUserMsgMarriage.setText(text);
                        break;
                    case 2:
                        idUserMsgEducation.setText(text);
                        break;
                    case 3:
                        idUserMsgChildNum.setText(text);
                        break;
                    case 4:
                        idUserMsgLiveLongTime.setText(text);
                        break;
                    case 5:
                        idUserMsgReason.setText(text);
                        break;
                    default:
                        break;
                }

            }
        });
        // The dialog is shown with bottom_show after its listener is attached, so a pick made
        // right after it appears is still handled.
        dialog.bottom_show();
    }

    // Checks that every required field has been filled in
    private boolean jiance() {
        // Fields are checked in on-screen order and the first empty one stops the check, so only
        // one toast shows per tap; trim makes whitespace-only input count as empty.
        if (this.idUserMsgMarriage.getText().toString().trim().length() < 1) {
            Toast.makeText(this, R.string.t_user_msg_hunyin,Toast.LENGTH_SHORT).show();
            return false;
        }
        if (this.idUserMsgEducation.getText().toString().trim().length() < 1) {
            Toast.makeText(this, R.string.t_user_msg_no_education,Toast.LENGTH_SHORT).show();
            return false;
        }
        if (this.idUserMsgChildNum.getText().toString().trim().length() < 1) {
            Toast.makeText(this, R.string.t_user_msg_no_child_num,Toast.LENGTH_SHORT).show();
            return false;
        }
        // The text view is filled only by the selectAddress callback in this code, so passing this
        // check means the three address fields were set together.
        if(this.idUserMsgAddress.getText().toString().trim().length()<1){
            Toast.makeText(this,R.string.t_user_msg_no_address1,Toast.LENGTH_SHORT).show();
            return false;
        }
        // idUserLastName, idUserMsgWhatsapp and idUserMsgLine are never checked here, so they may
        // be sent empty.
        if (this.idUserMsgAddressMsg.getText().toString().trim().length() < 1) {
            Toast.makeText(this, R.string.t_user_msg_no_address,Toast.LENGTH_SHORT).show();
            return false;
        }
        if (this.idUserMsgLiveLongTime.getText().toString().trim().length() < 1) {
            Toast.makeText(this, R.string.t_user_msg_no_address_long_time,Toast.LENGTH_SHORT).show();
            return false;
        }
        if (this.idUserMsgReason.getText().toString().trim().length() < 1) {
            Toast.makeText(this, R.string.t_user_msg_no_reason,Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    @Override
    public void user_msg_status(String status) {
        // Only status "1" closes the screen; any other value leaves the form open so the user can
        // change the entries and submit again.
        if(status.equals("1")){
            finish();
        }
    }

    /**
     * Posts verify_id to RequestUrl.user_name and fills idUserLastName from the reply; it is a
     * single request with no retry.
     */
    private void getUserName(){
        List<Request_CanShu> list_canshu=new ArrayList<>();
        list_canshu.add(new Request_CanShu("user_verify_id",getIntent().getStringExtra("verify_id")));
        OKHttpClass okhc=new OKHttpClass();
        okhc.setPostCanShu(this, RequestUrl.user_name,list_canshu);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("获取姓名："+data);
                MainDatas mainDatas=new MainDatas(data);
                // MainDatas wraps the raw reply; code "200" means success, and its data part is
                // parsed as a JSON object holding real_name.
                if(mainDatas.getCode().equals("200")){
                    try {
                        JSONObject object=new JSONObject(mainDatas.getData());
                        String user_name_str=object.getString("real_name");
                        idUserLastName.setText(user_name_str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // A reply with any code other than "200" shows the same R.string.tishi_dialog
                    // prompt as a network error, and the name is left unset.
                    TiShiDialog tiShiDialog=new TiShiDialog(UserMsg_Activity.this);
                    tiShiDialog.ShowDialog(R.string.tishi_dialog);
                }
            }

            @Override
            public void errorData(String error) {
                // Request failures show the same prompt; the form stays open and usable.
                TiShiDialog tiShiDialog=new TiShiDialog(UserMsg_Activity.this);
                tiShiDialog.ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
