package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** Mynotes/...: the owner's notes (table "Mynotes": id, user_id, title, content, creat_time, last_updatetime). */
class NotesApi {

	static void register(Map<String, StubServer.Endpoint> api, Store store) {
		api.put("Mynotes/getMynotes", req -> {
			List<JSONObject> notes = new ArrayList<>(store.where("Mynotes", "user_id", req.param2("user_id")));
			Collections.reverse(notes);
			return new JSONObject().put("records", notes.size()).put("Mynotes", Store.page(notes, req));
		});
		api.put("Mynotes/insertMynotes", req -> {
			JSONObject in = req.json();
			store.insert("Mynotes", new JSONObject().put("id", Integer.parseInt(store.newId()))
					.put("user_id", in.getString("user_id")).put("title", in.getString("title"))
					.put("content", in.getString("content")).put("creat_time", in.getString("creat_time"))
					.put("last_updatetime", in.getString("creat_time")));
			return StubServer.result(1, "添加成功");
		});
	}
}
