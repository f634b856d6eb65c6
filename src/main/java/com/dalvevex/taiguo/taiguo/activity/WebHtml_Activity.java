/*
 * Overrides only the loading step of Web_Activity, so the back button, settings and history
 * handling stay the same.
 */
package com.dalvevex.taiguo.taiguo.activity;

/**
 * Shows the Intent extra "data" (the get_repay_h5 reply): a value starting with "http" is loaded
 * as an address, anything else is shown as HTML.
 */
public class WebHtml_Activity extends Web_Activity {

    @Override
    public void initNetData() {
        String data = getIntent().getStringExtra("data");
        if (data == null) {
            return;
        }
        if (data.trim().startsWith("http")) {
            idWebview.loadUrl(data.trim());
        } else {
            // The HTML branch passes the untrimmed data, while the address branch trims it.
            idWebview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }
}
