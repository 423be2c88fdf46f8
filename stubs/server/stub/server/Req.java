package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

/** One request: its query parameters (decoded once) and its body. */
public class Req {
	private final Map<String, String> params = new HashMap<>();
	public final String body;

	Req(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				params.put(key, value);
			}
		}
		body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A query parameter, "" when absent. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	/** A parameter that the app encodes twice. */
	public String param2(String name) throws IOException {
		return URLDecoder.decode(param(name), "UTF-8");
	}

	public int intParam(String name, int otherwise) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	public JSONObject json() throws Exception {
		return new JSONObject(body);
	}

	/** The body {"encrypValue": ...}, decrypted with the key agreed with the app. */
	public JSONObject des3(String key) throws Exception {
		String cipherText = json().getString("encrypValue");
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("desede").generateSecret(
						new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))),
				new IvParameterSpec("01234567".getBytes(StandardCharsets.UTF_8)));
		byte[] plain = cipher.doFinal(java.util.Base64.getMimeDecoder().decode(cipherText));
		return new JSONObject(new String(plain, StandardCharsets.UTF_8));
	}
}
