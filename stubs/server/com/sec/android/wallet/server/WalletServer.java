/*
 * Stand-in for the wallet's own API server (it cannot be had): a local HTTP server on loopback,
 * on the JDK's com.sun.net.httpserver, that keeps its state in memory (users, devices, terms,
 * tickets, payment methods, PINs, payment history) and answers the paths the app calls with the
 * fields its handlers read. Point the app at it with the `wallet.server` system property
 * (unnamed.AppConfig2), e.g. `System.setProperty("wallet.server", server.url())`.
 *
 * It reads the x-sw-* headers the app sends (x-sw-did names the device's session, x-sw-mcc the
 * terms country, x-sw-mid the master id), answers the secure-channel handshake with
 * com.lordara.inisafenet.server.HandShakeServer, and opens parameters sealed into `s` under the
 * session key that handshake agreed on (Base64 of the cipher text; before the app's channel is up
 * `s` holds the plain query). Here are the login chain, the
 * user's own data (devices, PINs, cards, payments, tickets, memberships), and the card-linked offers
 * partner's page and API (its fixed hosts follow the same setting); Catalog holds the paths
 * that list what the server offers everyone.
 */
package com.sec.android.wallet.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordara.inisafenet.server.HandShakeServer;
import com.nortadex.server.StampServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import net.melvivio.ap.ShadowAppProtect;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class WalletServer {

    /** A parameter the path needs is missing. */
    static final String MISSING = "CMN1N1101";
    /** The access token is missing or not the user's: the app refreshes it. */
    static final String BAD_ACCESS_TOKEN = "CMN4N2001";
    static final String NEW_USER = "CMN4N2002";
    static final String RESTORE = "CMN4N2004";
    static final String ADD_DEVICE = "CMN4N2008";
    static final String NEW_TERMS = "CMN4N2017";
    static final String BROKEN_TOKEN = "CIF1N1002";
    static final String TOKEN_NULL = "CIF2N1997";
    static final String BAD_VERIFICATION = "CIF1N1101";
    static final String WRONG_PIN = "PMT1N6007";
    static final String PIN_LOCKED = "PMT2N2004";
    static final String NO_PIN = "PMT1N1101";
    static final String NOT_FOUND = "TKA1N0001";
    static final String NO_TRANSACTION = "PMT1N4000";
    static final String WRONG_OTP = "PMT1N4001";
    /** The device is not one of the user's (multi-payment). */
    static final String OTHER_DEVICE = "PMT1N1116";
    /** The user has no members-club (CRM) certification yet. */
    static final String NOT_CERTIFIED = "CMN5N8001";
    /** The user's profile (phone number ...) is missing: the app asks for it. */
    static final String NO_PROFILE = "CMN5N9001";
    static final int PIN_TRIES = 5;

    public final State state = new State();
    /** The stamp SDK's server, whose actions (/app/EG*.action, /log/SL0010.action) this server hosts. */
    public final StampServer stamps;
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    /** server_exchange.cer of the API server and of the payment gateway: self-signed X.509. */
    private final byte[] certificate, gatewayCertificate;
    /** The secure keypad's server key (/swallet/nfilterkey): EC P-256, X.509 encoded, Base64. */
    private final String keypadKey;
    private final List<Route> routes = new ArrayList<>();

    public WalletServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        // Each exchange on its own thread: the app holds several connections open at once.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "wallet-server");
            t.setDaemon(true);
            return t;
        }));
        stamps = new StampServer();
        certificate = selfSigned("CN=wallet server stand-in");
        gatewayCertificate = selfSigned("CN=payment gateway stand-in");
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(256);
        keypadKey = Base64.getEncoder().encodeToString(ec.generateKeyPair().getPublic().getEncoded());
        routes();
    }

    public WalletServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        stamps.stop();
    }

    /** "http://127.0.0.1:port", the value for the wallet.server property. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- state ----

    /** Everything the server knows; a run may read it or seed it. */
    public static class State {
        public final Map<String, User> users = new ConcurrentHashMap<>();
        /** Account-app access tokens the account server no longer honours (CMN4N2001). */
        public final Set<String> expiredAccessTokens = ConcurrentHashMap.newKeySet();
        /** swalletToken -> user id. */
        public final Map<String, String> tokens = new ConcurrentHashMap<>();
        /** Terms per country code (mcc); "*" serves every other country. */
        public final Map<String, Terms> terms = new ConcurrentHashMap<>();
        /** Service flags sent with the version answer (code -> "Y"/"N"), e.g. "06" seals params. */
        public final Map<String, String> services = new LinkedHashMap<>();
        public final Map<String, Session> sessions = new ConcurrentHashMap<>();
        /** Latest and mandatory app version; null means the version the app sends. */
        public String latestVersion, mandatoryVersion;
        /** A notice shown at start (noticeSequence, noticeTitle, noticeText ...), empty for none. */
        public final Map<String, Object> notice = new LinkedHashMap<>();
        /** Payment companies a card can be added from. */
        public final List<Map<String, Object>> companies = new ArrayList<>();
        /** Notices of the support screen (title, text). */
        public final List<Map<String, Object>> notices = new ArrayList<>();
        /** The payment guide: paymentGuideSummary, paymentGuideContext, customerSupportList. */
        public final Map<String, Object> help = new LinkedHashMap<>();
        /** Banners (promotionSequence, promotionTitle, promotionImageURL, promotionLinkURL, ...). */
        public final List<Map<String, Object>> promotions = new ArrayList<>();
        /** Merchants (merchantId, merchantName, merchantType, merchantImgURL, shopId, ...). */
        public final List<Map<String, Object>> merchants = new ArrayList<>();
        /** Download counts of companion apps and of clicks on banners, by id. */
        public final Map<String, Integer> counts = new ConcurrentHashMap<>();
        public final String shopId = "SHOP01", serviceProviderId = "SP01";
        /** Retailers whose membership cards can be added (retailerId, retailerName, cardName ...). */
        public final List<Map<String, Object>> retailers = new ArrayList<>();
        /** Products paid together with a membership card (combinedProductId, combinedProductName, productId: the ticket product of its cards ...). */
        public final List<Map<String, Object>> combinedProducts = new ArrayList<>();
        /** Companion apps (companionAppId, name, packageName, ticketCategory, registerDate, ...). */
        public final List<Map<String, Object>> companionApps = new ArrayList<>();
        /** Addresses for the post code search (zipCode, address). */
        public final List<Map<String, Object>> addresses = new ArrayList<>();
        /**
         * Coupons (couponId, couponName, couponImgUrl, expireDate, faceValue, retailerId, ...);
         * "recommendYN" Y puts one in the recommended list, a manufactureId in the maker's list.
         * A downloaded coupon is held as a ticket of its productId showing its barcode (or its id).
         */
        public final List<Map<String, Object>> coupons = new ArrayList<>();
        /** Skin ids of the barcode service (/brabera/skins). */
        public final List<String> braberaSkins = new ArrayList<>();
        /** Cards issued to eSE applets, by AID in upper-case hex (aid, cardName, issuer, cardNetwork, imgUrl ...). */
        public final Map<String, Map<String, Object>> eseCards = new ConcurrentHashMap<>();
        /** Bank apps that issue cards to the eSE. */
        public final List<Map<String, Object>> eseBanks = new ArrayList<>();
        /** Ticket documents by ticket id ({head, view, ...} as the app sends and reads them). */
        public final Map<String, JsonObject> ticketDocs = new ConcurrentHashMap<>();
        /** Ticket products by productId ({productId, productName, skin: {id}, ...}), joined to the tickets that name them. */
        public final Map<String, JsonObject> products = new ConcurrentHashMap<>();
        /** Skin templates by skin id ({header, view}), sent with the tickets whose product uses them. */
        public final Map<String, JsonObject> skins = new ConcurrentHashMap<>();
        /** The one-time codes partners hand out for their tickets: code to ticket id. */
        public final Map<String, String> ticketTokens = new ConcurrentHashMap<>();
        /** Payments waiting for their certification: transNo -> payment. */
        public final Map<String, Map<String, Object>> pending = new ConcurrentHashMap<>();
        /** Online orders by trid (userId, paymentMethodId, price, productName, orderKey ...). */
        public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
        /** Result codes a run has the server answer instead, by "METHOD path" (an outage, a refusal). */
        public final Map<String, String> refusals = new ConcurrentHashMap<>();
        /** The requests answered, "METHOD path resultCode", in order. */
        public final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
        /**
         * Card-linked offers of the CLO partner (campaign_id, brand_name, headline, instructions,
         * instructions_fine_print, expiration_date, ...); a user adds them to the registered card.
         */
        public final List<Map<String, Object>> cloOffers = new ArrayList<>();
        /** Texts the payment gateways sent to phones (to, from, body), for SmsCenter to deliver. */
        public final List<Map<String, Object>> texts = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** What a gateway's texted code confirms, by connect token: code, phone, company or method. */
        public final Map<String, Map<String, Object>> smsCodes = new ConcurrentHashMap<>();
        /** Customer support phone number per country code (mcc); "*" for every other country. */
        public final Map<String, String> supportPhones = new ConcurrentHashMap<>(Map.of("*", "1588-0000"));

        State() {
            terms.put("*", new Terms("1", new String[][] {
                {"01", "Terms of service", "The wallet keeps your cards and tickets."},
                {"02", "Privacy policy", "The wallet stores your phone number and device."}}));
            companies.add(map("companyId", "C01", "companyCode", "01", "companyName", "Card company",
                    "companyType", "01", "onlineOfflineType", "01", "pinPolicy", "01"));
        }

        public User user(String id) {
            return id == null ? null : users.get(id);
        }

        Terms termsFor(String mcc) {
            Terms t = mcc == null ? null : terms.get(mcc);
            return t != null ? t : terms.get("*");
        }
    }

    public static class Terms {
        public final String id;
        public final String[][] items;

        public Terms(String id, String[][] items) {
            this.id = id;
            this.items = items;
        }
    }

    public static class User {
        public final String id;
        public String accessToken, nickname, masterId, connectToken, agreedTermsId, pin;
        public int pinErrors;
        public final Map<String, Device> devices = new LinkedHashMap<>();
        public final List<Map<String, Object>> tickets = new ArrayList<>();
        public final List<Map<String, Object>> paymentMethods = new ArrayList<>();
        public final List<Map<String, Object>> history = new ArrayList<>();
        /** Membership cards issued to the user, and combined payments by card serial. */
        public final List<Map<String, Object>> memberships = new ArrayList<>();
        public final Map<String, Map<String, Object>> combined = new LinkedHashMap<>();
        /** What the user gave for membership sign-up (gender, phoneNo, zipCode, address1 ...). */
        public final Map<String, Object> profile = new LinkedHashMap<>();
        /** Members club (CRM) data, null until the user's name check (certification). */
        public Map<String, Object> club;
        /** Downloaded or used coupons: couponId -> {couponStatus, ticketId}. */
        public final Map<String, Map<String, Object>> coupons = new LinkedHashMap<>();
        /** CLO: the mapping id and partner key, and the card a run registered (cloToken, ccLast4, ccType). */
        public final Map<String, Object> clo = new LinkedHashMap<>();
        /** CLO offers the user added to the card, by campaign id (the offer, status "active"). */
        public final Map<String, Map<String, Object>> cloOffers = new LinkedHashMap<>();
        /** The user's member id with each partner service (serviceCode "1": the stamp service). */
        public final Map<String, String> memberIds = new LinkedHashMap<>();

        public User(String id) {
            this.id = id;
        }
    }

    public static class Device {
        public final String serial;
        public String model, phoneNo, pushRegId, nickname;
        /** Registered with the payment gateway (registDevice). */
        public boolean pgRegistered;

        public Device(String serial) {
            this.serial = serial;
        }
    }

    /** One app installation, named by x-sw-did. */
    public static class Session {
        HandShakeServer handshake;
        SecretKey key;
        String challenge;
        /** Init codes handed out and not yet verified, with their timeouts. */
        final Map<String, Integer> initCodes = new ConcurrentHashMap<>();
        /** The app passed /app/verification; sign-in and join wait for it. */
        public boolean verified, secured;
        /** The user a sign-in sent to restore, for the restore request. */
        String restoreUser;
        /** The user a sign-in sent to register this device (CMN4N2008). */
        String addDeviceUser;
    }

    // ---- HTTP ----

    interface Action {
        Object run(Call c) throws Exception;
    }

    static class Route {
        final String method;
        final Pattern path;
        final boolean signedIn;
        final Action action;

        Route(String method, String path, boolean signedIn, Action action) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.signedIn = signedIn;
            this.action = action;
        }
    }

    /** One request: its parameters (opened if sealed), headers, session and path groups. */
    public class Call {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** The body as sent. */
        String raw;
        Session session;
        Matcher match;
        User user;

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String need(String name) throws Refusal {
            String v = p(name);
            if (v == null) {
                throw new Refusal(MISSING);
            }
            return v;
        }

        String group(int i) {
            return match.group(i);
        }
    }

    /** Ends a request with a result code. */
    static class Refusal extends Exception {
        final String code;
        final Map<String, Object> extra;

        Refusal(String code) {
            this(code, new LinkedHashMap<>());
        }

        Refusal(String code, Map<String, Object> extra) {
            super(code);
            this.code = code;
            this.extra = extra;
        }
    }

    /** Raw bytes with their content type. */
    static class Body {
        final String type;
        final byte[] data;

        Body(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            Call c = read(ex);
            Route route = null;
            for (Route r : routes) {
                Matcher m = r.path.matcher(c.path);
                if (r.method.equals(c.method) && m.matches()) {
                    route = r;
                    c.match = m;
                    break;
                }
            }
            if (route == null) {
                status = 404;
                answer = map("resultCode", "");
            } else {
                try {
                    String refusal = state.refusals.get(c.method + " " + c.path);
                    if (refusal != null) {
                        throw new Refusal(refusal);
                    }
                    if (route.signedIn) {
                        c.user = signedInUser(c);
                    }
                    answer = route.action.run(c);
                    if (answer instanceof Map) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> m = (Map<String, Object>) answer;
                        m.putIfAbsent("resultCode", "0");
                    }
                } catch (Refusal r) {
                    answer = refusal(r);
                }
            }
        } catch (Refusal r) {
            // Sealed params that can't be opened.
            answer = refusal(r);
        } catch (Exception e) {
            status = 500;
            answer = map("resultCode", "", "error", String.valueOf(e));
        }
        state.calls.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
                + (answer instanceof Map ? " " + ((Map<?, ?>) answer).get("resultCode") : ""));
        Body body = answer instanceof Body ? (Body) answer
                : new Body("application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", body.type);
        ex.sendResponseHeaders(status, body.data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body.data);
        }
    }

    private static Map<String, Object> refusal(Refusal r) {
        Map<String, Object> m = map("resultCode", r.code);
        m.putAll(r.extra);
        return m;
    }

    private Call read(HttpExchange ex) throws Exception {
        Call c = new Call(ex.getRequestMethod(), ex.getRequestURI().getRawPath());
        ex.getRequestHeaders().forEach((k, v) -> {
            if (k.toLowerCase().startsWith("x-sw-")) {
                c.headers.put(k.toLowerCase(), v.get(0));
            }
        });
        String did = c.headers.getOrDefault("x-sw-did", "");
        c.session = state.sessions.computeIfAbsent(did, k -> new Session());
        parse(c, ex.getRequestURI().getRawQuery(), true);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        c.raw = body;
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(c, body, false);
        }
        return c;
    }

    /**
     * Parses "a=1&b=2" into the call; a sealed "s" is opened under the session key. Query values
     * were URL-encoded before sealing, form values were sealed as they are.
     */
    private void parse(Call c, String text, boolean query) throws Exception {
        Map<String, String> found = split(text, true);
        String sealed = "1".equals(found.get("requestCode")) ? found.remove("s") : null;
        // Until the app's channel is up s holds the query as it is (name=value pairs); sealed, it
        // is Base64, where '=' only pads the end.
        if (sealed != null && sealed.replaceFirst("=+$", "").contains("=")) {
            c.params.putAll(split(sealed, query));
        } else if (sealed != null) {
            if (c.session.key == null) {
                throw new Refusal(BROKEN_TOKEN);
            }
            byte[] plain = c.session.handshake.decrypt(c.session.key, Base64.getDecoder().decode(sealed));
            c.session.secured = true;
            c.params.putAll(split(new String(plain, StandardCharsets.UTF_8), query));
        }
        c.params.putAll(found);
    }

    private static Map<String, String> split(String text, boolean encoded) throws IOException {
        Map<String, String> found = new LinkedHashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            found.put(encoded ? decode(k) : k, encoded ? decode(v) : v);
        }
        return found;
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The user the swalletToken names; it must be the user the path names, if it names one. */
    private User signedInUser(Call c) throws Refusal {
        String token = c.p("swalletToken");
        if (token == null || "null".equals(token)) {
            throw new Refusal(TOKEN_NULL);
        }
        User u = state.user(state.tokens.get(token));
        if (u == null) {
            throw new Refusal(BROKEN_TOKEN);
        }
        String mid = c.headers.get("x-sw-mid");
        if (mid != null && !mid.equals(u.masterId)) {
            throw new Refusal(BROKEN_TOKEN);
        }
        if (c.path.startsWith("/user/") && c.match.groupCount() >= 1 && c.group(1) != null && !c.group(1).equals(u.id)) {
            throw new Refusal(BROKEN_TOKEN);
        }
        return u;
    }

    // ---- paths ----

    void on(String method, String path, Action action) {
        routes.add(new Route(method, path, false, action));
    }

    void onUser(String method, String path, Action action) {
        routes.add(new Route(method, path, true, action));
    }

    private void routes() {
        Catalog.routes(this);
        on("POST", "/app/EG1[12]00\\.action|/log/SL0010\\.action", c -> new Body("application/json;charset=UTF-8",
                stamps.answer(c.path, c.raw).getBytes(StandardCharsets.UTF_8)));
        on("GET", "/app/version", this::version);
        on("GET", "/app/initialization", c -> {
            String code = Base64.getEncoder().encodeToString(bytes(16));
            int timeout = 1 + random.nextInt(9);
            c.session.initCodes.put(code, timeout);
            c.session.verified = false;
            return map("initCode", code + "," + timeout);
        });
        on("POST", "/app/verification", this::verification);
        on("POST", "/app/handshake/client", c -> {
            // The client names the encoding flag of the data messages.
            String flag = c.need("phaseData");
            c.session.handshake = new HandShakeServer("SEED-CBC");
            c.session.key = null;
            return map("phaseData", new String(c.session.handshake.hello(flag), StandardCharsets.US_ASCII));
        });
        on("POST", "/app/handshake/server", c -> {
            if (c.session.handshake == null) {
                throw new Refusal(BROKEN_TOKEN);
            }
            try {
                c.session.key = c.session.handshake.accept(c.need("phaseData").getBytes(StandardCharsets.US_ASCII));
            } catch (GeneralSecurityException | IOException e) {
                throw new Refusal(BAD_VERIFICATION);
            }
            c.session.challenge = Base64.getEncoder().encodeToString(bytes(16));
            return map("phaseData", c.session.challenge);
        });
        on("POST", "/app/handshake/finalization", c -> {
            byte[] sealed = Base64.getDecoder().decode(c.need("phaseData"));
            byte[] plain = c.session.key == null ? null : c.session.handshake.decrypt(c.session.key, sealed);
            if (plain == null || !c.session.challenge.equals(new String(plain, StandardCharsets.US_ASCII))) {
                c.session.key = null;
                throw new Refusal(BAD_VERIFICATION);
            }
            return map();
        });
        on("GET", "/cert/server_exchange.cer", c -> new Body("application/x-x509-ca-cert", certificate));
        on("GET", "/server_exchange.cer", c -> new Body("application/x-x509-ca-cert", gatewayCertificate));
        on("GET", "/swallet/nfilterkey", c -> new Body("text/plain", keypadKey.getBytes(StandardCharsets.US_ASCII)));
        on("GET", "/terms/country/([^/]+)/user", c -> terms(state.termsFor(c.group(1))));
        on("POST", "/terms/country/([^/]+)/user/agreement", c -> {
            User u = state.user(c.need("userId"));
            if (u == null || !state.termsFor(c.group(1)).id.equals(c.need("countryStipulationId"))
                    || !"Y".equals(c.p("agreementYN"))) {
                throw new Refusal(NEW_TERMS);
            }
            u.agreedTermsId = c.p("countryStipulationId");
            return map();
        });
        on("POST", "/user/joinin", this::join);
        on("POST", "/user/signin", this::signIn);
        on("PUT", "/user/([^/]+)/registDevice", this::registerDevice);
        onUser("DELETE", "/user/([^/]+)/registDevice", c -> {
            if (c.user.devices.remove(c.need("serialNumber")) == null) {
                throw new Refusal(NOT_FOUND);
            }
            return map();
        });
        on("POST", "/user/([^/]+)/restore", this::restore);
        on("GET", "/app/refreshswallettoken", c -> {
            User u = signedInUser(c);
            return map("swalletToken", token(u));
        });
        onUser("GET", "/user/([^/]+)/information", c -> {
            Map<String, Object> m = new LinkedHashMap<>(c.user.profile);
            m.putAll(map("userId", c.user.id, "nickname", c.user.nickname, "pinRegFlag", c.user.pin == null ? "N" : "Y",
                    "deviceList", deviceList(c.user)));
            for (Map<String, Object> pm : c.user.paymentMethods) {
                if ("Y".equals(pm.get("mainMethodYN"))) {
                    m.put("companyCode", pm.get("companyCode"));
                }
            }
            return m;
        });
        onUser("PUT", "/user/([^/]+)/information", c -> {
            c.need("phoneNo");
            for (String k : new String[] {"gender", "phoneNo", "mobileNetworkType", "foreignerType", "zipCode",
                    "address1", "address2", "userCi", "userDi", "email", "addressType"}) {
                if (c.p(k) != null) {
                    c.user.profile.put(k, c.p(k));
                }
            }
            return map();
        });
        onUser("GET", "/user/([^/]+)/tickets", c -> map("ticketIdList", c.user.tickets));
        on("POST", "/tkt/tickets", c -> storeTickets(c, false));
        on("PUT", "/tkt/tickets", c -> storeTickets(c, true));
        onUser("GET", "/tkt/tickets", this::ticketArchive);
        // The ticket engine (MakeThread) deletes a user's tickets on the server before its database.
        onUser("DELETE", "/tkt/tickets", c -> {
            List<String> ids = Arrays.asList(c.need("ticketIds").split(","));
            c.user.tickets.removeIf(t -> ids.contains(String.valueOf(t.get("ticketId"))));
            return map();
        });
        // The PIN status check; a device a sign-in sent to restore checks before it has a token:
        // no PIN on it yet, status "02" (restore), the same PG code the user's PIN was set under.
        on("GET", "/user/([^/]+)/pin/regCheck", c -> {
            if (c.group(1).equals(c.session.restoreUser)) {
                return map("pinRegFlag", "N", "pinStatus", "02", "pgCode", state.serviceProviderId);
            }
            User u = signedInUser(c);
            return map("pinRegFlag", u.pin == null ? "N" : "Y",
                    "pinStatus", u.pinErrors >= PIN_TRIES ? "02" : "01", "pgCode", state.serviceProviderId);
        });
        // The check of the current PIN: the count of wrong tries, "0" when it matches.
        onUser("POST", "/user/([^/]+)/pin", c -> pinCheck(c.user, c.need("pinNo")));
        onUser("PUT", "/user/([^/]+)/pin", c -> setPin(c, true));
        onUser("PUT", "/user/([^/]+)/pin/regist", c -> {
            c.need("serialNumber");
            c.need("phoneNo");
            return setPin(c, false);
        });
        onUser("DELETE", "/user/([^/]+)/pin", c -> {
            c.user.pin = null;
            c.user.pinErrors = 0;
            return map();
        });
        onUser("GET", "/user/([^/]+)/payment-methods", c -> map("paymentMethodList", c.user.paymentMethods));
        onUser("GET", "/user/([^/]+)/paymentMethod/company", c -> map("companyList", companies(c.user)));
        onUser("DELETE", "/user/([^/]+)/payment-method/([^/]+)", c -> {
            if (!c.user.paymentMethods.remove(method(c.user, c.group(2)))) {
                throw new Refusal(NOT_FOUND);
            }
            return map();
        });
        // The partner app's unbind (ApiManager.unbindPaymentMethod) and the delete of a method of
        // another type (deleteOtherPaymentMethod) take the method off the user too.
        onUser("DELETE", "/user/([^/]+)/pnc/bindAccount", c -> {
            if (!c.user.paymentMethods.remove(method(c.user, c.need("paymentMethodId")))) {
                throw new Refusal(NOT_FOUND);
            }
            return map();
        });
        onUser("DELETE", "/user/([^/]+)/payment-method/value/([^/]+)", c -> {
            if (!c.user.paymentMethods.remove(method(c.user, c.group(2)))) {
                throw new Refusal(NOT_FOUND);
            }
            return map();
        });
        onUser("PUT", "/user/([^/]+)/payment-method/([^/]+)/main", c -> {
            Map<String, Object> main = method(c.user, c.group(2));
            for (Map<String, Object> m : c.user.paymentMethods) {
                m.put("mainMethodYN", m == main ? "Y" : "N");
            }
            return map();
        });
        on("GET", "/payment-method/company", c -> map("companyList", companies(state.user(c.p("userId")))));
        on("POST", "/pg/card/register", this::registerCard);
        on("POST", "/pg/mobile/register", this::registerPhone);
        on("POST", "/pg/mobile/confirm", this::confirmPhone);
        on("POST", "/pg/remove", this::removeMethod);
        on("POST", "/pg/remove/confirm", this::confirmRemove);
        on("GET", "/paypal/connect", this::paypalLogin);
        on("POST", "/paypal/connect", this::paypalConnect);
        onUser("POST", "/payment/certification", this::certify);
        // "/pandg": the retailers of the P&G programme (pandgYN "Y") alone.
        on("GET", "/membership-cards(/pandg)?", c -> {
            User u = state.user(c.p("userId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : state.retailers) {
                if (c.group(1) != null && !"Y".equals(r.get("pandgYN"))) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>(r);
                m.put("isAdded", u != null && membership(u, String.valueOf(r.get("retailerId"))) != null ? "Y" : "N");
                list.add(m);
            }
            return map("retailerList", list);
        });
        on("GET", "/membership-card/detail", c -> {
            Map<String, Object> r = retailer(c.need("retailerId"));
            if (r == null) {
                throw new Refusal(NOT_FOUND);
            }
            return new LinkedHashMap<>(r);
        });
        onUser("POST", "/user/([^/]+)/membership-card/ticket", c -> {
            String retailerId = c.need("retailerId");
            if (retailer(retailerId) == null) {
                throw new Refusal(NOT_FOUND);
            }
            Map<String, Object> card = membership(c.user, retailerId);
            if (card == null) {
                card = map("ticketId", "MB" + hex(bytes(6)), "retailerId", retailerId);
                c.user.memberships.add(card);
                c.user.tickets.add(map("ticketId", card.get("ticketId")));
            }
            card.put("cardNumber", c.need("cardNumber"));
            card.put("barcodeType", c.p("barcodeType"));
            return map("ticketId", card.get("ticketId"));
        });
        // Each product names the user's card of its ticket product (productId) by ticketId; totalCount is a string.
        onUser("GET", "/combnd_payment/tickets", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : state.combinedProducts) {
                Map<String, Object> m = new LinkedHashMap<>(p);
                for (Map<String, Object> t : c.user.tickets) {
                    JsonObject doc = state.ticketDocs.get(String.valueOf(t.get("ticketId")));
                    JsonObject head = doc == null ? null : doc.getAsJsonObject("head");
                    if (head != null && head.has("productId") && head.get("productId").getAsString().equals(p.get("productId"))) {
                        m.put("ticketId", t.get("ticketId"));
                    }
                }
                list.add(m);
            }
            return map("combinedProductList", list, "paymentCompanyList", companies(c.user),
                    "totalCount", String.valueOf(list.size()));
        });
        onUser("GET", "/combnd_payment/multi_device_valid", c -> {
            c.need("serial");
            if (!c.user.devices.containsKey(c.need("serialNumber"))) {
                throw new Refusal(OTHER_DEVICE);
            }
            return map();
        });
        onUser("POST", "/combnd_payment/update", c -> {
            String product = c.need("combinedProductId"), methodId = c.need("paymentMethodId");
            boolean known = false;
            for (Map<String, Object> m : state.combinedProducts) {
                known |= product.equals(m.get("combinedProductId"));
            }
            if (!known || method(c.user, methodId) == null) {
                throw new Refusal(NOT_FOUND);
            }
            if (!c.user.devices.containsKey(c.need("serialNumber"))) {
                throw new Refusal(OTHER_DEVICE);
            }
            // The card's new content names the product and the payment method paid with.
            String content = hex(MessageDigest.getInstance("SHA-256").digest((c.need("serial") + "|" + product
                    + "|" + methodId + "|" + c.need("token")).getBytes(StandardCharsets.UTF_8))).substring(0, 20);
            c.user.combined.put(c.p("serial"), map("combinedProductId", product, "paymentMethodId", methodId,
                    "contentValue", content));
            return map("contentValue", content);
        });
        // A month (sortMonth yyyyMM) of one payment method's history, newest first; no further page.
        onUser("GET", "/user/([^/]+)/payments", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String month = c.need("sortMonth"), methodId = c.need("paymentMethodId");
            for (Map<String, Object> h : c.user.history) {
                Map<String, Object> r = receipt(c.user, String.valueOf(h.get("transNo")));
                if (methodId.equals(h.get("paymentMethodId")) && String.valueOf(r.get("tradeDatetime")).startsWith(month)) {
                    list.add(0, map("paymentHistoryId", h.get("transNo"), "paymentDate", paidAt(h),
                            "paymentAmount", r.get("paymentAmount"), "merchantName", r.get("merchantName"),
                            "tradeType", "cancelled".equals(h.get("status")) ? "\ucde8\uc18c" : "\uc2b9\uc778"));
                }
            }
            return map("paymentList", list, "nextTime", "");
        });
        on("GET", "/terms/communication/country/([^/]+)/user", c -> terms(state.termsFor(c.group(1))));
        onUser("POST", "/payment", this::pay);
        onUser("POST", "/payment/order", c -> {
            if (!c.user.id.equals(c.need("userId")) || method(c.user, c.need("paymentMethodId")) == null) {
                throw new Refusal(NOT_FOUND, map("resultMsg", "no such payment method"));
            }
            String orderKey = "O" + hex(bytes(6));
            Map<String, Object> order = map("orderKey", orderKey, "userId", c.user.id, "trid", c.need("trid"),
                    "price", c.need("price"), "productName", c.p("productName"), "shopId", c.p("shopId"),
                    "paymentMethodId", c.p("paymentMethodId"), "installmentMonth", c.p("installmentMonth"));
            state.orders.put(orderKey, order);
            // a phone-bill method (type "02") is certified by the code the carrier texts the user
            if ("02".equals(method(c.user, c.p("paymentMethodId")).get("paymentMethodType"))) {
                order.put("authSms", String.format("%06d", random.nextInt(1000000)));
            }
            return map("orderKey", orderKey, "trid", c.p("trid"), "flowCode", "01", "cost", c.p("price"));
        });
        onUser("POST", "/user/([^/]+)/payment/completion", c -> {
            Map<String, Object> order = state.orders.get(c.need("orderKey"));
            if (order == null || !c.user.id.equals(order.get("userId"))) {
                throw new Refusal(NO_TRANSACTION);
            }
            order.put("status", c.need("type"));
            order.put("walletKey", c.p("walletKey"));
            return map();
        });
        onUser("GET", "/user/([^/]+)/payment/([^/]+)", c -> receipt(c.user, c.group(2)));
        onUser("POST", "/payment/history/getYLPHistory", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String from = c.need("trDateFrom"), to = c.need("trDateTo");
            for (Map<String, Object> h : c.user.history) {
                Map<String, Object> r = receipt(c.user, String.valueOf(h.get("transNo")));
                String day = String.valueOf(r.get("tradeDatetime")).substring(0, 8);
                if (h.get("paymentMethodId").equals(c.need("paymentMethodId")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                    list.add(map("trDtime", paidAt(h), "trAmt", Long.parseLong(String.valueOf(r.get("paymentAmount"))),
                            "trTypeCd", "cancelled".equals(h.get("status")) ? "1002" : "1001"));
                }
            }
            return map("TrList", list);
        });
        onUser("POST", "/user/([^/]+)/payment-methods/sync", c -> map("paymentMethodList", c.user.paymentMethods));
        // The partner's membership page: opened with the user's profile sealed under the master id.
        onUser("GET", "/partner/CID_MCOM/service/([^/]+)/request-parameters", c -> {
            if (!c.user.id.equals(c.need("userId")) || c.user.profile.get("phoneNo") == null) {
                throw new Refusal(NO_PROFILE);
            }
            Map<String, Object> info = new LinkedHashMap<>(c.user.profile);
            info.put("userId", c.user.id);
            return map("requestURL", url() + "/partner/CID_MCOM/service/" + c.group(1),
                    "requestParameters", seal(gson.toJson(info), c.user.masterId));
        });
        Action partnerPage = c -> {
            StringBuilder html = new StringBuilder("<html><body><ul>");
            for (Map<String, Object> r : state.retailers) {
                html.append("<li>").append(r.get("retailerName")).append("</li>");
            }
            return new Body("text/html;charset=UTF-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        };
        on("GET", "/partner/CID_MCOM/service/([^/]+)", partnerPage);
        on("POST", "/partner/CID_MCOM/service/([^/]+)", partnerPage);
        // What the card page is filled in with for the user the mapping key (account id) names.
        onUser("GET", "/usermapid/([^/]+)/information", c -> {
            if (!c.user.id.equals(c.group(1))) {
                throw new Refusal(BROKEN_TOKEN);
            }
            Object phone = c.p("phoneNo") != null ? c.p("phoneNo") : c.user.profile.get("phoneNo");
            return map("prefill_data", "phoneNo=" + (phone == null ? "" : phone) + "&name=" + c.user.nickname);
        });
        onUser("POST", "/user/register", c -> {
            if (!c.user.id.equals(c.need("userId"))) {
                throw new Refusal(BROKEN_TOKEN);
            }
            return map("memberId", c.user.memberIds.computeIfAbsent(c.need("serviceCode"), k -> "MB" + hex(bytes(6))));
        });
        on("GET", "/support/country/([^/]+)/customerSupportPhoneNo", c -> map("customerSupportPhoneNo",
                state.supportPhones.getOrDefault(c.group(1), state.supportPhones.get("*"))));
        // Members club (CRM): the member data after the name check, CMN5N8001 before it.
        onUser("GET", "/user/information", c -> {
            if (!c.user.id.equals(c.need("userId")) || !"CRM".equals(c.p("serviceName"))) {
                throw new Refusal(MISSING);
            }
            if (c.user.club == null) {
                throw new Refusal(NOT_CERTIFIED);
            }
            return new LinkedHashMap<>(c.user.club);
        });
        onUser("POST", "/user/([^/]+)/certification", c -> {
            c.need("nameCheckCI");
            c.need("birthDate");
            Map<String, Object> club = c.user.club != null ? c.user.club
                    : map("membershipId", "SMC" + hex(bytes(5)), "memberLevel", "01", "avaliablePoint", "0");
            club.put("memberName", c.need("familyName") + c.need("givenName"));
            club.put("membershipCardNumber", club.get("membershipId"));
            c.user.club = club;
            return map();
        });
        // CLO: the user's binding for a service, and the card token registered to that mapping id.
        onUser("GET", "/user/mappingId/?", c -> {
            c.user.clo.putIfAbsent("mappingId", "MP" + hex(bytes(6)));
            c.user.clo.putIfAbsent("partnerKey", hex(bytes(8)));
            return map("IDBindings", List.of(map("serviceCode", c.need("serviceCode"),
                    "mappingId", c.user.clo.get("mappingId"), "partnerKey", c.user.clo.get("partnerKey"))));
        });
        onUser("GET", "/tokens/([^/]+)", c -> {
            if (!c.group(1).equals(c.user.clo.get("mappingId")) || c.user.clo.get("cloToken") == null) {
                throw new Refusal(NOT_FOUND);
            }
            return map("cloToken", c.user.clo.get("cloToken"), "ccLast4", c.user.clo.get("ccLast4"), "ccType", c.user.clo.get("ccType"));
        });
        onUser("DELETE", "/tokens/([^/]+)", c -> {
            if (!c.group(1).equals(c.user.clo.get("mappingId")) || c.user.clo.remove("cloToken") == null) {
                throw new Refusal(NOT_FOUND);
            }
            return map();
        });
        // The CLO partner's card registration page (its uid is the mapping id): the form, and the
        // card it posts, whose token the mapping then names; the page goes on to "#success".
        on("GET", "/register/", c -> {
            String page = "<html><body><form method=\"post\" action=\"" + url() + "/register/\">"
                    + "<input type=\"hidden\" name=\"uid\" value=\"" + c.need("uid") + "\">"
                    + "<input name=\"cardNumber\"><input name=\"expiry\"><input type=\"submit\"></form></body></html>";
            return new Body("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        });
        on("POST", "/register/", c -> {
            User u = cloUser(c.need("uid"));
            String card = c.need("cardNumber").replaceAll("\\D", "");
            c.need("expiry");
            if (u == null || card.length() < 13) {
                throw new Refusal(NOT_FOUND);
            }
            u.clo.put("cloToken", "CT" + hex(bytes(8)));
            u.clo.put("ccLast4", card.substring(card.length() - 4));
            u.clo.put("ccType", card.startsWith("4") ? "visa" : card.startsWith("5") ? "mastercard" : card.startsWith("3") ? "amex" : "other");
            String target = url() + "/register/done#success";
            String page = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"></head>"
                    + "<body><a href=\"" + target + "\">success</a></body></html>";
            return new Body("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        });
        // The CLO partner's API: a Base64 JSON yub_message signed (yub_signature, HMAC-SHA256) with
        // the partner key of the user its user_id (mapping id) names. The offers not yet added, the
        // user's offers by status, the campaign event that adds an offer to the registered card,
        // the action that takes it off, and the check-in that ends the card's offers.
        on("POST", "/api/offers2/", c -> {
            JsonObject m = yubMessage(c);
            User u = m.has("user_id") ? yubUser(c, m) : null;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : state.cloOffers) {
                if (u == null || !u.cloOffers.containsKey(String.valueOf(o.get("campaign_id")))) {
                    Map<String, Object> offer = new LinkedHashMap<>(o);
                    offer.put("status", "available");
                    list.add(offer);
                }
            }
            return map("offers", list);
        });
        on("POST", "/api/offerstatus/", c -> {
            JsonObject m = yubMessage(c);
            User u = yubUser(c, m);
            String status = m.has("offer_status") ? m.get("offer_status").getAsString() : null;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : u.cloOffers.values()) {
                if (status == null || status.equals(o.get("status"))) {
                    list.add(o);
                }
            }
            return map("offers", list);
        });
        on("POST", "/e/", c -> {
            JsonObject m = yubMessage(c);
            User u = yubCard(c, m);
            String id = m.has("campaign_id") ? m.get("campaign_id").getAsString() : "";
            for (Map<String, Object> o : state.cloOffers) {
                if (id.equals(String.valueOf(o.get("campaign_id")))) {
                    Map<String, Object> offer = new LinkedHashMap<>(o);
                    offer.put("status", "active");
                    u.cloOffers.put(id, offer);
                    return map("response_code", "success", "response_message", "offer added");
                }
            }
            throw new Refusal(NOT_FOUND, map("response_code", "error", "response_message", "no such offer"));
        });
        on("POST", "/do/", c -> {
            JsonObject m = yubMessage(c);
            User u = yubCard(c, m);
            if (!m.has("campaign_id") || u.cloOffers.remove(m.get("campaign_id").getAsString()) == null) {
                throw new Refusal(NOT_FOUND, map("response_code", "error", "response_message", "no such offer"));
            }
            return map("response_code", "success", "response_message", "offer removed");
        });
        on("POST", "/dc/", c -> {
            yubCard(c, yubMessage(c)).cloOffers.clear();
            return map("response_code", "success", "response_message", "card checked in");
        });
    }

    /** The user whose CLO mapping id this is, or null. */
    private User cloUser(String mappingId) {
        for (User u : state.users.values()) {
            if (mappingId.equals(u.clo.get("mappingId"))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject yubMessage(Call c) throws Refusal {
        try {
            return new JsonParser().parse(new String(Base64.getMimeDecoder().decode(c.need("yub_message")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(MISSING);
        }
    }

    /** The user the message's user_id names, whose partner key signed it. */
    private User yubUser(Call c, JsonObject m) throws Exception {
        User u = m.has("user_id") ? cloUser(m.get("user_id").getAsString()) : null;
        if (u == null || c.p("yub_signature") == null) {
            throw new Refusal(NOT_FOUND, map("response_code", "error", "response_message", "unknown user"));
        }
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(String.valueOf(u.clo.get("partnerKey")).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(c.p("yub_message").getBytes(StandardCharsets.UTF_8)));
        if (!signature.equals(c.p("yub_signature"))) {
            throw new Refusal(BAD_VERIFICATION, map("response_code", "error", "response_message", "bad signature"));
        }
        return u;
    }

    /** The user, whose message carries the token of the card registered. */
    private User yubCard(Call c, JsonObject m) throws Exception {
        User u = yubUser(c, m);
        if (u.clo.get("cloToken") == null || !m.has("token") || !u.clo.get("cloToken").equals(m.get("token").getAsString())) {
            throw new Refusal(NOT_FOUND, map("response_code", "error", "response_message", "no card registered"));
        }
        return u;
    }

    private Map<String, Object> version(Call c) {
        String current = c.p("appVersion");
        Map<String, Object> m = map("appVersion", state.latestVersion != null ? state.latestVersion : current,
                "mandatory_AppVersion", state.mandatoryVersion != null ? state.mandatoryVersion : current,
                "seviceList", new LinkedHashMap<>(state.services),
                "updateApplyYN", state.mandatoryVersion != null && !state.mandatoryVersion.equals(current) ? "Y" : "N",
                "samsungAppsUpdateURL", url() + "/apps/update", "googlePlayUpdateURL", url() + "/apps/update");
        m.putAll(state.notice);
        return m;
    }

    private Map<String, Object> verification(Call c) throws Exception {
        String data = c.need("data");
        byte[] sealed;
        try {
            sealed = Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            sealed = new byte[0];
        }
        // The app's protection library seals one of the init codes handed out
        // (net.melvivio.ap.ShadowAppProtect); the code it answers is used up.
        String initCode = null;
        for (String code : c.session.initCodes.keySet()) {
            if (sealed.length > 0 && ShadowAppProtect.verify(sealed, Base64.getDecoder().decode(code))) {
                initCode = code;
            }
        }
        if (initCode == null) {
            throw new Refusal(BAD_VERIFICATION);
        }
        c.session.initCodes.remove(initCode);
        c.session.verified = true;
        String master = hex(bytes(8));
        return map("key", master, "sppKey", seal(hex(bytes(8)), master),
                "webviewKey", seal(hex(bytes(8)), master), "paymentKey", seal(hex(bytes(8)), master));
    }

    private Map<String, Object> join(Call c) throws Exception {
        if (!c.session.verified) {
            throw new Refusal(BAD_VERIFICATION);
        }
        String id = c.need("userId");
        String accessToken = c.p("accessToken");
        if (accessToken == null || state.expiredAccessTokens.contains(accessToken)) {
            throw new Refusal(BAD_ACCESS_TOKEN);
        }
        User u = state.users.computeIfAbsent(id, User::new);
        u.accessToken = accessToken;
        u.nickname = c.p("nickname");
        // A join stores no PIN (its pinNo is the app's placeholder): the PIN is the one the app
        // registers, and a user who joins again keeps it.
        u.masterId = u.masterId != null ? u.masterId : "M" + hex(bytes(6));
        return signedIn(u, device(u, c));
    }

    private Map<String, Object> signIn(Call c) throws Exception {
        if (!c.session.verified) {
            throw new Refusal(BAD_VERIFICATION);
        }
        String accessToken = c.p("accessToken");
        User u = state.user(c.p("userId"));
        if (accessToken == null || state.expiredAccessTokens.contains(accessToken)) {
            throw new Refusal(BAD_ACCESS_TOKEN);
        }
        if (u == null) {
            throw new Refusal(NEW_USER);
        }
        // The account app hands out new tokens; the latest one the user signs in with stands.
        u.accessToken = accessToken;
        Terms t = state.termsFor(c.headers.get("x-sw-mcc"));
        if (!t.id.equals(u.agreedTermsId)) {
            throw new Refusal(NEW_TERMS, map("latestTermsId", t.id));
        }
        Device d = u.devices.get(c.p("serialNumber"));
        if (d == null) {
            if (u.pin != null) {
                // The user's payment data waits on another device: restore it with the PIN, which
                // the app hashes under the user's mapping key (accountId), handed over here.
                c.session.restoreUser = u.id;
                throw new Refusal(RESTORE, map("accountId", u.id));
            }
            // A device the user hasn't registered yet; the PIN the user sets there is hashed under
            // the mapping key (accountId) as well.
            c.session.addDeviceUser = u.id;
            throw new Refusal(ADD_DEVICE, map("accountId", u.id));
        }
        d.pushRegId = c.p("pushRegId") != null ? c.p("pushRegId") : d.pushRegId;
        return signedIn(u, d);
    }

    /** The answer of a completed sign-in or join: a new swalletToken and the user's ids. */
    private Map<String, Object> signedIn(User u, Device d) {
        u.connectToken = hex(bytes(8));
        return map("swalletToken", token(u), "masterId", u.masterId, "connectToken", u.connectToken,
                "nickname", u.nickname, "accountId", u.id, "latestTermsId", state.termsFor(null).id,
                "shopId", state.shopId, "devicePgRegFlag", d.pgRegistered ? "N" : "Y",
                "registerUrl", url() + "/pg/card/register",
                "telecomList", new ArrayList<>());
    }

    /**
     * Registers the device named by serialNumber to the user: a device of the user's (its
     * swalletToken or connectToken), or a new one a sign-in sent here (CMN4N2008), whose login this
     * completes with a new swalletToken.
     */
    private Map<String, Object> registerDevice(Call c) throws Exception {
        User u = state.user(c.group(1));
        if (u == null) {
            throw new Refusal(NEW_USER);
        }
        boolean pending = u.id.equals(c.session.addDeviceUser);
        boolean known = u.id.equals(state.tokens.get(String.valueOf(c.p("swalletToken"))))
                || (u.connectToken != null && u.connectToken.equals(c.p("connectToken")));
        if (!pending && !known) {
            throw new Refusal(BROKEN_TOKEN);
        }
        Device d = device(u, c);
        d.pgRegistered = true;
        if (pending) {
            c.session.addDeviceUser = null;
            return signedIn(u, d);
        }
        return map("connectToken", u.connectToken);
    }

    private Map<String, Object> restore(Call c) throws Exception {
        User u = state.user(c.session.restoreUser);
        if (u == null || !String.valueOf(c.p("accessToken")).equals(u.accessToken)) {
            throw new Refusal(BAD_ACCESS_TOKEN);
        }
        checkPin(u, c.need("pinNo"));
        c.session.restoreUser = null;
        Device d = device(u, c);
        d.pgRegistered = true;
        u.connectToken = hex(bytes(8));
        return map("connectToken", u.connectToken, "swalletToken", token(u));
    }

    private Map<String, Object> setPin(Call c, boolean change) throws Exception {
        String pin = c.need("pinNo");
        if (change && c.user.pin == null) {
            throw new Refusal(NO_PIN);
        }
        c.user.pin = pin;
        c.user.pinErrors = 0;
        c.user.connectToken = hex(bytes(8));
        return map("connectToken", c.user.connectToken);
    }

    private Map<String, Object> pay(Call c) throws Exception {
        User u = c.user;
        if (!u.id.equals(c.need("userId"))) {
            throw new Refusal(BROKEN_TOKEN);
        }
        Map<String, Object> method = method(u, c.need("paymentMethodId"));
        if (method == null) {
            throw new Refusal(NOT_FOUND);
        }
        checkPin(u, c.need("pinNo"));
        String transNo = "T" + hex(bytes(6));
        String otp = String.format("%06d", random.nextInt(1000000));
        state.pending.put(transNo, map("transNo", transNo, "userId", u.id, "otp", otp,
                "paymentMethodId", c.p("paymentMethodId"), "orderKey", c.p("orderKey"), "shopId", c.p("shopId"),
                "date", String.valueOf(System.currentTimeMillis()), "status", "pending"));
        return map("transNo", transNo, "certifyFlag", "Y", "otp", otp,
                "phoneId", c.p("serialNumber"), "hsId", u.masterId, "acceptInfo", method.get("companyName"));
    }

    /** Completes a payment whose one-time code checks out; it goes into the user's history. */
    private Map<String, Object> certify(Call c) throws Exception {
        Map<String, Object> order = c.p("transNo") == null ? state.orders.get(c.need("orderKey")) : null;
        if (order != null && c.user.id.equals(order.get("userId"))) {
            if (!c.need("authSms").equals(order.get("authSms"))) {
                throw new Refusal(WRONG_OTP);
            }
            String transNo = "T" + hex(bytes(6));
            order.put("status", "approved");
            c.user.history.add(map("transNo", transNo, "userId", c.user.id, "paymentMethodId", order.get("paymentMethodId"),
                    "orderKey", order.get("orderKey"), "shopId", order.get("shopId"), "installmentMonth", order.get("installmentMonth"),
                    "date", String.valueOf(System.currentTimeMillis()), "status", "approved"));
            return map("transNo", transNo);
        }
        Map<String, Object> p = state.pending.get(c.need("transNo"));
        if (p == null || !p.get("userId").equals(c.user.id)) {
            throw new Refusal(NO_TRANSACTION);
        }
        if (!p.get("otp").equals(c.need("otp"))) {
            throw new Refusal(WRONG_OTP);
        }
        state.pending.remove(p.get("transNo"));
        User u = c.user;
        Map<String, Object> method = method(u, String.valueOf(p.get("paymentMethodId")));
        p.remove("otp");
        p.put("status", "approved");
        p.put("installmentMonth", c.p("installmentMonth"));
        u.history.add(p);
        return map("transNo", p.get("transNo"), "walletKey", method == null ? null : method.get("walletKey"));
    }

    /**
     * The payment gateway's card registration page (companyRegisterURL): takes the form the app
     * posts, adds the card to the user the connect token names, and sends the page to the app's
     * result URI (wallet://com.sec.android.wallet?action=addcard&result=...&walletkey=...).
     */
    private Body registerCard(Call c) throws Exception {
        String result = "R000", walletKey = null;
        String form = c.raw == null ? "" : c.raw;
        int hashAt = form.indexOf("&HashData=");
        User u = null;
        for (User x : state.users.values()) {
            if (x.connectToken != null && x.connectToken.equals(c.p("ConnectToken"))) {
                u = x;
            }
        }
        Map<String, Object> company = null;
        for (Map<String, Object> m : state.companies) {
            if (m.get("companyCode").equals(c.p("CardCo"))) {
                company = m;
            }
        }
        if (u == null) {
            result = "R211";
        } else if (company == null || hashAt < 0 || !hex(MessageDigest.getInstance("SHA-256")
                .digest(form.substring(0, hashAt).getBytes(StandardCharsets.UTF_8))).equals(c.p("HashData"))) {
            result = "R100";
        } else {
            walletKey = "W" + hex(bytes(8));
            u.paymentMethods.add(map("paymentMethodId", "PM" + hex(bytes(4)), "paymentMethodName", company.get("companyName"),
                    "paymentMethodAlias", company.get("companyName"), "paymentMethodType", company.get("companyType"),
                    "paymentMethodSeq", String.valueOf(u.paymentMethods.size() + 1), "companyCode", company.get("companyCode"),
                    "companyName", company.get("companyName"), "mainMethodYN", u.paymentMethods.isEmpty() ? "Y" : "N",
                    "walletKey", walletKey, "walletId", u.masterId, "shopId", state.shopId,
                    "regDate", timestamp(new Date()),
                    "imgURL", url() + "/img/company-" + company.get("companyCode") + ".png",
                    "serviceProviderId", state.serviceProviderId));
        }
        String target = "wallet://com.sec.android.wallet?action=addcard&result=" + result
                + (walletKey == null ? "" : "&walletkey=" + walletKey);
        String page = "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"></head>"
                + "<body><a href=\"" + target + "\">" + result + "</a></body></html>";
        return new Body("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The user a gateway's form names by its connect token, or null. */
    private User byConnectToken(String token) {
        for (User x : state.users.values()) {
            if (x.connectToken != null && x.connectToken.equals(token)) {
                return x;
            }
        }
        return null;
    }

    /** Whether HashData is the SHA-256 (hex) of the text it is computed over. */
    private static boolean hashed(String text, String hash) throws Exception {
        return hash != null && hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))).equals(hash);
    }

    /** A gateway page showing its content. */
    private static Body page(String content) {
        return new Body("text/html;charset=UTF-8", ("<html><body>" + content + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A gateway page that sends the engine on to the target (the app's result URI) at once. */
    private static Body to(String target) {
        return new Body("text/html;charset=UTF-8", ("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target
                + "\"></head><body></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static String form(String name, String action, String... inputs) {
        StringBuilder f = new StringBuilder("<form name=\"" + name + "\" method=\"post\" action=\"" + action + "\">");
        for (String input : inputs) {
            f.append("<input name=\"").append(input).append("\">");
        }
        return f.append("</form>").toString();
    }

    /**
     * The carrier's page that adds the phone as a payment method (type 02): the form the app
     * posts (ConnectToken, PhoneNo, PhoneCo, Type, MainYN, HashData over the rest) has the carrier
     * text the phone its number under the company's register message; the page's insSmsNo sends
     * the number the text carried back (confirmPhone).
     */
    private Body registerPhone(Call c) throws Exception {
        String form = c.raw == null ? "" : c.raw;
        int hashAt = form.indexOf("&HashData=");
        User u = byConnectToken(c.p("ConnectToken"));
        Map<String, Object> company = null;
        for (Map<String, Object> m : state.companies) {
            if ("02".equals(m.get("companyType")) && String.valueOf(m.get("companyCode")).equalsIgnoreCase(c.p("PhoneCo"))) {
                company = m;
            }
        }
        if (u == null) {
            return to("wallet://com.sec.android.wallet?action=addmobile&result=R211");
        }
        if (company == null || c.p("PhoneNo") == null || hashAt < 0 || !hashed(form.substring(0, hashAt), c.p("HashData"))) {
            return to("wallet://com.sec.android.wallet?action=addmobile&result=R201");
        }
        String phone = c.p("PhoneNo");
        state.smsCodes.put(u.connectToken, map("code", phone, "company", company));
        state.texts.add(map("to", phone, "from", "1599", "body", company.get("companyRegisterMessage") + " "
                + phone.replaceFirst("(\\d{3})(\\d{3,4})(\\d{4})", "$1-$2-$3")));
        return page("Confirming your phone number" + form("insSmsNo", "/pg/mobile/confirm", "ConnectToken", "SmsNo", "PhoneCo", "HashData"));
    }

    private Body confirmPhone(Call c) throws Exception {
        User u = byConnectToken(c.p("ConnectToken"));
        Map<String, Object> sent = u == null ? null : state.smsCodes.get(u.connectToken);
        if (sent == null) {
            return to("wallet://com.sec.android.wallet?action=addmobile&result=R211");
        }
        if (!hashed("ConnectToken=" + c.p("ConnectToken") + "&SmsNo=" + c.p("SmsNo") + "&PhoneCo=" + c.p("PhoneCo"), c.p("HashData"))) {
            return to("wallet://com.sec.android.wallet?action=addmobile&result=R201");
        }
        if (!sent.get("code").equals(c.p("SmsNo"))) {
            return to("wallet://com.sec.android.wallet?action=addmobile&result=R203");
        }
        state.smsCodes.remove(u.connectToken);
        @SuppressWarnings("unchecked")
        Map<String, Object> company = (Map<String, Object>) sent.get("company");
        String phone = c.p("SmsNo");
        u.paymentMethods.add(map("paymentMethodId", "PM" + hex(bytes(4)), "paymentMethodName", phone,
                "paymentMethodAlias", phone, "paymentMethodType", "02", "paymentMethodSeq", String.valueOf(u.paymentMethods.size() + 1),
                "companyCode", company.get("companyCode"), "companyName", company.get("companyName"),
                "mainMethodYN", u.paymentMethods.isEmpty() ? "Y" : "N", "walletKey", "W" + hex(bytes(8)), "walletId", u.masterId,
                "shopId", state.shopId, "serviceProviderId", state.serviceProviderId,
                "regDate", timestamp(new Date()),
                "removeURL", url() + "/pg/remove", "removeMessage", "1599|" + company.get("companyRemoveMessage")));
        return to("wallet://com.sec.android.wallet?action=addmobile&result=R000");
    }

    /**
     * The gateway's page that removes a method (removeURL): the form the app posts (ConnectToken,
     * WalletKey, CardCo, PhoneNo, Type, HashData over the rest) has a one-time code texted to the
     * phone under the company's remove message; the page's insSmsNo sends it back (confirmRemove).
     */
    private Body removeMethod(Call c) throws Exception {
        String form = c.raw == null ? "" : c.raw;
        int hashAt = form.indexOf("&HashData=");
        User u = byConnectToken(c.p("ConnectToken"));
        if (u == null) {
            return to("wallet://com.sec.android.wallet?action=delcard&result=R211");
        }
        Map<String, Object> held = null;
        for (Map<String, Object> m : u.paymentMethods) {
            if (String.valueOf(m.get("companyCode")).equals(c.p("CardCo"))) {
                held = m;
            }
        }
        if (held == null || c.p("WalletKey") == null || c.p("PhoneNo") == null || hashAt < 0
                || !hashed(form.substring(0, hashAt), c.p("HashData"))) {
            return to("wallet://com.sec.android.wallet?action=delcard&result=R104");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        state.smsCodes.put(u.connectToken, map("code", code, "method", held));
        String keyword = String.valueOf(held.get("removeMessage"));
        state.texts.add(map("to", c.p("PhoneNo"), "from", keyword.substring(0, keyword.indexOf('|')),
                "body", keyword.substring(keyword.indexOf('|') + 1) + " " + code));
        return page("Removing " + held.get("paymentMethodAlias") + form("insSmsNo", "/pg/remove/confirm", "ConnectToken", "SmsNo", "CardCo", "HashData"));
    }

    private Body confirmRemove(Call c) throws Exception {
        User u = byConnectToken(c.p("ConnectToken"));
        Map<String, Object> sent = u == null ? null : state.smsCodes.get(u.connectToken);
        if (sent == null) {
            return to("wallet://com.sec.android.wallet?action=delcard&result=R211");
        }
        if (!hashed("ConnectToken=" + c.p("ConnectToken") + "&SmsNo=" + c.p("SmsNo") + "&CardCo=" + c.p("CardCo"), c.p("HashData"))) {
            return to("wallet://com.sec.android.wallet?action=delcard&result=R201&msg=hash");
        }
        if (!sent.get("code").equals(c.p("SmsNo"))) {
            return to("wallet://com.sec.android.wallet?action=delcard&result=R205&msg=otp");
        }
        state.smsCodes.remove(u.connectToken);
        u.paymentMethods.remove(sent.get("method"));
        return to("wallet://com.sec.android.wallet?action=delcard&result=R000");
    }

    /** PayPal's page that links an account to the wallet user its account_mapping_key names. */
    private Body paypalLogin(Call c) throws Exception {
        c.need("account_mapping_key");
        c.need("redirect_url");
        return page("Log in to PayPal" + "<form name=\"login\" method=\"post\" action=\"/paypal/connect\">"
                + "<input name=\"account_mapping_key\" value=\"" + c.p("account_mapping_key") + "\">"
                + "<input name=\"redirect_url\" value=\"" + c.p("redirect_url") + "\">"
                + "<input name=\"email\"><input name=\"password\"></form>");
    }

    /** The login: links the account as a PayPal method (type 03) and sends the browser to redirect_url. */
    private Body paypalConnect(Call c) throws Exception {
        User u = state.user(c.need("account_mapping_key"));
        String email = c.need("email");
        c.need("password");
        Map<String, Object> company = null;
        for (Map<String, Object> m : state.companies) {
            if ("03".equals(m.get("companyType"))) {
                company = m;
            }
        }
        if (u == null || company == null) {
            return page("This account can't be linked");
        }
        u.paymentMethods.add(map("paymentMethodId", "PM" + hex(bytes(4)), "paymentMethodName", company.get("companyName"),
                "paymentMethodAlias", email, "paymentMethodType", "03", "paymentMethodSeq", String.valueOf(u.paymentMethods.size() + 1),
                "companyCode", company.get("companyCode"), "companyName", company.get("companyName"),
                "mainMethodYN", u.paymentMethods.isEmpty() ? "Y" : "N", "walletKey", "W" + hex(bytes(8)), "walletId", u.masterId,
                "shopId", state.shopId, "serviceProviderId", state.serviceProviderId, "removeURL", "APP",
                "regDate", timestamp(new Date())));
        return to(c.need("redirect_url"));
    }

    /**
     * Issues (POST) or updates (PUT, views replaced by id) the tickets of the body
     * {"tickets":[{"head":{"serial":...}, "view":[...]}]}. A new ticket's head serial names the
     * device it is made on, and is replaced by the ticket's own serial, by which updates name it.
     */
    private Map<String, Object> storeTickets(Call c, boolean update) throws Exception {
        JsonArray tickets;
        try {
            tickets = new JsonParser().parse(c.raw).getAsJsonObject().getAsJsonArray("tickets");
        } catch (RuntimeException e) {
            throw new Refusal(MISSING);
        }
        if (tickets == null || tickets.size() == 0) {
            throw new Refusal(MISSING);
        }
        List<Map<String, Object>> ids = new ArrayList<>();
        for (JsonElement e : tickets) {
            JsonObject t = e.getAsJsonObject();
            JsonObject head = t.getAsJsonObject("head");
            String serial = head == null || !head.has("serial") ? "" : head.get("serial").getAsString();
            String id = null;
            if (update) {
                for (Map.Entry<String, JsonObject> doc : state.ticketDocs.entrySet()) {
                    if (serial.equals(doc.getValue().getAsJsonObject("head").get("serial").getAsString())) {
                        id = doc.getKey();
                    }
                }
                if (id == null) {
                    throw new Refusal(NOT_FOUND);
                }
                JsonObject doc = state.ticketDocs.get(id);
                Map<String, JsonElement> views = new LinkedHashMap<>();
                for (JsonElement v : doc.has("view") ? doc.getAsJsonArray("view") : new JsonArray()) {
                    views.put(v.getAsJsonObject().get("id").getAsString(), v);
                }
                for (JsonElement v : t.has("view") ? t.getAsJsonArray("view") : new JsonArray()) {
                    views.put(v.getAsJsonObject().get("id").getAsString(), v);
                }
                JsonArray merged = new JsonArray();
                views.values().forEach(merged::add);
                doc.add("view", merged);
                for (User u : state.users.values()) {
                    for (Map<String, Object> held : u.tickets) {
                        if (id.equals(held.get("ticketId"))) {
                            held.put("Last-Modified", httpDate(new Date()));
                        }
                    }
                }
            } else {
                User owner = null;
                for (User u : state.users.values()) {
                    owner = u.devices.containsKey(serial) ? u : owner;
                }
                if (owner == null) {
                    throw new Refusal(NOT_FOUND);
                }
                id = "TK" + hex(bytes(6));
                head.addProperty("serial", "S" + hex(bytes(8)));
                // The ticket names its product in the head; the server holds the product itself.
                JsonObject product = head.has("productId") ? state.products.get(head.get("productId").getAsString()) : null;
                if (!t.has("product") && product != null) {
                    t.add("product", product);
                }
                state.ticketDocs.put(id, t);
                owner.tickets.add(map("ticketId", id, "Last-Modified", httpDate(new Date())));
            }
            ids.add(map("ticketId", id));
        }
        return map("ticketIdList", ids, "ticketId", ids.get(0).get("ticketId"));
    }

    /**
     * The user's tickets named in ticketIds as the archive the app's TicketFileLoader opens: a zip
     * whose data.json ({"tickets":[{id: ticket}], "skins":[]}) is sealed with AES/CBC under
     * SHA-256(swalletToken + ":" + masterId), the first 16 bytes of that also the IV.
     */
    private Body ticketArchive(Call c) throws Exception {
        // A code the partner handed out (OTP, captcha, QR) fetches its ticket, which becomes the user's.
        String ids = c.p("token") == null ? c.need("ticketIds") : state.ticketTokens.get(c.p("token"));
        if (ids == null) {
            throw new Refusal(NOT_FOUND);
        } else if (c.p("token") != null) {
            c.user.tickets.add(map("ticketId", ids));
        }
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            boolean held = false;
            for (Map<String, Object> t : c.user.tickets) {
                held |= id.equals(t.get("ticketId"));
            }
            if (!held || !state.ticketDocs.containsKey(id)) {
                throw new Refusal(NOT_FOUND);
            }
            JsonObject entry = new JsonObject();
            entry.add(id, state.ticketDocs.get(id));
            list.add(entry);
        }
        JsonArray skins = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject product = state.ticketDocs.get(id).getAsJsonObject("product");
            JsonObject skinRef = product == null ? null : product.getAsJsonObject("skin");
            String skinId = skinRef == null || !skinRef.has("id") ? null : skinRef.get("id").getAsString();
            if (skinId != null && state.skins.containsKey(skinId)) {
                JsonObject skin = new JsonObject();
                skin.add(skinId, state.skins.get(skinId));
                skins.add(skin);
            }
        }
        JsonObject data = new JsonObject();
        data.add("tickets", list);
        data.add("skins", skins);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(
                (c.p("swalletToken") + ":" + c.user.masterId).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("data.json"));
            out.write(cipher.doFinal(gson.toJson(data).getBytes(StandardCharsets.UTF_8)));
            out.closeEntry();
        }
        return new Body("application/ticket", zip.toByteArray());
    }

    /** When a payment of the history was made, as the history lists read it (yyyy-MM-dd HH:mm:ss). */
    private static String paidAt(Map<String, Object> h) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(String.valueOf(h.get("date")))));
    }

    /** The receipt of a payment in the user's history, with its order, its shop's merchant and its method's company. */
    private Map<String, Object> receipt(User u, String transNo) throws Refusal {
        for (Map<String, Object> h : u.history) {
            if (transNo.equals(h.get("transNo"))) {
                Map<String, Object> order = state.orders.getOrDefault(String.valueOf(h.get("orderKey")), map());
                Map<String, Object> method = method(u, String.valueOf(h.get("paymentMethodId")));
                long price = Long.parseLong(String.valueOf(order.getOrDefault("price", "0")));
                Map<String, Object> r = map("paymentAmount", String.valueOf(price), "tax", String.valueOf(price / 11),
                        "taxReduction", "0", "totalPayAmount", String.valueOf(price),
                        "cardType", method == null ? null : method.get("companyName"), "cardNo", "****",
                        "expiryDate", "", "buyer", u.nickname, "productName", order.get("productName"),
                        "tradeDatetime", timestamp(new Date(Long.parseLong(String.valueOf(h.get("date"))))),
                        "tradeType", h.get("status"), "installmentMonth", h.get("installmentMonth"), "approvalNo", transNo);
                for (Map<String, Object> m : state.merchants) {
                    if (String.valueOf(m.get("shopId")).equals(String.valueOf(h.get("shopId")))) {
                        m.forEach((k, v) -> r.putIfAbsent(k, v));
                        r.putIfAbsent("merchantNo", m.get("merchantId"));
                        r.putIfAbsent("merchantBusinessType", m.get("merchantType"));
                    }
                }
                // the payment's provider is its method's company (the card company, the carrier)
                r.put("provCompanyName", method == null ? null : method.get("companyName"));
                // what the server doesn't hold of the merchant, the provider or the payment is blank
                for (String k : new String[] {"merchantName", "merchantNo", "merchantRegistrationNo", "merchantCeoName",
                        "merchantBusinessType", "merchantBusinessCategory", "merchantAddress", "merchantApproveInquiry", "provCompanyName",
                        "provCeoName", "provRegistrationNo", "provCompanyAddress", "provUseInquiry", "installmentMonth"}) {
                    r.putIfAbsent(k, "");
                }
                return r;
            }
        }
        throw new Refusal(NO_TRANSACTION);
    }

    /** Payment companies, each marked registered when the user holds one of its cards. */
    private List<Map<String, Object>> companies(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : state.companies) {
            Map<String, Object> company = new LinkedHashMap<>(m);
            boolean held = false;
            for (Map<String, Object> pm : u == null ? new ArrayList<Map<String, Object>>() : u.paymentMethods) {
                if (m.get("companyCode").equals(pm.get("companyCode"))) {
                    held = true;
                    // the user's wallet with the company (the partner app's connect token)
                    company.put("walletId", pm.get("walletId"));
                }
            }
            company.put("companyRegFlag", held ? "Y" : "N");
            // the carrier's page adds a phone (type 02), PayPal's links an account (03; query
            // parameters follow), the card gateway's adds a card
            company.put("companyRegisterURL", url() + ("02".equals(m.get("companyType")) ? "/pg/mobile/register"
                    : "03".equals(m.get("companyType")) ? "/paypal/connect?flow=wallet" : "/pg/card/register"));
            company.putIfAbsent("companyImgURL", url() + "/img/company-" + m.get("companyCode") + ".png");
            company.put("shopId", state.shopId);
            company.put("serviceProviderId", state.serviceProviderId);
            list.add(company);
        }
        return list;
    }

    private static Map<String, Object> terms(Terms t) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] item : t.items) {
            list.add(map("stipulationCode", item[0], "stipulationName", item[1], "stipulationContent", item[2]));
        }
        return map("countryStipulationId", t.id, "termsAndConditions", list);
    }

    /** Checks a PIN; a wrong one counts, and PIN_TRIES wrong ones lock it. */
    private Map<String, Object> pinCheck(User u, String pin) throws Refusal {
        try {
            checkPin(u, pin);
            return map("pinErrCount", "0");
        } catch (Refusal r) {
            if (!WRONG_PIN.equals(r.code)) {
                throw r;
            }
            return r.extra;
        }
    }

    private void checkPin(User u, String pin) throws Refusal {
        if (u.pin == null) {
            throw new Refusal(NO_PIN);
        }
        if (u.pinErrors >= PIN_TRIES) {
            throw new Refusal(PIN_LOCKED);
        }
        if (!u.pin.equals(pin)) {
            u.pinErrors++;
            throw new Refusal(u.pinErrors >= PIN_TRIES ? PIN_LOCKED : WRONG_PIN,
                    map("pinErrCount", String.valueOf(u.pinErrors)));
        }
        u.pinErrors = 0;
    }

    private Device device(User u, Call c) throws Refusal {
        Device d = u.devices.computeIfAbsent(c.need("serialNumber"), Device::new);
        d.model = c.p("deviceId") != null ? c.p("deviceId") : d.model;
        d.phoneNo = c.p("phoneNo") != null ? c.p("phoneNo") : d.phoneNo;
        d.pushRegId = c.p("pushRegId") != null ? c.p("pushRegId") : d.pushRegId;
        d.nickname = c.p("nickname") != null ? c.p("nickname") : d.nickname;
        return d;
    }

    private static List<Map<String, Object>> deviceList(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Device d : u.devices.values()) {
            list.add(map("serialNumber", d.serial, "deviceId", d.model, "phoneNo", d.phoneNo, "nickname", d.nickname));
        }
        return list;
    }

    private Map<String, Object> retailer(String id) {
        for (Map<String, Object> r : state.retailers) {
            if (id.equals(String.valueOf(r.get("retailerId")))) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> membership(User u, String retailerId) {
        for (Map<String, Object> m : u.memberships) {
            if (retailerId.equals(m.get("retailerId"))) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> method(User u, String id) {
        for (Map<String, Object> m : u.paymentMethods) {
            if (id.equals(String.valueOf(m.get("paymentMethodId")))) {
                return m;
            }
        }
        return null;
    }

    private String token(User u) {
        String t = hex(bytes(16));
        state.tokens.put(t, u.id);
        return t;
    }

    // ---- helpers ----

    /** A ticket's Last-Modified as HTTP sends dates, e.g. "Sat, 19 Dec 2026 03:20:00 GMT". */
    /** A time as the API writes it (a method's regDate, a receipt's tradeDatetime). */
    private static String timestamp(Date date) {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }

    public static String httpDate(Date date) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return f.format(date);
    }

    /** Seals as the app's CryptoUtil2 opens: AES/CBC/PKCS5Padding, zero IV, key bytes or their SHA-256, hex. */
    static String seal(String plain, String key) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
            raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(raw), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(new byte[16]));
        return hex(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** A self-signed certificate of a new RSA key (DER). */
    static byte[] selfSigned(String name) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(System.currentTimeMillis()));
        tbs.setIssuer(new X500Name(name));
        tbs.setSubject(new X500Name(name));
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 86400000L)));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 365 * 86400000L)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        tbs.setSignature(alg);
        TBSCertificate body = tbs.generateTBSCertificate();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(body.getEncoded("DER"));
        return new DERSequence(new ASN1Encodable[] {body, alg, new DERBitString(signer.sign())}).getEncoded("DER");
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
