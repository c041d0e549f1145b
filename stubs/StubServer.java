/*
 * Stand-in for the app's server (callcare.example): not the real service, a plain replacement.
 * It listens on 127.0.0.1 port 80 and serves the three calls the app makes, from its own store:
 *   user_account_validation.php  {"status":"success"} for a known account and password
 *   update_user_info_REQUEST.php stores user_status or user_stat_text of a valid account
 *   select_user_update_REQ.php   the user's contacts who use the app, with their status
 * Accounts, and the contacts each user has with the phone id of their number on that user's phone,
 * come from stubs/accounts.txt. stubs/hosts points callcare.example at this machine.
 * Start it on its own with: java stubs/StubServer.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	/** One account: its password, its contacts (user name to phone id) and its stored columns. */
	static class Account {
		String password;
		Map<String, String> contacts = new LinkedHashMap<>();
		Map<String, String> info = new ConcurrentHashMap<>(Map.of("user_status", "0", "user_stat_text", ""));
	}

	private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start(80, "stubs/accounts.txt");
		System.out.println("Stand-in server on 127.0.0.1:80");
	}

	/** Loads the accounts afresh and starts listening, unless it listens already. */
	public static synchronized void start(int port, String accountFile) throws IOException {
		accounts.clear();
		for (String line : Files.readAllLines(Paths.get(accountFile))) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#")) continue;
			Account account = new Account();
			account.password = words[1];
			for (int i = 2; i < words.length; i++) {
				String[] contact = words[i].split(":");
				account.contacts.put(contact[0], contact[1]);
			}
			accounts.put(words[0], account);
		}
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/02_callcare_api/App_Api/", StubServer::handle);
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** The stored user_status and user_stat_text of a user. */
	public static Map<String, String> info(String user) {
		return accounts.get(user).info;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String path = exchange.getRequestURI().getPath();
		String call = path.substring(path.lastIndexOf('/') + 1);
		Account account = accounts.get(query.getOrDefault("user_name", ""));
		boolean valid = account != null && account.password.equals(query.get("user_pass"));
		String body;
		int code = 200;
		switch (call) {
		case "user_account_validation.php":
			body = "{\"status\":\"" + (valid ? "success" : "invalid") + "\"}";
			break;
		case "update_user_info_REQUEST.php":
			String column = query.getOrDefault("colum_name", "");
			boolean stored = valid && account.info.containsKey(column) && query.containsKey("value");
			if (stored) account.info.put(column, query.get("value"));
			body = stored ? "success" : "fail";
			break;
		case "select_user_update_REQ.php":
			StringBuilder json = new StringBuilder("[");
			if (account != null) {
				for (Map.Entry<String, String> contact : account.contacts.entrySet()) {
					Account user = accounts.get(contact.getKey());
					if (user == null) continue;
					if (json.length() > 1) json.append(',');
					json.append("{\"phone_id\":").append(quote(contact.getValue()))
						.append(",\"user_name\":").append(quote(contact.getKey()))
						.append(",\"user_status\":").append(quote(user.info.get("user_status")))
						.append(",\"user_stat_text\":").append(quote(user.info.get("user_stat_text"))).append('}');
				}
			}
			body = json.append(']').toString();
			break;
		default:
			code = 404;
			body = "unknown call";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
