/*
 * Methods the user centre page calls from JavaScript; each is marked @JavascriptInterface and runs
 * on a WebView thread, not the main thread. They reach the app through the owning
 * UserWebfragmentV2: its preferences hold the page and account caches, its handler runs dialog
 * work, switchHandler carries the delayed log-in switch, and its activity gives the clipboard and
 * intents. Some calls change AppConfig or the saved user, and reCharge reopens the SDK's pay
 * screen for a bill number the page supplies.
 */
package com.galneza.module.user.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;
import com.galneza.config.ChannelConfig;
import com.galneza.controller.SjyxSDK;
import com.galneza.module.coupon.dialog.CouponDialogHelper;
import com.galneza.module.point.PointManager;
import com.galneza.remote.bean.AccountParams;
import com.galneza.remote.bean.CouponBean;
import com.galneza.user.UserManager;
import com.galneza.utils.AppUtils;
import com.galneza.utils.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SjJavaScriptInterface {
	final UserWebfragmentV2 fragment;
	/**
	 * Serializes the account params for getAccountParam.
	 */
	Gson gson;
	
	public SjJavaScriptInterface(UserWebfragmentV2 fragment) {
		this.fragment = fragment;
		gson = new Gson();
	}

	@JavascriptInterface
	public void toast(String data) {
		// Other bridge methods also call this to report failures to the user.
		fragment.showToast(data);
		Logger.debug("webtoast--------------" +data);
	}

	@JavascriptInterface
	public void copyOrder(String data) {
		// Empty or null text leaves the clipboard unchanged.
		if (!TextUtils.isEmpty(data)) {
			// 得到剪贴板管理器
			ClipboardManager clipboard = (ClipboardManager) fragment.getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("simple text", data));
		}
	}

	@JavascriptInterface
	public void callQQ(String data) {
		// parseQQ returns null for text it rejects, which shows an error toast instead of opening
		// a chat.
		data = AppUtils.parseQQ(data);
		if (data != null) {
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + data;
			// With no app to handle the URL, startActivity throws; the exception is only printed.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				fragment.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			toast("QQ格式错误");
		}
	}

	@JavascriptInterface
	public void setBundMobile(boolean data) {
		// Only true has an effect, turning off mobile binding; false leaves the setting as it was.
		if (data) {
			AppConfig.needBindMobile = false;
		}
	}

	@JavascriptInterface
	public void setValidator(boolean data) {
		// true turns off both validators; false never turns them back on.
		if (data) {
			AppConfig.validatorConfig.first.enabled = false;
			AppConfig.validatorConfig.second.enabled = false;
		}
	}

	@JavascriptInterface
	public void switchLogin() {
		// Marks a switch as pending and sends what 1 to switchHandler after 500 ms; if openAppUrl
		// runs first, it removes that message and so cancels the switch.
		fragment.isSwitchLogin = true;
		fragment.switchHandler.sendEmptyMessageDelayed(1,
				500);
	}

	@JavascriptInterface
	public String getAppCache(String data) {
		// Looks the page's key up in the same "web_info" store that setAppCache writes to.
		return fragment.preferences.getString("web_info", data);
	}

	@JavascriptInterface
	public void setAppCache(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				// Each top-level key is stored as its own entry with its value as a string, so
				// {"a":1,"b":"x"} stores a="1" and b="x". Malformed JSON throws before anything is
				// stored.
				JSONObject jsonObject = new JSONObject(data);
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()) {
					String next = keys.next();
					fragment.preferences.putString("web_info", next, jsonObject.getString(next));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public void updateFloatPoint(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Logger.info("==============" + data);
                // Only one read time is saved per call, and voucherReadTime wins when both are
                // present.
                if (jsonObject.has("voucherReadTime")) {
                    fragment.preferences.putString("account_file_name",
                            "voucherReadTime",
                            jsonObject.getString("voucherReadTime"));
                } else if (jsonObject.has("noticeReadTime")) {
                    fragment.preferences.putString("account_file_name",
                            "noticeReadTime",
                            jsonObject.getString("noticeReadTime"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The point is refreshed after every call, even with empty or bad data, as long as a user
        // is logged in.
        if (UserManager.getInstance().getCurrentUser() != null) {
            PointManager.getInstance().refresh(UserManager.getInstance().getCurrentUser().uid);
        }

    }

    @JavascriptInterface
    public void call(String data) {
		Logger.verbose("--------------js_call"+data);
        // With empty data the dialer opens with no number; otherwise the data gets a tel: prefix,
        // so "123" becomes tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        try {
            if (!TextUtils.isEmpty(data)) {
                intent.setData(Uri.parse("tel:" + data));
            }
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@JavascriptInterface
	public void reCharge(String data) {
		// A non-empty bill number opens the pay screen with billNo already set, so PayActivity
		// skips creating an order and loads channels for that bill.
		if (!(TextUtils.isEmpty(data))) {
			PaymentInfo paymentInfo = new PaymentInfo();
			paymentInfo.setBillNo(data);
			paymentInfo.setAppId(AppConfig.appId);
			paymentInfo.setAppKey(AppConfig.appKey);
			// Reads the current user's uid, so a user must be logged in when the page calls this.
			paymentInfo.setUid(UserManager.getInstance().getCurrentUser().uid);
			paymentInfo.setType(2);
			SjyxSDK.getInstance().payment(fragment.getActivity(), paymentInfo);
		}
	}

	@JavascriptInterface
	public void setAppAccount(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String username = "";
				String pwd = "";
				if (jsonObject.has("username")) {
					username = jsonObject.getString("username");
				}
				if (jsonObject.has("pwd")) {
					pwd = jsonObject.getString("pwd");
				}
				String uid = UserManager.getInstance().getCurrentUser().uid;
				// Saves only when both username and pwd are non-empty, and keeps the current uid;
				// a missing key counts as empty.
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
					UserManager.getInstance().saveUser(username, pwd, uid);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public void callWechat(String wx) {
		if (TextUtils.isEmpty(wx)) {
			return;
		}
		// 得到剪贴板管理器
		ClipboardManager clipboard = (ClipboardManager) fragment.getActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is copied before the launch, so it is on the clipboard whether or not the app
		// opens.
		clipboard.setPrimaryClip(ClipData.newPlainText("simple text", wx));
		Intent intent = new Intent();
		// Names one launcher component explicitly. If that app is missing, startActivity throws
		// and the failure toast shows instead of the success toast.
		ComponentName cmp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.LauncherUI");
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		// Starts the other app in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(cmp);
		try {
			fragment.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			toast("尝试打开微信失败...");
			return;
		}
		toast("打开微信搜索公众号");
	}

	@JavascriptInterface
	public String getAccountParam() {
		AccountParams accountParams = new AccountParams();
		accountParams.d = AppConfig.appId + "";
		accountParams.a = "2";
		accountParams.e = ChannelConfig.channel;
		accountParams.c = "8.3";
		accountParams.f = AppConfig.EncryptToken;
		// The uid is added only when a user is logged in. Gson leaves out null fields by default,
		// so with no user the JSON has no uid entry at all.
		if (UserManager.getInstance().getCurrentUser() != null )
			accountParams.b = (UserManager.getInstance().getCurrentUser().uid);
		accountParams.g = AppConfig.extraParam;
		String data = gson.toJson(accountParams);
		Logger.debug("------------" + data);
		return data;
	}

	@JavascriptInterface
	public void showCoupon(String data) {
		Logger.log("kk", data);
		// Does nothing while couponEnabled is false. Empty data shows the dialog with no coupon,
		// only its label.
		if (AppConfig.couponEnabled) {
			CouponBean couponBean = null;
			if (!TextUtils.isEmpty(data)) {
				couponBean = AppUtils.fromJson(data, CouponBean.class);
			}
			CouponDialogHelper.show(null, couponBean, null,
					fragment.getFragmentManager(), new CouponCallback(this));
		}
	}

	@JavascriptInterface
	public void showCoupon(String data, String money) {
		Logger.log("kk", data);
		if (AppConfig.couponEnabled) {
			CouponBean couponBean = null;
			if (!TextUtils.isEmpty(data)) {
				couponBean = AppUtils.fromJson(data, CouponBean.class);
			}
			// This form adds the money line, and its callback toasts the money after the reload.
			CouponDialogHelper.show(null, couponBean, money,
					fragment.getFragmentManager(), new CouponCallbackWithText(this));
		}
	}

	@JavascriptInterface
	public void openAppUrl(String url) {
		// A pending switch from switchLogin is cancelled by removing what 1 before the link opens.
		if (fragment.isSwitchLogin) {
			fragment.switchHandler.removeMessages(1);
		}
		if (!TextUtils.isEmpty(url)) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				// The chooser opens only if some app can view the URL; otherwise nothing happens
				// and no error shows.
				if (intent.resolveActivity(fragment.getActivity()
						.getPackageManager()) != null) {
					fragment.startActivity(Intent.createChooser(intent,
							"请选择浏览器"));
				}
			} catch (Exception e) {
				Log.i("dd", "url Exception is " + e.getMessage());
			}
		}
	}

	@JavascriptInterface
	public void showInfo(String obj) {
		// The text goes to ShowInfoTask on the fragment's handler, so the dialog is built on the
		// main thread.
		fragment.handler.post(new ShowInfoTask(this, obj));
	}

	@JavascriptInterface
	public void startApp(String pkgName, String downLoadUrl) {
		// Both strings must be non-empty or nothing happens.
		if (!TextUtils.isEmpty(downLoadUrl) && !TextUtils.isEmpty(pkgName)) {
			// For an .apk link, the package is launched if installed, and the APK is downloaded
			// only when launching fails; any other link goes to StartAppTask on the handler.
			if (downLoadUrl.endsWith(".apk")) {
				if (!AppUtils.launchApp(fragment.getActivity(), pkgName)) {
					AppUtils.downloadApk(fragment.getActivity(), downLoadUrl);
				}
			} else {
				fragment.handler.post(new StartAppTask(this, downLoadUrl));
			}
		}
	}
}
