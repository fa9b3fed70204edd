/*
 * Receives the result code and parsed switches of a channel-switch query.
 */
package cn.obvifen.sdk;

/**
 * 渠道总开关查询回调
 */
public interface QdJudgeCallback {
	void callback(int resultCode, QdChannelSwitchResult result);
}
