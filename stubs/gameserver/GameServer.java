package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game's server, which is not rebuilt here. A small HTTP server on 127.0.0.1 that
 * answers the app's requests, POST .../ajaxCom.php?ajax_command=&lt;command&gt; with form fields
 * or a JSON body, with the JSON that the app reads, computed from the request and a small state
 * held in memory: players with their tokens and coins, the current game and the loan queue.
 * Nothing is stored. Start it, then set the system property givling.server to baseUrl().
 */
public class GameServer {

    private static final long DAY_MILLISECONDS = 24 * 60 * 60 * 1000L;

    /** A player as the server holds it. */
    public static class Player {
        public final int id;
        public String token;
        public String email;
        public String password;
        public String nickname;
        public String fullName = "";
        public String phone = "";
        public String zip = "";
        public int coins;
        public String deviceId;
        public String regId;

        Player(int id) {
            this.id = id;
        }
    }

    /** A loan of the funding queue; the first loan not fully paid is the current one. */
    static class Loan {
        final int number;
        final String fullName;
        final String homeTown;
        final String homeState;
        final int queueType;
        final double amount;
        double paid;

        Loan(int number, String fullName, String homeTown, String homeState, int queueType, double amount, double paid) {
            this.number = number;
            this.fullName = fullName;
            this.homeTown = homeTown;
            this.homeState = homeState;
            this.queueType = queueType;
            this.amount = amount;
            this.paid = paid;
        }
    }

    private final Map<Integer, Player> players = new LinkedHashMap<>();
    private final List<Loan> loans = new ArrayList<>();
    private final int givlingId = 1;
    private final long gameStart = System.currentTimeMillis();
    private final long gameEnd = gameStart + DAY_MILLISECONDS;
    private double jackpot = 1000;
    private HttpServer server;

    public GameServer() {
        loans.add(new Loan(101, "Ada Park", "Austin", "TX", 1, 5000, 5000));
        loans.add(new Loan(102, "Ben Ortiz", "Dayton", "OH", 1, 4000, 1000));
        loans.add(new Loan(103, "Cleo Ward", "Boise", "ID", 2, 3000, 0));
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** The value for givling.server: the base under which the server answers ajaxCom.php. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Holds a signed-in player, for a test's setup; the player's id and token are in the result. */
    public synchronized Player addPlayer(String email, String password, int coins) {
        Player player = new Player(players.size() + 1);
        player.email = email;
        player.password = password;
        player.nickname = email.split("@")[0];
        player.coins = coins;
        player.token = UUID.randomUUID().toString();
        players.put(player.id, player);
        return player;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        JsonObject reply;
        if (!exchange.getRequestURI().getPath().endsWith("/ajaxCom.php") || query == null || !query.startsWith("ajax_command=")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String command = URLDecoder.decode(query.substring("ajax_command=".length()), "UTF-8");
        JsonObject request = parse(readBody(exchange.getRequestBody()));
        synchronized (this) {
            reply = answer(command, request);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String command, JsonObject request) {
        switch (command) {
            case "getTimedJackpotProgressPayoutParams_V1_8_8": return payoutParams();
            case "userSignUpZip": return userSignUp(request);
            case "userLogin": return userLogin(request);
            case "playerGameInfo_V1_8_8": return playerGameInfo(fields(request));
            // background
            case "setUserDevice": return setUserDevice(fields(request));
            default: return reply(false, "unknownError");
        }
    }

    // ---- commands ----

    private JsonObject payoutParams() {
        JsonObject json = new JsonObject();
        JsonArray competitive = new JsonArray();
        JsonArray nonCompetitive = new JsonArray();
        Loan current = null;
        double totalPaid = 0;
        for (Loan loan : loans) {
            String status = loan.paid >= loan.amount ? "2" : current == null ? "1" : "0";
            if (status.equals("1")) {
                current = loan;
            }
            totalPaid += loan.paid;
            JsonObject entry = new JsonObject();
            entry.addProperty("full_name", loan.fullName);
            entry.addProperty("loan_amount", money(loan.amount));
            entry.addProperty("loan_paid", money(loan.paid));
            entry.addProperty("loan_num", loan.number);
            entry.addProperty("image_url", "");
            entry.addProperty("per_cent", percent(loan));
            entry.addProperty("loan_status", status);
            entry.addProperty("home_town", loan.homeTown);
            entry.addProperty("home_state", loan.homeState);
            entry.addProperty("queue_type", loan.queueType);
            (loan.queueType == 2 ? nonCompetitive : competitive).add(entry);
        }
        JsonArray queue = new JsonArray();
        queue.add(competitive);
        queue.add(nonCompetitive);
        json.add("loan_q_status", queue);
        if (current != null) {
            json.addProperty("current_goal", money(current.amount));
            json.addProperty("rounded_current_goal", String.valueOf(Math.round(current.amount)));
            json.addProperty("current_loan_paid", money(current.paid));
            json.addProperty("total_percent", String.valueOf(percent(current)));
            json.addProperty("current_goal_title", current.fullName);
        }
        json.addProperty("total_paid", money(totalPaid));
        json.addProperty("fund_raisers", loans.size());
        json.addProperty("payout_today", money(jackpot));
        json.addProperty("game_current_jackpot", money(jackpot));
        json.addProperty("game_current_start_date", date(gameStart));
        json.addProperty("game_current_end_date", date(gameEnd));
        json.addProperty("game_current_milliseconds_left", Math.max(0, gameEnd - System.currentTimeMillis()));
        json.addProperty("game_future_jackpot", money(jackpot));
        json.addProperty("game_future_start_date", date(gameEnd));
        json.addProperty("game_future_end_date", date(gameEnd + DAY_MILLISECONDS));
        return reply(true, "ok", json);
    }

    /** The sign-up form comes as one JSON text in the form field formData. */
    private JsonObject userSignUp(JsonObject request) {
        JsonObject form = parse(string(request, "formData"));
        JsonArray errors = new JsonArray();
        for (Player player : players.values()) {
            duplicate(errors, "emailAddress", player.email, string(form, "emailAddress"));
            duplicate(errors, "nickname", player.nickname, string(form, "nickname"));
            duplicate(errors, "phone", player.phone, string(form, "phone"));
        }
        if (errors.size() > 0) {
            return reply(false, "validationError", errors);
        }
        Player player = addPlayer(string(form, "emailAddress"), string(form, "password"), 0);
        player.nickname = string(form, "nickname");
        player.fullName = (string(form, "firstName") + " " + string(form, "lastName")).trim();
        player.phone = string(form, "phone");
        player.zip = string(form, "zip");
        return reply(true, "ok", profile(player));
    }

    private JsonObject userLogin(JsonObject request) {
        for (Player player : players.values()) {
            if (player.email.equalsIgnoreCase(string(request, "accountEmailAddress"))) {
                if (!player.password.equals(string(request, "accountPassword"))) {
                    return reply(false, "passwordDoNotMatch");
                }
                player.token = UUID.randomUUID().toString();
                return reply(true, "ok", profile(player));
            }
        }
        return reply(false, "emailDoesNotExist");
    }

    private JsonObject playerGameInfo(JsonObject fields) {
        Player player = signedIn(fields);
        return player == null ? reply(false, "userNotLoggedIn") : reply(true, "ok", profile(player));
    }

    // ---- background ----

    /** Records the device that the player's push messages go to. */
    private JsonObject setUserDevice(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        player.deviceId = string(fields, "device_id");
        player.regId = string(fields, "reg_id");
        return reply(true, "ok");
    }

    // ---- helpers ----

    /** The player's profile, under the keys of the app's PlayerInfoVO. */
    private JsonObject profile(Player player) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", player.id);
        json.addProperty("user_token", player.token);
        json.addProperty("user_email", player.email);
        json.addProperty("user_nickname", player.nickname);
        json.addProperty("user_fullname", player.fullName);
        json.addProperty("user_phone", player.phone);
        json.addProperty("zip", player.zip);
        json.addProperty("avatarURL", "");
        json.addProperty("credit", player.coins);
        json.addProperty("free_play_credit", 0);
        json.addProperty("givling_id", givlingId);
        json.addProperty("givling_free_play_counts", 0);
        json.addProperty("q_factor_total", "0");
        json.addProperty("virtual_stock", 0);
        json.addProperty("star_quality", 0);
        json.addProperty("adClicksLeft", 0);
        json.addProperty("isAdClickAvailable", 0);
        return json;
    }

    /** The player named by user_id and user_token, or null when they don't match a sign-in. */
    private Player signedIn(JsonObject fields) {
        Player player = players.get((int) number(fields, "user_id"));
        return player != null && player.token.equals(string(fields, "user_token")) ? player : null;
    }

    private static void duplicate(JsonArray errors, String field, String taken, String wanted) {
        if (!wanted.isEmpty() && taken.equalsIgnoreCase(wanted)) {
            JsonArray error = new JsonArray();
            error.add(field);
            error.add("duplicate");
            errors.add(error);
        }
    }

    private static int percent(Loan loan) {
        return (int) (loan.paid * 100 / loan.amount);
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    static JsonObject reply(boolean response, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("response", response);
        reply.addProperty("message", message);
        return reply;
    }

    static JsonObject reply(boolean response, String message, JsonElement json) {
        JsonObject reply = reply(response, message);
        reply.add("json", json);
        return reply;
    }

    /** The request's fields: those under "json" when the app wraps them there. */
    static JsonObject fields(JsonObject request) {
        return request.has("json") && request.get("json").isJsonObject() ? request.getAsJsonObject("json") : request;
    }

    static String string(JsonObject fields, String key) {
        return fields.has(key) && !fields.get(key).isJsonNull() ? fields.get(key).getAsString() : "";
    }

    static double number(JsonObject fields, String key) {
        String value = string(fields, key);
        return value.isEmpty() ? -1 : Double.parseDouble(value);
    }

    /** A JSON body as it is; form fields (key=value&amp;...) as string properties. */
    static JsonObject parse(String body) {
        String text = body.trim();
        if (text.startsWith("{")) {
            return new JsonParser().parse(text).getAsJsonObject();
        }
        JsonObject form = new JsonObject();
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                try {
                    form.addProperty(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
