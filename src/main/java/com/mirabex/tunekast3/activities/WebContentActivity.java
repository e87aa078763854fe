/*
 * Shows a web page in a WebView and checks each page that starts loading for a token query
 * parameter. The login ends only when both that token and the login_token extra are present. The
 * token is then saved and the activity finishes, handing back its own starting intent with
 * RESULT_OK.
 */
package com.mirabex.tunekast3.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows content_url titled login_title. In a login (login_token given), the page that carries a token
 * ends it: the token is stored for that login type and the intent goes back with RESULT_OK.
 */
public class WebContentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("login_title"));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // getQueryParameter gives null for a URL without a token parameter, so ordinary
                // pages keep loading.
                String token = Uri.parse(url).getQueryParameter("token");
                String loginType = getIntent().getStringExtra("login_token");
                if (token != null && loginType != null) {
                    PreferenceManager.getDefaultSharedPreferences(WebContentActivity.this).edit()
                            .putString("stored_login_token_" + loginType, token).commit();
                    // Returning the starting intent unchanged lets the caller send the original
                    // tap out again.
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("content_url"));
    }
}
