/*
 * Receives a result code and text after logout.
 */
package cn.obvifen.sdk;

/**
 * 退出登录回调
 */
public interface LogoutCallback {
	void callback(int resultCode, String desc);
}
