package stub.server;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * departs/...: the departures the owners publish (table "depart"): a car going from one city to
 * another on a day, offered to shippers.
 *
 * A "depart" row, field names as the app sends and parses them:
 * depart_id (Store.newId()), user_id, user_name (the owner; user_id is the mobile), plate_number,
 * vehicle_type_id (int), vehicle_type_name, depart_weight, depart_volume, depart_price (double),
 * start_time_str, validity_period_str ("yyyy-MM-dd HH:mm:ss"), start_place, end_place ("省-市"),
 * contact_person, telephone, driver_photo (the upload, "" when none), invoice_state (int: 1 yes,
 * 0 no), depart_state_id (int: 1 published, 2 booked: a shipper's booking in another app, which
 * also makes the 车单 order (OrderApi), so tests set it).
 */
class DepartsApi {
	private static final String[] STATES = { "", "未预订", "已预订" };
	private static final String[] FIELDS = { "plate_number", "depart_weight", "depart_volume",
			"depart_price", "start_time_str", "validity_period_str", "start_place", "end_place",
			"contact_person", "telephone", "driver_photo", "invoice_state" };

	static void register(Map<String, StubServer.Endpoint> api, Store store) {
		api.put("departs/saveDeparts", req -> {
			JSONObject in = req.json();
			JSONObject row = new JSONObject().put("depart_id", store.newId())
					.put("user_id", in.getJSONObject("user").getString("user_id"))
					.put("user_name", in.getJSONObject("user").optString("user_name"))
					.put("driver_photo", "").put("depart_state_id", 1);
			store.insert("depart", fill(store, row, in));
			return StubServer.result(1, "发布成功");
		});
		api.put("departs/updateDeparts", req -> {
			JSONObject in = req.json();
			fill(store, store.find("depart", "depart_id", in.getString("depart_id")), in);
			return StubServer.result(1, "修改成功");
		});
		api.put("departs/deleteDeparts", req -> store.table("depart").remove(
				store.find("depart", "depart_id", req.json().optString("depart_id")))
						? StubServer.result(1, "删除成功") : StubServer.result(0, "没有这个车单"));
		api.put("departs/getDepartsTitleAndroid", req -> {
			List<JSONObject> rows = store.where("depart", "user_id", req.param("user_id"));
			JSONArray list = new JSONArray();
			JSONArray page = Store.page(rows, req);
			for (int i = 0; i < page.length(); i++) {
				JSONObject depart = page.getJSONObject(i);
				JSONObject row = new JSONObject().put("departs_state", state(depart));
				for (String key : new String[] { "depart_id", "start_place", "end_place", "vehicle_type_name",
						"start_time_str", "driver_photo", "plate_number" }) {
					row.put(key, depart.get(key));
				}
				list.put(row);
			}
			return new JSONObject().put("number", rows.size()).put("departs", list);
		});
		api.put("departs/getDepartsInformation", req -> {
			JSONObject depart = new JSONObject(store.find("depart", "depart_id", req.param("depart_id")).toString());
			depart.put("state", state(depart)).put("vehicle_type", new JSONObject()
					.put("vehicle_type_id", depart.getInt("vehicle_type_id"))
					.put("vehicle_type_name", depart.getString("vehicle_type_name")));
			return new JSONObject().put("departs", new JSONArray().put(depart));
		});
		api.put("departs/uploadImg", req -> UserApi.upload(store, req));
	}

	/** The row given the fields the app sent (driver_photo only when a new photo was sent). */
	private static JSONObject fill(Store store, JSONObject row, JSONObject in) throws Exception {
		for (String key : FIELDS) {
			if (in.has(key)) {
				row.put(key, in.get(key));
			}
		}
		int type = in.getJSONObject("vehicle_type").optInt("vehicle_type_id");
		JSONObject name = store.find("vehicle_type", "vehicle_type_id", type);
		return row.put("vehicle_type_id", type).put("vehicle_type_name",
				name == null ? "" : name.getString("vehicle_type_name"));
	}

	private static JSONObject state(JSONObject depart) throws Exception {
		int state = depart.getInt("depart_state_id");
		return new JSONObject().put("depart_state_id", state).put("depart_state_name", STATES[state]);
	}
}
