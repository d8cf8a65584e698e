// Stand-in for the app's API server, which cannot be had here: answers every path of APIInterface
// from stubs/server/data.json and serves the placeholder images of stubs/server/images.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class ApiServer {

    private static final Path DIR = Paths.get("stubs/server");
    private static final int PAGE_SIZE = 15;

    /** Starts the server on this machine's loopback address; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8);
        JsonObject data = new JsonParser().parse(text.replace("{server}", base)).getAsJsonObject();
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JsonObject data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        JsonObject body = new JsonObject();
        switch (file) {
            case "getData.php":
                body = data.getAsJsonObject("links");
                break;
            case "getCategories.php":
                body.add("categories", data.get("categories"));
                break;
            case "getHomeApps.php":
                body.add("apps", data.get("homeApps"));
                break;
            case "moreApps.php":
                body.add("apps", data.get("moreApps"));
                break;
            case "getWallpaperss.php":
                body = wallpapers(data, exchange.getRequestURI().getQuery());
                break;
            default:
                Path image = DIR.resolve("images").resolve(file);
                if (path.startsWith("/images/") && Files.isRegularFile(image)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
        }
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The wallpapers from the "page" offset, 15 at most, dated by their age in hours. */
    private static JsonObject wallpapers(JsonObject data, String query) {
        int offset = 0;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("page=")) {
                offset = Integer.parseInt(pair.substring(5));
            }
        }
        JsonArray all = data.getAsJsonArray("wallpapers");
        JsonArray batch = new JsonArray();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (int i = offset; i < Math.min(all.size(), offset + PAGE_SIZE); i++) {
            JsonObject wallpaper = all.get(i).getAsJsonObject().deepCopy();
            long hours = wallpaper.remove("hours").getAsLong();
            wallpaper.addProperty("date_created", LocalDateTime.now().minusHours(hours).format(format));
            batch.add(wallpaper);
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("totalNumber", String.valueOf(all.size()));
        body.add("diff", data.get("diff"));
        body.add("wallpapers", batch);
        return body;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
