package stub.server;

import java.util.Map;

import org.json.JSONObject;

/**
 * driver/...: the owners' drivers (table "driver").
 *
 * A "driver" row, field names as the app sends and parses them:
 * driver_id (text), ascription_vip (the owner's mobile), driver_name, mobile (the driver's own),
 * idCard, qualificationCertificate, drivingLicense, idCard_correctSide, idCard_oppositeSide,
 * qualificationCertificate_correctSide, qualificationCertificate_oppositeSide,
 * drivingLicense_correctSide, drivingLicense_oppositeSide (photo paths, "" when none),
 * authentication_status (int: 0 waiting, 1 certified: an admin's act in another app, so tests set
 * it), driver_state (int: 0 free, 1 busy on an order), driver_coordinate (where the driver is,
 * as the driver's own app reports it: "lng,lat" and one closing character, e.g.
 * "118.7969,32.0603;"; absent or "" until it reports: tests set it).
 */
class DriverApi {
	private static final String[] FIELDS = { "driver_name", "mobile", "idCard",
			"qualificationCertificate", "drivingLicense", "idCard_correctSide", "idCard_oppositeSide",
			"qualificationCertificate_correctSide", "qualificationCertificate_oppositeSide",
			"drivingLicense_correctSide", "drivingLicense_oppositeSide" };

	static void register(Map<String, StubServer.Endpoint> api, Store store) {
		api.put("driver/getMydriver", req -> new JSONObject().put("list",
				Store.page(store.where("driver", "ascription_vip", req.param("mobile")), req)));
		api.put("driver/getMydriverIsFreeAndAuth", req -> new JSONObject().put("list", Store.page(OrderApi.free(
				store.where("driver", "ascription_vip", req.param("mobile")), "driver_state"), req)));
		api.put("driver/driverAuthentication", req -> {
			JSONObject in = req.json();
			JSONObject driver = new JSONObject().put("driver_id", store.newId())
					.put("ascription_vip", in.getJSONObject("user").getString("mobile"))
					.put("authentication_status", 0).put("driver_state", 0);
			for (String field : FIELDS) {
				driver.put(field, in.optString(field));
			}
			store.insert("driver", driver);
			return StubServer.result(1, "提交成功，请等待审核");
		});
		for (String upload : new String[] { "qualiCertificateCorrectSideUpload",
				"qualiCertificateOppositeSideUplod", "drivingLicenseCorrectSideUpload",
				"drivingLicenseOppositeSideUpload" }) {
			api.put("driver/" + upload, req -> UserApi.upload(store, req));
		}
	}
}
