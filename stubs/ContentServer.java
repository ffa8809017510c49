/*
 * Stand-in for the app's content servers (the tm2.* catalogue hosts, the cover host and the
 * notice host), which can't be had here. It serves the catalogue in stubs/catalogue.txt, in GBK
 * text, in the formats that DataParse, NotificationService and Downloader read:
 *   /index_lei.htm                 categories          /index_tui.htm       recommended books
 *   /index_yousheng.htm, /index_xs.htm, /index_ps.htm  audio, crosstalk and storytelling lists
 *   /lei/hot_ID.htm, /lei/new_ID.htm   a category's books by hits and by update
 *   /s/?keyword=K (GBK)            books whose name or author contains K
 *   /book/ID.htm                   a book, its play url and its episodes
 *   /mp3/ID/NAME[?key=...]         an episode's bytes (silent MP3 frames), with Range requests
 *   /cover/...                     a generated placeholder cover (PNG)
 *   /tishi.asp                     the notice: period in hours, title, text
 * The app reaches it on any host name through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Run alone: java stubs/ContentServer.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ContentServer {
	static final Charset GBK = Charset.forName("GBK");
	static final String MAIN = "http://tm2.audiostory.example";
	static final String COVER = "http://www.audiostory.example/cover";
	/** One silent MPEG-2.5 Layer III frame: 8 kbit/s, 8 kHz, mono, 72 bytes, 1000 bytes a second. */
	static final int FRAME = 72;

	static class Book {
		int id, hits, first, episodes, seconds;
		String name, category, lists, author, announcer, updated, intro;
	}

	static final Map<String, String[]> categories = new LinkedHashMap<>();
	static final List<Book> books = new ArrayList<>();
	static String[] notice;

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		load(new File(args.length > 1 ? args[1] : "stubs/catalogue.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", ContentServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("ContentServer on port " + port + ": " + categories.size() + " categories, "
				+ books.size() + " books");
	}

	static void load(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "notice":
				notice = new String[] { f[1], f[2], f[3] };
				break;
			case "category":
				categories.put(f[1], new String[] { f[2], f[3] });
				break;
			case "book":
				Book b = new Book();
				b.id = Integer.parseInt(f[1]);
				b.name = f[2];
				b.category = f[3];
				b.lists = f[4];
				b.author = f[5];
				b.announcer = f[6];
				b.updated = f[7];
				b.hits = Integer.parseInt(f[8]);
				b.first = Integer.parseInt(f[9]);
				b.episodes = Integer.parseInt(f[10]);
				b.seconds = Integer.parseInt(f[11]);
				b.intro = f[12];
				books.add(b);
				break;
			default:
				throw new IOException("unknown catalogue line: " + line);
			}
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), GBK);
			String query = ex.getRequestURI().getRawQuery();
			Matcher m;
			if (path.equals("/index_lei.htm")) {
				StringBuilder sb = new StringBuilder("mainurl|" + MAIN + "\nselect|" + MAIN + "/s/?keyword=\n");
				for (Map.Entry<String, String[]> c : categories.entrySet())
					sb.append(c.getValue()[0]).append('|').append(c.getValue()[1]).append("|/lei/hot_")
							.append(c.getKey()).append(".htm|/lei/new_").append(c.getKey()).append(".htm\n");
				text(ex, sb.toString());
			} else if (path.equals("/index_tui.htm")) {
				StringBuilder sb = header();
				for (Book b : select(b -> has(b.lists, "tui"), null))
					row(sb, b).append('\n');
				text(ex, sb.toString());
			} else if ((m = Pattern.compile("/index_(yousheng|xs|ps)\\.htm").matcher(path)).matches()) {
				StringBuilder sb = header();
				String list = m.group(1);
				for (Book b : select(b -> has(b.lists, list), byUpdate()))
					row(sb, b).append('|').append(categories.get(b.category)[0]).append('|').append(b.episodes)
							.append('|').append(b.updated.substring(5)).append('\n');
				text(ex, sb.toString());
			} else if ((m = Pattern.compile("/lei/(hot|new)_(\\d+)\\.htm").matcher(path)).matches()
					&& categories.containsKey(m.group(2))) {
				String category = m.group(2);
				Comparator<Book> order = m.group(1).equals("hot") ? Comparator.comparingInt((Book b) -> -b.hits) : byUpdate();
				text(ex, classList(select(b -> b.category.equals(category), order)));
			} else if (path.equals("/s/")) {
				String keyword = query == null || !query.startsWith("keyword=") ? ""
						: URLDecoder.decode(query.substring(8), GBK);
				text(ex, classList(select(b -> b.name.contains(keyword) || b.author.contains(keyword), null)));
			} else if ((m = Pattern.compile("/book/(\\d+)\\.htm").matcher(path)).matches() && book(m.group(1)) != null) {
				Book b = book(m.group(1));
				StringBuilder sb = new StringBuilder();
				sb.append(b.id).append('|').append(b.name).append('|').append(COVER).append('/').append(b.id)
						.append(".png|").append(categories.get(b.category)[0]).append('|').append(b.author).append('|')
						.append(b.announcer).append('|').append(b.updated).append('|').append(b.intro).append('\n');
				sb.append("playurl|").append(MAIN).append("/mp3/").append(b.id).append('\n');
				for (int i = 0; i < b.episodes; i++)
					sb.append(episode(b, i)).append('|').append(b.seconds).append("|/").append(episode(b, i)).append('\n');
				text(ex, sb.toString());
			} else if ((m = Pattern.compile("/mp3/(\\d+)/(.+)").matcher(path)).matches() && book(m.group(1)) != null) {
				Book b = book(m.group(1));
				for (int i = 0; i < b.episodes; i++)
					if (episode(b, i).equals(m.group(2))) {
						audio(ex, b.seconds * 1000 / FRAME * FRAME);
						return;
					}
				send(ex, 404, "text/plain", new byte[0]);
			} else if (path.startsWith("/cover/")) {
				send(ex, 200, "image/png", cover(path));
			} else if (path.equals("/tishi.asp") && notice != null) {
				text(ex, notice[0] + "\r\n" + notice[1] + "\r\n" + notice[2] + "\r\n");
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		} finally {
			ex.close();
		}
	}

	static boolean has(String lists, String list) {
		return ("," + lists + ",").contains("," + list + ",");
	}

	static Comparator<Book> byUpdate() {
		return Comparator.comparing((Book b) -> b.updated).reversed();
	}

	static List<Book> select(Predicate<Book> filter, Comparator<Book> order) {
		List<Book> list = new ArrayList<>();
		for (Book b : books)
			if (filter.test(b))
				list.add(b);
		if (order != null)
			list.sort(order);
		return list;
	}

	static Book book(String id) {
		for (Book b : books)
			if (String.valueOf(b.id).equals(id))
				return b;
		return null;
	}

	static String episode(Book b, int i) {
		return String.format("第%03d集.mp3", b.first + i);
	}

	static StringBuilder header() {
		return new StringBuilder("mainurl|" + MAIN + "\nimgurl|" + COVER + "\n");
	}

	static String classList(List<Book> list) {
		StringBuilder sb = header();
		for (Book b : list)
			row(sb, b).append('|').append(b.episodes).append("集|").append(b.intro).append('\n');
		return sb.toString();
	}

	/** A book's list row begins with its id, name, cover path and page path. */
	static StringBuilder row(StringBuilder sb, Book b) {
		return sb.append(b.id).append('|').append(b.name).append("|/").append(b.id).append(".png|/book/").append(b.id)
				.append(".htm");
	}

	static void audio(HttpExchange ex, int length) throws IOException {
		byte[] frame = new byte[FRAME];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xE3;
		frame[2] = (byte) 0x18;
		frame[3] = (byte) 0xC0;
		int start = 0, end = length - 1, status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
		if (m != null && m.matches()) {
			start = Integer.parseInt(m.group(1));
			if (!m.group(2).isEmpty())
				end = Math.min(end, Integer.parseInt(m.group(2)));
			if (start > end) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
		}
		byte[] body = new byte[end - start + 1];
		for (int i = 0; i < body.length; i++)
			body[i] = frame[(start + i) % FRAME];
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		send(ex, status, "audio/mpeg", body);
	}

	static byte[] cover(String path) throws IOException {
		BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				img.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static void text(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "text/plain; charset=GBK", body.getBytes(GBK));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
