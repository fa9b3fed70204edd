/*
 * Keeps the game's ids from init in a process-wide singleton and builds the form maps that HttpReq
 * posts. Every builder starts from the same four base fields: game, channel under the form name
 * "chanleid", app, and the device's Android ID. Each builder then adds its own fields and returns
 * a fresh mutable HashMap. The login key is public and static, so it can be replaced without init,
 * as the tests do. init must run first. Before it, the base fields are null and HttpReq drops
 * them, and only the channel-switch builder checks for that.
 */
package cn.obvifen.sdk.entity;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏基础信息，及各后台请求的参数
 */
public class ObvifenBaseInfo {
	private static ObvifenBaseInfo instance;
	public static String login_key;

	private String gameid;
	private String channelid;
	private String appid;
	private String gamename;
	private String ticket;

	public static synchronized ObvifenBaseInfo getInstance() {
		if (instance == null)
			instance = new ObvifenBaseInfo();
		return instance;
	}

	public void init(Context context, String gameid, String channelid,
			String loginkey, String appid, String gamename, String ticket) {
		this.gameid = gameid;
		this.channelid = channelid;
		login_key = loginkey;
		this.appid = appid;
		this.gamename = gamename;
		this.ticket = ticket;
	}

	private Map<String, String> buildBaseParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gameid", gameid);
		// The backend reads the channel under exactly this form name.
		params.put("chanleid", channelid);
		params.put("appid", appid);
		// ANDROID_ID is read on every call, so each request carries the device id.
		params.put("deviceid", Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID));
		return params;
	}

	/** 未初始化时返回null */
	public Map<String, String> buildChannelSwitchParams(Context context, String uid) {
		if (gameid == null)
			return null;
		Map<String, String> params = buildBaseParams(context);
		params.put("uid", uid);
		return params;
	}

	public Map<String, String> buildUploadLogParams(Context context, String interface_msg,
			String interface_retmsg, String interface_type) {
		Map<String, String> params = buildBaseParams(context);
		params.put("interface_msg", interface_msg);
		params.put("interface_retmsg", interface_retmsg);
		params.put("interface_type", interface_type);
		return params;
	}

	public Map<String, String> buildRoleStatisParams(Context context) {
		return buildBaseParams(context);
	}

	public Map<String, String> buildYSDKLoginMess(Context context, String openid) {
		Map<String, String> params = buildBaseParams(context);
		params.put("openid", openid);
		return params;
	}

	public Map<String, String> buildAdsActivateParams(Context context) {
		return buildBaseParams(context);
	}

	public Map<String, String> buildPayParams(Context context, String gamename, int money,
			String item_desc, String ext, String paytype) {
		Map<String, String> params = buildBaseParams(context);
		params.put("gamename", gamename);
		params.put("money", money + "");
		params.put("item_desc", item_desc);
		params.put("ext", ext);
		params.put("paytype", paytype);
		return params;
	}
}
