/*
 * Posted by the bridge's showInfo to the fragment's handler, because JavaScript interface calls
 * arrive off the main thread and the dialog must be built on it. The fragment must still be
 * attached to an activity when this runs.
 */
package com.galneza.module.user.fragment;

import android.app.AlertDialog;

/**
 * Shows the page's text in a dialog.
 */
class ShowInfoTask implements Runnable {

    final SjJavaScriptInterface bridge;
    final String text;

    ShowInfoTask(SjJavaScriptInterface bridge, String text) {
        this.bridge = bridge;
        this.text = text;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(bridge.fragment.getActivity())
                .setMessage(text)
                .setPositiveButton("确定", null)
                .show();
    }
}
