// Replacement of the school's backend (for the start command and the tests): the teaching side of a
// class: its chapter and knowledge tree (queryChapterKnowTree) and its latest lesson
// (getLastSchedule), with the seed they need: chapters and knowledge points of the seeded classes,
// a running lesson and past ones, and the students signed up to each class with their sign-ins.
package com.zaldaza.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zaldaza.server.TeacherServer.list;
import static com.zaldaza.server.TeacherServer.ok;

class TeachActions {
    private static final String TEACHING = "teachingApi.html";
    private static final long MINUTE = 60L * 1000;
    private static final long DAY = 24L * 3600 * 1000;

    private TeachActions() {
    }

    static void register(TeacherServer server) {
        final Store s = server.store();
        seed(s);

        // planclassesId, classesId: the chapters of the class in order, each with its knowledge points.
        server.on(TEACHING, "queryChapterKnowTree", req -> {
            String classesId = req.param("classesId", "");
            Map<String, JSONObject> chapters = new LinkedHashMap<>();
            for (JSONObject c : s.chapters) {
                if (!classesId.equals(c.getString("classesId"))) continue;
                JSONObject o = new JSONObject(true);
                o.put("chapterId", c.getString("chapterId"));
                o.put("chapterName", c.getString("chapterName"));
                o.put("list", new ArrayList<JSONObject>());
                chapters.put(c.getString("chapterId"), o);
            }
            for (JSONObject k : s.knows) {
                JSONObject chapter = chapters.get(k.getString("chapterId"));
                if (chapter != null && classesId.equals(k.getString("classesId"))) {
                    ((List<JSONObject>) chapter.get("list")).add(k);
                }
            }
            return list(chapters.values());
        });

        // planclassesId, classesId: the class's latest lesson with its sign-in counts; without any
        // lesson an empty scheduleId and status "0".
        server.on(TEACHING, "getLastSchedule", req -> {
            JSONObject last = lastSchedule(s, req.param("classesId", ""));
            JSONObject o = ok();
            if (last == null) {
                o.put("scheduleId", "");
                o.put("status", "0");
                o.put("playDate", "");
                return o;
            }
            o.putAll(last);
            o.put("signNum", signed(s, last.getString("scheduleId")));
            o.put("stuNum", members(s, last.getString("classesId")).size());
            return o;
        });
    }

    /** The class's lesson with the latest playDate, or null. */
    static JSONObject lastSchedule(Store s, String classesId) {
        JSONObject last = null;
        for (JSONObject sc : s.schedules) {
            if (!classesId.equals(sc.getString("classesId"))) continue;
            if (last == null || sc.getString("playDate").compareTo(last.getString("playDate")) > 0) last = sc;
        }
        return last;
    }

    /** The students signed up to the class. */
    static List<JSONObject> members(Store s, String classesId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.members) {
            if (classesId.equals(m.getString("classesId"))) out.add(m);
        }
        return out;
    }

    /** How many students signed in to the lesson. */
    static int signed(Store s, String scheduleId) {
        int n = 0;
        for (JSONObject sign : s.signs) {
            if (scheduleId.equals(sign.getString("scheduleId"))) n++;
        }
        return n;
    }

    static JSONObject classById(Store s, String classesId) {
        for (JSONObject c : s.classes) {
            if (classesId.equals(c.getString("classesId"))) return c;
        }
        return null;
    }

    private static void seed(Store s) {
        // An assistant's class: teacher type "1" may not sign students in.
        User teacher = s.userById("u001");
        JSONObject assist = new JSONObject(true);
        assist.putAll(classById(s, "c101"));
        assist.put("classesId", "c104");
        assist.put("classesName", "会计实操 周末班");
        assist.put("className", "会计实操 周末班");
        assist.put("planclassesId", "p104");
        assist.put("planclassesName", "会计实操");
        assist.put("suitName", "会计实操");
        assist.put("cover", "data/img/cover/c104.png");
        assist.put("teacherType", "1");
        assist.put("isPublic", "N");
        s.classes.add(assist);
        s.putFile(assist.getString("cover"), "image/png", Seed.png(160, 90, 0x00838F));

        chapter(s, "c101", "ch101", "第一章 会计概述", "k101", "会计要素", "k102", "会计等式");
        chapter(s, "c101", "ch102", "第二章 资产", "k103", "货币资金", "k104", "应收款项");
        chapter(s, "c102", "ch201", "第一章 总论", "k201", "法律关系", "k202", "法律责任");
        chapter(s, "c104", "ch401", "第一章 建账", "k401", "建账流程");
        chapter(s, "c201", "ch301", "第一章 总论", "k301", "会计的概念", "k302", "会计基本假设");
        chapter(s, "c201", "ch302", "第二章 会计科目", "k303", "会计科目分类");

        member(s, "c101", "st01", "张伟", "0");
        member(s, "c101", "st02", "安琪", "1");
        member(s, "c101", "st03", "陈晨", "1");
        member(s, "c101", "st04", "白雪", "1");
        member(s, "c101", "st05", "刘洋", "0");
        member(s, "c101", "st06", "黄蓉", "1");
        member(s, "c101", "st07", "吴迪", "0");
        member(s, "c101", "st08", "杨帆", "0");
        member(s, "c102", "st01", "张伟", "0");
        member(s, "c102", "st09", "郭靖", "0");
        member(s, "c102", "st10", "孙悦", "1");
        member(s, "c104", "st11", "丁一", "0");
        member(s, "c104", "st12", "范冰", "1");
        member(s, "c201", "st21", "李娜", "1");
        member(s, "c201", "st22", "王芳", "1");
        member(s, "c201", "st23", "赵磊", "0");
        member(s, "c201", "st24", "陈思", "1");

        long now = System.currentTimeMillis();
        schedule(s, teacher, "c101", "sc101a", "2", now - 14 * DAY, "st01", "st02", "st03", "st05", "st06", "st07");
        schedule(s, teacher, "c101", "sc101b", "2", now - 7 * DAY, "st01", "st02", "st04", "st05", "st08");
        schedule(s, teacher, "c101", "sc101c", "1", now - 30 * MINUTE, "st01", "st03", "st06");
        schedule(s, teacher, "c102", "sc102a", "2", now - 3 * DAY, "st01", "st09", "st10");
        schedule(s, teacher, "c104", "sc104a", "1", now - 20 * MINUTE, "st11");
    }

    /** knows: knowId, knowName, knowId, knowName ... */
    private static void chapter(Store s, String classesId, String chapterId, String chapterName, String... knows) {
        JSONObject c = classById(s, classesId);
        JSONObject ch = new JSONObject(true);
        ch.put("chapterId", chapterId);
        ch.put("chapterName", chapterName);
        ch.put("planclassesId", c.getString("planclassesId"));
        ch.put("classesId", classesId);
        s.chapters.add(ch);
        for (int i = 0; i + 1 < knows.length; i += 2) {
            JSONObject k = new JSONObject(true);
            k.put("knowId", knows[i]);
            k.put("knowName", knows[i + 1]);
            k.put("chapterId", chapterId);
            k.put("planclassesId", c.getString("planclassesId"));
            k.put("classesId", classesId);
            k.put("classesName", c.getString("classesName"));
            k.put("status", i == 0 ? "1" : "0");
            k.put("quesNum", 5 + i);
            k.put("isFree", "N");
            s.knows.add(k);
        }
    }

    private static void member(Store s, String classesId, String stuId, String stuName, String sex) {
        JSONObject m = new JSONObject(true);
        m.put("classesId", classesId);
        m.put("stuId", stuId);
        m.put("stuName", stuName);
        m.put("photo", "data/img/stu/" + stuId + ".png");
        m.put("sex", sex);
        s.members.add(m);
        s.putFile(m.getString("photo"), "image/png", Seed.png(48, 48, "1".equals(sex) ? 0xD81B60 : 0x1E88E5));
    }

    private static void schedule(Store s, User lecturer, String classesId, String scheduleId, String status, long playTime,
                                 String... signedStuIds) {
        JSONObject c = classById(s, classesId);
        JSONObject sc = new JSONObject(true);
        sc.put("scheduleId", scheduleId);
        sc.put("classesId", classesId);
        sc.put("planclassesId", c.getString("planclassesId"));
        sc.put("lecturerId", lecturer.userId);
        sc.put("status", status);
        sc.put("playDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(playTime)));
        s.schedules.add(sc);
        for (String stuId : signedStuIds) {
            JSONObject sign = new JSONObject(true);
            sign.put("scheduleId", scheduleId);
            sign.put("stuId", stuId);
            s.signs.add(sign);
        }
    }
}
