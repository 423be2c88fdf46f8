package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * myfinance/...: the owner's wallet. The balance is the user row's systemBalance (0 in the seed).
 *
 * Tables (rows are flat JSON objects; user_id is the owner's mobile):
 *   bank         bank_name, bank_no, user_id, time ("yyyy-MM-dd HH:mm:ss")
 *   withdrawals  cashOrder_number ("TX" + Store.newId()), user_id, user_name, bank, debitCard_number,
 *                devices_type, cashAmount, commissionRatio (0.0), applicationTime, accountingTime ("")
 *                withdrawal_state 0 applied / 1 paid out / 2 refused, text (the refusal's reason, "")
 *                (paying out or refusing is the platform's act: tests set it)
 *   recharge     id, user_id, user_name, recharge_amount, recharge_type, recharge_type_name,
 *                recharge_time, ascription (made by the payment platform: tests put them in)
 * A withdrawal needs the right password and enough balance; it takes the amount at once.
 */
class FinanceApi {
	static final String WITHDRAWS_CASH_KEY = "withdrawsCash0key0000000";

	static void register(Map<String, StubServer.Endpoint> api, Store store) {
		api.put("myfinance/getMyFinance", req -> {
			String owner = req.param("user_id");
			List<JSONObject> orders = new ArrayList<>(store.where("order", "user_id", owner));
			Collections.reverse(orders);
			JSONArray list = new JSONArray();
			JSONArray page = Store.page(orders, req);
			for (int i = 0; i < page.length(); i++) {
				JSONObject order = page.getJSONObject(i);
				int state = order.getInt("order_state_id");
				list.put(new JSONObject().put("order_id", order.getString("order_id"))
						.put("goods_name", order.getString("goods_name"))
						.put("transport_money", order.getDouble("order_price"))
						.put("information_fee", order.getDouble("information_fee"))
						.put("order_state_id", state).put("order_state_name", OrderApi.STATES[state]));
			}
			return new JSONObject().put("number", orders.size()).put("finance", new JSONObject()
					.put("bank_number", store.where("bank", "user_id", owner).size())
					.put("systemBalance", store.find("user", "mobile", owner).getDouble("systemBalance"))
					.put("order", list));
		});
		api.put("myfinance/getMyBank", req -> new JSONObject().put("bank",
				new JSONArray(store.where("bank", "user_id", req.param("user_id")))));
		api.put("myfinance/addMyBank", req -> {
			JSONObject in = req.json();
			store.insert("bank", new JSONObject().put("bank_name", in.optString("bank_name"))
					.put("bank_no", in.optString("bank_no")).put("user_id", in.optString("user_id"))
					.put("time", now()));
			return StubServer.result(1, "添加成功");
		});
		api.put("myfinance/deleteMyBank", req -> {
			JSONObject in = req.json();
			boolean removed = store.table("bank").removeIf(row -> row.optString("user_id").equals(in.optString("user_id"))
					&& row.optString("bank_no").equals(in.optString("bank_no")));
			return removed ? StubServer.result(1, "删除成功") : StubServer.result(0, "银行卡不存在");
		});
		api.put("myfinance/withdrawsCash", req -> {
			JSONObject in = req.des3(WITHDRAWS_CASH_KEY);
			JSONObject who = in.getJSONObject("user");
			JSONObject user = store.find("user", "mobile", who.optString("user_id"));
			if (user == null || !user.getString("password").equals(who.optString("password"))) {
				return StubServer.result(0, "密码错误");
			}
			double amount = who.optDouble("systemBalance", 0);
			if (!(amount > 0) || user.getDouble("systemBalance") < amount) {
				return StubServer.result(0, "余额不足");
			}
			user.put("systemBalance", Store.lessToTheCent(user.getDouble("systemBalance"), amount));
			JSONObject card = in.getJSONObject("WithdrawalsRecords");
			store.insert("withdrawals", new JSONObject().put("cashOrder_number", "TX" + store.newId())
					.put("user_id", user.getString("mobile")).put("user_name", user.getString("user_name"))
					.put("bank", card.optString("bank")).put("debitCard_number", card.optString("debitCard_number"))
					.put("devices_type", card.optString("devices_type")).put("cashAmount", amount)
					.put("commissionRatio", 0.0).put("applicationTime", now()).put("accountingTime", "")
					.put("withdrawal_state", 0).put("text", ""));
			return StubServer.result(1, "提现申请已提交");
		});
		api.put("myfinance/getWithdrawalsTitle", req -> new JSONObject().put("withdrawals", newestFirst(store, "withdrawals", req)));
		api.put("myfinance/getRechargeTitle", req -> new JSONObject().put("recharge", newestFirst(store, "recharge", req)));
	}

	private static JSONArray newestFirst(Store store, String table, Req req) {
		List<JSONObject> rows = new ArrayList<>(store.where(table, "user_id", req.param("user_id")));
		Collections.reverse(rows);
		return Store.page(rows, req);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
