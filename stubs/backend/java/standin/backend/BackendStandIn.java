/*
 * Stand-in for the app store backend (a server that can't be had here): a local HTTP server answering the paths
 * the app builds (server_context_appstore + the server_comp_* strings of src/main/res/values, plus the literal
 * paths in the code) from the catalogue in stubs/backend/data. Billing stays in force: no call makes a user
 * subscribed, only subscribe(String) does.
 */
package standin.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.*;

public class BackendStandIn {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> NO_CONTEXT = new HashSet<>(Arrays.asList("contest", "console_authenticate",
            "pc_authenticate", "pc_register_email", "register_game", "register_firebase", "generate_token"));

    private final Map<String, String> res = new LinkedHashMap<>();
    private final JsonObject settings, home, catalogue, support;
    private final List<Route> routes = new ArrayList<>();
    private final List<Req> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Integer> refusing = new ConcurrentHashMap<>();
    private final Map<String, String> pins = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>(),
            tickets = new ConcurrentHashMap<>();
    private final Map<String, Long> subscribed = new ConcurrentHashMap<>(), pending = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> downloads = new ConcurrentHashMap<>(), redeemed = new ConcurrentHashMap<>(),
            notified = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> cards = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile JsonObject offered;
    private final Random random = new SecureRandom();
    private final AtomicLong subscriptionIds = new AtomicLong(1000);
    private volatile String carrierMsisdn;
    private final Map<String, String> configured = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService pool;
    private final String url;

    private BackendStandIn(Path root) throws IOException {
        try (DirectoryStream<Path> xml = Files.newDirectoryStream(root.resolve("src/main/res/values"), "*.xml")) {
            Pattern p = Pattern.compile("<(string|integer) name=\"([^\"]+)\"[^>]*>([^<]*)</\\1>");
            for (Path f : xml) {
                Matcher m = p.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) {
                    res.put(m.group(2), m.group(3).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                            .replace("&amp;", "&").replace("\\'", "'").replace("\\\"", "\""));
                }
            }
        }
        Path data = root.resolve("stubs/backend/data");
        settings = load(data, "settings");
        home = load(data, "home");
        catalogue = load(data, "catalogue");
        support = load(data, "support");
        routes();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts on a free port, with the project found by walking up from the working directory. */
    public static BackendStandIn start() {
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null && !Files.isDirectory(dir.resolve("stubs/backend/data"))) {
            dir = dir.getParent();
        }
        if (dir == null) {
            throw new IllegalStateException("stubs/backend/data not found above " + Paths.get("").toAbsolutePath());
        }
        return start(dir);
    }

    /** Starts with the project root given (the folder holding stubs/backend/data and src/main/res). */
    public static BackendStandIn start(Path projectRoot) {
        try {
            return new BackendStandIn(projectRoot);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", no trailing slash: the value for the app's dynamic hosts. */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Makes the user (the MSISDN the app signed in with) subscribed. Nothing else does. */
    public void subscribe(String userId) {
        Long id = pending.remove(digits(userId));
        subscribed.computeIfAbsent(digits(userId), k -> id != null ? id : subscriptionIds.getAndIncrement());
    }

    /**
     * The user's subscription exists but its payment is pending (the carrier could not charge it): the home shows
     * it as PENDENTE with a plan alert, downloads stay refused and a renewal is refused until subscribe() is called.
     */
    public void pending(String userId) {
        if (!subscribed.containsKey(digits(userId))) {
            pending.computeIfAbsent(digits(userId), k -> subscriptionIds.getAndIncrement());
        }
    }

    /**
     * The carrier network's header enrichment: while set, a request with no other identity comes as from this
     * MSISDN (as if the carrier had added X-MSISDN), the way a phone on mobile data is signed in by network.
     * Null (the default) is Wi-Fi or another carrier: no identity.
     */
    public void network(String msisdn) {
        carrierMsisdn = msisdn == null ? null : digits(msisdn);
    }

    /**
     * Sets (or, with null, takes back) one member of the settings answer's config for the next requests, as the
     * operator would switch a feature on: e.g. configure("authWebView", "{\"authWebViewEnabled\": true, ...}").
     * "{base}" in the JSON becomes the stand-in's address.
     */
    public void configure(String key, String json) {
        if (json == null) {
            configured.remove(key);
        } else {
            configured.put(key, json);
        }
    }

    /** The PIN last issued for an SMS token request of this MSISDN, or null. */
    public String pinFor(String msisdn) {
        return pins.get(digits(msisdn));
    }

    /** The SMS text that would carry that PIN (settings smsText), or null. */
    public String smsFor(String msisdn) {
        String pin = pinFor(msisdn);
        return pin == null ? null : String.format(settings.get("smsText").getAsString(), pin);
    }

    /**
     * Bodies of the requests (POST, PUT...) whose raw path starts with pathPrefix (e.g. "/appstore/help/report-error",
     * "/firebase/register", "/api/v1/analytics"), oldest first, whatever the answer was.
     */
    public List<String> received(String pathPrefix) {
        List<String> out = new ArrayList<>();
        requests(pathPrefix).forEach(r -> out.add(r.body));
        out.removeIf(String::isEmpty);
        return out;
    }

    /**
     * From now on, requests whose raw path starts with pathPrefix are refused with that HTTP status
     * (a server error or refusal, as a real backend may answer); status 0 ends it.
     */
    public void refuse(String pathPrefix, int status) {
        if (status == 0) {
            refusing.remove(pathPrefix);
        } else {
            refusing.put(pathPrefix, status);
        }
    }

    private Integer refusal(String path) {
        for (Map.Entry<String, Integer> e : refusing.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * From now on the settings and media-details answers offer a self-update to versionCode (X-MIP-VC-*
     * headers, the file at /files/update.apk): blocking (BLOCKED) or optional (NEED_UPDATE).
     */
    public void offerUpdate(int versionCode, boolean blocking) {
        offerUpdate(versionCode, blocking, null);
    }

    /** The same, announcing md5 as the file's MD5 (null: the real one), as a server with a wrong checksum. */
    public void offerUpdate(int versionCode, boolean blocking, String md5) {
        JsonObject u = obj("status", blocking ? "BLOCKED" : "NEED_UPDATE", "message", "A new version is ready",
                "versionCode", versionCode);
        if (md5 != null) {
            u.addProperty("md5", md5);
        }
        offered = u;
        files.remove("update");
    }

    /** From now on the catalogue serves the app (media id) at versionCode: details, lists, the my-apps sync. */
    public void publishVersion(String id, int versionCode) {
        app(id).addProperty("appVersionCode", String.valueOf(versionCode));
    }

    /** The value of a header of the last request whose path starts with pathPrefix, or null. */
    public String lastHeader(String pathPrefix, String name) {
        List<Req> l = requests(pathPrefix);
        return l.isEmpty() ? null : l.get(l.size() - 1).h(name);
    }

    /** How many requests, any method, had a path starting with pathPrefix. */
    public int count(String pathPrefix) {
        return requests(pathPrefix).size();
    }

    private List<Req> requests(String prefix) {
        synchronized (log) {
            List<Req> out = new ArrayList<>(log);
            out.removeIf(r -> !r.path.startsWith(prefix));
            return out;
        }
    }

    // ---- routes -------------------------------------------------------------------------------

    private void routes() {
        on("GET", "server_comp_settings", r -> vc(json(config())));
        on("POST", "server_comp_private_home_get", r -> home(r, false));
        on("POST", "server_comp_private_home", r -> home(r, true));
        on("GET", "dynamic_host_settings_path", r -> json(obj("hostSecure", url, "hostInsecure", url,
                "timeToLive", settings.get("hostTimeToLive"))));
        on("GET", "dynamic_host_check_path", r -> text(200, "OK"));
        on("GET", "server_comp_high_lights", this::highlights);
        on("GET", "server_comp_categories", r -> categories());
        on("GET", "server_comp_media_list", r -> list(r, r.a[0], 0, Integer.MAX_VALUE, false));
        on("GET", "server_comp_media_list_pagination", r -> list(r, r.a[0], r.i(2), r.i(3), false));
        on("GET", "server_comp_media_list_pagination_dehydrated", r -> list(r, r.a[0], r.i(2), r.i(3), "true".equals(r.a[4])));
        on("GET", "/api/v3/notification/current", this::polling);
        on("PUT", "im_alive_service_path", r -> json(settings.get("imAlive")));
        on("GET", "/tapad", r -> text(200, ""));
        // apps
        on("GET", "server_comp_media_list_keyword", r -> search(r, r.a[1], 0, Integer.MAX_VALUE));
        on("GET", "server_comp_media_list_keyword_pagination", r -> search(r, r.a[1], r.i(2), r.i(3)));
        on("GET", "server_comp_media_details", r -> {
            JsonObject a = app(r.a[0]);
            return a == null ? text(404, "No such media") : vc(json(obj("apps", arr(media(a, true)))));
        });
        for (String name : new String[]{"download", "download_with_parameters", "download_with_facebook",
                "download_with_facebook_and_analitics_parameters", "public_download", "public_download_with_parameters"}) {
            on("GET", "server_comp_" + name, r -> download(r, r.a[0], name.startsWith("public")));
        }
        on("GET", "/files/apk/([^/]+)\\.apk", r -> r.a[0].equals(tickets.get(String.valueOf(r.q("t"))))
                ? new Resp(200, "application/vnd.android.package-archive", apk(app(r.a[0]))) : text(403, "No ticket"));
        on("GET", "server_comp_media_play_web_details", r -> download(r, r.a[0], false));
        on("GET", "/play/([^/]+)", r -> html("play", app(r.a[0]) == null ? "" : str(app(r.a[0]), "name")));
        on("POST", "server_comp_register_game", user(this::registerGame));
        on("GET", "server_comp_my_redeemed_apps", user((r, u) -> mine(r, u, redeemed, 0, Integer.MAX_VALUE, false)));
        on("GET", "server_comp_my_downloads", user((r, u) -> mine(r, u, downloads, 0, Integer.MAX_VALUE, false)));
        on("GET", "server_comp_my_downloads_pagination", user((r, u) -> mine(r, u, downloads, r.i(0), r.i(1), true)));
        on("GET", "server_comp_category", r -> category(r.a[0]));
        on("GET", "server_comp_character", r -> page(r, inCategory(r.a[0]), 0, Integer.MAX_VALUE, false));
        on("POST", "server_comp_myapps_sync", this::sync);
        on("GET", "server_comp_widget", r -> json(catalogue.get("widget")));
        on("GET", "server_comp_media_shortcut", r -> {
            JsonObject a = first(x -> r.a[0].equals(str(x, "packageName")));
            return a == null ? text(404, "No such package") : png(str(a, "color"), 96, 96);
        });
        on("POST", "server_comp_statistic_downloads", r -> text(200, ""));
        // sign-in and subscription
        on("POST", "server_comp_generate_token", this::smsToken);
        // web sign-in page: sends the browser on to the sign-in result, ms = the caller's MSISDN (empty: unknown)
        on("GET", "/auth/web", r -> text(302, "").header("Location", url + "/pages/signed-in?ms="
                + (identify(r) == null ? "" : identify(r))));
        // Never paid here: subscribing, a voucher or a renewal is refused (the user stays unsubscribed).
        on("PUT", "server_comp_subscription_with_billing_method", user((r, u) -> subscribed.containsKey(u)
                ? json(homeBean(u, r)) : refused("subscription")));
        on("PUT", "server_comp_voucher_subscription", user((r, u) -> subscribed.containsKey(u)
                ? json(homeBean(u, r)) : refused("voucher")));
        on("PUT", "server_comp_account_renew", user((r, u) -> subscribed.containsKey(u) && String.valueOf(subscribed.get(u)).equals(r.a[0])
                ? json(homeBean(u, r)) : refused("renew")));
        on("DELETE", "server_comp_subscription", user((r, u) -> subscribed.remove(u) != null
                ? json(homeBean(u, r)) : error(400, "There is no subscription to cancel.")));
        on("GET", "server_comp_credit_card", user((r, u) -> json(obj("creditCardList", cards(u)))));
        on("PUT", "server_comp_credit_card", user(this::addCard));
        on("POST", "server_comp_credit_card", user(this::confirmCard));
        // help and notifications
        on("GET", "server_comp_faq", r -> json(support.get("faq")));
        on("GET", "server_comp_report_error_options", r -> json(obj("listItem", support.get("reportOptions"))));
        on("POST", "server_comp_report_error", r -> keep(r, "option", "comments"));
        on("POST", "server_comp_send_suggestion", r -> keep(r, "suggestion"));
        on("POST", "server_comp_error_report", r -> text(200, "OK"));
        on("POST", "server_comp_register_firebase", r -> keep(r, "firebaseRegistrationId"));
        on("POST", "/api/v1/analytics", r -> text(200, ""));
        on("PUT", "/api/v2/analytics", this::robbenBatch);
        on("GET", "server_comp_terms", r -> {
            String locale = r.q("Locale");
            JsonObject pages = support.getAsJsonObject("pages");
            return html(locale != null && pages.has("terms_" + locale) ? "terms_" + locale : "terms");
        });
        on("GET", "server_comp_contest", this::contest);
        for (String name : new String[]{"pc_authenticate", "pc_register_email", "console_authenticate"}) {
            on("GET", "server_comp_" + name, r -> html(name));
        }
        on("GET", "/pages/([a-z_-]+)", r -> html(r.a[0]));
        on("GET", "/files/update\\.apk", r -> update() == null ? text(404, "No update")
                : new Resp(200, "application/vnd.android.package-archive", updateFile()));
        on("GET", "/img/([0-9a-fA-F]{6})(?:-(\\d{1,4})x(\\d{1,4}))?\\.png", this::image);
    }

    /**
     * Registers a handler for a resource path (its name: server_comp_*, dynamic_host_*, im_alive_*) or,
     * when name starts with '/', for a literal path regex. A resource's %N$s / %N$d placeholders become
     * groups, handed to the handler in argument order (r.a); its query part, if any, must match too.
     */
    private void on(String method, String name, Handler h) {
        if (name.startsWith("/")) {
            routes.add(new Route(method, Pattern.compile(name), null, false, h));
            return;
        }
        String t = res.get(name);
        if (t == null) {
            System.err.println("BackendStandIn: no resource " + name + ", route left out");
            return;
        }
        String key = name.replace("server_comp_", "");
        t = (name.equals("server_comp_voucher_subscription") ? "/api/v1"
                : name.startsWith("server_comp_") && !NO_CONTEXT.contains(key) ? res.get("server_context_appstore") : "") + t;
        Matcher m = Pattern.compile("%(?:(\\d+)\\$)?([sd])").matcher(t);
        StringBuilder re = new StringBuilder();
        List<Integer> index = new ArrayList<>();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(t.substring(last, m.start())));
            re.append(m.group(2).equals("d") ? "(-?\\d+)" : t.lastIndexOf('?', m.start()) >= 0 ? "([^&]*)" : "([^/?]*)");
            index.add(m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : index.size());
            last = m.end();
        }
        re.append(Pattern.quote(t.substring(last)));
        for (Route other : routes) {
            if (other.pattern.pattern().equals(re.toString()) && method.equals(other.method)) {
                System.err.println("BackendStandIn: " + name + " has the same path as another route: " + t);
            }
        }
        routes.add(new Route(method, Pattern.compile(re.toString()), index, t.indexOf('?') >= 0, h));
    }

    private void exchange(HttpExchange x) throws IOException {
        Resp resp;
        try {
            Req r = new Req(x);
            log.add(r);
            Integer refusal = refusal(r.path);
            resp = refusal != null ? error(refusal, "Refused by the server.") : dispatch(r);
        } catch (Exception e) {
            resp = text(500, String.valueOf(e));
        }
        byte[] body = resp.body == null ? new byte[0] : resp.body;
        for (Map.Entry<String, String> e : resp.headers.entrySet()) {
            x.getResponseHeaders().set(e.getKey(), e.getValue());
        }
        if (resp.type != null) {
            x.getResponseHeaders().set("Content-Type", resp.type);
        }
        x.sendResponseHeaders(resp.status, resp.status == 204 || body.length == 0 ? -1 : body.length);
        if (resp.status != 204 && body.length > 0) {
            x.getResponseBody().write(body);
        }
        x.close();
    }

    private Resp dispatch(Req r) throws Exception {
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(rt.withQuery && r.query != null ? r.path + "?" + r.query : r.path);
            if (!rt.method.equals(r.method) || !m.matches()) {
                continue;
            }
            r.a = new String[m.groupCount()];
            for (int i = 0; i < m.groupCount(); i++) {
                String g = m.group(i + 1);
                r.a[rt.index == null ? i : rt.index.get(i)] = g == null ? null : URLDecoder.decode(g.replace("+", "%2B"), "UTF-8");
            }
            return rt.handler.on(r);
        }
        return text(404, "No route for " + r.method + " " + r.path);
    }

    // ---- start and home -----------------------------------------------------------------------

    private JsonObject config() {
        JsonObject c = settings.getAsJsonObject("config").deepCopy();
        configured.forEach((k, v) -> c.add(k, JsonParser.parseString(v.replace("{base}", url))));
        JsonObject sms = c.getAsJsonObject("signInSMSConfig");
        if (!sms.has("smsPinCodeSize")) {
            sms.addProperty("smsPinCodeSize", pinSize());
        }
        return c;
    }

    /** Adds the X-MIP-VC-* version-control headers when the settings name an update. */
    private Resp vc(Resp resp) {
        JsonObject u = update();
        if (u != null) {
            byte[] f = updateFile();
            resp.header("X-MIP-VC-STATUS", str(u, "status")).header("X-MIP-VC-MESSAGE", str(u, "message"))
                    .header("X-MIP-VC-UPDATE-URL", url + "/files/update.apk").header("X-MIP-VC-MD5", u.has("md5") ? str(u, "md5") : md5(f))
                    .header("X-MIP-VC-VERSION-CODE", str(u, "versionCode"))
                    .header("X-MIP-VC-CONTENT-LENGTH", String.valueOf(f.length));
        }
        return resp;
    }

    private JsonObject update() {
        if (offered != null) {
            return offered;
        }
        JsonElement u = settings.get("update");
        return u != null && u.isJsonObject() ? u.getAsJsonObject() : null;
    }

    private byte[] updateFile() {
        return files.computeIfAbsent("update", k -> zip("update", "AppStore " + str(update(), "versionCode")));
    }

    /** The home answer; the private sign-in path (challenge) answers 401 when the caller is unknown. */
    private Resp home(Req r, boolean challenge) {
        String u = identify(r);
        if (u == null && challenge) {
            return text(401, "").header(res.get("header_x_mip_challenge"), url + "/pages/challenge");
        }
        Resp resp = json(homeBean(u, r)).header(res.get("header_x_mip_validate"), "true");
        return u == null ? resp : resp.header(res.get("header_x_mip_user_token"), token(u));
    }

    private JsonObject homeBean(String u, Req r) {
        JsonObject h = home.deepCopy();
        h.remove("_about");
        String fe = r.h(res.get("header_x_app_frontend"));
        String def = h.remove("defaultFrontend").getAsString();
        if (fe == null || !GSON.toJson(h.get("frontendGroups")).contains("\"id\":\"" + fe + "\"")) {
            fe = u == null ? null : def;
        }
        if (fe != null) {
            h.addProperty("frontend", fe);
        }
        if (u != null) {
            JsonArray subs = new JsonArray();
            JsonObject card = null;
            for (JsonObject c : cards(u)) {
                card = c.get("cardDefault").getAsBoolean() ? c : card;
            }
            if (subscribed.containsKey(u)) {
                JsonObject sub = obj("id", subscribed.get(u), "subscriptionStatus", "ASSINADO",
                        "paymentMethod", card != null ? "CREDIT_CARD" : "CARRIER_BILLING");
                if (card != null) {
                    sub.add("creditCardDefault", card.deepCopy());
                }
                subs.add(sub);
            } else if (pending.containsKey(u)) {
                subs.add(obj("id", pending.get(u), "subscriptionStatus", "PENDENTE", "paymentMethod", "CARRIER_BILLING"));
                h.addProperty("subscriptionPlanAlert", support.get("planAlert").getAsString());
            }
            h.add("user", obj("userId", u, "state", subs.size() > 0 ? 3 : 2, "subscriptions", subs));
        }
        return h;
    }

    /** The caller: "TOKEN t" or "SMS base64(msisdn:pin)" authorization, or a carrier X-MSISDN header. */
    private String identify(Req r) {
        String a = r.h(res.get("header_x_mip_authorization"));
        if (a != null && a.startsWith("TOKEN ")) {
            return tokens.get(a.substring(6).trim());
        }
        if (a != null && a.startsWith("SMS ")) {
            try {
                String[] mp = new String(Base64.getMimeDecoder().decode(a.substring(4).trim()), StandardCharsets.UTF_8).split(":", 2);
                String m = digits(mp[0]);
                return mp.length == 2 && mp[1].equals(pins.get(m)) ? m : null;
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        String m = r.h("X-MSISDN");
        return m != null ? digits(m) : carrierMsisdn;
    }

    private String token(String u) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(u)) {
                return e.getKey();
            }
        }
        String t = hex(16);
        tokens.put(t, u);
        return t;
    }

    private Resp highlights(Req r) {
        JsonArray sections = catalogue.getAsJsonObject("highlights").getAsJsonArray(r.a[0]);
        if (sections == null) {
            return text(404, "No highlights " + r.a[0]);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : sections) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement i : s.remove("items").getAsJsonArray()) {
                JsonObject a = i.isJsonPrimitive() ? app(i.getAsString()) : null;
                if (a != null && visible(a, r)) {
                    JsonObject m = media(a, false);
                    m.addProperty("type", 0);
                    items.add(m);
                } else if (i.isJsonObject()) {
                    items.add(i);
                }
            }
            s.add("frames", arr(obj("itens", items)));
            s.addProperty("order", out.size());
            out.add(s);
        }
        return json(obj("menu", obj("sections", out)));
    }

    private Resp categories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("parent") && (!c.has("listed") || c.get("listed").getAsBoolean())) {
                list.add(obj("id", str(c, "id"), "name", str(c, "name"), "previewUrl", img(str(c, "color"), 96, 96)));
            }
        }
        return json(obj("responseCode", "0", "valueObject", obj("categoryList", arr(obj("id", "root", "name", "Categories",
                "categories", list)))));
    }

    /** A list alias: a category id, or a category name (the highlight cards page by their title). */
    private Resp list(Req r, String alias, int offset, int size, boolean light) {
        String id = alias;
        for (JsonElement e : catalogue.getAsJsonArray("categories")) {
            if (alias.equalsIgnoreCase(str(e.getAsJsonObject(), "name"))) {
                id = str(e.getAsJsonObject(), "id");
            }
        }
        String cat = id;
        return page(r, all(a -> inCategory(a, cat)), offset, size, light);
    }

    private Resp page(Req r, List<JsonObject> apps, int offset, int size, boolean light) {
        JsonArray out = new JsonArray();
        for (JsonObject a : apps) {
            if (visible(a, r) && out.size() < size && offset-- <= 0) {
                out.add(media(a, !light));
            }
        }
        return out.size() == 0 ? new Resp(204, null, null) : json(obj("apps", out));
    }

    private Resp polling(Req r) {
        String device = r.h(res.get("header_x_mip_device_id"));
        device = device != null ? device : String.valueOf(r.h(res.get("header_x_asc_android_id")));
        Set<String> seen = notified.computeIfAbsent(device, k -> Collections.synchronizedSet(new HashSet<>()));
        for (JsonElement e : support.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            if (seen.add(str(n, "id"))) {
                // Due one to two minutes ahead (the format has no seconds), unless the entry names its time.
                Calendar due = Calendar.getInstance();
                due.add(Calendar.MINUTE, 2);
                if (!n.has("displayDateTime")) {
                    n.addProperty("displayDateTime", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(due.getTime()));
                }
                return interval(json(n));
            }
        }
        return interval(new Resp(204, null, null));
    }

    /** The polling interval headers, sent with every polling answer. */
    private Resp interval(Resp resp) {
        JsonObject i = support.getAsJsonObject("pollingInterval");
        return resp.header("X-POLLING-INTERVAL-MIN", str(i, "min")).header("X-POLLING-INTERVAL-MAX", str(i, "max"));
    }

    // ---- apps ---------------------------------------------------------------------------------

    /** A MediaBean: the catalogue entry without the stand-in keys, with its images and computed fields. */
    private JsonObject media(JsonObject a, boolean full) {
        String id = str(a, "id"), color = str(a, "color");
        JsonObject m = new JsonObject();
        for (String k : full ? a.keySet() : Arrays.asList("id", "name", "mediaDeveloper", "packageName", "appVersionCode",
                "priceFrom", "mediaTypes", "benefit")) {
            if (a.has(k) && !Arrays.asList("color", "paid", "categories", "frontends").contains(k)) {
                m.add(k, a.get(k));
            }
        }
        m.addProperty("content", id);
        m.addProperty("free", !a.get("paid").getAsBoolean());
        m.addProperty("publicDownload", a.has("publicDownload") && a.get("publicDownload").getAsBoolean());
        m.addProperty("iconURL", img(color, 96, 96));
        m.addProperty("bannerURL", img(color, 640, 320));
        if (full) {
            // screenshot URLs carry a query string: the app appends its height hint "&size=NNNh" to it
            m.add("screenShots", arr(img(color, 320, 480) + "?shot=1", img(color, 480, 320) + "?shot=2"));
            m.addProperty("appInstallSize", String.valueOf(apk(a).length));
            JsonArray similar = new JsonArray();
            String cat = a.getAsJsonArray("categories").get(0).getAsString();
            for (JsonObject s : all(x -> inCategory(x, cat) && !str(x, "id").equals(id))) {
                similar.add(media(s, false));
            }
            m.add("similarApps", similar);
        }
        return m;
    }

    private Resp search(Req r, String keyword, int offset, int size) {
        String k = keyword.replace("&amp;", "&").replace("&#39;", "'").replace("&quot;", "\"").toLowerCase().trim();
        return page(r, all(a -> !k.isEmpty() && (str(a, "name") + " " + str(a, "mediaDeveloper") + " "
                + str(a, "appDescription")).toLowerCase().contains(k)), offset, size, false);
    }

    /** A download (or play-web) URL; a paid app only for a subscribed user, a private one only for a known one. */
    private Resp download(Req r, String id, boolean isPublic) {
        JsonObject a = app(id);
        if (a == null) {
            return text(404, "No such media");
        }
        String u = identify(r);
        if (a.get("paid").getAsBoolean() && (u == null || !subscribed.containsKey(u)) || !isPublic && u == null) {
            return error(401, "Subscription required.");
        }
        if (str(a, "mediaTypes").contains("\"html5\"") || str(a, "mediaTypes").contains("\"video\"")) {
            return json(obj("url", url + "/play/" + id));
        }
        String t = hex(16);
        tickets.put(t, id);
        if (u != null) {
            downloads.computeIfAbsent(u, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(id);
        }
        return json(obj("url", url + "/files/apk/" + id + ".apk?t=" + t));
    }

    private Resp registerGame(Req r, String u) {
        JsonObject a = app(r.a[0]);
        if (a == null || !str(a, "mediaTypes").contains("\"pc\"")) {
            return error(404, "No such PC game.");
        }
        redeemed.computeIfAbsent(u, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(r.a[0]);
        return text(200, "OK");
    }

    private Resp mine(Req r, String u, Map<String, Set<String>> owned, int offset, int size, boolean paged) {
        Set<String> ids = owned.getOrDefault(u, Collections.emptySet());
        Resp p = page(r, all(a -> ids.contains(str(a, "id"))), offset, size, false);
        return p.status == 204 && !paged ? json(obj("apps", new JsonArray())) : p;
    }

    /** A category as CategoryV2 (the characters tab): its sub-categories are the characters. */
    private Resp category(String id) {
        JsonObject c = null;
        JsonArray subs = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(str(o, "id"))) {
                c = o;
            } else if (id.equals(str(o, "parent"))) {
                subs.add(obj("id", str(o, "id"), "title", str(o, "name"), "avatar", img(str(o, "color"), 96, 96)));
            }
        }
        return c == null ? text(404, "No such category") : json(obj("id", id, "title", str(c, "name"),
                "avatar", img(str(c, "color"), 96, 96), "subCategories", subs));
    }

    /** The installed versions in, the packages the catalogue has a newer version of out. */
    private Resp sync(Req r) {
        JsonArray newer = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.body).getAsJsonObject().getAsJsonArray("medias")) {
            String pkg = str(e.getAsJsonObject(), "packageName"), vc = str(e.getAsJsonObject(), "versionCode");
            JsonObject a = first(x -> str(x, "packageName").equals(pkg));
            if (a != null && Long.parseLong(str(a, "appVersionCode")) > (vc == null || vc.isEmpty() ? 0 : Long.parseLong(vc))) {
                newer.add(obj("packageName", pkg, "versionCode", str(a, "appVersionCode")));
            }
        }
        return json(obj("medias", newer));
    }

    // ---- sign-in and subscription -------------------------------------------------------------

    private Resp smsToken(Req r) {
        String m = digits(str(JsonParser.parseString(r.body).getAsJsonObject(), "msisdn"));
        if (m.length() < 8 || m.length() > 15) {
            return json(obj("type", "USER", "error", obj("description", "Invalid phone number."))).status(400);
        }
        int n = pinSize();
        StringBuilder pin = new StringBuilder();
        while (pin.length() < n) {
            pin.append(random.nextInt(10));
        }
        pins.put(m, pin.toString());
        return text(200, "");
    }

    private int pinSize() {
        return Math.max(4, Math.min(6, Integer.parseInt(res.getOrDefault("sms_pin_code_size", "4"))));
    }

    private Resp refused(String what) {
        return error(402, support.getAsJsonObject("refused").get(what).getAsString());
    }

    private List<JsonObject> cards(String u) {
        return cards.computeIfAbsent(u, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private Resp addCard(Req r, String u) {
        JsonObject c = JsonParser.parseString(r.body).getAsJsonObject();
        String number = digits(str(c, "number"));
        int month = c.has("month") ? c.get("month").getAsInt() : 0, year = c.has("year") ? c.get("year").getAsInt() : 0;
        year = year < 100 ? year + 2000 : year;
        Calendar now = Calendar.getInstance();
        if (number.length() < 12 || month < 1 || month > 12
                || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            return error(400, "The card number or expiry date is not valid.");
        }
        if (cards(u).size() >= 4) {
            return error(400, "No more than four cards.");
        }
        JsonObject card = obj("cardId", "cc" + hex(4), "walletId", "w" + u, "brand", str(c, "brand"), "month", month, "year", year,
                "lastNumbers", number.substring(number.length() - 4), "cardDefault", false);
        cards(u).add(card);
        return json(obj("ccId", str(card, "cardId"), "walletId", str(card, "walletId")));
    }

    private Resp confirmCard(Req r, String u) {
        JsonObject c = JsonParser.parseString(r.body).getAsJsonObject();
        JsonObject found = null;
        for (JsonObject card : cards(u)) {
            card.addProperty("cardDefault", false);
            found = str(card, "cardId").equals(str(c, "cardId")) ? card : found;
        }
        if (found == null || !String.valueOf(str(c, "cvv")).matches("\\d{3,4}")) {
            return error(400, "The card could not be confirmed.");
        }
        found.addProperty("cardDefault", true);
        return json(homeBean(u, r));
    }

    // ---- help and notifications ---------------------------------------------------------------

    /** A posted form, kept (see received) when it carries the fields it must have. */
    private Resp keep(Req r, String... required) {
        JsonObject b = JsonParser.parseString(r.body.isEmpty() ? "{}" : r.body).getAsJsonObject();
        for (String k : required) {
            if (str(b, k) == null || str(b, k).isEmpty()) {
                return error(400, "Missing " + k + ".");
            }
        }
        return text(200, "OK");
    }

    private Resp robbenBatch(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.body).getAsJsonArray()) {
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "offlineId") : null;
            if (id != null) {
                out.add(obj("offlineId", id, "success", true));
            }
        }
        return json(out);
    }

    private Resp contest(Req r) {
        StringBuilder links = new StringBuilder("<ul>");
        for (JsonObject a : all(a -> inCategory(a, "contest"))) {
            links.append("<li><a href=\"").append(url).append("/pages/contest?media_id=").append(str(a, "id")).append("\">")
                    .append(str(a, "name")).append("</a></li>");
        }
        return html("contest").append(links + "</ul><a href=\"" + url + "/pages/contest_faq\">Rules</a>");
    }

    private Resp html(String name, Object... args) {
        JsonElement p = support.getAsJsonObject("pages").get(name);
        return p == null ? text(404, "No page " + name) : new Resp(200, "text/html; charset=utf-8",
                ("<html><body>" + String.format(p.getAsString(), args)).getBytes(StandardCharsets.UTF_8));
    }

    // ---- catalogue helpers --------------------------------------------------------------------

    private JsonObject app(String id) {
        return first(a -> str(a, "id").equals(id));
    }

    private JsonObject first(Predicate<JsonObject> p) {
        List<JsonObject> l = all(p);
        return l.isEmpty() ? null : l.get(0);
    }

    private List<JsonObject> all(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("apps")) {
            if (p.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private List<JsonObject> inCategory(String category) {
        return all(a -> inCategory(a, category));
    }

    private static boolean inCategory(JsonObject a, String category) {
        return a.getAsJsonArray("categories").contains(new JsonPrimitive(category));
    }

    /** An app listing frontends is seen only by a request for one of them (X-APP-FRONTEND). */
    private boolean visible(JsonObject a, Req r) {
        String fe = r.h(res.get("header_x_app_frontend"));
        return fe == null || !a.has("frontends") || a.getAsJsonArray("frontends").toString().contains("\"" + fe + "\"");
    }

    private String img(String color, int w, int h) {
        return color == null ? null : url + "/img/" + color + (w == 96 && h == 96 ? "" : "-" + w + "x" + h) + ".png";
    }

    private byte[] apk(JsonObject a) {
        return files.computeIfAbsent("apk-" + str(a, "id"), k -> zip(str(a, "packageName"), str(a, "name") + " " + str(a, "app_version_name")));
    }

    /** A small zip standing in for an APK: a manifest naming the package and a payload. */
    private static byte[] zip(String pkg, String label) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                z.write(("<manifest package=\"" + pkg + "\" label=\"" + label + "\"/>").getBytes(StandardCharsets.UTF_8));
                z.putNextEntry(new ZipEntry("classes.dex"));
                z.write(new byte[4096]);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An image of /img/RRGGBB[-WxH].png; a height hint "size=NNNh" scales it to that height, keeping its ratio. */
    private Resp image(Req r) throws IOException {
        int w = r.a[1] == null ? 96 : r.i(1), h = r.a[2] == null ? 96 : r.i(2);
        String size = r.q("size");
        if (size != null && size.matches("[1-9]\\d{0,3}h")) {
            int to = Integer.parseInt(size.substring(0, size.length() - 1));
            w = Math.max(1, w * to / h);
            h = to;
        }
        return png(r.a[0], Math.min(1024, w), Math.min(1024, h));
    }

    /** A solid-colour RGB PNG. */
    private Resp png(String color, int w, int h) {
        byte[] png = files.computeIfAbsent("png-" + color + w + "x" + h, k -> {
            int rgb = Integer.parseInt(color, 16);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8);
                    raw.write(rgb);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!d.finished()) {
                idat.write(buf, 0, d.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x89);
            out.write("PNG\r\n\u001a\n".getBytes(StandardCharsets.US_ASCII), 0, 7);
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        });
        return new Resp(200, "image/png", png);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        ByteBuffer b = ByteBuffer.allocate(12 + data.length).putInt(data.length)
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(data);
        CRC32 crc = new CRC32();
        crc.update(b.array(), 4, 4 + data.length);
        b.putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }

    // ---- small helpers ------------------------------------------------------------------------

    private static JsonObject load(Path dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name + ".json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) {
            a.add(i instanceof JsonElement ? (JsonElement) i : GSON.toJsonTree(i));
        }
        return a;
    }

    /** A member as a string (an array or object as its JSON), or null. */
    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Resp json(JsonElement e) {
        return new Resp(200, "application/json; charset=utf-8", GSON.toJson(e).replace("{base}", url)
                .replace("{host}", url.substring(url.indexOf("//") + 2)).getBytes(StandardCharsets.UTF_8));
    }

    private static Resp text(int status, String s) {
        return new Resp(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** An error answer the app can show (ResponseErrorBean / MessageBean fields). */
    private Resp error(int status, String message) {
        return json(obj("errorMessage", message, "description", message)).status(status);
    }

    private interface Handler {
        Resp on(Req r) throws Exception;
    }

    private interface UserHandler {
        Resp on(Req r, String user) throws Exception;
    }

    /** A handler for a known caller only: 401 otherwise. */
    private Handler user(UserHandler h) {
        return r -> {
            String u = identify(r);
            return u == null ? text(401, "") : h.on(r, u);
        };
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<Integer> index;
        final boolean withQuery;
        final Handler handler;

        Route(String method, Pattern pattern, List<Integer> index, boolean withQuery, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.index = index;
            this.withQuery = withQuery;
            this.handler = handler;
        }
    }

    private static final class Req {
        final String method, path, query, body;
        final com.sun.net.httpserver.Headers headers;
        String[] a;

        Req(HttpExchange x) throws IOException {
            method = x.getRequestMethod();
            path = x.getRequestURI().getRawPath();
            query = x.getRequestURI().getRawQuery();
            headers = x.getRequestHeaders();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (InputStream in = x.getRequestBody()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    b.write(buf, 0, n);
                }
            }
            body = new String(b.toByteArray(), StandardCharsets.UTF_8);
        }

        String h(String name) {
            String v = headers.getFirst(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String q(String name) throws IOException {
            for (String p : query == null ? new String[0] : query.split("&")) {
                if (p.startsWith(name + "=")) {
                    return URLDecoder.decode(p.substring(name.length() + 1), "UTF-8");
                }
            }
            return null;
        }

        int i(int k) {
            return Integer.parseInt(a[k]);
        }
    }

    private static final class Resp {
        int status;
        final String type;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Resp header(String name, String value) {
            if (name != null && value != null) {
                headers.put(name, value);
            }
            return this;
        }

        Resp status(int s) {
            status = s;
            return this;
        }

        Resp append(String html) {
            byte[] more = html.getBytes(StandardCharsets.UTF_8), all = Arrays.copyOf(body, body.length + more.length);
            System.arraycopy(more, 0, all, body.length, more.length);
            body = all;
            return this;
        }
    }
}
