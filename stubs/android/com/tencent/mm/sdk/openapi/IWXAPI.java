/*
 * Stand-in for the WeChat Pay SDK's API (billing, not rebuilt): the two calls the app makes.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands the request to WeChat; false when it was not sent. */
	boolean sendReq(PayReq req);
}
