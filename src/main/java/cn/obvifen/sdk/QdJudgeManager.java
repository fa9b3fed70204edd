/*
 * Queries the channel switch settings from the server on a background thread and reports them
 * through a QdJudgeCallback. Judge builds the request map from ObvifenBaseInfo, and a new thread
 * sends it through HttpReq. That thread parses the JSON reply, whose "message" field is itself a
 * JSON string, and wraps the flags in a QdChannelSwitchResult. The callback runs on that worker
 * thread and only when code is 0 and parsing succeeds. When QdSdkManager.open_log is "1", the
 * request and the raw reply are then handed to QdUploadLogManager.
 */
package cn.obvifen.sdk;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;

import com.tencent.tmgp.bztxzrm.utils.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道总开关查询
 */
public class QdJudgeManager {
	public static int qdsdk = 0;
	public static int MSDN = 1;

	private static QdJudgeManager instance;
	private static Dialog dialog;

	/**
	 * Holds only the most recently started request thread, because each Judge call overwrites it.
	 */
	private static Thread thread = null;

	/**
	 * 玩家渠道总开关查询接口
	 * 
	 */
	public static void Judge(final Context context, String uid, final QdJudgeCallback icallback) {
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.buildChannelSwitchParams(context,uid);
		// When no parameters can be built, nothing is sent and the callback is never called.
		if (params == null) {
			Log.e("Judge", "params is null");
		} else {

			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					String rst = HttpReq.doJudgeRequest(params);
					Logger.e("channel switch ret", rst);
					// A null or empty reply skips parsing, so the callback is not invoked for it.
					if (rst != null && !rst.equals("")) {
						try {
							JSONObject json = new JSONObject(rst);
							if (json != null) {
								int code = json.getInt("code");
								String msg = json.getString("message");
								if (code == 0) {
									// "message" carries a nested JSON object encoded as a string,
									// so it is parsed a second time. A message that is not JSON
									// throws JSONException, and the callback is skipped.
									JSONObject msgjson = new JSONObject(msg);
									if (msgjson != null) {
										String charge_switch = msgjson.optString("charge_switch");
										String reyun_switch = msgjson.optString("reyun_switch");
										String web_pay = msgjson.optString("web_pay");
										String open_log = msgjson.optString("open_log");
										QdChannelSwitchResult result = null;
										// Only a charge_switch of "1" leads to parsing
										// charge_switch_list for the alipay and weixin flags;
										// otherwise both become "0". optString returns "" for a
										// missing key, so a missing charge_switch falls into the
										// else branch.
										if(charge_switch!= null && charge_switch.equals("1")){
											String actionmsg = msgjson.optString("charge_switch_list");
											JSONObject actionjson = new JSONObject(actionmsg);
											String oneflag = actionjson.optString("alipay");
											String twoflag = actionjson.optString("weixin");
										    result = new QdChannelSwitchResult(web_pay,
												reyun_switch,
												open_log,charge_switch,oneflag,twoflag);
										}else{
											result = new QdChannelSwitchResult(web_pay,
													reyun_switch,
													open_log,charge_switch,"0","0");
										}
										icallback.callback(code, result);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// A null reply becomes "" so that the log upload always receives a string.
					if(rst==null){
						rst ="";
					}
					// The callback above runs synchronously on this same thread before this check.
					// When it is the one from QdSdkManager.init, open_log has already been updated
					// from this reply. For example, a reply with open_log "1" uploads its own
					// request log here.
					if(QdSdkManager.open_log.equals("1")){
						QdUploadLogManager.Upload(context,params.toString(),rst,"getStatus");
					}
				}

			});

			thread.start();
		}
	}

}
