// Stand-in for the health platform's API server (for tests and the start): a small HTTP server on
// this machine with real in-memory state (State, seeded from stubs/server/seed.json).
package healthplatform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StandInServer {
    /** the login-type paths: no `Bear` token needed */
    private static final Set<String> OPEN_PATHS = new HashSet<>(Arrays.asList(
            "api/Accounts/OrgListV2", "api/Accounts/LoginV3", "api/Version/LastestVersionInfo",
            "api/Accounts/RequestCaptcha"));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final State state;
    private final int port;
    private final HttpServer http;

    /** one API call as a handler sees it */
    static class Call {
        String path;
        Map<String, String> query = new HashMap<>();
        String body;
        /** the caller's login, null on the login-type paths */
        State.Session session;
    }

    interface Endpoint {
        Envelope handle(Call call) throws Exception;
    }

    /** a web page the app opens (no token): its HTML */
    interface Page {
        String handle(Call call) throws Exception;
    }

    /** the response envelope, as http.ResponseEntity parses it */
    static class Envelope {
        boolean IsOK;
        int ErrorCode;
        String ErrorMsg;
        String RstMsg;
        Object RstData;

        static Envelope ok(Object data) {
            Envelope e = new Envelope();
            e.IsOK = true;
            e.RstData = data;
            return e;
        }

        static Envelope fail(String msg) {
            Envelope e = new Envelope();
            e.ErrorCode = 1;
            e.ErrorMsg = msg;
            return e;
        }
    }

    private StandInServer(int port) throws Exception {
        state = State.load(gson);
        route("POST", "api/Accounts/OrgListV2", this::orgList);
        route("POST", "api/Accounts/LoginV3", this::login);
        route("GET", "api/Accounts/LoadAccount", this::loadAccount);
        route("GET", "api/Version/LastestVersionInfo", this::lastestVersion);
        this.port = port;
        // the shared endpoints, then each area's
        new CommonApi(this);
        new HomeApi(this);
        new ContactsApi(this);
        new SignApi(this);
        new RecordsApi(this);
        new FollowUpApi(this);
        new PlansApi(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer server = new StandInServer(port);
            server.http.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** the server's data: tests read what calls stored and change the seed (lock on it while changing) */
    public State state() {
        return state;
    }

    /** a path ending in '/' also takes what the caller appends to it */
    void route(String method, String path, Endpoint endpoint) {
        routes.put(method + " " + path, endpoint);
    }

    /** a page under "page/..."; a path ending in '/' also takes what follows it */
    void page(String path, Page page) {
        pages.put(path, page);
    }

    /** this server's address as the app's server_url gives it, ending in '/' */
    public String baseUrl() {
        return "http://localhost:" + port + "/";
    }

    Gson gson() {
        return gson;
    }

    /** the JSON body of a plain call as the given type */
    <T> T body(Call call, Class<T> type) {
        return gson.fromJson(call.body, type);
    }

    private static <T> T find(Map<String, T> map, String key) {
        T found = map.get(key);
        for (Map.Entry<String, T> e : map.entrySet()) {
            if (found == null && e.getKey().endsWith("/") && key.startsWith(e.getKey())) {
                found = e.getValue();
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call();
            call.path = exchange.getRequestURI().getRawPath().substring(1);
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    call.query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
            call.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Page page = find(pages, call.path);
            if (page != null) {
                String html;
                synchronized (state) {
                    html = page.handle(call);
                }
                send(exchange, "text/html; charset=utf-8", html == null ? null : html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!OPEN_PATHS.contains(call.path)) {
                call.session = state.session(exchange.getRequestHeaders().getFirst("Bear"));
                if (call.session == null) {
                    exchange.sendResponseHeaders(403, -1);
                    return;
                }
            }
            Endpoint endpoint = find(routes, exchange.getRequestMethod() + " " + call.path);
            if (endpoint == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Envelope envelope;
            synchronized (state) {
                envelope = endpoint.handle(call);
            }
            send(exchange, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            if (exchange.getResponseCode() == -1) {
                exchange.sendResponseHeaders(500, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] out) throws IOException {
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- encrypted calls: body {BizContent, Digest}; RstData is the payload's JSON encrypted with iv = key

    /** the decrypted model JSON of an encrypted call, or null when it can't be read or the Digest doesn't match */
    private String openSealed(Call call) {
        try {
            JsonObject param = gson.fromJson(call.body, JsonObject.class);
            String json = Crypto.decrypt(param.get("BizContent").getAsString(), Crypto.KEY, Crypto.IV);
            return Crypto.digest(gson, json).equals(param.get("Digest").getAsString()) ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    private Map<String, String> fields(String json) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : gson.fromJson(json, JsonObject.class).entrySet()) {
            fields.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        return fields;
    }

    private Envelope sealed(Object payload) throws Exception {
        return Envelope.ok(Crypto.encrypt(gson.toJson(payload), Crypto.KEY, Crypto.KEY));
    }

    private Envelope orgList(Call call) throws Exception {
        String json = openSealed(call);
        if (json == null) {
            return Envelope.fail("签名错误");
        }
        State.Doctor doctor = state.findDoctor(fields(json).get("DocName"));
        return sealed(doctor == null ? new ArrayList<State.Org>() : doctor.Orgs);
    }

    private Envelope login(Call call) throws Exception {
        String json = openSealed(call);
        if (json == null) {
            return Envelope.fail("签名错误");
        }
        Map<String, String> data = fields(json);
        State.Doctor doctor = state.findDoctor(data.get("LoginName"));
        if (doctor == null || !doctor.Password.equals(data.get("Password"))) {
            return Envelope.fail("用户名或密码错误");
        }
        State.Org org = doctor.findOrg(data.get("OrgId"), data.get("OrgName"));
        if (org == null) {
            return Envelope.fail("机构不正确");
        }
        Map<String, String> rst = new HashMap<>();
        rst.put("Token", state.newSession(doctor, org));
        return sealed(rst);
    }

    // ---- plain calls

    private Envelope loadAccount(Call call) {
        for (State.UserGroupInfo group : call.session.doctor.Info.Groups) {
            group.SignedCount = 0;
            for (JsonObject sign : state.Signs) {
                group.SignedCount += State.str(sign, "GroupId").equals(group.Id) && State.str(sign, "State").equals("1") ? 1 : 0;
            }
        }
        JsonObject info = gson.toJsonTree(call.session.doctor.Info).getAsJsonObject();
        info.addProperty("OrgId", call.session.org.ORGANIZATION_CODE);
        info.addProperty("OrgName", call.session.org.HOS_NAME);
        return Envelope.ok(info);
    }

    private Envelope lastestVersion(Call call) {
        return Envelope.ok(state.Version);
    }
}
