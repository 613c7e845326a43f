// Stands in for the app's server (AreaApp-API and AreaAppBaseServer), which can't be had: a small HTTP server
// on 127.0.0.1 that answers the app's form posts and Retrofit calls from records kept in memory (see Verbs).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The backend stand-in. Every path answers through the verb table: the last path segment (e.g. "home.do") and the
 * "verbId" field pick the operation. Fields come from the query string and from the body (form or multipart).
 * The records an administrator would enter are read from the data file (system property "stub.server.data", else
 * stubs/stub/server/data.json under the working directory). A GET of a file answers it from the files folder beside
 * the data file or from the uploads (see FileStore), with 404 for a file the server lacks; a web page that a verb
 * row names (by its name or its query's verbId) is filled with that verb's answer to the query, 404 when it fails.
 */
public class AreaServer {

    public static final int DEFAULT_PORT = 18153;

    private static HttpServer server;
    private static Verbs verbs;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Starts on the port that the settings (config.properties, AREA_API_INTERFACE_ADDRESS) name. */
    public static synchronized void start() throws IOException {
        start(settingsPort());
    }

    /** Starts on the given port; does nothing if it is running already. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        verbs = new Verbs(loadData());
        FileStore.open(new File(dataFile().getParentFile(), "files"), settings());
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        s.start();
        server = s;
    }

    /**
     * Stops the server; the records kept in memory are dropped (the next start reads the data file again). The
     * server is stopped outside the lock: stopping waits for the request in hand, which needs the lock to answer.
     */
    public static void stop() {
        HttpServer s;
        synchronized (AreaServer.class) {
            s = server;
            server = null;
        }
        if (s != null) {
            s.stop(0);
            synchronized (AreaServer.class) {
                verbs = null;
                FileStore.close();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : settingsPort();
        start(port);
        System.out.println("AreaServer stand-in on http://127.0.0.1:" + port + "/");
    }

    /** The port of AREA_API_INTERFACE_ADDRESS in config.properties on the classpath, else 18153. */
    static int settingsPort() throws IOException {
        String address = settings().getProperty("AREA_API_INTERFACE_ADDRESS");
        int port = address == null ? -1 : URI.create(address.trim()).getPort();
        return port > 0 ? port : DEFAULT_PORT;
    }

    /** config.properties on the classpath (empty when there is none). */
    private static Properties settings() throws IOException {
        Properties p = new Properties();
        InputStream in = AreaServer.class.getClassLoader().getResourceAsStream("config.properties");
        if (in == null) {
            return p;
        }
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p;
    }

    private static File dataFile() {
        return new File(System.getProperty("stub.server.data", "stubs/stub/server/data.json"));
    }

    private static JsonObject loadData() throws IOException {
        File file = dataFile();
        JsonObject data = readJson(file);
        // each module's records: data/<module>.json beside the main file, their arrays joined by name
        File[] parts = new File(file.getParentFile(), "data").listFiles();
        if (parts != null) {
            java.util.Arrays.sort(parts);
            for (File part : parts) {
                for (Map.Entry<String, com.google.gson.JsonElement> e : readJson(part).entrySet()) {
                    if (!e.getValue().isJsonArray()) {
                        continue;
                    }
                    if (!data.has(e.getKey())) {
                        data.add(e.getKey(), new com.google.gson.JsonArray());
                    }
                    data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                }
            }
        }
        return data;
    }

    private static JsonObject readJson(File file) throws IOException {
        Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        if ("GET".equals(exchange.getRequestMethod()) && page.lastIndexOf('.') > 0 && !page.endsWith(".do")) {
            // a file (page, document, picture, installer): the folder's or an upload, else 404
            byte[] file = FileStore.find(path);
            Map<String, String> query = new LinkedHashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            synchronized (AreaServer.class) {
                if (file != null && verbs.answers(page, query)) { // a page of a record or of figures: filled
                    file = FileStore.fill(file, verbs.answer(page, query));
                }
            }
            send(exchange, path, file);
            return;
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), fields, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        JsonObject reply;
        String served;
        synchronized (AreaServer.class) {
            FileStore.request(files);
            reply = verbs.answer(page, fields);
            FileStore.request(java.util.Collections.<String, byte[]>emptyMap());
            served = FileStore.servedPath(reply);
        }
        if (served != null) { // a picture verb: the stored file it names
            send(exchange, served, served.isEmpty() ? null : FileStore.get(served));
            return;
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** A file's bytes with its content type, or 404 when there are none. */
    private static void send(HttpExchange exchange, String path, byte[] file) throws IOException {
        readAll(exchange.getRequestBody());
        if (file == null) {
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", FileStore.type(path));
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, file.length);
        OutputStream os = exchange.getResponseBody();
        os.write(file);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /** application/x-www-form-urlencoded (UTF-8), also used for the query string. */
    private static void parseForm(String text, Map<String, String> fields) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** multipart/form-data: text parts give their value, file parts their file name (and their bytes to files). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String name = headerValue(head, "name");
            if (name == null) {
                continue;
            }
            String fileName = headerValue(head, "filename");
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (fileName != null) {
                files.put(utf8(name), value.getBytes(StandardCharsets.ISO_8859_1));
            }
            value = fileName != null ? fileName : value;
            fields.put(utf8(name), utf8(value));
        }
    }

    private static String headerValue(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
