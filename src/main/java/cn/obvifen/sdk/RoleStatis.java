/*
 * Reports role events and YSDK logins to the server on background threads. sendStatis takes the
 * base parameters from ObvifenBaseInfo, adds the action and the five role fields from the Bundle,
 * and adds time and count for payment events. It signs the map with the login key when one is set,
 * then posts it. When QdSdkManager.open_log is "1", the request and reply are also uploaded
 * through QdUploadLogManager. sendLoginMess posts the YSDK login parameters for an openid and only
 * logs the reply.
 */
package cn.obvifen.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;

import com.tencent.tmgp.bztxzrm.utils.Logger;
import com.tencent.tmgp.bztxzrm.utils.Md5;

import java.util.Map;

public class RoleStatis {
	public static String AC_CREATE_ROLE = "create_role";// 创建角色
	public static String AC_ROLE_LEVEL_UP = "role_level_up";// 角色升级
	public static String AC_USER_PAY = "user_pay";// 充值

	public static String SEVER_ID = "severId";// 服务器id
	public static String SEVER_NAME = "severName";// 服务器名称
	public static String ROLE_ID = "roleId";// 角色ID
	public static String ROLE_NAME = "roleName";// 角色昵称
	public static String ROLE_LEVEL = "roleLevel";// 等级
	public static String PAY_COUNT = "count";// 充值count

	/**
	 * Shared by both methods and overwritten on each call, so it refers only to the latest thread.
	 */
	private static Thread thread = null;

	public static void sendStatis(final Context mContext, Bundle bundle, final String action) {
		final Map<String, String> roleParams = ObvifenBaseInfo
				.getInstance().buildRoleStatisParams(mContext);
		// bundle.getString returns null for a missing key, and that null is stored as the value.
		roleParams.put("ac", action);
		roleParams.put(SEVER_ID, bundle.getString(SEVER_ID));
		roleParams.put(SEVER_NAME, bundle.getString(SEVER_NAME));
		roleParams.put(ROLE_ID, bundle.getString(ROLE_ID));
		roleParams.put(ROLE_NAME, bundle.getString(ROLE_NAME));
		roleParams.put(ROLE_LEVEL, bundle.getString(ROLE_LEVEL));

		// Only the user_pay action adds the current time in milliseconds and the count.
		if (AC_USER_PAY.equals(action)) {
			roleParams.put("time", System.currentTimeMillis() + "");
			roleParams.put(PAY_COUNT, bundle.getString(PAY_COUNT));
		}
		// Signing comes after every other put so that the signature covers the complete map;
		// ticket itself is added afterwards.
		if (ObvifenBaseInfo.login_key != null
				&& !"".equals(ObvifenBaseInfo.login_key)) {
			String keysign = Md5.buildSign(roleParams, ObvifenBaseInfo.login_key);
			roleParams.put("ticket", keysign);
		}
		Log.e("sendStatis", "sent mess = " + roleParams.toString());

		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String rst = HttpReq.doRoleStatisRequest(roleParams);
				Log.e("sendStatis", "get mess = " + rst);
				if(rst==null){
					rst="";
				}
				Logger.e("doRoleStatisRequest",rst);
				// open_log starts as "" and is "1" only after the switch query reports logging on.
				if(QdSdkManager.open_log.equals("1")){
					QdUploadLogManager.Upload(mContext,roleParams.toString(),rst,action);
				}
			}
		});
		thread.start();
	}

	public static void sendLoginMess(Context mContext, String openid) {
		// Unlike sendStatis, this request is neither signed here nor uploaded to the log service.
		final Map<String, String> roleParams = ObvifenBaseInfo
				.getInstance().buildYSDKLoginMess(mContext, openid);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String rst = HttpReq.doLoginRequest(roleParams);
				if(rst==null){
					rst="";
				}
				Log.e("sendLoginMess", "sendLoginMess return mess is:" + rst);
			}
		});
		thread.start();
	}
}
