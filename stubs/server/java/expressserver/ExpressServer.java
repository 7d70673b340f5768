/*
 * Stand-in for the city-express backend the sender app talks to (http://203.0.113.10/Express/... and
 * http://203.0.113.1/Express/...) and for Baidu's place-suggestion web service
 * (http://api.map.baidu.com/place/v2/suggestion). Written from the app's calls only. The app reaches it
 * through the JVM proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so requests arrive in
 * proxy form and are told apart by their path whatever the host. This class is the HTTP side; the state
 * and the work are in ExpressStore, seeded from expressserver/seed.json.
 */
package expressserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressServer implements HttpHandler {
    static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String JSON = "application/json; charset=UTF-8";
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final ExpressStore store = new ExpressStore();
    private HttpServer http;
    private ExecutorService executor;

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ExpressServer start(int port) {
        ExpressServer server = new ExpressServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.executor = Executors.newCachedThreadPool();
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last sent to the mobile and not yet used (it is printed on the console too), or null. */
    public String lastCode(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    public double balance(String mobile) {
        synchronized (store) {
            return store.byMobile(mobile).path("balance").asDouble();
        }
    }

    public String userState(String mobile) {
        synchronized (store) {
            return store.byMobile(mobile).path("state").asText();
        }
    }

    public int orderStatus(String orderId) {
        synchronized (store) {
            return store.orders.get(orderId).path("orderStaus").asInt();
        }
    }

    public static void main(String[] args) {
        ExpressServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Express server on 127.0.0.1:" + server.getPort()
                + " (app JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
        for (JsonNode user : server.store.seed.path("users")) {
            System.out.println("  " + user.path("role").asText() + " account: mobile " + user.path("mobile").asText()
                    + ", password " + user.path("password").asText() + ", pay password "
                    + user.path("payPassword").asText() + ", state " + user.path("state").asText());
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            ExpressStore.Req req = new ExpressStore.Req(exchange.getRequestURI().getPath());
            parseForm(exchange.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, UTF8), req.params);
            }
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";")) {
                    if (cookie.trim().startsWith("JSESSIONID=")) {
                        req.sid = cookie.trim().substring(11);
                    }
                }
            }
            Object reply;
            synchronized (store) {
                reply = store.call(req);
            }
            if (req.cookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", req.cookie);
            }
            if (reply instanceof JsonNode) {
                send(exchange, 200, JSON, ExpressStore.MAPPER.writeValueAsBytes(reply));
            } else if (reply instanceof byte[]) {
                send(exchange, 200, contentType(req.path), (byte[]) reply);
            } else {
                send(exchange, 404, "text/plain; charset=UTF-8", "not found".getBytes(UTF8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // the app takes any reply but 2xx for a network error, so a failure answers 200 with a status text
            send(exchange, 200, JSON, "{\"status\":\"服务器出错\"}".getBytes(UTF8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (path.endsWith(".html")) {
            return "text/html; charset=UTF-8";
        } else if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts become parameters, parts with a file name become uploaded files. */
    private static void parseMultipart(byte[] body, String boundary, ExpressStore.Req req) {
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delimiter = ("\r\n--" + boundary.replace("\"", "")).getBytes(UTF8);
        byte[] headEnd = "\r\n\r\n".getBytes(UTF8);
        int pos = indexOf(all, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int next = indexOf(all, delimiter, start);
            int head = indexOf(all, headEnd, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(all, start, head - start, UTF8);
            byte[] data = Arrays.copyOfRange(all, head + 4, next);
            Matcher name = PART_NAME.matcher(headers);
            if (headers.contains("filename=")) {
                req.files.add(data);
            } else if (name.find()) {
                req.params.put(name.group(1), new String(data, UTF8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
