/*
 * Collects a user's work details: occupation, income band, pay day, pay method, company name,
 * address and phone, plus a proof type and a proof photo. Choice dialogs and an address picker
 * fill read-only text views. The camera writes to a fixed file, whose image is decoded into
 * zhengjian_bitmap and shown in idImg. On submit, jiance validates the fields in order, then a
 * list of key/value pairs goes to the presenter behind a loading dialog. The presenter reports
 * back through res_req_status, which closes the dialog and finishes the screen on "1".
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvinor.fenmiframe.Tools;
import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.mvp.UserWorkMsg_in;
import com.dalvevex.taiguo.taiguo.mvp.UserWorkMsg_p;
import com.dalvevex.taiguo.taiguo.myview.ChangeLineTextView;
import com.dalvevex.taiguo.taiguo.myview.ChoiceDialog;
import com.dalvevex.taiguo.taiguo.myview.choiceaddress.ChoiceAddress;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserWorkMsg_Activity extends MainActivity implements View.OnClickListener, UserWorkMsg_in.View {

    /**
     * Created in initView with this activity as both context and view; it receives the submit list
     * and later calls res_req_status.
     */
    private UserWorkMsg_p present;

    private ImageView idBack;
    private TextView idUserWorkVocation;
    private TextView idUserWorkMonthlyIncome;
    private TextView idUserWorkPayDay;
    private TextView idUserWorkPayType;

    private EditText idUserWorkCompanyName;
    private TextView userWorkCompanyAddress;
    private EditText idUserMsgAddressMsg;
    private EditText idUserWorkCompanyPhone;

    private ChangeLineTextView idZhengjianLay;
    private RelativeLayout idShootCredentials;
    private ImageView idImg;

    private Button idTijiao;

    /**
     * Proof type picked in idZhengjianLay; it stays empty until an item is clicked, and jiance
     * rejects the empty value.
     */
    private String zhengjian_type = "";

    /**
     * Null until a photo result arrives; only saveImageToServer sets it, and jiance blocks
     * submission while it is null.
     */
    private Bitmap zhengjian_bitmap;

    /**
     * Shown as selectable items through idZhengjianLay.setData at the end of initView.
     */
    private List<String> zhengjian_list = Arrays.asList("ใบรับรองการทำงาน", "ใบอนุญาตทำงาน", "ใบขับขี่", "รูปภาพสถานที่ทำงาน", "ใบกำกับภาษี", "บัตรประกันสังคม", "บัตรประกันสุขภาพ");

    /**
     * This and the next two lists feed showChoiceDialog; the chosen string is written as is into
     * the text view and later sent unchanged in the request.
     */
    private List<String> zhiye_list = Arrays.asList("นักบัญชี", "บริกร", "วิศวกร", "เจ้าหน้าที่บริหาร", "IT", "ที่ปรึกษา", "เจ้าหน้าที่การตลาด", "ครู", "เจ้าหน้าที่ฝ่ายทหาร", "เจ้าหน้าที่เกษียณ", "นักเรียนหรือนักศึกษา", "เจ้าของกิจการ", "ตำรวจ", "ชาวนาชาวประมง", "ผู้เลี้ยงสัตว์", "แพทย์", "เจ้าหน้าที่ทางการแพทย์", "ทนายความ", "พ่อครัวหรือแม่ครัว", "นักวิจัย", "นักออกแบบ", "สถาปนิก ", "ศิลปิน", "เจ้าหน้าที่ด้านความปลอดภัย", "นายหน้า", "ผู้ค้าส่ง", "นักบิน", "ลูกเรือ", "คนขับรถ", "แรงงาน", "ช่าง", "แม่บ้าน", "เจ้าหน้าที่ไม่เป็นทางการ", "ข้าราชการ", "ผู้รับจ้างรัฐบาล", "เจ้าหน้าบริหารฝ่ายปกครอง", "อื่นๆ ");
    private List<String> shouru_list = Arrays.asList("ต่ำกว่า 6000", "6000~10000", "10000~15000", "15000~20000", "20000~30000", "30000 ขึ้นไป");
    private List<String> faxin_type_list = Arrays.asList("โอนผ่านธนาคาร", "เงินสด", "อื่นๆ");

    /**
     * These three are set only in the address picker callback and are null before it. That
     * callback also fills userWorkCompanyAddress, which jiance checks, so they are filled whenever
     * validation passes.
     */
    private String user_sheng;
    private String user_shi;
    private String user_qu;

    /**
     * Pay-day choices, filled in initView with "1" through "31".
     */
    private List<String> faxinri = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_work_msg;
    }

    @Override
    public void initView() {
        super.initView();
        // Built before any listener is attached, so a submit click always finds a presenter.
        present = new UserWorkMsg_p(this,this);
        idBack = findViewById(R.id.id_back);
        idUserWorkVocation = findViewById(R.id.id_user_work_vocation);
        idUserWorkMonthlyIncome = findViewById(R.id.id_user_work_monthly_income);
        idUserWorkPayDay = findViewById(R.id.id_user_work_pay_day);
        idUserWorkPayType = findViewById(R.id.id_user_work_pay_type);

        idUserWorkCompanyName = findViewById(R.id.id_user_work_company_name);
        userWorkCompanyAddress = findViewById(R.id.user_work_company_address);
        idUserMsgAddressMsg=  findViewById(R.id.id_user_msg_address_msg);
        idUserWorkCompanyPhone = findViewById(R.id.id_user_work_company_phone);

        idShootCredentials = findViewById(R.id.id_shoot_credentials);
        idTijiao = findViewById(R.id.id_tijiao);

        idZhengjianLay = findViewById(R.id.id_zhengjian_lay);
        // Keeps the last clicked proof type; clicking another item replaces it.
        idZhengjianLay.setOnItemClick(new ChangeLineTextView.OnItemClick() {
            @Override
            public void itemClick(String s) {
                zhengjian_type = s;
            }
        });

        idImg = findViewById(R.id.id_img);


        idBack.setOnClickListener(this);
        idUserWorkVocation.setOnClickListener(this);
        idUserWorkMonthlyIncome.setOnClickListener(this);
        idUserWorkPayDay.setOnClickListener(this);
        idUserWorkPayType.setOnClickListener(this);
        userWorkCompanyAddress.setOnClickListener(this);
        idShootCredentials.setOnClickListener(this);
        idTijiao.setOnClickListener(this);

        // Runs i from 1 to 31 inclusive, giving 31 string entries, for example "1" and "31".
        for (int i = 1; i < 32; i++) {
            faxinri.add(i + "");
        }
        idZhengjianLay.setData(zhengjian_list);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onClick(View v) {
        // Each picker case passes a number to showChoiceDialog, and that number decides which text
        // view receives the chosen item.
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_user_work_vocation:
                showChoiceDialog(zhiye_list, 1);
                break;
            case R.id.id_user_work_monthly_income:
                showChoiceDialog(shouru_list, 2);
                break;
            case R.id.id_user_work_pay_day:
                showChoiceDialog(faxinri, 3);
                break;
            case R.id.id_user_work_pay_type:
                showChoiceDialog(faxin_type_list, 4);
                break;

            case R.id.user_work_company_address:
                selectAddress();
                break;
            case R.id.id_shoot_credentials:
                // If creating the target file throws, the trace is printed and the camera is not
                // started.
                try {
                    takePhoto();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.id_tijiao:
                if (jiance()) {
                    List<Request_CanShu> list = new ArrayList<>();
                    // getStringExtra returns null when the launching intent lacks the extra, so
                    // these two values depend on the caller setting "code" and "verify_id".
                    list.add(new Request_CanShu("code", getIntent().getStringExtra("code")));
                    list.add(new Request_CanShu("user_verify_id", getIntent().getStringExtra("verify_id")));
                    list.add(new Request_CanShu("job_type", idUserWorkVocation.getText().toString().trim()));
                    list.add(new Request_CanShu("job_monthly_income", idUserWorkMonthlyIncome.getText().toString().trim()));
                    list.add(new Request_CanShu("job_pay_day", idUserWorkPayDay.getText().toString().trim()));
                    list.add(new Request_CanShu("job_pay_type", idUserWorkPayType.getText().toString().trim()));
                    list.add(new Request_CanShu("job_company_name", idUserWorkCompanyName.getText().toString().trim()));
                    list.add(new Request_CanShu("job_company_province", user_sheng));
                    list.add(new Request_CanShu("job_company_city", user_shi));
                    list.add(new Request_CanShu("job_company_area", user_qu));
                    // The village field is always sent as an empty string.
                    list.add(new Request_CanShu("job_company_village", ""));
                    list.add(new Request_CanShu("job_company_address", idUserMsgAddressMsg.getText().toString().trim()));
                    list.add(new Request_CanShu("job_company_phone", idUserWorkCompanyPhone.getText().toString().trim()));
                    list.add(new Request_CanShu("job_work_proof_type", zhengjian_type));
                    // jiance guarantees the bitmap is non-null here; Tools.BitmapToBase64 turns it
                    // into the string value sent with the form.
                    list.add(new Request_CanShu("job_work_proof_picture", Tools.BitmapToBase64(zhengjian_bitmap)));
                    // The dialog stays up until the presenter calls res_req_status.
                    showLoadingDialog();
                    present.req_user_work_msg(list);
                }
                break;
        }
    }

    /**
     * Checks run top to bottom, and only the first failure shows its toast before returning false.
     * For the phone only the trimmed length is tested: "021234567" (9 chars) passes, while
     * "0212345678" (10) fails.
     */
    private boolean jiance() {
        if (idUserWorkVocation.getText().toString().trim().equals("")) {
            Toast.makeText(this, R.string.user_work_choice_career, Toast.LENGTH_SHORT).show();
            return false;
        } else if (idUserWorkMonthlyIncome.getText().toString().trim().equals("")) {
            Toast.makeText(this, R.string.user_work_choice_montn_income, Toast.LENGTH_SHORT).show();
            return false;
        } else if (idUserWorkPayDay.getText().toString().trim().equals("")) {
            Toast.makeText(this, R.string.user_work_choice_payday, Toast.LENGTH_SHORT).show();
            return false;
        } else if (idUserWorkPayType.getText().toString().trim().equals("")) {
            Toast.makeText(this, R.string.user_work_choice_pay_type, Toast.LENGTH_SHORT).show();
            return false;
        } else if (idUserWorkCompanyName.getText().toString().trim().equals("")) {
            Toast.makeText(this, R.string.user_work_no_company_name, Toast.LENGTH_SHORT).show();
            return false;
        } else if (userWorkCompanyAddress.getText().toString().trim().equals("")) {
            Toast.makeText(this,R.string.user_work_no_company_address1, Toast.LENGTH_SHORT).show();
            return false;
        } else if (idUserMsgAddressMsg.getText().toString().trim().equals("")) {
            Toast.makeText(this,R.string.user_work_no_company_address2, Toast.LENGTH_SHORT).show();
            return false;
        } else if (idUserWorkCompanyPhone.getText().toString().trim().length() != 9) {
            Toast.makeText(this, R.string.user_work_no_company_phone, Toast.LENGTH_SHORT).show();
            return false;
        } else if (zhengjian_type.equals("")) {
            Toast.makeText(this, R.string.user_work_no_zhengjian_type, Toast.LENGTH_SHORT).show();
            return false;
        } else if (zhengjian_bitmap == null) {
            Toast.makeText(this, getResources().getString(R.string.user_work_no_image), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Asks a camera app to write its picture to the file from createFileIfNeed; request code 1 is
     * matched in onActivityResult.
     */
    private void takePhoto() throws IOException {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createFileIfNeed("zhengjian.png");
        Uri imageUri;
        // Up to API 23 (M) a plain file Uri is used. Above that, FileProvider needs the authority
        // packageName + ".fileprovider" to match a provider declared for the app.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            imageUri = Uri.fromFile(file);
        } else {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 1);
    }

    /**
     * Creates the nbinpic folder and an empty file when absent; an existing file is returned as
     * is, so every capture targets the same path.
     */
    private File createFileIfNeed(String fileName) throws IOException {
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + "/nbinpic";
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        File file = new File(path, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED counts as a capture, and the image is read from
        // the shared path rather than from the returned data.
        if (requestCode == 1 && resultCode != RESULT_CANCELED) {
            // Without mounted external storage it returns early, leaving the previous bitmap in
            // place.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return;
            }
            // The file is decoded and passed through Tools.YaSuoBitmap with 400, then stored. The
            // file is deleted afterwards, so the next takePhoto recreates it.
            saveImageToServer(Tools.YaSuoBitmap(BitmapFactory.decodeFile(readpic()), 400));
            new File(readpic()).delete();
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
                    String[] filePathColumn = {MediaStore.Images.Media.DATA}; // 从系统表中查询指定Uri对应的照片    
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst(); // 将光标移至开头
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]); // 获取照片路径    
                    String filePath = cursor.getString(columnIndex);
                    cursor.close(); // 关闭光标
                    Bitmap bit = BitmapFactory.decodeFile(filePath); // 根据路径解码图片
                    Bitmap bBitmap = Tools.YaSuoBitmap(bit, 400); // 压缩bitmap
                    saveImageToServer(bBitmap);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Must name the same folder and file name that takePhoto passes to createFileIfNeed, or the
     * captured image will not be found.
     */
    private String readpic() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + "/nbinpic/zhengjian.png";
    }

    /**
     * Only stores the bitmap for submission and displays it; the upload itself happens in the
     * submit branch of onClick.
     */
    private void saveImageToServer(Bitmap bBitmap) {
        zhengjian_bitmap = bBitmap;
        idImg.setImageBitmap(bBitmap);
    }

    /**
     * A new dialog is built per click. num 1 to 4 picks vocation, income, pay day or pay type; any
     * other number makes a choice change nothing.
     */
    private void showChoiceDialog(List<String> list, final int num) {
        ChoiceDialog choiceDialog = new ChoiceDialog(this, list);
        choiceDialog.setOnClick(new ChoiceDialog.OnClick() {
            @Override
            public void itemClick(String s) {
                switch (num) {
                    case 1:
                        idUserWorkVocation.setText(s);
                        break;
                    case 2:
                        idUserWorkMonthlyIncome.setText(s);
                        break;
                    case 3:
                        idUserWorkPayDay.setText(s);
                        break;
                    case 4:
                        idUserWorkPayType.setText(s);
                        break;
                }
            }
        });
        choiceDialog.bottom_show();
    }

    /**
     * The picker callback stores the three parts separately for the request and shows them joined
     * by commas, e.g. "A", "B", "C" becomes "A,B,C".
     */
    private void selectAddress() {
        ChoiceAddress choiceAddress = new ChoiceAddress(UserWorkMsg_Activity.this);
        choiceAddress.setOnChoiceAddress(new ChoiceAddress.OnChoiceAddress() {
            @Override
            public void choice_address(String sheng, String shi, String qu) {
                user_sheng = sheng;
                user_shi = shi;
                user_qu = qu;
                userWorkCompanyAddress.setText(sheng + "," + shi + "," + qu);
            }
        });
        choiceAddress.show();
    }

    /**
     * A status of "1" closes the screen; any other value only hides the loading dialog, leaving
     * the form filled for another attempt.
     */
    @Override
    public void res_req_status(String s) {
        dismissLoadingDialog();
        if (s.equals("1")) {
            finish();
        }
    }
}
