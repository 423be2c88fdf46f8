/*
 * Stand-in for the WeChat Pay SDK's factory (billing, not rebuilt). There is no WeChat here: the
 * API it gives registers nothing and sends no request, so nothing is ever paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(PayReq req) {
				// Always false here; the SDK's gives true when sent.
				return false;
			}
		};
	}
}
