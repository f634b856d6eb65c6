/*
 * WebView screen. initView sets up the view with JavaScript and DOM storage turned on, initNetData
 * loads the url extra, and onBackPressed walks back through the page history before leaving.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;

/**
 * Shows the web page of the Intent extra "url". Links stay inside; back steps through the page
 * history before it closes the screen.
 */
public class Web_Activity extends MainActivity {
    private ImageView idBack;
    /**
     * Protected so WebHtml_Activity can load its own content into the same view.
     */
    protected WebView idWebview;

    @Override
    public int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        super.initView();
        idBack = findViewById(R.id.id_back);
        idWebview = findViewById(R.id.id_webview);
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = idWebview.getSettings();
        // Pages that run scripts and use localStorage need both settings.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient makes link taps load inside this view instead of opening a
        // browser.
        idWebview.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initNetData() {
        String url = getIntent().getStringExtra("url");
        // With no url extra the page stays blank.
        if (url != null) {
            idWebview.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (idWebview.canGoBack()) {
            idWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, which then closes the dialog and the location updates
        // in MainActivity.
        idWebview.destroy();
        super.onDestroy();
    }
}
