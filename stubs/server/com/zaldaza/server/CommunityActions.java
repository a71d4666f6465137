// Replacement of the school's backend (for the start command and the tests): the community (答疑)
// actions of socialApi.html that RoleActions does not answer (boards and who follows them, posts,
// their watch counts, likes and comments, uploads, moving and deleting) and studentApi.html?report.
// A post may be deleted by its author or a super board master, moved only by a super board master;
// a comment may be deleted by its author, the post's author or a super board master.
package com.zaldaza.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.zaldaza.server.TeacherServer.fail;
import static com.zaldaza.server.TeacherServer.list;
import static com.zaldaza.server.TeacherServer.ok;
import static com.zaldaza.server.TeacherServer.page;

class CommunityActions {
    private static final String SOCIAL = "socialApi.html";

    private CommunityActions() {
    }

    static void register(TeacherServer server) {
        final Store s = server.store();
        seed(s);

        server.on(SOCIAL, "getAllModules", req -> list(s.modules));

        // id, name: the board joins the user's favourites (time = when, in seconds).
        server.on(SOCIAL, "addFavoriteModule", req -> {
            JSONObject m = module(s, req.param("id"));
            if (m == null) return fail("版块不存在");
            List<JSONObject> favs = s.favoriteModules.computeIfAbsent(req.user.userId, k -> new ArrayList<>());
            if (indexOf(favs, m.getString("id")) < 0) {
                JSONObject o = new JSONObject(true);
                o.put("id", m.getString("id"));
                o.put("name", m.getString("name"));
                o.put("time", System.currentTimeMillis() / 1000);
                favs.add(o);
            }
            return ok();
        });

        server.on(SOCIAL, "cancelFavoriteModule", req -> {
            List<JSONObject> favs = s.favoriteModules.getOrDefault(req.user.userId, new ArrayList<>());
            int i = indexOf(favs, req.param("id"));
            if (i >= 0) favs.remove(i);
            return ok();
        });

        server.on(SOCIAL, "getModuleInfo", req -> {
            if (module(s, req.param("moduleId")) == null) return fail("版块不存在");
            JSONObject o = ok();
            o.put("remark", s.moduleRemarks.getOrDefault(req.param("moduleId"), ""));
            return o;
        });

        // moduleId?, type?, page (0-based), limit: newest first.
        server.on(SOCIAL, "findThemesByNewest", req -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject t : s.themes) {
                if (matches(req.param("moduleId"), t.getString("moduleId")) && matches(req.param("type"), t.getString("type"))) {
                    found.add(t);
                }
            }
            return list(shown(newestFirst(found), req.intParam("page", 0), req.intParam("limit", 20)));
        });

        // tarId, page (0-based), limit: the user's posts, newest first.
        server.on(SOCIAL, "findUserThemes", req -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject t : s.themes) {
                if (t.getString("userId").equals(req.param("tarId"))) found.add(t);
            }
            return list(shown(newestFirst(found), req.intParam("page", 0), req.intParam("limit", 10)));
        });

        // tarId: how many posts the user has and how many comments answer the user.
        server.on(SOCIAL, "countThemeInfo", req -> {
            String tarId = req.param("tarId", "");
            int themeNum = 0;
            int replyMeNum = 0;
            for (JSONObject t : s.themes) {
                if (tarId.equals(t.getString("userId"))) themeNum++;
            }
            for (JSONObject c : s.themeComments) {
                if (tarId.equals(c.getString("replyUserId"))) replyMeNum++;
            }
            JSONObject o = ok();
            o.put("themeNum", themeNum);
            o.put("replyMeNum", replyMeNum);
            return o;
        });

        // type, moduleId, title, content, photos? (JSON [{url}]), audio? + duration, referInfo?.
        server.on(SOCIAL, "addTheme", req -> {
            JSONObject m = module(s, req.param("moduleId"));
            if (m == null) return fail("请选择版块");
            if (req.param("title", "").trim().isEmpty()) return fail("内容不能为空");
            JSONObject t = new JSONObject(true);
            t.put("id", s.newId("t"));
            t.put("type", req.param("type", "0"));
            t.put("moduleId", m.getString("id"));
            t.put("moduleName", m.getString("name"));
            t.put("title", req.param("title"));
            t.put("content", req.param("content", ""));
            setPhotos(t, req.param("photos"));
            t.put("audio", req.param("audio", ""));
            t.put("duration", req.intParam("duration", 0));
            if (req.param("referInfo") != null) t.put("referInfo", req.param("referInfo"));
            t.put("link", "");
            t.put("userId", req.user.userId);
            t.put("userName", req.user.realName);
            t.put("userIcon", req.user.photo);
            t.put("ctime", System.currentTimeMillis() / 1000);
            t.put("watchNum", 0);
            t.put("zanNum", 0);
            t.put("commentNum", 0);
            t.put("isTop", "N");
            s.themes.add(t);
            JSONObject o = ok();
            o.putAll(shown(t));
            return o;
        });

        server.on(SOCIAL, "findThemeById", req -> {
            JSONObject t = theme(s, req.param("themeId"));
            if (t == null) return fail("帖子不存在或已被删除");
            JSONObject o = ok();
            o.put("theme", shown(t));
            return o;
        });

        server.on(SOCIAL, "deleteTheme", req -> {
            JSONObject t = theme(s, req.param("themeId"));
            if (t == null) return fail("帖子不存在或已被删除");
            if (!req.user.userId.equals(t.getString("userId")) && !req.user.isSuperThemeMaster) {
                return fail("只有楼主或版主可以删除帖子");
            }
            s.themes.remove(t);
            s.themeComments.removeIf(c -> t.getString("id").equals(c.getString("themeId")));
            s.themeZans.remove(t.getString("id"));
            return ok();
        });

        // themeId, moduleId: the post goes to another board.
        server.on(SOCIAL, "moveThemeModule", req -> {
            JSONObject t = theme(s, req.param("themeId"));
            JSONObject m = module(s, req.param("moduleId"));
            if (t == null) return fail("帖子不存在或已被删除");
            if (m == null) return fail("版块不存在");
            if (!req.user.isSuperThemeMaster) return fail("只有版主可以移动帖子");
            t.put("moduleId", m.getString("id"));
            t.put("moduleName", m.getString("name"));
            return ok();
        });

        server.on(SOCIAL, "addWatchNum", req -> {
            JSONObject t = theme(s, req.param("themeId"));
            if (t == null) return fail("帖子不存在或已被删除");
            t.put("watchNum", t.getIntValue("watchNum") + 1);
            return ok();
        });

        // One like a user; liking twice or taking back a like not given changes nothing.
        server.on(SOCIAL, "zan", req -> {
            JSONObject t = theme(s, req.param("themeId"));
            if (t == null) return fail("帖子不存在或已被删除");
            if (s.themeZans.computeIfAbsent(t.getString("id"), k -> new HashSet<>()).add(req.user.userId)) {
                t.put("zanNum", t.getIntValue("zanNum") + 1);
            }
            return ok();
        });

        server.on(SOCIAL, "cancelZan", req -> {
            JSONObject t = theme(s, req.param("themeId"));
            if (t == null) return fail("帖子不存在或已被删除");
            Set<String> who = s.themeZans.get(t.getString("id"));
            if (who != null && who.remove(req.user.userId)) {
                t.put("zanNum", Math.max(0, t.getIntValue("zanNum") - 1));
            }
            return ok();
        });

        server.on(SOCIAL, "isThemeZan", req -> {
            Set<String> who = s.themeZans.get(req.param("themeId"));
            JSONObject o = ok();
            o.put("id", req.param("themeId"));
            o.put("zaned", who != null && who.contains(req.user.userId) ? "Y" : "N");
            return o;
        });

        // themeId, page (0-based), limit: the comments, the highest floor first.
        server.on(SOCIAL, "findComment", req -> {
            JSONObject t = theme(s, req.param("themeId"));
            if (t == null) return fail("帖子不存在或已被删除");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : s.themeComments) {
                if (t.getString("id").equals(c.getString("themeId"))) found.add(c);
            }
            found.sort(Comparator.comparing((JSONObject c) -> c.getIntValue("seq")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : page(found, req.intParam("page", 0), req.intParam("limit", 20), false)) {
                out.add(shownComment(s, c, t, req.user));
            }
            return list(out);
        });

        // themeId, content, reply* (empty when answering the post), audio, duration, photos.
        server.on(SOCIAL, "addComment", req -> {
            JSONObject t = theme(s, req.param("themeId"));
            if (t == null) return fail("帖子不存在或已被删除");
            String audio = req.param("audio", "");
            JSONArray photos = photoArray(req.param("photos"));
            if (req.param("content", "").trim().isEmpty() && audio.isEmpty() && photos.isEmpty()) {
                return fail("内容不能为空");
            }
            JSONObject c = comment(s, t, req.user, req.param("content", ""), req.param("replyCommentId", ""));
            c.put("audio", audio);
            c.put("duration", req.intParam("duration", 0));
            c.put("photos", photos.toJSONString());
            c.put("replyContent", req.param("replyContent", ""));
            JSONObject o = ok();
            o.putAll(shownComment(s, c, t, req.user));
            return o;
        });

        server.on(SOCIAL, "deleteComment", req -> {
            JSONObject t = theme(s, req.param("themeId"));
            if (t == null) return fail("帖子不存在或已被删除");
            for (JSONObject c : s.themeComments) {
                if (!c.getString("id").equals(req.param("commentId")) || !t.getString("id").equals(c.getString("themeId"))) {
                    continue;
                }
                if (!canDelete(c, t, req.user)) return fail("无权删除该评论");
                s.themeComments.remove(c);
                t.put("commentNum", Math.max(0, t.getIntValue("commentNum") - 1));
                return ok();
            }
            return fail("评论不存在或已被删除");
        });

        // Multipart file (+ type, moduleId): stored and served at the returned path.
        TeacherServer.Action upload = req -> {
            Req.Part file = req.files.get("file");
            if (file == null) return fail("没有文件");
            String path = s.saveUpload(file);
            JSONObject o = ok();
            o.put("url", path);
            o.put("backUpUrl", path);
            return o;
        };
        server.on(SOCIAL, "uploadThemePhoto", upload);
        server.on(SOCIAL, "uploadThemeAudio", upload);

        // page, limit (0-based): the user's own comments / the comments answering the user.
        server.on(SOCIAL, "findMyComments", req -> myComments(s, req, false));
        server.on(SOCIAL, "findReplyMyComments", req -> myComments(s, req, true));

        // reportUserId?, contentType? (1 image, 2 post, 3 post comment, 4 topic comment), url?,
        // contentId?, reportReason?: kept with who reported and when.
        server.on("studentApi.html", "report", req -> {
            if (req.param("contentId", "").isEmpty() && req.param("url", "").isEmpty()) return fail("举报内容为空");
            JSONObject r = new JSONObject(true);
            r.put("userId", req.user.userId);
            for (String key : new String[]{"reportUserId", "contentType", "url", "contentId", "reportReason"}) {
                r.put(key, req.param(key, ""));
            }
            r.put("time", System.currentTimeMillis());
            s.reports.add(r);
            return ok();
        });
    }

    private static JSONObject myComments(Store s, Req req, boolean repliesToMe) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : s.themeComments) {
            String who = repliesToMe ? c.getString("replyUserId") : c.getString("userId");
            if (req.user.userId.equals(who)) found.add(c);
        }
        found.sort(Comparator.comparing((JSONObject c) -> c.getLongValue("ctime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : page(found, req.intParam("page", 0), req.intParam("limit", 20), false)) {
            out.add(shownComment(s, c, theme(s, c.getString("themeId")), req.user));
        }
        return list(out);
    }

    private static boolean canDelete(JSONObject c, JSONObject t, User u) {
        return u.userId.equals(c.getString("userId")) || u.userId.equals(t.getString("userId")) || u.isSuperThemeMaster;
    }

    /** A new comment on the next floor of the post (the post's count goes up). */
    private static JSONObject comment(Store s, JSONObject t, User u, String content, String replyCommentId) {
        int seq = 0;
        JSONObject replied = null;
        for (JSONObject c : s.themeComments) {
            if (!t.getString("id").equals(c.getString("themeId"))) continue;
            seq = Math.max(seq, c.getIntValue("seq"));
            if (c.getString("id").equals(replyCommentId)) replied = c;
        }
        JSONObject c = new JSONObject(true);
        c.put("id", s.newId("c"));
        c.put("themeId", t.getString("id"));
        c.put("seq", seq + 1);
        c.put("content", content);
        c.put("userId", u.userId);
        c.put("userName", u.realName);
        c.put("userIcon", u.photo);
        c.put("ctime", System.currentTimeMillis() / 1000);
        c.put("replyCommentId", replied == null ? "" : replied.getString("id"));
        c.put("replyUserId", replied == null ? "" : replied.getString("userId"));
        c.put("replyUserName", replied == null ? "" : replied.getString("userName"));
        c.put("replyContent", "");
        c.put("audio", "");
        c.put("duration", 0);
        c.put("photos", "[]");
        s.themeComments.add(c);
        t.put("commentNum", t.getIntValue("commentNum") + 1);
        return c;
    }

    /** A comment as the app reads it: photos as text and as a list, replyDr "Y" once the answered one is gone. */
    private static JSONObject shownComment(Store s, JSONObject c, JSONObject t, User u) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        o.put("photoList", photoArray(c.getString("photos")));
        if (t != null) {
            o.put("themeTitle", t.getString("title"));
            o.put("themeCreaterId", t.getString("userId"));
            o.put("themeUserName", t.getString("userName"));
            o.put("moduleId", t.getString("moduleId"));
            o.put("type", t.getString("type"));
        }
        String replied = c.getString("replyCommentId");
        boolean gone = replied != null && !replied.isEmpty();
        for (JSONObject other : s.themeComments) {
            if (other.getString("id").equals(replied)) gone = false;
        }
        o.put("replyDr", gone ? "Y" : "N");
        boolean canDel = t != null && canDelete(c, t, u);
        o.put("canDel", canDel);
        o.put("isCanDel", canDel);
        return o;
    }

    /** Posts as the lists read them: pinned ones carry topIcon, photos go out as text and list. */
    private static List<JSONObject> shown(List<JSONObject> themes, int page, int limit) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : page(themes, page, limit, false)) {
            out.add(shown(t));
        }
        return out;
    }

    static JSONObject shown(JSONObject t) {
        JSONObject o = new JSONObject(true);
        o.putAll(t);
        o.remove("isTop");
        if ("Y".equals(t.getString("isTop"))) o.put("topIcon", "置顶");
        o.put("photoList", photoArray(t.getString("photos")));
        return o;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> themes) {
        themes.sort(Comparator.comparing((JSONObject t) -> t.getLongValue("ctime")).reversed());
        return themes;
    }

    static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static void setPhotos(JSONObject t, String photos) {
        JSONArray list = photoArray(photos);
        t.put("photos", list.toJSONString());
    }

    /** The JSON text [{url}] the app sends ("null", "" or nothing = none). */
    private static JSONArray photoArray(String photos) {
        if (photos == null || photos.trim().isEmpty() || "null".equals(photos.trim())) return new JSONArray();
        JSONArray out = new JSONArray();
        for (Object p : JSON.parseArray(photos)) {
            if (p instanceof JSONObject && ((JSONObject) p).getString("url") != null) {
                JSONObject o = new JSONObject(true);
                o.put("url", ((JSONObject) p).getString("url"));
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject theme(Store s, String id) {
        for (JSONObject t : s.themes) {
            if (t.getString("id").equals(id)) return t;
        }
        return null;
    }

    private static JSONObject module(Store s, String id) {
        for (JSONObject m : s.modules) {
            if (m.getString("id").equals(id)) return m;
        }
        return null;
    }

    private static int indexOf(List<JSONObject> records, String id) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getString("id").equals(id)) return i;
        }
        return -1;
    }

    /**
     * The community's seed beyond Seed's boards and posts: the super board master "master" /
     * "123456" (陈老师, follows 考试经验), board remarks, the comments the seeded posts count (the
     * first help post has a long discussion: 45 comments), pictures and a voice clip on the pinned
     * share post, a picture reference on the first help post and a quiz reference on the real exam
     * question.
     */
    static void seed(Store s) {
        User teacher = s.userById("u001");
        User gx = s.userById("u002");
        User master = new User();
        master.userId = "u003";
        master.account = "master";
        master.passHash = Seed.hash(Seed.PASSWORD);
        master.licenseCode = teacher.licenseCode;
        master.realName = "陈老师";
        master.photo = "data/img/user/u003.png";
        master.roles.add("答疑");
        master.isSuperThemeMaster = true;
        master.domain = teacher.domain;
        master.domainName = teacher.domainName;
        master.orgId = teacher.orgId;
        master.orgName = teacher.orgName;
        master.userType = "0";
        s.users.add(master);
        s.putFile(master.photo, "image/png", Seed.png(64, 64, 0x546E7A));
        JSONObject fav = new JSONObject(true);
        fav.put("id", "m04");
        fav.put("name", module(s, "m04").getString("name"));
        fav.put("time", System.currentTimeMillis() / 1000 - 86400);
        s.favoriteModules.computeIfAbsent(master.userId, k -> new ArrayList<>()).add(fav);

        s.moduleRemarks.put("m01", "初级会计实务与经济法基础的疑难解答");
        s.moduleRemarks.put("m02", "中级会计三科的学习交流");
        s.moduleRemarks.put("m03", "增值税、个税与纳税申报实务");
        s.moduleRemarks.put("m04", "备考计划与考场经验分享");

        User[] people = {teacher, gx, master};
        for (JSONObject t : s.themes) {
            int count = "t001".equals(t.getString("id")) ? 45 : t.getIntValue("commentNum");
            t.put("commentNum", 0);
            for (int i = 1; i <= count; i++) {
                JSONObject c = comment(s, t, people[i % people.length], "第" + i + "条回复：" + t.getString("title"), "");
                c.put("ctime", t.getLongValue("ctime") + i * 600L);
            }
        }

        JSONObject share = theme(s, "t002");
        JSONArray photos = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            String path = "data/img/theme/t002_" + i + ".png";
            s.putFile(path, "image/png", Seed.png(240, 160, i == 1 ? 0x00796B : 0xF57C00));
            JSONObject p = new JSONObject(true);
            p.put("url", path);
            photos.add(p);
        }
        share.put("photos", photos.toJSONString());
        share.put("audio", "data/audio/theme/t002.wav");
        share.put("duration", 2);
        s.putFile(share.getString("audio"), "audio/wav", silence(2));

        String picture = "data/img/theme/t001_question.png";
        s.putFile(picture, "image/png", Seed.png(480, 270, 0xFFFFFF));
        theme(s, "t001").put("referInfo", reference("长期股权投资 例题", "追加投资后由成本法转为权益法", picture, true));

        String quizPath = "data/quiz/q12.json";
        JSONObject quiz = new JSONObject(true);
        quiz.put("id", "q12");
        quiz.put("type", "1");
        quiz.put("content", "下列各项中，应计入存货成本的是（ ）。");
        quiz.put("analysis", "入库前的挑选整理费用计入存货成本。");
        quiz.put("answerOption", "C");
        quiz.put("score", "2");
        JSONArray options = new JSONArray();
        List<String> texts = Arrays.asList("仓库保管费用", "非正常消耗的直接材料", "入库前的挑选整理费用", "采购后的仓储费用");
        for (int i = 0; i < texts.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.put("letter", String.valueOf((char) ('A' + i)));
            o.put("content", texts.get(i));
            options.add(o);
        }
        quiz.put("list", options);
        s.putJson(quizPath, quiz);
        theme(s, "t003").put("referInfo", reference("2023年初级会计实务 单选题第12题", "存货成本的构成", quizPath, false));
    }

    private static String reference(String title, String desc, String url, boolean image) {
        JSONObject r = new JSONObject(true);
        r.put("title", title);
        r.put("desc", desc);
        r.put("url", url);
        r.put("activityName", "");
        r.put("isImage", image);
        r.put("image", image);
        r.put("isVideo", false);
        r.put("video", false);
        return r.toJSONString();
    }

    /** A WAV clip of the given seconds of silence (8 kHz, 8 bit, mono). */
    private static byte[] silence(int seconds) {
        try {
            int n = 8000 * seconds;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write("RIFF".getBytes(StandardCharsets.US_ASCII));
            d.writeInt(Integer.reverseBytes(36 + n));
            d.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
            d.writeInt(Integer.reverseBytes(16));
            d.writeShort(Short.reverseBytes((short) 1));
            d.writeShort(Short.reverseBytes((short) 1));
            d.writeInt(Integer.reverseBytes(8000));
            d.writeInt(Integer.reverseBytes(8000));
            d.writeShort(Short.reverseBytes((short) 1));
            d.writeShort(Short.reverseBytes((short) 8));
            d.write("data".getBytes(StandardCharsets.US_ASCII));
            d.writeInt(Integer.reverseBytes(n));
            for (int i = 0; i < n; i++) d.write(128);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
