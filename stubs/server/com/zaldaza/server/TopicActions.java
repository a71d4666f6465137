// Replacement of the school's backend (for the start command and the tests): the topics (discussions)
// of knowledge points and lessons (getTopicList, getTopicBySchedule), each served as a topic document
// with its HTML page, and their comments, photos, voice and likes (findComment, addTopicComment,
// deleteNewTopicComment, addTopicZan, cancelTopicZan, isTopicZaned, getTopicCommentZan,
// uploadTopicPhoto, uploadTopicAudio), with the seed they need: topics of class c101, published to
// its past lesson sc101b or not, with students' and teachers' comments and students' likes.
package com.zaldaza.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.zaldaza.server.TeacherServer.fail;
import static com.zaldaza.server.TeacherServer.list;
import static com.zaldaza.server.TeacherServer.ok;
import static com.zaldaza.server.TeacherServer.page;

class TopicActions {
    private static final String TEACHING = "teachingApi.html";
    private static final long DAY = 24L * 3600 * 1000;

    private TopicActions() {
    }

    static void register(TeacherServer server) {
        final Store s = server.store();
        seed(s);

        // planclassesId, classesId, knowId: the knowledge point's topics of the class.
        server.on(TEACHING, "getTopicList", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : s.topics) {
                if (req.param("classesId", "").equals(t.getString("classesId")) && req.param("knowId", "").equals(t.getString("knowId"))) {
                    out.add(topicUrl(s, t));
                }
            }
            return list(out);
        });

        // planclassesId, classesId, scheduleId: the topics published to the lesson.
        server.on(TEACHING, "getTopicBySchedule", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : s.topics) {
                if (req.param("scheduleId", "").equals(t.getString("scheduleId")) && req.param("classesId", "").equals(t.getString("classesId"))) {
                    out.add(topicUrl(s, t));
                }
            }
            return list(out);
        });

        // topicId, type ("student"/"teacher"), page (0-based), limit (-1 = all): in floor order.
        server.on(TEACHING, "findComment", req -> {
            List<JSONObject> of = new ArrayList<>();
            for (JSONObject c : comments(s, req.param("topicId", ""))) {
                if (req.param("type", "").equals(c.getString("type"))) of.add(c);
            }
            return list(page(of, req.intParam("page", 0), req.intParam("limit", 20), false));
        });

        // A comment of the logged-in user on a published topic; the reply carries its id and floor.
        server.on(TEACHING, "addTopicComment", req -> {
            JSONObject t = topic(s, req.param("topicId", ""));
            if (t == null) return fail("话题不存在");
            if (!"Y".equals(t.getString("isPreview"))) return fail("该话题未发布不能评论");
            int seq = 1;
            for (JSONObject c : comments(s, t.getString("topicId"))) seq = Math.max(seq, c.getIntValue("seq") + 1);
            JSONObject c = new JSONObject(true);
            c.put("id", s.newId("tc"));
            c.put("seq", seq);
            c.put("topicId", t.getString("topicId"));
            c.put("content", req.param("content", ""));
            c.put("type", req.param("type", "teacher"));
            c.put("userId", req.user.userId);
            c.put("userName", req.user.realName);
            c.put("userIcon", req.user.photo);
            c.put("ctime", System.currentTimeMillis() / 1000);
            c.put("audio", req.param("audio", ""));
            c.put("duration", req.intParam("duration", 0));
            String photos = req.param("photos", "");
            c.put("photos", photos.startsWith("[") ? photos : "[]");
            c.put("photoList", JSON.parseArray(c.getString("photos")));
            for (String k : new String[]{"replyCommentId", "replyContent", "replyUserId", "replyUserName", "planclassesId", "classesId"}) {
                c.put(k, req.param(k, ""));
            }
            c.put("replyDr", "N");
            s.topicComments.add(c);
            putDocument(s, t);
            JSONObject o = ok();
            o.put("id", c.getString("id"));
            o.put("seq", seq);
            return o;
        });

        // topicId, commentId: only one's own comment; the replies to it then show it deleted.
        server.on(TEACHING, "deleteNewTopicComment", req -> {
            JSONObject c = null;
            for (JSONObject x : comments(s, req.param("topicId", ""))) {
                if (x.getString("id").equals(req.param("commentId", ""))) c = x;
            }
            if (c == null) return fail("评论不存在");
            if (!req.user.userId.equals(c.getString("userId"))) return fail("只能删除自己的评论");
            s.topicComments.remove(c);
            for (JSONObject x : s.topicComments) {
                if (c.getString("id").equals(x.getString("replyCommentId"))) x.put("replyDr", "Y");
            }
            putDocument(s, topic(s, c.getString("topicId")));
            return ok();
        });

        // topicId: a like of the logged-in user, once.
        server.on(TEACHING, "addTopicZan", req -> {
            JSONObject t = topic(s, req.param("topicId", ""));
            if (t == null) return fail("话题不存在");
            if (zan(s, t.getString("topicId"), req.user.userId) != null) return fail("已经赞过了");
            JSONObject z = new JSONObject(true);
            z.put("topicId", t.getString("topicId"));
            z.put("userId", req.user.userId);
            s.topicZans.add(z);
            putDocument(s, t);
            return ok();
        });

        server.on(TEACHING, "cancelTopicZan", req -> {
            JSONObject t = topic(s, req.param("topicId", ""));
            JSONObject z = t == null ? null : zan(s, t.getString("topicId"), req.user.userId);
            if (z == null) return fail("还没有赞过");
            s.topicZans.remove(z);
            putDocument(s, t);
            return ok();
        });

        server.on(TEACHING, "isTopicZaned", req -> {
            JSONObject o = ok();
            o.put("zaned", zan(s, req.param("topicId", ""), req.user.userId) != null ? "Y" : "N");
            return o;
        });

        server.on(TEACHING, "getTopicCommentZan", req -> {
            JSONObject t = topic(s, req.param("topicId", ""));
            if (t == null) return fail("话题不存在");
            JSONObject o = ok();
            o.put("zanNum", zanNum(s, t.getString("topicId")));
            o.put("commentNum", comments(s, t.getString("topicId")).size());
            return o;
        });

        server.on(TEACHING, "uploadTopicPhoto", req -> upload(s, req));
        server.on(TEACHING, "uploadTopicAudio", req -> upload(s, req));
    }

    /** The uploaded part "file" of a topic's comment, stored and served. */
    private static JSONObject upload(Store s, Req req) {
        Req.Part part = req.files.get("file");
        if (part == null || part.bytes.length == 0) return fail("没有文件");
        if (topic(s, req.param("topicId", "")) == null) return fail("话题不存在");
        String path = s.saveUpload(part);
        JSONObject o = ok();
        o.put("url", path);
        o.put("backUpUrl", path);
        return o;
    }

    static JSONObject topic(Store s, String topicId) {
        for (JSONObject t : s.topics) {
            if (topicId.equals(t.getString("topicId"))) return t;
        }
        return null;
    }

    /** The topic's comments in floor order. */
    private static List<JSONObject> comments(Store s, String topicId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.topicComments) {
            if (topicId.equals(c.getString("topicId"))) out.add(c);
        }
        out.sort((a, b) -> a.getIntValue("seq") - b.getIntValue("seq"));
        return out;
    }

    private static JSONObject zan(Store s, String topicId, String userId) {
        for (JSONObject z : s.topicZans) {
            if (topicId.equals(z.getString("topicId")) && userId.equals(z.getString("userId"))) return z;
        }
        return null;
    }

    private static int zanNum(Store s, String topicId) {
        int n = 0;
        for (JSONObject z : s.topicZans) {
            if (topicId.equals(z.getString("topicId"))) n++;
        }
        return n;
    }

    /** The list entry (TopicUrl) of a topic, with its counts as they are now. */
    private static JSONObject topicUrl(Store s, JSONObject t) {
        JSONObject o = new JSONObject(true);
        o.putAll(t);
        o.put("id", t.getString("topicId"));
        o.put("zanNum", zanNum(s, t.getString("topicId")));
        o.put("commentNum", comments(s, t.getString("topicId")).size());
        o.put("isPreview", "Y".equals(t.getString("isPreview")) ? "Y" : "N");
        return o;
    }

    /**
     * (Re)writes the topic document (TopicVO fields) at the topic's url and backUpUrl; called
     * whenever the topic, its comments or its likes change.
     */
    static void putDocument(Store s, JSONObject t) {
        JSONObject doc = topicUrl(s, t);
        doc.put("url", "data/topic/page/" + t.getString("topicId") + ".html");
        doc.remove("backUpUrl");
        s.putJson(t.getString("url"), doc);
        s.putJson(t.getString("backUpUrl"), doc);
    }

    private static void seed(Store s) {
        long now = System.currentTimeMillis();
        JSONObject t1 = topic(s, "t101", "k101", "会计要素之间有什么联系？", "1", "sc101b", now - 7 * DAY,
                "<p>请结合生活中的例子，说说资产、负债和所有者权益之间的关系。</p>");
        JSONObject t2 = topic(s, "t102", "k101", "收入和利得有什么区别？", "1", "sc101b", now - 7 * DAY,
                "<p>举例说明收入与利得的区别。</p>");
        JSONObject t3 = topic(s, "t103", "k102", "会计等式阅读材料", "2", null, now - 2 * DAY,
                "<p>会计等式：资产 = 负债 + 所有者权益。</p>");
        JSONObject t4 = topic(s, "t104", "k102", "会计科目和账户是一回事吗？", "1", "sc101b", now - 7 * DAY,
                "<p>说说会计科目与账户的联系和区别。</p>");

        // t101: 23 students' comments (more than one page of 20) and an assistant's; t104: the
        // assistant's and the teacher's own.
        List<JSONObject> members = TeachActions.members(s, "", "c101");
        for (int i = 0; i < 23; i++) {
            JSONObject m = members.get(i % members.size());
            comment(s, t1, "student", m.getString("stuId"), m.getString("stuName"), m.getString("photo"),
                    "学生回复" + (i + 1), now - 7 * DAY + i * 60000L);
        }
        comment(s, t1, "teacher", "u900", "王助教", "", "大家可以从资产的来源去想。", now - 6 * DAY);
        comment(s, t4, "teacher", "u900", "王助教", "", "请先预习第二章。", now - 6 * DAY);
        comment(s, t4, "teacher", "u001", "张老师", "", "说得很好，注意区分流动与非流动。", now - 6 * DAY + 60000L);
        comment(s, t2, "student", "st02", "安琪", members.get(1).getString("photo"), "利得不是日常活动产生的。", now - 6 * DAY);
        for (String stuId : new String[]{"st01", "st02", "st03"}) {
            JSONObject z = new JSONObject(true);
            z.put("topicId", "t101");
            z.put("userId", stuId);
            s.topicZans.add(z);
        }
        for (JSONObject t : new JSONObject[]{t1, t2, t3, t4}) {
            putDocument(s, t);
        }
    }

    private static JSONObject topic(Store s, String topicId, String knowId, String title, String type, String scheduleId,
                                    long publishTime, String html) {
        JSONObject t = new JSONObject(true);
        t.put("topicId", topicId);
        t.put("title", title);
        t.put("url", "data/topic/" + topicId + ".json");
        t.put("backUpUrl", "data/topic/backup/" + topicId + ".json");
        t.put("knowId", knowId);
        t.put("classesId", "c101");
        t.put("planclassesId", "p101");
        t.put("type", type);
        t.put("isCase", "N");
        t.put("publishDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(publishTime)));
        t.put("zanNum", 0);
        t.put("commentNum", 0);
        t.put("isPreview", scheduleId == null ? "N" : "Y");
        if (scheduleId != null) t.put("scheduleId", scheduleId);
        t.put("content", title);
        s.topics.add(t);
        s.putHtml("data/topic/page/" + topicId + ".html", "<html><body><h3>" + title + "</h3>" + html + "</body></html>");
        return t;
    }

    private static void comment(Store s, JSONObject t, String type, String userId, String userName, String userIcon,
                                String content, long time) {
        JSONObject c = new JSONObject(true);
        c.put("id", s.newId("tc"));
        c.put("seq", comments(s, t.getString("topicId")).size() + 1);
        c.put("topicId", t.getString("topicId"));
        c.put("content", content);
        c.put("type", type);
        c.put("userId", userId);
        c.put("userName", userName);
        c.put("userIcon", userIcon);
        c.put("ctime", time / 1000);
        c.put("audio", "");
        c.put("duration", 0);
        c.put("photos", "[]");
        c.put("photoList", Collections.emptyList());
        c.put("replyDr", "N");
        s.topicComments.add(c);
    }
}
