// Stand-in for the app's own server, which can't be had here: a small program on the JDK's HTTP
// server answering the endpoints of com.meltavex.stage.guozhongbao.http.Url from a data file of
// users (see users.json). Replies have the app's shape {"code":0,"msg":"…","data":…}; code 0 is
// success. Agreement pay is billing: it answers unpaid unless a test's own call sets it paid.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer {
	private final HttpServer http;
	private final JSONObject users = new JSONObject();
	private final SecureRandom random = new SecureRandom();
	private final AtomicInteger sequence = new AtomicInteger();
	/** trade_no → uid */
	private final Map<String, String> trades = new ConcurrentHashMap<String, String>();
	/** trade_no → SMS code */
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private final List<String> pushClients = new CopyOnWriteArrayList<String>();
	private volatile boolean paid;

	/** Listens on the loopback address; port 0 takes a free one. */
	public AppServer(int port, String dataFile) throws IOException, JSONException {
		JSONArray list = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
				.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			users.put(list.getJSONObject(i).getString("uid"), list.getJSONObject(i));
		}
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
		http.start();
		System.out.println("server on http://localhost:" + port() + "/ with " + users.length() + " users");
	}

	public static void main(String[] args) throws Exception {
		new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099,
				args.length > 1 ? args[1] : "stubs/server/users.json");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Billing: only a test's own call makes agreement pay succeed. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** The device ids reported through push/client, in order. */
	public List<String> pushClients() {
		return pushClients;
	}

	/** The SMS code last sent for a trade (the real one goes to the user's phone). */
	public String smsCode(String tradeNo) {
		return smsCodes.get(tradeNo);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String reply;
		try {
			reply = answer(exchange).toString();
		} catch (JSONException e) {
			reply = "{\"code\":500,\"msg\":\"服务器错误\"}";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String method = exchange.getRequestMethod();
		byte[] body = read(exchange.getRequestBody());
		System.out.println(method + " /" + path);
		if (method.equals("POST") && path.equals("upload")) {
			String id = "f" + sequence.incrementAndGet();
			uploads.put(id, body);
			return ok(new JSONObject().put("id", id).put("size", body.length));
		}
		Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
		p.putAll(form(new String(body, StandardCharsets.UTF_8)));
		if (method.equals("DELETE") && path.startsWith("upload/")) {
			JSONObject user = user(exchange.getRequestHeaders().getFirst("uid"), exchange.getRequestHeaders().getFirst("token"));
			if (user == null)
				return error(401, "用户验证失败");
			return uploads.remove(path.substring("upload/".length())) != null ? ok(null) : error(404, "文件不存在");
		}
		if (path.equals("push/client")) {
			if (!users.has(p.getOrDefault("uid", "")))
				return error(401, "用户不存在");
			pushClients.add(p.get("appid"));
			System.out.println("push client " + p.get("appid") + " of uid " + p.get("uid"));
			return ok(null);
		}
		JSONObject user = user(p.get("uid"), p.get("token"));
		if (user == null)
			return error(401, "用户验证失败");
		switch (path) {
			case "user/info":
				return ok(user.getJSONObject("profile"));
			case "pay/cards":
				return ok(user.getJSONArray("cards"));
			case "pay/task":
			case "pay/upay_no":
				String tradeNo = "T" + System.currentTimeMillis() + sequence.incrementAndGet();
				trades.put(tradeNo, p.get("uid"));
				return ok(new JSONObject().put("trade_no", tradeNo));
			case "pay/sms":
				if (!p.get("uid").equals(trades.get(p.get("trade_no"))))
					return error(404, "交易不存在");
				String code = String.format("%06d", random.nextInt(1000000));
				smsCodes.put(p.get("trade_no"), code);
				System.out.println("SMS code for " + p.get("trade_no") + ": " + code);
				return ok(null);
			case "pay/agreement":
				String sent = smsCodes.get(p.getOrDefault("trade_no", ""));
				if (sent == null || !sent.equals(p.get("verify_code")))
					return error(3, "验证码错误");
				if (!paid)
					return error(4, "支付未完成");
				smsCodes.remove(p.get("trade_no"));
				return ok(new JSONObject().put("trade_no", p.get("trade_no")));
			default:
				return error(404, "接口不存在");
		}
	}

	private JSONObject user(String uid, String token) throws JSONException {
		JSONObject user = uid == null ? null : users.optJSONObject(uid);
		return user != null && user.getString("token").equals(token) ? user : null;
	}

	private static JSONObject ok(Object data) throws JSONException {
		JSONObject reply = new JSONObject().put("code", 0).put("msg", "成功");
		return data == null ? reply : reply.put("data", data);
	}

	private static JSONObject error(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<String, String>();
		if (text == null || text.isEmpty())
			return values;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return values;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
