/*
 * Stand-in for the platform's backend (not available): a small in-memory HTTP server that does
 * the work of the endpoints this app calls. It answers /<any context>/app/<path>, serves stored
 * uploads under /<any context>/upload/<name>, and starts from seed.json (data made by other apps:
 * the account, shippers' goods, news, messages, ads, vehicle types).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StubServer {
	/** One call of the app: the request in, the JSON answer out. */
	public interface Endpoint {
		Object handle(Req req) throws Exception;
	}

	public final Store store = new Store();
	private final Map<String, Endpoint> api = new HashMap<>();
	private final HttpServer http;

	public StubServer(int port) throws IOException {
		UserApi.register(api, store);
		NewsApi.register(api, store);
		NotesApi.register(api, store);
		VehicleApi.register(api, store);
		DriverApi.register(api, store);
		GoodsApi.register(api, store);
		OrderApi.register(api, store);
		PayApi.register(api, store);
		FinanceApi.register(api, store);
		DepartsApi.register(api, store);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	/** The base address the app is given as server.url. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/server";
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int app = path.indexOf("/app/");
		int upload = path.indexOf("/upload/");
		byte[] body;
		String type = "application/json;charset=utf-8";
		int status = 200;
		try {
			if (app >= 0) {
				Endpoint endpoint = api.get(path.substring(app + 5));
				if (endpoint == null) {
					status = 404;
					body = ("no such call: " + path).getBytes(StandardCharsets.UTF_8);
				} else {
					Req req = new Req(ex);
					Object answer;
					synchronized (store) {
						answer = endpoint.handle(req);
					}
					body = answer.toString().getBytes(StandardCharsets.UTF_8);
				}
			} else if (upload >= 0 && store.file(path.substring(upload + 1)) != null) {
				body = store.file(path.substring(upload + 1));
				type = path.endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				status = 404;
				body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** {"code":code,"msg":msg}, the answer of every call that changes something. */
	static JSONObject result(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer server = new StubServer(port);
		System.out.println("stub server at " + server.url());
	}
}
