/*
 * Collects a photo of an identity card, a photo of the user holding it, and typed personal
 * details, then sends them through UserIdcard_p. Each capture comes back in onActivityResult, is
 * decoded from the shared UserIcon.png file, passed through Tools.YaSuoBitmap and shown; once both
 * bitmaps exist they are uploaded, and the presenter's look_img_return sets img_post_ok on status
 * "200". Pressing submit checks that flag and the form fields, shows a loading dialog and calls
 * req_user_msg; request_user_msg_return closes the dialog and finishes the screen on "200". The
 * "code" and "verify_id" extras of the launching Intent go to the presenter with these requests.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvinor.fenmiframe.Tools;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.UserIdCardScanDatas;
import com.dalvevex.taiguo.taiguo.mvp.UserIdcard_in;
import com.dalvevex.taiguo.taiguo.mvp.UserIdcard_p;
import com.dalvevex.taiguo.taiguo.myview.ChoiceDialog;
import com.dalvevex.taiguo.taiguo.myview.view.ChangeDatePopwindow2;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class UserIdCard_Activity extends UserIdCardMainActivity implements View.OnClickListener, UserIdcard_in.View {
    private ImageView idBack;
    private RelativeLayout idShootIdcard;
    private EditText idUserName;
    private EditText idUserIdcard;
    private TextView idUserSex;
    private TextView idUserBirthday;
    private Button idTijiao;
    private String name = "";
    private String idcard_num = "";
    private String user_gender = "";
    /**
     * Becomes true only after the presenter reports status "200" for the image upload; submission
     * is refused until then.
     */
    private boolean img_post_ok=false;
    private ImageView idUserImg;
    private UserIdcard_p present;
    /**
     * The two choices offered by the gender picker; the chosen string is put in idUserSex and
     * later sent as user_gender.
     */
    private List<String> sex_type_list=Arrays.asList("\u0e0a\u0e32\u0e22","\u0e2b\u0e0d\u0e34\u0e07");
    /**
     * card_bitmap comes from request code 1 and hand_card_bitmap from 23; both stay set across
     * retakes, so retaking one photo uploads it again together with the other's earlier bitmap.
     */
    private Bitmap  card_bitmap,hand_card_bitmap;
    private RelativeLayout idShootIdhandcard;
    private ImageView idUserHandimg;
    private LinearLayout idMainLay;

    @Override
    public void initView() {
        super.initView();
        // The presenter gets this Activity as its View and answers through look_img_return and
        // request_user_msg_return.
        present=new UserIdcard_p(UserIdCard_Activity.this,this);
        idBack = findViewById(R.id.id_back);
        idShootIdcard = findViewById(R.id.id_shoot_idcard);
        idUserName = findViewById(R.id.id_user_name);
        idUserIdcard = findViewById(R.id.id_user_idcard);
        idUserSex = findViewById(R.id.id_user_sex);
        idTijiao = findViewById(R.id.id_tijiao);
        idUserImg = findViewById(R.id.id_user_img);
        idShootIdhandcard = findViewById(R.id.id_shoot_idhandcard);
        idUserHandimg = findViewById(R.id.id_user_handimg);
        idUserBirthday = findViewById(R.id.id_user_birthday);
        idMainLay=findViewById(R.id.id_main_lay);
        idBack.setOnClickListener(this);
        idShootIdcard.setOnClickListener(this);
        idShootIdhandcard.setOnClickListener(this);
        idTijiao.setOnClickListener(this);
        idUserSex.setOnClickListener(this);
        idUserBirthday.setOnClickListener(this);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_idcard;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_back:
                finish();
                break;
            case R.id.id_shoot_idcard:
                try {
                    takePhoto();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.id_shoot_idhandcard:
                try {
                    // Code 23 tells the handheld-card capture apart from the card capture, which
                    // uses code 1 through takePhoto().
                    takePhoto(23);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.id_user_sex:
                showChoiceDialog(sex_type_list);
                break;
            case R.id.id_user_birthday:
                choiceBirthday();
                break;
            case R.id.id_tijiao:

                // Checks run in order and stop at the first failure, each with its own toast; the
                // images must have uploaded before any typed field is looked at.
                if(!img_post_ok){
                    Toast.makeText(UserIdCard_Activity.this,getResources().getString(R.string.scan_idcard),Toast.LENGTH_SHORT).show();
                    return;
                }
                if(idUserName.getText().toString().trim().equals("")){
                    Toast.makeText(UserIdCard_Activity.this,getResources().getString(R.string.input_full_name),Toast.LENGTH_SHORT).show();
                    return;
                }
                if(idUserIdcard.getText().toString().trim().equals("")){
                    Toast.makeText(UserIdCard_Activity.this,getResources().getString(R.string.input_id_number),Toast.LENGTH_SHORT).show();
                    return;
                }
                if(idUserSex.getText().toString().trim().equals("")){
                    Toast.makeText(UserIdCard_Activity.this,getResources().getString(R.string.choise_sex),Toast.LENGTH_SHORT).show();
                    return;
                }

                // The birthday parts stay empty until the date popup's listener fires, so only
                // opening the popup does not pass this check.
                if(birthday_year.equals("")||birthday_month.equals("")||birthday_day.equals("")){
                    Toast.makeText(UserIdCard_Activity.this,getResources().getString(R.string.choise_birthday),Toast.LENGTH_SHORT).show();
                    return;
                }

                showLoadingDialog();
                // The blank checks above use trimmed text, but the values sent here are the
                // untrimmed field contents.
                name=idUserName.getText().toString();
                idcard_num=idUserIdcard.getText().toString();
                user_gender=idUserSex.getText().toString();
                String code=getIntent().getStringExtra("code");
                String verify_id = getIntent().getStringExtra("verify_id");
                present.req_user_msg(code,verify_id,name,idcard_num,user_gender,birthday_year,birthday_month,birthday_day);
                break;
        }

    }

    private String birthday_year = "",birthday_month = "",birthday_day = "";
    private void choiceBirthday() {
        ChangeDatePopwindow2 datePopwindow=new ChangeDatePopwindow2(UserIdCard_Activity.this);
        // The popup starts at 2000-1-1; on confirm the listener stores year, month and day
        // separately and shows them joined, e.g. 1995, 3 and 7 appear as 1995-3-7.
        datePopwindow.setDate("2000","1","1");
        datePopwindow.showAtLocation(idMainLay, Gravity.BOTTOM,
                0, 0);
        datePopwindow.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                birthday_day=day;
                birthday_year=year;
                birthday_month=month;
                idUserBirthday.setText(year+"-"+month+"-"+day);
            }
        });
    }

    private void showChoiceDialog(List<String> list) {
        ChoiceDialog choiceDialog=new ChoiceDialog(UserIdCard_Activity.this,list);
        choiceDialog.setOnClick(new ChoiceDialog.OnClick() {
            @Override
            public void itemClick(String sex) {
                idUserSex.setText(sex);
            }
        });
        choiceDialog.bottom_show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is treated as a finished capture; without mounted
        // external storage the result is ignored.
        if (requestCode == 1 && resultCode != RESULT_CANCELED) {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return;
            }
            String path = readpic();
            card_bitmap = BitmapFactory.decodeFile(path);
            // The shared capture file is deleted after decoding; createFileIfNeed makes it again
            // before the next capture.
            new File(path).delete();
            card_bitmap=Tools.YaSuoBitmap(card_bitmap,280);
            idUserImg.setImageBitmap(card_bitmap);
            // Upload is tried after every capture but goes out only when both bitmaps exist; after
            // the first photo alone the user sees the user_work_no_image toast.
            saveImageToServer(card_bitmap,hand_card_bitmap);
        }else if(requestCode == 23 && resultCode != RESULT_CANCELED){
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return;
            }
            String path = readpic();
            hand_card_bitmap = BitmapFactory.decodeFile(path);
            new File(path).delete();
            hand_card_bitmap=Tools.YaSuoBitmap(hand_card_bitmap,280);
            idUserHandimg.setImageBitmap(hand_card_bitmap);
            saveImageToServer(card_bitmap,hand_card_bitmap);
        }
    }

    /**
     * Must build the same path as createFileIfNeed in the base class, since the camera wrote the
     * image there.
     */
    private String readpic() {
        String path= getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/nbinpic";
        path=path+"/UserIcon.png";
        return path;
    }
    private void saveImageToServer(Bitmap image1,Bitmap image2) {
        if(image1!=null&&image2!=null){
            String verify_id = getIntent().getStringExtra("verify_id");
           present.req_idcard_img(verify_id,image1,image2);
        }else{
            Toast.makeText(UserIdCard_Activity.this,R.string.user_work_no_image,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void look_img_return(String status,UserIdCardScanDatas datas) {
        // Only status "200" enables submission; any other status leaves the flag as it was.
        if(status.equals("200")){
            img_post_ok=true;
        }
    }

    @Override
    public void request_user_msg_return(String status) {
        // The loading dialog opened on submit is closed for every status; only "200" closes the
        // screen, otherwise the user stays on the form and can submit again.
        dismissLoadingDialog();
        if(status!=null&&status.equals("200")){
         finish();
        }
    }

}
