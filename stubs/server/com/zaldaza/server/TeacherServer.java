// Replacement of the school's backend (for the start command and the tests): a small HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) that answers the app's actions with real in-memory logic
// (see notes/server-api.md) and serves the files it hands out by URL.
//
//   TeacherServer server = new TeacherServer();
//   String base = server.start();   // "http://127.0.0.1:PORT/", the value of the app's site setting
//   ...
//   server.stop();
package com.zaldaza.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TeacherServer {

    /** One action: returns a JSONObject (sent as JSON) or a String (sent as an HTML page). */
    public interface Action {
        Object handle(Req req) throws Exception;
    }

    /** The pages whose query names an action. */
    static final List<String> ACTION_PAGES = Arrays.asList(
            "teachingApi.html", "socialApi.html", "reciprocal.html", "studentApi.html", "aiApi.html", "api.html",
            "infoResourceReport.html");

    private final Store store = new Store();
    private final Map<String, Action> actions = new HashMap<>();
    /** Handlers by path prefix, for services that name no action (an upload by PUT, a search path). */
    private final Map<String, Action> pathActions = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public TeacherServer() {
        Seed.fill(store);
        AccountActions.register(this);
        HomeActions.register(this);
        RoleActions.register(this);
        TeachActions.register(this);
        LiveActions.register(this);
        CommunityActions.register(this);
        FaceActions.register(this);
        RecruitActions.register(this);
        TopicActions.register(this);
        ResourceActions.register(this);
        UnivActions.register(this);
    }

    /** Registers the handler of page?action, e.g. on("teachingApi.html", "checkLogin", ...). */
    public void on(String page, String action, Action handler) {
        actions.put(page + "?" + action, handler);
    }

    /**
     * Registers the handler of every request whose path starts with prefix, e.g. "kuaijisishu/";
     * it checks its own credentials (no session headers). It returns a JSONObject, or a Raw reply.
     */
    public void onPath(String prefix, Action handler) {
        pathActions.put(prefix, handler);
    }

    /** A reply with its own status code, media type and headers (a gateway's). */
    public static final class Raw {
        final int code;
        final String contentType;
        final byte[] bytes;
        final Map<String, String> headers = new HashMap<>();

        public Raw(int code, String contentType, byte[] bytes) {
            this.code = code;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Binds 127.0.0.1 on a free port and returns the base URL "http://127.0.0.1:PORT/". */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "teacher-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        synchronized (store) {
            store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            return store.baseUrl;
        }
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public String baseUrl() {
        synchronized (store) {
            return store.baseUrl;
        }
    }

    /** The accounts (a test reads a password hash after resetPass). */
    public List<User> users() {
        synchronized (store) {
            return new ArrayList<>(store.users);
        }
    }

    /** What reciprocal.html?advice stored: userId, content, time. */
    public List<JSONObject> feedback() {
        synchronized (store) {
            return new ArrayList<>(store.feedback);
        }
    }

    /** What reciprocal.html?crashLog stored: the posted fields plus userId and time. */
    public List<JSONObject> crashLogs() {
        synchronized (store) {
            return new ArrayList<>(store.crashLogs);
        }
    }

    /** The lives (LiveInfoVO fields, id = activityId) and the series classes, as stored. */
    public List<JSONObject> lives() {
        synchronized (store) {
            return new ArrayList<>(store.lives);
        }
    }

    public List<JSONObject> liveClasses() {
        synchronized (store) {
            return new ArrayList<>(store.liveClasses);
        }
    }

    /** The community's posts as stored (ThemeVO fields plus isTop). */
    public List<Map<String, Object>> themes() {
        synchronized (store) {
            return new ArrayList<>(copies(store.themes));
        }
    }

    /** The comments of one post, as stored. */
    public List<Map<String, Object>> themeComments(String themeId) {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JSONObject c : copies(store.themeComments)) {
                if (themeId.equals(c.getString("themeId"))) out.add(c);
            }
            return out;
        }
    }

    /** The bytes served at path (e.g. a stored face photo), or null. */
    public byte[] file(String path) {
        synchronized (store) {
            Store.StoredFile f = store.files.get(path);
            return f == null ? null : f.bytes.clone();
        }
    }

    /** A site's exam candidates as getExamFaceInfo lists them (copies). */
    public List<JSONObject> candidates(String examSiteId) {
        synchronized (store) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : store.candidates.getOrDefault(examSiteId, new ArrayList<>())) {
                out.add(new JSONObject(new LinkedHashMap<>(c)));
            }
            return out;
        }
    }

    /** The boards a user follows: id, name, time. */
    public List<Map<String, Object>> favoriteModules(String userId) {
        synchronized (store) {
            return new ArrayList<>(copies(store.favoriteModules.getOrDefault(userId, new ArrayList<>())));
        }
    }

    /** What studentApi.html?report stored. */
    public List<Map<String, Object>> reports() {
        synchronized (store) {
            return new ArrayList<>(copies(store.reports));
        }
    }

    /**
     * Keeps the community's posts, comments, likes and followed boards as they are now; running
     * the returned restorer puts them back (a test class leaves the shared server as it found it).
     */
    public Runnable keepCommunity() {
        synchronized (store) {
            List<JSONObject> themes = copies(store.themes);
            List<JSONObject> comments = copies(store.themeComments);
            Map<String, List<JSONObject>> favorites = new HashMap<>();
            store.favoriteModules.forEach((k, v) -> favorites.put(k, copies(v)));
            Map<String, Set<String>> zans = new HashMap<>();
            store.themeZans.forEach((k, v) -> zans.put(k, new HashSet<>(v)));
            return () -> {
                synchronized (store) {
                    store.themes.clear();
                    store.themes.addAll(copies(themes));
                    store.themeComments.clear();
                    store.themeComments.addAll(copies(comments));
                    store.favoriteModules.clear();
                    favorites.forEach((k, v) -> store.favoriteModules.put(k, copies(v)));
                    store.themeZans.clear();
                    zans.forEach((k, v) -> store.themeZans.put(k, new HashSet<>(v)));
                }
            };
        }
    }

    private static List<JSONObject> copies(List<JSONObject> records) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : records) {
            out.add(JSON.parseObject(o.toJSONString(), Feature.OrderedField));
        }
        return out;
    }

    /** The OSS upload credentials given so far expire: the bucket refuses them from now on. */
    public void expireUploadCredentials() {
        synchronized (store) {
            store.ossTokens.clear();
        }
    }

    /**
     * Pins count copies of a post to its board, each with its own id and title and a little older
     * (keepCommunity's restorer removes them).
     */
    public void pinCopies(String themeId, int count) {
        synchronized (store) {
            for (JSONObject t : copies(store.themes)) {
                if (!themeId.equals(t.getString("id"))) continue;
                for (int i = 1; i <= count; i++) {
                    JSONObject copy = JSON.parseObject(t.toJSONString(), Feature.OrderedField);
                    copy.put("id", themeId + "-" + i);
                    copy.put("title", t.getString("title") + " " + i);
                    copy.put("ctime", t.getLongValue("ctime") - i);
                    copy.put("isTop", "Y");
                    store.themes.add(copy);
                }
            }
        }
    }

    /** What matchFace recorded: the posted fields plus userId and time. */
    public List<JSONObject> faceChecks() {
        synchronized (store) {
            return new ArrayList<>(store.faceChecks);
        }
    }

    /** The students and prospects with the given telphone (recruit records, as maps). */
    public List<Map<String, Object>> studentsByTelphone(String telphone) {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JSONObject st : store.students) {
                if (telphone.equals(st.getString("telphone"))) out.add(JSON.parseObject(st.toJSONString(), Feature.OrderedField));
            }
            return out;
        }
    }

    /** The return visits of a student, in the order they were made. */
    public List<Map<String, Object>> returnVisits(String stuId) {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JSONObject v : store.returnVisits) {
                if (stuId.equals(v.getString("stuId"))) out.add(JSON.parseObject(v.toJSONString(), Feature.OrderedField));
            }
            return out;
        }
    }

    /** Adds a student of the owner with no visit due; returns its stuId. stuType "1" prospect, "2" enrolled. */
    public String addStudent(String ownerId, String stuName, String telphone, String stuType) {
        synchronized (store) {
            JSONObject st = new JSONObject(true);
            st.put("stuId", store.newId("stu"));
            st.put("stuName", stuName);
            st.put("telphone", telphone);
            st.put("sex", "0");
            st.put("stuType", stuType);
            st.put("purposeType", "2");
            st.put("infoResource", "1");
            st.put("ownerId", ownerId);
            st.put("hasVisited", "0");
            store.students.add(st);
            return st.getString("stuId");
        }
    }

    /** The ID card the OCR gateway reads from the picture (its bytes, e.g. a PNG); sex "男" or "女". */
    public void putIdCard(byte[] picture, String name, String sex, String num) {
        synchronized (store) {
            RecruitActions.putIdCard(store, picture, name, sex, num);
        }
    }

    /** The lesson sign-ins (scheduleId, stuId), as changeSignUpStatus leaves them. */
    public List<JSONObject> signs() {
        synchronized (store) {
            return new ArrayList<>(store.signs);
        }
    }

    /** The topic comments (TopicCommentVO fields plus planclassesId, classesId). */
    public List<JSONObject> topicComments() {
        synchronized (store) {
            return new ArrayList<>(store.topicComments);
        }
    }

    /** The likes of topics (topicId, userId). */
    public List<JSONObject> topicZans() {
        synchronized (store) {
            return new ArrayList<>(store.topicZans);
        }
    }

    /** A seeded document or video by resId, or exam paper by id (isPreview, scheduleId once published). */
    public Map<String, Object> resource(String resId) {
        synchronized (store) {
            for (JSONObject r : store.resources) {
                if (resId.equals(r.getString("resId"))) return (JSONObject) r.clone();
            }
            for (JSONObject e : store.examPapers) {
                if (resId.equals(e.getString("id"))) return (JSONObject) e.clone();
            }
            return null;
        }
    }

    /** A lesson by scheduleId: status ("1" running, "2" ended), playDate. */
    public Map<String, Object> schedule(String scheduleId) {
        synchronized (store) {
            JSONObject sc = TeachActions.scheduleById(store, scheduleId);
            return sc == null ? null : (JSONObject) sc.clone();
        }
    }

    /** The after-class resources endLesson attached: scheduleId, classesId, type, knowId, id. */
    public List<Map<String, Object>> afterClass() {
        synchronized (store) {
            return new ArrayList<>(store.afterClass);
        }
    }

    /** The version getAppInfo offers; null (the default) offers the version the app runs. */
    public void setOfferedVersion(String version) {
        synchronized (store) {
            store.offeredVersion = version;
        }
    }

    /** "Y" makes the offered update forced; default "N". */
    public void setForceUpdate(String forceUpdate) {
        synchronized (store) {
            store.forceUpdate = forceUpdate;
        }
    }

    /** Sets the server's clock (getAppInfo's ts) ahead of this machine's by offsetMillis; default 0. */
    public void setClockOffset(long offsetMillis) {
        synchronized (store) {
            store.clockOffset = offsetMillis;
        }
    }

    /** A student signs in to the class's open sign-in, as the student app would; false when the
     *  sign-in is not open, the student is not in the class or has signed in already. */
    public boolean signIn(String classesId, String stuId) {
        synchronized (store) {
            return UnivActions.signIn(store, classesId, stuId);
        }
    }

    /** How many getSignStudentList requests the server has answered. */
    public int signListPolls() {
        synchronized (store) {
            return store.signListPolls;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String name = path.startsWith("/") ? path.substring(1) : path;
            byte[] body = Req.readAll(ex.getRequestBody());
            synchronized (store) {
                if (ACTION_PAGES.contains(name)) {
                    Req req = new Req(ex.getRequestMethod(), name, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body);
                    Object reply = dispatch(req);
                    if (reply instanceof String) {
                        send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(ex, 200, "application/json; charset=utf-8", json(reply));
                    }
                    return;
                }
                for (Map.Entry<String, Action> e : pathActions.entrySet()) {
                    if (!name.startsWith(e.getKey())) continue;
                    Object reply = e.getValue().handle(new Req(ex.getRequestMethod(), name, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body));
                    if (reply instanceof Raw) {
                        ((Raw) reply).headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
                        send(ex, ((Raw) reply).code, ((Raw) reply).contentType, ((Raw) reply).bytes);
                    } else {
                        send(ex, 200, "application/json; charset=utf-8", json(reply));
                    }
                    return;
                }
                Store.StoredFile file = store.files.get(URLDecoder.decode(name, "UTF-8"));
                if (file != null && ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod()))) {
                    send(ex, 200, file.contentType, file.bytes);
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(fail("server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req req) throws Exception {
        Action action = actions.get(req.page + "?" + req.action);
        if (action == null) return fail("unknown action");
        if (!"checkLogin".equals(req.action)) {
            // Headers as the app's interceptor sends them; multipart parts and the query of a
            // WebView page carry the same pair (the live helper page names the user stuId).
            String userId = req.header("userId") != null ? req.header("userId") : req.param("userId", req.param("stuId"));
            String token = req.header("token") != null ? req.header("token") : req.param("token");
            req.user = store.userBySession(userId, token);
            if (req.user == null) {
                JSONObject o = new JSONObject(true);
                o.put("state", "-9");
                o.put("mess", "登录已失效，请重新登录");
                return o;
            }
        }
        return action.handle(req);
    }

    Store store() {
        return store;
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] json(Object o) {
        // Without this, a record listed twice is written as {"$ref":...}.
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    /** {"state":"1"}. */
    public static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("state", "1");
        return o;
    }

    /** {"state":"0","mess":mess}: a rule failure. */
    public static JSONObject fail(String mess) {
        JSONObject o = new JSONObject(true);
        o.put("state", "0");
        o.put("mess", mess);
        return o;
    }

    /** {"state":"1","list":[...]}. */
    public static JSONObject list(Collection<?> items) {
        JSONObject o = ok();
        o.put("list", new ArrayList<>(items));
        return o;
    }

    /** One page of items; page is 0- or 1-based as the action says; limit < 0 gives all. */
    public static <T> List<T> page(List<T> items, int page, int limit, boolean oneBased) {
        if (limit < 0) return new ArrayList<>(items);
        int from = Math.max(0, (oneBased ? page - 1 : page)) * limit;
        if (from >= items.size()) return new ArrayList<>();
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + limit)));
    }
}
