/*
 * Shows a non-cancelable spinner dialog and closes it again; cancelDialog ignores null.
 */
package cn.obvifen.sdk.baseview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * 等待对话框
 */
public class DialogView {
	public static Dialog showWaitingDialog(Activity activity) {
		return ProgressDialog.show(activity, null, "请稍候...", true);
	}

	public static void cancelDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.cancel();
		}
	}
}
