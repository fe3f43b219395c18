/*
 * Stands in for the app's REST server: the in-memory data (seeded from seed.json) and every
 * endpoint the app calls, with the JSON shapes its parsers read. Nothing is canned: answers are
 * built from the stored state, and writes change it. Timestamps are epoch seconds.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import server.StubServer.Fail;
import server.StubServer.Part;
import server.StubServer.Raw;
import server.StubServer.Req;

import static server.StubServer.GUEST;
import static server.StubServer.PUBLIC;
import static server.StubServer.STAFF;
import static server.StubServer.USER;
import static server.StubServer.obj;
import static server.StubServer.parseJson;

final class Api {
    private static final long DAY = 86400;
    private final StubServer srv;
    private final JsonObject db;
    /** access token → user id (0 for a guest token) */
    final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Part> files = new HashMap<>();
    private long shift;   // seconds added to the clock while the seed script runs
    private int seq = 1000;

    Api(StubServer srv, JsonObject seed) {
        this.srv = srv;
        this.db = seed;
        relativeDates(db, System.currentTimeMillis() / 1000);
        for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("files").entrySet())
            files.put(f.getKey(), new Part("file", f.getKey(), mime(f.getKey(), null), Base64.getDecoder().decode(f.getValue().getAsString())));
        routes();
        script();
    }

    // ================================================================ routes

    private void routes() {
        StubServer s = srv;
        s.on("POST", "/oauth2/token", PUBLIC, this::token);
        s.on("GET", "/apps/android", PUBLIC, q -> db.get("app"));
        // sets the version answer (a test's way to publish a release); requirements left out stays out
        s.on("PUT", "/apps/android", PUBLIC, q -> {
            db.add("app", obj("version", q.need("version"), "requirements", q.s("requirements") == null ? null : Boolean.valueOf(q.s("requirements"))));
            return db.get("app");
        });
        s.on("GET", "/files/{name}", PUBLIC, q -> {
            Part p = files.get(q.g(1));
            if (p == null) throw new Fail(404, "No such file.");
            return new Raw(p.type, p.data);
        });
        s.on("GET", "/pages/*", PUBLIC, this::page);
        s.on("GET", "/news", GUEST, q -> {
            List<JsonObject> n = list("news");
            int from = Math.min(n.size(), Math.max(0, q.i("offset", 0)));
            return items(n.subList(from, Math.min(n.size(), from + Math.max(0, q.i("limit", n.size())))), x -> x);
        });
        s.on("GET", "/recruits", GUEST, q -> items(list("recruits"), x -> x));
        s.on("POST", "/feedbacks/guest", GUEST, q -> feedbackUpload(q, "guest"));
        s.on("PUT", "/users/me/firebase", GUEST, this::firebase);
        s.on("DELETE", "/users/me/firebase", GUEST, this::firebase);
        s.on("GET", "/users/me/firebase", USER, q -> items(filter(list("devices"), d -> i(d, "user_id") == id(q.user)), d -> d));

        // profile, places
        s.on("GET", "/users/me", USER, q -> userView(q.user));
        s.on("PUT", "/users/me", USER, this::updateProfile);
        s.on("PUT", "/users/me/change-password", USER, this::changePassword);
        s.on("POST", "/users/me/change-avatar", USER, this::changeAvatar);
        s.on("GET", "/countries", USER, q -> items(list("countries"),
                c -> obj("name", s(c, "name"), "iso_a2", s(c, "iso_a2"), "code", s(c, "iso_a2"), "alt_name", s(c, "alt_name"))));
        s.on("GET", "/countries/{cc}/states", USER, q -> items(objs(arr(country(q.g(1), true), "states")),
                c -> obj("name", s(c, "name"), "iso", s(c, "iso"), "code", s(c, "iso"), "alt_name", s(c, "alt_name"))));
        s.on("GET", "/countries/{cc}/states/{sc}/cities", USER, q -> items(objs(arr(state(country(q.g(1), true), q.g(2), true), "cities")),
                c -> obj("name", s(c, "name"), "code", s(c, "code"), "alt_name", s(c, "alt_name"))));

        // alerts
        s.on("GET", "/users/me/alerts", USER, q -> {
            List<JsonObject> mine = sorted(filter(list("alerts"), a -> i(a, "user_id") == id(q.user)));
            JsonObject r = items(mine, this::alertView);
            r.addProperty("count", unread(q.user));
            r.addProperty("total", mine.size());
            return r;
        });
        s.on("POST", "/users/me/alerts", USER, q -> obj("count_unread", unread(q.user), "message", unread(q.user) + " unread notifications."));
        s.on("PUT", "/users/me/alerts/{alert_id}", USER, q -> {
            JsonObject a = get("alerts", q.id());
            if (i(a, "user_id") != id(q.user)) throw new Fail(404, "No such notification.");
            a.addProperty("is_read", true);
            return obj("message", "Marked as read.", "count_unread", unread(q.user));
        });

        // catalogue, comments, booking a service
        s.on("GET", "/categories/by-service", USER, q -> categories(false));
        s.on("GET", "/categories/by-service-renvaro", STAFF, q -> categories(true));
        s.on("GET", "/categories/by-rejection", USER, q -> items(list("rejections"), x -> x));
        s.on("GET", "/services", USER, q -> items(list("services"), this::serviceBrief));
        s.on("GET", "/services/{id}", USER, q -> serviceView(get("services", q.id())));
        s.on("GET", "/services/{id}/comments", USER, q -> comments(get("services", q.id())));
        s.on("POST", "/services/{id}/comments", USER, q -> addComment(q, get("services", q.id())));
        s.on("POST", "/services/bookings", USER, q -> book(q, q.user, q.need("ids")));
        s.on("POST", "/services/{ids}/bookings", STAFF, q -> {
            if (q.s("user_id") == null) return book(q, q.user, q.g(1)); // the staff member's own cart
            JsonObject u = get("users", num(q.need("user_id")));
            if (q.i("company_id", 0) != i(u, "company_id")) throw new Fail(400, "The customer does not belong to that company.");
            return book(q, u, q.g(1));
        });
        s.on("POST", "/services/{ids}/bookings/by-renvaro", STAFF, q -> book(q, q.user, q.g(1)));

        // bookings: the customer's side
        s.on("GET", "/users/me/bookings", USER, q -> items(sorted(filter(list("bookings"), b -> mine(q.user, b))), b -> bookingView(b, q.user)));
        s.on("GET", "/users/me/bookings/{id}", USER, q -> bookingView(visible(q, "bookings"), q.user));
        s.on("GET", "/users/bookings/{id}", USER, q -> bookingView(visible(q, "bookings"), q.user));
        s.on("GET", "/users/bookings/{id}/sales-kit", USER, q -> items(objs(arr(visible(q, "bookings"), "sales_kit")), this::kitView));
        s.on("POST", "/users/bookings/{id}/approved", USER, q -> customer(q, "approved"));
        s.on("POST", "/users/bookings/{id}/cancelation", USER, q -> customer(q, "cancelation"));
        s.on("POST", "/users/bookings/{id}/rating", USER, q -> customer(q, "rating"));
        s.on("GET", "/bookings/{id}/comments", USER, q -> comments(visible(q, "bookings")));
        s.on("POST", "/bookings/{id}/comments", USER, q -> addComment(q, visible(q, "bookings")));
        s.on("GET", "/users/me/dashboard", USER, this::dashboard);

        // bookings: the staff side
        s.on("GET", "/users/bookings", STAFF, q -> paged(q, sorted(filter(list("bookings"), b -> sees(q.user, b))), b -> bookingView(b, q.user)));
        s.on("GET", "/users/me/bookings/by-dashboard", USER, q -> {
            JsonObject r = obj("bookings", paged(q, sorted(filter(list("bookings"), b -> sees(q.user, b))), b -> bookingView(b, q.user)));
            JsonObject sv = openSurvey(q.user);
            if (sv != null && q.i("page", 1) <= 1) r.add("survey", surveyBrief(sv));
            return r;
        });
        s.on("GET", "/users/bookings/{id}/services", STAFF, q -> items(objs(arr(visible(q, "bookings"), "services")), it -> {
            JsonObject sv = find("services", i(it, "service_id"));
            return obj("id", i(sv, "id"), "name", s(sv, "name"), "code", s(sv, "code"), "depts", deptView(find("depts", i(sv, "dept_id"))));
        }));
        s.on("GET", "/users/bookings/{id}/quotation", STAFF, q -> quotationForm(visible(q, "bookings")));
        flow("POST", "/users/bookings/{id}/quotation", "quotation");
        flow("POST", "/users/bookings/{id}/sales-kit", "sales_kit");
        flow("POST", "/users/bookings/{id}/assign-service", "assign_dept");
        flow("POST", "/users/bookings/{id}/assign-staff", "assign_staff");
        flow("PUT", "/users/bookings/{id}/check-processed", "check_processed");
        flow("POST", "/users/bookings/{id}/check-processed", "check_processed");
        flow("POST", "/users/bookings/{id}/transfer-department", "transfer_dept");
        flow("PUT", "/users/bookings/{id}/return", "return");
        flow("POST", "/users/bookings/{id}/return", "return");
        flow("POST", "/users/bookings/{id}/headofcs-approved", "approved");
        flow("POST", "/users/bookings/{id}/rating-department", "rating");
        flow("POST", "/users/bookings/{id}/payment", "payment");
        flow("DELETE", "/users/bookings/{id}", "cancel");

        // feedbacks
        s.on("POST", "/feedbacks/memberships", USER, q -> feedbackUpload(q, "member"));
        s.on("POST", "/feedbacks/staff", STAFF, q -> feedbackUpload(q, "staff"));
        s.on("GET", "/feedbacks", USER, this::feedbackList);
        s.on("GET", "/feedbacks/{id}", USER, q -> feedbackView(visible(q, "feedbacks"), q.user));
        s.on("GET", "/users/me/feedbacks", USER, q -> items(sorted(filter(list("feedbacks"), f -> mine(q.user, f))), f -> feedbackView(f, q.user)));
        s.on("GET", "/users/me/feedbacks/{id}", USER, q -> feedbackView(visible(q, "feedbacks"), q.user));
        s.on("GET", "/users/me/feedbacks/by-dashboard", USER,
                q -> obj("feedbacks", paged(q, sorted(filter(list("feedbacks"), f -> sees(q.user, f))), f -> feedbackView(f, q.user))));
        s.on("POST", "/feedbacks/{id}/rating", USER, q -> {
            JsonObject f = visible(q, "feedbacks");
            if (i(f, "user_id") != id(q.user)) throw new Fail(403, "Only the sender can rate a feedback.");
            if (!"done".equals(s(f, "stage"))) throw new Fail(400, "This feedback is not finished yet.");
            f.add("ranking", ranking(q.user, q.i("point", -1), q.s("content"), 0, 5));
            return obj("message", "Thank you for your rating.");
        });
        flow("POST", "/feedbacks/{id}/assign-department", "assign_dept");
        flow("POST", "/feedbacks/{id}/assign-staff", "assign_staff");
        flow("POST", "/feedbacks/{id}/transfer-department", "transfer_dept");
        flow("PUT", "/feedbacks/{id}/check-processed", "check_processed");
        flow("POST", "/feedbacks/{id}/check-processed", "check_processed");
        flow("PUT", "/feedbacks/{id}/confirmation", "confirmation");
        flow("POST", "/feedbacks/{id}/confirmation", "confirmation");
        flow("PUT", "/feedbacks/{id}/return", "return");
        flow("POST", "/feedbacks/{id}/return", "return");
        flow("POST", "/feedbacks/{id}/headofcs-approved", "approved");
        flow("POST", "/feedbacks/{id}/rating-department", "rating");
        flow("DELETE", "/feedbacks/{id}", "cancel");

        // surveys
        s.on("GET", "/surveys/{id}", USER, q -> surveyView(get("surveys", q.id())));
        s.on("POST", "/surveys/{id}", USER, this::answerSurvey);
        s.on("POST", "/surveys/{id}/skip", USER, q -> {
            JsonObject sv = get("surveys", q.id());
            arr(sv, "skipped").add(id(q.user));
            return obj("message", "The survey \"" + s(sv, "title") + "\" was skipped.");
        });

        // people, companies, statistics, business matching
        s.on("GET", "/users/{id}", STAFF, q -> userView(get("users", q.id())));
        s.on("GET", "/departments", STAFF, q -> items(list("depts"), d -> obj("id", i(d, "id"), "name", s(d, "name"))));
        s.on("GET", "/departments/{id}/users", STAFF, q -> {
            get("depts", q.id());
            return items(filter(list("users"), u -> b(u, "is_staff") && i(u, "dept_id") == q.id()), this::userView);
        });
        s.on("GET", "/companies/by-active", STAFF, q -> items(filter(list("companies"), c -> b(c, "active")),
                c -> obj("id", i(c, "id"), "name", s(c, "name"), "logo_url", s(c, "logo_url"))));
        s.on("GET", "/companies/{id}/users", STAFF, q -> items(filter(list("users"), u -> i(u, "company_id") == i(get("companies", q.id()), "id") && !b(u, "is_staff")),
                u -> obj("id", i(u, "id"), "full_name", s(u, "full_name"))));
        s.on("GET", "/companies/{id}", STAFF, q -> companyView(get("companies", q.id())));
        s.on("GET", "/users/me/stats", STAFF, this::stats);
        s.on("GET", "/users/me/stats/rankings/{kind}", STAFF, this::rankingDetail);
        s.on("GET", "/business-matchings", USER, q -> paged(q, sorted(filter(list("matchings"), m ->
                (q.i("type", 0) != 1 || i(m, "user_id") == id(q.user)) && (q.s("status") == null || i(m, "status") == q.i("status", 0)))), this::matchingView));
        s.on("POST", "/business-matchings", USER, this::createMatching);
        s.on("PUT", "/business-matchings/{id}/approval", STAFF, q -> {
            JsonObject m = get("matchings", q.id());
            m.addProperty("status", 1);
            m.addProperty("approver_id", id(q.user));
            m.add("approvers", obj("id", id(q.user), "full_name", s(q.user, "full_name"), "datetime", now(), "description", q.s("description")));
            return obj("message", "Approved.");
        });
    }

    /** A workflow action on a booking or a feedback, allowed when the user's perms on it hold the action. */
    private void flow(String method, String path, String action) {
        boolean booking = path.startsWith("/users/bookings");
        srv.on(method, path, STAFF, q -> act(q, get(booking ? "bookings" : "feedbacks", q.id()), booking, action));
    }

    // ================================================================ session, profile, files

    private Object token(Req q) {
        String grant = q.s("grant_type");
        if ("password".equals(grant) || (grant == null && q.s("username") != null)) {
            String name = q.need("username"), pw = q.s("password");
            JsonObject u = null;
            for (JsonObject x : list("users"))
                if (name.equalsIgnoreCase(s(x, "username")) || name.equalsIgnoreCase(s(x, "email")) || name.equals(s(x, "mobile"))) u = x;
            if (u == null || pw == null || !pw.equals(s(u, "password")))
                throw new Fail(400, "The user name or password is incorrect.");
            if (q.s("fb_token") != null) registerDevice(id(u), q.s("fb_token"), q.s("locale"));
            JsonObject r = userView(u);
            r.addProperty("access_token", newToken(id(u)));
            r.addProperty("token_type", "Bearer");
            r.addProperty("expires_in", 30 * DAY);
            return r;
        }
        if (grant != null && !grant.equals("client_credentials")) throw new Fail(400, "Unsupported grant type " + grant + ".");
        return obj("access_token", newToken(0), "token_type", "Bearer", "expires_in", 30 * DAY);
    }

    private String newToken(int userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    private Object firebase(Req q) {
        String t = q.need("token");
        boolean put = q.method.equals("PUT");
        if (put) registerDevice(q.user == null ? 0 : id(q.user), t, q.s("locale"));
        else filter(list("devices"), d -> t.equals(s(d, "token"))).forEach(d -> arr(db, "devices").remove(d));
        return obj("message", put ? "Device registered." : "Device removed.");
    }

    private void registerDevice(int userId, String token, String locale) {
        filter(list("devices"), d -> token.equals(s(d, "token"))).forEach(d -> arr(db, "devices").remove(d));
        arr(db, "devices").add(obj("user_id", userId, "token", token, "locale", locale, "created_at", now()));
    }

    private Object updateProfile(Req q) {
        JsonObject u = q.user;
        String f = q.need("field_name");
        if (arr(u, "uneditable_fields").contains(StubServer.json(f))) throw new Fail(403, "The field " + f + " can't be changed.");
        switch (f) {
            case "full_name":
            case "mobile":
                u.addProperty(f, q.need("val"));
                break;
            case "gender":
                if (!Arrays.asList("male", "female").contains(q.need("val"))) throw new Fail(400, "Gender must be male or female.");
                u.addProperty("gender", q.need("val"));
                break;
            case "email":
            case "email_2nd":
                String v = f.equals("email") ? q.need("val") : q.s("val");
                if (v != null && !v.isEmpty() && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, v + " is not an e-mail address.");
                u.add(f, v == null || v.isEmpty() ? JsonNull.INSTANCE : StubServer.json(v));
                break;
            case "birthday":
                u.addProperty("birthday", secs(q.l("val", 0)));
                break;
            case "national_id":
            case "personal_id":
                u.add("national_id", obj("id", q.need("val"), "date", secs(q.l("date", 0)), "place", q.s("place") == null ? "" : q.s("place")));
                break;
            case "passport":
                u.add("passport", obj("no", q.need("val"), "expiry_date", secs(q.l("date", 0))));
                break;
            case "address":
                JsonObject c = country(q.need("country_code"), false), st = state(c, q.s("state_code"), false);
                if (c == null || (q.s("state_code") != null && st == null) || (q.s("city_code") != null && city(st, q.s("city_code")) == null))
                    throw new Fail(400, "Unknown country, state or city.");
                u.add("address", obj("street", q.s("val") == null ? "" : q.s("val"), "country", s(c, "iso_a2"),
                        "state", st == null ? null : s(st, "iso"), "city", q.s("city_code")));
                break;
            default:
                throw new Fail(400, "Unknown profile field " + f + ".");
        }
        u.addProperty("modified_at", now());
        JsonObject r = userView(u);
        r.addProperty("message", "Your profile has been updated.");
        return r;
    }

    private Object changePassword(Req q) {
        if (!q.need("old_password").equals(s(q.user, "password"))) throw new Fail(400, "The current password is incorrect.");
        String pw = q.need("password");
        if (pw.length() < 6) throw new Fail(400, "The new password must have at least 6 characters.");
        q.user.addProperty("password", pw);
        JsonObject r = userView(q.user);
        r.addProperty("message", "Your password has been changed.");
        return r;
    }

    private Object changeAvatar(Req q) {
        if (q.files.isEmpty()) throw new Fail(400, "No image was sent.");
        String url = store(q.files.get(0));
        q.user.addProperty("avatar_url", url);
        return obj("message", "Your avatar has been changed.", "avatar_url", url, "avatar", obj("path", url.substring(7, url.indexOf('?')), "avatar_url", url));
    }

    /** Keeps an uploaded file and answers its server-relative URL (with a query, so "&w=.." can be appended). */
    private String store(Part f) {
        int n = ++seq;
        String name = f.name == null ? "" : f.name.toLowerCase();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : f.type.startsWith("video/") ? ".mp4" : ".jpg";
        String stored = "u" + n + ext.replaceAll("[^a-z0-9.]", "");
        files.put(stored, new Part(f.field, stored, mime(stored, f.type), f.data));
        return "/files/" + stored + "?id=" + n;
    }

    private JsonObject doc(Part f, String owner, int ownerId) {
        String url = store(f);
        String type = files.get(url.substring(7, url.indexOf('?'))).type;
        return obj("id", seq, owner, ownerId, "file_url", url, "file_video", type.startsWith("video/"), "file_name", f.name, "created_at", now());
    }

    private static String mime(String name, String given) {
        String n = name.toLowerCase();
        String[][] known = {{".png", "image/png"}, {".jpg", "image/jpeg"}, {".jpeg", "image/jpeg"}, {".gif", "image/gif"}, {".webp", "image/webp"},
                {".mp4", "video/mp4"}, {".3gp", "video/3gpp"}, {".mov", "video/quicktime"}, {".webm", "video/webm"}, {".mkv", "video/x-matroska"}};
        for (String[] k : known) if (n.endsWith(k[0])) return k[1];
        return given == null ? "application/octet-stream" : given;
    }

    private Object page(Req q) {
        String[] p = q.g(1).split("/");
        String title = q.g(1), body = "";
        if (p.length == 2 && (p[0].equals("news") || p[0].equals("recruits")) && p[1].matches("\\d+")) {
            JsonObject n = get(p[0], Integer.parseInt(p[1]));
            title = s(n, n.has("title") ? "title" : "name");
            body = s(n, "summary");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ================================================================ catalogue, comments

    private Object categories(boolean local) {
        return items(filter(list("categories"), c -> b(c, "local") == local), c -> obj("id", i(c, "id"), "name", s(c, "name"),
                "image_url", s(c, "image_url"), "services", StubServer.json(mapList(filter(list("services"), v -> i(v, "category_id") == i(c, "id")), this::serviceBrief))));
    }

    private JsonObject serviceBrief(JsonObject v) {
        return obj("id", i(v, "id"), "name", s(v, "name"), "code", s(v, "code"), "purpose", s(v, "purpose"), "image_url", s(v, "image_url"));
    }

    private JsonObject serviceView(JsonObject v) {
        JsonObject r = v.deepCopy();
        r.remove("comments");
        r.remove("initials");
        r.add("depts", deptView(find("depts", i(v, "dept_id"))));
        return r;
    }

    private Object comments(JsonObject owner) {
        JsonArray all = arr(owner, "comments");
        return items(filter(objs(all), c -> i(c, "parent_id") == 0), c -> {
            JsonObject r = commentView(c);
            r.add("childs", StubServer.json(mapList(filter(objs(all), x -> i(x, "parent_id") == i(c, "id")), this::commentView)));
            return r;
        });
    }

    private JsonObject commentView(JsonObject c) {
        return obj("id", i(c, "id"), "content", s(c, "content"), "parent_id", i(c, "parent_id"), "created_at", l(c, "created_at"),
                "modified_at", l(c, "modified_at"), "users", userView(find("users", i(c, "user_id"))));
    }

    private Object addComment(Req q, JsonObject owner) {
        int parent = q.i("parent_id", 0);
        JsonObject p = parent == 0 ? null : byId(objs(arr(owner, "comments")), parent);
        if (parent != 0 && p == null) throw new Fail(404, "The comment to reply to does not exist.");
        if (p != null && i(p, "parent_id") != 0) parent = i(p, "parent_id");
        JsonObject c = obj("id", ++seq, "user_id", id(q.user), "content", q.need("content"), "parent_id", parent, "created_at", now(), "modified_at", now());
        arr(owner, "comments").add(c);
        return commentView(c);
    }

    // ================================================================ bookings

    private Object book(Req q, JsonObject forUser, String idsCsv) {
        List<JsonObject> svs = new ArrayList<>();
        for (String x : idsCsv.split(","))
            if (!x.trim().isEmpty()) svs.add(get("services", num(x.trim())));
        if (svs.isEmpty()) throw new Fail(400, "Choose at least one service.");
        String rq = q.s("requirements") != null ? q.s("requirements") : q.s("requirments");
        JsonElement parsed = rq == null ? new JsonArray() : parseJson(rq, "requirements");
        if (!parsed.isJsonArray()) throw new Fail(400, "The field requirements must be a JSON array.");
        JsonArray reqs = new JsonArray();
        for (JsonObject r : objs(parsed.getAsJsonArray())) {
            if (!r.has("service_id")) r.addProperty("service_id", i(svs.get(0), "id"));
            JsonObject sv = byId(svs, i(r, "service_id"));
            if (sv == null) continue; // an item of a service that is not booked is left out
            if (i(r, "field_id") != 0 && byId(objs(arr(sv, "booking_fields")), i(r, "field_id")) == null)
                throw new Fail(400, "Unknown booking field " + r.get("field_id") + " for service " + r.get("service_id") + ".");
            reqs.add(r);
        }
        int id = newId("bookings");
        JsonObject b = obj("id", id, "code", String.format("BK%05d", id), "user_id", id(forUser), "created_by", id(q.user), "stage", "new",
                "dept_id", csId(), "created_at", now(), "modified_at", now(), "requirements", reqs, "steps", new JsonArray());
        for (JsonObject sv : svs) {
            JsonObject price = objs(arr(sv, "priceboards")).isEmpty() ? null : objs(arr(sv, "priceboards")).get(0);
            arr(b, "services").add(obj("id", ++seq, "service_id", i(sv, "id"), "qnty", 1, "amount", price == null ? 0 : l(price, "amount") * i(price, "qnty")));
        }
        arr(db, "bookings").add(b);
        notifyHolders(b, q.user, true);
        return obj("message", "Booking " + s(b, "code") + " has been received.", "id", id, "code", s(b, "code"));
    }

    /** The customer's own actions on a booking: accept the quotation, decline it, rate the finished work. */
    private Object customer(Req q, String action) {
        JsonObject b = visible(q, "bookings");
        if (i(b, "user_id") != id(q.user)) throw new Fail(403, "Only the customer who booked can do this.");
        String st = s(b, "stage");
        String msg;
        if (action.equals("approved")) {
            if (!st.equals("quoted")) throw new Fail(400, "There is no quotation waiting for approval.");
            if (l(b.getAsJsonObject("quotation"), "expires_at") < now()) throw new Fail(400, "The quotation has expired.");
            for (JsonObject it : objs(arr(b, "services"))) {
                JsonObject sv = find("services", i(it, "service_id"));
                JsonArray ini = new JsonArray();
                for (JsonObject x : objs(arr(sv, "initials")))
                    ini.add(obj("id", ++seq, "service_id", i(sv, "id"), "name", s(x, "name"), "qnty_original", i(x, "qnty_original"),
                            "qnty_copied", i(x, "qnty_copied"), "checked_qnty_original", 0, "checked_qnty_copied", 0));
                arr(b, "sales_kit").add(obj("id", ++seq, "code", "HS" + seq, "service_id", i(sv, "id"), "created_at", 0, "expires_at", 0, "returned_at", 0, "initials", ini));
            }
            b.addProperty("stage", "approved");
            msg = "You accepted the quotation of " + s(b, "code") + ".";
        } else if (action.equals("cancelation")) {
            if (!st.equals("new") && !st.equals("quoted")) throw new Fail(400, "This booking can no longer be cancelled.");
            List<String> names = new ArrayList<>();
            for (String x : (q.s("category_ids") == null ? "" : q.s("category_ids")).split(","))
                if (!x.trim().isEmpty()) names.add(s(get("rejections", num(x.trim())), "name"));
            b.add("cancelation", obj("id", ++seq, "category", String.join(", ", names), "message", q.s("message"), "user_id", id(q.user), "date", now()));
            b.addProperty("stage", "cancel");
            msg = "Booking " + s(b, "code") + " has been cancelled.";
        } else {
            if (!st.equals("done")) throw new Fail(400, "Only finished bookings can be rated.");
            b.add("ranking", ranking(q.user, q.i("point", -1), q.s("message"), 1, 5));
            msg = "Thank you for your rating.";
        }
        b.addProperty("modified_at", now());
        notifyHolders(b, q.user, true);
        return obj("message", msg);
    }

    private JsonObject quotationForm(JsonObject b) {
        JsonArray services = new JsonArray();
        for (JsonObject it : objs(arr(b, "services"))) {
            JsonObject sv = find("services", i(it, "service_id"));
            services.add(obj("id", i(sv, "id"), "code", s(sv, "code"), "name", s(sv, "name"), "noted", noted(b),
                    "prices", prices(sv), "requirements", requirements(b, sv)));
        }
        return obj("id", i(b, "id"), "services", services, "eliminates", db.get("eliminations"), "payments", db.get("payment_methods"));
    }

    private JsonArray prices(JsonObject sv) {
        JsonArray a = new JsonArray();
        for (JsonObject p : objs(arr(sv, "priceboards")))
            a.add(obj("id", i(p, "id"), "service_id", i(sv, "id"), "code", s(sv, "code"), "qnty", i(p, "qnty"), "amount", l(p, "amount"), "units", p.get("units")));
        return a;
    }

    /** The booking fields a customer filled for one service, with option names: {id, name, display_type, opts[{id,name,val}]}. */
    private JsonArray requirements(JsonObject b, JsonObject sv) {
        JsonArray a = new JsonArray();
        for (JsonObject r : objs(arr(b, "requirements"))) {
            JsonObject f = byId(objs(arr(sv, "booking_fields")), i(r, "field_id"));
            if (i(r, "service_id") != i(sv, "id") || f == null) continue;
            JsonArray opts = new JsonArray();
            for (JsonObject o : objs(arr(r, "opts"))) {
                JsonObject named = byId(objs(arr(f, "opts")), i(o, "id"));
                opts.add(obj("id", i(o, "id"), "name", named == null ? s(f, "name") : s(named, "name"), "val", o.has("val") ? o.get("val") : JsonNull.INSTANCE));
            }
            a.add(obj("id", i(f, "id"), "name", s(f, "name"), "display_type", s(f, "display_type"), "opts", opts));
        }
        return a;
    }

    /** The free note of a booking: its field 0. */
    private String noted(JsonObject b) {
        for (JsonObject r : objs(arr(b, "requirements")))
            if (i(r, "field_id") == 0 && arr(r, "opts").size() > 0) return s(arr(r, "opts").get(0).getAsJsonObject(), "val");
        return "";
    }

    private JsonObject kitView(JsonObject k) {
        JsonObject r = k.deepCopy();
        r.addProperty("noted", "");
        return r;
    }

    private JsonObject bookingView(JsonObject b, JsonObject viewer) {
        JsonObject quo = b.getAsJsonObject("quotation");
        long pct = quo == null ? 10 : l(quo, "vat_percent");
        JsonArray services = new JsonArray(), childs = new JsonArray(), prices = new JsonArray(), reqs = new JsonArray(), kits = new JsonArray();
        for (JsonObject it : objs(arr(b, "services"))) {
            JsonObject sv = find("services", i(it, "service_id"));
            long amount = l(it, "amount"), vat = amount * pct / 100;
            services.add(obj("id", i(sv, "id"), "code", s(sv, "code"), "name", s(sv, "name"), "ref_id", s(sv, "code"), "qnty", i(it, "qnty"),
                    "amount", amount, "vat", vat, "total_amount", amount + vat));
            JsonArray rq = requirements(b, sv);
            reqs.addAll(rq);
            prices.addAll(prices(sv));
            childs.add(obj("id", i(it, "id"), "code", s(sv, "code"), "gov", "", "name", s(sv, "name"), "requirements", rq,
                    "data", StubServer.json(mapList(filter(steps(b), t -> i(t, "service_id") == i(sv, "id")), t -> {
                        // The app reads staffs, returned and ranking on every step of a booking: empty objects where there are none.
                        JsonObject v = stepView(t);
                        for (String k : new String[]{"staffs", "returned", "ranking"}) if (!v.has(k)) v.add(k, new JsonObject());
                        return v;
                    }))));
        }
        for (JsonObject k : objs(arr(b, "sales_kit"))) {
            JsonObject r = kitView(k);
            r.addProperty("noted", noted(b));
            r.add("requirements", requirements(b, find("services", i(k, "service_id"))));
            kits.add(r);
        }
        JsonArray elim = new JsonArray();
        if (quo != null) for (JsonElement e : arr(quo, "eliminate_ids")) elim.add(byId(list("eliminations"), e.getAsInt()));
        JsonArray pays = new JsonArray();
        for (JsonObject p : objs(arr(b, "payments")))
            pays.add(obj("id", i(p, "id"), "content", s(p, "content"), "amount", l(p, "amount"), "prices", obj("amount", l(p, "amount")), "created_at", l(p, "created_at")));
        JsonObject c = b.getAsJsonObject("cancelation");
        String stage = s(b, "stage");
        JsonArray progress = new JsonArray();
        List<String> order = Arrays.asList("new", "quoted", "approved", "kit_ok", "dept", "staff", "checked", "returned", "cs_approved", "done");
        int at = Math.max(0, order.indexOf(stage)), step = at == 0 ? 0 : at == 1 ? 1 : at <= 3 ? 2 : at <= 8 ? 3 : 4;
        JsonArray names = db.getAsJsonArray("progress");
        for (int k = 0; k < names.size(); k++) progress.add(obj("name", names.get(k).getAsString(), "active", k <= step));
        boolean cs = viewer != null && isCs(viewer);
        return obj("id", i(b, "id"), "code", s(b, "code"), "name", services.size() == 0 ? "" : s(services.get(0).getAsJsonObject(), "name"),
                "status", statusView(topCode(b, true)), "created_at", l(b, "created_at"), "modified_at", l(b, "modified_at"),
                "user_id", i(b, "user_id"), "noted", noted(b), "users", userView(find("users", i(b, "user_id"))),
                "services", services, "prices", prices, "requirements", reqs, "childs", childs, "sales_kit", kits, "progress", progress,
                "quotation", quo == null ? null : obj("id", i(quo, "id"), "full_name", name(i(quo, "user_id")), "date_at", l(quo, "date_at"),
                        "amount", l(quo, "amount"), "vat", l(quo, "vat"), "total_amount", l(quo, "total_amount"), "expires_at", l(quo, "expires_at")),
                "eliminates", elim, "payments", pays, "ranking", rankingView(b.getAsJsonObject("ranking")),
                "cancelation", c == null ? null : obj("id", i(c, "id"), "category", s(c, "category"), "message", s(c, "message"),
                        "full_name", name(i(c, "user_id")), "date", l(c, "date")),
                "hide_quotation", !cs && i(b, "user_id") != id(viewer), "allow_assign_service", stage.equals("kit_ok"),
                "processors", processors(b, viewer, true));
    }

    // ================================================================ feedbacks

    private Object feedbackUpload(Req q, String kind) {
        int fid = (int) q.any(0, "feedback_id", "id", "fb_id", "reference_fb_id", "reference_id");
        JsonObject f;
        if (fid > 0) {
            f = get("feedbacks", fid);
            boolean own = kind.equals("guest") ? q.token != null && q.token.equals(s(f, "token")) : i(f, "user_id") == id(q.user);
            if (!own) throw new Fail(403, "This feedback belongs to someone else.");
        } else {
            String contact = null;
            for (String k : new String[]{"contact", "email", "mobile", "phone"}) if (contact == null) contact = q.s(k);
            if (kind.equals("guest") && (contact == null || contact.trim().isEmpty())) throw new Fail(400, "Please give an e-mail or a phone number.");
            int parent = q.i("parent_id", 0);
            if (parent > 0) {
                JsonObject p = get("feedbacks", parent);
                if (q.user == null || i(p, "user_id") != id(q.user) || !"done".equals(s(p, "stage")))
                    throw new Fail(400, "A follow-up needs one of your finished feedbacks.");
            }
            fid = newId("feedbacks");
            f = obj("id", fid, "code", String.format("FB%05d", fid), "user_id", kind.equals("guest") ? 0 : id(q.user), "contact", contact,
                    "content", q.need("content"), "parent_id", parent, "locale", q.s("locale"), "source", kind, "token", kind.equals("guest") ? q.token : null,
                    "stage", "new", "dept_id", csId(), "created_at", now(), "modified_at", now(), "steps", new JsonArray(), "documents", new JsonArray());
            arr(db, "feedbacks").add(f);
            notifyHolders(f, q.user, false);
        }
        for (Part p : q.files) arr(f, "documents").add(doc(p, "feedback_id", fid));
        return obj("id", fid, "reference_fb_id", fid, "message", q.files.isEmpty() ? "Your feedback has been sent." : "Your feedback and its files have been sent.");
    }

    private Object feedbackList(Req q) {
        int type = q.i("type", 0);
        List<String> finished = Arrays.asList("done", "cancel");
        List<JsonObject> fs = sorted(filter(list("feedbacks"), f -> {
            if (!b(q.user, "is_staff")) return mine(q.user, f);
            String st = s(f, "stage");
            if (!sees(q.user, f)) return false;
            if (type == 1) return st.equals("new") && i(q.user, "perm_fb") == 1;
            if (type == 2) return !st.equals("new") && !finished.contains(st);
            return type != 3 || finished.contains(st);
        }));
        return paged(q, fs, f -> feedbackView(f, q.user));
    }

    private JsonObject feedbackView(JsonObject f, JsonObject viewer) {
        JsonObject owner = find("users", i(f, "user_id")), conf = find("users", i(f, "confirmed_by"));
        String contact = s(f, "contact") == null ? "" : s(f, "contact");
        JsonObject users = owner != null ? userView(owner) : obj("id", 0, "full_name", contact, "email", contact.contains("@") ? contact : "",
                "mobile", contact.contains("@") ? "" : contact, "avatar_url", JsonNull.INSTANCE);
        int task = "new".equals(s(f, "stage")) ? 0 : i(last(steps(f)), "id");
        boolean followed = !filter(list("feedbacks"), x -> i(x, "parent_id") == i(f, "id")).isEmpty();
        return obj("id", i(f, "id"), "code", s(f, "code"), "content", s(f, "content"), "created_at", l(f, "created_at"), "modified_at", l(f, "modified_at"),
                "user_id", i(f, "user_id"), "parent_id", i(f, "parent_id"), "task_id", task, "process", task,
                "allow_next_fb", "done".equals(s(f, "stage")) && !followed && owner != null, "status", statusView(topCode(f, false)),
                "users", users, "documents", arr(f, "documents"), "processors", processors(f, viewer, false),
                "confirmed", conf == null ? null : obj("id", id(conf), "full_name", s(conf, "full_name"), "date", l(f, "confirmed_at")),
                "ranking", rankingView(f.getAsJsonObject("ranking")),
                "childs", StubServer.json(mapList(steps(f), this::stepView)));
    }

    // ================================================================ the staff workflow

    /**
     * Stages of a booking: new → quoted → approved (documents) → kit_ok → dept → staff → checked → returned
     * → cs_approved → done, or cancel; a feedback: new → dept → staff → checked → returned → cs_approved → done,
     * or cancel. dept_id is the department holding it now (customer service outside dept/staff/checked).
     */
    private List<String> perms(JsonObject e, JsonObject u, boolean booking) {
        List<String> p = new ArrayList<>();
        if (u == null || !b(u, "is_staff")) return p;
        boolean cs = isCs(u), head = b(u, "head"), ours = i(u, "dept_id") == i(e, "dept_id");
        JsonObject step = last(steps(e));
        switch (s(e, "stage")) {
            case "new":
                if (booking && cs) p.addAll(Arrays.asList("quotation", "cancel"));
                if (!booking && cs && i(u, "perm_fb") == 1) {
                    if (i(e, "confirmed_by") == 0) p.add("confirmation");
                    p.addAll(Arrays.asList("assign_dept", "cancel"));
                }
                break;
            case "quoted":
                if (cs) p.add("cancel");
                break;
            case "approved":
                if (cs) p.add("sales_kit");
                break;
            case "kit_ok":
                if (cs) p.add("assign_dept");
                break;
            case "dept":
                if (ours && head) p.addAll(Arrays.asList("assign_staff", "transfer_dept"));
                break;
            case "staff":
                if (i(step, "staff_id") == id(u)) p.add("check_processed");
                break;
            case "checked":
                if (ours && head) p.add("return");
                break;
            case "returned":
                if (cs && head) p.add("approved");
                break;
            case "cs_approved":
                if (cs) {
                    p.add(booking ? "fb_booking" : "return_fb");
                    if (booking) p.add("payment");
                    if (!b(e, "rated")) p.add("rating");
                }
                break;
        }
        return p;
    }

    private Object act(Req q, JsonObject e, boolean booking, String action) {
        JsonObject me = q.user;
        // The later files of a multipart upload name the step that the first one made: they only add files to it.
        long ref = q.any(0, "reference_fb_id", "ref_booking_id", "reference_id", "ref_id");
        if (ref > 0 && !q.files.isEmpty()) {
            JsonObject t = byId(steps(e), (int) ref);
            if (t == null || i(t, "actor") != id(me)) throw new Fail(404, "No step " + ref + " of yours on " + s(e, "code") + ".");
            for (Part p : q.files) arr(t, "documents").add(doc(p, booking ? "booking_task_id" : "feedback_task_id", i(t, "id")));
            return answer("File added.", e, t);
        }
        List<String> perms = perms(e, me, booking);
        String what = action.equals("return") && perms.contains(booking ? "fb_booking" : "return_fb") ? "to_customer" : action;
        if (!what.equals("to_customer") && !perms.contains(action))
            throw new Fail(403, "You can't do " + action + " on " + s(e, "code") + " now.");
        JsonObject t = last(steps(e)), work = workStep(e);
        String msg;
        switch (what) {
            case "quotation": {
                long amount = q.l("amount", -1);
                if (amount < 0) throw new Fail(400, "The field amount is required.");
                for (JsonObject o : objs(q.s("services") == null ? new JsonArray() : parseJson(q.s("services"), "services").getAsJsonArray())) {
                    JsonObject it = null;
                    for (JsonObject x : objs(arr(e, "services"))) if (i(x, "service_id") == i(o, "id")) it = x;
                    if (it == null) throw new Fail(400, "Service " + o.get("id") + " is not part of this booking.");
                    int n = o.has("qnty") && !s(o, "qnty").isEmpty() ? i(o, "qnty") : 1;
                    it.addProperty("qnty", n);
                    it.addProperty("amount", l(o, "amount") * n);
                }
                JsonArray elim = new JsonArray();
                for (String x : (q.s("eliminate_ids") == null ? "" : q.s("eliminate_ids")).split(","))
                    if (!x.trim().isEmpty()) elim.add(i(get("eliminations", num(x.trim())), "id"));
                int pm = q.i("payment_method_id", 0);
                if (pm != 0) get("payment_methods", pm);
                long vat = q.l("vat", 0);
                e.add("quotation", obj("id", ++seq, "user_id", id(me), "date_at", now(), "amount", amount, "vat", vat, "vat_percent", q.l("vat_percent", 10),
                        "total_amount", q.l("total_amount", amount + vat), "expires_at", q.s("expires_at") == null ? now() + 7 * DAY : secs(q.l("expires_at", 0)),
                        "eliminate_ids", elim, "payment_method_id", pm, "payments", q.s("payments") == null ? null : parseJson(q.s("payments"), "payments")));
                e.addProperty("stage", "quoted");
                msg = "The quotation has been sent to the customer.";
                t = null;
                break;
            }
            case "sales_kit": {
                int status = q.i("status", 0);
                if (status != 1 && status != 2) throw new Fail(400, "status must be 1 (complete) or 2 (missing documents).");
                for (JsonObject o : objs(q.s("services") == null ? new JsonArray() : parseJson(q.s("services"), "services").getAsJsonArray()))
                    for (JsonObject k : objs(arr(e, "sales_kit")))
                        for (JsonObject x : objs(arr(k, "initials")))
                            if (i(x, "id") == i(o, "id")) for (String f : new String[]{"checked_qnty_original", "checked_qnty_copied"})
                                if (o.has(f)) x.addProperty(f, i(o, f));
                for (JsonObject k : objs(arr(e, "sales_kit"))) {
                    if (l(k, "created_at") == 0) k.addProperty("created_at", now());
                    k.addProperty("expires_at", now() + 30 * DAY);
                }
                e.addProperty("doc_not_fill", status == 2);
                if (status == 1) e.addProperty("stage", "kit_ok");
                msg = status == 1 ? "The documents are complete." : "The customer has been asked for the missing documents.";
                t = null;
                break;
            }
            case "assign_dept": {
                int sid = 0, dept;
                if (booking) {
                    sid = q.i("service_id", i(objs(arr(e, "services")).get(0), "service_id"));
                    JsonObject sv = find("services", sid);
                    if (sv == null || filter(objs(arr(e, "services")), x -> i(x, "service_id") == i(sv, "id")).isEmpty())
                        throw new Fail(400, "Service " + sid + " is not part of this booking.");
                    dept = i(sv, "dept_id");
                } else dept = i(get("depts", q.i("dept_id", 0)), "id");
                if (dept == i(e, "dept_id")) throw new Fail(400, "It is already with that department.");
                t = newStep(e, dept, q.s("description"), sid);
                e.addProperty("stage", "dept");
                msg = "Assigned to " + s(find("depts", dept), "name") + ".";
                break;
            }
            case "assign_staff": {
                JsonObject st = get("users", q.i("staff_id", 0));
                if (i(st, "dept_id") != i(e, "dept_id")) throw new Fail(400, s(st, "full_name") + " is not in this department.");
                t.addProperty("staff_id", id(st));
                t.addProperty("status", "processing");
                if (q.s("datetime") != null) t.addProperty("expires_at", secs(q.l("datetime", 0)));
                if (q.s("description") != null) t.addProperty("task", q.s("description"));
                e.addProperty("stage", "staff");
                e.addProperty("transfer", false);
                msg = "Assigned to " + s(st, "full_name") + ".";
                break;
            }
            case "transfer_dept": {
                JsonObject d = get("depts", q.i("dept_id", refDept(e)));
                if (id(d) == i(e, "dept_id")) throw new Fail(400, "It is already with that department.");
                t = newStep(e, id(d), q.s("description"), i(t, "service_id"));
                e.addProperty("stage", "dept");
                e.addProperty("transfer", false);
                msg = "Transferred to " + s(d, "name") + ".";
                break;
            }
            case "check_processed": {
                int status = q.i("status", -1);
                // bookings: 0 started, 1 transfer, 2 finished, 3 cancelled; feedbacks: 1 finished, 2 transfer, 3 cancelled
                boolean transfer = booking ? status == 1 : status == 2, started = booking && status == 0;
                if (status < (booking ? 0 : 1) || status > 3) throw new Fail(400, "Unknown status " + status + ".");
                for (String k : new String[]{"content", "lat", "lng", "type"}) if (q.s(k) != null) t.addProperty(k, q.s(k));
                if (q.s("expires_at") != null) t.addProperty("expires_at", secs(q.l("expires_at", 0)));
                t.addProperty("checked_at", now());
                t.addProperty("check_status", status);
                t.addProperty("status", started ? "processing" : transfer ? "transfer_dept" : status == 3 ? "cancel" : "finish");
                if (!started) e.addProperty("stage", transfer ? "dept" : "checked");
                e.addProperty("transfer", transfer);
                msg = started ? "Work has started." : transfer ? "The head of department has been asked to transfer it." : "The result has been recorded.";
                break;
            }
            case "confirmation": {
                t = newStep(e, csId(), "Verification", 0);
                t.addProperty("staff_id", id(me));
                for (String k : new String[]{"content", "lat", "lng", "type"}) if (q.s(k) != null) t.addProperty(k, q.s(k));
                t.addProperty("checked_at", now());
                t.addProperty("status", "finish");
                e.addProperty("confirmed_by", id(me));
                e.addProperty("confirmed_at", now());
                msg = "The feedback has been verified.";
                break;
            }
            case "return": {
                t.add("returned", obj("id", ++seq, "date", now(), "message", q.s("message") == null ? "" : q.s("message"), "user_id", id(me), "approved", 0));
                t.addProperty("returned_at", now());
                // ranking_point -1 is the app's "no rating"
                if (q.s("ranking_point") != null && q.i("ranking_point", -1) >= 0)
                    t.add("staff_ranking", ranking(me, q.i("ranking_point", 0), q.s("ranking_message"), 1, 5));
                e.addProperty("stage", "returned");
                e.addProperty("dept_id", csId());
                msg = "The result has been returned to customer service.";
                break;
            }
            case "to_customer": {
                if (q.s("ranking_point") != null && q.i("ranking_point", -1) >= 0 && work != null && !work.has("ranking"))
                    work.add("ranking", ranking(me, q.i("ranking_point", 0), q.s("ranking_message"), 1, 5));
                JsonObject ret = obj("id", ++seq, "date", now(), "message", q.s("message") == null ? "" : q.s("message"), "user_id", id(me), "approved", 1);
                t = newStep(e, csId(), "Reply to the customer", i(work, "service_id"));
                t.addProperty("staff_id", id(me));
                t.addProperty("content", s(ret, "message"));
                t.addProperty("checked_at", now());
                t.addProperty("status", "finish");
                t.add("returned", ret);
                e.add("returned", ret);
                e.addProperty("stage", "done");
                msg = "The result has been sent to the customer.";
                break;
            }
            case "approved":
                if (work != null && q.s("ranking_point") != null) work.add("ranking", ranking(me, q.i("ranking_point", 0), q.s("ranking_message"), 1, 5));
                e.addProperty("stage", "cs_approved");
                msg = "Approved.";
                t = null;
                break;
            case "rating":
                if (work == null) throw new Fail(400, "No department has worked on it yet.");
                work.add("ranking", ranking(me, q.i("point", -1), q.s("message") != null ? q.s("message") : q.s("content"), 1, 5));
                e.addProperty("rated", true);
                msg = "The department has been rated.";
                t = null;
                break;
            case "payment": {
                long amount = q.l("total_amount", q.l("amount", -1));
                if (amount <= 0) throw new Fail(400, "The field total_amount is required.");
                String text = q.s("message") != null && !q.s("message").trim().isEmpty() ? q.s("message") : "Payment of " + amount + " VND";
                arr(e, "payments").add(obj("id", ++seq, "content", text, "amount", amount, "vat", q.l("vat", 0), "payment_method_id", q.i("payment_method_id", 0),
                        "plan", q.s("payments") == null ? null : parseJson(q.s("payments"), "payments"), "user_id", id(me), "created_at", now()));
                msg = "The payment has been recorded.";
                t = null;
                break;
            }
            default: // cancel
                e.add("cancelation", obj("id", ++seq, "category", "", "message", q.s("message"), "user_id", id(me), "date", now()));
                e.addProperty("stage", "cancel");
                msg = s(e, "code") + " has been cancelled.";
                t = null;
        }
        if (t != null) {
            t.addProperty("actor", id(me));
            t.addProperty("modified_at", now());
            for (Part p : q.files) arr(t, "documents").add(doc(p, booking ? "booking_task_id" : "feedback_task_id", i(t, "id")));
        }
        e.addProperty("modified_at", now());
        notifyHolders(e, me, booking);
        return answer(msg, e, t);
    }

    private JsonObject answer(String msg, JsonObject e, JsonObject t) {
        return obj("message", msg, "id", i(e, "id"), "task_id", i(t, "id"), "reference_fb_id", i(t, "id"), "ref_booking_id", i(t, "id"));
    }

    private JsonObject newStep(JsonObject e, int dept, String description, int serviceId) {
        JsonObject t = obj("id", ++seq, "dept_id", dept, "fr_dept_id", i(e, "dept_id"), "service_id", serviceId, "description", description == null ? "" : description,
                "status", "pending", "created_at", now(), "modified_at", now(), "documents", new JsonArray());
        arr(e, "steps").add(t);
        e.addProperty("dept_id", dept);
        return t;
    }

    /** The latest step taken by a department other than customer service. */
    private JsonObject workStep(JsonObject e) {
        JsonObject w = null;
        for (JsonObject t : steps(e)) if (!b(find("depts", i(t, "dept_id")), "is_cs")) w = t;
        return w;
    }

    /** Where a transfer goes when no department is named: the first other working department. */
    private int refDept(JsonObject e) {
        for (JsonObject d : list("depts")) if (!b(d, "is_cs") && id(d) != i(e, "dept_id")) return id(d);
        return csId();
    }

    private static boolean atCs(String stage) {
        return !Arrays.asList("dept", "staff", "checked").contains(stage);
    }

    private String topCode(JsonObject e, boolean booking) {
        String st = s(e, "stage");
        if (st.equals("cancel") || st.equals("done")) return st.equals("done") ? "finish" : "cancel";
        if (!booking) return "processing";
        if (st.equals("new")) return "pending";
        if (st.equals("quoted")) return "quotation";
        if (st.equals("approved")) return b(e, "doc_not_fill") ? "doc_not_fill" : "approved";
        return "processing";
    }

    /** The status that staff see (processors.status). */
    private String procCode(JsonObject e, boolean booking) {
        switch (s(e, "stage")) {
            case "new":
            case "dept":
                return b(e, "transfer") ? "transfer_dept" : "pending";
            case "quoted":
            case "approved":
                return topCode(e, booking);
            case "kit_ok":
            case "staff":
                return "processing";
            case "cancel":
                return "cancel";
            default:
                return "finish";
        }
    }

    private JsonObject processors(JsonObject e, JsonObject viewer, boolean booking) {
        String st = s(e, "stage");
        JsonObject t = last(steps(e)), work = workStep(e), holder = find("depts", i(e, "dept_id")), head = headOf(id(holder));
        JsonObject staff = atCs(st) ? null : find("users", i(t, "staff_id"));
        int fr = atCs(st) && work != null ? i(work, "dept_id") : t == null ? csId() : i(t, "fr_dept_id");
        int ref = !atCs(st) ? refDept(e) : work != null ? i(work, "dept_id") : csId();
        JsonObject ret = e.getAsJsonObject("returned");
        int approved = st.equals("cs_approved") || st.equals("done") ? 1 : 0, task = st.equals("new") ? 0 : i(t, "id");
        return obj("id", task, "name", s(holder, "name"), "full_name", staff != null ? s(staff, "full_name") : s(head, "full_name"),
                "depts", deptView(holder), "head_of_depts", obj("id", id(head), "name", s(head, "full_name"), "full_name", s(head, "full_name")),
                "process_id", task, "task_id", task, "status", statusView(procCode(e, booking)), "dept_id", id(holder),
                "returned", obj("id", i(ret, "id"), "date", l(ret, "date"), "approved", approved, "message", ret == null ? "" : s(ret, "message")),
                "approved", approved, "fr_depts", deptView(find("depts", fr == 0 ? csId() : fr)), "ref_depts", deptView(find("depts", ref)),
                "ranking", rankingView(work == null ? null : work.getAsJsonObject("ranking")),
                "allow_ranking", work != null && !work.has("ranking") && (st.equals("returned") || st.equals("cs_approved")),
                "tasks", taskView(t), "staffs", staff == null ? null : userView(staff), "perms", StubServer.json(perms(e, viewer, booking)));
    }

    private JsonObject taskView(JsonObject t) {
        JsonObject staff = find("users", i(t, "staff_id"));
        String content = t == null ? "" : s(t, "content") != null ? s(t, "content") : s(t, "task") != null ? s(t, "task") : s(t, "description");
        return obj("id", i(t, "id"), "content", content, "staff_id", i(t, "staff_id"), "staffs", staff == null ? null : userView(staff),
                "expires_at", l(t, "expires_at"), "returned_at", l(t, "returned_at"), "checked_at", l(t, "checked_at"),
                "requirement", obj("content", t == null ? "" : s(t, "description"), "date_at", l(t, "created_at")));
    }

    /** One handling step: a child of a feedback's detail, or an entry of a booking child's data. */
    private JsonObject stepView(JsonObject t) {
        JsonObject staff = find("users", i(t, "staff_id")), fr = deptView(find("depts", i(t, "fr_dept_id"))), ret = t.getAsJsonObject("returned");
        if (fr != null) fr.addProperty("date", l(t, "created_at"));
        return obj("id", i(t, "id"), "service_id", i(t, "service_id"), "created_at", l(t, "created_at"), "modified_at", l(t, "modified_at"),
                "expires_at", l(t, "expires_at"), "status", statusView(s(t, "status")), "depts", deptView(find("depts", i(t, "dept_id"))),
                "fr_depts", fr, "staffs", staff == null ? null : userView(staff), "tasks", taskView(t), "documents", arr(t, "documents"),
                "returned", ret == null ? null : obj("id", i(ret, "id"), "date", l(ret, "date"), "message", s(ret, "message"),
                        "full_name", name(i(ret, "user_id")), "approved", i(ret, "approved")),
                "ranking", rankingView(t.getAsJsonObject("ranking")));
    }

    /** Alerts every staff member who can now act on it, and the customer when the customer's status changed. */
    private void notifyHolders(JsonObject e, JsonObject sender, boolean booking) {
        String type = booking ? "booking" : "feedback", code = topCode(e, booking);
        for (JsonObject u : list("users"))
            if (u != sender && !perms(e, u, booking).isEmpty())
                alert(id(u), type, i(e, "id"), s(e, "code") + ": " + statusName(procCode(e, booking)), sender);
        if (!code.equals(s(e, "notified")) && i(e, "user_id") != 0 && i(e, "user_id") != id(sender))
            alert(i(e, "user_id"), type, i(e, "id"), s(e, "code") + ": " + statusName(code), sender);
        e.addProperty("notified", code);
    }

    private void alert(int userId, String type, int ref, String content, JsonObject sender) {
        arr(db, "alerts").add(obj("id", newId("alerts"), "user_id", userId, "type", type, "reference_id", ref, "content", content,
                "sender_id", id(sender), "is_read", false, "created_at", now()));
    }

    private JsonObject alertView(JsonObject a) {
        JsonObject from = find("users", i(a, "sender_id"));
        return obj("id", i(a, "id"), "locale", "en", "is_read", b(a, "is_read"), "reference_id", i(a, "reference_id"), "type", s(a, "type"),
                "content", s(a, "content"), "created_at", l(a, "created_at"), "modified_at", l(a, "created_at"),
                "senders", from != null ? userView(from) : obj("id", 0, "full_name", "System", "avatar_url", JsonNull.INSTANCE));
    }

    private int unread(JsonObject u) {
        return filter(list("alerts"), a -> i(a, "user_id") == id(u) && !b(a, "is_read")).size();
    }

    // ================================================================ dashboard, surveys, statistics

    private Object dashboard(Req q) {
        JsonObject sv = openSurvey(q.user);
        return obj("survey", sv == null ? null : surveyBrief(sv),
                "bookings", items(sorted(filter(list("bookings"), b -> mine(q.user, b) && !"cancel".equals(s(b, "stage")))), b -> bookingView(b, q.user)),
                "feedbacks", items(sorted(filter(list("feedbacks"), f -> mine(q.user, f))), f -> feedbackView(f, q.user)));
    }

    /** The first running survey that the user has neither answered nor skipped. */
    private JsonObject openSurvey(JsonObject u) {
        for (JsonObject sv : list("surveys"))
            if (l(sv, "starts_at") <= now() && now() <= l(sv, "ends_at") && !arr(sv, "skipped").contains(StubServer.json(id(u)))
                    && filter(objs(arr(sv, "responses")), r -> i(r, "user_id") == id(u)).isEmpty()) return sv;
        return null;
    }

    private JsonObject surveyBrief(JsonObject sv) {
        return obj("id", i(sv, "id"), "title", s(sv, "title"), "description", s(sv, "description"), "starts_at", l(sv, "starts_at"), "ends_at", l(sv, "ends_at"));
    }

    private JsonObject surveyView(JsonObject sv) {
        JsonObject r = sv.deepCopy();
        r.remove("responses");
        r.remove("skipped");
        return r;
    }

    private List<JsonObject> questions(JsonObject sv) {
        List<JsonObject> qs = new ArrayList<>(objs(arr(sv, "questions")));
        for (JsonObject sec : objs(arr(sv, "sections"))) qs.addAll(objs(arr(sec, "questions")));
        return qs;
    }

    private Object answerSurvey(Req q) {
        JsonObject sv = get("surveys", q.id());
        if (now() < l(sv, "starts_at") || now() > l(sv, "ends_at")) throw new Fail(400, "This survey is closed.");
        JsonElement a = parseJson(q.need("survey"), "survey");
        if (!a.isJsonArray() || a.getAsJsonArray().size() == 0) throw new Fail(400, "The survey has no answers.");
        for (JsonObject ans : objs(a.getAsJsonArray())) {
            JsonObject qu = byId(questions(sv), i(ans, "id"));
            if (qu == null) throw new Fail(400, "Question " + ans.get("id") + " is not in this survey.");
            for (JsonObject x : objs(arr(ans, "answers")))
                if (x.has("id") && i(x, "id") != 0 && byId(objs(arr(qu, "answers")), i(x, "id")) == null)
                    throw new Fail(400, "Answer " + x.get("id") + " does not belong to question " + i(qu, "id") + ".");
        }
        arr(sv, "responses").add(obj("user_id", id(q.user), "service_id", q.s("service_id"), "answers", a, "created_at", now()));
        return obj("message", "Thank you for answering \"" + s(sv, "title") + "\".");
    }

    private Object stats(Req q) {
        long end = now(), begin = end - 30 * DAY;
        List<JsonObject> bs = filter(list("bookings"), b -> sees(q.user, b)), fs = filter(list("feedbacks"), f -> sees(q.user, f));
        JsonArray charts = new JsonArray(), stories = new JsonArray();
        String[][] kinds = {{"Booking ratings", "Bookings"}, {"Feedback ratings", "Feedbacks"}};
        for (int k = 0; k < 2; k++) {
            List<JsonObject> rated = ratings(k == 0 ? bs : fs);
            JsonArray data = new JsonArray(), sections = new JsonArray();
            for (int p = 5; p >= 1; p--) {
                final int pt = p;
                int n = filter(rated, r -> i(r, "point") == pt).size();
                if (n > 0) data.add(obj("label", p + " ★", "percent", n * 100 / rated.size(), "background_color", palette(p)));
            }
            for (JsonObject d : filter(list("depts"), d -> !b(d, "is_cs"))) {
                List<JsonObject> mine = filter(rated, r -> i(r, "dept_id") == id(d));
                JsonArray rows = new JsonArray();
                for (int p = 5; p >= 1; p--) {
                    final int pt = p;
                    int n = filter(mine, r -> i(r, "point") == pt).size();
                    rows.add(obj("name", p + " ★", "count", n, "percent", mine.isEmpty() ? "0%" : n * 100 / mine.size() + "%"));
                }
                sections.add(obj("title", s(d, "name"), "header", obj("name", "Rating", "count", String.valueOf(mine.size()), "percent", "%"), "data", rows));
            }
            charts.add(obj("title", kinds[k][0], "display_type", "pie", "background_color", "#FFFFFF", "count", rated.size(), "data", data, "noted", new JsonArray()));
            stories.add(obj("title", kinds[k][1], "count", rated.size(), "percent", rated.isEmpty() ? 0 : 100, "sections", sections));
        }
        JsonObject survey = list("surveys").isEmpty() ? null : list("surveys").get(0);
        return obj("ranking", obj("datetime", obj("begin", begin, "end", end), "charts", charts, "stories", stories),
                "services", trend("Bookings", bs, true), "feedbacks", trend("Feedbacks", fs, false), "surveys", survey == null ? null : surveyStats(survey));
    }

    /** The department ratings given on these bookings or feedbacks: {dept_id, point, date}. */
    private List<JsonObject> ratings(List<JsonObject> es) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject e : es)
            for (JsonObject t : steps(e))
                if (t.has("ranking")) r.add(obj("dept_id", i(t, "dept_id"), "point", i(t.getAsJsonObject("ranking"), "point"), "date", l(t.getAsJsonObject("ranking"), "date")));
        return r;
    }

    private static String palette(int p) {
        return new String[]{"#9E9E9E", "#E53935", "#FB8C00", "#FDD835", "#7CB342", "#43A047"}[p];
    }

    private JsonObject trend(String title, List<JsonObject> es, boolean booking) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM");
        JsonArray charts = new JsonArray(), stats = new JsonArray(), data = new JsonArray();
        for (int d = 6; d >= 0; d--) {
            long from = now() - (now() % DAY) - d * DAY;
            charts.add(obj("x", f.format(new Date(from * 1000)), "y", filter(es, e -> l(e, "created_at") >= from && l(e, "created_at") < from + DAY).size()));
        }
        String[] groups = {"pending", "processing", "finish", "cancel"};
        for (String g : groups)
            stats.add(obj("label", statusName(g), "count", filter(es, e -> {
                String st = s(e, "stage");
                return g.equals(st.equals("new") ? "pending" : st.equals("done") ? "finish" : st.equals("cancel") ? "cancel" : "processing");
            }).size()));
        for (JsonObject d : filter(list("depts"), d -> !b(d, "is_cs"))) {
            List<JsonObject> ours = filter(es, e -> !filter(steps(e), t -> i(t, "dept_id") == id(d)).isEmpty());
            data.add(obj("name", s(d, "name"), "count_new", filter(ours, e -> "dept".equals(s(e, "stage"))).size(),
                    "count_processing", filter(ours, e -> !atCs(s(e, "stage"))).size(), "count_finish", filter(ours, e -> "done".equals(s(e, "stage"))).size(),
                    "count_cancel", filter(ours, e -> "cancel".equals(s(e, "stage"))).size(), "count_rating", filter(ours, e -> workStep(e) != null && workStep(e).has("ranking")).size()));
        }
        JsonObject header = obj("name", "Department", "count_new", "New", "count_processing", "Processing", "count_finish", "Finished", "count_cancel", "Cancelled", "count_rating", "Rated");
        return obj("title", title, "display_type", "line", "charts", charts,
                "stories", StubServer.json(Arrays.asList(obj("title", title + " by status", "stats", stats, "sections",
                        StubServer.json(Arrays.asList(obj("title", "By department", "header", header, "data", data)))))));
    }

    private JsonObject surveyStats(JsonObject sv) {
        JsonArray data = new JsonArray();
        List<JsonObject> rs = objs(arr(sv, "responses"));
        for (JsonObject qu : questions(sv)) {
            List<JsonObject> picks = new ArrayList<>();
            for (JsonObject r : rs) for (JsonObject a : objs(arr(r, "answers"))) if (i(a, "id") == id(qu)) picks.addAll(objs(arr(a, "answers")));
            JsonArray answers = new JsonArray();
            for (JsonObject an : objs(arr(qu, "answers"))) {
                int n = filter(picks, p -> i(p, "id") == id(an)).size();
                answers.add(obj("name", s(an, "name"), "percent", picks.isEmpty() ? 0 : n * 100 / picks.size()));
            }
            int answered = filter(rs, r -> !filter(objs(arr(r, "answers")), a -> i(a, "id") == id(qu)).isEmpty()).size();
            data.add(obj("question", s(qu, "name"), "count", answered, "answers", answers));
        }
        return obj("title", s(sv, "title"), "count", rs.size(), "datetime", obj("begin", l(sv, "starts_at"), "end", l(sv, "ends_at")), "data", data);
    }

    private Object rankingDetail(Req q) {
        boolean booking = q.g(1).equals("booking");
        if (!booking && !q.g(1).equals("feedback")) throw new Fail(404, "Unknown ranking " + q.g(1) + ".");
        long begin = secs(q.l("begin_at", 0)), end = secs(q.l("end_at", now()));
        int point = q.i("point", 0);
        List<JsonObject> period = filter(ratings(filter(list(booking ? "bookings" : "feedbacks"), e -> sees(q.user, e))),
                r -> l(r, "date") >= begin && l(r, "date") <= end);
        // The app sends the tapped pie slice's value, the point's share in percent, as point.
        List<JsonObject> rated = filter(period, r -> i(r, "point") == point
                || filter(period, o -> i(o, "point") == i(r, "point")).size() * 100 / period.size() == point);
        JsonArray items = new JsonArray();
        for (JsonObject d : filter(list("depts"), d -> !b(d, "is_cs"))) {
            int n = filter(rated, r -> i(r, "dept_id") == id(d)).size();
            if (n > 0) items.add(obj("title", s(d, "name"), "count", n, "percent", n * 100 / rated.size()));
        }
        return obj("datetime", obj("begin", begin, "end", end), "items", items);
    }

    private JsonObject matchingView(JsonObject m) {
        JsonObject r = m.deepCopy(), u = find("users", i(m, "user_id"));
        r.add("users", obj("id", id(u), "full_name", s(u, "full_name")));
        r.add("companies", companyView(find("companies", i(m, "company_id"))));
        JsonObject st = statusView(i(m, "status") == 1 ? "approved" : "pending");
        r.add("status", obj("code", s(st, "code"), "name", s(st, "name"), "color", s(st, "background_color"), "text_color", s(st, "text_color")));
        return r;
    }

    private Object createMatching(Req q) {
        int cid = q.i("company_id", 0);
        if (cid != 0) get("companies", cid);
        else if (q.s("company_name") == null) throw new Fail(400, "Choose a company or give its name.");
        int id = newId("matchings");
        arr(db, "matchings").add(obj("id", id, "code", String.format("KN%05d", id), "name", q.need("name"), "description", q.need("description"),
                "starts_at", secs(q.l("starts_at", now())), "ends_at", secs(q.l("ends_at", now() + 30 * DAY)), "user_id", id(q.user), "company_id", cid,
                "company_name", q.s("company_name"), "status", 0, "created_at", now(), "modified_at", now(), "count_contact", 0));
        return obj("message", "Your request has been sent for approval.", "id", id);
    }

    // ================================================================ shared views

    JsonObject userView(JsonObject u) {
        if (u == null) return null;
        JsonObject d = find("depts", i(u, "dept_id")), c = find("companies", i(u, "company_id")), r = find("roles", i(u, "role_id"));
        JsonArray ver = arr(u, "verified_fields"), un = arr(u, "uneditable_fields");
        return obj("id", id(u), "code", s(u, "code"), "email", s(u, "email"), "email_2nd", u.get("email_2nd") == null ? JsonNull.INSTANCE : u.get("email_2nd"),
                "mobile", s(u, "mobile"), "full_name", s(u, "full_name"), "birthday", l(u, "birthday"), "gender", s(u, "gender"), "sex", s(u, "gender"),
                "avatar_url", s(u, "avatar_url"), "status", s(u, "status"), "created_at", l(u, "created_at"), "modified_at", l(u, "modified_at"),
                "verified_fields", ver, "uneditable_fields", un, "format_response_field", obj("verified_fields", ver, "uneditable_fields", un),
                "is_staff", b(u, "is_staff"), "perm_fb", i(u, "perm_fb"), "dept_id", i(u, "dept_id"), "depts", deptView(d),
                "roles", r == null ? null : obj("id", id(r), "name", s(r, "name")), "companies", companyView(c),
                "national_id", u.get("national_id"), "passport", u.get("passport"), "address", addressView(u.getAsJsonObject("address")));
    }

    private JsonObject addressView(JsonObject a) {
        if (a == null) return null;
        JsonObject c = country(s(a, "country"), false), st = state(c, s(a, "state"), false), ci = city(st, s(a, "city"));
        List<String> full = new ArrayList<>(), alt = new ArrayList<>();
        for (JsonObject x : Arrays.asList(a, ci, st, c))
            if (x != null) {
                full.add(s(x, x == a ? "street" : "name"));
                alt.add(s(x, x == a ? "street" : "alt_name"));
            }
        full.removeIf(x -> x == null || x.isEmpty());
        alt.removeIf(x -> x == null || x.isEmpty());
        return obj("street", s(a, "street"), "full", String.join(", ", full), "alt_full", String.join(", ", alt),
                "country", c == null ? null : obj("code", s(c, "iso_a2"), "iso_a2", s(c, "iso_a2"), "name", s(c, "name"), "alt_name", s(c, "alt_name")),
                "state", st == null ? null : obj("code", s(st, "iso"), "name", s(st, "name"), "alt_name", s(st, "alt_name")),
                "city", ci == null ? null : obj("code", s(ci, "code"), "name", s(ci, "name"), "alt_name", s(ci, "alt_name")));
    }

    private JsonObject country(String code, boolean required) {
        for (JsonObject c : list("countries")) if (s(c, "iso_a2").equalsIgnoreCase(String.valueOf(code))) return c;
        if (required) throw new Fail(404, "Unknown country " + code + ".");
        return null;
    }

    private JsonObject state(JsonObject c, String code, boolean required) {
        if (c != null) for (JsonObject x : objs(arr(c, "states"))) if (s(x, "iso").equalsIgnoreCase(String.valueOf(code))) return x;
        if (required) throw new Fail(404, "Unknown state " + code + ".");
        return null;
    }

    private JsonObject city(JsonObject st, String code) {
        if (st != null) for (JsonObject x : objs(arr(st, "cities"))) if (s(x, "code").equalsIgnoreCase(String.valueOf(code))) return x;
        return null;
    }

    private JsonObject companyView(JsonObject c) {
        if (c == null) return null;
        JsonObject r = c.deepCopy();
        r.remove("active");
        return r;
    }

    private static JsonObject deptView(JsonObject d) {
        return d == null ? null : obj("id", id(d), "name", s(d, "name"), "is_cs", i(d, "is_cs"), "requirement", d.get("requirement"));
    }

    private JsonObject statusView(String code) {
        JsonArray v = db.getAsJsonObject("statuses").getAsJsonArray(code);
        return obj("code", code, "name", v.get(0).getAsString(), "background_color", v.get(1).getAsString(), "text_color", v.get(2).getAsString());
    }

    private String statusName(String code) {
        return s(statusView(code), "name");
    }

    private JsonObject ranking(JsonObject by, int point, String message, int min, int max) {
        if (point < min || point > max) throw new Fail(400, "The rating must be between " + min + " and " + max + ".");
        return obj("id", ++seq, "point", point, "message", message == null ? "" : message, "user_id", id(by), "date", now());
    }

    private JsonObject rankingView(JsonObject r) {
        return r == null ? null : obj("id", i(r, "id"), "point", i(r, "point"), "message", s(r, "message"), "full_name", name(i(r, "user_id")), "date", l(r, "date"));
    }

    private String name(int userId) {
        JsonObject u = find("users", userId);
        return u == null ? "" : s(u, "full_name");
    }

    // ================================================================ access, state helpers

    private boolean isCs(JsonObject u) {
        return b(u, "is_staff") && b(find("depts", i(u, "dept_id")), "is_cs");
    }

    private int csId() {
        for (JsonObject d : list("depts")) if (b(d, "is_cs")) return id(d);
        throw new IllegalStateException("The seed has no customer-service department.");
    }

    private JsonObject headOf(int dept) {
        for (JsonObject u : list("users")) if (i(u, "dept_id") == dept && b(u, "head")) return u;
        return null;
    }

    private static boolean mine(JsonObject u, JsonObject e) {
        return i(e, "user_id") == id(u) || i(e, "created_by") == id(u);
    }

    /** Customers see their own; customer service sees everything; other staff what passed through their department or their hands. */
    private boolean sees(JsonObject u, JsonObject e) {
        if (mine(u, e) && !b(u, "is_staff")) return true;
        if (!b(u, "is_staff")) return false;
        return isCs(u) || mine(u, e) || !filter(steps(e), t -> i(t, "dept_id") == i(u, "dept_id") || i(t, "staff_id") == id(u)).isEmpty();
    }

    private JsonObject visible(Req q, String kind) {
        JsonObject e = get(kind, q.id());
        if (!sees(q.user, e)) throw new Fail(403, "You can't see " + s(e, "code") + ".");
        return e;
    }

    private List<JsonObject> steps(JsonObject e) {
        return objs(arr(e, "steps"));
    }

    private static JsonObject last(List<JsonObject> l) {
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    long now() {
        return System.currentTimeMillis() / 1000 + shift;
    }

    /** Dates sent in milliseconds are taken as seconds. */
    private static long secs(long t) {
        return Math.abs(t) > 100000000000L ? t / 1000 : t;
    }

    List<JsonObject> list(String kind) {
        return objs(arr(db, kind));
    }

    JsonObject find(String kind, int id) {
        return id == 0 ? null : byId(list(kind), id);
    }

    private JsonObject get(String kind, int id) {
        JsonObject o = find(kind, id);
        if (o == null) throw new Fail(404, "No " + kind.replaceAll("s$", "") + " " + id + ".");
        return o;
    }

    private int newId(String kind) {
        int max = 0;
        for (JsonObject o : list(kind)) max = Math.max(max, id(o));
        return max + 1;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(400, s + " is not an id.");
        }
    }

    private static JsonObject byId(List<JsonObject> l, int id) {
        for (JsonObject o : l) if (id(o) == id) return o;
        return null;
    }

    private static <T> List<T> filter(List<T> l, Predicate<T> p) {
        List<T> r = new ArrayList<>();
        for (T x : l) if (p.test(x)) r.add(x);
        return r;
    }

    private static <T, R> List<R> mapList(List<T> l, Function<T, R> f) {
        List<R> r = new ArrayList<>();
        for (T x : l) r.add(f.apply(x));
        return r;
    }

    /** Newest first. */
    private static List<JsonObject> sorted(List<JsonObject> l) {
        l.sort(Comparator.comparingLong((JsonObject o) -> -l(o, "created_at")).thenComparingInt(o -> -id(o)));
        return l;
    }

    private static JsonObject items(List<JsonObject> l, Function<JsonObject, JsonObject> view) {
        return obj("items", StubServer.json(mapList(l, view)));
    }

    private static JsonObject paged(Req q, List<JsonObject> all, Function<JsonObject, JsonObject> view) {
        int limit = Math.max(1, q.i("limit", 20)), page = Math.max(1, q.i("page", 1));
        List<JsonObject> part = all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit));
        return obj("page", page, "total_page", (all.size() + limit - 1) / limit, "limit", limit, "count", part.size(), "items", StubServer.json(mapList(part, view)));
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonArray arr(JsonObject o, String k) {
        if (o == null) return new JsonArray();
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static int id(JsonObject o) {
        return i(o, "id");
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) return 0;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean() ? 1 : 0;
        try {
            return (long) e.getAsDouble();
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        return l(o, k) != 0;
    }

    // ================================================================ seed

    /** In the seed, a value of a key ending in "_at" between -99999 and 99999 counts days from now. */
    private static void relativeDates(JsonElement e, long now) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) relativeDates(x, now);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            if (en.getKey().endsWith("_at") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && Math.abs(v.getAsDouble()) < 100000)
                en.setValue(StubServer.json(now + (long) (v.getAsDouble() * DAY)));
            else relativeDates(v, now);
        }
    }

    /**
     * Replays the seed's "script": [user name or "guest", "METHOD /path", {fields; "@file": [seed file names]}, days from now].
     * Bookings and feedbacks reach their seeded states through the same endpoints the app calls.
     */
    private void script() {
        int n = 0;
        for (JsonElement el : arr(db, "script")) {
            JsonArray a = el.getAsJsonArray();
            Req q = new Req();
            String who = a.get(0).getAsString();
            q.user = filter(list("users"), u -> who.equals(s(u, "username"))).stream().findFirst().orElse(null);
            q.token = "seed-" + who;
            q.method = a.get(1).getAsString().split(" ")[0];
            q.path = a.get(1).getAsString().split(" ")[1];
            if (a.size() > 2)
                for (Map.Entry<String, JsonElement> f : a.get(2).getAsJsonObject().entrySet())
                    if (f.getKey().equals("@file")) for (JsonElement x : f.getValue().getAsJsonArray()) q.files.add(files.get(x.getAsString()));
                    else q.p.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
            shift = a.size() > 3 ? (long) (a.get(3).getAsDouble() * DAY) : 0;
            try {
                srv.dispatch(q, false);
            } catch (Exception x) {
                throw new IllegalStateException("seed script line " + n + " (" + a + ") failed: " + x.getMessage(), x);
            }
            n++;
        }
        shift = 0;
        db.remove("script");
    }
}
