package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The server's data: tables of JSON rows, started from seed.json, and the uploaded files. */
public class Store {
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private int nextId;

	public Store() {
		reset();
	}

	/** Back to the seed. */
	public synchronized void reset() {
		tables.clear();
		files.clear();
		nextId = 1000;
		try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (Iterator<String> it = seed.keys(); it.hasNext();) {
				String name = it.next();
				JSONArray rows = seed.getJSONArray(name);
				for (int i = 0; i < rows.length(); i++) {
					table(name).add(rows.getJSONObject(i));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
	}

	public synchronized List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public synchronized JSONObject insert(String table, JSONObject row) {
		table(table).add(row);
		return row;
	}

	/** The first row whose field equals value (compared as text), or null. */
	public synchronized JSONObject find(String table, String field, Object value) {
		for (JSONObject row : table(table)) {
			if (String.valueOf(value).equals(row.optString(field))) {
				return row;
			}
		}
		return null;
	}

	public synchronized List<JSONObject> where(String table, String field, Object value) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : table(table)) {
			if (String.valueOf(value).equals(row.optString(field))) {
				rows.add(row);
			}
		}
		return rows;
	}

	public synchronized String newId() {
		return String.valueOf(++nextId);
	}

	/** Stores an upload (the Base64 text of a JPEG) and gives its path as the app receives it. */
	public synchronized String saveUpload(String base64) {
		String name = "upload/" + newId() + ".jpg";
		files.put(name, Base64.getMimeDecoder().decode(base64.trim()));
		return name.replace('/', '\\');
	}

	/** An uploaded file, or a placeholder picture of the seed, or null. */
	public synchronized byte[] file(String name) throws IOException {
		if (files.containsKey(name)) {
			return files.get(name);
		}
		try (InputStream in = Store.class.getResourceAsStream("/" + name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	/** The page the app asks for: count is the page index from 0, pagenumber the page size. */
	public static JSONArray page(List<JSONObject> rows, Req req) {
		int size = req.intParam("pagenumber", 10);
		int from = req.intParam("count", 0) * size;
		JSONArray page = new JSONArray();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			page.put(rows.get(i));
		}
		return page;
	}

	/** A balance less an amount, to the cent as money is kept. */
	public static double lessToTheCent(double balance, double amount) {
		return BigDecimal.valueOf(balance).subtract(BigDecimal.valueOf(amount)).setScale(2, RoundingMode.HALF_UP)
				.doubleValue();
	}
}
