// Stand-in for the app's config server (InfoSync's getInfo) and for the ipinfo location service,
// not the real ones. It answers both from one JSON file the caller gives:
//   {"config": { ...the config as the app reads it... }, "location": { ...ipinfo's JSON... }}
// POST /v3/service/getInfo  -> {"code":10000,"data":<config, encoded as DataDecoder decodes it>}
// GET  /json                -> the location object
// The app is pointed at it with the system properties
//   cleanspace.config.url   = http://127.0.0.1:<port>/v3/service/getInfo?avc=1
//   cleanspace.location.url = http://127.0.0.1:<port>/json
package stubserver;

import com.branovio.app.andoird.clean.space.ads.external.adtrack.AdConfigStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class StubServer {

    /**
     * Serves the file on 127.0.0.1:port (0 takes a free port; the returned server's
     * getAddress().getPort() tells which). The file is read once, here.
     */
    public static HttpServer start(int port, String jsonFile) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(jsonFile)), StandardCharsets.UTF_8);
        final String config = member(json, "config");
        final String location = member(json, "location");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v3/service/getInfo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                drain(exchange.getRequestBody());
                String key = new String(AdConfigStore.permuteByteTable());
                reply(exchange, "{\"code\":10000,\"data\":\"" + encode(key, config) + "\"}");
            }
        });
        server.createContext("/json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, location);
            }
        });
        server.start();
        return server;
    }

    // The inverse of DataDecoder.decode: UTF-8 bytes XORed with the key's bytes in turn, Base64.
    static String encode(String key, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= keyBytes[i % keyBytes.length];
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    // The text of the object value of a top-level member, e.g. member("{\"a\":{\"b\":1}}", "a")
    // gives {"b":1}; "{}" when there is none.
    static String member(String json, String name) {
        int depth = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                if (depth == 1 && json.startsWith("\"" + name + "\"", i)) {
                    int start = json.indexOf('{', i);
                    return json.substring(start, end(json, start));
                }
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
        }
        return "{}";
    }

    // The index just past the object that opens at start.
    private static int end(String json, int start) {
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if ((c == '}' || c == ']') && --depth == 0) {
                return i + 1;
            }
        }
        return json.length();
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[4096];
        while (in.read(buffer) != -1) {
            // the request's parameters are not used
        }
        in.close();
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
