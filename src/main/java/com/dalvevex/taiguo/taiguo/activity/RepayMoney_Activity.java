/*
 * Screen for paying back a loan and uploading proof of payment. On start it posts the "sn" extra
 * to get_ercode and loads the reply's "pay2code" URL into idImage with Glide. Tapping either
 * thumbnail records its slot in img_num and opens the gallery. The picked file is decoded, passed
 * through Tools.YaSuoBitmap with 300, and kept in bitmap1 or bitmap2. The submit button posts sn
 * and both bitmaps as Base64 to req_repay_img.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.ErrorTexDialog;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepayMoney_Activity extends MainActivity implements View.OnClickListener {
    private ImageView idBack;
    private ImageView idImage;
    private Button idRequestImg;
    private ImageView idImage1, idImage2;

    /**
     * The slot the next gallery result fills. Each thumbnail's listener sets it before
     * choosePhoto, and it starts at 1.
     */
    private int img_num = 1;
    /**
     * Both bitmaps stay null until an image is picked for that slot.
     */
    private Bitmap bitmap1, bitmap2;

    @Override
    public int getLayout() {
        return R.layout.activity_repay_money;
    }

    @Override
    public void initView() {
        super.initView();
        idBack = findViewById(R.id.id_back);
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        idImage = findViewById(R.id.id_image);
        idImage1 = findViewById(R.id.id_image1);
        idImage2 = findViewById(R.id.id_image2);
        idRequestImg = findViewById(R.id.id_request_img);
        idRequestImg.setOnClickListener(this);

        idImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_num = 1;
                choosePhoto();
            }
        });

        idImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_num = 2;
                choosePhoto();
            }
        });

        // The QR code is fetched here, from initView, rather than in initNetData.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_request_img:
                // The button's listener is removed to block repeat submits while the upload runs.
                // Both callbacks of saveImageToServer put it back.
                idRequestImg.setOnClickListener(null);
                showLoadingDialog();
                saveImageToServer();
                break;
        }
    }

    @Override
    public void initNetData() {

    }

    private void loadData(){
        List<Request_CanShu> canShuList = new ArrayList<>();
        canShuList.add(new Request_CanShu("sn" ,getIntent().getStringExtra("sn")));
        OKHttpClass okhc = new OKHttpClass();
        okhc.setPostCanShu(this, RequestUrl.get_ercode, canShuList);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("获取二维码：" + data);
                MainDatas mainDatas = new MainDatas(data);
                // Code "200" means the data field holds JSON with "pay2code". A JSONException is
                // only printed and leaves idImage empty. Any other code shows the server message.
                if(mainDatas.getCode().equals("200")){
                    try {
                        JSONObject jsonObject = new JSONObject(mainDatas.getData());
                        String pay = jsonObject.getString("pay2code");
                        Glide.with(RepayMoney_Activity.this).load(pay).into(idImage);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    new TiShiDialog(RepayMoney_Activity.this).ShowDialog(mainDatas.getMessage());
                }
            }

            @Override
            public void errorData(String erro) {
                new TiShiDialog(RepayMoney_Activity.this).ShowDialog(R.string.tishi_dialog);
                new ErrorTexDialog(RepayMoney_Activity.this).show(erro);

            }
        });
    }

    public  void choosePhoto(){
        Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 must match the check in onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if(requestCode==2){
                if(resultCode==RESULT_OK){
                    if(data!=null){
                        Uri uri=data.getData();
                        // Asks MediaStore for the DATA column so the picked content URI resolves
                        // to a file path for BitmapFactory.decodeFile.
                        String [] proj={MediaStore.Images.Media.DATA};
                        Cursor cursor=getContentResolver().query(uri, proj, null, null, null);
                        String picturePath;
                        try {
                            cursor.moveToFirst();
                            int columnIndex=cursor.getColumnIndex(proj[0]);
                            picturePath=cursor.getString(columnIndex);
                        } finally {
                            // The cursor is closed in finally even when reading the path throws.
                            cursor.close();
                        }
                        // For example, tapping idImage2 sets img_num to 2, so the compressed
                        // result lands in bitmap2 and idImage2.
                        if(img_num == 1){
                            bitmap1 = Tools.YaSuoBitmap(BitmapFactory.decodeFile(picturePath), 300);
                            idImage1.setImageBitmap(bitmap1);
                        }else if(img_num == 2){
                            bitmap2 = Tools.YaSuoBitmap(BitmapFactory.decodeFile(picturePath), 300);
                            idImage2.setImageBitmap(bitmap2);
                        }
                    }
                }
            }
        }catch (Exception e){

        }
    }

    private void saveImageToServer(){
        List<Request_CanShu> canShuList = new ArrayList<>();
        canShuList.add(new Request_CanShu("sn", getIntent().getStringExtra("sn")));
        // Both slots are sent as they stand at the moment of the tap.
        canShuList.add(new Request_CanShu("voucher_img1", Tools.BitmapToBase64(bitmap1)));
        canShuList.add(new Request_CanShu("voucher_img2", Tools.BitmapToBase64(bitmap2)));
        OKHttpClass okhc = new OKHttpClass();
        okhc.setPostCanShu(this, RequestUrl.req_repay_img, canShuList);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                  L.log("上传还款凭证：" + data);
                  dismissLoadingDialog();
                  idRequestImg.setOnClickListener(RepayMoney_Activity.this);
                  MainDatas mainDatas = new MainDatas(data);
                  // On success, closing the dialog finishes the screen. On failure, the dialog
                  // only informs, and the user can resubmit.
                  if(mainDatas.getCode().equals("200")){
                      TiShiDialog tiShiDialog = new TiShiDialog(RepayMoney_Activity.this);
                      tiShiDialog.setOnGuanBi(new TiShiDialog.GuanBi() {
                          @Override
                          public void GuanBi() {
                              finish();
                          }
                      });
                      tiShiDialog.ShowDialog(mainDatas.getMessage());
                  }else {
                      new TiShiDialog(RepayMoney_Activity.this).ShowDialog(mainDatas.getMessage());
                  }
            }

            @Override
            public void errorData(String erro) {
                dismissLoadingDialog();
                idRequestImg.setOnClickListener(RepayMoney_Activity.this);
                new TiShiDialog(RepayMoney_Activity.this).ShowDialog(R.string.tishi_dialog);
                new ErrorTexDialog(RepayMoney_Activity.this).show(erro);
            }
        });
    }

    
}
