// Replacement for the app's server, which can't be had here (test side, not in the app): answers
// GET /countries, /configs?country=XX (every config for AUTO) and /options from a JSON data file.
package stubserver;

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

public class AppServer {
    private final HttpServer http;

    public AppServer(String dataFile, int port) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/countries", exchange -> {
            JsonObject countries = new JsonObject();
            countries.add("countries", data.get("countries"));
            answer(exchange, countries);
        });
        http.createContext("/configs", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String country = query == null ? "AUTO" : query.replaceFirst("^country=", "");
            JsonArray matching = new JsonArray();
            for (JsonElement config : data.getAsJsonArray("configs")) {
                if (country.equalsIgnoreCase("AUTO") || country.equalsIgnoreCase(config.getAsJsonObject().get("countryShort").getAsString())) {
                    matching.add(config);
                }
            }
            JsonObject configs = new JsonObject();
            configs.add("config", matching);
            answer(exchange, configs);
        });
        http.createContext("/options", exchange -> answer(exchange, data.get("options")));
        http.start();
    }

    private static void answer(HttpExchange exchange, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The address the app is to be pointed at.
     */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Arguments: the data file and the port.
     */
    public static void main(String[] args) throws IOException {
        System.out.println("App server replacement at " + new AppServer(args[0], Integer.parseInt(args[1])).url());
    }
}
