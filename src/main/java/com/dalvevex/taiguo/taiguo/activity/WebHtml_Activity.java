package com.dalvevex.taiguo.taiguo.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;

/**
 * Shows the Intent extra "data" (the get_repay_h5 reply): a value starting with "http" is loaded
 * as an address, anything else is shown as HTML.
 */
public class WebHtml_Activity extends MainActivity {
    private ImageView idBack;
    private WebView idWebview;

    @Override
    public int getLayout() {
        return R.layout.activity_web_html;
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
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        idWebview.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initNetData() {
        String data = getIntent().getStringExtra("data");
        if (data == null) {
            return;
        }
        if (data.trim().startsWith("http")) {
            idWebview.loadUrl(data.trim());
        } else {
            idWebview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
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
        idWebview.destroy();
        super.onDestroy();
    }
}
