package stub.server;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** advertisement/..., news/..., message/...: what the platform publishes (from the seed). */
class NewsApi {

	static void register(Map<String, StubServer.Endpoint> api, Store store) {
		api.put("advertisement/getAdvertisementTitle", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject ad : store.where("advertisement", "range_id", req.param("range_id"))) {
				list.put(new JSONObject().put("advertisement_id", ad.getString("advertisement_id"))
						.put("advertisement_front_picture", ad.getString("advertisement_front_picture")));
			}
			return new JSONObject().put("advertisement", list);
		});
		api.put("advertisement/getAdvertisementInformation", req -> new JSONObject().put(
				"advertisement", store.find("advertisement", "advertisement_id", req.param("advertisement_id"))));
		api.put("news/getNewsTitle", req -> {
			JSONArray list = new JSONArray();
			JSONArray page = Store.page(store.table("news"), req);
			for (int i = 0; i < page.length(); i++) {
				JSONObject news = page.getJSONObject(i);
				list.put(new JSONObject().put("news_id", news.getString("news_id"))
						.put("news_title", news.getString("news_title"))
						.put("news_release_time", news.getString("news_release_time")));
			}
			return new JSONObject().put("number", store.table("news").size()).put("news", list);
		});
		api.put("news/getNewsInformation", req -> {
			JSONObject news = store.find("news", "news_id", req.param("news_id"));
			return new JSONObject().put("newsInformation", new JSONArray().put(new JSONObject()
					.put("news_title", news.getString("news_title"))
					.put("news_release_time", news.getString("news_release_time"))
					.put("news_information", news.getString("news_information"))
					.put("news_author", new JSONObject().put("news_author", news.getString("news_author")))));
		});
		api.put("message/getMessage", req -> new JSONObject().put("message",
				Store.page(store.table("message"), req)));
		api.put("message/getMessageInformation", req -> new JSONObject().put("information",
				store.find("message", "message_id", req.param("message_id")).getString("information")));
	}
}
