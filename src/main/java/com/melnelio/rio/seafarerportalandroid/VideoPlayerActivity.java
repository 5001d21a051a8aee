/*
 * Loads the URL passed in the "VIDEO_URL" extra into a WebView, with JavaScript enabled and the
 * page laid out to fit the screen width.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class VideoPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);

        Bundle extras = getIntent().getExtras();
        String videoURL = extras.getString("VIDEO_URL");

        WebView webView = (WebView) findViewById(R.id.webView);
        // The tiny initial scale, together with overview mode and a wide viewport, lets the page
        // open zoomed out to its full width.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Scrollbars are drawn over the content and stay visible instead of fading.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.loadUrl(videoURL);
    }
}
