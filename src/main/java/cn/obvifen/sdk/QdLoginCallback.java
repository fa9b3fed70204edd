/*
 * YsdkManager passes a failed login's YSDK flag here with a null result.
 */
package cn.obvifen.sdk;

/**
 * 登录回调：0 成功，-2 用户退出登录模块
 */
public interface QdLoginCallback {
	void callback(int resultCode, String resultDescription, QdLoginResult loginResult);
}
