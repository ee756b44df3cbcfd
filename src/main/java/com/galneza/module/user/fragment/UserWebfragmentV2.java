/*
 * Shows the page named by the "url" argument in a WebView with JavaScript on and exposes a bridge
 * object to it. It gives that bridge two main-thread tools: a handler whose message 1 signs the
 * user out and removes this fragment, and a toast method that can be called from any thread.
 * webView is assigned only in onCreateView, so nothing may use it before the view is created.
 */
package com.galneza.module.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.galneza.user.UserManager;
import com.galneza.utils.SharedPreferencesHelper;

/**
 * The user centre: a web page whose JavaScript calls the SDK through the bridge "sjyx".
 * The game adds it to its activity with the page address in the argument "url".
 */
public class UserWebfragmentV2 extends Fragment {

    public static final String ARG_URL = "url";

    SharedPreferencesHelper preferences;
    final Handler handler = new Handler(Looper.getMainLooper());
    // Message 1 signs the user out and closes the user centre.
    final Handler switchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                UserManager.getInstance().logout();
                // getFragmentManager is null once the fragment is detached; in that case the
                // message only signs out.
                if (getFragmentManager() != null) {
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state, where commit would throw.
                    getFragmentManager().beginTransaction().remove(UserWebfragmentV2.this).commitAllowingStateLoss();
                }
            }
        }
    };
    boolean isSwitchLogin;
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferences = new SharedPreferencesHelper(getActivity());
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new SjJavaScriptInterface(this), "sjyx");
        // getArguments is null when the fragment was made without a Bundle, so the fragment must
        // be created with one that holds ARG_URL.
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }

    void showToast(final String text) {
        // Posting to the main looper lets callers on other threads, such as the JavaScript
        // bridge's thread, show a toast.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time the post runs, and getActivity then
                // returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
