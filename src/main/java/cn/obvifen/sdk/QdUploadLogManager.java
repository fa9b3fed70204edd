/*
 * Sends one log record to a log endpoint on a new background thread. Upload builds the form
 * through ObvifenBaseInfo from an interface's request text, its reply and a type label, then posts
 * it through HttpReq and only logs the answer. QdJudgeManager and RoleStatis call it when
 * QdSdkManager.open_log is "1".
 */
package cn.obvifen.sdk;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;

import com.tencent.tmgp.bztxzrm.utils.Logger;

import java.util.Map;

/**
 * 上传log日志接口
 */
public class QdUploadLogManager {
	public static int qdsdk = 0;
	public static int MSDN = 1;

	final static String reqUrl = "http://192.168.3.78/web/api/log.php";

	private static QdJudgeManager instance;
	private static Dialog dialog;

	private static String TAG = QdUploadLogManager.class.getName();

	/**
	 * Refers only to the latest upload thread, because each Upload call overwrites it.
	 */
	private static Thread thread = null;

	/**
	 * 发送上传log日志请求
	 * 
	 */
	public static void Upload(Context context, String interface_msg, String interface_retmsg, String interface_type) {
		final Map<String, String> params = ObvifenBaseInfo.getInstance()
				.buildUploadLogParams(context,interface_msg,interface_retmsg,interface_type);
		// When the parameters are null nothing is sent, and the caller receives no signal.
		if (params == null) {
			Log.e("Judge", "params is null");
		} else {

			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					String rst = HttpReq.doUploadLogRequest(params);
					Logger.e("judge ret=", rst);
				}

			});

			thread.start();
		}
	}

}
