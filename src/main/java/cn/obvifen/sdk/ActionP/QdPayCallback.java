/*
 * Receives the result that PayActivity reports on the UI thread before it closes.
 */
package cn.obvifen.sdk.ActionP;

import cn.obvifen.sdk.ActionP.entity.PayCallbackInfo;

/**
 * 网页支付结果回调
 */
public interface QdPayCallback {
	void onPayFinish(PayCallbackInfo callback);
}
