package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * vehicle/...: the owners' vehicles (table "vehicle") and the vehicle types (table "vehicle_type"
 * of the seed: vehicle_type_id int, vehicle_type_name).
 *
 * A "vehicle" row, field names as the app sends and parses them:
 * ascription_vip (the owner's mobile), plate_number (one car), vehicle_type_id (int),
 * vehicle_type_name, vehicleLength, loadWeight, loadVolume (double), insurancePolicyNumber,
 * oftenRouteStart, oftenRouteEnd ("省-市"), vehiclePhotoUrl, policyPhotoUrl, transportCardPhotoUrl,
 * drivingLicensePhotoUrl ("" when none), authentication_status (int: 0 waiting, 1 certified: an
 * admin's act in another app, so tests set it), vehicle_state (int: 0 free, 1 busy on an order).
 */
class VehicleApi {

	static void register(Map<String, StubServer.Endpoint> api, Store store) {
		api.put("vehicle/getVehicleType", req -> new JSONObject().put("list",
				new JSONArray(store.table("vehicle_type"))));
		api.put("vehicle/getMyVehicle", req -> new JSONObject().put("list",
				Store.page(store.where("vehicle", "ascription_vip", req.param("mobile")), req)));
		api.put("vehicle/certifiedFree", req -> new JSONObject().put("list", Store.page(OrderApi.free(
				store.where("vehicle", "ascription_vip", req.param("mobile")), "vehicle_state"), req)));
		api.put("vehicle/deleMyVehicle", req -> {
			JSONObject in = req.json();
			List<JSONObject> cars = store.where("vehicle", "ascription_vip", in.optString("ascription_vip"));
			for (JSONObject car : cars) {
				if (car.getString("plate_number").equals(in.optString("plate_number"))) {
					store.table("vehicle").remove(car);
					return StubServer.result(1, "删除成功");
				}
			}
			return StubServer.result(0, "没有这辆车");
		});
		api.put("vehicle/vehicleAuthentication", req -> {
			JSONObject in = req.json();
			JSONObject car = new JSONObject()
					.put("ascription_vip", in.getJSONObject("user").getString("mobile"))
					.put("vehicle_type_id", in.getJSONObject("vehicle_type").getInt("vehicle_type_id"))
					.put("vehicle_type_name", in.optString("vehicle_name"))
					.put("authentication_status", 0).put("vehicle_state", 0);
			for (String field : new String[] { "plate_number", "insurancePolicyNumber",
					"oftenRouteStart", "oftenRouteEnd", "vehiclePhotoUrl", "policyPhotoUrl",
					"transportCardPhotoUrl", "drivingLicensePhotoUrl" }) {
				car.put(field, in.optString(field));
			}
			for (String field : new String[] { "vehicleLength", "loadWeight", "loadVolume" }) {
				car.put(field, in.optDouble(field));
			}
			store.insert("vehicle", car);
			return StubServer.result(1, "提交成功，请等待审核");
		});
		// 车辆定位: the cars and drivers on the owner's orders that are not done (OrderApi), where the
		// driver is (reported by the driver's own app: the driver row's driver_coordinate); the
		// cars report no position of their own.
		api.put("vehicle/getMyVehicleDriverOfOrder", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject order : store.where("order", "user_id", req.param("user_id"))) {
				if (!order.optString("driver_id").isEmpty() && order.getInt("order_state_id") < 9) {
					rows.add(order);
				}
			}
			JSONArray list = new JSONArray();
			JSONArray page = Store.page(rows, req);
			for (int i = 0; i < page.length(); i++) {
				JSONObject order = page.getJSONObject(i);
				JSONObject driver = store.find("driver", "driver_id", order.getString("driver_id"));
				JSONObject row = new JSONObject().put("vehicle_coordinate", "").put("vehiclePhotoUrl",
						store.find("vehicle", "plate_number", order.getString("plate_number")).getString("vehiclePhotoUrl"))
						.put("driver_mobile", driver.getString("mobile"))
						.put("driver_coordinate", driver.optString("driver_coordinate"));
				for (String key : new String[] { "order_id", "start_place", "end_place", "plate_number",
						"vehicle_type_name", "driver_id", "driver_name" }) {
					row.put(key, order.get(key));
				}
				list.put(row);
			}
			return new JSONObject().put("curRecords", rows.size()).put("list", list);
		});
		api.put("vehicle/vehiclePhotoUpload", req -> UserApi.upload(store, req));
		api.put("vehicle/policyPhotoUpload", req -> UserApi.upload(store, req));
	}
}
