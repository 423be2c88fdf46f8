package stub.server;

import java.util.Map;

import org.json.JSONObject;

/**
 * pay/...: paying an order's information fee. The balance (the user row's systemBalance, 0 in the
 * seed) pays only with the right password and enough money; WeChat only gets a prepay id (the
 * app's WeChat stand-in never pays). Bodies are DES3 with the keys agreed with the app.
 */
class PayApi {
	static final String PAY_BY_BALANCE_KEY = "payBybalance0key00000000";
	static final String WEIXIN_KEY = "weixinPrepay0key00000000";

	static void register(Map<String, StubServer.Endpoint> api, Store store) {
		api.put("pay/alipay/payBybalance", req -> {
			JSONObject in = req.des3(PAY_BY_BALANCE_KEY);
			JSONObject who = in.getJSONObject("user");
			JSONObject user = store.find("user", "mobile", who.optString("user_id"));
			if (user == null || !user.getString("password").equals(who.optString("password"))) {
				return StubServer.result(0, "密码错误");
			}
			JSONObject order = store.find("order", "order_id", in.getJSONObject("prepay").optString("out_trade_no"));
			if (order == null || !order.getString("user_id").equals(user.getString("mobile"))
					|| order.getInt("order_state_id") != 1) {
				return StubServer.result(0, "订单不存在或已支付");
			}
			double fee = order.getDouble("information_fee");
			if (user.getDouble("systemBalance") < fee) {
				return StubServer.result(0, "余额不足");
			}
			user.put("systemBalance", Store.lessToTheCent(user.getDouble("systemBalance"), fee));
			order.put("order_state_id", 2);
			return StubServer.result(1, "支付成功");
		});
		api.put("pay/weixin/saveprepay", req -> {
			req.des3(WEIXIN_KEY);
			String now = String.valueOf(System.currentTimeMillis() / 1000);
			return StubServer.result(1, "预支付订单已生成").put("entity", "<xml><appid>app</appid>"
					+ "<partnerid>partner</partnerid><prepayid>wx" + store.newId() + "</prepayid>"
					+ "<package>Sign=WXPay</package><noncestr>" + now + "</noncestr><timestamp>" + now
					+ "</timestamp></xml>");
		});
	}
}
