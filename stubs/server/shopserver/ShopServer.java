/*
 * Stand-in for the shop's backend, which can't be had here: a small in-memory shop on
 * 127.0.0.1, seeded from seed.json beside this file, answering the app's endpoints (the Constant
 * paths and the paths the screens append to Constant.url) in the JSON shapes the app parses.
 * Answers are computed from the requests and the shop's state; nothing is canned.
 * Compiled with the tests, not into the app. Alone:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=shopserver.ShopServer
 * The endpoints, each with its caller in the app, are listed in stubs/server/README.md.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ShopServer {

    private final HttpServer server;
    private final Shop shop;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final AtomicInteger answering = new AtomicInteger();
    private volatile long lastAnswer;

    private ShopServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        shop = new Shop(this);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts a shop on a free port of 127.0.0.1. */
    public static ShopServer start() throws IOException {
        return start(0);
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer shopServer = new ShopServer(port);
        shopServer.server.start();
        return shopServer;
    }

    /** The address the app's server setting (system property onehome.api) points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Shop shop() {
        return shop;
    }

    /** The last SMS code the shop sent to a mobile, as the phone receives it; null if none. */
    public String sentSms(String mobile) {
        return shop.accounts.sentSms(mobile);
    }

    /** The warehouse ships a paid order now, where it would wait Orders.SHIPPING_DELAY. */
    public void ship(String orderNo) {
        shop.orders.ship(orderNo);
    }

    /** The invoice the member asked for with the order, as the shop keeps it. */
    public Map<String, String> invoice(String orderNo) {
        return shop.orders.order(orderNo).invoice;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer shopServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server: " + shopServer.baseUrl());
    }

    /** Waits until no request has been in hand for the given time. */
    public void awaitQuiet(long millis) throws InterruptedException {
        while (answering.get() > 0 || System.currentTimeMillis() - lastAnswer < millis) {
            Thread.sleep(20);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/image/") || path.startsWith("/files/")) {
                byte[] file = path.startsWith("/files/") ? shop.uploaded(path.substring(7)) : null;
                send(exchange, 200, "image/png", file != null ? file : placeholder(path.substring(path.lastIndexOf('/') + 1)));
                return;
            }
            if (path.startsWith("/download/")) {
                // the update the version answer names: a small package the download can finish with
                send(exchange, 200, "application/vnd.android.package-archive",
                        ("OneHome " + shop.seed.version.version).getBytes("UTF-8"));
                return;
            }
            if (path.startsWith("/page/")) {
                send(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><p>" + shop.page(path.substring(6)) + "</p></body></html>").getBytes("UTF-8"));
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            Params params = new Params(exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body);
            String name = path.substring(path.lastIndexOf('/') + 1);
            Object answer = shop.answer(name, params);
            if (answer == null) {
                System.err.println("shop server: no endpoint " + name);
                send(exchange, 404, "text/plain", ("no endpoint " + name).getBytes("UTF-8"));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            lastAnswer = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /** A plain placeholder picture: one solid colour from the name, 240 x 240. */
    static byte[] placeholder(String name) {
        int hash = name.hashCode();
        int r = 120 + (hash & 0x7f), g = 120 + ((hash >> 8) & 0x7f), b = 120 + ((hash >> 16) & 0x7f);
        int size = 240;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            int row = y * (size * 3 + 1);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) r;
                raw[row + 2 + x * 3] = (byte) g;
                raw[row + 3 + x * 3] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(chunk, 0, deflater.deflate(chunk));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        int length = data.length;
        png.write(new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length}, 0, 4);
        CRC32 crc = new CRC32();
        byte[] typeBytes = type.getBytes();
        crc.update(typeBytes);
        crc.update(data);
        png.write(typeBytes, 0, 4);
        png.write(data, 0, length);
        long c = crc.getValue();
        png.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }

    /** Query-string and body parameters of a request, and an uploaded file. */
    public static final class Params {
        private final Map<String, String> values = new HashMap<String, String>();
        byte[] file;

        Params(String query, String contentType, byte[] body) throws IOException {
            parse(query);
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                multipart(contentType.substring(contentType.indexOf("boundary=") + 9), body);
            } else if (body.length > 0) {
                parse(new String(body, "UTF-8"));
            }
        }

        private void parse(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(String boundary, byte[] body) throws IOException {
            String text = new String(body, "ISO-8859-1");
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    file = content.getBytes("ISO-8859-1");
                } else {
                    values.put(name, new String(content.getBytes("ISO-8859-1"), "UTF-8"));
                }
            }
        }

        public String get(String name) {
            String value = values.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int defaultValue) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }
}
