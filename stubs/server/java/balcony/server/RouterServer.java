/*
 * Stand-in for the grow box's router (a device, not to be had here): HTTP on 127.0.0.1 answering
 * the router's web pages that the Wi-Fi setup requests: the index page, the wizard's wlan-type
 * page, the site survey with its networks, the client page (the chosen network, then its key type
 * and password) and the reboot page. It keeps its networks, the one chosen with its password, and
 * whether it rebooted.
 */
package balcony.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouterServer {

	/** a network the router sees: security 0 is open, else the key type it asks for */
	public static final class Network {
		public final String bssid, ssid;
		public final int signal, channel, security;

		public Network(String bssid, String ssid, int signal, int channel, int security) {
			this.bssid = bssid;
			this.ssid = ssid;
			this.signal = signal;
			this.channel = channel;
			this.security = security;
		}
	}

	private final HttpServer http;
	public final List<Network> networks = new ArrayList<Network>();
	/** the network chosen on the client page, its key type and password; null until chosen */
	public volatile Network chosen;
	public volatile String keyType, password;
	public volatile boolean rebooted;

	public RouterServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static RouterServer start(int port) throws IOException {
		return new RouterServer(port);
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(eq < 0 ? pair : pair.substring(0, eq),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String body = page(exchange.getRequestURI().getPath(), q);
		System.out.println("[router] " + exchange.getRequestURI());
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized String page(String path, Map<String, String> q) {
		switch (path) {
		case "/userRpm/popupSiteSurveyRpm.htm": {
			// the list follows the 51 characters of the script tag, seven fields a network,
			// and ends with six characters
			StringBuilder list = new StringBuilder();
			for (Network n : networks) {
				list.append('"').append(n.bssid).append("\",\"").append(n.ssid).append("\",").append(n.signal).append(',')
						.append(n.channel).append(',').append(n.security).append(",0,0,\n");
			}
			return "<html><script type=\"text/javascript\">var page=\"survey\";</script>\n"
					+ "<SCRIPT language=\"javascript\" type=\"text/javascript\">\n" + list + "0,0 );\n</script></html>";
		}
		case "/userRpm/WzdWlanClientRpm.htm":
			if (q.containsKey("newBridgessid")) {
				chosen = null;
				for (Network n : networks) {
					if (n.ssid.equals(q.get("newBridgessid")) && n.bssid.equals(q.get("newBrdgeBssid"))) {
						chosen = n;
					}
				}
				// the fifth field is the key type the chosen network asks for
				return "<script type=\"text/javascript\">var wlanClientPara = new Array(\n\"" + q.get("newBridgessid") + "\",\""
						+ q.get("newBrdgeBssid") + "\"," + (chosen == null ? 0 : chosen.channel) + ",1,"
						+ (chosen == null ? "" : String.valueOf(chosen.security)) + ",\n0,0 );\n</script><html></html>";
			}
			// a locked network needs its key
			if (chosen != null && chosen.ssid.equals(q.get("brlssid"))
					&& (chosen.security == 0 || !q.getOrDefault("keytext", "").isEmpty())) {
				keyType = q.get("keytype");
				password = q.get("keytext");
				return "<html><body>saved</body></html>";
			}
			return "";
		case "/userRpm/WzdEndRpm.htm":
			rebooted = "Reboot".equals(q.get("Reboot"));
			return "<html><body>rebooting</body></html>";
		default:
			return "<html><body>router " + path + "</body></html>";
		}
	}
}
