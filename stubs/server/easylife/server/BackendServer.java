/*
 * Stand-in for the app's back end: all its API hosts, the image and file hosts and the upload host,
 * for tests and the start. Built on com.sun.net.httpserver, on a free loopback port; the app
 * reaches it through the JVM's http.proxyHost/http.proxyPort, so each request arrives with its
 * absolute URL (host included) and no URL in the app changes.
 *
 * Replies come from a data file, never from this code. The data file is one JSON object:
 *   {
 *     "/v1/api/user/info": {"code": "0", "msg": "ok", "result": {...}},
 *     "console.api.example/v1/api/order/getMyOrderList": [ {first reply}, {second reply} ],
 *     "/v1/api/common/version": "not json"
 *   }
 * A key is "host/path" or just "/path" (host+path is looked up first); the query is ignored.
 * An object value is the reply to every request; an array is a list of replies answered in turn,
 * the last one repeated (a reply that is itself an array goes in a one-element list); a string is
 * sent as is. Replies go out as 200 application/json.
 * Without an entry, a GET is answered with the file at that path under the files directory
 * (images, documents, uploaded files), and anything else with 404.
 * A multipart/form-data POST (the uploads to upload.qiniu.com) has its file parts stored in the
 * files directory under the "key" field (else the file name), so they are served afterwards.
 * Every request is recorded (method, host, path, query, headers, body, multipart parts).
 */
package easylife.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BackendServer {

    /** One recorded request. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public String query;
        /** Header names in any case. */
        public Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public String body;
        public List<Part> parts = new ArrayList<>();
        /** True once its reply has been sent. */
        public volatile boolean answered;

        /** The body as a JSON object. */
        public JSONObject json() {
            return JSON.parseObject(body);
        }

        /** The multipart part of that name, or null. */
        public Part part(String name) {
            for (Part part : parts) {
                if (name.equals(part.name)) {
                    return part;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    /** One part of a multipart/form-data body. */
    public static class Part {
        public String name;
        public String fileName;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final File filesDir;
    private final Map<String, Object> replies = new HashMap<>();
    private final Map<String, Integer> turns = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();

    /** Starts on a free loopback port with the replies of dataJson, serving files from filesDir. */
    public BackendServer(String dataJson, File filesDir) throws IOException {
        this.filesDir = filesDir;
        load(dataJson);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public File getFilesDir() {
        return filesDir;
    }

    /** Adds the replies of a data file, replacing entries with the same key. */
    public synchronized void load(String dataJson) {
        JSONObject data = JSON.parseObject(dataJson);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            replies.put(entry.getKey(), entry.getValue());
            turns.remove(entry.getKey());
        }
    }

    /** A copy of every request so far, in order. */
    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Request request = record(exchange);
        String reply = reply(request.host + request.path, request.path);
        File file = new File(filesDir, request.path);
        if (reply != null) {
            send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(request.method) && file.isFile()) {
            send(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, null, new byte[0]);
        }
        request.answered = true;
    }

    private synchronized String reply(String hostKey, String pathKey) {
        String key = replies.containsKey(hostKey) ? hostKey : pathKey;
        Object value = replies.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof JSONArray) {
            JSONArray list = (JSONArray) value;
            int turn = turns.containsKey(key) ? turns.get(key) : 0;
            turns.put(key, turn + 1);
            value = list.get(Math.min(turn, list.size() - 1));
        }
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }

    private Request record(HttpExchange exchange) throws IOException {
        Request request = new Request();
        URI uri = exchange.getRequestURI();
        request.method = exchange.getRequestMethod();
        request.host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        request.path = uri.getPath();
        request.query = uri.getQuery();
        for (String name : exchange.getRequestHeaders().keySet()) {
            request.headers.put(name, exchange.getRequestHeaders().getFirst(name));
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        request.body = new String(body, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            request.parts = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            storeUpload(request);
        }
        synchronized (this) {
            requests.add(request);
        }
        return request;
    }

    private void storeUpload(Request request) throws IOException {
        Part key = request.part("key");
        for (Part part : request.parts) {
            if (part.fileName != null) {
                File target = new File(filesDir, key != null ? key.text() : part.fileName);
                target.getParentFile().mkdirs();
                Files.write(target.toPath(), part.data);
            }
        }
    }

    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with "--boundary"; prefixing CRLF makes every delimiter look the same.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(data, delimiter, 0);
        // After a delimiter comes CRLF and a part, or "--" at the end.
        while (start >= 0 && data[start + delimiter.length] != '-') {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(data, blank, headersStart);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd);
            if (next < 0) {
                break;
            }
            Part part = new Part();
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                }
            }
            part.data = Arrays.copyOfRange(data, headersEnd + 4, next);
            parts.add(part);
            start = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        int at = header.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 4;
        return header.substring(from, header.indexOf('"', from));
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

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        // no kept-alive connections, which could outlive this server and meet the next one
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
