/*
 * Stand-in for the app's backend (POST /talk-to-me/), which can't be had here; it answers every
 * operation the app sends (see the shared protocol notes) from in-memory state seeded by data.json.
 * Only the JDK HTTP server and Gson are used; it binds to 127.0.0.1 only.
 *
 * Seed logins (user name / password / Phone1 / BirthYear):
 *   123456 / 123456 / 07701234567 / 1990  ordinary member: news, messages, wallet (55,000), points,
 *                                           courses, activities, 2 recruited members, officials
 *   654321 / 654321 / 07809876543 / 1985  second member (transfer target; recruited by 123456)
 *   000000 / 000000 / 07700000000 / 1980  debug user (the app shows its server switch); full profile
 *                                           except the 4 identity documents
 *   111111 / 111111 / 07711111111 / 1995  bare profile: first and last name, gender, Phone1, BirthYear
 * Tracking codes: 300001..300003 (approved members above), 300004 (a registration under review).
 * Unused wallet pay codes: 1234567890123456 (25,000), 1111222233334444 (10,000),
 *   5555666677778888 (50,000); 9999000011112222 is already used.
 * Open polls: 12 (answers 5,6,7) and 13 (answers 8,9). Donation sub-types: 109421..109423.
 * Password recovery "sends" the SMS as one line on System.out:
 *   SMS to <Phone1>: recovery code <5-6 digits>
 *
 * Usage: java backend.BackendServer [port (default 8080, 0 = any)] [dataFile (default
 * stubs/server/data.json)]; prints the URL it listens on.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Operations answered without a logged-in member (Create takes an optional token). */
    private static final Set<String> PUBLIC = Set.of("AppEnd_Users/Login", "HWY_Members/TrackRegistration",
            "HWY_Members/RequestPasswordRecovery", "HWY_Members/RecoverPassword", "HWY_Members/Create",
            "HWY_BaseInformation/Read_Public");
    /** Operations whose reply model has a String Body. */
    private static final Set<String> STRING_BODY = Set.of("AppEnd_Users/ChangePasswordByContext",
            "HWY_Members/TrackRegistration", "HWY_Members/RequestPasswordRecovery", "HWY_Members/RecoverPassword",
            "HWY_Members/Update_MyProfile", "HWY_Members/Update_SovarOkhraByContext", "HWY_Messages/Create",
            "HWY_Messages/Create_ApplyOldActivities", "HWY_VoteVotes/Vote_ByContext");
    /** Profile fields the app edits; all of them filled (plus photo and 4 documents) = 100 %. */
    private static final List<String> EDITABLE = List.of("FirstName", "FatherName", "GrandFatherName", "LastName",
            "NationalCode", "BirthYear", "BirthMonth", "BirthDay", "Phone1", "Phone2", "Email", "FacebookId",
            "TweeterId", "AddrStateId", "AddrCityId", "AddrNahiehId", "AddrMahallehName", "AddrMahallehNumber",
            "AddrZoghaghNumber", "AddrDaarNumber", "AddrAghrabLocation", "EducationLevelId", "EducationBranch",
            "EducationSchool", "EducationEndYear", "JobTypeId", "JobPlace", "MoarrefUserName", "MoarrefRelationId");
    private static final Set<String> INT_FIELDS = Set.of("GenderId", "AddrStateId", "AddrCityId", "AddrNahiehId",
            "EducationLevelId", "JobTypeId", "MoarrefRelationId");
    private static final List<String> DOCS = List.of("NationalCard_Front_", "NationalCard_Behind_",
            "NakhebCard_Front_", "MaskanCard_Front_");
    /** Internal keys never sent to the app. */
    private static final Set<String> HIDDEN = Set.of("Password", "ReadContentIds", "Groups", "Roles",
            "Organizations", "MemberIds", "Open");
    private static final int DONATION = 10942, CHARGE = 10941, TRANSFER = 10944, OLD_ACTIVITIES = 111870;

    private final HttpServer http;
    private final JsonObject db;
    private final Map<Integer, JsonObject> info = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> recoveryCodes = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    /**
     * A refused request, answered with this Message and body (default: the operation's empty body).
     * level 0: entry Result stays true (the app reads the refusal from Body); 1: entry Result false;
     * 2: top-level Result false as well (the app shows the top-level Message or a generic error).
     */
    private static final class Fail extends RuntimeException {
        final int level;
        final JsonElement body;
        Fail(String msg, int level, JsonElement body) { super(msg, null, false, false); this.level = level; this.body = body; }
    }

    private static Fail fail(String msg) { return new Fail(msg, 1, null); }

    private static Fail top(String msg) { return new Fail(msg, 2, null); }

    /** One request object, whatever its shape (A-F). */
    private static final class Req {
        String op, token;
        JsonObject in, master, more, me;
    }

    private BackendServer(int port, String dataFile) throws IOException {
        db = JsonParser.parseString(Files.readString(Paths.get(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject r : rows("BaseInformation")) info.put(r.get("Id").getAsInt(), r);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static BackendServer start(int port, String dataFile) {
        try {
            return new BackendServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("http://127.0.0.1:" + s.port() + "/talk-to-me/");
    }

    // ---- HTTP and envelope

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.matches("/talk-to-me/?") || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", "Not found");
            } else {
                JsonElement root;
                try {
                    root = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (JsonParseException e) {
                    send(ex, 400, "text/plain", "Body is not JSON");
                    return;
                }
                String token = ex.getRequestHeaders().getFirst("token");
                String out;
                synchronized (this) {
                    out = GSON.toJson(answer(root, token == null ? "" : token.trim()));
                }
                send(ex, 200, "application/json; charset=UTF-8", out);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    /** Builds the reply envelope: Result, Message, Duration and one Responses entry per request. */
    private JsonObject answer(JsonElement root, String token) {
        long t0 = System.currentTimeMillis();
        JsonArray reqs = root.isJsonArray() ? root.getAsJsonArray()                               // shapes A-E
                : root.isJsonObject() && root.getAsJsonObject().get("Inputs") instanceof JsonArray // shape F
                ? root.getAsJsonObject().getAsJsonArray("Inputs") : new JsonArray();
        Integer meId = tokens.get(token);
        JsonObject me = meId == null ? null : byKey("Members", "Id", String.valueOf(meId));
        JsonArray responses = new JsonArray();
        boolean ok = true;
        String message = "";
        for (JsonElement el : reqs) {
            Req q = parse(el, token, me);
            JsonObject e = obj("Result", true, "Message", "", "Id", "", "id", "", "Duration", 0);
            try {
                e.add("Body", run(q));
            } catch (RuntimeException x) {
                Fail f = x instanceof Fail ? (Fail) x : top("Server error: " + x);
                e.addProperty("Result", f.level == 0);
                e.addProperty("Message", f.getMessage());
                e.add("Body", f.body != null ? f.body : emptyBody(q.op, f.getMessage()));
                if (f.level == 2 && ok) {
                    ok = false;
                    message = f.getMessage();
                }
            }
            responses.add(e);
        }
        return obj("Result", ok, "Message", message, "Duration", (int) (System.currentTimeMillis() - t0),
                "Responses", responses);
    }

    /** Finds Controller, Method, Inputs, Master and MoreParams in any of the six body shapes. */
    private static Req parse(JsonElement el, String token, JsonObject me) {
        JsonObject r = el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
        JsonObject env = r.get("Method") instanceof JsonObject ? r.getAsJsonObject("Method") : r;   // shape E
        JsonElement i = r.get("Inputs");
        if (i instanceof JsonArray) i = i.getAsJsonArray().size() > 0 ? i.getAsJsonArray().get(0) : null; // shape D
        Req q = new Req();
        q.in = i instanceof JsonObject ? i.getAsJsonObject() : new JsonObject();
        String method = env.get("Method") instanceof JsonPrimitive ? s(env, "Method") : s(q.in, "Method"); // B/C vs A
        q.op = s(env, "Controller") + "/" + method;
        q.master = q.in.has("Master") ? o(q.in, "Master") : o(r, "Master");                       // shape C
        q.more = q.in.has("MoreParams") ? o(q.in, "MoreParams") : o(r, "MoreParams");
        q.token = token;
        q.me = me;
        return q;
    }

    /** Body sent with a refusal, shaped like the model the app parses this operation's reply into. */
    private static JsonElement emptyBody(String op, String msg) {
        switch (op) {
            case "AppEnd_Users/Login": case "AppEnd_Users/Logout": return obj("Result", false);
            case "HWY_Members/Create": return obj("MemberId", 0, "TrackingCode", 0);
            case "HWY_Members/Read_MyHierarchyResponsibles": return obj("Count", 0, "Records", new JsonArray());
            case "HWY_Members_Rasids/ChargeAcount": case "HWY_Members_Rasids/TransferMoney":
            case "HWY_Members_Rasids/HelpToOrganization": return obj("Result", "0", "Message", msg);
            default: return STRING_BODY.contains(op) ? new JsonPrimitive("")
                    : obj("Count", 0, "Records", obj("Master", new JsonArray(), "OneToManies", new JsonObject()));
        }
    }

    // ---- dispatcher

    private JsonElement run(Req q) {
        if (q.me == null && (!PUBLIC.contains(q.op) || q.op.equals("HWY_Members/Create") && !q.token.isEmpty()))
            throw top(q.token.isEmpty() ? "Please log in first." : "Your session has expired, please log in again.");
        JsonObject me = q.me, m = q.master, in = q.in;
        switch (q.op) {
            case "AppEnd_Users/Login": return login(s(in, "UserName"), s(in, "Password"));
            case "AppEnd_Users/Logout":
                tokens.remove(q.token);
                return obj("Result", true);
            case "AppEnd_Users/ChangePasswordByContext": {
                String p = s(m, "Password");
                if (p.length() < 6) throw fail("The password must have at least 6 characters.");
                if (!p.equals(s(m, "Password_Re"))) throw fail("The passwords do not match.");
                me.addProperty("Password", p);
                return new JsonPrimitive("True");
            }
            case "HWY_Members/TrackRegistration": return track(s(in, "TrackingCode"));
            case "HWY_Members/RequestPasswordRecovery": return requestRecovery(in);
            case "HWY_Members/RecoverPassword": return recover(s(in, "RecoveryCode"));
            case "HWY_Members/Create": return register(m, me);
            case "HWY_Members/Read_MyProfile": return profile(me);
            case "HWY_Members/Read_MyProfile_JustStats":
                return obj("Count", 1, "Records", obj("Master", arr(stats(me))));
            case "HWY_Members/CalculateInbox":
                return obj("NewsAndNotifsCount", (int) contents(me).stream().filter(c -> isNew(me, c)).count(),
                        "VotesCount", openQuestions(me).size(), "Count", 0, "Records", obj("Master", new JsonArray()));
            case "HWY_Members/Update_MyProfile": return updateProfile(me, m);
            case "HWY_Members/Read_SovarOkhraByContext": {
                JsonObject docs = obj("Id", me.get("Id"));
                for (String p : DOCS)
                    for (String f : List.of("FileBody", "FileName", "FileSize", "FileMime"))
                        if (me.has(p + f)) docs.add(p + f, me.get(p + f));
                return obj("Count", 1, "Records", obj("Master", arr(docs),
                        "OneToManies", obj("Members_R_Assessments", new JsonArray())));
            }
            case "HWY_Members/Update_SovarOkhraByContext": {
                JsonObject changed = me.deepCopy();
                for (String p : DOCS) storeFile(changed, m, p);
                if (DOCS.stream().allMatch(p -> s(m, p + "FileBody").isEmpty())) throw fail("No document image was sent.");
                replace(me, changed);
                touch(me);
                return new JsonPrimitive("True");
            }
            case "HWY_Members/Read_MyHierarchyResponsibles": {
                String state = s(me, "AddrStateId");
                List<JsonObject> all = rows("Officials").stream()
                        .filter(r -> s(r, "AddrStateId").isEmpty() || s(r, "AddrStateId").equals(state))
                        .collect(Collectors.toList());
                JsonArray recs = new JsonArray();
                page(all, q.more).forEach(r -> recs.add(view(r, "AddrStateId")));
                return obj("Count", all.size(), "Records", recs);
            }
            case "HWY_Members/Read_KasbsByContext":
                return list(q, desc(rows("Members").stream().filter(r -> s(r, "MoarrefUserName").equals(s(me, "UserName"))
                        && r != me)), r -> pick(r, "Id", "UserName", "FirstName", "FatherName", "GrandFatherName",
                        "LastName", "AddrStateId", "MoarrefUserName", "MoarrefRelationId", "CreatedOn"));
            case "HWY_BaseInformation/Read_Public":
                return list(q, rows("BaseInformation").stream().filter(r -> matches(r, m)).collect(Collectors.toList()),
                        r -> pick(r, "Id", "Title", "ParentId"));
            case "HWY_Contents/Read_ByContext": return readContents(q);
            case "HWY_Contents_Files/Read": {
                JsonObject f = byKey("Contents_Files", "Id", s(m, "Id"));
                boolean visible = f != null && contents(me).stream().anyMatch(c -> s(c, "Id").equals(s(f, "ContentId")));
                return list(q, visible ? List.of(f) : List.of(), this::view);
            }
            case "HWY_Messages/Read_ByContext": {
                JsonObject body = list(q, desc(mine("Messages", me).filter(r -> matches(r, m))), r -> {
                    JsonObject v = view(r);
                    v.addProperty("FilesCount", files("Messages_Files", "MessageId", s(r, "Id")).size());
                    return v;
                });
                attachFiles(body, "Messages_R_Files", "Messages_Files", "MessageId");
                return body;
            }
            case "HWY_Messages_Files/Read": {
                JsonObject f = byKey("Messages_Files", "Id", s(m, "Id"));
                boolean mineFile = f != null && mine("Messages", me).anyMatch(r -> s(r, "Id").equals(s(f, "MessageId")));
                return list(q, mineFile ? List.of(f) : List.of(), this::view);
            }
            case "HWY_Messages/Create": return createMessage(q, num(s(m, "TypeId"), 0), false);
            case "HWY_Messages/Create_ApplyOldActivities": return createMessage(q, OLD_ACTIVITIES, true);
            case "HWY_VoteQuestions/Read_ByContext": return list(q, openQuestions(me), this::view);
            case "HWY_VoteVotes/Vote_ByContext": return vote(me, m);
            case "HWY_Members_Rasids/Read_ByContext":
                return list(q, desc(mine("Rasids", me).filter(r -> matches(r, m))), this::view);
            case "HWY_Members_Rasids/ChargeAcount": return charge(me, s(in, "PayCode"));
            case "HWY_Members_Rasids/TransferMoney": return transfer(me, s(in, "ReciverUserName"), s(in, "Amount"));
            case "HWY_Members_Rasids/HelpToOrganization": return donate(me, s(in, "RasidSubTypeId"), s(in, "Amount"));
            case "HWY_Members_Dorat/Read_ByContext": return list(q, desc(mine("Dorat", me)), this::view);
            case "HWY_Members_Nashatat/Read_ByContext": return list(q, desc(mine("Nashatat", me)), this::view);
            case "HWY_Members_Points/Read_ByContext": return list(q, desc(mine("Points", me)), this::view);
            default: throw top("Unknown operation " + q.op);
        }
    }

    // ---- accounts

    private JsonElement login(String user, String password) {
        JsonObject m = user.isEmpty() ? null : byKey("Members", "UserName", user);
        if (m == null || !m.has("Password") || !s(m, "Password").equals(password))
            throw top("Wrong user name or password.");
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), m.get("Id").getAsInt());
        return obj("Result", true, "token", t.toString());
    }

    private JsonElement track(String code) {
        JsonObject m = code.isEmpty() ? null : byKey("Members", "TrackingCode", code);
        if (m == null) {
            String msg = "No registration was found with tracking code " + code + ".";
            throw new Fail(msg, 1, new JsonPrimitive(msg));
        }
        return new JsonPrimitive(m.has("UserName") && m.has("Password")
                ? "Your membership is approved. Your user name is " + s(m, "UserName") + "."
                : "Your registration of " + s(m, "CreatedOn").replace('T', ' ') + " is: " + s(m, "MembershipStatus") + ".");
    }

    private JsonElement requestRecovery(JsonObject in) {
        JsonObject m = byKey("Members", "UserName", s(in, "UserName"));
        if (m == null || s(in, "UserName").isEmpty() || !s(m, "Phone1").equals(s(in, "Phone1"))
                || !s(m, "BirthYear").equals(s(in, "BirthYear")))
            throw new Fail("The data does not match any member.", 1, new JsonPrimitive("0"));
        recoveryCodes.values().remove(m.get("Id").getAsInt());
        String code;
        do code = String.valueOf(10000 + rnd.nextInt(990000)); while (recoveryCodes.containsKey(code));
        recoveryCodes.put(code, m.get("Id").getAsInt());
        System.out.println("SMS to " + s(m, "Phone1") + ": recovery code " + code);
        System.out.flush();
        return new JsonPrimitive("2");
    }

    private JsonElement recover(String code) {
        Integer id = recoveryCodes.remove(code);
        if (id == null) throw new Fail("Wrong recovery code.", 1, new JsonPrimitive(""));
        String password = String.valueOf(10000000 + rnd.nextInt(90000000));
        byKey("Members", "Id", String.valueOf(id)).addProperty("Password", password);
        return new JsonPrimitive(password);
    }

    /** Registration: a new member under review, referred by MoarrefId or by the caller (if any). */
    private JsonElement register(JsonObject m, JsonObject me) {
        for (String k : List.of("FirstName", "LastName", "BirthYear", "Phone1"))
            if (s(m, k).isEmpty()) throw fail("Missing " + k + ".");
        if (!s(m, "Phone1").matches("07\\d{9}")) throw fail("Phone1 must be 11 digits starting with 07.");
        String referrer = s(m, "MoarrefId");
        if (!referrer.isEmpty() && byKey("Members", "UserName", referrer) == null)
            throw fail("No member has the referrer user name " + referrer + ".");
        if (referrer.isEmpty() && me != null) referrer = s(me, "UserName");
        JsonObject n = new JsonObject();
        int id = nextId("Members");
        n.addProperty("Id", id);
        int code = 300000 + id;
        while (byKey("Members", "TrackingCode", String.valueOf(code)) != null) code++;
        n.addProperty("TrackingCode", code);
        applyFields(n, m, EDITABLE);
        applyFields(n, m, List.of("GenderId", "FamilyCode", "Note", "Organization"));
        if (referrer.isEmpty()) n.remove("MoarrefUserName");
        else n.addProperty("MoarrefUserName", referrer);
        storeFile(n, m, "Picture_");
        for (String p : DOCS) storeFile(n, m, p);
        n.addProperty("MembershipStatus", "Under review");
        n.addProperty("CreatedBy", me != null ? s(me, "UserName") : "self");
        n.addProperty("CreatedOn", now());
        table("Members").add(n);
        return obj("MemberId", id, "TrackingCode", code);
    }

    // ---- profile

    private JsonElement profile(JsonObject me) {
        JsonObject v = view(me, "NationalCard_", "NakhebCard_", "MaskanCard_", "TrackingCode");
        stats(me).entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
        if (!v.has("IsAppliedOldActivities")) v.addProperty("IsAppliedOldActivities", false);
        JsonArray orgs = new JsonArray();
        for (JsonElement id : arrOf(me, "Organizations")) {
            JsonObject org = byKey("Organizations", "Id", id.getAsString());
            if (org != null) orgs.add(view(org));
        }
        return obj("Count", 1, "Records", obj("Master", arr(v), "OneToManies", obj("Organizations", orgs,
                "Members_R_Groups", idList(me, "Groups"), "Roles", idList(me, "Roles"),
                "MembershipLimits", new JsonArray(), "Members_R_GenderLimits", new JsonArray())));
    }

    private JsonObject stats(JsonObject me) {
        List<JsonObject> wallet = mine("Rasids", me).collect(Collectors.toList());
        int balance = wallet.stream().mapToInt(r -> num(s(r, "InAmount"), 0) - num(s(r, "OutAmount"), 0)).sum();
        int donated = wallet.stream().filter(r -> num(s(r, "RasidTypeId"), 0) == DONATION)
                .mapToInt(r -> num(s(r, "OutAmount"), 0)).sum();
        String since = s(me, "MembershipOn").isEmpty() ? s(me, "CreatedOn") : s(me, "MembershipOn");
        long days = 0;
        try {
            days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(since.substring(0, 10)), LocalDate.now()));
        } catch (RuntimeException ignored) { }
        int filled = (int) EDITABLE.stream().filter(k -> !s(me, k).isEmpty() && !s(me, k).equals("0")).count()
                + (s(me, "Picture_FileBody").isEmpty() ? 0 : 1)
                + (int) DOCS.stream().filter(p -> !s(me, p + "FileBody").isEmpty()).count();
        return obj("Stat_Points", mine("Points", me).mapToInt(r -> num(s(r, "Points"), 0)).sum(),
                "Stat_Rasid", balance, "Stat_Days", (int) days,
                "Stat_FieldsCompleted", filled * 100 / (EDITABLE.size() + 1 + DOCS.size()),
                "Stat_HelpToOrganization", donated, "Stat_DoratCount", (int) mine("Dorat", me).count(),
                "Stat_NashatatCount", (int) mine("Nashatat", me).count(),
                "Stat_KasbCount", (int) rows("Members").stream()
                        .filter(r -> r != me && s(r, "MoarrefUserName").equals(s(me, "UserName"))).count());
    }

    private JsonElement updateProfile(JsonObject me, JsonObject m) {
        String ref = s(m, "MoarrefUserName");
        if (!ref.isEmpty() && (ref.equals(s(me, "UserName")) || byKey("Members", "UserName", ref) == null))
            throw fail("No other member has the user name " + ref + ".");
        for (String k : List.of("Phone1", "Phone2"))
            if (!s(m, k).isEmpty() && !s(m, k).matches("07\\d{9}")) throw fail(k + " must be 11 digits starting with 07.");
        JsonObject changed = me.deepCopy();       // all or nothing
        applyFields(changed, m, EDITABLE);
        storeFile(changed, m, "Picture_");
        replace(me, changed);
        touch(me);
        return new JsonPrimitive("True");
    }

    /** Copies the given keys; "" means unset, ids become numbers (the app's models hold them as int). */
    private static void applyFields(JsonObject to, JsonObject from, List<String> keys) {
        for (String k : keys) {
            if (!from.has(k)) continue;
            String v = s(from, k);
            if (INT_FIELDS.contains(k) && num(v, 0) <= 0) {
                if (!v.isEmpty() && !v.equals("0")) throw fail(k + " must be a number.");
                to.remove(k);
            } else if (v.isEmpty()) to.remove(k);
            else if (INT_FIELDS.contains(k)) to.addProperty(k, num(v, 0));
            else to.addProperty(k, v);
        }
    }

    /** Copies the Base64 file <p>FileBody/Name/Size/Mime (line breaks dropped) if a body was sent. */
    private static void storeFile(JsonObject to, JsonObject from, String p) {
        String body = s(from, p + "FileBody").replaceAll("\\s", ""), name = s(from, p + "FileName");
        if (body.isEmpty()) return;
        int size;
        try {
            size = Base64.getDecoder().decode(body).length;
        } catch (IllegalArgumentException e) {
            throw fail("The file " + name + " is not valid Base64.");
        }
        to.addProperty(p + "FileBody", body);
        to.addProperty(p + "FileName", name.isEmpty() ? "file" : name);
        to.addProperty(p + "FileSize", s(from, p + "FileSize").matches("\\d{1,9}") ? s(from, p + "FileSize") : String.valueOf(size));
        to.addProperty(p + "FileMime", s(from, p + "FileMime"));
    }

    // ---- contents, messages, votes

    /** News and notifications the member may see: general ones and those addressed to them. */
    private List<JsonObject> contents(JsonObject me) {
        return desc(rows("Contents").stream().filter(c -> !c.has("MemberIds")
                || arrOf(c, "MemberIds").contains(me.get("Id"))));
    }

    private boolean isNew(JsonObject me, JsonObject c) { return !arrOf(me, "ReadContentIds").contains(c.get("Id")); }

    private JsonElement readContents(Req q) {
        JsonObject me = q.me;
        List<JsonObject> all = contents(me).stream().filter(c -> matches(c, q.master)).collect(Collectors.toList());
        JsonObject body = list(q, all, c -> {
            JsonObject v = view(c);
            v.addProperty("IsNew", isNew(me, c) ? 1 : 0);
            v.addProperty("FilesCount", files("Contents_Files", "ContentId", s(c, "Id")).size());
            return v;
        });
        attachFiles(body, "Contents_R_Files", "Contents_Files", "ContentId");
        if (!s(q.master, "Id").isEmpty()) {        // opening one item marks it read
            if (!me.has("ReadContentIds")) me.add("ReadContentIds", new JsonArray());
            for (JsonObject c : all) if (isNew(me, c)) me.getAsJsonArray("ReadContentIds").add(c.get("Id"));
        }
        return body;
    }

    /** Adds OneToManies.<name>: metadata (no FileBody) of the files of the listed rows. */
    private void attachFiles(JsonObject body, String name, String table, String parentKey) {
        JsonArray meta = new JsonArray();
        for (JsonElement r : body.getAsJsonObject("Records").getAsJsonArray("Master"))
            files(table, parentKey, s(r.getAsJsonObject(), "Id")).forEach(f -> meta.add(view(f, "FileBody")));
        body.getAsJsonObject("Records").add("OneToManies", obj(name, meta));
    }

    private List<JsonObject> files(String table, String parentKey, String parentId) {
        return rows(table).stream().filter(f -> s(f, parentKey).equals(parentId)).collect(Collectors.toList());
    }

    private JsonElement createMessage(Req q, int typeId, boolean oldActivities) {
        JsonObject me = q.me;
        String note = s(q.master, "Note");
        if (note.isEmpty()) throw fail("The text is empty.");
        JsonArray sent = o(q.in, "OneToManies").get("Messages_R_Files") instanceof JsonArray
                ? o(q.in, "OneToManies").getAsJsonArray("Messages_R_Files") : new JsonArray();
        if (sent.size() > 6) throw fail("At most 6 files can be attached.");
        if (oldActivities) {
            if (Boolean.TRUE.equals(bool(me, "IsAppliedOldActivities"))) throw fail("You have already applied.");
            if (stats(me).get("Stat_FieldsCompleted").getAsInt() < 100) throw fail("Complete your profile first.");
            if (sent.size() == 0) throw fail("Attach the filled form.");
        }
        int id = nextId("Messages");
        List<JsonObject> stored = new ArrayList<>();
        int fileId = nextId("Messages_Files");
        for (JsonElement f : sent) {
            JsonObject row = obj("Id", fileId++, "MessageId", id);
            storeFile(row, f.isJsonObject() ? f.getAsJsonObject() : new JsonObject(), "");
            if (!row.has("FileBody")) throw fail("An attached file is empty.");
            row.addProperty("FileSize", num(s(row, "FileSize"), 0));
            row.addProperty("CreatedBy", s(me, "UserName"));
            row.addProperty("CreatedOn", now());
            stored.add(row);
        }
        stored.forEach(table("Messages_Files")::add);
        JsonObject msg = obj("Id", id, "MemberId", me.get("Id"), "Note", note, "CanUpdateByCreator", true,
                "CanUpdateByFirstEmploee", true, "CreatedBy", s(me, "UserName"), "CreatedOn", now());
        if (typeId > 0) msg.addProperty("TypeId", typeId);
        if (num(s(q.master, "SubTypeId"), 0) > 0 && !oldActivities) msg.addProperty("SubTypeId", num(s(q.master, "SubTypeId"), 0));
        table("Messages").add(msg);
        if (oldActivities) me.addProperty("IsAppliedOldActivities", true);
        return new JsonPrimitive("M" + id);
    }

    /** Open polls the member has not answered yet. */
    private List<JsonObject> openQuestions(JsonObject me) {
        return rows("VoteQuestions").stream().filter(v -> Boolean.TRUE.equals(bool(v, "Open"))
                && rows("Votes").stream().noneMatch(x -> s(x, "QuestionId").equals(s(v, "Id"))
                        && s(x, "MemberId").equals(s(me, "Id"))))
                .sorted(Comparator.comparingInt(v -> num(s(v, "Id"), 0))).collect(Collectors.toList());
    }

    private JsonElement vote(JsonObject me, JsonObject m) {
        JsonObject question = byKey("VoteQuestions", "Id", s(m, "QuestionId"));
        if (question == null || !Boolean.TRUE.equals(bool(question, "Open"))) throw fail("This poll is closed.");
        if (!openQuestions(me).contains(question)) throw fail("You have already voted in this poll.");
        boolean valid = false;
        for (JsonElement a : arrOf(question, "Answers")) valid |= s(a.getAsJsonObject(), "Id").equals(s(m, "AnswerId"));
        if (!valid) throw fail("Choose one of the poll's answers.");
        table("Votes").add(obj("QuestionId", question.get("Id"), "AnswerId", num(s(m, "AnswerId"), 0),
                "MemberId", me.get("Id"), "CreatedOn", now()));
        return new JsonPrimitive("True");
    }

    // ---- wallet

    private JsonElement charge(JsonObject me, String code) {
        JsonObject card = code.length() == 16 ? byKey("PayCodes", "Code", code) : null;
        if (card == null) throw walletFail("This card code is not valid.");
        if (Boolean.TRUE.equals(bool(card, "Used"))) throw walletFail("This card code has already been used.");
        card.addProperty("Used", true);
        int amount = num(s(card, "Amount"), 0);
        addRasid(me, CHARGE, null, amount, 0, "Charged with a card", "Card ****" + code.substring(12));
        return walletOk("Your wallet was charged with " + fmt(amount) + ".");
    }

    private JsonElement transfer(JsonObject me, String user, String amountText) {
        JsonObject to = user.isEmpty() ? null : byKey("Members", "UserName", user);
        if (to == null || to == me) throw walletFail("No other member has the user name " + user + ".");
        int amount = amount(me, amountText);
        addRasid(me, TRANSFER, null, 0, amount, "Transfer", "To " + user);
        addRasid(to, TRANSFER, null, amount, 0, "Transfer", "From " + s(me, "UserName"));
        return walletOk(fmt(amount) + " was transferred to " + user + ".");
    }

    private JsonElement donate(JsonObject me, String subType, String amountText) {
        JsonObject type = info.get(num(subType, 0));
        if (type == null || num(s(type, "ParentId"), 0) != DONATION) throw walletFail("Choose what to donate to.");
        int amount = amount(me, amountText);
        addRasid(me, DONATION, subType, 0, amount, "Donation", s(type, "Title"));
        return walletOk("Thank you, you donated " + fmt(amount) + " to " + s(type, "Title") + ".");
    }

    private int amount(JsonObject me, String text) {
        int a = text.matches("\\d{1,9}") ? Integer.parseInt(text) : 0;
        if (a <= 0) throw walletFail("The amount must be a whole number above zero.");
        if (a > stats(me).get("Stat_Rasid").getAsInt()) throw walletFail("Your balance is too low.");
        return a;
    }

    private void addRasid(JsonObject m, int type, String subType, int in, int out, String note, String details) {
        JsonObject r = obj("Id", nextId("Rasids"), "MemberId", m.get("Id"), "RasidTypeId", type, "InAmount", in,
                "OutAmount", out, "Note", note, "MoreDetails", details, "CreatedOn", now());
        if (subType != null) r.addProperty("RasidSubTypeId", subType);
        table("Rasids").add(r);
    }

    private static JsonElement walletOk(String msg) { return obj("Result", "1", "Message", msg); }

    /** A refused wallet action: the app shows Body.Message on its failure screen. */
    private static Fail walletFail(String msg) { return new Fail(msg, 0, obj("Result", "0", "Message", msg)); }

    private static String fmt(int n) { return String.format("%,d", n); }

    // ---- lists and rows

    /** Body {Count, Records:{Master:[page], OneToManies:{}}}; Count is the total before paging. */
    private JsonObject list(Req q, List<JsonObject> all, Function<JsonObject, JsonObject> view) {
        JsonArray master = new JsonArray();
        page(all, q.more).forEach(r -> master.add(view.apply(r)));
        return obj("Count", all.size(), "Records", obj("Master", master, "OneToManies", new JsonObject()));
    }

    /** PageSize / PageIndex arrive as strings, PageIndex 1-based; no PageSize = everything. */
    private static List<JsonObject> page(List<JsonObject> all, JsonObject more) {
        int size = num(s(more, "PageSize"), 0), index = Math.max(1, num(s(more, "PageIndex"), 1));
        if (size <= 0) return all;
        long from = (long) (index - 1) * size;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    /** Master filter: {"Id": x} and/or {"AND": {field: value}}. */
    private static boolean matches(JsonObject row, JsonObject master) {
        if (master.has("Id") && !s(row, "Id").equals(s(master, "Id"))) return false;
        for (Map.Entry<String, JsonElement> e : o(master, "AND").entrySet())
            if (!s(row, e.getKey()).equals(str(e.getValue()))) return false;
        return true;
    }

    /** A copy without internal keys (and keys starting with drop), with <x>Id_Title / _Note looked up. */
    private JsonObject view(JsonObject row, String... drop) {
        JsonObject v = new JsonObject();
        outer:
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (HIDDEN.contains(e.getKey())) continue;
            for (String d : drop) if (e.getKey().startsWith(d)) continue outer;
            v.add(e.getKey(), e.getValue());
        }
        for (String k : new ArrayList<>(v.keySet())) {
            JsonObject bi = k.length() > 2 && k.endsWith("Id") ? info.get(num(s(v, k), 0)) : null;
            if (bi == null) continue;
            if (!v.has(k + "_Title")) v.addProperty(k + "_Title", s(bi, "Title"));
            if (bi.has("Note") && !v.has(k + "_Note")) v.addProperty(k + "_Note", s(bi, "Note"));
        }
        return v;
    }

    private JsonObject pick(JsonObject row, String... keys) {
        JsonObject v = new JsonObject();
        for (String k : keys) if (row.has(k)) v.add(k, row.get(k));
        return view(v);
    }

    private JsonArray table(String name) {
        if (!(db.get(name) instanceof JsonArray)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    private Stream<JsonObject> mine(String name, JsonObject me) {
        return rows(name).stream().filter(r -> s(r, "MemberId").equals(s(me, "Id")));
    }

    private static List<JsonObject> desc(Stream<JsonObject> rows) {
        return rows.sorted(Comparator.comparingInt((JsonObject r) -> num(s(r, "Id"), 0)).reversed()).collect(Collectors.toList());
    }

    private JsonObject byKey(String name, String key, String value) {
        return rows(name).stream().filter(r -> r.has(key) && s(r, key).equals(value)).findFirst().orElse(null);
    }

    private int nextId(String name) { return rows(name).stream().mapToInt(r -> num(s(r, "Id"), 0)).max().orElse(0) + 1; }

    private static void touch(JsonObject m) {
        m.addProperty("UpdatedBy", s(m, "UserName"));
        m.addProperty("UpdatedOn", now());
    }

    private static void replace(JsonObject target, JsonObject with) {
        target.keySet().retainAll(with.keySet());
        with.entrySet().forEach(e -> target.add(e.getKey(), e.getValue()));
    }

    private static JsonArray idList(JsonObject m, String key) {
        JsonArray a = new JsonArray();
        for (JsonElement id : arrOf(m, key)) a.add(obj("Id", id.getAsString()));
        return a;
    }

    // ---- JSON helpers

    /** String value of a key ("" when absent/null); numbers and booleans as text. */
    private static String s(JsonObject o, String k) { return o == null ? "" : str(o.get(k)); }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static JsonObject o(JsonObject p, String k) {
        return p != null && p.get(k) instanceof JsonObject ? p.getAsJsonObject(k) : new JsonObject();
    }

    private static JsonArray arrOf(JsonObject p, String k) {
        return p.get(k) instanceof JsonArray ? p.getAsJsonArray(k) : new JsonArray();
    }

    private static Boolean bool(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? null : Boolean.valueOf(v);
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement i : items) a.add(i);
        return a;
    }

    /** JsonObject from key/value pairs (String, Number, Boolean or JsonElement values). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static String now() { return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME); }
}
