// Stand-in for the app's backend (https://service.example/app/...): a plain JDK HTTP server on this machine that keeps its own state and answers from it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

/**
 * Answers POST /app/tribeservice/... in the envelope the app's models parse: "code" ("0000" done),
 * "message", "token" and "response". Its content starts from a seed file (stubs/backend/seed.json)
 * and changes with what the app sends. A token older than its lifetime is answered with code 0012
 * and a fresh token, as the real server asks the app to refresh it.
 */
public class BackendServer {

    private final HttpServer server;
    private final JsonObject state;
    private final long tokenLifetimeMs;
    private String token;
    private long tokenIssuedAt;

    public BackendServer(String seedPath, long tokenLifetimeMs) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        this.tokenLifetimeMs = tokenLifetimeMs;
        issueToken();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", this::handle);
    }

    /** Starts on a free port of this machine and returns the base URL the app's setting takes. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The seed's content, as the server now holds it. */
    public synchronized JsonObject state() {
        return state;
    }

    private void issueToken() {
        token = UUID.randomUUID().toString();
        tokenIssuedAt = System.currentTimeMillis();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/app/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject reply;
        if (auth != null && !auth.isEmpty() && (!auth.equals(token) || System.currentTimeMillis() - tokenIssuedAt > tokenLifetimeMs)) {
            issueToken();
            reply = envelope("0012", "Token expired");
        } else {
            reply = answer(path.replaceFirst("^tribeservice/v\\d+/", ""), request);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject envelope(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.addProperty("token", token);
        return reply;
    }

    private JsonObject answer(String endpoint, JsonObject request) {
        JsonElement response;
        switch (endpoint) {
            case "getConfigData":
                response = state.get("config");
                break;
            default:
                return envelope("S002", "Unknown endpoint " + endpoint);
        }
        JsonObject reply = envelope("0000", "Success");
        reply.add("response", response);
        return reply;
    }
}
