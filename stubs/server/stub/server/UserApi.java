package stub.server;

import java.util.Map;

import org.json.JSONObject;

/**
 * user/...: the accounts (table "user", one row a mobile number). A row holds the profile the app
 * reads (user_name, mobile, companyAddress, personalSignature, avatarPhoto) and the certification:
 * authentication_status (-1 none, 0 under review, 1 approved: an admin's act in another app),
 * ascription (1 personal, 0 enterprise), idCard, idCard_correctSide, businessRegistrationNo,
 * businessLicencePicUrl.
 */
class UserApi {
	private static final String[] PROFILE = { "authentication_status", "ascription", "user_name",
			"idCard", "idCard_correctSide", "mobile", "companyAddress", "personalSignature",
			"avatarPhoto", "businessRegistrationNo", "businessLicencePicUrl" };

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
		api.put("user/getUserInfo", req -> {
			JSONObject in = req.json();
			JSONObject user = store.find("user", "mobile", in.optString("mobile"));
			if (user == null || !user.getString("password").equals(in.optString("password"))) {
				return StubServer.result(0, "用户信息有误，请重新登录");
			}
			return StubServer.result(1, "查询成功").put("user", new JSONObject(user, PROFILE));
		});
		api.put("user/editUserInfo", req -> {
			JSONObject in = req.json();
			JSONObject user = store.find("user", "mobile", in.optString("mobile"));
			for (String field : new String[] { "user_name", "companyAddress", "personalSignature" }) {
				user.put(field, in.optString(field));
			}
			return StubServer.result(1, "修改成功");
		});
		api.put("user/personAuthentication", req -> certify(store, req.json(), 1,
				"idCard", "idCard_correctSide"));
		api.put("user/enterpriseAuthentication", req -> certify(store, req.json(), 0,
				"businessRegistrationNo", "businessLicencePicUrl"));
		api.put("user/idCardCorrectSideUpload", req -> upload(store, req));
		api.put("user/idCardOppositeSideUplod", req -> upload(store, req));
		api.put("user/BusinessLicenceUplod", req -> upload(store, req));
	}

	/** A certification: under review (0) until an admin approves it. */
	private static JSONObject certify(Store store, JSONObject in, int ascription, String number,
			String picture) throws Exception {
		JSONObject user = store.find("user", "mobile", in.optString("mobile"));
		user.put("user_name", in.optString("user_name")).put(number, in.optString(number))
				.put(picture, in.optString(picture)).put("ascription", ascription)
				.put("authentication_status", 0);
		return StubServer.result(1, "提交成功，请等待审核");
	}

	/** A photo upload: the body is the Base64 text of a JPEG. */
	static JSONObject upload(Store store, Req req) throws Exception {
		return new JSONObject().put("code", 1).put("url", store.saveUpload(req.body));
	}
}
