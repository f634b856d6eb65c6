/*
 * Shows HTML content in a full-screen WebView dialog, and does nothing when L.isDebug is false;
 * each call builds a new MyDialog from dialog_error.
 */
package com.norvinor.fenmiframe.selfview;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.R;

public class ErrorTexDialog {
    private Context context;
    private MyDialog dialog;

    public ErrorTexDialog(Context context){
        this.context=context;
    }

    public void show(String content){
        if(!L.isDebug){
            return;
        }
        L.log("xxxxxxxxxxxxxxxxxx");
        dialog = new MyDialog(context,R.style.MyDialog,R.layout.dialog_error);
        dialog.show();
        // Width and height are set to MATCH_PARENT on the window after show(), so the dialog fills
        // the screen.
        Window window=dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width= WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height= WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        WebView id_webview = dialog.findViewById(R.id.id_webview);
        // The null base URL and the text/html type render content as an HTML page decoded as
        // UTF-8.
        id_webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
