// Stand-in for the Facebook Android SDK (share widget): the SDK is not served by the package registries
// this project can reach. Written from the app's calls only (SharesDialog): new ShareDialog(Activity),
// static canShow(Class), registerCallback(CallbackManager, FacebookCallback<Sharer.Result>),
// show(ShareLinkContent).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in share dialog. {@link #show(ShareLinkContent)} hands the link and the hashtag to the system
 * share sheet (an {@link Intent#ACTION_SEND} chooser with text/plain "url hashtag") and then reports
 * {@code onSuccess} to the registered callback; if no activity can take the intent, or the content has
 * neither a link nor a hashtag, it reports {@code onError} instead. Only link content can be shown.
 */
public class ShareDialog {
    private static final String TAG = "ShareDialogStandIn";
    /** Title of the system chooser. */
    public static final String CHOOSER_TITLE = "Share";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** True only for {@link ShareLinkContent}: the system share sheet takes text, not photos. */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    /** The callback gets the outcome of every later {@link #show} call. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        // The CallbackManager is ignored; in the SDK the activity must pass onActivityResult to
        // it, and that is how the outcome reaches the callback.
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        String text = content == null ? "" : textOf(content);
        if (text.isEmpty()) {
            Log.w(TAG, "nothing to share");
            if (callback != null) callback.onError(new FacebookException("Nothing to share: no link and no hashtag"));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, CHOOSER_TITLE);
        try {
            activity.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no share target", e);
            if (callback != null) callback.onError(new FacebookException("No app can share text", e));
            return;
        }
        Log.i(TAG, "shared: " + text);
        // Sent as soon as the chooser opens, whether or not anything is then shared; the SDK waits
        // for the dialog's result and may call onCancel instead.
        if (callback != null) callback.onSuccess(new Sharer.Result());
    }

    private static String textOf(ShareLinkContent content) {
        StringBuilder sb = new StringBuilder();
        if (content.getContentUrl() != null) {
            sb.append(content.getContentUrl().toString());
        }
        ShareHashtag tag = content.getShareHashtag();
        if (tag != null && tag.getHashtag() != null && !tag.getHashtag().trim().isEmpty()) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(tag.getHashtag().trim());
        }
        return sb.toString();
    }
}
