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
 * order/...: the car owner's orders (table "order").
 *
 * An order row (one JSON object, flat):
 *   order_id        Store.newId()
 *   ordertype       "1" 货单: the owner took a shipper's goods (order/saveOrder);
 *                   "2" 车单: a shipper booked the owner's departure (the shippers' app makes it)
 *   order_state_id  1 pay the information fee, 2 wait for the shipper to pay the freight, 3 assign a
 *                   driver, 4 wait for the shipper, 5 confirm pickup, 6 confirm transport done,
 *                   7 confirm delivery, 8 wait for the shipper, 9 done (names: STATES);
 *                   orderstate "1" 交易中 is 1-4, "2" 托运中 5-8, "3" 已完成 9
 *   user_id, user_name            the owner (user_id is the owner's mobile)
 *   goods_id (货单) | depart_id (车单)  what the order is on
 *   goods_user_id, goods_user_name the shipper
 *   goods_name, photo, goods_weight, goods_volume, order_price (freight),
 *   start_place, start_place_information, end_place, end_place_information ("省-市" and details),
 *   contact_person, telephone      the shipper's contact
 *   depart_contact_person, depart_telephone  the owner's contact for this order
 *   plate_number, vehicle_type_name, driver_weight, driver_volume  the car (its load)
 *   driver_id, driver_name         the driver ("" until one is assigned)
 *   information_fee                the fee the owner pays (the goods' commission)
 *   order_time                     "yyyy-MM-dd HH:mm:ss"
 *   order_photo                    ["upload\\N.jpg", ...] the owner's photos, at most 2 (those sent
 *                                  with the last move, order/updateOrderState)
 *
 * Cars (table "vehicle", VehicleApi) and drivers (table "driver", DriverApi) taken by an order
 * must be the owner's (ascription_vip), certified and free; the order makes them busy
 * (vehicle_state, driver_state 1). The owner moves an order 1 to 2 by paying (PayApi), 3 to 4 by
 * assigning a driver and 5 to 6 to 7 to 8 with photos (order/updateOrderState); the shipper's moves
 * (2 to 3, 4 to 5, 8 to 9) are other apps' work.
 */
class OrderApi {
	static final String[] STATES = { "", "待支付信息费", "等待货主支付运费", "待指派司机", "等待货主确认交货",
			"待提货", "运输中", "待交货", "等待货主确认收货", "交易完成" };

	static void register(Map<String, StubServer.Endpoint> api, Store store) {
		api.put("order/saveOrder", req -> {
			JSONObject in = req.json();
			String owner = in.getJSONObject("user").getString("user_id");
			JSONObject goods = store.find("goods", "goods_id", in.getJSONObject("goods").optString("goods_id"));
			JSONObject car = store.find("vehicle", "plate_number", in.getJSONObject("vehicle").optString("plate_number"));
			JSONObject driver = store.find("driver", "driver_id", in.getJSONObject("driver").optString("driver_id"));
			if (goods == null || goods.getJSONObject("goods_state").getInt("goods_state_id") != 1) {
				return StubServer.result(0, "该单已被接");
			}
			if (car == null || !owner.equals(car.optString("ascription_vip")) || free(List.of(car), "vehicle_state").isEmpty()) {
				return StubServer.result(0, "车辆不可用");
			}
			if (driver == null || !owner.equals(driver.optString("ascription_vip")) || free(List.of(driver), "driver_state").isEmpty()) {
				return StubServer.result(0, "司机不可用");
			}
			JSONObject user = store.find("user", "mobile", owner);
			JSONObject shipper = goods.getJSONObject("user");
			JSONObject order = new JSONObject().put("order_id", store.newId()).put("ordertype", "1")
					.put("order_state_id", 1).put("user_id", owner).put("user_name", user.getString("user_name"))
					.put("goods_id", goods.getString("goods_id")).put("goods_user_id", shipper.getString("user_id"))
					.put("goods_user_name", shipper.getString("user_name"));
			for (String key : new String[] { "goods_name", "goods_weight", "goods_volume", "start_place",
					"start_place_information", "end_place", "end_place_information", "contact_person", "telephone" }) {
				order.put(key, goods.get(key));
			}
			order.put("photo", goods.getString("goods_photo")).put("order_price", goods.getDouble("offer_price"))
					.put("depart_contact_person", in.optString("depart_contact_person"))
					.put("depart_telephone", in.optString("depart_telephone"))
					.put("plate_number", car.getString("plate_number"))
					.put("vehicle_type_name", car.getString("vehicle_type_name"))
					.put("driver_weight", car.getDouble("loadWeight")).put("driver_volume", car.getDouble("loadVolume"))
					.put("driver_id", driver.getString("driver_id")).put("driver_name", driver.getString("driver_name"))
					.put("information_fee", goods.getDouble("commission"))
					.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("order_photo", new JSONArray());
			store.insert("order", order);
			goods.put("goods_state", new JSONObject().put("goods_state_id", 2).put("goods_state_name", "已委派"));
			car.put("vehicle_state", 1);
			driver.put("driver_state", 1);
			return StubServer.result(1, "下单成功").put("order_id", order.getString("order_id"));
		});
		api.put("order/getOrderTitle", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject order : store.where("order", "user_id", req.param("user_id"))) {
				int state = order.getInt("order_state_id");
				String group = state <= 4 ? "1" : state <= 8 ? "2" : "3";
				if (order.getString("ordertype").equals(req.param("ordertype")) && group.equals(req.param("orderstate"))) {
					rows.add(order);
				}
			}
			Collections.reverse(rows);
			JSONArray list = new JSONArray();
			JSONArray page = Store.page(rows, req);
			for (int i = 0; i < page.length(); i++) {
				JSONObject order = page.getJSONObject(i);
				JSONObject row = new JSONObject();
				for (String key : new String[] { "order_id", "photo", "start_place", "start_place_information",
						"end_place", "end_place_information", "order_time", "plate_number", "vehicle_type_name" }) {
					row.put(key, order.get(key));
				}
				list.put(row.put("order_weight", order.getDouble("goods_weight"))
						.put("order_volume", order.getDouble("goods_volume"))
						.put("order_state", new JSONObject().put("order_state_id", order.getInt("order_state_id")))
						.put("user", new JSONObject().put("user_name", order.getString("goods_user_name"))
								.put("user_id", order.getString("goods_user_id"))));
			}
			return new JSONObject().put("number", rows.size()).put("order", list);
		});
		api.put("order/uploadImg", req -> UserApi.upload(store, req));
		api.put("order/updateOrderState", req -> move(store, req));
		api.put("order/getOrderInformation", req -> {
			JSONObject order = new JSONObject(store.find("order", "order_id", req.param("order_id")).toString());
			int state = order.getInt("order_state_id");
			JSONArray photos = new JSONArray();
			for (int i = 0; i < order.getJSONArray("order_photo").length(); i++) {
				photos.put(new JSONObject().put("order_Photo", order.getJSONArray("order_photo").getString(i)));
			}
			return new JSONObject().put("order", order.put("order_photo", photos)
					.put("order_state", new JSONObject().put("order_state_id", state).put("order_state_name", STATES[state]))
					.put("user", new JSONObject().put("user_name", order.getString("user_name"))
							.put("user_id", order.getString("user_id")))
					.put("driver_user_name", order.getString("driver_name")));
		});
	}

	/** The owner's own moves: 3 to 4 with a free certified driver of the owner's, 5 to 6 to 7 to 8 with photos. */
	private static JSONObject move(Store store, Req req) throws Exception {
		JSONObject in = req.json();
		String owner = in.getJSONObject("user").getString("user_id");
		JSONObject order = store.find("order", "order_id", in.optString("order_id"));
		if (order == null || !owner.equals(order.getString("user_id"))) {
			return StubServer.result(0, "订单不存在");
		}
		int state = order.getInt("order_state_id");
		if (state == 3) {
			JSONObject pick = in.optJSONObject("driver");
			JSONObject driver = pick == null ? null : store.find("driver", "driver_id", pick.optString("driver_id"));
			if (driver == null || !owner.equals(driver.optString("ascription_vip")) || free(List.of(driver), "driver_state").isEmpty()) {
				return StubServer.result(0, "司机不可用");
			}
			order.put("driver_id", driver.getString("driver_id")).put("driver_name", driver.getString("driver_name"));
			driver.put("driver_state", 1);
		} else if (state >= 5 && state <= 7) {
			if (in.optString("order_photo").isEmpty()) {
				return StubServer.result(0, "请上传晒单图片");
			}
			order.put("order_photo", new JSONArray(in.getString("order_photo").split(",")));
		} else {
			return StubServer.result(0, "订单" + STATES[state] + "，不能提交");
		}
		order.put("order_state_id", state + 1);
		return StubServer.result(1, "提交成功，" + STATES[state + 1]);
	}

	/** The certified cars or drivers that are on no order (state 0 in the given field). */
	static List<JSONObject> free(List<JSONObject> rows, String state) {
		List<JSONObject> free = new ArrayList<>();
		for (JSONObject row : rows) {
			if (row.optInt("authentication_status") == 1 && row.optInt(state) == 0) {
				free.add(row);
			}
		}
		return free;
	}
}
