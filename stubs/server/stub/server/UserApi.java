package stub.server;

import java.util.Map;

import org.json.JSONObject;

/** user/...: the accounts (table "user", one row a mobile number). */
class UserApi {

	static void register(Map<String, StubServer.Endpoint> api, Store store) {
		api.put("user/login", req -> {
			JSONObject in = req.json();
			JSONObject user = store.find("user", "mobile", in.optString("mobile"));
			if (user == null || !user.getString("password").equals(in.optString("password"))) {
				return StubServer.result(0, "手机号或密码错误");
			}
			return StubServer.result(1, "登录成功").put("user",
					new JSONObject().put("user_name", user.getString("user_name"))
							.put("mobile", user.getString("mobile")));
		});
	}
}
