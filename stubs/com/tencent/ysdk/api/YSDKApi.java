// Stand-in for Tencent's YSDK sign-in and payment (served by no registry), only the members YsdkManager calls.
// Sign-in answers a signed-in user of the platform asked; payment answers unpaid unless a test calls setPaid(true).
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

public class YSDKApi {
	public static final int QQ = 1;
	public static final int WX = 2;

	public static class UserLoginRet {
		public int flag;
		public String msg = "";
		public int platform;
		public String open_id, pf, pf_key, access_token, pay_token, nick_name;
	}

	public static class PayRet {
		public int ret;
		public String msg;
	}

	public interface UserListener {
		void OnLoginNotify(UserLoginRet ret);
	}

	public interface PayListener {
		void OnPayNotify(PayRet ret);
	}

	private static UserListener userListener;
	private static UserLoginRet user;
	private static boolean paid;

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void onCreate(Activity activity) {
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	/**
	 * This answers at once on the calling thread with random ids. In Tencent's YSDK, login instead
	 * hands off to the QQ or WeChat client and notifies the listener later.
	 */
	public static void login(int platform) {
		user = new UserLoginRet();
		user.platform = platform;
		user.open_id = UUID.randomUUID().toString().replace("-", "");
		user.pf = platform == QQ ? "qq" : "wechat";
		user.pf_key = UUID.randomUUID().toString();
		user.access_token = UUID.randomUUID().toString();
		user.pay_token = UUID.randomUUID().toString();
		user.nick_name = (platform == QQ ? "QQ" : "微信") + "玩家";
		userListener.OnLoginNotify(user);
	}

	public static UserLoginRet getLoginRecord() {
		return user;
	}

	public static void logout() {
		user = null;
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
			String ext, PayListener listener) {
		PayRet ret = new PayRet();
		ret.ret = user != null && paid ? 0 : 1;
		ret.msg = user == null ? "not signed in" : paid ? "paid " + saveValue : "unpaid";
		listener.OnPayNotify(ret);
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void handleIntent(Intent intent) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
