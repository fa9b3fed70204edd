/*
 * Single entry point the game calls. It keeps one lazily created instance and a set of static
 * switch fields, and routes login, payment, role reports and activity lifecycle events to
 * YsdkManager, RoleStatis, MTA StatService and PayActivity. init must run first. It stores the
 * base info, installs the login and logout callbacks on YsdkManager and initialises the
 * third-party platform. Then it starts the channel switch query, whose callback fills pay_flag,
 * action_oneP, action_twoP and open_log from a worker thread. Until that reply arrives the
 * defaults apply, so pay goes through YSDK and log upload stays off.
 */
package cn.obvifen.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.obvifen.sdk.ActionP.PayActivity;
import cn.obvifen.sdk.ActionP.QdPayCallback;
import cn.obvifen.sdk.baseview.DialogView;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;
import cn.obvifen.ysdk.YsdkManager;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

import java.util.Map;

public class QdSdkManager {
	private static QdSdkManager instance;
	private static Dialog dialog;
	// 支付控制全局参数
	public static String pay_flag = "0";// 支付控制参数，默认为0。为1时使用PayActivity支付，否则使用YSDK支付
	/**
	 * Set from the alipay flag of charge_switch_list, or "0" when charging is switched off.
	 */
	public static String action_oneP = "0";// 支付控制参数，默认为0
	/**
	 * Set from the weixin flag of charge_switch_list, or "0" when charging is switched off.
	 */
	public static String action_twoP = "0";// 支付控制参数，默认为0
	public static int QD = 0;
	public static int WX = 1; // 微信支付
	public static int QQ = 2; // QQ支付

	/**
	 * Stays "" until the switch query answers. QdJudgeManager and RoleStatis upload logs only when
	 * it equals "1".
	 */
	public static String open_log="";
	/**
	 * synchronized makes concurrent first calls share a single instance.
	 */
	public static synchronized QdSdkManager getInstance() {
		if (instance == null)
			instance = new QdSdkManager();
		return instance;
	}

	private QdSdkManager() {

	}

	/**
	 * 在应用启动时或第一个Activity的onCreate中正确初始化信息，开始做sdk的初始化工作.
	 */
	public void init(Context context, String gameid, String channelid,
			String loginkey, String appid, String gamename, String ticket,
			QdLoginCallback icallback, LogoutCallback logoutcall) {
		ObvifenBaseInfo.getInstance()
				.init(context, gameid, channelid, loginkey, appid, gamename,
						ticket);
		YsdkManager.icallback = icallback;
		YsdkManager.logoutcall = logoutcall;
		// The cast throws ClassCastException if init is given a non-Activity context.
		onCreare((Activity) context);// 第三方平台初始化
		// 查询渠道总开关
		judge(context, "", new QdJudgeCallback() {
			// Runs on the query's worker thread. QdJudgeManager calls back only with code 0 and a
			// built result, so neither is checked here.
			@Override
			public void callback(int resultCode, QdChannelSwitchResult result) {
				pay_flag = result.webpay_flags;
				action_oneP = result.web_OneFlag;
				action_twoP = result.web_TwoFlag;
				open_log = result.openlog_flags;
			}
		});

		// MTA
		try {
			// Any MtaSDkException is swallowed, so the custom event below is still tracked even if
			// start-up failed.
			StatService.startStatService(context, "", "2.2.0");
		} catch (MtaSDkException e) {
		}
		StatService.trackCustomEvent(context, "onCreate", "");

		// adsactivate请求
		AdsActivate(context);
	}
    
	// 角色数据
	public void rolestatis(Context context, Bundle bundle, String ac) {
		RoleStatis.sendStatis(context, bundle, ac);
	}

	
	/**
	 * 查询渠道总开关，结果通过回调返回。
	 */
	public void judge(final Context context, String uid, final QdJudgeCallback icallback) {
		QdJudgeManager.Judge(context,uid, icallback);
	}

	/************** 常用函数 ***************/

	/**
	 * sdk客户端支付接口。pay_flag为1时打开PayActivity，否则以money的10倍调用YSDK支付。
	 */

	public void pay(Context context, String zoneid,
			String plat_user_name, String uid, String Rid, String gamename,
			int money, int amount, boolean isCanChange, String item_desc,
			String ext, String cburl, QdPayCallback listener) {
		// The flag is compared with "1" whenever pay runs, so a later switch reply changes the
		// path. For example, money 6 with pay_flag "1" opens PayActivity with 6; otherwise YSDK
		// receives "60".
		if (pay_flag.equals("1")) {
			PayActivity.start(context, "", gamename, money, "", item_desc, ext,
					listener);
		} else {
			// Multiplication happens before string concatenation, so 6 becomes "60". The context
			// must be an Activity.
			YsdkManager.getInstance().YsdkPay((Activity) context, uid, Rid,
					zoneid, money * 10 + "", isCanChange, ext, cburl);
		}
	}
    
	
	public void login(Context cxt,
			final QdLoginCallback icallback) {
		// A null context or callback returns silently without starting a login.
		if(cxt==null || icallback==null){
			return;
		}
			// Replaces the callback installed by init, so the latest login call decides where
			// results go.
			YsdkManager.icallback = icallback;
			YsdkManager.getInstance()._QdopenYsdkLogin(cxt);
	}

	public void logout() {
			YsdkManager.getInstance()._Qdlogout();
	}

	/**
	 * The dialog is kept in one static field, so StopAnimating closes only the dialog from the
	 * last StartAnimating call.
	 */
	public void StartAnimating(Activity context) {
		dialog = DialogView.showWaitingDialog(context);
	}

	public void StopAnimating(Context context) {
		DialogView.cancelDialog(dialog);
	}

	private void AdsActivate(Context context) {
		// Parameters are built on the caller's thread; only the request runs on the new thread,
		// and its reply is just logged.
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.buildAdsActivateParams(context);

		// 在新开线程中做联网操作
		new Thread(new Runnable() {
			public void run() {
				String ret = HttpReq.doAdsActivateRequest(params);
				Log.e("AdsActivateResult", "AdsActivateResult" + ret);
			}
		}).start();
	}

	public void onDestroy(Activity activity) {
		YsdkManager.getInstance().onDestroy(activity);
	}

	public void onStop(Activity activity) {
		YsdkManager.getInstance().onStop(activity);
	}

	public void onResume(Activity activity) {
		// MTA page tracking is fed here and in onPause; the other lifecycle calls go only to
		// YsdkManager.
		StatService.onResume(activity);
		YsdkManager.getInstance().onResume(activity);
	}

	public void onPause(Activity activity) {
		StatService.onPause(activity);
		YsdkManager.getInstance().onPause(activity);
	}

	public void onRestart(Activity activity) {
		YsdkManager.getInstance().onRestart(activity);
	}

	public void onNewIntent(Intent intent) {
		YsdkManager.getInstance().onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		YsdkManager.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}
	public void onCreare(Activity activity){
		YsdkManager.getInstance().onCreare(activity);
	}

}
