/*
 * Hosts a WebView with JavaScript and DOM storage on, under a title bar with a back icon. start
 * fills the extras that onCreate reads. Back presses walk the page's history before closing, and
 * the WebView is destroyed along with the activity.
 */
package com.garrilix.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilix.wnjb.R;

/** Shows the page under extra "Url" (or "web_url") with the title under extra "Title". */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Set in onCreate, then used by onBackPressed and onDestroy.
     */
    private WebView webView;

    /** login: the page needs the signed-in user (extra "Task" "Login"). */
    public static void start(Activity activity, String url, String title, boolean login) {
        // A null activity makes start do nothing.
        if (activity == null)
            return;
        Intent intent = new Intent(activity, WebViewActivity.class).putExtra("Url", url).putExtra("Title", title);
        if (login)
            intent.putExtra("Task", "Login");
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView titleTv = findViewById(R.id.webTitleTv);
        titleTv.setText(getIntent().getStringExtra("Title"));
        // The back icon takes the same path as the system back, so it also steps back through the
        // page history first.
        findViewById(R.id.webBackIv).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Url wins whenever the extra is present, even if its value is null. web_url is read only
        // when Url is absent.
        String url = getIntent().hasExtra("Url") ? getIntent().getStringExtra("Url") : getIntent().getStringExtra("web_url");
        // With no address the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity only from the first page of the history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources before the activity finishes its own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
