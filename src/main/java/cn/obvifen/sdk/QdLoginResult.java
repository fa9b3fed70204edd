/*
 * Carries a login result in one of two shapes. The four-argument constructor fills the account
 * fields (user id, name, token, time). The six-argument constructor fills the YSDK fields and
 * leaves the other set null, with platform 0. toString prints only the account fields.
 */
package cn.obvifen.sdk;

public class QdLoginResult {
	public String userId;
	public String userName;
	public String token;

	public String time;

	// for qd ysdk
	public String openId;
	public String pf;
	public String pfKey;
	public int platform;
	public String accessToken;
	public String payToken;

	public QdLoginResult(String userId, String userName, String token, String time) {
		this.userId = userId;
		this.userName = userName;
		this.time = time;
		this.token = token;
	}

	/**
	 * Used for YSDK logins; userId, userName, token and time stay null in this shape.
	 */
	public QdLoginResult(String openId, String pf, String pfKey, int platform, String accessToken, String payToken) {
		this.openId = openId;
		this.pf = pf;
		this.pfKey = pfKey;
		this.platform = platform;
		this.accessToken = accessToken;
		this.payToken = payToken;
	}

	@Override
	public String toString() {
		return "LoginResult(userid: " + userId + "  username: " + userName + "  token: " + token + "  time: " + time
				+ ")";
	}

}
