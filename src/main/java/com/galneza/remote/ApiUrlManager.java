/*
 * Picks the host for each request and builds URLs, delegating account and init endpoints to
 * AccountUrlBuilder and building pay endpoints itself when that returns an empty string. Hosts are
 * kept as an ordered list, and hostIndex counts attempts at three per host, so hostIndex / 3
 * selects the current host. retryNext, nextHost and updateHosts move or reset it, and getUrl reads
 * it. restoreHosts loads a persisted list from SharedPreferences, and saveHosts writes it back
 * with the host in use first, so the next start begins there.
 */
package com.galneza.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galneza.config.ChannelConfig;
import com.galneza.utils.AppUtils;
import com.galneza.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ApiUrlManager {

    public static final String HTTP_PREFIX = "http://";
    public static final String DOT = ".";
    public static final String PATH_V7 = "/V7";
    public static final String PATH_V8 = "/V8";
    public static final String PATH_V9 = "/V9";

    public static final String MODULE_COMMON = "Common";
    public static final String MODULE_LOGIN = "Login";
    public static final String MODULE_USER = "User";

    public static final String PAY_PATH = "pay";
    public static final String NEW_PAY_PATH = "newpay";
    public static final String SDK_HOST_SECONDARY = "sdk.gamma.example";
    public static final String SDK_HOST_DEFAULT = "sdk.alpha.example";

    /**
     * Static and switched to NEW_PAY_PATH by the constructor for the "jw2" channel, so its value
     * depends on whether getInstance has already run.
     */
    public static String payPath = PAY_PATH;

	private static ApiUrlManager instance = null;

    private String primaryHost = "nsdk.alpha.example";
    private String backupHost = "nsdk.beta.example";
    private List<String> hosts = null;
    // 每个地址尝试3次，hostIndex / 3 为当前地址下标
    private int hostIndex = 0;
    /**
     * channelId and channel are set only through setChannel; until then they are 0 and "ly".
     */
    private int channelId = 0;
    private String channel = "ly";

    private ApiUrlManager() {
        hosts = new ArrayList<>();
        if ("jbg".equals(ChannelConfig.channel)) {
            primaryHost = "nsdk.gamma.example";
            backupHost = "node.delta.example";
        }else if ("jw2".equals(ChannelConfig.channel)) {
            primaryHost = "api.sdk.epsilon.example";
            backupHost = "api.sdk.epsilon.example";
            payPath = NEW_PAY_PATH;
        }
        hosts.add(primaryHost);
        hosts.add(backupHost);
    }

	public static ApiUrlManager getInstance() {
		if (instance == null) {
			instance = new ApiUrlManager();
		}
		return instance;
	}

	public String getUrl(int method) {
        // Example with two hosts: hostIndex 0 to 2 picks host 0 and 3 to 5 picks host 1. At 6,
        // count is 2, which is out of range, so host 0 is used.
        int count = hostIndex / 3;
        if (count > hosts.size() - 1) {
            count = 0;
        }
        String url;
        String host = hosts.get(count);
        Logger.verbose("ApiManager host is =" + host + "     index=" + count);
        // The builder's host is shared static state, so it is set on every call to keep account
        // URLs on the host chosen above.
        AccountUrlBuilder.getInstance().setHost(host);
        url = AccountUrlBuilder.getInstance().getUrl(method);
        if (!TextUtils.isEmpty(url)) {
            Logger.verbose("ApiManager url is =" + url);
            return url;
        }
        // Reached only for codes AccountUrlBuilder does not know; codes missing here too return
        // the empty string.
        switch (method) {
            case 10:
                url = buildUrl(host, "/pay/Pay/GetConfig");
                break;
            case 15:
                url = buildUrl(host, "/pay/Pay/getVirtualMoney");
                break;
            case 23:
                // 代金券
                url = buildUrl(host, "/pay/Pay/payVoucher");
                break;
            case 26:
                // 代金券
                if ("jbg".equals(ChannelConfig.channel)) {
                    url = buildChannelUrl(SDK_HOST_SECONDARY, payPath, PATH_V9
                            + "/Voucher/SJVoucher");
                } else {
                    url = buildChannelUrl(SDK_HOST_DEFAULT, payPath, PATH_V9
                            + "/Voucher/SJVoucher");
                }
                break;
            case 36:
                url = buildUrl(host, "/pay/Pay/unifypay");
                break;
            case 37:
                url = buildUrl(host, "/Pay/pay/anewPay");
                break;
            case 46:
                if ("jbg".equals(ChannelConfig.channel)) {
                    url = buildChannelUrl(SDK_HOST_SECONDARY, payPath, PATH_V7
                            + "/Accounts/ModifyAccount");
                } else {
                    url = buildChannelUrl(SDK_HOST_DEFAULT, payPath, PATH_V7
                            + "/Accounts/ModifyAccount");
                }
                break;
        }
        Logger.verbose("ApiManager url is =" + url);
        return url;
    }

    private String buildUrl(String host, String path) {
        String url;
        if (AppUtils.isIpAddress(host)) {
            url = HTTP_PREFIX + host + path;
        } else {
            url = HTTP_PREFIX + "pay" + DOT + host + path;
        }
        return url;
    }

	private String buildChannelUrl(String host, String path,
			String servicePath) {
		String url;
		if (AppUtils.isIpAddress(host)) {
			url = HTTP_PREFIX + host + servicePath;
		} else {
			if ("jw2".equals(ChannelConfig.channel)) {
				url = HTTP_PREFIX + host + servicePath;
			} else {
				url = HTTP_PREFIX + channelId + DOT + channel + DOT + path + DOT
						+ host + servicePath;
			}
		}
		return url;
	}

    /**
     * Also pushes the channel id into AccountUrlBuilder, so this must run before account URLs are
     * built.
     */
    public void setChannel(int channelId, String channel) {
        this.channelId = channelId;
        this.channel = channel;
        AccountUrlBuilder.getInstance().setChannelId(channelId);
    }

    public void restoreHosts(Context context) {
        SharedPreferences baseUrlPref = context.getSharedPreferences("sijiu_url", Context.MODE_PRIVATE);
        String json = baseUrlPref.getString("base_url", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // A malformed value fails in the JSONArray constructor before hosts is cleared, so the
        // built-in hosts stay and the bad stored value is removed. An empty array also leaves the
        // list untouched, and repeated entries are kept once in first-seen order.
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            if (length > 0) {
                hosts.clear();
            }
            for (int i = 0; i < length; i++) {
                String host = String.valueOf(jsonArray.get(i));
                if (hosts.contains(host)) {
                    continue;
                }
                hosts.add(host);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            baseUrlPref.edit().remove("base_url").apply();
        }
    }

    /**
     * 更新接口
     */
    public void updateHosts(List<String> urls) {
        if (urls == null || urls.size() <= 0) {
            return;
        }
        // The "jw2" channel ignores server-supplied host lists.
        if ("jw2".equals(ChannelConfig.channel)) {
            return;
        }
        int count = hostIndex / 3;
        if (count > hosts.size() - 1) {
            count = 0;
        }
        // The host in use is moved to the front if the new list contains it, and hostIndex is
        // reset to 0 so the next request stays on it. If the new list lacks it, the first supplied
        // host takes over.
        String currentHost = hosts.get(count);
        if (urls != null && urls.size() > 0) {
            hosts.clear();
            for (String host : urls) {
                if (currentHost.equals(host)) {
                    hosts.add(0, host);
                    continue;
                }
                hosts.add(host);
            }
        }
        hostIndex = 0;
    }

    /**
     * Counts one more attempt on the current host, so after three attempts the count crosses into
     * the next host. Once count is past the last host it resets to 0; with two hosts, index 6
     * becomes 0 on the next call.
     */
    public void retryNext() {
        int count = hostIndex / 3;
        if (count <= hosts.size() - 1) {
            hostIndex++;
        } else {
            hostIndex = 0;
        }
    }

    public void saveHosts(Context context) {
        // Only the saved copy is reordered; hosts and hostIndex are left as they are, and an
        // out-of-range count saves the list unchanged.
        int count = hostIndex / 3;
        List<String> list = new ArrayList<>(hosts);
        if (count <= list.size() - 1) {
            list.add(0, list.remove(count));
        }
        JSONArray jsonArray = new JSONArray();
        for (String host : list) {
            jsonArray.put(host);
        }
        SharedPreferences baseUrlPref = context.getSharedPreferences("sijiu_url", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = baseUrlPref.edit();
        editor.putString("base_url", jsonArray.toString());
        editor.apply();
    }

    public void nextHost() {
        // Skips the remaining attempts on the current host by rounding down to a multiple of 3 and
        // adding 3, so 4 becomes 6; past the last host it wraps to 0.
        hostIndex = hostIndex - hostIndex % 3 + 3;
        if (hostIndex / 3 > hosts.size() - 1) {
            hostIndex = 0;
        }
    }
	
}
