// Stands in for the app's server's files (the file server ARE_APP_FILE, and the pages and pictures under
// AREA_API_SERVER_ROOT and HTTP_SERVER): the files an administrator put on the server, in stubs/stub/server/files/
// beside the data (a file's path there is its path under each of those bases), and the files the app uploads,
// kept in memory while the server runs.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A GET whose path is a base's path followed by a file's path answers that file (an upload first, then the
 * folder's); {@link #find} gives its bytes. An upload operation stores a file part of the request being answered
 * with {@link #keep} under the path its reply names. A verb that answers a stored file (a picture verb) answers
 * data {"servedFile": path}; the server sends that file's bytes instead of the reply, or 404 when it has none.
 */
final class FileStore {

    /** The member of a reply's data that names the file to send instead of the reply. */
    static final String SERVED = "servedFile";

    /** The settings whose addresses are the bases files are served under. */
    private static final String[] BASES = {"ARE_APP_FILE", "AREA_API_SERVER_ROOT", "HTTP_SERVER"};

    private static File root;
    private static final List<String> bases = new ArrayList<String>();
    private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private static Map<String, byte[]> parts = Collections.emptyMap();

    private FileStore() {
    }

    /** Serves the folder's files under the settings' bases; uploads start empty. */
    static synchronized void open(File folder, Properties settings) {
        root = folder;
        bases.clear();
        uploads.clear();
        for (String name : BASES) {
            String address = settings.getProperty(name);
            if (address != null) {
                String path = URI.create(address.trim()).getPath();
                bases.add(path == null || path.equals("/") ? "" : path.replaceAll("/+$", ""));
            }
        }
        if (bases.isEmpty()) {
            bases.add("");
        }
        Collections.sort(bases, new Comparator<String>() { // longest first
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
    }

    /** Drops the uploads. */
    static synchronized void close() {
        uploads.clear();
        parts = Collections.emptyMap();
    }

    /** The bytes of the file that the request path names under one of the bases, else null. */
    static synchronized byte[] find(String path) throws IOException {
        for (String base : bases) {
            if (path.startsWith(base + "/")) {
                byte[] bytes = get(path.substring(base.length()));
                if (bytes != null) {
                    return bytes;
                }
            }
        }
        return null;
    }

    /** The file at a path below the bases ("/upload/x.jpg"): an upload, else the folder's file, else null. */
    static synchronized byte[] get(String path) throws IOException {
        String key = "/" + path.replaceAll("^/+", "");
        if (uploads.containsKey(key)) {
            return uploads.get(key);
        }
        if (root == null || key.contains("/../") || key.endsWith("/..")) {
            return null;
        }
        File file = new File(root, key.substring(1));
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** The file parts (part name to bytes) of the request being answered. */
    static synchronized void request(Map<String, byte[]> fileParts) {
        parts = fileParts;
    }

    /**
     * Stores the file part of the request being answered under the path ("/upload/..."), so that a GET of a base
     * followed by the path serves it back. Answers the path ("/"-led); a part without a file stores nothing.
     */
    static synchronized String keep(String part, String path) {
        String key = "/" + path.replaceAll("^/+", "");
        if (parts.containsKey(part)) {
            uploads.put(key, parts.get(part));
        }
        return key;
    }

    /** The data of a verb that answers the stored file at the path (an empty path: none). */
    static JsonObject served(String path) {
        JsonObject data = new JsonObject();
        data.addProperty(SERVED, path);
        return data;
    }

    /** The file a reply's data names for sending instead of the reply, else null. */
    static String servedPath(JsonObject reply) {
        JsonElement data = reply.get("data");
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has(SERVED)) {
            return data.getAsJsonObject().get(SERVED).getAsString();
        }
        return null;
    }

    /**
     * A web page filled with a verb's reply to its query: each "${name}" becomes the data's field of that name
     * (HTML-escaped); null (the page is missing) when the verb failed, e.g. for an id the server lacks.
     */
    static byte[] fill(byte[] page, JsonObject reply) {
        JsonElement data = reply.get("data");
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        Matcher m = Pattern.compile("\\$\\{(\\w+)}").matcher(new String(page, StandardCharsets.UTF_8));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            JsonElement value = data.getAsJsonObject().get(m.group(1));
            String text = value != null && value.isJsonPrimitive() ? value.getAsString() : "";
            m.appendReplacement(out, Matcher.quoteReplacement(text.replace("&", "&amp;").replace("<", "&lt;")
                    .replace(">", "&gt;").replace("\"", "&quot;")));
        }
        m.appendTail(out);
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The content type by the file name's extension (the JDK's table), else application/octet-stream. */
    static String type(String path) {
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "application/octet-stream";
    }
}
