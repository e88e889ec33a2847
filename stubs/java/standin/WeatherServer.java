package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Dark Sky forecast API and the GeoNames time-zone service used by
 * com.ralreTra.MainActivity, on 127.0.0.1.
 * GET /forecast/&lt;key&gt;/&lt;lat&gt;,&lt;lng&gt; answers the forecast file (Dark Sky JSON, one place a
 * file, *.json in the folder it is given) whose top-level "latitude" and "longitude" lie nearest to
 * the coordinates asked (404 when the folder has none or the path ends in no "lat,lng").
 * GET /timezoneJSON?lat=..&amp;lng=..&amp;username=.. answers the time zone of the longitude's
 * nominal offset, lng/15 rounded (e.g. 116.4 gives {"timezoneId":"Etc/GMT-8","gmtOffset":8,...}).
 * The app is pointed at it with -DralreTra.forecast.url=&lt;base&gt;/forecast/ and
 * -DralreTra.timezone.url=&lt;base&gt;/
 * Run: java stubs/java/standin/WeatherServer.java &lt;forecast dir&gt; &lt;port&gt;
 */
public class WeatherServer {
	private static final Pattern LAT_LNG = Pattern.compile("/(-?[\\d.]+),(-?[\\d.]+)$");
	/**
	 * Needs lat then lng, side by side; GeoNames takes its parameters in any order and checks the
	 * username, which this ignores.
	 */
	private static final Pattern QUERY = Pattern.compile("lat=(-?[\\d.]+)&lng=(-?[\\d.]+)");
	private final File dir;
	private final HttpServer server;

	public WeatherServer(File dir, int port) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/forecast/", this::forecast);
		server.createContext("/timezoneJSON", this::timeZone);
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The value for -DralreTra.forecast.url. */
	public String forecastUrl() {
		return base() + "/forecast/";
	}

	/** The value for -DralreTra.timezone.url. */
	public String timeZoneUrl() {
		return base() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void forecast(HttpExchange ex) throws IOException {
		// The key and query parameters such as units or exclude are ignored, and the file goes out
		// unchanged with its own latitude and longitude; Dark Sky checks the key and answers for
		// the exact point.
		Matcher m = LAT_LNG.matcher(ex.getRequestURI().getPath());
		String best = null;
		double bestDistance = Double.MAX_VALUE;
		File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
		for (File f : m.find() && files != null ? files : new File[0]) {
			String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			double dLat = number(json, "latitude") - Double.parseDouble(m.group(1));
			double dLng = Math.abs(number(json, "longitude") - Double.parseDouble(m.group(2)));
			double distance = dLat * dLat + Math.pow(Math.min(dLng, 360 - dLng), 2);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = json;
			}
		}
		send(ex, best);
	}

	private void timeZone(HttpExchange ex) throws IOException {
		Matcher m = QUERY.matcher(String.valueOf(ex.getRequestURI().getQuery()));
		if (!m.find()) {
			send(ex, null);
			return;
		}
		double lat = Double.parseDouble(m.group(1)), lng = Double.parseDouble(m.group(2));
		// One fixed offset with no daylight saving, so rawOffset and dstOffset equal gmtOffset;
		// GeoNames gives the place's real zone.
		int offset = (int) Math.round(lng / 15);
		// The Etc zones count the other way round: Etc/GMT-8 is eight hours ahead of GMT.
		String id = offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset);
		send(ex, String.format(Locale.ROOT, "{\"lat\":%s,\"lng\":%s,\"timezoneId\":\"%s\",\"gmtOffset\":%d,\"rawOffset\":%d,\"dstOffset\":%d}",
				lat, lng, id, offset, offset, offset));
	}

	/** The value of a top-level number field, NaN when there is none. */
	private static double number(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?[\\d.]+)").matcher(json);
		return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
	}

	private static void send(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		WeatherServer s = new WeatherServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("weather stand-in: -DralreTra.forecast.url=" + s.forecastUrl()
				+ " -DralreTra.timezone.url=" + s.timeZoneUrl());
	}
}
