// Replacement of the school's backend (for the start command and the tests): live lessons (group J):
// the lives of a class and of the teacher (getLiveList, getMyActivity), a live's share, push and
// preview details (getMyActivityInfo) and its pages, opening and ending it (openMyActivity,
// endMyActivity), adding, editing and deleting lives (saveLive, delLive) and series classes
// (getLiveClassesList, saveLiveClasses, delLiveClasses), their covers (uploadClassesCover), the
// lecturers to choose from (getLecturerList) and the live helper page (liveHelper).
package com.zaldaza.server;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.zaldaza.server.TeacherServer.fail;
import static com.zaldaza.server.TeacherServer.list;
import static com.zaldaza.server.TeacherServer.ok;
import static com.zaldaza.server.TeacherServer.page;

class LiveActions {
    private static final String TEACHING = "teachingApi.html";
    private static final long HOUR = 3600L * 1000;
    /** activityStatus: not started, live, ended. */
    static final int NOT_STARTED = 0;
    static final int LIVE = 1;
    static final int ENDED = 3;

    private LiveActions() {
    }

    static void register(TeacherServer server) {
        final Store s = server.store();
        seed(s);

        // classesId?, limit (20), page (1-based): the lives of the class, or without it the user's
        // own lives (created or lectured); latest start first.
        server.on(TEACHING, "getLiveList", req -> {
            String classesId = req.param("classesId", "");
            List<JSONObject> lives = new ArrayList<>();
            for (JSONObject l : s.lives) {
                if (classesId.isEmpty() ? isOwn(l, req.user) : classesId.equals(l.getString("classesId"))) lives.add(l);
            }
            lives.sort(Comparator.comparing((JSONObject l) -> l.getString("startTime")).reversed());
            return list(page(lives, req.intParam("page", 1), req.intParam("limit", 20), true));
        });

        // The lives the user lectures, latest start first.
        server.on(TEACHING, "getMyActivity", req -> {
            List<JSONObject> lives = new ArrayList<>();
            for (JSONObject l : s.lives) {
                if (req.user.userId.equals(l.getString("lecturerId"))) lives.add(l);
            }
            lives.sort(Comparator.comparing((JSONObject l) -> l.getString("startTime")).reversed());
            return list(lives);
        });

        // activityId: the live with its share page, push address and preview page.
        server.on(TEACHING, "getMyActivityInfo", req -> {
            JSONObject l = find(s.lives, "id", req.param("activityId", ""));
            if (l == null) return fail("直播不存在");
            String id = l.getString("id");
            String info = "<img src=\"/" + l.getString("cover") + "\" width=\"100%\">"
                    + "<p>讲师：" + l.getString("lecturerName") + "</p>"
                    + "<p>" + l.getString("startTime") + " 至 " + l.getString("endTime") + "</p>";
            s.putHtml("data/page/live/share/" + id + ".html", Seed.page(l.getString("activityName"), info));
            s.putHtml("data/page/live/preview/" + id + ".html", Seed.page(l.getString("activityName"), info
                    + "<p>" + statusName(l.getIntValue("activityStatus")) + "</p>"));
            JSONObject o = ok();
            o.putAll(l);
            o.put("activityId", id);
            o.put("shareUrl", "data/page/live/share/" + id + ".html");
            o.put("shareTitle", l.getString("activityName"));
            o.put("shareDesc", "讲师：" + l.getString("lecturerName") + "，" + l.getString("startTime") + " 开播");
            o.put("previewUrl", "data/page/live/preview/" + id + ".html");
            o.put("pushUrl", s.baseUrl.replaceFirst("^http", "rtmp") + "live/" + id);
            return o;
        });

        // planclassesId, activityId: the lecturer goes live.
        server.on(TEACHING, "openMyActivity", req -> {
            JSONObject l = ownLive(s, req);
            if (l == null) return fail("直播不存在");
            if (l.getIntValue("activityStatus") == ENDED) return fail("直播已结束");
            l.put("activityStatus", LIVE);
            return ok();
        });

        // activityId: the live ends.
        server.on(TEACHING, "endMyActivity", req -> {
            JSONObject l = ownLive(s, req);
            if (l == null) return fail("直播不存在");
            if (l.getIntValue("activityStatus") != LIVE) return fail("直播未开始");
            l.put("activityStatus", ENDED);
            return ok();
        });

        // classesId?, activityId? (update), activityName, lecturerId, cover?, startTime, endTime.
        server.on(TEACHING, "saveLive", req -> {
            String name = req.param("activityName", "").trim();
            JSONObject lecturer = find(s.lecturers, "lecturerId", req.param("lecturerId", ""));
            String start = req.param("startTime", "");
            String end = req.param("endTime", "");
            if (name.isEmpty()) return fail("请输入直播名称");
            if (lecturer == null) return fail("请选择授课老师");
            if (millis(start) < 0 || millis(end) <= millis(start)) return fail("直播时间不正确");
            JSONObject l;
            if (req.param("activityId", "").isEmpty()) {
                l = new JSONObject(true);
                l.put("id", s.newId("a"));
                l.put("activityStatus", NOT_STARTED);
                l.put("createrId", req.user.userId);
                l.put("cover", "");
                s.lives.add(l);
            } else {
                l = ownLive(s, req);
                if (l == null) return fail("直播不存在");
                if (l.getIntValue("activityStatus") != NOT_STARTED) return fail("直播已开始，不能修改");
            }
            String classesId = req.param("classesId", "");
            JSONObject c = classesId.isEmpty() ? null : find(s.liveClasses, "classesId", classesId);
            if (c == null && !classesId.isEmpty()) c = find(s.classes, "classesId", classesId);
            l.put("activityName", name);
            l.put("classesId", c == null ? "" : classesId);
            l.put("classesName", c == null ? "" : c.getString("className"));
            l.put("planclassesId", c == null || c.getString("planclassesId") == null ? "" : c.getString("planclassesId"));
            l.put("lecturerId", lecturer.getString("lecturerId"));
            l.put("lecturerName", lecturer.getString("lecturerName"));
            l.put("cover", req.param("cover", l.getString("cover")));
            l.put("startTime", start);
            l.put("endTime", end);
            JSONObject o = ok();
            o.putAll(l);
            o.put("activityId", l.getString("id"));
            return o;
        });

        // classesId?, activityId.
        server.on(TEACHING, "delLive", req -> {
            JSONObject l = ownLive(s, req);
            if (l == null) return fail("直播不存在");
            s.lives.remove(l);
            return ok();
        });

        // limit, page (1-based): the user's series classes, newest first.
        server.on(TEACHING, "getLiveClassesList", req -> {
            List<JSONObject> own = new ArrayList<>();
            for (int i = s.liveClasses.size() - 1; i >= 0; i--) {
                if (isOwn(s.liveClasses.get(i), req.user)) own.add(s.liveClasses.get(i));
            }
            return list(page(own, req.intParam("page", 1), req.intParam("limit", 10), true));
        });

        // classesId? (update), className, lecturerId, cover?.
        server.on(TEACHING, "saveLiveClasses", req -> {
            String name = req.param("className", "").trim();
            JSONObject lecturer = find(s.lecturers, "lecturerId", req.param("lecturerId", ""));
            if (name.isEmpty()) return fail("请输入课程名称");
            if (lecturer == null) return fail("请选择授课老师");
            JSONObject c;
            if (req.param("classesId", "").isEmpty()) {
                c = new JSONObject(true);
                c.put("classesId", s.newId("lc"));
                c.put("createrId", req.user.userId);
                c.put("cover", "");
                s.liveClasses.add(c);
            } else {
                c = find(s.liveClasses, "classesId", req.param("classesId"));
                if (c == null || !isOwn(c, req.user)) return fail("系列课不存在");
            }
            c.put("className", name);
            c.put("lecturerId", lecturer.getString("lecturerId"));
            c.put("lecturerName", lecturer.getString("lecturerName"));
            c.put("cover", req.param("cover", c.getString("cover")));
            for (JSONObject l : s.lives) {
                if (c.getString("classesId").equals(l.getString("classesId"))) l.put("classesName", name);
            }
            JSONObject o = ok();
            o.putAll(c);
            return o;
        });

        // classesId: the series class goes, and its lives with it.
        server.on(TEACHING, "delLiveClasses", req -> {
            JSONObject c = find(s.liveClasses, "classesId", req.param("classesId", ""));
            if (c == null || !isOwn(c, req.user)) return fail("系列课不存在");
            s.liveClasses.remove(c);
            s.lives.removeIf(l -> c.getString("classesId").equals(l.getString("classesId")));
            return ok();
        });

        // multipart file: stored and served; its path goes back as url.
        server.on(TEACHING, "uploadClassesCover", req -> {
            Req.Part file = req.files.get("file");
            if (file == null || file.bytes.length == 0) return fail("请选择封面图片");
            JSONObject o = ok();
            o.put("url", s.saveUpload(file));
            return o;
        });

        // limit, page (1-based).
        server.on(TEACHING, "getLecturerList", req ->
                list(page(s.lecturers, req.intParam("page", 1), req.intParam("limit", 20), true)));

        // GET liveHelper&stuId=..&token=.. (a WebView page): how to go live, and the user's lives to come.
        server.on(TEACHING, "liveHelper", req -> {
            StringBuilder rows = new StringBuilder();
            for (JSONObject l : s.lives) {
                if (req.user.userId.equals(l.getString("lecturerId")) && l.getIntValue("activityStatus") != ENDED) {
                    rows.append("<li>").append(l.getString("activityName")).append("：").append(l.getString("startTime"))
                            .append("</li>");
                }
            }
            return Seed.page("直播助手", "<p>在直播详情页点“开始直播”，把推流地址填入推流工具即可开播；结束后点“结束直播”。</p>"
                    + "<ul>" + rows + "</ul>");
        });
    }

    /** The seed: the school's lecturers, a series class of the teacher and its lives, a single live. */
    static void seed(Store s) {
        lecturer(s, "u001", "张老师");
        lecturer(s, "u002", "李老师");
        lecturer(s, "u900", "王老师");
        lecturer(s, "u901", "赵老师");
        JSONObject c = new JSONObject(true);
        c.put("classesId", "lc01");
        c.put("className", "初级会计 直播系列课");
        c.put("cover", "data/img/cover/lc01.png");
        c.put("lecturerId", "u001");
        c.put("lecturerName", "张老师");
        c.put("createrId", "u001");
        s.liveClasses.add(c);
        s.putFile(c.getString("cover"), "image/png", Seed.png(160, 90, 0xD81B60));
        long now = System.currentTimeMillis();
        live(s, "a001", "会计要素精讲", c, now + 24 * HOUR, 2, NOT_STARTED);
        live(s, "a002", "开课导学", c, now - 7 * 24 * HOUR, 1, ENDED);
        live(s, "a003", "税法答疑直播", null, now + 48 * HOUR, 1, NOT_STARTED);
    }

    private static void lecturer(Store s, String id, String name) {
        JSONObject o = new JSONObject(true);
        o.put("lecturerId", id);
        o.put("lecturerName", name);
        s.lecturers.add(o);
    }

    private static void live(Store s, String id, String name, JSONObject c, long start, int hours, int status) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        JSONObject l = new JSONObject(true);
        l.put("id", id);
        l.put("activityName", name);
        l.put("activityStatus", status);
        l.put("classesId", c == null ? "" : c.getString("classesId"));
        l.put("classesName", c == null ? "" : c.getString("className"));
        l.put("planclassesId", "");
        l.put("cover", "data/img/cover/" + id + ".png");
        l.put("startTime", f.format(new Date(start)));
        l.put("endTime", f.format(new Date(start + hours * HOUR)));
        l.put("lecturerId", "u001");
        l.put("lecturerName", "张老师");
        l.put("createrId", "u001");
        s.lives.add(l);
        s.putFile(l.getString("cover"), "image/png", Seed.png(160, 90, 0x00ACC1));
    }

    private static boolean isOwn(JSONObject record, User u) {
        return u.userId.equals(record.getString("createrId")) || u.userId.equals(record.getString("lecturerId"));
    }

    /** The live named by activityId if the user created or lectures it. */
    private static JSONObject ownLive(Store s, Req req) {
        JSONObject l = find(s.lives, "id", req.param("activityId", ""));
        return l != null && isOwn(l, req.user) ? l : null;
    }

    private static JSONObject find(List<JSONObject> records, String key, String value) {
        for (JSONObject r : records) {
            if (value.equals(r.getString(key))) return r;
        }
        return null;
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static String statusName(int status) {
        return status == LIVE ? "直播中" : status == ENDED ? "已结束" : "未开始";
    }
}
