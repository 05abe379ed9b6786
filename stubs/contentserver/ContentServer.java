// Stand-in for the app's content server, which can't be had here. It answers the app's requests
// on this machine from the rows of content.txt beside it: only rows newer than the ids that a
// request sends, click counts as reported, and small placeholder files for the paths it names.
// Start it from the project's root: java stubs/contentserver/ContentServer.java
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class ContentServer {

	public static final int PORT = 8642;
	private static HttpServer server;
	private static final List<String[]> rows = new ArrayList<String[]>();
	private static final Map<Integer, AtomicLong> clicks = new ConcurrentHashMap<Integer, AtomicLong>();

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Content server on http://localhost:" + PORT);
	}

	/** Starts the server once in this process; later calls leave it running. */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		for (String line : Files.readAllLines(Paths.get("stubs/contentserver/content.txt"),
				StandardCharsets.UTF_8))
			if (!line.isEmpty() && !line.startsWith("#"))
				rows.add(line.split("\\|"));
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", ContentServer::handle);
		server.start();
	}

	/** Stops the server, so that requests fail until start is called again; counts start anew. */
	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
		rows.clear();
		clicks.clear();
	}

	private static List<String[]> rows(String kind) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] row : rows)
			if (row[0].equals(kind))
				found.add(row);
		return found;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8));
		byte[] body;
		String type = "application/json; charset=utf-8";
		if (path.equals("/fetch_images.php")) {
			body = fetchImages(params).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/update_category.php")) {
			body = clickCounts().getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/update_clicks.php")) {
			clicks.computeIfAbsent(Integer.parseInt(params.get("cat_id")), k -> new AtomicLong())
					.incrementAndGet();
			body = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/ultimateshayari2.php")) {
			body = dailyUpdate(params).getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/images/\\d+(_pre|_uni)?\\.(jpg|png)|/ecards/card\\d+e\\.gif")) {
			String format = path.substring(path.lastIndexOf('.') + 1);
			int id = Integer.parseInt(path.replaceAll("\\D", ""));
			body = picture(id, format.equals("jpg") ? "jpeg" : format);
			type = format.equals("jpg") ? "image/jpeg" : "image/" + format;
		} else if (path.matches("/ecards/card\\d+e\\.mp4")) {
			body = ("placeholder video " + path).getBytes(StandardCharsets.UTF_8);
			type = "video/mp4";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String fetchImages(Map<String, String> params) {
		int catId = number(params, "cat_id"), imgId = number(params, "img_id"),
				eId = number(params, "e_id");
		List<String> newcat = new ArrayList<String>(), images = new ArrayList<String>(),
				cards = new ArrayList<String>(), top = new ArrayList<String>();
		for (String[] c : rows("piccat")) {
			if (Integer.parseInt(c[1]) > catId)
				newcat.add(object("cat_id", c[1], "cat_name", c[2], "lang_id", c[3], "on_top", c[4],
						"cat_type", c[5]));
			top.add(object("cat_id", c[1], "on_top", c[4]));
		}
		for (String[] i : rows("image"))
			if (Integer.parseInt(i[1]) > imgId)
				images.add(object("image_id", i[1], "url", "/images/" + i[1] + "." + i[4],
						"cat_id", i[2], "preview", "/images/" + i[1] + "_pre.jpg",
						"uni", "/images/" + i[1] + "_uni." + i[4], "server_id", i[1], "lang_id", i[3]));
		for (String[] e : rows("ecard"))
			if (Integer.parseInt(e[1]) > eId)
				cards.add(object("e_id", e[1], "cat_id", e[2], "gif_path", "ecards/card" + e[1] + "e.gif",
						"vid_path", "ecards/card" + e[1] + "e.mp4"));
		return "{\"newcat\":" + newcat + ",\"images\":" + images + ",\"card_list\":" + cards
				+ ",\"top_list\":" + top + "}";
	}

	private static String clickCounts() {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<Integer, AtomicLong> c : clicks.entrySet())
			list.add(object("cat_id", c.getKey().toString(), "clicks", c.getValue().toString()));
		return "{\"catlist\":" + list + "}";
	}

	/** New text categories and shayari past the indexes sent; older categories given new shayari go on top. */
	private static String dailyUpdate(Map<String, String> params) {
		int quoteIndex = number(params, "quote_index"), catIndex = number(params, "cat_index");
		List<String> cats = new ArrayList<String>(), list = new ArrayList<String>(),
				onTop = new ArrayList<String>(), update = new ArrayList<String>();
		Map<String, String> names = new HashMap<String, String>();
		for (String[] c : rows("textcat")) {
			names.put(c[1], c[3]);
			if (Integer.parseInt(c[1]) > catIndex)
				cats.add(object("cat_id", c[1], "lang_id", c[2], "cat_name", c[3], "on_top", c[4]));
		}
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (String[] s : rows("sms"))
			if (Integer.parseInt(s[1]) > quoteIndex) {
				list.add(object("sms_id", s[1], "sms", s[4], "lang_id", s[2], "cat_id", s[3]));
				counts.merge(s[3], 1, Integer::sum);
			}
		for (Map.Entry<String, Integer> c : counts.entrySet()) {
			if (Integer.parseInt(c.getKey()) <= catIndex)
				onTop.add(object("cat_id", c.getKey(), "on_top", "1"));
			if (names.containsKey(c.getKey()))
				update.add(object("count", c.getValue().toString(), "cat_name", names.get(c.getKey())));
		}
		return "{\"catlist\":" + cats + ",\"list\":" + list + ",\"on_topcat\":" + onTop
				+ ",\"update\":" + update + "}";
	}

	/** A small picture of one solid colour, which tells the pictures apart. */
	private static byte[] picture(int id, String format) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((id * 0.13f) % 1f, 0.7f, 0.9f);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	private static int number(Map<String, String> params, String name) {
		String value = params.get(name);
		return value == null ? 0 : Integer.parseInt(value);
	}

	private static Map<String, String> form(String body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	/** A JSON object of the given names and values; values of digits alone are numbers. */
	private static String object(String... pairs) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			String value = pairs[i + 1];
			if (!value.matches("-?\\d+"))
				value = "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
			json.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":").append(value);
		}
		return json.append('}').toString();
	}
}
