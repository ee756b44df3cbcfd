/*
 * Static helpers whose only shared state is two compiled patterns. They check IPv4 hosts and QQ
 * numbers, parse JSON with Gson, start or download an app, and compute the MD5 used to sign
 * requests and check answer signs.
 */
package com.galneza.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class AppUtils {

    private static final Pattern IP_ADDRESS = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(:\\d{1,5})?");
    /**
     * 5 to 11 digits with no leading zero; 10001 matches, while 01234 and 1234 do not.
     */
    private static final Pattern QQ = Pattern.compile("[1-9]\\d{4,10}");

    public static boolean isIpAddress(String host) {
        return host != null && IP_ADDRESS.matcher(host).matches();
    }

    /**
     * Returns the digits of a 5 to 11 digit QQ number, or null.
     */
    public static String parseQQ(String data) {
        if (data == null) {
            return null;
        }
        String qq = data.trim();
        // matches needs the whole trimmed text to fit, so " 12345 " gives "12345" but "qq12345"
        // gives null.
        return QQ.matcher(qq).matches() ? qq : null;
    }

    /**
     * Gson returns null for null or empty input and throws JsonSyntaxException on malformed JSON.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * Starts the package's launch activity; false when it has none.
     */
    public static boolean launchApp(Context context, String pkgName) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            return false;
        }
        // getLaunchIntentForPackage sets FLAG_ACTIVITY_NEW_TASK, so a non-activity context can
        // start it.
        context.startActivity(intent);
        return true;
    }

    public static void downloadApk(Context context, String url) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The system's download service does the work, and its notification stays after the
        // download completes.
        manager.enqueue(request);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            // UTF-8 gives the same digest on every device, whatever its default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes each byte 0 to 255 so that %02x prints two digits, e.g. byte -1
                // as "ff"; the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}
