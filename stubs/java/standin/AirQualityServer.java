package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the air-quality API (com.ralretra.util.Config.API, "/TopInfoWeb.aspx?"), on 127.0.0.1.
 * It answers from a folder of city files, one JSON object per city named by the city's pinyin
 * initials (cd.json for 成都):
 * u=&lt;initials&gt; that city's file (empty body when there is none); u=pm the 20-city ranking computed
 * from the files' AQI; con=..&amp;tel=.. stores the feedback and answers "1"; u=version the update
 * check, {"version":n,"url":".../ralretra.apk"}, n from the folder's version.txt or the constructor
 * (1 = the app's own versionCode); GET /ralretra.apk the download.
 * The app is pointed at it with -Dralretra.api=http://127.0.0.1:&lt;port&gt;/TopInfoWeb.aspx?
 * Run: java stubs/java/standin/AirQualityServer.java &lt;city-files dir&gt; &lt;port&gt;
 */
public class AirQualityServer {
	private static final Pattern NAME = Pattern.compile("\"CityName\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern AQI = Pattern.compile("\"AQI\"\\s*:\\s*\"(\\d+)");
	private static final String[] STATES = { "优", "良", "轻度污染", "中度污染", "重度污染", "严重污染" };

	/** Feedback received, each {con, tel}. */
	public final List<String[]> feedback = Collections.synchronizedList(new ArrayList<String[]>());
	private final File dir;
	private final int version;
	private final HttpServer server;

	public AirQualityServer(File dir, int port, int version) throws IOException {
		this.dir = dir;
		this.version = version;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/TopInfoWeb.aspx", this::api);
		// Serves 32 KiB of zero bytes, not an installable package, to any request on this path.
		server.createContext("/ralretra.apk", ex -> send(ex, new byte[32 * 1024], "application/vnd.android.package-archive"));
		server.start();
	}

	public AirQualityServer(File dir, int port) throws IOException {
		this(dir, port, 1);
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The value for -Dralretra.api. */
	public String api() {
		return base() + "/TopInfoWeb.aspx?";
	}

	public void stop() {
		server.stop(0);
	}

	private void api(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		String u = q.get("u"), body = "";
		if (q.containsKey("con")) {
			feedback.add(new String[] { q.get("con"), q.get("tel") });
			try (FileWriter w = new FileWriter(new File(dir, "feedback.txt"), StandardCharsets.UTF_8, true)) {
				w.write(q.get("con") + "\t" + q.get("tel") + "\n");
			}
			body = "1";
		} else if ("pm".equals(u)) {
			body = ranking();
		} else if ("version".equals(u)) {
			File v = new File(dir, "version.txt");
			int n = v.isFile() ? Integer.parseInt(read(v).trim()) : version;
			body = "{\"version\":" + n + ",\"url\":\"" + base() + "/ralretra.apk\"}";
		} else if (u != null && u.matches("[a-zA-Z]+")) {
			File f = new File(dir, u.toLowerCase() + ".json");
			if (f.isFile())
				body = read(f);
		}
		send(ex, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	/**
	 * Ranks 1-10 the 10 cleanest cities by AQI, ranks 11-20 the 10 most polluted, worst first (the app
	 * needs 20 cities); no city files: an empty body.
	 */
	private String ranking() throws IOException {
		List<Object[]> cities = new ArrayList<Object[]>();
		File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
		for (File f : files == null ? new File[0] : files) {
			String json = read(f);
			Matcher name = NAME.matcher(json), aqi = AQI.matcher(json);
			if (name.find() && aqi.find())
				cities.add(new Object[] { name.group(1), Integer.parseInt(aqi.group(1)) });
		}
		if (cities.isEmpty())
			return "";
		cities.sort((a, b) -> (Integer) a[1] - (Integer) b[1]);
		int n = Math.min(10, cities.size());
		List<Object[]> top = new ArrayList<Object[]>(cities.subList(0, n));
		for (int i = 0; i < n; i++)
			top.add(cities.get(cities.size() - 1 - i));
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < top.size(); i++) {
			int aqi = (Integer) top.get(i)[1];
			int band = aqi <= 50 ? 0 : aqi <= 100 ? 1 : aqi <= 150 ? 2 : aqi <= 200 ? 3 : aqi <= 300 ? 4 : 5;
			sb.append(i == 0 ? "" : ",").append("{\"CityName\":\"").append(top.get(i)[0]).append("\",\"State\":\"")
					.append(STATES[band]).append("\",\"Real_AQI\":\"").append(aqi).append("\",\"Rank\":\"")
					.append(i < n ? i + 1 : i - n + 11).append("\"}");
		}
		return sb.append("]").toString();
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		AirQualityServer s = new AirQualityServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("air-quality stand-in: -Dralretra.api=" + s.api());
	}
}
