/*
 * Stand-in for the WeChat Pay SDK's payment request (billing, not rebuilt): the fields the app
 * fills before handing it to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
