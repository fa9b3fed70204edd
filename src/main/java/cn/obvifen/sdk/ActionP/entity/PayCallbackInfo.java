/*
 * Holds a web-pay result. PayActivity uses -1 for Back and -3 for an unreadable answer, and
 * otherwise passes the backend's code.
 */
package cn.obvifen.sdk.ActionP.entity;

/**
 * 网页支付结果：code 0 已支付，-1 取消，其它为未支付或失败
 */
public class PayCallbackInfo {
	public int code;
	public String message;
	public int money;

	public PayCallbackInfo(int code, String message, int money) {
		this.code = code;
		this.message = message;
		this.money = money;
	}

	@Override
	public String toString() {
		return "PayCallbackInfo(code: " + code + "  message: " + message + "  money: " + money + ")";
	}
}
