// Stand-in for the Firebase Dynamic Links REST API: a local HTTP server answering POST /v1/shortLinks
// with a short link made from the request's domainUriPrefix and a new code, keeping code -> long link.
package stubs.dynamiclinks;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShortLinksServer {
    private final Map<String, String> links = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts on 127.0.0.1 at the given port (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/shortLinks", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The long link a short link (or its code) was made for, or null. */
    public String longLink(String shortLink) {
        return links.get(shortLink.substring(shortLink.lastIndexOf('/') + 1));
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !"/v1/shortLinks".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject info = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class)
                .getAsJsonObject("dynamicLinkInfo");
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 17);
        links.put(code, info.get("link").getAsString());
        String shortLink = info.get("domainUriPrefix").getAsString() + "/" + code;
        JsonObject answer = new JsonObject();
        answer.addProperty("shortLink", shortLink);
        answer.addProperty("previewLink", shortLink + "?d=1");
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new ShortLinksServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Short links server on http://127.0.0.1:" + port + "/");
    }
}
