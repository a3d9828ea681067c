// A local stand-in for the app's server (ApiInterface, the vendor config calls, the service-request web service and
// the web pages), for tests and the start command: state in memory, every answer computed from the requests it has seen.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's server, local. {@code new LaundryServer()} holds the seed data (see {@link #seed()});
 * {@link #start(int)} listens on 127.0.0.1 ({@code 0} = any free port); {@link #url()} is the value for the
 * app's {@code cpmobile.server} setting. Paths are the ApiInterface method names. The public methods below
 * {@code // ---- Test API} add and inspect state.
 */
public class LaundryServer {

    public static final int DEFAULT_PORT = 18765;
    /** The "no laundry room yet" source the app sends before it knows a room. */
    public static final String HARDCODE_SRC = "00000000";
    public static final String PORTAL_VERSION = "2.5.1.0";
    public static final String VENDOR_ID = "LOCAL";
    /** The app's Authorization value for getNewApiKey when its AppConfig is not on the class path. */
    static final String DEFAULT_NEW_KEY_AUTH = "Basic app-credentials-placeholder";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    final byte[] tokenSecret = new byte[32];
    final byte[] jwtSecret = new byte[32];

    private HttpServer http;
    private ExecutorService executor;
    private int port;
    public boolean quiet = false;

    // ---- State

    final Map<String, Location> locationsById = new LinkedHashMap<>();
    final Map<String, Location> locationsBySrc = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> usersByEmail = new HashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Set<String> issuedKeys = new HashSet<>();
    final Set<String> revokedKeys = new HashSet<>();
    String currentKey;
    final Map<String, Sms> smsCodes = new HashMap<>();
    final Map<Long, IssuedToken> tokens = new HashMap<>();
    long nextSerial = 1;
    long nextUserId = 10001;
    long nextOrder = 500001;
    final List<CampusCard> campusCards = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    long nextMessageId = 1;
    final Map<String, String> appleTokens = new HashMap<>();
    final Map<String, User> passwordResets = new HashMap<>();
    final Set<String> removedDevices = new HashSet<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Map<String, String>> serviceRequests = new ArrayList<>();
    public final List<Map<String, String>> machineReports = new ArrayList<>();
    public final List<Map<String, String>> deletedAccounts = new ArrayList<>();
    public final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    final AddFunds defaultAddFunds = new AddFunds();
    KeyPair rsa;

    public LaundryServer() {
        this(true);
    }

    public LaundryServer(boolean seed) {
        random.nextBytes(tokenSecret);
        random.nextBytes(jwtSecret);
        currentKey = newSecret(16);
        issuedKeys.add(currentKey);
        Location none = addLocation(HARDCODE_SRC, "1000", "Laundry App", "00000", "000-0000");
        none.referral = "0";
        if (seed) {
            seed();
        }
    }

    /** Starts on the given port (0 = any free port) on 127.0.0.1. */
    public synchronized LaundryServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "laundry-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        this.port = http.getAddress().getPort();
        log("listening on " + url());
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return port;
    }

    /** The base address for the app's "cpmobile.server" setting (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        LaundryServer server = new LaundryServer().start(port);
        System.out.println("[LaundryServer] seed: users demo@example.com/password1, newuser@example.com/password2; "
                + "rooms " + server.locationsBySrc.keySet() + "; campus card student1@stateu.example/campus123 (SU01)");
        Thread.currentThread().join();
    }

    /**
     * Two ZIP areas: 02139/02141 (a location with two rooms, one with one room) and 10027 (two campus
     * locations, one signing in with the campus form, one through the campus web page), plus the global
     * "no room yet" location, two users, two campus cards and two announcements.
     */
    public void seed() {
        Location maple = addLocation("MPC0001", "1001", "Maple Court Apartments", "02139", "100-1001");
        maple.address = "12 Maple Street";
        maple.city = "Cambridge";
        Room a = maple.addRoom("11", "0001", "Building A Basement");
        a.addWasher("001", 150, 30);
        a.addWasher("002", 150, 30);
        a.addDryer("003", 125, 45);
        a.addDryer("004", 125, 45);
        Room b = maple.addRoom("12", "0002", "Building B Laundry");
        b.addWasher("005", 175, 30);
        b.addDryer("006", 150, 45);

        Location harbor = addLocation("HBV0001", "1002", "Harbor View Residences", "02141", "100-1002");
        harbor.address = "200 Harbor Way";
        harbor.city = "Cambridge";
        Room h = harbor.addRoom("21", "0001", "Main Laundry Room");
        h.addWasher("001", 175, 28);
        h.addWasher("002", 175, 28);
        h.addDryer("003", 150, 40);

        Location north = addLocation("SUN0001", "2001", "State University - North Hall", "10027", "200-2001");
        north.institution = "SU01";
        north.campusAuthType = "1";
        north.transact = "1";
        north.city = "New York";
        north.state = "NY";
        Room n = north.addRoom("31", "0001", "North Hall Laundry");
        n.addWasher("001", 200, 30);
        n.addDryer("002", 200, 45);

        Location south = addLocation("SUS0001", "2002", "State University - South Hall", "10027", "200-2002");
        south.institution = "SU01";
        south.campusAuthType = "2";
        south.city = "New York";
        south.state = "NY";
        Room s = south.addRoom("41", "0001", "South Hall Laundry");
        s.addWasher("001", 200, 30);
        s.addDryer("002", 200, 45);

        User demo = addUser("demo@example.com", "password1", "6175550100", 1, 2000, "MPC0001");
        demo.card = new BankCard("4242424242424242", "12/29", "Demo User");
        addUser("newuser@example.com", "password2", "", 1, 0, "HBV0001");

        addCampusCard("SU01", "student1@stateu.example", "campus123", "6001234567890123", "student1@stateu.example", 3000);
        addCampusCard("SU01", "student2@stateu.example", "campus456", "6001234567890456", "student2@stateu.example", 500);

        addMessage(null, "Welcome", "Start washers and dryers from your phone: scan the machine or enter its number.");
        addMessage("1001", "Maintenance notice", "Dryer 004 in Building A will be serviced on Friday morning.");
    }

    // ---- Model

    public static final class Location {
        public final String id;
        public final String src;
        public String name, zipcode, uln, sitecode;
        public String address = "", city = "", state = "MA";
        public String bt = "true", mobile = "true", deviceType = "1", selectionMethod = "1";
        public String sms = "1", bonus = "1", referral = "1", offline = "1", hideRefund = "0";
        public String google = "1", facebook = "1", transact = "0", encryption = "0", institution = "";
        public String portalVersion = PORTAL_VERSION;
        /** null: no campus card wallet; "1": campus sign-in form (getStudentSignInInfo); "2": campus web page. */
        public String campusAuthType;
        public boolean marketEnable = false;
        public String marketImage = "", marketUrl = "";
        public int referralBonusCents = 500;
        public AddFunds addFunds;
        public final List<Room> rooms = new ArrayList<>();

        Location(String id, String src) {
            this.id = id;
            this.src = src;
        }

        public Room addRoom(String id, String roomId, String name) {
            Room r = new Room(this, id, roomId, name);
            rooms.add(r);
            return r;
        }

        public Machine machine(String label) {
            for (Room r : rooms) {
                for (Machine m : r.machines) {
                    if (m.label.equals(label)) {
                        return m;
                    }
                }
            }
            return null;
        }
    }

    public static final class Room {
        public final Location location;
        /** id: the portal's room number (getRoomStatus); roomId: the reader's room id (GV tag 2, getMachineStatus). */
        public final String id, roomId, name;
        public final List<Machine> machines = new ArrayList<>();

        Room(Location location, String id, String roomId, String name) {
            this.location = location;
            this.id = id;
            this.roomId = roomId;
            this.name = name;
        }

        public Machine addWasher(String label, int priceCents, int cycleMinutes) {
            return add(new Machine(this, label, true, priceCents, cycleMinutes));
        }

        public Machine addDryer(String label, int priceCents, int cycleMinutes) {
            return add(new Machine(this, label, false, priceCents, cycleMinutes));
        }

        private Machine add(Machine m) {
            machines.add(m);
            return m;
        }
    }

    public static final class Machine {
        public final Room room;
        public final String label;
        public final boolean washer;
        public int priceCents, cycleMinutes;
        public String licensePlate, serial;
        public boolean outOfOrder;
        public long busyUntil;

        Machine(Room room, String label, boolean washer, int priceCents, int cycleMinutes) {
            this.room = room;
            this.label = label;
            this.washer = washer;
            this.priceCents = priceCents;
            this.cycleMinutes = cycleMinutes;
            String src = room.location.src;
            this.licensePlate = src.substring(0, Math.min(3, src.length())).toUpperCase(Locale.US) + "-" + label;
            this.serial = String.format("%06d", Math.abs((src + label).hashCode()) % 1000000);
        }

        /** The reader's advertised name: "TTICRBT0" + src + label (18 characters for a 7-character src). */
        public String bleName() {
            return "TTICRBT0" + room.location.src + label;
        }

        /** LMCStatus: 7 available, 1 in use, 5 finished (for 10 minutes after the cycle), 9 out of order. */
        String lmcStatus(long now) {
            if (outOfOrder) {
                return "9";
            }
            if (now < busyUntil) {
                return "1" + Math.max(1, (busyUntil - now) / 60000);
            }
            if (now < busyUntil + 10 * 60000L) {
                return "5";
            }
            return "7";
        }
    }

    public static final class AddFunds {
        public List<Integer> amounts = new ArrayList<>(List.of(500, 1000, 2000, 5000));
        public int minimum = 500, maximum = 10000;
        public boolean fees = true;
        public String feeName = "Convenience Fee";
        public int feeThreshold = 2000, feeValue = 50;
    }

    static final class BankCard {
        final String number, expiry, name, brand;

        BankCard(String number, String expiry, String name) {
            this.number = number;
            this.expiry = expiry;
            this.name = name;
            this.brand = brandOf(number);
        }

        String last4() {
            return number.substring(number.length() - 4);
        }
    }

    public static final class User {
        public final long id;
        public String email, password, phone = "", countryCode = "1", level = "0";
        public long balance;
        public String src;
        public boolean banned, deleted;
        public String thirdId, thirdSource;
        public CampusCard campus;
        public String transactCard;
        BankCard card;
        public boolean autoOn;
        public long autoAmount = 1000, autoThreshold = 500;
        public Long referredBy;
        public boolean referralMarked;
        public long pendingReferral;
        public String signupBonusAt;
        public long signupBonus;
        final Set<String> devices = new HashSet<>();
        final List<Txn> transactions = new ArrayList<>();
        final List<String[]> usages = new ArrayList<>();
        final List<Refund> refunds = new ArrayList<>();

        User(long id) {
            this.id = id;
        }

        public String accountNumber() {
            return String.format("%012d", id);
        }
    }

    public static final class CampusCard {
        public final String institution, username, password, cardNumber, email, campusUserId;
        public long balance;

        CampusCard(String institution, String username, String password, String cardNumber, String email, long balance,
                   String campusUserId) {
            this.institution = institution;
            this.username = username;
            this.password = password;
            this.cardNumber = cardNumber;
            this.email = email;
            this.balance = balance;
            this.campusUserId = campusUserId;
        }
    }

    static final class Txn {
        final String datetime, cardType;
        final long amount, fee;

        Txn(String datetime, long amount, String cardType, long fee) {
            this.datetime = datetime;
            this.amount = amount;
            this.cardType = cardType;
            this.fee = fee;
        }
    }

    public static final class Refund {
        public final long id, amount;
        public final String created, bankCard;
        public String status = "0";

        Refund(long id, long amount, String created, String bankCard) {
            this.id = id;
            this.amount = amount;
            this.created = created;
            this.bankCard = bankCard;
        }
    }

    static final class Message {
        final long id;
        final String locationId, title, body, datetime;

        Message(long id, String locationId, String title, String body, String datetime) {
            this.id = id;
            this.locationId = locationId;
            this.title = title;
            this.body = body;
            this.datetime = datetime;
        }
    }

    static final class Sms {
        final String code;
        final long sent;

        Sms(String code, long sent) {
            this.code = code;
            this.sent = sent;
        }
    }

    static final class IssuedToken {
        final long serial, userId;
        long balance;

        IssuedToken(long serial, long userId, long balance) {
            this.serial = serial;
            this.userId = userId;
            this.balance = balance;
        }
    }

    // ---- Test API

    /** Adds a laundry location reached by the room code src (what the app reads from the reader's name). */
    public synchronized Location addLocation(String src, String id, String name, String zipcode, String uln) {
        Location l = new Location(id, src);
        l.name = name;
        l.zipcode = zipcode;
        l.uln = uln;
        l.sitecode = "S" + id;
        locationsById.put(id, l);
        locationsBySrc.put(src, l);
        return l;
    }

    public synchronized Location location(String src) {
        return locationsBySrc.get(src);
    }

    /** Adds a registered user (phone "" = none) whose laundry room is src; returns it. */
    public synchronized User addUser(String email, String password, String phone, int countryCode, long balanceCents,
                                     String src) {
        User u = newUser(email, password, src);
        u.phone = digits(phone);
        u.countryCode = String.valueOf(countryCode);
        u.balance = balanceCents;
        return u;
    }

    public synchronized User user(String email) {
        return usersByEmail.get(email.toLowerCase(Locale.US));
    }

    /** Saves a credit card on the user's account (as the card page does). */
    public synchronized void addCard(String email, String number, String expiry, String nameOnCard) {
        user(email).card = new BankCard(number, expiry, nameOnCard);
    }

    public synchronized long balanceOf(String email) {
        return user(email).balance;
    }

    public synchronized void setBalance(String email, long cents) {
        user(email).balance = cents;
    }

    public synchronized void ban(String email) {
        user(email).banned = true;
    }

    /** The last SMS code sent to the phone (digits, any country), or null. */
    public synchronized String lastSmsCode(String phone) {
        String digits = digits(phone);
        String best = null;
        long when = -1;
        for (Map.Entry<String, Sms> e : smsCodes.entrySet()) {
            if (e.getKey().endsWith(":" + digits) && e.getValue().sent > when) {
                best = e.getValue().code;
                when = e.getValue().sent;
            }
        }
        return best;
    }

    public synchronized String lastSmsCode(int countryCode, String phone) {
        Sms s = smsCodes.get(countryCode + ":" + digits(phone));
        return s == null ? null : s.code;
    }

    /** The API key getNewApiKey hands out now. */
    public synchronized String apiKey() {
        return currentKey;
    }

    /** Makes every key issued so far stale (403), as after a server-side key change; a new one is handed out. */
    public synchronized void revokeApiKeys() {
        revokedKeys.addAll(issuedKeys);
        currentKey = newSecret(16);
        issuedKeys.add(currentKey);
    }

    /** Ends every session (the app's next call gets 401). */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public synchronized CampusCard addCampusCard(String institution, String username, String password, String cardNumber,
                                                 String email, long balanceCents) {
        CampusCard c = new CampusCard(institution, username, password, cardNumber, email, balanceCents,
                institution + "-" + (10001 + campusCards.size()));
        campusCards.add(c);
        return c;
    }

    /** An announcement for one location id (null = all). */
    public synchronized void addMessage(String locationId, String title, String body) {
        messages.add(new Message(nextMessageId++, locationId, title, body, now()));
    }

    /** Marks a machine busy for the given minutes (as a started cycle). */
    public synchronized void startMachine(String src, String label, int minutes) {
        locationsBySrc.get(src).machine(label).busyUntil = System.currentTimeMillis() + minutes * 60000L;
    }

    public synchronized void setOutOfOrder(String src, String label, boolean outOfOrder) {
        locationsBySrc.get(src).machine(label).outOfOrder = outOfOrder;
    }

    /** Settles a refund request: approved = "1" Processed, else "2" Declined (the amount goes back to the balance). */
    public synchronized void settleRefund(String email, long refundId, boolean approved) {
        User u = user(email);
        for (Refund r : u.refunds) {
            if (r.id == refundId && "0".equals(r.status)) {
                r.status = approved ? "1" : "2";
                if (!approved) {
                    u.balance += r.amount;
                }
            }
        }
    }

    /** Usage (vends) of a user: each [datetime, price in cents]. */
    public synchronized List<String[]> usagesOf(String email) {
        return new ArrayList<>(user(email).usages);
    }

    /** Number of requests seen for a path such as "/signin". */
    public int requestCount(String path) {
        synchronized (requestLog) {
            int n = 0;
            for (String s : requestLog) {
                if (s.substring(s.indexOf(' ') + 1).equals(path)) {
                    n++;
                }
            }
            return n;
        }
    }

    /** The RSA public key the wallet-balance request needs, as ConfigManager.savePublicKey stores it (Base64 of the PEM text). */
    public synchronized String publicKeyForApp() {
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(rsa().getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----";
        return Base64.getEncoder().encodeToString(pem.getBytes(StandardCharsets.US_ASCII));
    }

    // ---- HTTP plumbing

    static final class Req {
        String method, path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        String body = "";
        HttpExchange ex;

        String p(String k) {
            String v = form.get(k);
            return v != null ? v : query.get(k);
        }

        String p(String k, String def) {
            String v = p(k);
            return v == null ? def : v;
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }
    }

    static final class Resp {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int code, String type, String body) {
            this.code = code;
            this.type = type;
            this.body = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** A refusal: the status code and its JSON body. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonObject body;

        Refused(int code, JsonObject body) {
            super(body.toString(), null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    static Refused refuse(int code, String message) {
        return new Refused(code, obj("status", String.valueOf(code), "message", message));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        Req r = new Req();
        try {
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            if (r.path.length() > 1 && r.path.endsWith("/")) {
                r.path = r.path.substring(0, r.path.length() - 1);
            }
            parseForm(ex.getRequestURI().getRawQuery(), r.query);
            try (InputStream in = ex.getRequestBody()) {
                r.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(r.method) && (type == null || type.contains("x-www-form-urlencoded"))) {
                parseForm(r.body, r.form);
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        r.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                    }
                }
            }
            requestLog.add(r.method + " " + r.path);
            synchronized (this) {
                try {
                    resp = route(r);
                } catch (Refused f) {
                    resp = new Resp(f.code, "application/json; charset=utf-8", f.body.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, "application/json; charset=utf-8", obj("status", "500", "message", "Server error: " + e).toString());
        }
        log(r.method + " " + r.path + " -> " + resp.code);
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        if (resp.type != null) {
            ex.getResponseHeaders().set("Content-Type", resp.type);
        }
        if (resp.body == null) {
            ex.sendResponseHeaders(resp.code, -1);
        } else {
            ex.sendResponseHeaders(resp.code, resp.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    void log(String line) {
        if (!quiet) {
            System.out.println("[LaundryServer] " + line);
        }
    }

    static Resp json(int code, JsonElement body) {
        return new Resp(code, "application/json; charset=utf-8", body.toString());
    }

    static Resp ok(JsonElement body) {
        return json(200, body);
    }

    static Resp normal(String message) {
        return ok(obj("status", 200, "message", message));
    }

    /** A JSON object from key/value pairs; null values are left out (Gson then leaves the field null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) {
                continue;
            }
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    // ---- Routing

    private static final Set<String> GET_ENDPOINTS = Set.of("getLocation", "getNewApiKey", "getNiftToken",
            "getAccountInfo", "getAccountBalance", "getZipCode", "getRoomStatus", "getMachineStatus",
            "getTransactionHistory", "getUsageHistory", "getRefundHistory", "getAddFundsLists", "getLastPayMethod",
            "getNewMessage", "getMessageHistory", "getMessageDetail", "getHelpLink", "getReferring", "getReferSuccess");

    Resp route(Req r) {
        String path = r.path;
        if (path.startsWith("/api/vendors/")) {
            return vendor(r, path.substring("/api/vendors/".length()));
        }
        if (path.startsWith("/Service1.svc/rest/")) {
            return serviceRequestService(r, path.substring("/Service1.svc/rest/".length()));
        }
        Resp page = WebPages.handle(this, r);
        if (page != null) {
            return page;
        }
        String name = path.substring(1);
        if (!ApiMethods.ALL.contains(name)) {
            throw refuse(404, "Not found: " + path);
        }
        String want = GET_ENDPOINTS.contains(name) ? "GET" : "POST";
        if (!want.equals(r.method)) {
            throw refuse(405, name + " takes " + want);
        }
        if (!name.equals("getNewApiKey") && !name.equals("getNiftToken")) {
            checkKey(r);
        }
        return api(name, r);
    }

    /** The ApiInterface method names (= paths). */
    static final class ApiMethods {
        static final Set<String> ALL = Set.of("getLocation", "signin", "getStudentSignInInfo", "deleteAccount",
                "registerAcnt", "validateUserReg", "validatePhone", "registerWithPhone", "bindUserPhone", "getVerifyNumber",
                "thirdSignin", "thirdRegister", "registeCommrWithEmail", "registe3thrWithEmail", "logindevicecheck",
                "forgotpassowrd", "delectAndroidID", "logout", "getNewApiKey", "getToken", "getShellKey", "verifyToken",
                "getJWTToken", "getNiftToken", "gettCertificatePublicKey", "getAccountInfo", "getAccountBalance",
                "getNewBalance", "updateUserInfo", "updateEmail", "updatePassword", "checkNewPhone", "updateMobile",
                "getVerifyTransactCardNum", "getZipCode", "getRoomStatus", "getMachineStatus", "collectCoin",
                "errorReport", "uploadCheckMachine", "sendUserProblem", "getTransactionHistory", "getUsageHistory",
                "getRefundHistory", "getAutoRefill", "setAutoRefillV2", "getAddFundsLists", "getLastPayMethod",
                "refillAccountCredit", "refillAccountGooglePay", "getNewMessage", "getMessageHistory",
                "getMessageDetail", "getHelpLink", "sendFeedBack", "setReferredMark", "getReferring",
                "updateReferring", "getReferSuccess");
    }

    void checkKey(Req r) {
        String key = r.header("X-API-KEY");
        if (key == null || !issuedKeys.contains(key) || revokedKeys.contains(key)) {
            throw refuse(403, "Invalid API key");
        }
    }

    static String newKeyAuthorization() {
        try {
            Class<?> c = Class.forName("com.daltafen.cpmobile.config.AppConfig");
            return (String) c.getField("NEW_HEADER_AUTH2").get(null);
        } catch (Throwable t) {
            return DEFAULT_NEW_KEY_AUTH;
        }
    }

    /** The signed-in user of the request's "token", else 401 (session expired). */
    User session(Req r) {
        String token = r.p("token");
        User u = token == null ? null : sessions.get(token);
        if (u == null || u.deleted) {
            throw refuse(401, "Your session has expired. Please sign in again.");
        }
        return u;
    }

    /** The session user, also checked against the request's account_number / user_id when they are sent. */
    User owner(Req r) {
        User u = session(r);
        String account = r.p("account_number");
        if (account != null && !account.isEmpty() && !account.equals(u.accountNumber())) {
            throw refuse(400, "The account number does not belong to this session.");
        }
        String userId = r.p("user_id");
        if (userId != null && !userId.isEmpty() && !userId.equals(String.valueOf(u.id))) {
            throw refuse(400, "The user id does not belong to this session.");
        }
        return u;
    }

    Resp api(String name, Req r) {
        switch (name) {
            case "getNewApiKey": {
                if (!newKeyAuthorization().equals(r.header("Authorization"))) {
                    throw refuse(401, "Invalid credentials");
                }
                return ok(obj("api_key", currentKey, "washboard_api_key", currentKey));
            }
            case "getLocation":
                return getLocation(r);
            case "getZipCode":
                return getZipCode(r);
            case "signin":
                return signin(r);
            case "validateUserReg":
                return validateUserReg(r);
            case "validatePhone": {
                String phone = digits(r.p("phone", ""));
                if (phone.isEmpty()) {
                    throw refuse(400, "Please enter a valid mobile number.");
                }
                if (userByPhone(r.p("country_code", "1"), phone) != null) {
                    throw refuse(400, "Phone number is already used by another user");
                }
                return ok(obj("message", "The phone number can be used"));
            }
            case "getVerifyNumber":
                return getVerifyNumber(r);
            case "registeCommrWithEmail":
            case "registerAcnt":
                return registerWithEmail(r, name);
            case "registerWithPhone":
                return registerWithPhone(r);
            case "bindUserPhone":
                return bindUserPhone(r);
            case "thirdSignin":
                return thirdSignin(r);
            case "thirdRegister":
            case "registe3thrWithEmail":
                return thirdRegister(r, name.equals("thirdRegister"));
            case "getStudentSignInInfo":
                return studentSignIn(r);
            case "forgotpassowrd":
                return forgotPassword(r.p("email", ""));
            case "logout": {
                String token = r.p("token", "");
                if (sessions.remove(token) == null) {
                    throw refuse(401, "Your session has expired. Please sign in again.");
                }
                return ok(obj("status", "200"));
            }
            case "logindevicecheck": {
                User u = users.get(parseLong(r.p("user_id")));
                if (u == null) {
                    throw refuse(400, "Unknown user");
                }
                u.devices.add(r.p("app_token", ""));
                removedDevices.remove(r.p("app_token", ""));
                return normal("Device recorded");
            }
            case "delectAndroidID": {
                String device = r.p("device_id", "");
                if (device.isEmpty()) {
                    throw refuse(400, "No device id was sent.");
                }
                for (User u : users.values()) {
                    u.devices.remove(device);
                }
                removedDevices.add(device);
                return normal("The data of this device has been removed.");
            }
            case "deleteAccount": {
                User u = session(r);
                u.deleted = true;
                usersByEmail.remove(u.email.toLowerCase(Locale.US));
                sessions.values().removeIf(x -> x == u);
                deletedAccounts.add(Map.of("user_id", String.valueOf(u.id), "email", u.email, "reason", r.p("reason", ""),
                        "time", now()));
                return normal("Your account has been deleted.");
            }
            case "getAccountInfo":
                return accountInfo(r);
            case "getAccountBalance": {
                User u = owner(r);
                return ok(obj("status", "200", "message", "success", "account_number", u.accountNumber(),
                        "account_balance", str(u.balance), "credit_balance", str(u.balance), "bonus_balance", "0"));
            }
            case "updateUserInfo": {
                User u = owner(r);
                String src = r.p("src", "");
                if (!locationsBySrc.containsKey(src)) {
                    throw refuse(400, "Unknown laundry room " + src);
                }
                u.src = src;
                return normal("Laundry location updated");
            }
            case "updateEmail":
                return updateEmail(r);
            case "updatePassword": {
                User u = session(r);
                if (u.password == null || !u.password.equals(r.p("old_password"))) {
                    throw refuse(400, "The current password is incorrect.");
                }
                String pw = r.p("new_password", "");
                if (pw.length() < 6 || pw.length() > 16) {
                    throw refuse(400, "Password must be 6-16 characters");
                }
                u.password = pw;
                return normal("Password updated");
            }
            case "checkNewPhone": {
                User u = session(r);
                String phone = digits(r.p("phone", ""));
                String cc = r.p("country_code", "1");
                if (phone.isEmpty()) {
                    throw refuse(400, "Please enter a valid mobile number.");
                }
                User other = userByPhone(cc, phone);
                if (other != null) {
                    return json(203, obj("status", 203, "message", "The phone number +" + cc + " " + phone
                            + " is already registered, please use another one."));
                }
                return normal("The phone number can be used");
            }
            case "updateMobile": {
                User u = session(r);
                String phone = digits(r.p("phone", ""));
                String cc = r.p("country_code", "1");
                checkSms(cc, phone, r.p("ver_code"));
                if (userByPhone(cc, phone) != null && userByPhone(cc, phone) != u) {
                    throw refuse(400, "Phone number is already used by another user");
                }
                u.phone = phone;
                u.countryCode = cc;
                return normal("Mobile number updated");
            }
            case "getVerifyTransactCardNum": {
                User u = owner(r);
                String number = digits(r.p("card_number", ""));
                if (institutionOf(u).isEmpty()) {
                    return json(400, obj("status", 400, "message", "Campus cards are not accepted at your laundry location."));
                }
                CampusCard c = campusCardByNumber(number, institutionOf(u));
                if (c == null) {
                    return json(400, obj("status", 400, "message", "This card number was not found."));
                }
                u.transactCard = c.cardNumber;
                u.campus = c;
                return ok(obj("status", 200, "message", "Card verified"));
            }
            case "getToken":
                return getToken(r);
            case "verifyToken":
                return verifyToken(r);
            case "getShellKey": {
                User u = owner(r);
                byte[] k = hmac(jwtSecret, ("shell:" + u.id).getBytes(StandardCharsets.UTF_8));
                String key = TokenCodec.hex(java.util.Arrays.copyOf(k, 16));
                return ok(obj("shell_key", key, "shell_key_encrypt", TokenCodec.hex(java.util.Arrays.copyOfRange(k, 16, 32))));
            }
            case "getJWTToken": {
                String email = r.p("email", "");
                if (email.isEmpty()) {
                    throw refuse(400, "An email is required.");
                }
                return ok(obj("token", jwt(email)));
            }
            case "getNiftToken": {
                if (r.p("arg1", "").isEmpty()) {
                    throw refuse(400, "Missing arguments");
                }
                return ok(obj("token", jwt(r.p("arg1"))));
            }
            case "gettCertificatePublicKey":
                owner(r);
                return ok(obj("status", "200", "public_key", publicKeyForApp()));
            case "getNewBalance":
                return getNewBalance(r);
            case "getRoomStatus":
                return getRoomStatus(r);
            case "getMachineStatus":
                return getMachineStatus(r);
            case "collectCoin":
            case "errorReport": {
                User u = owner(r);
                String data = r.p(name.equals("collectCoin") ? "collection_list" : "packages", "");
                if (data.isEmpty()) {
                    throw refuse(400, "No data was sent.");
                }
                machineReports.add(Map.of("type", name, "user_id", String.valueOf(u.id), "data", data, "time", now()));
                return ok(obj("status", "200"));
            }
            case "uploadCheckMachine": {
                Map<String, String> rec = new LinkedHashMap<>(r.form);
                rec.put("type", name);
                machineReports.add(rec);
                return normal("Machine check received");
            }
            case "sendUserProblem": {
                if (r.p("problem_type", "").isEmpty()) {
                    throw refuse(400, "Please choose a problem type.");
                }
                Map<String, String> rec = new LinkedHashMap<>(r.form);
                rec.put("id", String.valueOf(serviceRequests.size() + 1));
                rec.put("time", now());
                serviceRequests.add(rec);
                return ok(obj("status", 200, "message", "Service request #" + rec.get("id") + " received",
                        "request_id", rec.get("id")));
            }
            case "sendFeedBack": {
                String content = r.p("content", "").trim();
                if (content.isEmpty()) {
                    throw refuse(400, "Please enter your feedback.");
                }
                if (!users.containsKey(parseLong(r.p("user_id")))) {
                    throw refuse(400, "Unknown user");
                }
                feedback.add(Map.of("user_id", r.p("user_id"), "location_id", r.p("location_id", ""), "content", content,
                        "time", now()));
                return normal("Thank you for your feedback!");
            }
            case "getTransactionHistory": {
                User u = owner(r);
                JsonArray list = new JsonArray();
                for (Txn t : u.transactions) {
                    list.add(obj("datetime", t.datetime, "amount", str(t.amount), "card_type", t.cardType,
                            "commerce_fee", str(t.fee)));
                }
                return ok(obj("status", "200", "transactions", list,
                        "e_commerce_fee", obj("fee_name", addFundsOf(u).feeName)));
            }
            case "getUsageHistory": {
                User u = owner(r);
                JsonArray list = new JsonArray();
                // Oldest first, as transactions: the app reverses both lists to show the newest first.
                for (String[] usage : u.usages) {
                    list.add(obj("app_trans_datetime", usage[0], "vend_price", usage[1]));
                }
                return ok(obj("status", "200", "usages", list));
            }
            case "getRefundHistory": {
                User u = owner(r);
                JsonArray list = new JsonArray();
                for (int i = u.refunds.size() - 1; i >= 0; i--) {
                    Refund f = u.refunds.get(i);
                    list.add(obj("created_time", f.created, "amount", str(f.amount), "status", f.status,
                            "bank_card", f.bankCard));
                }
                return ok(obj("status", "200", "transactions", list));
            }
            case "getAutoRefill":
                return getAutoRefill(r);
            case "setAutoRefillV2":
                return setAutoRefill(r);
            case "getAddFundsLists": {
                User u = owner(r);
                return ok(addFundsJson(addFundsOf(u)));
            }
            case "getLastPayMethod":
                return getLastPayMethod(r);
            case "refillAccountCredit":
            case "refillAccountGooglePay":
                return refill(r, name.equals("refillAccountGooglePay"));
            case "getNewMessage":
            case "getMessageHistory":
            case "getMessageDetail":
                return messages(name, r);
            case "getHelpLink":
                session(r);
                return ok(obj("link_url", base(r) + "/help"));
            case "setReferredMark":
            case "getReferring":
            case "updateReferring":
                return referral(name, r);
            case "getReferSuccess":
                return referSuccess(r);
            default:
                throw refuse(404, "Not found: " + name);
        }
    }

    // ---- Locations

    JsonObject locationJson(Location l, String base) {
        JsonObject loc = obj("bluetooth_capability", l.bt, "mobile_compatibility", l.mobile, "zipcode", l.zipcode,
                "device_type", l.deviceType, "location_name", l.name, "sitecode", l.sitecode, "uln", l.uln,
                "machine_selection_method", l.selectionMethod, "sms_ability", l.sms, "bonus_ability", l.bonus,
                "referal_ability", l.referral, "offline", l.offline, "hide_refund", l.hideRefund,
                "google_ability", l.google, "facebook_ability", l.facebook, "location_id", l.id,
                "transact", l.transact, "encryption", l.encryption, "cbord_institution", l.institution);
        JsonArray rooms = new JsonArray();
        for (Room r : l.rooms) {
            rooms.add(obj("id", r.id, "room_id", r.roomId, "room_name", r.name));
        }
        JsonArray group = new JsonArray();
        group.add(obj("status", "1", "name", "Laundry Account", "payment", "enable", "trans_type", "1", "info", new JsonObject()));
        if (l.campusAuthType != null) {
            String authUrl = "2".equals(l.campusAuthType) ? base + "/campus/sso?institutionId=" + l.institution : "";
            group.add(obj("status", "1", "name", "Campus Card", "payment", "enable", "trans_type", "7",
                    "info", obj("name", "Campus Card", "shortName", l.institution, "authType", l.campusAuthType,
                            "authUrl", authUrl, "depositEnabled", "0", "programName", l.name)));
        }
        JsonArray methods = new JsonArray();
        methods.add(group);
        return obj("status", "200", "src", l.src, "laundry_portal_version", l.portalVersion, "location", loc,
                "csc_market_setting", obj("enable", l.marketEnable, "upload_image", l.marketImage, "url", l.marketUrl),
                "rooms", rooms, "payment_method", methods);
    }

    Resp getLocation(Req r) {
        String src = r.p("src", "");
        Location l = locationsBySrc.get(src);
        if (l == null) {
            l = locationsBySrc.get(src.toUpperCase(Locale.US));
        }
        if (l == null) {
            throw refuse(404, "Laundry location not found for room code " + src);
        }
        return ok(locationJson(l, base(r)));
    }

    Resp getZipCode(Req r) {
        String token = r.p("token", "");
        if (!token.isEmpty()) {
            session(r);
        }
        String zip = digits(r.p("zipcode", ""));
        if (zip.length() < 2) {
            throw refuse(400, "Please enter at least 2 digits of the ZIP code.");
        }
        JsonArray list = new JsonArray();
        for (Location l : locationsBySrc.values()) {
            if (!l.src.equals(HARDCODE_SRC) && l.zipcode.startsWith(zip)) {
                list.add(obj("location_name", l.name, "zipcode", l.zipcode, "uln", l.uln, "src", l.src));
            }
        }
        return ok(obj("status", 200, "locations", list));
    }

    Resp getRoomStatus(Req r) {
        session(r);
        String id = r.p("room_number", "");
        for (Location l : locationsById.values()) {
            for (Room room : l.rooms) {
                if (room.id.equals(id)) {
                    JsonArray washers = new JsonArray(), dryers = new JsonArray();
                    long now = System.currentTimeMillis();
                    for (Machine m : room.machines) {
                        (m.washer ? washers : dryers).add(obj("LabelID", m.label, "LMCStatus", m.lmcStatus(now)));
                    }
                    return ok(obj("status", "200", "washers", washers, "dryers", dryers));
                }
            }
        }
        throw refuse(404, "Room " + id + " not found");
    }

    Resp getMachineStatus(Req r) {
        User u = session(r);
        Location l = locationsById.get(r.p("location_id", ""));
        if (l == null) {
            l = locationOf(u);
        }
        String roomId = r.p("room_id", "");
        Room room = null;
        for (Room x : l.rooms) {
            if (x.roomId.equals(roomId)) {
                room = x;
            }
        }
        if (room == null) {
            throw refuse(404, "Room " + roomId + " not found at " + l.name);
        }
        int w = 0, wFree = 0, d = 0, dFree = 0;
        long now = System.currentTimeMillis();
        for (Machine m : room.machines) {
            boolean free = m.lmcStatus(now).startsWith("7") || m.lmcStatus(now).startsWith("5");
            if (m.washer) {
                w++;
                wFree += free ? 1 : 0;
            } else {
                d++;
                dFree += free ? 1 : 0;
            }
        }
        return ok(obj("status", 200, "washer_status", w == 0 ? "" : "Washers: " + wFree + " of " + w + " available",
                "dryer_status", d == 0 ? "" : "Dryers: " + dFree + " of " + d + " available"));
    }

    Location locationOf(User u) {
        Location l = u.src == null ? null : locationsBySrc.get(u.src);
        return l != null ? l : locationsBySrc.get(HARDCODE_SRC);
    }

    /** The user's location from the registration's location_code (ULN), else the "no room yet" one. */
    String srcForUln(String uln) {
        for (Location l : locationsBySrc.values()) {
            if (l.uln.equals(uln)) {
                return l.src;
            }
        }
        return HARDCODE_SRC;
    }

    String institutionOf(User u) {
        return locationOf(u).institution;
    }

    // ---- Accounts

    User newUser(String email, String password, String src) {
        User u = new User(nextUserId++);
        u.email = email;
        u.password = password;
        u.src = src;
        users.put(u.id, u);
        if (email != null && !email.isEmpty()) {
            usersByEmail.put(email.toLowerCase(Locale.US), u);
        }
        return u;
    }

    User userByPhone(String cc, String phone) {
        for (User u : users.values()) {
            if (!u.deleted && !phone.isEmpty() && phone.equals(u.phone) && cc.equals(u.countryCode)) {
                return u;
            }
        }
        return null;
    }

    String openSession(User u) {
        String token = newSecret(20);
        sessions.put(token, u);
        return token;
    }

    /** SigninResponse / ThirdParty*Response / CbordAccountInfo (the same keys). */
    JsonObject sessionJson(User u, String token, String message) {
        Location l = locationOf(u);
        return obj("account_number", u.accountNumber(), "user_id", String.valueOf(u.id), "token", token,
                "message", message, "email", u.email, "phone", u.phone, "account_balance", str(u.balance),
                "card_number", u.campus == null ? null : u.campus.cardNumber,
                "card_balance", u.campus == null ? null : str(u.campus.balance),
                "user_level", u.level, "zipcode", l.zipcode, "referring", u.pendingReferral > 0 ? "1" : "0",
                "referred", u.referredBy != null ? "1" : "0", "account_referred", u.referralMarked ? "1" : "0",
                "bonus", u.signupBonusAt != null ? "1" : "0", "autorefill", u.autoOn ? "1" : "0");
    }

    void checkNotBanned(User u) {
        if (u.banned) {
            throw refuse(400, "This account is banned for a reason.");
        }
    }

    Resp signin(Req r) {
        String login = r.p("login", "").trim();
        User u = login.contains("@") ? usersByEmail.get(login.toLowerCase(Locale.US)) : null;
        if (u == null && !login.contains("@") && !digits(login).isEmpty()) {
            for (User x : users.values()) {
                if (!x.deleted && digits(login).equals(x.phone)) {
                    u = x;
                }
            }
        }
        if (u == null || u.deleted || u.password == null || !u.password.equals(r.p("password"))) {
            throw refuse(400, "Incorrect email or password.");
        }
        checkNotBanned(u);
        return ok(sessionJson(u, openSession(u), "Sign in successful"));
    }

    void checkNewAccount(Req r, boolean password) {
        String email = r.p("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw refuse(400, "Email must be valid");
        }
        if (usersByEmail.containsKey(email.toLowerCase(Locale.US))) {
            throw refuse(400, "Email is already used by another user");
        }
        if (password) {
            String pw = r.p("password", "");
            if (pw.length() < 6 || pw.length() > 16) {
                throw refuse(400, "Password must be 6-16 characters");
            }
            if (r.p("confirm_password") != null && !pw.equals(r.p("confirm_password"))) {
                throw refuse(400, "Passwords do not match");
            }
        }
        String phone = digits(r.p("phone", ""));
        if (!phone.isEmpty() && userByPhone(r.p("country_code", "1"), phone) != null) {
            throw refuse(400, "Phone number is already used by another user");
        }
    }

    Resp validateUserReg(Req r) {
        boolean third = r.p("userid") != null;
        checkNewAccount(r, !third && r.p("password") != null);
        if (third && findThird(r.p("userid")) != null) {
            throw refuse(400, "This account is already registered. Please sign in.");
        }
        return ok(obj("message", "OK"));
    }

    /** Sets up a new account from a registration form: location (by location_code), referrer, device. */
    User register(Req r, String password) {
        User u = newUser(r.p("email").trim(), password, srcForUln(r.p("location_code", "")));
        String referrer = r.p("referring_uid", r.p("referred_code", ""));
        if (!referrer.isEmpty() && users.containsKey(parseLong(referrer))) {
            u.referredBy = parseLong(referrer);
        }
        if (!r.p("app_token", "").isEmpty()) {
            u.devices.add(r.p("app_token"));
        }
        log("registered " + u.email + " as user " + u.id + " at " + u.src);
        return u;
    }

    Resp registerWithEmail(Req r, String name) {
        checkNewAccount(r, true);
        User u = register(r, r.p("password"));
        if (name.equals("registerAcnt") && !digits(r.p("cardnumber", "")).isEmpty()) {
            if (!digits(r.p("cardnumber")).equals(digits(r.p("confirm_cardnumber", "")))) {
                throw refuse(400, "Card numbers do not match");
            }
            u.card = new BankCard(digits(r.p("cardnumber")), "", "");
        }
        return name.equals("registerAcnt") ? ok(obj("message", "Registration successful"))
                : normal("Registration successful");
    }

    Resp getVerifyNumber(Req r) {
        String phone = digits(r.p("phone", ""));
        String cc = r.p("country_code", "1");
        if (phone.isEmpty()) {
            return json(400, obj("status", "400", "message", "Please enter a valid mobile number.", "sms_status", "open"));
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(cc + ":" + phone, new Sms(code, System.nanoTime()));
        // No text message is sent, although the answer says one was. The code is only printed here
        // and kept in smsCodes, where lastSmsCode reads it back for tests.
        System.out.println("[LaundryServer] SMS to +" + cc + " " + phone + ": Your verification code is " + code);
        return ok(obj("status", 200, "message", "A verification code has been sent to your phone.", "sms_status", "open"));
    }

    void checkSms(String cc, String phone, String code) {
        Sms s = smsCodes.get(cc + ":" + phone);
        if (phone.isEmpty() || s == null || code == null || !s.code.equals(String.format("%04d", parseLong(code)))) {
            throw refuse(400, "The verification code is incorrect.");
        }
        smsCodes.remove(cc + ":" + phone);
    }

    Resp registerWithPhone(Req r) {
        String phone = digits(r.p("phone", ""));
        String cc = r.p("country_code", "1");
        checkNewAccount(r, true);
        checkSms(cc, phone, r.p("ver_code"));
        User u = register(r, r.p("password"));
        u.phone = phone;
        u.countryCode = cc;
        return ok(obj("message", "Registration successful"));
    }

    Resp bindUserPhone(Req r) {
        User u = users.get(parseLong(r.p("user_id")));
        if (u == null || u.deleted) {
            throw refuse(400, "Unknown user");
        }
        String phone = digits(r.p("phone", ""));
        String cc = r.p("country_code", "1");
        User other = userByPhone(cc, phone);
        if (other != null && other != u) {
            throw refuse(400, "Phone number is already used by another user");
        }
        checkSms(cc, phone, r.p("ver_code"));
        u.phone = phone;
        u.countryCode = cc;
        return ok(obj("message", "Phone number added"));
    }

    User findThird(String thirdId) {
        for (User u : users.values()) {
            if (!u.deleted && thirdId != null && thirdId.equals(u.thirdId)) {
                return u;
            }
        }
        return null;
    }

    CampusCard campusUser(String institution, String campusUserId) {
        for (CampusCard c : campusCards) {
            if (c.campusUserId.equals(campusUserId) && (institution == null || institution.isEmpty()
                    || c.institution.equals(institution))) {
                return c;
            }
        }
        return null;
    }

    /** A third-party identity as the sign-in services report it; Apple ids must come from the Apple page. */
    void checkThirdIdentity(Req r) {
        String id = r.p("userid", "");
        if (id.isEmpty()) {
            throw refuse(400, "No user id was sent.");
        }
        String source = r.p("source", "");
        if ("8".equals(source) && campusUser(r.p("institutionId"), id) == null) {
            throw refuse(400, "This campus account was not found.");
        }
        // The Apple source is "3" on sign-in; registrations carry no source for Apple, so there the id tells.
        boolean apple = "3".equals(source) || source.isEmpty() && appleTokens.containsValue(id);
        // Apple is never asked: the identity token passes only if appleTokens already maps it to
        // this same user id.
        if (apple && !id.equals(appleTokens.get(r.p("apple_identity_token", "")))) {
            throw refuse(400, "The Apple sign-in could not be verified.");
        }
    }

    Resp thirdSignin(Req r) {
        checkThirdIdentity(r);
        User u = findThird(r.p("userid"));
        if (u == null) {
            return json(206, obj("user_id", r.p("userid"), "apple_email", r.p("email", ""),
                    "message", "This account is not registered yet."));
        }
        checkNotBanned(u);
        JsonObject body = sessionJson(u, openSession(u), "Sign in successful");
        body.addProperty("apple_email", u.email);
        return ok(body);
    }

    /** thirdRegister (phone + SMS code) and registe3thrWithEmail (email only). */
    Resp thirdRegister(Req r, boolean withPhone) {
        checkThirdIdentity(r);
        if (findThird(r.p("userid")) != null) {
            throw refuse(400, "This account is already registered. Please sign in.");
        }
        checkNewAccount(r, false);
        String phone = digits(r.p("phone", ""));
        String cc = r.p("country_code", "1");
        if (withPhone) {
            checkSms(cc, phone, r.p("ver_code"));
        }
        User u = register(r, null);
        u.thirdId = r.p("userid");
        u.thirdSource = r.p("source", appleTokens.containsValue(u.thirdId) ? "3" : "");
        if (withPhone) {
            u.phone = phone;
            u.countryCode = cc;
        }
        if ("8".equals(r.p("source"))) {
            u.campus = campusUser(r.p("institutionId"), u.thirdId);
            u.transactCard = u.campus.cardNumber;
        }
        return ok(sessionJson(u, openSession(u), "Registration successful"));
    }

    Resp studentSignIn(Req r) {
        String inst = r.p("institutionId", "");
        CampusCard card = null;
        for (CampusCard c : campusCards) {
            if (c.institution.equals(inst) && c.username.equalsIgnoreCase(r.p("username", "").trim())
                    && c.password.equals(r.p("password"))) {
                card = c;
            }
        }
        if (card == null) {
            throw refuse(400, "Invalid username or password.");
        }
        User u = findThird(card.campusUserId);
        if (u == null) {
            User byEmail = usersByEmail.get(card.email.toLowerCase(Locale.US));
            u = byEmail != null ? byEmail : newUser(card.email, null, srcForUln(r.p("location_code", "")));
            u.thirdId = card.campusUserId;
            u.thirdSource = "8";
            u.campus = card;
            u.transactCard = card.cardNumber;
        }
        checkNotBanned(u);
        if (!r.p("app_token", "").isEmpty()) {
            u.devices.add(r.p("app_token"));
        }
        return ok(sessionJson(u, openSession(u), "Sign in successful"));
    }

    Resp forgotPassword(String email) {
        User u = usersByEmail.get(email.trim().toLowerCase(Locale.US));
        if (u == null || u.deleted) {
            throw refuse(400, "This email is not registered.");
        }
        if (u.password == null) {
            throw refuse(400, "This account signs in with Google, Facebook, Apple or a campus card.");
        }
        String code = newSecret(12);
        passwordResets.put(code, u);
        // No email goes out: the reset link is only printed, and its code is kept in
        // passwordResets.
        System.out.println("[LaundryServer] Email to " + u.email + ": reset your password at " + url()
                + "/auth/reset_password?code=" + code);
        return normal("An email with a link to reset your password has been sent to " + u.email + ".");
    }

    Resp updateEmail(Req r) {
        User u = session(r);
        String email = r.p("email", "").trim();
        if (!r.p("old_email", u.email).equalsIgnoreCase(u.email)) {
            throw refuse(400, "The current email does not match.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw refuse(400, "Email must be valid");
        }
        User other = usersByEmail.get(email.toLowerCase(Locale.US));
        if (other != null && other != u) {
            throw refuse(400, "Email is already used by another user");
        }
        usersByEmail.remove(u.email.toLowerCase(Locale.US));
        u.email = email;
        usersByEmail.put(email.toLowerCase(Locale.US), u);
        return normal("Email updated");
    }

    Resp accountInfo(Req r) {
        User u = owner(r);
        Location here = locationsById.get(r.p("location_id", ""));
        Location home = locationOf(u);
        if (here == null) {
            here = home;
        }
        return ok(obj("status", 200, "account_number", u.accountNumber(), "account_balance", str(u.balance),
                "credit_balance", str(u.balance), "bonus_balance", "0",
                "card_number", u.campus == null ? "" : u.campus.cardNumber,
                "card_balance", u.campus == null ? 0 : u.campus.balance,
                "auto_refill", u.autoOn ? "1" : "0", "auto_amount", str(u.autoAmount), "auto_threshold", str(u.autoThreshold),
                "hide_refund", here.hideRefund, "referring", u.pendingReferral > 0 ? "1" : "0",
                "referral_ability", Integer.parseInt(here.referral), "service_only", "0", "offline", here.offline,
                "subaccount", "0", "card_bind", u.card != null ? "1" : "0",
                "user_location", obj("uln", home.uln, "location_name", home.name, "zipcode", home.zipcode, "src", home.src),
                "card_type", u.card == null ? "" : cardTypeCode(u.card.brand),
                "user_mobile", u.phone, "country_code", u.countryCode,
                "bank_card", u.card == null ? "" : u.card.last4(), "referral_bonus", here.referralBonusCents,
                "transact_card_bind", u.transactCard != null ? "1" : "0",
                "transact_card_number", u.transactCard == null ? "" : u.transactCard.substring(u.transactCard.length() - 4),
                "third_user", u.thirdId != null ? "1" : "0"));
    }

    // ---- Value tokens

    String issueToken(User u) {
        long serial = nextSerial++;
        tokens.put(serial, new IssuedToken(serial, u.id, Math.max(0, u.balance)));
        return TokenCodec.hex(TokenCodec.mint(u.id, u.balance, serial, tokenSecret));
    }

    Resp getToken(Req r) {
        User u = owner(r);
        return ok(obj("token", issueToken(u)));
    }

    /**
     * Settles the post-vend tokens a machine returned: each token's serial names the token this server issued;
     * the drop of its balance since that token (or its last settled state) is the vend, charged to the account
     * and recorded as usage. Replays of an older state change nothing. Answers a fresh token.
     */
    Resp verifyToken(Req r) {
        User u = owner(r);
        String list = r.p("token_list", "").replace("UPDATE-", "");
        if (list.isEmpty()) {
            throw refuse(400, "No token to verify.");
        }
        List<byte[]> returned;
        try {
            returned = TokenCodec.parseList(TokenCodec.unhex(list));
        } catch (IllegalArgumentException e) {
            throw refuse(400, "The token list is malformed.");
        }
        if (returned.isEmpty()) {
            throw refuse(400, "The token list is malformed.");
        }
        for (byte[] t : returned) {
            IssuedToken issued = tokens.get(TokenCodec.serial(t));
            if (!TokenCodec.valid(t, tokenSecret) || issued == null || issued.userId != u.id) {
                throw refuse(400, "The token is not valid.");
            }
        }
        for (byte[] t : returned) {
            IssuedToken issued = tokens.get(TokenCodec.serial(t));
            long left = TokenCodec.balance(t);
            if (left < issued.balance) {
                long vend = issued.balance - left;
                issued.balance = left;
                u.balance -= vend;
                u.usages.add(new String[]{now(), str(vend)});
                log("vend of " + vend + " cents by user " + u.id + ", balance " + u.balance);
            }
        }
        return ok(obj("token", issueToken(u)));
    }

    // ---- Wallet balance request (utils.Encrypt scheme)

    synchronized KeyPair rsa() {
        if (rsa == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048, random);
                // The wallet key pair is made once per server instance. The app must therefore
                // store this instance's publicKeyForApp before getNewBalance can decrypt its
                // request.
                rsa = g.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return rsa;
    }

    static SecretKeySpec desKey(String text) {
        byte[] key = new byte[24];
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, key, 0, Math.min(24, b.length));
        return new SecretKeySpec(key, "DESede");
    }

    Resp getNewBalance(Req r) {
        User u = owner(r);
        String key;
        JsonObject request;
        try {
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.DECRYPT_MODE, rsa().getPrivate());
            String conditions = new String(rsaCipher.doFinal(Base64.getMimeDecoder().decode(r.p("trans_conditions", ""))),
                    StandardCharsets.UTF_8);
            if (!conditions.startsWith("FF") || conditions.length() < 26) {
                throw new IllegalArgumentException(conditions);
            }
            key = conditions.substring(conditions.length() - 24);
            Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, desKey(key));
            String plain = new String(des.doFinal(Base64.getMimeDecoder().decode(r.p("encryption_data", ""))),
                    StandardCharsets.UTF_8);
            request = JsonParser.parseString(plain).getAsJsonObject();
        } catch (Exception e) {
            return ok(obj("message", "The request could not be decrypted.", "error_type", "2"));
        }
        if (!u.accountNumber().equals(request.has("account_number") ? request.get("account_number").getAsString() : "")) {
            return ok(obj("message", "The account does not belong to this session.", "error_type", "2"));
        }
        JsonArray wallets = new JsonArray();
        wallets.add(obj("trans_type", "1", "payment", "enable", "status", "success", "name", "Laundry Account",
                "card_number", u.accountNumber(), "balance", u.balance, "account_balance", str(u.balance)));
        if (u.campus != null) {
            wallets.add(obj("trans_type", "7", "payment", "enable", "status", "success", "name", "Campus Card",
                    "card_number", u.campus.cardNumber, "balance", u.campus.balance,
                    "account_balance", str(u.campus.balance)));
        }
        try {
            Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            des.init(Cipher.ENCRYPT_MODE, desKey(key));
            String enc = Base64.getEncoder().encodeToString(
                    des.doFinal(obj("account_balance", wallets).toString().getBytes(StandardCharsets.UTF_8)));
            return ok(obj("message", enc, "error_type", "0"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Funds

    AddFunds addFundsOf(User u) {
        AddFunds f = locationOf(u).addFunds;
        return f != null ? f : defaultAddFunds;
    }

    static JsonObject addFundsJson(AddFunds f) {
        JsonArray list = new JsonArray();
        for (int a : f.amounts) {
            list.add(obj("Amount", str(a), "Bonus", "0", "Credits", str(a)));
        }
        return obj("status", "200", "refill_account_maxumum", str(f.maximum), "refill_account_minumum", str(f.minimum),
                "hide_input_amount", "0", "business_type", "laundry", "currency_symbol", "$", "target_country", "US",
                "e_commerce_config", obj("e_commerce", f.fees, "fees_status", f.fees, "fee_name", f.feeName,
                        "fee_threshold", str(f.feeThreshold), "fee_value", str(f.feeValue)),
                "add_funds_list", list);
    }

    /** The fee on a refill of this amount: charged under the threshold when the location has fees on. */
    static long feeFor(AddFunds f, long amount) {
        return f.fees && amount < f.feeThreshold ? f.feeValue : 0;
    }

    JsonObject payMethods(User u) {
        JsonArray types = new JsonArray();
        if (u.card != null) {
            types.add(obj("payment_type", "3", "card_num", u.card.last4(), "card_type", u.card.brand));
        }
        if (u.transactCard != null) {
            types.add(obj("payment_type", "4", "card_num", u.transactCard.substring(u.transactCard.length() - 4),
                    "card_type", "CAMPUS CARD"));
        }
        return obj("card_num", u.card == null ? null : u.card.last4(), "card_type", u.card == null ? null : u.card.brand,
                "payment_types", types);
    }

    Resp getLastPayMethod(Req r) {
        User u = owner(r);
        String stamp = r.p("platform_name", "");
        if (!stampFor(stamp).equals(r.p("pay_type", ""))) {
            throw refuse(400, "The request signature is not valid.");
        }
        return ok(payMethods(u));
    }

    /** The app's request stamp: last 16 hex of md5(seconds + "csc" + MM-dd-yyyy in New York). */
    static String stampFor(String seconds) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            String date = f.format(new Date(Long.parseLong(seconds) * 1000));
            byte[] hash = MessageDigest.getInstance("MD5").digest((seconds + "csc" + date).getBytes(StandardCharsets.UTF_8));
            return TokenCodec.hex(hash).toLowerCase(Locale.US).substring(16);
        } catch (Exception e) {
            return "-";
        }
    }

    /** Charges a refill to the saved card, the campus card or Google Pay and credits the account. */
    Resp refill(Req r, boolean googlePay) {
        User u = owner(r);
        long selected = parseLong(r.p("selected_amount"));
        long amount = parseLong(r.p("amount"));
        AddFunds f = addFundsOf(u);
        if (selected <= 0) {
            throw refuse(400, "Please choose an amount.");
        }
        if (selected < f.minimum) {
            throw refuse(400, "Minimum " + money(f.minimum));
        }
        if (selected > f.maximum) {
            throw refuse(400, "Amount cannot exceed " + money(f.maximum) + ".");
        }
        long fee = feeFor(f, selected);
        if (amount != selected + fee) {
            throw refuse(400, "The amount charged does not match " + money(selected) + " plus the fee " + money(fee) + ".");
        }
        String cardType;
        String card = digits(r.p("card_number", ""));
        if (googlePay) {
            if (r.p("gpay_token", "").isEmpty()) {
                throw refuse(400, "Google Pay did not return a payment token.");
            }
            cardType = "GOOGLE PAY";
        } else if (u.transactCard != null && !card.isEmpty()
                && (card.equals(u.transactCard) || u.transactCard.endsWith(card)) && u.campus != null) {
            if (u.campus.balance < amount) {
                throw refuse(400, "Insufficient campus card balance.");
            }
            u.campus.balance -= amount;
            cardType = "CAMPUS CARD";
        } else if (u.card != null && (card.isEmpty() || card.equals(u.card.last4()) || card.equals(u.card.number))) {
            cardType = txnCardCode(u.card.brand);
        } else {
            throw refuse(400, "Please add a credit card first.");
        }
        // No payment is taken from the saved card or through Google Pay, whose token is only
        // checked for presence. The balance is simply credited and the charge recorded. Only the
        // campus card path moves money, out of the in-memory campus balance.
        u.balance += selected;
        u.transactions.add(new Txn(now(), selected, cardType, fee));
        return ok(payMethods(u));
    }

    Resp setAutoRefill(Req r) {
        User u = owner(r);
        boolean on = "1".equals(r.p("auto_status"));
        long amount = parseLong(r.p("auto_amount"));
        long threshold = parseLong(r.p("auto_threshold"));
        if (on) {
            if (u.card == null) {
                throw refuse(400, "Please add a credit card first.");
            }
            if (amount <= 0) {
                throw refuse(400, "Please choose an auto-refill amount.");
            }
            if (threshold <= 0) {
                throw refuse(400, "Please choose a balance threshold.");
            }
        }
        u.autoOn = on;
        if (amount > 0) {
            u.autoAmount = amount;
        }
        if (threshold > 0) {
            u.autoThreshold = threshold;
        }
        return ok(obj("message", on ? "Auto-refill is on" : "Auto-refill is off"));
    }

    Resp getAutoRefill(Req r) {
        User u = owner(r);
        String select = r.p("select", "1");
        String why = null;
        if (!u.autoOn) {
            why = "Auto-refill is off";
        } else if (!"1".equals(select) && !select.isEmpty()) {
            why = "Auto-refill applies to the laundry account only";
        } else if (u.card == null) {
            why = "No credit card on file";
        } else if (u.balance >= u.autoThreshold) {
            why = "Balance is not below the threshold";
        }
        if (why != null) {
            return json(202, obj("status", "202", "message", why, "account_balance", str(u.balance), "refill_amount", "0",
                    "order_id", "", "transaction_status", "skipped"));
        }
        // Nothing is charged to the saved card: its brand only sets the transaction's card type
        // code.
        u.balance += u.autoAmount;
        u.transactions.add(new Txn(now(), u.autoAmount, txnCardCode(u.card.brand), 0));
        return ok(obj("status", "200", "message", "Auto-refill successful", "account_balance", str(u.balance),
                "refill_amount", str(u.autoAmount), "order_id", String.valueOf(nextOrder++),
                "transaction_status", "approved"));
    }

    // ---- Messages

    List<Message> messagesFor(User u) {
        String loc = locationOf(u).id;
        List<Message> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.locationId == null || m.locationId.equals(loc)) {
                out.add(m);
            }
        }
        return out;
    }

    Resp messages(String name, Req r) {
        User u = owner(r);
        List<Message> mine = messagesFor(u);
        if (name.equals("getNewMessage")) {
            String since = r.p("datetime", "-1");
            JsonArray list = new JsonArray();
            for (Message m : mine) {
                if ("-1".equals(since) || since.isEmpty() || m.datetime.compareTo(since) > 0) {
                    list.add(obj("id", String.valueOf(m.id), "title", m.title, "body", m.body, "datetime", m.datetime));
                }
            }
            return ok(obj("status", 200, "msgs", list));
        }
        if (name.equals("getMessageHistory")) {
            int offset = (int) Math.max(0, parseLong(r.p("offset")));
            int count = (int) parseLong(r.p("count"));
            if (count <= 0) {
                count = 10;
            }
            JsonArray list = new JsonArray();
            for (int i = offset; i < mine.size() && i < offset + count; i++) {
                Message m = mine.get(i);
                list.add(obj("id", String.valueOf(m.id), "title", m.title, "updated_time", m.datetime));
            }
            return ok(obj("status", 200, "msgs", list));
        }
        for (Message m : mine) {
            if (String.valueOf(m.id).equals(r.p("message_id"))) {
                return ok(obj("status", 200, "title", m.title, "body", m.body, "updated_time", m.datetime));
            }
        }
        throw refuse(404, "Message not found");
    }

    // ---- Referrals

    Resp referral(String name, Req r) {
        User u = owner(r);
        switch (name) {
            case "setReferredMark": {
                if (u.referredBy == null || u.referralMarked) {
                    return json(400, obj("success", "false", "message", "There is no referral to confirm."));
                }
                u.referralMarked = true;
                long bonus = locationOf(u).referralBonusCents;
                u.balance += bonus;
                u.signupBonus = bonus;
                u.signupBonusAt = now();
                u.transactions.add(new Txn(now(), bonus, "SIGN UP BONUS", 0));
                User referrer = users.get(u.referredBy);
                if (referrer != null && !referrer.deleted) {
                    referrer.pendingReferral += locationOf(referrer).referralBonusCents;
                }
                return ok(obj("success", "true", "message", "Referral confirmed"));
            }
            case "getReferring":
                if (u.pendingReferral <= 0) {
                    return json(400, obj("success", "false", "message", "There is no referral bonus."));
                }
                return ok(obj("success", "true", "amount", str(u.pendingReferral)));
            default: {
                if (u.pendingReferral <= 0) {
                    return json(400, obj("success", "false", "message", "There is no referral bonus."));
                }
                u.balance += u.pendingReferral;
                u.transactions.add(new Txn(now(), u.pendingReferral, "REFERRAL BONUS", 0));
                u.pendingReferral = 0;
                return ok(obj("success", "true", "message", "Bonus added to your balance"));
            }
        }
    }

    Resp referSuccess(Req r) {
        User u = users.get(parseLong(r.p("device_id")));
        if (u == null || u.deleted) {
            throw refuse(400, "Unknown user");
        }
        Location l = locationsById.get(r.p("location_id", ""));
        if (l == null) {
            l = locationOf(u);
        }
        int count = 0;
        for (User x : users.values()) {
            if (x.referredBy != null && x.referredBy == u.id && x.referralMarked) {
                count++;
            }
        }
        JsonObject incentive;
        if (u.referredBy == null) {
            incentive = obj("status", "0", "bonus", "0", "bonus_time", "", "error_msg", "");
        } else if (u.signupBonusAt != null) {
            incentive = obj("status", "1", "bonus", str(u.signupBonus), "bonus_time", u.signupBonusAt, "error_msg", "");
        } else {
            incentive = obj("status", "2", "bonus", "0", "bonus_time", "",
                    "error_msg", "Your sign-up bonus is added after your first cycle.");
        }
        return ok(obj("status", 200, "success", String.valueOf(count), "referral_bonus", str(l.referralBonusCents),
                "incentive", incentive));
    }

    // ---- Vendor configuration (ConfigApiModule) and the service-request web service

    Resp vendor(Req r, String name) {
        switch (name) {
            case "getVendorId":
                if (!locationsBySrc.containsKey(r.p("src", ""))) {
                    throw refuse(404, "Unknown room code");
                }
                return ok(obj("vendor_id", VENDOR_ID));
            case "getWashboardKey":
                if (!VENDOR_ID.equals(r.p("vendor_id"))) {
                    throw refuse(404, "Unknown vendor");
                }
                return ok(obj("washboard_api_key", currentKey, "api_key", currentKey));
            case "getWashboardUrls":
                if (!VENDOR_ID.equals(r.p("vendor_id"))) {
                    throw refuse(404, "Unknown vendor");
                }
                return ok(obj("status", "200", "washboard_url", "http://127.0.0.1", "washboard_port", String.valueOf(port),
                        "value_code_url", "http://127.0.0.1", "value_code_port", String.valueOf(port)));
            default:
                throw refuse(404, "Not found: " + r.path);
        }
    }

    Resp serviceRequestService(Req r, String name) {
        JsonObject body;
        try {
            body = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (Exception e) {
            throw refuse(400, "A JSON body is required.");
        }
        if (name.equals("SearchJson")) {
            String plate = body.has("Search") ? body.getAsJsonObject("Search").get("LicensePlate").getAsString() : "";
            String norm = plate.replace("-", "").toUpperCase(Locale.US);
            for (Location l : locationsById.values()) {
                for (Room room : l.rooms) {
                    for (Machine m : room.machines) {
                        if (m.licensePlate.replace("-", "").equals(norm)) {
                            return ok(obj("SiteID", l.id, "SiteName", l.name, "Address", l.address, "City", l.city,
                                    "State", l.state, "Zip", l.zipcode, "LicensePlate", m.licensePlate,
                                    "MachineType_2", m.washer ? "Washer" : "Dryer", "Success", true));
                        }
                    }
                }
            }
            return ok(obj("LicensePlate", plate, "Success", false, "ErrorMessage", "No machine with number " + plate + " was found."));
        }
        if (name.equals("SubmitJson")) {
            JsonObject s = body.has("Submit") ? body.getAsJsonObject("Submit") : null;
            if (s == null || !s.has("LicensePlate")) {
                return ok(obj("Success", false, "ErrorMessage", "The machine is missing."));
            }
            Map<String, String> rec = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : s.entrySet()) {
                rec.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
            rec.put("id", String.valueOf(serviceRequests.size() + 1));
            rec.put("time", now());
            serviceRequests.add(rec);
            return ok(obj("Success", true, "Message", "Service request #" + rec.get("id") + " was submitted."));
        }
        throw refuse(404, "Not found: " + r.path);
    }

    // ---- Helpers

    String base(Req r) {
        String host = r.header("Host");
        return host == null ? url() : "http://" + host;
    }

    String newSecret(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return TokenCodec.hex(b).toLowerCase(Locale.US);
    }

    static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An HS256 JWT naming the user for the in-app messaging service. */
    String jwt(String email) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long iat = System.currentTimeMillis() / 1000;
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(obj("email", email, "iat", iat, "exp", iat + 86400).toString()
                .getBytes(StandardCharsets.UTF_8));
        String sig = b64.encodeToString(hmac(jwtSecret, (head + "." + payload).getBytes(StandardCharsets.UTF_8)));
        return head + "." + payload + "." + sig;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String str(long v) {
        return String.valueOf(v);
    }

    static String money(long cents) {
        return String.format(Locale.US, "$%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    CampusCard campusCardByNumber(String number, String institution) {
        for (CampusCard c : campusCards) {
            if (c.cardNumber.equals(number) && c.institution.equals(institution)) {
                return c;
            }
        }
        return null;
    }

    static String brandOf(String number) {
        if (number.startsWith("4")) {
            return "VISA";
        }
        if (number.matches("^(5[1-5]|2[2-7]).*")) {
            return "MASTERCARD";
        }
        if (number.matches("^3[47].*")) {
            return "AMERICAN E";
        }
        if (number.matches("^(6011|65|64[4-9]).*")) {
            return "DISCOVER";
        }
        return "";
    }

    /** getAccountInfo card_type: 1 Amex, 2 Discover, 3 MasterCard, 4 Visa. */
    static String cardTypeCode(String brand) {
        switch (brand) {
            case "AMERICAN E":
                return "1";
            case "DISCOVER":
                return "2";
            case "MASTERCARD":
                return "3";
            case "VISA":
                return "4";
            default:
                return "";
        }
    }

    /** Transaction history card_type codes the app translates (VI, MC, X, R). */
    static String txnCardCode(String brand) {
        switch (brand) {
            case "AMERICAN E":
                return "X";
            case "DISCOVER":
                return "R";
            case "MASTERCARD":
                return "MC";
            case "VISA":
                return "VI";
            default:
                return "CARD";
        }
    }

    static boolean luhn(String number) {
        int sum = 0;
        boolean dbl = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            dbl = !dbl;
        }
        return number.length() >= 12 && sum % 10 == 0;
    }
}
