/*
 * Stand-in for the two outside servers the app calls, on this machine only: the weather API
 * (https://weather-api.example/api.php) and the IP location service (https://ipfind.co/me). The
 * hosts file beside it points both names at 127.0.0.1. It is a plain stand-in for a forecast
 * service: every answer is computed from the request and the place it was started with.
 *
 * java stubs/StandInServer.java KEYSTORE CITY COUNTRY_CODE COUNTRY LATITUDE LONGITUDE TIMEZONE
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    private static final Set<String> issuedKeys = ConcurrentHashMap.newKeySet();
    private static String[] place;

    public static void main(String[] args) throws Exception {
        place = args;
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api.php", StandInServer::weatherApi);
        server.createContext("/me", StandInServer::ipLocation);
        server.start();
        System.out.println("ready");
    }

    /** param = Base64 (URL-safe) of version=1&type=N&app_id=...&request=SERVICE_URL */
    private static void weatherApi(HttpExchange exchange) throws IOException {
        try {
            String param = new String(Base64.getUrlDecoder().decode(query(exchange, "param")), StandardCharsets.UTF_8);
            String type = param.replaceAll(".*(^|&)type=(\\d+).*", "$2");
            String request = param.substring(param.indexOf("&request=") + "&request=".length());
            if (type.equals("1")) {
                String key = UUID.randomUUID().toString().replace("-", "");
                issuedKeys.add(key);
                reply(exchange, 200, key);
            } else if (type.equals("2") || type.equals("5")) {
                String[] point = request.substring(request.lastIndexOf('/') + 1).split(",");
                double latitude = Double.parseDouble(point[0]);
                double longitude = Double.parseDouble(point[1]);
                long time = point.length > 2 ? Long.parseLong(point[2]) : System.currentTimeMillis() / 1000;
                if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                    reply(exchange, 400, "{\"error\":\"no such place\"}");
                } else {
                    reply(exchange, 200, forecast(latitude, longitude, time));
                }
            } else {
                reply(exchange, 400, "{\"error\":\"unknown type\"}");
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    private static void ipLocation(HttpExchange exchange) throws IOException {
        if (!issuedKeys.contains(query(exchange, "auth"))) {
            reply(exchange, 401, "{\"error\":\"invalid key\"}");
            return;
        }
        // Every caller with an issued key gets the place the server was started with, whereas
        // ipfind's real /me locates the IP the request comes from.
        reply(exchange, 200, String.format(Locale.US,
                "{\"city\":\"%s\",\"country_code\":\"%s\",\"country\":\"%s\",\"latitude\":%s,\"longitude\":%s,\"timezone\":\"%s\"}",
                place[1], place[2], place[3], place[4], place[5], place[6]));
    }

    /** The place's offset follows its longitude, in half hours; 24 hourly points from the hour of time. */
    private static String forecast(double latitude, double longitude, long time) {
        // The offset here is the longitude rounded to half hours and the time zone a bare GMT
        // offset, unlike Dark Sky, which gives the place's real zone name and its offset, daylight
        // saving included.
        double offset = Math.round(longitude / 7.5) / 2.0;
        int minutes = (int) Math.round(offset * 60);
        String timezone = String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
        StringBuilder hourly = new StringBuilder();
        long hour = time - Math.floorMod(time, 3600);
        // Only 24 hourly points are made, where Dark Sky's forecast hourly block runs two days
        // ahead.
        for (int i = 0; i < 24; i++) {
            hourly.append(i > 0 ? "," : "").append(dataPoint(latitude, longitude, offset, hour + i * 3600L));
        }
        return String.format(Locale.US,
                "{\"latitude\":%s,\"longitude\":%s,\"timezone\":\"%s\",\"offset\":%s,\"currently\":%s,\"hourly\":{\"data\":[%s]}}",
                latitude, longitude, timezone, offset, dataPoint(latitude, longitude, offset, time), hourly);
    }

    /** Warmer near the equator and in the afternoon, windier in the evening. */
    private static String dataPoint(double latitude, double longitude, double offset, long time) {
        double localHour = Math.floorMod(Math.round(time / 36.0 + offset * 100), 2400) / 100.0;
        double temperature = 82 - 0.7 * Math.abs(latitude) + 9 * Math.sin((localHour - 9) * Math.PI / 12);
        double windSpeed = 3 + Math.abs(latitude + longitude) % 7 + 4 * (1 + Math.cos((localHour - 18) * Math.PI / 12));
        String summary = temperature >= 86 ? "Hot" : temperature >= 68 ? "Warm" : temperature >= 50 ? "Mild"
                : temperature >= 32 ? "Cold" : "Freezing";
        return String.format(Locale.US, "{\"time\":%d,\"summary\":\"%s%s\",\"temperature\":%.2f,\"windSpeed\":%.2f}",
                time, summary, windSpeed >= 13 ? " and Windy" : "", temperature, windSpeed);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
