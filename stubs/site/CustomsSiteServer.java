/*
 * Stand-in for the customs website (http://customs.gov.ye), which cannot be reached here.
 *
 * It serves, from a JSON data file that is re-read on every request:
 *   /news2.php             the news list page: one <div class="TxtLayoutMain"> per item, holding
 *                          elements with classes news_id, title, detail, time and an <img src="...">
 *                          (src is the item's "image", relative, e.g. "images/n12.png")
 *   /news_show2.php?id=N   the article page of item N: its title and, when the item has "article",
 *                          a <div class="intro"> with the article text (no intro element otherwise);
 *                          404 for an unknown id
 *   /<file>                any existing file under the data file's folder (e.g. /images/n12.png),
 *                          with a content type from its extension; 404 otherwise
 * Anything else gives 404.
 *
 * Data file: a JSON array of objects
 *   {"id": "12", "title": "...", "detail": "...", "date": "2026-11-20",
 *    "image": "images/n12.png", "article": "..."}     ("article" may be absent)
 *
 * The app reaches it through the JVM's proxy settings, so no address in the app changes:
 *   -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 * HttpURLConnection (used by jsoup) then sends proxy-style requests with absolute URIs, such as
 * "GET http://customs.gov.ye/news2.php HTTP/1.1"; only the URI's path and query are used, so plain
 * paths ("GET /news2.php") work as well.
 *
 * Start: java -cp <classes>:<jar with org.json> site.CustomsSiteServer PORT DATAFILE
 *        (PORT 0 = any free port; the chosen port is printed on stdout)
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CustomsSiteServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataFile;

    private CustomsSiteServer(HttpServer server, ExecutorService executor, File dataFile) {
        this.server = server;
        this.executor = executor;
        this.dataFile = dataFile;
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port), serving from dataFile. */
    public static CustomsSiteServer start(int port, File dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "customs-site");
                t.setDaemon(true);
                return t;
            }
        });
        final CustomsSiteServer site = new CustomsSiteServer(http, pool, dataFile.getAbsoluteFile());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                site.handle(exchange);
            }
        });
        http.setExecutor(pool);
        http.start();
        return site;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java site.CustomsSiteServer PORT DATAFILE");
            System.exit(2);
        }
        CustomsSiteServer site = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println(site.getPort());
        System.out.flush();
    }

    // ---------------------------------------------------------------- request handling

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                send(ex, 405, "text/plain; charset=utf-8", bytes("Method not allowed"));
                return;
            }
            URI uri = ex.getRequestURI();   // absolute (proxy-style) or plain path: same path/query
            String path = uri.getPath() == null ? "/" : uri.getPath();
            if (path.equals("/news2.php")) {
                send(ex, 200, "text/html; charset=utf-8", bytes(listPage(readNews())));
            } else if (path.equals("/news_show2.php")) {
                String id = queryParam(uri.getRawQuery(), "id");
                JSONObject item = id == null ? null : findItem(readNews(), id.trim());
                if (item == null) {
                    send(ex, 404, "text/html; charset=utf-8", bytes(notFoundPage()));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", bytes(articlePage(item)));
                }
            } else {
                File file = dataFolderFile(path);
                if (file == null) {
                    send(ex, 404, "text/html; charset=utf-8", bytes(notFoundPage()));
                } else {
                    send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                }
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", bytes("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---------------------------------------------------------------- data

    private JSONArray readNews() throws Exception {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        return new JSONArray(text);
    }

    private static JSONObject findItem(JSONArray news, String id) {
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.optJSONObject(i);
            if (item != null && id.equals(item.optString("id", "").trim())) {
                return item;
            }
        }
        return null;
    }

    /** The existing regular file under the data file's folder named by the URL path, or null. */
    private File dataFolderFile(String path) throws IOException {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        if (rel.isEmpty()) {
            return null;
        }
        File base = dataFile.getParentFile().getCanonicalFile();
        File file = new File(base, rel).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    private static String queryParam(String rawQuery, String name) throws Exception {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(key, "UTF-8").equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- pages

    private static String listPage(JSONArray news) {
        StringBuilder sb = new StringBuilder();
        sb.append(head("الأخبار"));
        sb.append("<h1>أخبار الجمارك</h1>\n");
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.optJSONObject(i);
            if (item == null) {
                continue;
            }
            sb.append("<div class=\"TxtLayoutMain\">\n");
            sb.append("  <span class=\"news_id\">").append(esc(item.optString("id", ""))).append("</span>\n");
            sb.append("  <img src=\"").append(esc(item.optString("image", ""))).append("\" alt=\"\">\n");
            sb.append("  <div class=\"title\">").append(esc(item.optString("title", ""))).append("</div>\n");
            sb.append("  <div class=\"detail\">").append(esc(item.optString("detail", ""))).append("</div>\n");
            sb.append("  <div class=\"time\">").append(esc(item.optString("date", ""))).append("</div>\n");
            sb.append("</div>\n");
        }
        sb.append("</body>\n</html>\n");
        return sb.toString();
    }

    private static String articlePage(JSONObject item) {
        StringBuilder sb = new StringBuilder();
        sb.append(head(item.optString("title", "")));
        sb.append("<h1>").append(esc(item.optString("title", ""))).append("</h1>\n");
        sb.append("<p>").append(esc(item.optString("date", ""))).append("</p>\n");
        if (item.has("article") && !item.isNull("article")) {
            sb.append("<div class=\"intro\">").append(esc(item.optString("article", ""))).append("</div>\n");
        }
        sb.append("</body>\n</html>\n");
        return sb.toString();
    }

    private static String notFoundPage() {
        return head("404") + "<h1>404 - الصفحة غير موجودة</h1>\n</body>\n</html>\n";
    }

    private static String head(String title) {
        return "<!DOCTYPE html>\n<html dir=\"rtl\" lang=\"ar\">\n<head>\n<meta charset=\"utf-8\">\n<title>"
                + esc(title) + "</title>\n</head>\n<body>\n";
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
