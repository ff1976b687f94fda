package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game's server, which is not rebuilt here. A small HTTP server on 127.0.0.1 that
 * answers the app's requests, POST .../ajaxCom.php?ajax_command=&lt;command&gt; with form fields,
 * a JSON body or multipart parts, and the sign-out on .../index.php, with the JSON that the app
 * reads, computed from the request and a small state held in memory: players with their tokens,
 * coins and pictures (served under avatar/), the current game, the games played, the loan
 * queue, the in-house advertisement and the prize wheel's spins. Nothing is stored. Start it,
 * then set the system property givling.server to baseUrl().
 * The statements of the games come from the question file stubs/gameserver/questions.txt.
 */
public class GameServer {

    private static final long DAY_MILLISECONDS = 24 * 60 * 60 * 1000L;
    /** Coins are sold at 0.50 dollars each plus a 0.30 dollar fee, up to this many dollars a day. */
    private static final double COIN_PRICE = 0.5;
    private static final double COIN_FEE = 0.3;
    private static final double DAILY_PURCHASE_LIMIT = 100;
    /** ZIPs out of the sales area: those of the US territories (Puerto Rico, Virgin Islands, Guam). */
    private static final String[] OUT_OF_AREA_ZIP_PREFIXES = {"006", "007", "008", "009", "969"};
    /** The kinds (factorType) of the Q-Factor history's entries: a game, the sponsor video, a wheel prize. */
    private static final int GAME_FACTOR = 1;
    private static final int ADVERTISEMENT_FACTOR = 2;
    private static final int WHEEL_FACTOR = 3;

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
        public String inviteCode;
        public String avatarUrl = "";
        public byte[] picture;
        public int acceptedRuleUpdateId;
        /** Dollars paid for coins, by day (yyyy-MM-dd); their sum is what the player has funded. */
        public final Map<String, Double> paidByDay = new HashMap<>();
        public String deviceId;
        public String regId;
        public int qFactor;
        public int virtualStock;
        /** How many statements of the question file the player has been given: the next one's index. */
        public int questionsSeen;
        /** The queue whose leaderboard the player's Q-Factor counts in: 1 competitive, 2 less competitive. */
        public int queueType = 1;
        /** The video ads the player may still watch today for a spin of the prize wheel. */
        public int adsLeft = DAILY_ADS;
        /** The player whose invite code this player signed up with, or null. */
        public Player invitedBy;
        /** The e-mail addresses and phones this player invited. */
        public final List<String> invitations = new ArrayList<>();
        /** 1 when the player takes the newsletter. */
        public int newsletter;
        /** The Q-Factor's entries other than games (the sponsor video, wheel prizes), as getQFReportByUser lists them. */
        final List<JsonObject> qFactorEntries = new ArrayList<>();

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
        final String bio;

        Loan(int number, String fullName, String homeTown, String homeState, int queueType, double amount, double paid, String bio) {
            this.number = number;
            this.fullName = fullName;
            this.homeTown = homeTown;
            this.homeState = homeState;
            this.queueType = queueType;
            this.amount = amount;
            this.paid = paid;
            this.bio = bio;
        }
    }

    /** A statement of the question file, whether it is true, and the narrative shown after the answer. */
    public static class Question {
        public final String statement;
        public final boolean isTrue;
        public final String narrative;

        Question(String statement, boolean isTrue, String narrative) {
            this.statement = statement;
            this.isTrue = isTrue;
            this.narrative = narrative;
        }
    }

    /** A game; it is open until completed is set, and of the current givling when completed after its start. */
    public static class Game {
        public final int id;
        public final Player player;
        public final boolean isFreePlay;
        public final long started = System.currentTimeMillis();
        public long completed;
        public int score;
        public int strikes;
        public int correctAnswers;
        /** The index of the statement waiting for an answer, or -1. */
        int question = -1;
        /** The two games whose players make the team with this one. */
        final List<Game> partners = new ArrayList<>();

        Game(int id, Player player, boolean isFreePlay) {
            this.id = id;
            this.player = player;
            this.isFreePlay = isFreePlay;
        }
    }

    private static final String QUESTION_FILE = "stubs/gameserver/questions.txt";
    private static final int MAX_STRIKES = 3;

    private final Map<Integer, Player> players = new LinkedHashMap<>();
    private final List<Game> games = new ArrayList<>();
    private final List<String> freePlayCodes = new ArrayList<>();
    private final List<Loan> loans = new ArrayList<>();
    /** The messages sent to the support team, each the contact form as the app sent it. */
    public final List<JsonObject> supportMessages = new ArrayList<>();
    private final int givlingId = 1;
    private final long gameStart = System.currentTimeMillis();
    private final long gameEnd = gameStart + DAY_MILLISECONDS;
    private double jackpot = 1000;
    private final Set<String> usedNonces = new HashSet<>();
    private int ruleUpdateId;
    private String ruleUpdateSummary = "";
    // The app's own version (BuildConfig.VERSION_NAME) unless a test sets a newer one.
    private String latestAppVersion = "1.8.9.0";
    private HttpServer server;
    // ads: the in-house advertisement offered after a game (null: none), its views and the wheel's spins
    private JsonObject advertisement;
    public final List<AdView> adViews = new ArrayList<>();
    public final List<Spin> spins = new ArrayList<>();
    private final Random random = new Random();

    public GameServer() {
        loans.add(new Loan(101, "Ada Park", "Austin", "TX", 1, 5000, 5000, "Nurse, paying off her training."));
        loans.add(new Loan(102, "Ben Ortiz", "Dayton", "OH", 1, 4000, 1000, "Teacher, clearing his student loan."));
        loans.add(new Loan(103, "Cleo Ward", "Boise", "ID", 2, 3000, 0, "Baker, repaying her oven."));
        // Two players with a finished game each: a new game's two partners.
        addGame(addPlayer("maya@example.org", UUID.randomUUID().toString(), 0), 60, false);
        addGame(addPlayer("theo@example.org", UUID.randomUUID().toString(), 0), 30, false);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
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
        player.inviteCode = "GIV" + player.id;
        players.put(player.id, player);
        return player;
    }

    /** Holds a rules update that each player is asked to accept once, for a test's setup. */
    public synchronized void setRuleUpdate(int id, String summary) {
        ruleUpdateId = id;
        ruleUpdateSummary = summary;
    }

    /** The version that getLatestAppVersion names, for a test's setup. */
    public synchronized void setLatestAppVersion(String version) {
        latestAppVersion = version;
    }

    /**
     * Holds a finished game of the current givling with its team, as a new game gets one, for a
     * test's setup; a test moves it to the givling before by setting completed to an earlier time.
     */
    public synchronized Game addGame(Player player, int score, boolean isFreePlay) {
        Game game = new Game(games.size() + 1, player, isFreePlay);
        addPartners(game);
        game.score = score;
        complete(game, game.started);
        games.add(game);
        return game;
    }

    /** Makes a free-play code known; a code gives one free play. */
    public synchronized void addFreePlayCode(String code) {
        freePlayCodes.add(code);
    }

    /** The player's open game, or null. */
    public synchronized Game openGame(Player player) {
        for (Game game : games) {
            if (game.player == player && game.completed == 0) {
                return game;
            }
        }
        return null;
    }

    /** The statements of the question file, in its order: one a line, "true|statement|narrative". */
    public static List<Question> questions() {
        List<Question> questions = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(QUESTION_FILE), StandardCharsets.UTF_8)) {
                String[] parts = line.split("\\|");
                if (parts.length == 3) {
                    questions.add(new Question(parts[1], Boolean.parseBoolean(parts[0]), parts[2]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return questions;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        JsonObject reply;
        boolean isIndex = path.endsWith("/index.php");
        byte[] file = path.startsWith("/avatar/") ? picture(path)
                : exchange.getRequestMethod().equals("GET") && !isIndex && !path.endsWith("/ajaxCom.php") ? page(path) : null;
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", path.startsWith("/avatar/") ? "image/jpeg"
                    : path.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        if (!isIndex && (!path.endsWith("/ajaxCom.php") || query == null || !query.startsWith("ajax_command="))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String command = isIndex ? "index.php" : URLDecoder.decode(query.substring("ajax_command=".length()), "UTF-8");
        byte[] requestBody = readBody(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject request = type != null && type.startsWith("multipart/form-data")
                ? multipart(new String(requestBody, StandardCharsets.ISO_8859_1), type.replaceAll(".*boundary=([^;]+).*", "$1"))
                : parse(new String(requestBody, StandardCharsets.UTF_8));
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
            // coins
            case "getBTClientToken": return clientToken(fields(request));
            case "verifyZipCode": return verifyZipCode(fields(request));
            case "isPurchaseLimitExceeded": return purchaseLimit(fields(request));
            case "buyCoinsBrainTree": return buyCoins(fields(request));
            // information and support
            case "contactSupport": return contactSupport(request);
            // account
            case "userInfoDuplicateCheck": return userInfoDuplicateCheck(request);
            case "passwordReset": return passwordReset(request);
            case "updateOwnProfileInfoZip": return updateOwnProfileInfo(request);
            case "updateProfilePicture": return updateProfilePicture(request);
            case "index.php": return logOut(request);
            case "removeUserDevice": return removeUserDevice(fields(request));
            case "checkRuleUpdate": return checkRuleUpdate(fields(request));
            case "getRuleUpdateSummary": return ruleUpdateSummary(fields(request));
            case "acceptOrRejectRuleUpdate": return acceptOrRejectRuleUpdate(fields(request));
            case "getLatestAppVersion": return latestAppVersion();
            // background
            case "setUserDevice": return setUserDevice(fields(request));
            // game
            case "getGameLeaderboardCurrentRank": return currentRank(fields(request));
            case "getQuestionAvailability": return questionAvailability(fields(request));
            case "newGameMax_V1_8_3": return newGame(fields(request));
            case "getQuestionStatement": return questionStatement(fields(request));
            case "answerQuestion": return answerQuestion(fields(request));
            case "gameOverJackpot": return gameOver(fields(request));
            case "getInHouseAdvertisement": return inHouseAdvertisement(fields(request));
            case "endBadGamePlay": return endBadGame(fields(request));
            case "endBadChallengeGame": return endBadChallengeGame(fields(request));
            // friends and challenges
            case "getUserInviteCode": return inviteCode(fields(request));
            case "inviteUser": return inviteUser(fields(request));
            case "IAFreport": return invitees(fields(request));
            case "validateUserEmail": return validateUserEmail(fields(request));
            case "checkUserCredit": return checkUserCredit(fields(request));
            case "startChallengeGameMax": return startChallenge(fields(request));
            case "getChallengeQuestionStatement": return challengeStatement(fields(request));
            case "answerChallengeQuestion": return answerChallengeQuestion(fields(request));
            case "challengeGameOver": return challengeGameOver(fields(request));
            case "getUserChallenge": return userChallenges(fields(request));
            case "acceptOrRejectChallengeMax": return acceptOrRejectChallenge(fields(request));
            case "getUserChallengeHistory": return challengeHistory(fields(request));
            // boards
            case "getGameLeaderboardCurrent": return gameLeaderboard(fields(request), true);
            case "getGameLeaderboardPrevious": return gameLeaderboard(fields(request), false);
            case "getQueueLeaderboard": return queueLeaderboard(fields(request));
            case "getQFReportByUser": return qFactorReport(fields(request));
            case "getIndividualPastResults": return pastResults(fields(request));
            case "getLeaderBoard": return leaderBoard(fields(request));
            case "getTopThreeFunders": return topFunders();
            case "getMessages": return messages(fields(request));
            // ads
            case "viewedInHouseAdvertisement": return viewedAdvertisement(fields(request));
            case "clickedInHouseAdvertisementOffer": return clickedAdvertisementOffer(fields(request));
            case "sendVirtualCurrencyInHouse": return advertisementPoints(fields(request));
            case "generateSpinnerValues": return spinnerValues(fields(request));
            case "increaseAdViewCount_V1_8_7": return increaseAdViewCount(fields(request));
            case "claimReward": return claimReward(fields(request));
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
            entry.addProperty("bio", loan.bio);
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
        JsonArray errors = duplicates(form, null);
        if (errors.size() > 0) {
            return reply(false, "validationError", errors);
        }
        if (!string(form, "inviteCode").isEmpty() && inviter(string(form, "inviteCode")) == null) {
            return reply(false, "invalidCode");
        }
        Player player = addPlayer(string(form, "emailAddress"), string(form, "password"), 0);
        player.nickname = string(form, "nickname");
        player.fullName = (string(form, "firstName") + " " + string(form, "lastName")).trim();
        player.phone = string(form, "phone");
        player.zip = string(form, "zip");
        player.newsletter = (int) number(form, "newsletter");
        player.invitedBy = inviter(string(form, "inviteCode"));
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

    // ---- account ----

    /** Whether another player holds the value of the form fields dataType and value. */
    private JsonObject userInfoDuplicateCheck(JsonObject request) {
        JsonObject form = new JsonObject();
        form.addProperty(string(request, "dataType"), string(request, "value"));
        return duplicates(form, null).size() > 0 ? reply(false, "duplicate") : reply(true, "ok");
    }

    /** A stored e-mail gets the reset mail (none is sent here); formData is a JSON text. */
    private JsonObject passwordReset(JsonObject request) {
        String email = string(parse(string(request, "formData")), "emailAddress");
        for (Player player : players.values()) {
            if (player.email.equalsIgnoreCase(email)) {
                return reply(true, "ok");
            }
        }
        return reply(false, "emailDoesNotExist");
    }

    /** The player's e-mail, phone, ZIP and, when one is given, password; formData is a JSON text. */
    private JsonObject updateOwnProfileInfo(JsonObject request) {
        JsonObject form = parse(string(request, "formData"));
        Player player = signedIn(form);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonArray errors = duplicates(form, player);
        if (errors.size() > 0) {
            return reply(false, "validationError", errors);
        }
        player.email = string(form, "emailAddress");
        player.phone = string(form, "phone");
        player.zip = string(form, "zip");
        player.newsletter = (int) number(form, "newsletter");
        if (!string(form, "password").isEmpty()) {
            player.password = string(form, "password");
        }
        return reply(true, "ok", profile(player));
    }

    /** The multipart part fileElem is kept as the player's picture, served under avatar/. */
    private JsonObject updateProfilePicture(JsonObject form) {
        Player player = signedIn(form);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        player.picture = string(form, "fileElem").getBytes(StandardCharsets.ISO_8859_1);
        player.avatarUrl = baseUrl() + "avatar/" + player.id + ".jpg";
        JsonObject json = new JsonObject();
        json.addProperty("avatarURL", player.avatarUrl);
        return reply(true, "ok", json);
    }

    /** index.php with switch_logOut: the sign-out, which ends the player's token. */
    private JsonObject logOut(JsonObject form) {
        if (!string(form, "switch_logOut").equals("true")) {
            return reply(false, "unknownError");
        }
        Player player = signedIn(form);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        player.token = null;
        return reply(true, "ok");
    }

    private JsonObject removeUserDevice(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        player.deviceId = null;
        player.regId = null;
        return reply(true, "ok");
    }

    /** Names the rules update held, until the player accepts it. */
    private JsonObject checkRuleUpdate(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        if (ruleUpdateId == 0 || player.acceptedRuleUpdateId == ruleUpdateId) {
            return reply(true, "ok");
        }
        JsonObject json = new JsonObject();
        json.addProperty("rule_update_id", ruleUpdateId);
        return reply(true, "userYetToAcceptRuleUpdate", json);
    }

    private JsonObject ruleUpdateSummary(JsonObject fields) {
        if (signedIn(fields) == null) {
            return reply(false, "userNotLoggedIn");
        }
        if ((int) number(fields, "rule_update_id") != ruleUpdateId) {
            return reply(false, "invalid details passed!");
        }
        JsonObject json = new JsonObject();
        json.addProperty("ruleUpdateSummary", ruleUpdateSummary);
        return reply(true, "ok", json);
    }

    /** choice 1 accepts the update; a rejected one is asked again. */
    private JsonObject acceptOrRejectRuleUpdate(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        if (number(fields, "choice") == 1) {
            player.acceptedRuleUpdateId = (int) number(fields, "rule_update_id");
        }
        return reply(true, "ok");
    }

    private JsonObject latestAppVersion() {
        JsonObject json = new JsonObject();
        json.addProperty("appVersion", latestAppVersion);
        return reply(true, "ok", json);
    }

    /** [field, "duplicate"] for each of emailAddress, nickname and phone in the form that another player holds. */
    private JsonArray duplicates(JsonObject form, Player self) {
        JsonArray errors = new JsonArray();
        for (Player player : players.values()) {
            if (player != self) {
                duplicate(errors, "emailAddress", player.email, string(form, "emailAddress"));
                duplicate(errors, "nickname", player.nickname, string(form, "nickname"));
                duplicate(errors, "phone", player.phone, string(form, "phone"));
            }
        }
        return errors;
    }

    /** The player whose invite code this is, or null. */
    private Player inviter(String inviteCode) {
        for (Player player : players.values()) {
            if (player.inviteCode.equalsIgnoreCase(inviteCode)) {
                return player;
            }
        }
        return null;
    }

    /** GET avatar/<id>.jpg: the picture that player uploaded, or null. */
    private synchronized byte[] picture(String path) {
        Player player = players.get(Integer.parseInt(path.replaceAll("\\D", "")));
        return player == null ? null : player.picture;
    }

    // ---- coins ----

    /** A new payment client token for each request. */
    private JsonObject clientToken(JsonObject fields) {
        if (signedIn(fields) == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonObject json = new JsonObject();
        json.addProperty("client_token", UUID.randomUUID().toString());
        return reply(true, "ok", json);
    }

    private JsonObject verifyZipCode(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        for (String prefix : OUT_OF_AREA_ZIP_PREFIXES) {
            if (player.zip.startsWith(prefix)) {
                JsonObject json = new JsonObject();
                json.addProperty("error_message", "Coins are not sold in the area of ZIP code " + player.zip + ".");
                return reply(false, "outOfArea", json);
            }
        }
        return reply(true, "ok");
    }

    /** Answers true while today's payments plus this amount stay within the daily limit. */
    private JsonObject purchaseLimit(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        boolean allowed = paidToday(player) + number(fields, "amount") <= DAILY_PURCHASE_LIMIT;
        return reply(allowed, allowed ? "ok" : "limitExceeded");
    }

    /** Charges a payment nonce not used before for the chosen number of coins, and adds them. */
    private JsonObject buyCoins(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        if (!usedNonces.add(string(fields, "payment_method_nonce"))) {
            JsonObject json = new JsonObject();
            json.addProperty("error_message", "Cannot use a payment_method_nonce more than once.");
            return reply(false, "failed", json);
        }
        int coins = (int) number(fields, "choice");
        player.paidByDay.put(today(), paidToday(player) + coins * COIN_PRICE + COIN_FEE);
        player.coins += coins;
        JsonObject json = new JsonObject();
        json.addProperty("tokens_added", coins);
        json.addProperty("credit", player.coins);
        return reply(true, "ok", json);
    }

    private static double paidToday(Player player) {
        Double paid = player.paidByDay.get(today());
        return paid == null ? 0 : paid;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    // ---- information and support ----

    /**
     * GET of one of the server's pages or images: a page (.html, .php) whose heading names it, a
     * plain grey image (.png), or null. The server's real texts are not rebuilt.
     */
    private static byte[] page(String path) throws IOException {
        String[] names = path.split("/");
        String name = names.length == 0 ? "" : names[names.length - 1];
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(Color.LIGHT_GRAY);
            graphics.fillRect(0, 0, 16, 16);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        }
        if (!name.endsWith(".html") && !name.endsWith(".php")) {
            return null;
        }
        // An index page is named by its folder.
        String title = name.startsWith("index.") && names.length > 1 ? names[names.length - 2] : name.substring(0, name.lastIndexOf('.'));
        return ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The contact form comes as one JSON text in the form field formData; it is kept as sent. */
    private JsonObject contactSupport(JsonObject request) {
        supportMessages.add(parse(string(request, "formData")));
        return reply(true, "ok");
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

    // ---- game ----

    /** The place of the player's best team in the current givling, as the game leaderboard ranks them; an empty list before a finished game. */
    private JsonObject currentRank(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonArray rank = new JsonArray();
        List<Game> ranking = teams(true);
        for (int i = 0; i < ranking.size() && rank.size() == 0; i++) {
            if (ranking.get(i).player == player) {
                JsonObject position = new JsonObject();
                position.addProperty("position", i + 1);
                rank.add(position);
            }
        }
        return reply(true, "ok", rank);
    }

    /** Low when fewer statements are left than a game of three strikes takes. */
    private JsonObject questionAvailability(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        int left = questions().size() - player.questionsSeen;
        return left <= 0 ? reply(false, "noMoreQuestions") : left < MAX_STRIKES ? reply(false, "lowOnQuestions") : reply(true, "ok");
    }

    /**
     * Opens a game with its first statement and two partners, the best finished games of other
     * players. A paid game takes one coin; a free play (isFreePlay) takes none, and when
     * isFreePlay holds a code rather than true the code must be a known one, which it uses up.
     */
    private JsonObject newGame(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        if (openGame(player) != null) {
            return reply(false, "gameAlreadyInProgress");
        }
        if (player.questionsSeen >= questions().size()) {
            return reply(false, "noMoreQuestions");
        }
        boolean isFreePlay = fields.has("isFreePlay");
        if (isFreePlay && fields.getAsJsonPrimitive("isFreePlay").isString() && !freePlayCodes.remove(string(fields, "isFreePlay"))) {
            return reply(false, "incorrectFreePlayCode");
        }
        if (!isFreePlay && player.coins < 1) {
            return reply(false, "insufficientCredit");
        }
        if (!isFreePlay) {
            player.coins--;
        }
        Game game = new Game(games.size() + 1, player, isFreePlay);
        addPartners(game);
        games.add(game);
        JsonObject json = nextStatement(game);
        json.addProperty("givling_id", givlingId);
        json.addProperty("credit", player.coins);
        json.addProperty("fund_amount", (int) jackpot);
        json.addProperty("isFreePlay", isFreePlay ? 1 : 0);
        json.addProperty("partnersJSON", partners(game).toString());
        return reply(true, "ok", json);
    }

    private JsonObject questionStatement(JsonObject fields) {
        Player player = signedIn(fields);
        return statement(player, player == null ? null : openGame(player));
    }

    /** The next statement of the player's open game (a trivia or a challenge game). */
    private JsonObject statement(Player player, Game game) {
        if (game == null) {
            return reply(false, player == null ? "userNotLoggedIn" : "gameRecordNotValid");
        }
        if (player.questionsSeen >= questions().size()) {
            return reply(false, "noMoreQuestions");
        }
        return reply(true, "ok", nextStatement(game));
    }

    private JsonObject answerQuestion(JsonObject fields) {
        Player player = signedIn(fields);
        return judge(player, player == null ? null : openGame(player), fields);
    }

    /**
     * Judges last_answer (1 true, 0 false, 2 time up) against the statement waiting for it: a
     * right answer scores ten points times the right answers so far, any other is a strike. An
     * answer with no statement waiting tilts.
     */
    private JsonObject judge(Player player, Game game, JsonObject fields) {
        if (game == null) {
            return reply(false, player == null ? "userNotLoggedIn" : "gameRecordNotValid");
        }
        JsonObject json = new JsonObject();
        json.addProperty("tilt", game.question < 0 ? 1 : 0);
        if (game.question >= 0) {
            Question question = questions().get(game.question);
            int answer = (int) number(fields, "last_answer");
            boolean isCorrect = answer != 2 && (answer == 1) == question.isTrue;
            game.question = -1;
            if (isCorrect) {
                game.correctAnswers++;
                game.score += game.correctAnswers * 10;
            } else {
                game.strikes++;
            }
            json.addProperty("correct", isCorrect);
            json.addProperty("correctNarrative", question.narrative);
            json.addProperty("score", game.score);
            json.addProperty("strikes", game.strikes);
            json.addProperty("correctAnswers", game.correctAnswers);
        }
        return reply(true, "ok", json);
    }

    /** Closes the player's game and answers its score, its partners' and the 24 best games. */
    private JsonObject gameOver(JsonObject fields) {
        Player player = signedIn(fields);
        Game game = player == null ? null : openGame(player);
        if (game == null) {
            return reply(false, player == null ? "userNotLoggedIn" : "gameRecordNotValid");
        }
        complete(game, System.currentTimeMillis());
        JsonArray topTwentyFour = new JsonArray();
        for (Game best : ranking()) {
            if (topTwentyFour.size() < 24) {
                JsonObject entry = new JsonObject();
                entry.addProperty("nicknames", best.player.nickname);
                entry.addProperty("game_score", best.score);
                entry.addProperty("partnersJSON", partners(best).toString());
                topTwentyFour.add(entry);
            }
        }
        JsonObject thisScore = new JsonObject();
        thisScore.addProperty("game_score", game.score);
        thisScore.addProperty("first_place", Math.max(game.partners.get(0).score, game.partners.get(1).score));
        thisScore.addProperty("second_place", Math.min(game.partners.get(0).score, game.partners.get(1).score));
        JsonArray thisScores = new JsonArray();
        thisScores.add(thisScore);
        JsonObject json = new JsonObject();
        json.addProperty("givlingID", givlingId);
        json.add("toptwentyfour", topTwentyFour);
        json.add("thisScore", thisScores);
        return reply(true, "ok", json);
    }

    /** Offers the in-house advertisement that the server holds, if any. */
    private JsonObject inHouseAdvertisement(JsonObject fields) {
        if (signedIn(fields) == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonObject json = new JsonObject();
        json.addProperty("display_advertisement", advertisement != null);
        json.add("advertisement", advertisement);
        return reply(true, "success", json);
    }

    /** Closes the player's open game, if any, as it stands. */
    private JsonObject endBadGame(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        Game game = openGame(player);
        if (game != null) {
            complete(game, System.currentTimeMillis());
        }
        return reply(true, "ok");
    }

    /** Gives the game the player's next statement of the question file, as gameData. */
    private JsonObject nextStatement(Game game) {
        game.question = game.player.questionsSeen++;
        JsonObject statement = new JsonObject();
        statement.addProperty("statement", questions().get(game.question).statement);
        JsonObject json = new JsonObject();
        json.addProperty("gameData", statement.toString());
        return json;
    }

    /** The finished games of the current givling, best score first, the earlier first on a tie. */
    List<Game> ranking() {
        List<Game> ranking = new ArrayList<>();
        for (Game game : games) {
            if (game.completed >= gameStart) {
                ranking.add(game);
            }
        }
        ranking.sort((a, b) -> a.score != b.score ? b.score - a.score : Long.compare(a.completed, b.completed));
        return ranking;
    }

    /** Closes a game at the time given: its score goes into its player's Q-Factor. */
    private static void complete(Game game, long time) {
        game.completed = time;
        game.player.qFactor += game.score;
    }

    /** The team of a new game: the best finished games of two other players. */
    private void addPartners(Game game) {
        for (Game finished : ranking()) {
            if (finished.player != game.player && game.partners.size() < 2) {
                game.partners.add(finished);
            }
        }
    }

    /** A game's partners, as the app reads partnersJSON. */
    private static JsonArray partners(Game game) {
        JsonArray partners = new JsonArray();
        for (Game partner : game.partners) {
            JsonObject entry = new JsonObject();
            entry.addProperty("user_id", partner.player.id);
            entry.addProperty("user_nickname", partner.player.nickname);
            entry.addProperty("game_score", partner.score);
            partners.add(entry);
        }
        return partners;
    }

    /** The player's free plays since the time given. */
    private int freePlays(Player player, long since) {
        int freePlays = 0;
        for (Game game : games) {
            if (game.player == player && game.isFreePlay && game.started >= since) {
                freePlays++;
            }
        }
        return freePlays;
    }

    // ---- ads ----

    /** Video ads a player may watch a day for a spin of the wheel (the dashboard's info text says 30). */
    private static final int DAILY_ADS = 30;
    /** The points for watching the in-house advertisement, as the app's dialog tells them. */
    private static final int ADVERTISEMENT_POINTS = 1000;
    /** The values the wheel can show: those the app has a picture for. */
    private static final int[] WHEEL_VALUES = {1, 5, 10, 20, 30, 40, 50, 75, 100, 500};
    /** A points prize is this many points a unit of the winning value, as the app's dialog counts them. */
    private static final int POINTS_PER_WHEEL_UNIT = 15;

    /** A view of the in-house advertisement, by its tracking id: whether its offer was clicked and its points paid. */
    public static class AdView {
        public final int id;
        public final Player player;
        public boolean clicked;
        public boolean paid;

        AdView(int id, Player player) {
            this.id = id;
            this.player = player;
        }
    }

    /** A spin of the prize wheel: its reward token, its ten values, the winning slice, a prize in coins or points. */
    public static class Spin {
        public final String token = UUID.randomUUID().toString();
        public final Player player;
        public final List<Integer> values;
        public final int winningIndex;
        public final boolean isCoin;
        public boolean claimed;

        Spin(Player player, List<Integer> values, int winningIndex, boolean isCoin) {
            this.player = player;
            this.values = values;
            this.winningIndex = winningIndex;
            this.isCoin = isCoin;
        }
    }

    /**
     * Holds the in-house advertisement offered after each game, for a test's setup: the
     * advertiser's video (under the server, which serves no media), then an offer of numbered steps.
     */
    public synchronized void setInHouseAdvertisement(String advertiser, String offerTitle, String submitText, String submitUrl, String... steps) {
        JsonObject offer = new JsonObject();
        offer.addProperty("advertisement_offer_id", 1);
        offer.addProperty("advertisement_id", 1);
        offer.addProperty("offer_title", offerTitle);
        offer.addProperty("submit_url", submitUrl);
        offer.addProperty("submit_text", submitText);
        JsonArray stepList = new JsonArray();
        for (int i = 0; i < steps.length; i++) {
            JsonObject step = new JsonObject();
            step.addProperty("advertisement_offer_step_id", i + 1);
            step.addProperty("advertisement_offer_id", 1);
            step.addProperty("step_order", i + 1);
            step.addProperty("display_number", 1);
            step.addProperty("step_text", steps[i]);
            stepList.add(step);
        }
        offer.add("steps", stepList);
        advertisement = new JsonObject();
        advertisement.addProperty("advertisement_id", 1);
        advertisement.addProperty("advertiser_id", 1);
        advertisement.addProperty("advertiser_name", advertiser);
        advertisement.addProperty("advertiser_image_url", baseUrl() + "ads/1.png");
        advertisement.addProperty("is_active", 1);
        advertisement.addProperty("video_url", baseUrl() + "ads/1.mp4");
        advertisement.add("offer", offer);
    }

    /** Records a view of the advertisement offered and answers its tracking id. */
    private JsonObject viewedAdvertisement(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        if (advertisement == null || number(fields, "advertisement_id") != advertisement.get("advertisement_id").getAsInt()) {
            return reply(false, "advertisementNotFound");
        }
        AdView view = new AdView(adViews.size() + 1, player);
        adViews.add(view);
        JsonObject json = new JsonObject();
        json.addProperty("advertisement_tracking_detail_id", view.id);
        return reply(true, "success", json);
    }

    private JsonObject clickedAdvertisementOffer(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        int id = (int) number(fields, "advertisement_tracking_detail_id");
        if (id < 1 || id > adViews.size() || adViews.get(id - 1).player != player) {
            return reply(false, "trackingDetailNotFound");
        }
        adViews.get(id - 1).clicked = true;
        return reply(true, "success");
    }

    /** Adds the points of the player's latest view of the advertisement, once. */
    private JsonObject advertisementPoints(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        AdView latest = null;
        for (AdView view : adViews) {
            latest = view.player == player ? view : latest;
        }
        if (latest == null || latest.paid) {
            return reply(false, "noAdvertisementViewed");
        }
        latest.paid = true;
        addQFactor(player, ADVERTISEMENT_FACTOR, "Sponsor video", ADVERTISEMENT_POINTS);
        return reply(true, "success");
    }

    /** A spin under a new reward token: the wheel's values in a random order, a random winning slice and prize kind. */
    private JsonObject spinnerValues(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        List<Integer> values = new ArrayList<>();
        for (int value : WHEEL_VALUES) {
            values.add(value);
        }
        Collections.shuffle(values, random);
        Spin spin = new Spin(player, values, random.nextInt(values.size()), random.nextBoolean());
        spins.add(spin);
        JsonArray spinnerValues = new JsonArray();
        values.forEach(spinnerValues::add);
        JsonObject json = new JsonObject();
        json.add("spinner_values", spinnerValues);
        json.addProperty("winning_index", spin.winningIndex);
        json.addProperty("reward_token", spin.token);
        json.addProperty("is_coin", spin.isCoin);
        return reply(true, "ok", json);
    }

    /** Counts a watched video ad: one fewer left today. */
    private JsonObject increaseAdViewCount(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        if (player.adsLeft <= 0) {
            return reply(false, "noAdsLeft");
        }
        player.adsLeft--;
        JsonObject json = new JsonObject();
        json.addProperty("adClicksLeft", player.adsLeft);
        return reply(true, "ok", json);
    }

    /** Adds the prize of the player's spin with this reward token, once: the winning value in coins, or in points. */
    private JsonObject claimReward(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        for (Spin spin : spins) {
            if (spin.player == player && spin.token.equals(string(fields, "reward_token"))) {
                if (spin.claimed) {
                    return reply(false, "rewardAlreadyClaimed");
                }
                spin.claimed = true;
                int value = spin.values.get(spin.winningIndex);
                if (spin.isCoin) {
                    player.coins += value;
                } else {
                    addQFactor(player, WHEEL_FACTOR, "Prize wheel", value * POINTS_PER_WHEEL_UNIT);
                }
                return reply(true, "ok");
            }
        }
        return reply(false, "invalidRewardToken");
    }

    // ---- boards ----

    /** The teams of the current givling, or of the givling before it, with each team's score. */
    private JsonObject gameLeaderboard(JsonObject fields, boolean current) {
        if (signedIn(fields) == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonArray records = new JsonArray();
        for (Game team : teams(current)) {
            JsonObject record = new JsonObject();
            record.addProperty("game_record_id", team.id);
            record.addProperty("user_nickname", team.player.nickname);
            record.addProperty("avatarURL", team.player.avatarUrl);
            record.addProperty("team_score", teamScore(team));
            for (int i = 0; i < team.partners.size(); i++) {
                record.addProperty("partner" + (i + 1) + "_user_nickname", team.partners.get(i).player.nickname);
                record.addProperty("partner" + (i + 1) + "_avatarURL", team.partners.get(i).player.avatarUrl);
            }
            records.add(record);
        }
        return reply(true, "ok", records);
    }

    /** The players with Q-Factor, most first, each with the queue it counts in. */
    private JsonObject queueLeaderboard(JsonObject fields) {
        if (signedIn(fields) == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonArray rows = new JsonArray();
        for (Player player : queueRanking()) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", player.id);
            row.addProperty("user_nickname", player.nickname);
            row.addProperty("avatarURL", player.avatarUrl);
            row.addProperty("q_factor_total", player.qFactor);
            row.addProperty("queue_type", player.queueType);
            rows.add(row);
        }
        return reply(true, "ok", rows);
    }

    /**
     * The player's Q-Factor, the entries of points that make it up, and the player's place
     * among the players of the same queue. The app sends this request unwrapped.
     */
    private JsonObject qFactorReport(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonArray entries = new JsonArray();
        for (Game game : games) {
            if (game.player == player && game.completed > 0) {
                JsonObject entry = new JsonObject();
                entry.addProperty("factorType", GAME_FACTOR);
                entry.addProperty("factorTypeCode", "Game");
                entry.addProperty("points", game.score);
                entry.addProperty("createdOn", date(game.completed));
                entries.add(entry);
            }
        }
        player.qFactorEntries.forEach(entries::add);
        JsonArray rankings = new JsonArray();
        int position = 0;
        for (Player ranked : queueRanking()) {
            position += ranked.queueType == player.queueType ? 1 : 0;
            if (ranked == player) {
                JsonObject ranking = new JsonObject();
                ranking.addProperty("queue_type", player.queueType);
                ranking.addProperty("queue_total", player.qFactor);
                ranking.addProperty("position", position);
                rankings.add(ranking);
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("total", player.qFactor);
        report.add("q_entries", entries);
        report.add("rankings", rankings);
        JsonObject reply = reply(true, "ok");
        reply.add("q_entries", report);
        return reply;
    }

    /** The player's finished games, those of the current givling first, each with its team and place. */
    private JsonObject pastResults(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonArray results = new JsonArray();
        for (boolean current : new boolean[] {true, false}) {
            List<Game> teams = teams(current);
            for (int i = 0; i < teams.size(); i++) {
                Game game = teams.get(i);
                if (game.player == player) {
                    JsonObject result = new JsonObject();
                    result.addProperty("givling_id", current ? givlingId : givlingId - 1);
                    result.addProperty("user_nickname", player.nickname);
                    result.addProperty("game_score", game.score);
                    result.addProperty("team_score", teamScore(game));
                    result.addProperty("rank", i + 1);
                    result.addProperty("time_completed", date(game.completed));
                    result.addProperty("partners_json", partners(game).toString());
                    results.add(result);
                }
            }
        }
        JsonObject json = new JsonObject();
        json.add("past_results", results);
        return reply(true, "ok", json);
    }

    /** The three best teams of the givling before (the champions) and the 24 best of the current one. */
    private JsonObject leaderBoard(JsonObject fields) {
        if (signedIn(fields) == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonObject json = new JsonObject();
        json.addProperty("givlingID", givlingId);
        json.add("topThree", teamEntries(teams(false), 3));
        json.add("toptwentyfour", teamEntries(teams(true), 24));
        return reply(true, "ok", json);
    }

    /** The three players who have paid the most for coins. */
    private JsonObject topFunders() {
        List<Player> funders = new ArrayList<>();
        for (Player player : players.values()) {
            if (funded(player) > 0) {
                funders.add(player);
            }
        }
        funders.sort((a, b) -> Double.compare(funded(b), funded(a)));
        JsonArray top = new JsonArray();
        for (Player funder : funders.subList(0, Math.min(3, funders.size()))) {
            JsonObject entry = new JsonObject();
            entry.addProperty("user_id", funder.id);
            entry.addProperty("nickname", funder.nickname);
            entry.addProperty("funded_amount", Math.round(funded(funder)));
            top.add(entry);
        }
        JsonObject json = new JsonObject();
        json.add("funders", top);
        return reply(true, "ok", json);
    }

    /** A card for each of the player's teams in the current givling, with its score and place. */
    private JsonObject messages(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonArray cards = new JsonArray();
        List<Game> teams = teams(true);
        for (int i = 0; i < teams.size(); i++) {
            if (teams.get(i).player == player) {
                JsonObject card = new JsonObject();
                card.addProperty("message_id", teams.get(i).id);
                card.addProperty("message_title", "Givling #" + givlingId);
                card.addProperty("message_body", "Your team scored " + teamScore(teams.get(i)) + " points and stands #" + (i + 1) + ".");
                cards.add(card);
            }
        }
        return reply(true, "ok", cards);
    }

    /** Finished games of the current givling or of the time before it, best team score first. */
    private List<Game> teams(boolean current) {
        List<Game> teams = new ArrayList<>();
        for (Game game : games) {
            if (game.completed > 0 && (game.completed >= gameStart) == current) {
                teams.add(game);
            }
        }
        teams.sort((a, b) -> teamScore(a) != teamScore(b) ? teamScore(b) - teamScore(a) : Long.compare(a.completed, b.completed));
        return teams;
    }

    /** A game's score and its partners'. */
    private static int teamScore(Game game) {
        int score = game.score;
        for (Game partner : game.partners) {
            score += partner.score;
        }
        return score;
    }

    /** The first teams of a ranking, as getLeaderBoard's topThree and toptwentyfour hold them. */
    private static JsonArray teamEntries(List<Game> teams, int size) {
        JsonArray entries = new JsonArray();
        for (int i = 0; i < teams.size() && i < size; i++) {
            Game team = teams.get(i);
            JsonObject entry = new JsonObject();
            entry.addProperty("rank_number", i + 1);
            entry.addProperty("nicknames", team.player.nickname);
            entry.addProperty("avatarURL", team.player.avatarUrl);
            entry.addProperty("game_score", teamScore(team));
            entry.addProperty("time_completed", date(team.completed));
            entry.addProperty("partnersJSON", partners(team).toString());
            entries.add(entry);
        }
        return entries;
    }

    /** The players with Q-Factor, most first. */
    private List<Player> queueRanking() {
        List<Player> ranking = new ArrayList<>();
        for (Player player : players.values()) {
            if (player.qFactor > 0) {
                ranking.add(player);
            }
        }
        ranking.sort((a, b) -> Integer.compare(b.qFactor, a.qFactor));
        return ranking;
    }

    /** The dollars the player has paid for coins. */
    private static double funded(Player player) {
        double funded = 0;
        for (double paid : player.paidByDay.values()) {
            funded += paid;
        }
        return funded;
    }

    // ---- friends and challenges ----

    /**
     * A challenge of one player to another for a stake of coins that each of them puts in; each
     * plays a game of the question file, and the better score takes both stakes.
     */
    public static class Challenge {
        public final int id;
        public final Player challenger;
        public final Player challenged;
        public final int stake;
        public final long created = System.currentTimeMillis();
        long updated = created;
        /** The challenger's game, opened with the challenge, and the other's, opened on acceptance. */
        Game challengerGame;
        Game challengedGame;
        public boolean isRejected;

        Challenge(int id, Player challenger, Player challenged, int stake) {
            this.id = id;
            this.challenger = challenger;
            this.challenged = challenged;
            this.stake = stake;
        }

        Game gameOf(Player player) {
            return player == challenger ? challengerGame : player == challenged ? challengedGame : null;
        }

        Player other(Player player) {
            return player == challenger ? challenged : challenger;
        }
    }

    private final List<Challenge> challenges = new ArrayList<>();

    /** Holds a challenge whose challenger has played to the score given, for a test's setup. */
    public synchronized Challenge addChallenge(Player challenger, Player challenged, int stake, int challengerScore) {
        Challenge challenge = new Challenge(challenges.size() + 1, challenger, challenged, stake);
        challenges.add(challenge);
        play(challenge, challenger);
        challenge.challengerGame.score = challengerScore;
        challenge.challengerGame.completed = challenge.challengerGame.started;
        return challenge;
    }

    private JsonObject inviteCode(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonObject json = new JsonObject();
        json.addProperty("code", player.inviteCode);
        return reply(true, "ok", json);
    }

    /** Records the invitation of an e-mail address or a phone that no player has yet. */
    private JsonObject inviteUser(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        for (Player other : players.values()) {
            if (same(other.email, string(fields, "email"))) {
                return reply(false, "emailAddressAlreadyExists");
            }
            if (same(other.phone, string(fields, "phone"))) {
                return reply(false, "phoneNumberAlreadyExists");
            }
        }
        player.invitations.add(string(fields, "email").isEmpty() ? string(fields, "phone") : string(fields, "email"));
        return reply(true, "ok");
    }

    /** The players who signed up with the player's invite code; false while there are none. */
    private JsonObject invitees(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonArray invitees = new JsonArray();
        for (Player invitee : players.values()) {
            if (invitee.invitedBy == player) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", invitee.fullName);
                entry.addProperty("email", invitee.email);
                invitees.add(entry);
            }
        }
        return reply(invitees.size() > 0, invitees.size() > 0 ? "ok" : "noInvitees", invitees);
    }

    /** Another player found by challenged_email or, without one, challenged_phone. */
    private JsonObject validateUserEmail(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        for (Player other : players.values()) {
            if (other != player && (same(other.email, string(fields, "challenged_email"))
                    || string(fields, "challenged_email").isEmpty() && same(other.phone, string(fields, "challenged_phone")))) {
                return reply(true, "ok", publicProfile(other));
            }
        }
        return reply(false, "invalidUserDetails");
    }

    private JsonObject checkUserCredit(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        boolean hasCredit = player.coins >= number(fields, "credit_to_check");
        return reply(hasCredit, hasCredit ? "ok" : "insufficientCredit");
    }

    /** Challenges challenged_id for challenged_credit coins and opens the challenger's game. */
    private JsonObject startChallenge(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        Player challenged = players.get((int) number(fields, "challenged_id"));
        int stake = (int) number(fields, "challenged_credit");
        if (challenged == null || challenged == player || stake < 1) {
            return reply(false, "unableToCreateChallenge");
        }
        if (player.coins < stake) {
            return reply(false, "insufficientCredit");
        }
        if (player.questionsSeen >= questions().size()) {
            return reply(false, "noMoreQuestions");
        }
        Challenge challenge = new Challenge(challenges.size() + 1, player, challenged, stake);
        challenges.add(challenge);
        return reply(true, "ok", play(challenge, player));
    }

    private JsonObject challengeStatement(JsonObject fields) {
        Player player = signedIn(fields);
        return statement(player, openGame(challenge(fields), player));
    }

    private JsonObject answerChallengeQuestion(JsonObject fields) {
        Player player = signedIn(fields);
        return judge(player, openGame(challenge(fields), player), fields);
    }

    /** Closes the player's game of the challenge and answers its winner flag and both scores. */
    private JsonObject challengeGameOver(JsonObject fields) {
        Player player = signedIn(fields);
        Challenge challenge = challenge(fields);
        Game game = openGame(challenge, player);
        if (game == null) {
            return reply(false, player == null ? "userNotLoggedIn" : "gameRecordNotValid");
        }
        finish(challenge, game);
        Game otherGame = challenge.gameOf(challenge.other(player));
        JsonObject currentUser = publicProfile(player);
        currentUser.addProperty("game_score", game.score);
        JsonObject otherUser = publicProfile(challenge.other(player));
        otherUser.addProperty("game_score", otherGame == null ? 0 : otherGame.score);
        JsonObject json = new JsonObject();
        json.addProperty("credit", challenge.stake);
        json.addProperty("winner_flag", winnerFlag(challenge, player));
        json.add("currentuser_info", currentUser);
        json.add("otheruser_info", otherUser);
        return reply(true, "ok", json);
    }

    /** The challenges sent to the player that wait for an answer. */
    private JsonObject userChallenges(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonArray newChallenges = new JsonArray();
        for (Challenge challenge : challenges) {
            if (challenge.challenged == player && challenge.challengedGame == null && !challenge.isRejected) {
                newChallenges.add(challengeEntry(challenge, player));
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("challenge_count", newChallenges.size());
        JsonObject json = new JsonObject();
        json.add("new_challenges", newChallenges);
        json.add("challenge_noti_count", count);
        return reply(true, "ok", json);
    }

    /**
     * challenge_status 2 accepts a challenge sent to the player: the same stake leaves their coins
     * and their game opens. 0 rejects it and gives the challenger the stake back.
     */
    private JsonObject acceptOrRejectChallenge(JsonObject fields) {
        Player player = signedIn(fields);
        Challenge challenge = challenge(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        if (challenge == null || challenge.challenged != player || challenge.challengedGame != null || challenge.isRejected) {
            return reply(false, "missingChallengeId");
        }
        if (number(fields, "challenge_status") != 2) {
            challenge.isRejected = true;
            challenge.updated = System.currentTimeMillis();
            challenge.challenger.coins += challenge.stake;
            return reply(true, "ok");
        }
        if (player.coins < challenge.stake) {
            return reply(false, "insufficientCredit");
        }
        if (player.questionsSeen >= questions().size()) {
            return reply(false, "noMoreQuestions");
        }
        return reply(true, "ok", play(challenge, player));
    }

    /** Every challenge the player sent or received, the newest first. */
    private JsonObject challengeHistory(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        JsonArray history = new JsonArray();
        for (int i = challenges.size() - 1; i >= 0; i--) {
            if (challenges.get(i).challenger == player || challenges.get(i).challenged == player) {
                history.add(challengeEntry(challenges.get(i), player));
            }
        }
        return reply(true, "ok", history);
    }

    /** Closes the player's open game of the challenge (an interrupted one) as it stands. */
    private JsonObject endBadChallengeGame(JsonObject fields) {
        Player player = signedIn(fields);
        if (player == null) {
            return reply(false, "userNotLoggedIn");
        }
        Challenge challenge = challenge(fields);
        Game game = openGame(challenge, player);
        if (game != null) {
            finish(challenge, game);
        }
        return reply(true, "ok");
    }

    /** Takes the stake from the player and opens their game of the challenge with its first statement. */
    private JsonObject play(Challenge challenge, Player player) {
        Game game = new Game(challenge.id, player, false);
        if (player == challenge.challenger) {
            challenge.challengerGame = game;
        } else {
            challenge.challengedGame = game;
        }
        player.coins -= challenge.stake;
        challenge.updated = game.started;
        JsonObject json = nextStatement(game);
        json.addProperty("challenge_id", challenge.id);
        json.addProperty("credit", player.coins);
        return json;
    }

    /** Closes a game of the challenge; the second one closed gives the winner both stakes, or each their own on a tie. */
    private void finish(Challenge challenge, Game game) {
        game.completed = System.currentTimeMillis();
        challenge.updated = game.completed;
        int flag = winnerFlag(challenge, challenge.challenger);
        if (flag == 1 || flag == 4) {
            challenge.challenger.coins += flag == 1 ? 2 * challenge.stake : challenge.stake;
        }
        if (flag == 2 || flag == 4) {
            challenge.challenged.coins += flag == 2 ? 2 * challenge.stake : challenge.stake;
        }
    }

    /** For the player: 0 pending (a game not played or not over), 1 won, 2 lost, 3 rejected, 4 tied. */
    private static int winnerFlag(Challenge challenge, Player player) {
        Game mine = challenge.gameOf(player);
        Game theirs = challenge.gameOf(challenge.other(player));
        if (challenge.isRejected) {
            return 3;
        }
        if (mine == null || theirs == null || mine.completed == 0 || theirs.completed == 0) {
            return 0;
        }
        return mine.score > theirs.score ? 1 : mine.score < theirs.score ? 2 : 4;
    }

    /** The challenge named by challenge_id, or null. */
    private Challenge challenge(JsonObject fields) {
        int id = (int) number(fields, "challenge_id");
        return id >= 1 && id <= challenges.size() ? challenges.get(id - 1) : null;
    }

    /** The player's open game of the challenge, or null. */
    private static Game openGame(Challenge challenge, Player player) {
        Game game = challenge == null ? null : challenge.gameOf(player);
        return game != null && game.completed == 0 ? game : null;
    }

    /** A challenge as the player sees it, with the other player; it may be answered for a day. */
    private static JsonObject challengeEntry(Challenge challenge, Player player) {
        long left = Math.max(0, challenge.created + DAY_MILLISECONDS - System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("challenge_id", challenge.id);
        data.addProperty("challenger_id", challenge.challenger.id);
        data.addProperty("challenged_id", challenge.challenged.id);
        data.addProperty("has_challenged", player == challenge.challenger ? 1 : 0);
        data.addProperty("credit", challenge.stake);
        data.addProperty("winner_flag", winnerFlag(challenge, player));
        data.addProperty("time_created", date(challenge.created));
        data.addProperty("last_updated", date(challenge.updated));
        data.addProperty("time_remaining", String.format(Locale.US, "%d hours %d mins", left / 3600000, left / 60000 % 60));
        JsonObject entry = new JsonObject();
        entry.add("challenge_data", data);
        entry.add("user_info", publicProfile(challenge.other(player)));
        return entry;
    }

    /** What other players see of a player: no token and no coins. */
    private static JsonObject publicProfile(Player player) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", player.id);
        json.addProperty("user_email", player.email);
        json.addProperty("user_nickname", player.nickname);
        json.addProperty("user_fullname", player.fullName);
        json.addProperty("user_phone", player.phone);
        json.addProperty("avatarURL", player.avatarUrl);
        return json;
    }

    /** Whether a value the request gives matches the one held, ignoring case. */
    private static boolean same(String held, String given) {
        return !given.isEmpty() && given.equalsIgnoreCase(held);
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
        json.addProperty("newsletter", player.newsletter);
        json.addProperty("avatarURL", player.avatarUrl);
        json.addProperty("credit", player.coins);
        json.addProperty("free_play_credit", 0);
        json.addProperty("givling_id", givlingId);
        json.addProperty("givling_free_play_counts", freePlays(player, gameStart));
        json.addProperty("q_factor_total", String.valueOf(player.qFactor));
        json.addProperty("virtual_stock", player.virtualStock);
        // The star counts the free plays of the last 30 days.
        json.addProperty("star_quality", freePlays(player, System.currentTimeMillis() - 30 * DAY_MILLISECONDS));
        json.addProperty("adClicksLeft", player.adsLeft);
        json.addProperty("isAdClickAvailable", player.adsLeft > 0 ? 1 : 0);
        return json;
    }

    /** The player named by user_id and user_token, or null when they don't match a sign-in. */
    private Player signedIn(JsonObject fields) {
        Player player = players.get((int) number(fields, "user_id"));
        return player != null && string(fields, "user_token").equals(player.token) ? player : null;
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

    /** Adds points other than a game's to the player's Q-Factor as an entry of its history. */
    private static void addQFactor(Player player, int factorType, String factorTypeCode, int points) {
        player.qFactor += points;
        JsonObject entry = new JsonObject();
        entry.addProperty("factorType", factorType);
        entry.addProperty("factorTypeCode", factorTypeCode);
        entry.addProperty("points", points);
        entry.addProperty("createdOn", date(System.currentTimeMillis()));
        player.qFactorEntries.add(entry);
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

    /** A multipart/form-data body: each part's content under its name, byte for byte (ISO-8859-1). */
    static JsonObject multipart(String body, String boundary) {
        JsonObject form = new JsonObject();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int content = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (content > 0 && name > 0 && name < content) {
                form.addProperty(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(content + 4, part.length() - 2));
            }
        }
        return form;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
