/*
 * WebServiceStandIn: a stand-in for the SMSS company web service (http://api.example/sales/web-services/...
 * and /geotag/application/web-services/LocationTrack.php), kept in memory, for runs and tests.
 * It is not the company's server: it answers in the forms the app's TransactionAsyncWorker, DecodeUtil
 * and *Async activities read, keeps only what it is sent (no canned data) and gives new records
 * incrementing ids. Records are kept per device_id: a device syncs back what it has sent.
 * Sign-in is plain: registration is only "received" (100), login takes only the password given at start,
 * no licence key ever passes (104).
 */
package com.bellebex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceStandIn {
	private static final String SALES = "/sales/web-services/";
	private static final String GEOTAG = "/geotag/application/web-services/LocationTrack.php";
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

	private final HttpServer server;
	private final String password;
	private final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();
	private final Map<String, Integer> lastIds = new HashMap<String, Integer>();
	private final Map<String, Long> lastStamps = new HashMap<String, Long>();

	private WebServiceStandIn(HttpServer server, String password) {
		this.server = server;
		this.password = password;
	}

	public static WebServiceStandIn start(int port, String password) throws IOException {
		return start("127.0.0.1", port, password);
	}

	/** Listens on the given loopback address: the one that the JVM's hosts file gives api.example. */
	public static WebServiceStandIn start(String host, int port, String password) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
		final WebServiceStandIn standIn = new WebServiceStandIn(server, password);
		server.createContext("/", standIn::handle);
		server.start();
		return standIn;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port, args.length > 1 ? args[1] : "secret");
		System.out.println("SMSS web service stand-in listening on http://127.0.0.1:" + port + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.equals(GEOTAG) ? "LocationTrack.php" : path.startsWith(SALES) ? path.substring(SALES.length()) : "";
		Charset cs = charsetOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(ex.getRequestBody().readAllBytes(), cs);
		String answer;
		try {
			answer = answer(name, body, cs);
		} catch (JSONException | RuntimeException e) {
			answer = "102";
		}
		byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (answer != null && answer.startsWith("[") ? "application/json" : "text/plain") + "; charset=utf-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	// Answers one request; null for an unknown path.
	private synchronized String answer(String name, String body, Charset cs) throws JSONException {
		switch (name) {
		case "registration.php":
			return "100";
		case "loginCredential.php":
			return password.equals(form(body, cs).get("password")) ? "100" : "101";
		case "forgotPassword.php":
			return "100";
		case "changePassword.php":
			return password.equals(form(body, cs).get("old_password")) ? "100" : "103";
		case "varifyLicence.php":
			return "104";
		case "receiveShopDetails.php": {
			Map<String, String> f = form(body, cs);
			JSONObject r = save("shop", "shop_id", f.get("shop_id"), f.get("device_id"));
			copy(f, r, "shop_name", "owner_name", "contact_no", "address", "landmark", "latitude", "longitude", "remarks");
			return "100;" + r.getString("shop_id");
		}
		case "receiveMaterial.php": {
			Map<String, String> f = form(body, cs);
			JSONObject r = save("material", "material_id", f.get("material_id"), f.get("device_id"));
			copy(f, r, "material_name", "category");
			JSONArray units = new JSONArray();
			for (String unit : f.getOrDefault("units", "").split(";")) {
				int first = unit.indexOf(','), last = unit.lastIndexOf(',');
				if (first > 0 && last > first)
					units.put(new JSONObject().put("unit_id", unit.substring(0, first)).put("unit_name", unit.substring(first + 1, last)).put("price", unit.substring(last + 1)));
			}
			r.put("unit_details", units);
			return "100;" + r.getString("material_id");
		}
		case "receiveUnit.php": {
			Map<String, String> f = form(body, cs);
			JSONObject r = save("unit", "unit_id", f.get("unit_id"), f.get("device_id"));
			copy(f, r, "unit_name");
			return "100;" + r.getString("unit_id");
		}
		case "receivePromotionalMaterial.php": {
			Map<String, String> f = form(body, cs);
			JSONObject r = save("promotional", "material_id", f.get("material_id"), f.get("device_id"));
			copy(f, r, "material_name", "category");
			return "100;" + r.getString("material_id");
		}
		case "LocationTrack.php": {
			Map<String, String> f = form(body, cs);
			copy(f, save("location", "location_id", null, f.get("device_id")), "latitude", "longitude", "speed", "loc_provider", "device_datetime", "gps_time", "gps_enable", "no_of_satellites");
			return "100";
		}
		case "getShopDetails.php": {
			JSONArray a = new JSONArray();
			for (JSONObject r : since("shop", form(body, cs))) {
				JSONObject o = pick(r, "shop_id", "shop_name", "owner_name", "contact_no", "address", "landmark");
				o.put("latitude", number(r.optString("latitude"))).put("longitude", number(r.optString("longitude")));
				a.put(o.put("remark", r.optString("remarks")).put("server_datetime", r.getString("server_datetime")));
			}
			return a.length() == 0 ? "103" : a.toString();
		}
		case "getMaterialDetails.php": {
			JSONArray a = new JSONArray();
			for (JSONObject r : since("material", form(body, cs))) {
				JSONArray units = new JSONArray(), held = r.getJSONArray("unit_details");
				for (int i = 0; i < held.length(); i++)
					units.put(pick(held.getJSONObject(i), "unit_id", "unit_name"));
				a.put(pick(r, "material_id", "material_name", "category").put("unit_details", units).put("server_datetime", r.getString("server_datetime")));
			}
			return a.length() == 0 ? "103" : a.toString();
		}
		case "getUnitDetails.php": {
			JSONArray a = new JSONArray();
			for (JSONObject r : since("unit", form(body, cs)))
				a.put(pick(r, "unit_id", "unit_name"));
			return a.length() == 0 ? "103" : a.toString();
		}
		case "getPromotionalMaterial.php": {
			JSONArray a = new JSONArray();
			for (JSONObject r : since("promotional", form(body, cs)))
				a.put(pick(r, "material_id", "material_name", "category"));
			return a.length() == 0 ? "103" : a.toString();
		}
		case "receiveIndentTransaction.php":
			return transactions(body, true);
		case "receiveSalesTransaction.php":
			return transactions(body, false);
		default:
			return null;
		}
	}

	// Keeps the indents (or sales) of a JSON array and answers each with its id, shop and per-material result.
	private String transactions(String body, boolean indent) throws JSONException {
		JSONArray in = new JSONArray(body), answer = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			JSONObject t = in.getJSONObject(i);
			String device = t.optString("device_id");
			JSONObject r = indent ? save("indent", "indent_id", t.optString("indent_id"), device) : save("sale", "sale_id", null, device);
			for (String key : new String[] { "indent_id", "shop_id", "sales_man_id", "device_datetime", "status" })
				if (!indent || !key.equals("indent_id"))
					r.put(key, t.optString(key));
			JSONArray materials = t.optJSONArray("materials"), details = new JSONArray();
			r.put("materials", materials == null ? new JSONArray() : materials);
			for (int j = 0; materials != null && j < materials.length(); j++) {
				JSONObject m = materials.getJSONObject(j);
				JSONObject d = new JSONObject().put("material_id", m.optString("material_id"));
				if (indent)
					d.put("unit", m.optString("units")).put("per_unit_price", price(m.optString("material_id"), m.optString("units"), device));
				details.put(d.put("res", "yes"));
			}
			answer.put(new JSONObject().put("indent_id", r.getString("indent_id")).put("shop_id", r.getString("shop_id")).put("materil_details", details));
		}
		return answer.toString();
	}

	// The device's record of this kind with the id it sent, or a new record with the next id; stamped now.
	private JSONObject save(String kind, String idField, String id, String device) throws JSONException {
		List<JSONObject> list = records.computeIfAbsent(kind, k -> new ArrayList<JSONObject>());
		JSONObject found = null;
		for (JSONObject r : list)
			if (r.getString(idField).equals(id) && r.getString("device_id").equals(device == null ? "" : device))
				found = r;
		if (found == null) {
			lastIds.merge(kind, 1, Integer::sum);
			found = new JSONObject().put(idField, String.valueOf(lastIds.get(kind))).put("device_id", device == null ? "" : device);
			list.add(found);
		}
		// stamps of a kind strictly increase, so a sync "after" the last stamp a device holds misses nothing
		long second = Math.max(System.currentTimeMillis() / 1000, lastStamps.getOrDefault(kind, 0L) + 1);
		lastStamps.put(kind, second);
		return found.put("server_datetime", STAMP.format(Instant.ofEpochSecond(second)));
	}

	// The asking device's records of this kind, only those stamped after device_datetime when it is sent.
	private List<JSONObject> since(String kind, Map<String, String> f) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		String after = f.get("device_datetime");
		for (JSONObject r : records.getOrDefault(kind, new ArrayList<JSONObject>()))
			if (r.getString("device_id").equals(f.getOrDefault("device_id", "")) && (after == null || r.getString("server_datetime").compareTo(after) > 0))
				out.add(r);
		return out;
	}

	// Price the device's material holds for the unit name, "0" when not known.
	private String price(String materialID, String unitName, String device) throws JSONException {
		for (JSONObject r : records.getOrDefault("material", new ArrayList<JSONObject>())) {
			if (!r.getString("material_id").equals(materialID) || !r.getString("device_id").equals(device))
				continue;
			JSONArray units = r.getJSONArray("unit_details");
			for (int i = 0; i < units.length(); i++)
				if (units.getJSONObject(i).getString("unit_name").equalsIgnoreCase(unitName))
					return units.getJSONObject(i).getString("price");
		}
		return "0";
	}

	private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String key : keys)
			o.put(key, from.optString(key));
		return o;
	}

	private static void copy(Map<String, String> f, JSONObject to, String... keys) throws JSONException {
		for (String key : keys)
			to.put(key, f.getOrDefault(key, ""));
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, String> form(String body, Charset cs) {
		Map<String, String> f = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty())
				f.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs));
		}
		return f;
	}

	// The app (Apache HttpClient) sends no charset, which means ISO-8859-1.
	private static Charset charsetOf(String type) {
		for (String part : (type == null ? "" : type).split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("charset="))
				try {
					return Charset.forName(part.substring(8).replace("\"", ""));
				} catch (RuntimeException e) {
					return StandardCharsets.ISO_8859_1;
				}
		}
		return StandardCharsets.ISO_8859_1;
	}
}
