/*
 * Serves JSON over HTTP on the loopback address, at the port in the system property backend.port
 * (default 8089), using per-user records read once from the file named by backend.data (default
 * stubs/backend.json). handle reads a POST body that is a JSON object (any other request gets an
 * empty object) and keys the reply by the path plus the Action header, so a request without that
 * header matches "/index.php null"-style routes such as "/proxy_validation.php null". answer runs
 * under the object's lock: "new" accounts live only in memory for claim and delete, balances come
 * from the loaded records, and a task claim zeroes a positive balance. Unmatched routes get 404
 * with no body.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's backend server at api_url, which is not here. It serves the paths of
 * ApiInterface on 127.0.0.1 at the port of the system property backend.port (default 8089),
 * from the per-user data in the file of the property backend.data (default stubs/backend.json)
 * and from what earlier requests stored.
 */
public class BackendServer {
    private final HttpServer server;
    private final JsonObject users;
    private final Map<String, JsonObject> registered = new HashMap<>();

    private BackendServer(HttpServer server, JsonObject users) {
        this.server = server;
        this.users = users;
    }

    public static BackendServer start() throws IOException {
        int port = Integer.parseInt(System.getProperty("backend.port", "8089"));
        String file = System.getProperty("backend.data", "stubs/backend.json");
        JsonObject users;
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            users = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(server, users);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = new JsonObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement body = JsonParser.parseReader(reader);
                if (body.isJsonObject()) {
                    request = body.getAsJsonObject();
                }
            }
        }
        String route = exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Action");
        JsonObject response = answer(route, request);
        byte[] bytes = response == null ? new byte[0] : response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(response == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String route, JsonObject request) {
        String userId = text(request, "user_id");
        JsonObject user = userId.isEmpty() ? null : users.getAsJsonObject(userId);
        switch (route) {
            case "/index.php new": {
                String email = text(request, "email");
                if (email.isEmpty() || userId.isEmpty()) {
                    return failed("Email and user id are required");
                }
                JsonObject account = new JsonObject();
                account.addProperty("email", email);
                account.addProperty("payment_type", text(request, "payment_type"));
                registered.put(userId, account);
                return success();
            }
            case "/index.php claim":
                return registered.containsKey(userId) ? success() : failed("User is not registered");
            case "/index1.php getbonusvalue": {
                JsonObject response = success();
                response.addProperty("bonus_value", user == null ? 0 : user.get("bonus_value").getAsInt());
                response.addProperty("bonus_percentage", user == null ? 0 : user.get("bonus_percentage").getAsInt());
                return response;
            }
            case "/taskBalance.php balance": {
                JsonObject response = success();
                response.addProperty("task_balance_accu", taskBalance(user));
                return response;
            }
            case "/taskBalance.php claim":
                if (taskBalance(user).signum() <= 0) {
                    return failed("No task balance to claim");
                }
                user.addProperty("task_balance", "0");
                return success();
            case "/pendingTaskBalance.php balance":
                return pendingBalance(user, text(request, "status"));
            case "/proxy_validation.php null":
                return success();
            case "/deleteAccount.php delete":
                return registered.remove(userId) != null ? success() : failed("Unknown user");
            default:
                return null;
        }
    }

    private JsonObject pendingBalance(JsonObject user, String status) {
        JsonArray records = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        if (user != null) {
            for (JsonElement record : user.getAsJsonArray("pending_records")) {
                if (status.isEmpty() || status.equals(text(record.getAsJsonObject(), "status"))) {
                    records.add(record);
                    total = total.add(new BigDecimal(text(record.getAsJsonObject(), "reward")));
                }
            }
        }
        JsonObject response = success();
        response.addProperty("pending_balance", total);
        response.addProperty("pending_claim_time", user == null ? "" : text(user, "pending_claim_time"));
        response.add("pending_records", records);
        return response;
    }

    private static BigDecimal taskBalance(JsonObject user) {
        return user == null ? BigDecimal.ZERO : new BigDecimal(text(user, "task_balance"));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject success() {
        JsonObject response = new JsonObject();
        response.addProperty("status", "success");
        return response;
    }

    private static JsonObject failed(String message) {
        JsonObject response = new JsonObject();
        response.addProperty("status", "failed");
        response.addProperty("message", message);
        return response;
    }
}
