/*
 * Loads one address into the WebView of the bridge's fragment when run; being a Runnable, it can
 * be posted to the main thread, where WebView calls belong.
 */
package com.galneza.module.user.fragment;

/**
 * Loads an address that is no app download in the page's WebView.
 */
class StartAppTask implements Runnable {

    final SjJavaScriptInterface bridge;
    final String url;

    StartAppTask(SjJavaScriptInterface bridge, String url) {
        this.bridge = bridge;
        this.url = url;
    }

    @Override
    public void run() {
        bridge.fragment.webView.loadUrl(url);
    }
}
