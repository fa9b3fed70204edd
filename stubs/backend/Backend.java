// Replacement of the SDK's backend (which can't be had here): a small HTTP server on 127.0.0.1 that answers the
// SDK's form posts from the games and switches in a data file (default stubs/backend/backend.properties),
// keeps and prints each request with its answer, and answers web-pay orders unpaid unless a test sets paid.
// Run: java -cp target/classes backend.Backend PORT [DATA_FILE]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tmgp.bztxzrm.utils.Md5;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {
	public final Properties data = new Properties();
	public final List<String> records = new CopyOnWriteArrayList<String>();
	public boolean paid;
	private final Set<String> devices = new HashSet<String>();
	private final HttpServer server;

	public Backend(int port, String file) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new Backend(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/backend/backend.properties");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body = answer(path, params).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	synchronized String answer(String path, Map<String, String> params) {
		String game = params.get("gameid");
		String key = data.getProperty("key." + game);
		String switches = data.getProperty("switch." + game + "." + params.get("chanleid"));
		String answer = result(0, "ok");
		if (path.equals("getStatus.php")) {
			String[] s = switches == null ? null : switches.split(",");
			answer = s == null ? result(1, "unknown game or channel")
					: "{\"code\":0,\"message\":{\"charge_switch\":\"" + s[0] + "\",\"reyun_switch\":\"" + s[1]
							+ "\",\"web_pay\":\"" + s[2] + "\",\"open_log\":\"" + s[3]
							+ "\",\"charge_switch_list\":{\"alipay\":\"" + s[4] + "\",\"weixin\":\"" + s[5] + "\"}}}";
		} else if (path.equals("role.php")) {
			Map<String, String> signed = new HashMap<String, String>(params);
			String ticket = signed.remove("ticket");
			if (key == null || !Md5.buildSign(signed, key).equals(ticket))
				answer = result(2, "sign error");
		} else if (path.equals("activate.php") && !devices.add(game + "/" + params.get("deviceid"))) {
			answer = result(0, "device already activated");
		} else if (path.equals("pay.php")) {
			answer = paid ? result(0, "paid") : result(1, "unpaid");
		}
		String record = path + " " + params + " -> " + answer;
		System.out.println(record);
		records.add(record);
		return answer;
	}

	private static String result(int code, String message) {
		return "{\"code\":" + code + ",\"message\":\"" + message + "\"}";
	}
}
