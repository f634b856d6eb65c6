/*
 * Base for dialogs that inflate a fixed layout into a MyDialog and let subclasses bind views and
 * data in initView. Each show call builds a new MyDialog and overwrites the dialog field before
 * initView runs, so subclasses can find views through dialog; dismiss acts only on the latest one.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.MyDialog;
import com.dalvevex.taiguo.taiguo.R;

public abstract class MainDialog {
    private int layout;
    public Context context;
    public MyDialog dialog;

    public MainDialog(Context context, int layout){
        this.context = context;
        this.layout = layout;

    }

    public abstract void initView(Object data);
    /**
     * The shown dialog is passed to Tools.XiuGaiDialog before the subclass binds its data.
     */
    public void show(Object data){
        dialog = new MyDialog(context,R.style.MyDialog,layout);
        dialog.show();
        Tools.XiuGaiDialog(context,dialog);
        initView(data);

    }
    public void bottom_show(){
        bottom_show("");
    }
    /**
     * Anchors the window to the bottom and stretches it to full width; the attributes are changed
     * after show, once the window exists.
     */
    public void bottom_show(Object data){
        dialog = new MyDialog(context,R.style.MyDialog,layout);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        initView(data);

    }
    public void dismiss(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }

}
