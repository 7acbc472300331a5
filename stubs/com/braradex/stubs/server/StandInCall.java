// A stand-in for the app's backend (/api/v1/...) and the SDK's platform API (v2/...), written from
// the app's calls: one HTTP exchange as BackendStandIn sees it, with the request's parameters read
// from the query string and the JSON body, and the two reply envelopes.
package com.braradex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class StandInCall {

    static final Gson GSON = new Gson();

    final String method;
    final String path;
    /** Query parameters and the members of a JSON object body, the body winning. */
    final JsonObject params = new JsonObject();
    final String authorization;
    private final HttpExchange exchange;

    StandInCall(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getPath();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) auth = auth.substring(7);
        this.authorization = auth == null ? "" : auth.trim();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                JsonElement old = params.get(key);
                if (old == null) {
                    params.addProperty(key, value);
                } else {
                    // a repeated key (a list sent as ?id=1&id=2) becomes an array
                    JsonArray array;
                    if (old.isJsonArray()) {
                        array = old.getAsJsonArray();
                    } else {
                        array = new JsonArray();
                        array.add(old);
                    }
                    array.add(value);
                    params.add(key, array);
                }
            }
        }
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (String key : json.keySet()) params.add(key, json.get(key));
        } else if (!body.isEmpty() && String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            // a form body (the YT token call): its fields as parameters
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                params.addProperty(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The first of the keys present with a non-null value, as text ("" when none). */
    String str(String... keys) {
        for (String key : keys) {
            JsonElement e = params.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return "";
    }

    int integer(int fallback, String... keys) {
        String s = str(keys);
        if (s.isEmpty()) return fallback;
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    boolean has(String key) {
        JsonElement e = params.get(key);
        return e != null && !e.isJsonNull();
    }

    /** A list parameter: a JSON array, a repeated query key, or comma-separated text. */
    List<String> list(String... keys) {
        List<String> out = new ArrayList<>();
        for (String key : keys) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) continue;
            if (e.isJsonArray()) {
                for (JsonElement item : e.getAsJsonArray()) {
                    if (!item.isJsonNull()) out.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
                }
            } else {
                for (String part : e.getAsString().split(",")) {
                    if (!part.trim().isEmpty()) out.add(part.trim());
                }
            }
            if (!out.isEmpty()) break;
        }
        return out;
    }

    /** The app backend's envelope {code, msg, data}; code 0 is success. */
    void app(int code, String msg, Object data) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.addProperty("msg", msg);
        root.add("data", toTree(data));
        send(200, root);
    }

    /** The platform's envelope {ok, code, msg, requestid, data}; ok 1 with code 200 is success. */
    void platform(int httpStatus, int code, String msg, Object data) throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("ok", code == 200 ? 1 : 0);
        root.addProperty("code", code);
        root.addProperty("msg", msg);
        root.addProperty("requestid", UUID.randomUUID().toString());
        root.add("data", toTree(data));
        send(httpStatus, root);
    }

    /** A bare JSON answer (no envelope), as OAuth token endpoints give. */
    void bare(int status, JsonObject root) throws IOException {
        send(status, root);
    }

    void notFound() throws IOException {
        JsonObject root = new JsonObject();
        root.addProperty("code", 404);
        root.addProperty("msg", "not found: " + method + " " + path);
        send(404, root);
    }

    private static JsonElement toTree(Object data) {
        if (data == null) return JsonNull.INSTANCE;
        if (data instanceof JsonElement) return (JsonElement) data;
        return GSON.toJsonTree(data);
    }

    /** A binary answer (an object of the storage's CDN). */
    void bytes(int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void send(int status, JsonObject root) throws IOException {
        byte[] bytes = root.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
