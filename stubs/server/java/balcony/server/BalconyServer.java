/*
 * Stand-in for the balcony-farming server (the real one cannot be had here): HTTP on 127.0.0.1
 * answering GET <name>.sp?method=<action>&... with the JSON envelope {code, message, cacheTime}
 * and each action's fields. It keeps accounts, sessions, devices, plants and SMS codes in memory
 * and computes every reply from the request and that state. It also serves the plant pictures and
 * the web pages the app opens.
 */
package balcony.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BalconyServer {

	public static final class Account {
		public String uid, phone, passwordMd5, nickname;
		public boolean haveCamera;
		public final Map<String, Device> devices = new LinkedHashMap<String, Device>();
	}

	public static final class Device {
		public String id, name, plantId;
		public boolean running = true, online = true;
		/** the timed irrigation task, 0 when none was ever started */
		public int taskId;
		public boolean taskRunning;
		public long taskStart;
		public boolean nutrient, water;
	}

	public static final class Plant {
		final String id, name, color;

		Plant(String id, String name, String color) {
			this.id = id;
			this.name = name;
			this.color = color;
		}
	}

	private final HttpServer http;
	private final String base;
	private final Random random = new Random();
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Account> sessions = new LinkedHashMap<String, Account>();
	/** the last SMS code per phone and purpose ("13800000000/0") */
	final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	final List<Plant> plants = new ArrayList<Plant>();
	private int nextTaskId = 100;
	/** when not 0, every signed-in call is answered with this code (-1 exit, -2 update, ...) */
	private int forcedCode;
	private String forcedMessage;
	private int updateVersionCode;

	public BalconyServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + port + "/";
		plants.add(new Plant("1", "生菜", "8bc34a"));
		plants.add(new Plant("2", "番茄", "e53935"));
		plants.add(new Plant("3", "草莓", "d81b60"));
		http.createContext("/", this::handle);
		http.start();
	}

	public static BalconyServer start(int port) throws IOException {
		return new BalconyServer(port);
	}

	public void stop() {
		http.stop(0);
	}

	// ---- what a run seeds and reads

	public synchronized Account addAccount(String phone, String password, String nickname) {
		Account account = new Account();
		account.uid = "u" + (accounts.size() + 1);
		account.phone = phone;
		account.passwordMd5 = md5(password);
		account.nickname = nickname;
		accounts.put(phone, account);
		return account;
	}

	public synchronized Device addDevice(Account account, String id, String name, String plantId) {
		Device device = new Device();
		device.id = id;
		device.name = name;
		device.plantId = plantId;
		account.devices.put(id, device);
		return device;
	}

	public synchronized Account account(String phone) {
		return accounts.get(phone);
	}

	/** the last code sent to the phone for the purpose (0 register, 1 password, 2 phone) */
	public synchronized String smsCode(String phone, int purpose) {
		return smsCodes.get(phone + "/" + purpose);
	}

	/** from now on signed-in calls answer this code and message, as the server tells every client */
	public synchronized void answerAll(int code, String message) {
		forcedCode = code;
		forcedMessage = message;
	}

	/** from now on signed-in calls answer -2: the app must update to this version, served here */
	public synchronized void requireUpdate(int versionCode) {
		answerAll(-2, "请更新到新版本");
		updateVersionCode = versionCode;
	}

	/** forgets every session, as a server restart would */
	public synchronized void dropSessions() {
		sessions.clear();
	}

	// ---- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] body;
		String type;
		if (path.endsWith(".sp")) {
			body = reply(path.substring(path.lastIndexOf('/') + 1), query).toString().getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else if (path.startsWith("/apk/")) {
			body = ("update package " + path).getBytes(StandardCharsets.UTF_8);
			type = "application/vnd.android.package-archive";
		} else if (path.startsWith("/images/")) {
			Plant plant = plant(path.substring(8).replace(".png", ""));
			body = png(plant == null ? "9e9e9e" : plant.color);
			type = "image/png";
		} else {
			body = page(path).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		}
		System.out.println("[server] " + exchange.getRequestURI() + " -> " + (type.startsWith("application") ? new String(body, StandardCharsets.UTF_8) : type));
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private String page(String path) {
		String title = path.contains("help") ? "帮助" : path.contains("about") ? "关于阳台农业"
				: path.contains("reserve") ? "预约" : path.contains("forum") ? "社区" : path.contains("mall") ? "商城" : path;
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1></body></html>";
	}

	// ---- actions

	synchronized Json reply(String service, Map<String, String> q) {
		String method = q.getOrDefault("method", "");
		switch (method) {
		case "userLogin": {
			Account account = accounts.get(q.get("user"));
			if (account == null || !account.passwordMd5.equals(q.get("pwd"))) {
				return error(1, "用户名或密码错误");
			}
			String sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, account);
			return ok("登录成功").put("uid", account.uid).put("sid", sid).put("phone", account.phone)
					.put("nickname", account.nickname).put("forumUrl", base + "forum/").put("mallUrl", base + "mall")
					.put("haveCamera", account.haveCamera);
		}
		case "getSMSCode": {
			String phone = q.getOrDefault("phone", "");
			String purpose = q.getOrDefault("action", "0");
			if (!phone.matches("1\\d{10}")) {
				return error(1, "手机号码不正确");
			}
			if ("0".equals(purpose) || "2".equals(purpose) ? accounts.containsKey(phone) : !accounts.containsKey(phone)) {
				return error(1, accounts.containsKey(phone) ? "该手机号已注册" : "该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone + "/" + purpose, code);
			System.out.println("[server] SMS code for " + phone + " (" + purpose + "): " + code);
			return ok("验证码已发送");
		}
		case "verifySMSCode": {
			String phone = q.getOrDefault("phone", "");
			String purpose = q.getOrDefault("action", "");
			if (!q.getOrDefault("code", "").equals(smsCodes.get(phone + "/" + purpose))) {
				return error(1, "验证码错误");
			}
			if ("2".equals(purpose)) {
				Account account = session(q);
				if (account == null) {
					return error(-5, "登录已失效，请重新登录");
				}
				accounts.remove(account.phone);
				account.phone = phone;
				accounts.put(phone, account);
				smsCodes.remove(phone + "/" + purpose);
				return ok("手机号已修改");
			}
			return ok("验证成功").put("datas", q.get("code"));
		}
		case "userRegister": {
			String phone = q.getOrDefault("user", "");
			if (accounts.containsKey(phone)) {
				return error(1, "该手机号已注册");
			}
			if (!q.getOrDefault("code", "").equals(smsCodes.get(phone + "/0"))) {
				return error(1, "验证码错误");
			}
			Account account = addAccount(phone, "", q.getOrDefault("nickname", ""));
			account.passwordMd5 = q.get("pwd");
			smsCodes.remove(phone + "/0");
			return ok("注册成功");
		}
		case "resetPassword": {
			Account account = accounts.get(q.get("user"));
			if (account == null) {
				return error(1, "该手机号未注册");
			}
			if (!q.getOrDefault("code", "").equals(smsCodes.get(account.phone + "/1"))) {
				return error(1, "验证码错误");
			}
			account.passwordMd5 = q.get("pwd");
			smsCodes.remove(account.phone + "/1");
			return ok("密码已重置");
		}
		default:
			break;
		}
		Account account = session(q);
		if (account == null) {
			return error(-5, "登录已失效，请重新登录");
		}
		if (forcedCode == -2) {
			return error(-2, forcedMessage).put("datas", new Json().put("versionCode", updateVersionCode)
					.put("versionName", "1." + updateVersionCode).put("url", base + "apk/balconyagri-" + updateVersionCode + ".apk"));
		}
		if (forcedCode != 0) {
			return error(forcedCode, forcedMessage);
		}
		Device device = account.devices.get(q.get("device_id"));
		switch (method) {
		case "userLogout":
			sessions.remove(q.get("sid"));
			return ok("已退出登录");
		case "getUserInfo":
			return ok("").put("nickname", account.nickname).put("forumUrl", base + "forum/").put("mallUrl", base + "mall");
		case "modifyNickname":
			if (q.getOrDefault("nickname", "").isEmpty()) {
				return error(1, "昵称不能为空");
			}
			account.nickname = q.get("nickname");
			return ok("昵称已修改");
		case "modifyPassword":
			if (!account.passwordMd5.equals(q.get("old_pwd"))) {
				return error(1, "原密码错误");
			}
			account.passwordMd5 = q.get("new_pwd");
			return ok("密码已修改，请重新登录");
		case "getUserDevicesInfo": {
			Json list = Json.array();
			for (Device d : account.devices.values()) {
				Plant plant = plant(d.plantId);
				list.add(new Json().put("device_id", d.id).put("device_name", d.name).put("plant_id", d.plantId)
						.put("plant_name", plant == null ? "" : plant.name).put("plant_img", base + "images/" + d.plantId + ".png")
						.put("is_running", d.running).put("isOnline", d.online));
			}
			return ok("").put("datas", list);
		}
		case "getPlantsInfo": {
			Json list = Json.array();
			for (Plant p : plants) {
				list.add(new Json().put("plant_id", p.id).put("plant_name", p.name).put("plant_img", base + "images/" + p.id + ".png"));
			}
			return ok("").put("datas", list);
		}
		case "bindDeviceWithUser": {
			String id = q.getOrDefault("device_id", "");
			boolean add = "0".equals(q.get("action"));
			if (id.isEmpty() || plant(q.get("plant_id")) == null) {
				return error(1, "设备编号或植物不正确");
			}
			if (add && device != null) {
				return error(1, "设备已绑定");
			}
			if (!add && device == null) {
				return error(1, "没有这个设备");
			}
			if (add) {
				device = addDevice(account, id, "", "");
			}
			device.name = q.getOrDefault("device_name", "");
			device.plantId = q.get("plant_id");
			return ok(add ? "设备已添加" : "设备已修改");
		}
		default:
			break;
		}
		if (device == null) {
			return error(1, "没有这个设备");
		}
		switch (method) {
		case "unbindDeviceWithUser":
			account.devices.remove(device.id);
			return ok("设备已解绑");
		case "getRealtimeEnvironmentFactors": {
			int seed = Math.abs(device.id.hashCode());
			return ok("").put("ec", String.format("%.1f", 1.0 + seed % 10 / 10.0)).put("temperature", String.valueOf(18 + seed % 12))
					.put("humidity", String.valueOf(40 + seed % 40));
		}
		case "getCurrentTimingTaskStateList": {
			if (device.taskId == 0) {
				return ok("");
			}
			long now = System.currentTimeMillis();
			int duration = 30 * 60;
			int progress = device.taskRunning ? (int) Math.min(100, (now - device.taskStart) * 100 / (duration * 1000L)) : 0;
			return ok("").put("datas", new Json().put("task_id", device.taskId).put("start_time", device.taskStart)
					.put("end_time", device.taskStart + duration * 1000L).put("type", 0).put("progress", progress)
					.put("is_running", device.taskRunning).put("duration", duration));
		}
		case "stopTimingTask":
			if (!device.taskRunning || !String.valueOf(device.taskId).equals(q.get("task_id"))) {
				return error(1, "没有正在执行的定时任务");
			}
			device.taskRunning = false;
			return ok("定时任务已停止");
		case "getCurrentDeviceState":
			return ok("").put("water", device.water).put("nutrient", device.nutrient);
		case "controlDeviceActoin":
			if (!"1".equals(q.get("type"))) {
				return error(1, "不支持的操作");
			}
			device.nutrient = "1".equals(q.get("action"));
			return ok(device.nutrient ? "开始补充营养液" : "已停止补充营养液");
		default:
			return error(1, "未知的方法：" + method);
		}
	}

	/** starts a timed irrigation task on the device, as the box's schedule would */
	public synchronized void startTimingTask(Device device) {
		device.taskId = nextTaskId++;
		device.taskRunning = true;
		device.taskStart = System.currentTimeMillis();
	}

	private Account session(Map<String, String> q) {
		Account account = sessions.get(q.get("sid"));
		return account != null && account.uid.equals(q.get("uid")) ? account : null;
	}

	private Plant plant(String id) {
		for (Plant p : plants) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	private static Json ok(String message) {
		return new Json().put("code", 0).put("message", message).put("cacheTime", 0);
	}

	private static Json error(int code, String message) {
		return new Json().put("code", code).put("message", message).put("cacheTime", 0);
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** a 16×16 picture of one colour */
	static byte[] png(String hex) {
		int w = 16, h = 16;
		byte[] raw = new byte[h * (1 + w * 3)];
		int rgb = Integer.parseInt(hex, 16);
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buffer = new byte[raw.length + 64];
		byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length }, 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c }, 0, 4);
	}
}
