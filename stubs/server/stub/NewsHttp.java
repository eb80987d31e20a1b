/*
 * Stand-in news HTTP feeds: full-text search XML (R.string.SEARCHURL) and article XML (string 0x7f0c004f), served
 * from the articles in stubs/data/news; plus the update APK files of stubs/data/news/apk.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public final class NewsHttp {
	public static final String SEARCH_HOST = "search.news.example", ARTICLE_HOST = "news.example";

	public static void install(HttpStub http) {
		http.route(SEARCH_HOST + "/news/", NewsHttp::search);
		http.route(ARTICLE_HOST + "/article/", NewsHttp::article);
		http.route(QaServer.HOST + "/apk/", NewsHttp::apk);
	}

	/** Publishes a newer app version on the Q&A server's version list (newest first). */
	public static synchronized void publishVersion(String version, String description, boolean forced) throws Exception {
		QaServer.versions.put(0, new JSONObject().put("version", version).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
				.put("url", "http://" + QaServer.HOST + "/apk/cbnstock_" + version + ".apk").put("description", description).put("forceUpdate", forced ? "1" : "0"));
	}

	/** Withdraws the newest published version again. */
	public static synchronized void withdrawVersion() {
		QaServer.versions.remove(0);
	}

	// /news/psize/<n>/page/<p>/<keyword>
	static void search(HttpExchange ex) throws IOException {
		Map<String, String> p = HttpStub.params(ex);
		String[] parts = ex.getRequestURI().getRawPath().split("/", 7);
		int size = Integer.parseInt(parts[3]), page = Math.max(1, Integer.parseInt(parts[5]));
		String keyword = parts.length > 6 ? URLDecoder.decode(parts[6], "UTF-8").trim() : "";
		List<NewsData.Article> hits = new ArrayList<>();
		synchronized (NewsData.class) {
			for (NewsData.Article a : NewsData.articles)
				if (readable(p.get("cid"), a) != null && !keyword.isEmpty() && (a.title.contains(keyword) || a.content.contains(keyword))) hits.add(a);
		}
		int total = Math.max(1, (hits.size() + size - 1) / size);
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><res><items>");
		for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
			NewsData.Article a = hits.get(i);
			String title = esc(a.title).replace(esc(keyword), "<span class=\"highlighttext\">" + esc(keyword) + "</span>");
			x.append("<item><catId>").append(readable(p.get("cid"), a)).append("</catId><title><![CDATA[").append(title).append("]]></title><teasor>")
					.append(esc(a.content.length() > 30 ? a.content.substring(0, 30) + "…" : a.content)).append("</teasor><id>").append(a.id)
					.append("</id><publisht>").append(time(a.time)).append("</publisht><hlSnippet>").append(esc(keyword)).append("</hlSnippet></item>");
		}
		x.append("</items><page><total>").append(total).append("</total><cur>").append(page).append("</cur></page></res></result>");
		HttpStub.reply(ex, 200, "text/xml; charset=UTF-8", x.toString().getBytes(StandardCharsets.UTF_8));
	}

	// /article/<catId>/<id>/segment/0
	static void article(HttpExchange ex) throws IOException {
		Map<String, String> p = HttpStub.params(ex);
		String[] parts = ex.getRequestURI().getRawPath().split("/");
		int cat = Integer.parseInt(parts[2]), id = Integer.parseInt(parts[3]);
		NewsData.Article found = null;
		synchronized (NewsData.class) {
			for (NewsData.Article a : NewsData.articles)
				if (a.id == id && a.columns.contains(cat) && readable(p.get("cid"), a) != null) found = a;
		}
		if (found == null) {
			HttpStub.reply(ex, 404, "text/plain", "no such article".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String x = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><res><id>" + found.id + "</id><title>" + esc(found.title) + "</title><author>"
				+ esc(found.source) + "</author><publisht>" + time(found.time) + "</publisht><content>" + esc(found.content) + "</content><source>"
				+ esc(found.source) + "</source><segment><total>1</total><cur>0</cur></segment></res></result>";
		HttpStub.reply(ex, 200, "text/xml; charset=UTF-8", x.getBytes(StandardCharsets.UTF_8));
	}

	static void apk(HttpExchange ex) throws IOException {
		String name = new File(ex.getRequestURI().getRawPath()).getName();
		File f = new File(new File(System.getProperty("stub.data", "stubs/data"), "news/apk"), name);
		if (!f.isFile()) HttpStub.reply(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
		else HttpStub.reply(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
	}

	/** The first column of the article that the CID may read, or null. */
	static Integer readable(String cid, NewsData.Article a) {
		if (!NewsData.readable(cid, a)) return null;
		for (NewsData.Column c : NewsData.columns)
			if (a.columns.contains(c.id) && (c.group < 0 || NewsData.expiry(cid, c.service) > 0)) return c.id;
		return null;
	}

	static String time(int t) {
		return String.format("%d-%02d-%02d %02d:%02d", LocalDate.now().getYear(), t / 1000000, t / 10000 % 100, t / 100 % 100, t % 100);
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
