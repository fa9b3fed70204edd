/*
 * Holds the channel switch flags that QdJudgeManager reads from the server reply and passes to a
 * QdJudgeCallback. QdSdkManager copies the web-pay flag, the log flag and the two payment
 * sub-flags from it into its static fields.
 */
package cn.obvifen.sdk;

/**
 * 渠道总开关查询结果定义
 */
public class QdChannelSwitchResult {
	public String webpay_flags;// 网页支付开关
	public String renyun_flags; //热云统计开关
	public String openlog_flags; //打开日志
	public String charge_flags;  //充值开关
	

	// 充值开关打开时的支付宝、微信开关
	public String web_OneFlag = "";
	public String web_TwoFlag = "";


	/**
	 * Arguments map to the fields in order. QdJudgeManager passes "0" for both sub-flags whenever
	 * charge_switch is not "1".
	 */
	public QdChannelSwitchResult(String webpay_flag,
			String renyun_flag,
			String openlog_flag,String charge_flag,String oneFlag,String twoFlag) {
		this.webpay_flags = webpay_flag;
		this.renyun_flags = renyun_flag;
		this.openlog_flags = openlog_flag;
		this.charge_flags = charge_flag;
		this.web_OneFlag = oneFlag;
		this.web_TwoFlag =  twoFlag;
		
	}

	@Override
	public String toString() {
		return "LoginResult(webpay_flags: " + webpay_flags +
				"  renyun_flags: " + renyun_flags +
				"  openlog_flags: "+openlog_flags +  "  charge_flags: "+charge_flags +
				" web_OneFlag:" + web_OneFlag +  " web_TwoFlag:" + web_TwoFlag+
				 ")";
	}

}
