package stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * goods/...: shippers' goods (table "goods", from the seed: the shippers' app publishes them). A
 * row is what goods/getGoodsInformation answers (goods_state {goods_state_id 1 open, 2 taken by an
 * order, 3 done, goods_state_name}; user the shipper), plus longitude and latitude of the start
 * place and commission, the information fee a car owner pays to take it.
 */
class GoodsApi {

	static void register(Map<String, StubServer.Endpoint> api, Store store) {
		api.put("goods/getGoodsTitleAndroid", req -> {
			double longitude = Double.parseDouble(req.param("longitude"));
			double latitude = Double.parseDouble(req.param("latitude"));
			String start = req.param2("start_place");
			String end = req.param2("end_place");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject goods : store.table("goods")) {
				if ((start.isEmpty() || start.equals(goods.getString("start_place")))
						&& (end.isEmpty() || end.equals(goods.getString("end_place")))) {
					rows.add(goods);
				}
			}
			sort(rows, req.param("distance"), Comparator.comparingInt(g -> distance(g, longitude, latitude)));
			sort(rows, req.param("offer_price"), Comparator.comparingDouble(g -> g.optDouble("offer_price")));
			JSONArray list = new JSONArray();
			JSONArray page = Store.page(rows, req);
			for (int i = 0; i < page.length(); i++) {
				JSONObject goods = page.getJSONObject(i);
				JSONObject state = goods.getJSONObject("goods_state");
				list.put(new JSONObject().put("goods_id", goods.getString("goods_id"))
						.put("goods_name", goods.getString("goods_name"))
						.put("goods_photo", goods.getString("goods_photo"))
						.put("start_place", goods.getString("start_place"))
						.put("end_place", goods.getString("end_place"))
						.put("offer_price", goods.getDouble("offer_price"))
						.put("distance", distance(goods, longitude, latitude))
						.put("goods_state_name", state.getString("goods_state_name"))
						.put("goods_state", new JSONObject().put("goods_state_id", state.getInt("goods_state_id"))));
			}
			return new JSONObject().put("number", rows.size()).put("goods", list);
		});
		api.put("goods/getGoodsInformation", req -> {
			JSONObject goods = store.find("goods", "goods_id", req.param("goods_id"));
			return new JSONObject().put("commission", goods.getDouble("commission"))
					.put("goods", new JSONArray().put(goods));
		});
	}

	/** "low": ascending, "high": descending, else as they are. */
	private static void sort(List<JSONObject> rows, String order, Comparator<JSONObject> by) {
		if (order.equals("low")) {
			rows.sort(by);
		} else if (order.equals("high")) {
			rows.sort(by.reversed());
		}
	}

	/** Metres from the given point to the goods' start place, on the sphere. */
	private static int distance(JSONObject goods, double longitude, double latitude) {
		double lat1 = Math.toRadians(latitude);
		double lat2 = Math.toRadians(goods.optDouble("latitude"));
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(Math.toRadians(goods.optDouble("longitude") - longitude) / 2), 2);
		return (int) (2 * 6371000 * Math.asin(Math.sqrt(a)));
	}
}
