/*
 * Bridges YSDK sign-in and recharge to the SDK's callbacks. onCreare must run first: it keeps the
 * activity and registers this singleton as YSDK's user listener, so OnLoginNotify gets the logins
 * that _QdopenYsdkLogin starts. The static icallback and logoutcall must be set before login or
 * logout, because they are called directly. YsdkPay posts the order with the current login's
 * tokens only when YSDK reports success. The remaining methods forward lifecycle events to YSDK.
 */
package cn.obvifen.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.obvifen.sdk.LogoutCallback;
import cn.obvifen.sdk.QdLoginCallback;
import cn.obvifen.sdk.QdLoginResult;
import cn.obvifen.sdk.RoleStatis;
import cn.obvifen.sdk.login.utils.HttpReq;

import com.tencent.tmgp.bztxzrm.utils.Logger;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.api.YSDKApi.PayRet;
import com.tencent.ysdk.api.YSDKApi.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

/**
 * YSDK（QQ、微信）登录与支付
 */
public class YsdkManager implements YSDKApi.UserListener {
	public static QdLoginCallback icallback;
	public static LogoutCallback logoutcall;
	private static YsdkManager instance;
	private Activity activity;

	public static synchronized YsdkManager getInstance() {
		if (instance == null)
			instance = new YsdkManager();
		return instance;
	}

	public void onCreare(Activity activity) {
		this.activity = activity;
		YSDKApi.onCreate(activity);
		YSDKApi.setUserListener(this);
	}

	/** 选择QQ或微信登录，退出选择时回调-2 */
	public void _QdopenYsdkLogin(Context context) {
		new AlertDialog.Builder(context).setTitle("登录")
				.setItems(new String[] { "QQ", "微信" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is QQ and item 1 WeChat, in the order of the array above.
						YSDKApi.login(which == 0 ? YSDKApi.QQ : YSDKApi.WX);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						icallback.callback(-2, "user quit", null);
					}
				}).show();
	}

	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		// A non-zero flag is a failed login; its flag and message go to the callback as they are,
		// with no result.
		if (ret.flag != 0) {
			icallback.callback(ret.flag, ret.msg, null);
			return;
		}
		QdLoginResult result = new QdLoginResult(ret.open_id, ret.pf, ret.pf_key,
				ret.platform, ret.access_token, ret.pay_token);
		result.userName = ret.nick_name;
		// Uses the activity kept by onCreare, so that method must have run.
		RoleStatis.sendLoginMess(activity, ret.open_id);
		icallback.callback(0, "login success", result);
	}

	public void _Qdlogout() {
		YSDKApi.logout();
		logoutcall.callback(0, "logout");
	}

	/** YSDK充值，支付成功后把订单发到cburl */
	public void YsdkPay(Activity activity, final String uid, final String Rid,
			final String zoneid, final String saveValue, boolean isCanChange,
			final String ext, final String cburl) {
		YSDKApi.recharge(zoneid, saveValue, isCanChange, null, ext, new YSDKApi.PayListener() {
			public void OnPayNotify(PayRet ret) {
				if (ret.ret != 0) {
					Logger.e("YsdkPay", ret.msg);
					return;
				}
				// The tokens come from the login record when YSDK notifies, not from when YsdkPay
				// was called.
				UserLoginRet user = YSDKApi.getLoginRecord();
				final Map<String, String> order = new HashMap<String, String>();
				order.put("uid", uid);
				order.put("Rid", Rid);
				order.put("zoneid", zoneid);
				order.put("saveValue", saveValue);
				order.put("ext", ext);
				order.put("openid", user.open_id);
				order.put("paytoken", user.pay_token);
				order.put("pf", user.pf);
				order.put("pfkey", user.pf_key);
				// HttpReq.post blocks, so the order goes out on its own thread; its answer, or
				// null, is only logged.
				new Thread(new Runnable() {
					public void run() {
						Logger.e("YsdkPay", HttpReq.post(cburl, order));
					}
				}).start();
			}
		});
	}

	public void onResume(Activity activity) {
		YSDKApi.onResume(activity);
	}

	public void onPause(Activity activity) {
		YSDKApi.onPause(activity);
	}

	public void onStop(Activity activity) {
		YSDKApi.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		YSDKApi.onDestroy(activity);
	}

	public void onRestart(Activity activity) {
		YSDKApi.onRestart(activity);
	}

	public void onNewIntent(Intent intent) {
		YSDKApi.handleIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}
}
