/*
 * A MainDialog whose layout holds a button that opens the Facebook ShareDialog with a link and
 * hashtag taken from ShareDatas. The three-argument constructor creates a CallbackManager and
 * registers a callback that only logs success, cancel or error. The data given to show reaches
 * initView, which casts it. The link is shared only when the SDK reports that link content can be
 * shown, and this dialog closes after the hand-off.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.norvinor.fenmiframe.L;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.ShareDatas;

public class SharesDialog extends MainDialog {
    private Activity activity;
    /**
     * The hosting Activity has to forward its activity results to callbackManager for the
     * registered callback to fire.
     */
    public SharesDialog(Context context, int layout, Activity a) {
        super(context, layout);
        activity = a;
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                L.log("share success");
            }

            @Override
            public void onCancel() {
                L.log("share cancel");

            }

            @Override
            public void onError(FacebookException error) {
                L.log("share error");
            }
        });
    }
    public SharesDialog(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void initView(Object data) {
         // The data passed to show or bottom_show must be a ShareDatas, otherwise this cast throws
         // ClassCastException.
         final ShareDatas sd = (ShareDatas) data;
         ImageView idShareButton = dialog.findViewById(R.id.fb_share_button);
        idShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When link content cannot be shown, the click does nothing and this dialog stays
                // open.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    String url = sd.getData().getApp_share_url();
                    String content = sd.getData().getApp_share_content();
                    shareDialog.show(shareUrl(url,content));
                    dialog.dismiss();
                }
            }
        });


    }
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * The URL string is parsed into the content URI, and the content string is used unchanged as
     * the hashtag text.
     */
    private ShareLinkContent shareUrl(String url, String content){
        L.log("分享链接");
        return new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(content)
                        .build())
                .build();
    }
    /**
     * Decodes the agreement_image1 bitmap and wraps it as a single SharePhoto inside
     * SharePhotoContent.
     */
    private void shareImage(){
        L.log("分享图片");

        Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.mipmap.agreement_image1);
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
    }
}
