/*
 * A Dialog whose content view is the layout id given at construction, set in onCreate; since
 * onCreate runs on the first show(), its views exist only after show().
 */
package com.norvinor.fenmiframe.selfview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class MyDialog extends Dialog {
    private int layout;

    public MyDialog(Context context,int themeResId ,int layout) {
        super(context, themeResId);
        this.layout=layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layout);
    }
}
