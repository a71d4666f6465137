// Replacement of the school's backend (for the start command and the tests): the university
// teacher's side of a class: opening or closing a knowledge point for students (switchKnow) and the
// class sign-in (startOrEndClassSign, getSignStudentList, getScheduleSignDetail,
// getClassesSignHistory), with the seed they need: a second course taught to two teaching classes,
// each with its own students, and the past sign-ins of c201. Lessons, sign-ins and rosters are
// those of a teaching class (planclassesId with classesId). In a university lesson, status is the
// state of its class sign-in ("0" not started, "1" open, "2" ended) and list is its roster as
// StudentSchedule records, the signed ones first; getLastSchedule hands both on with the record.
package com.zaldaza.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.zaldaza.server.TeacherServer.fail;
import static com.zaldaza.server.TeacherServer.list;
import static com.zaldaza.server.TeacherServer.ok;

class UnivActions {
    private static final String TEACHING = "teachingApi.html";
    private static final long DAY = 24L * 3600 * 1000;

    private UnivActions() {
    }

    static void register(TeacherServer server) {
        final Store s = server.store();
        seed(s);

        // planclassesId, classesId, knowId, status: the point's new state, 1 open to students, 0 closed.
        server.on(TEACHING, "switchKnow", req -> {
            String status = req.param("status", "");
            if (!"0".equals(status) && !"1".equals(status)) return fail("状态不正确");
            for (JSONObject k : s.knows) {
                if (k.getString("knowId").equals(req.param("knowId"))
                        && k.getString("classesId").equals(req.param("classesId"))) {
                    k.put("status", status);
                    return ok();
                }
            }
            return fail("知识点不存在");
        });

        // planclassesId, classesId, scheduleId: opens the lesson's sign-in ("0" -> "1") or ends it
        // ("1" -> "2"); with no lesson, or an ended one, a new lesson starts with its sign-in open.
        server.on(TEACHING, "startOrEndClassSign", req -> {
            String classesId = req.param("classesId", "");
            String planclassesId = req.param("planclassesId", "");
            JSONObject c = TeachActions.classById(s, classesId);
            if (c == null) return fail("班级不存在");
            JSONObject sc = TeachActions.scheduleOfClass(s, planclassesId, classesId, req.param("scheduleId", ""));
            if (sc == null || "2".equals(sc.getString("status"))) {
                sc = new JSONObject(true);
                sc.put("scheduleId", s.newId("sc"));
                sc.put("classesId", classesId);
                sc.put("planclassesId", planclassesId.isEmpty() ? c.getString("planclassesId") : planclassesId);
                sc.put("lecturerId", req.user.userId);
                sc.put("status", "1");
                // A second after the class's last lesson at the least, so that one stays the latest.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                JSONObject last = TeachActions.lastSchedule(s, planclassesId, classesId);
                long time = last == null ? 0 : format.parse(last.getString("playDate")).getTime() + 1000;
                sc.put("playDate", format.format(new Date(Math.max(time, System.currentTimeMillis()))));
                s.schedules.add(sc);
            } else {
                sc.put("status", "0".equals(sc.getString("status")) ? "1" : "2");
            }
            sc.put("list", roster(s, sc));
            JSONObject o = ok();
            o.putAll(sc);
            o.put("signNum", TeachActions.signed(s, sc.getString("scheduleId")));
            o.put("stuNum", TeachActions.members(s, sc.getString("planclassesId"), classesId).size());
            return o;
        });

        // planclassesId, classesId, scheduleId: the students signed in to the lesson (the app polls it).
        server.on(TEACHING, "getSignStudentList", req -> {
            s.signListPolls++;
            JSONObject sc = TeachActions.scheduleOfClass(s, req.param("planclassesId", ""), req.param("classesId", ""),
                    req.param("scheduleId", ""));
            if (sc == null) return fail("课次不存在");
            List<JSONObject> signed = new ArrayList<>();
            for (JSONObject st : roster(s, sc)) {
                if ("1".equals(st.getString("isSign"))) signed.add(st);
            }
            return list(signed);
        });

        // planclassesId, classesId, scheduleId: the lesson's roster with each student's sign-in.
        server.on(TEACHING, "getScheduleSignDetail", req -> {
            JSONObject sc = TeachActions.scheduleOfClass(s, req.param("planclassesId", ""), req.param("classesId", ""),
                    req.param("scheduleId", ""));
            return sc == null ? fail("课次不存在") : list(roster(s, sc));
        });

        // planclassesId, classesId: the teaching class's lessons, the latest first, with their counts.
        server.on(TEACHING, "getClassesSignHistory", req -> {
            String classesId = req.param("classesId", "");
            String planclassesId = req.param("planclassesId", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject sc : s.schedules) {
                if (!classesId.equals(sc.getString("classesId")) || !planclassesId.equals(sc.getString("planclassesId"))) continue;
                JSONObject o = new JSONObject(true);
                for (String key : Arrays.asList("scheduleId", "classesId", "planclassesId", "status", "playDate")) {
                    o.put(key, sc.get(key));
                }
                o.put("signNum", TeachActions.signed(s, sc.getString("scheduleId")));
                o.put("stuNum", TeachActions.members(s, planclassesId, classesId).size());
                out.add(0, o);
            }
            out.sort((a, b) -> b.getString("playDate").compareTo(a.getString("playDate")));
            return list(out);
        });
    }

    /** A student signs in to the open sign-in of their teaching class of the class, as the student
     *  app would; false when none is open, the student is not in the class or has signed in already. */
    static boolean signIn(Store s, String classesId, String stuId) {
        for (JSONObject sc : s.schedules) {
            if (!classesId.equals(sc.getString("classesId")) || !"1".equals(sc.getString("status"))) continue;
            for (JSONObject st : roster(s, sc)) {
                if (!stuId.equals(st.getString("stuId")) || !"0".equals(st.getString("isSign"))) continue;
                TeachActions.addSign(s, sc.getString("scheduleId"), stuId);
                sc.put("list", roster(s, sc));
                return true;
            }
        }
        return false;
    }

    /** The teaching class's students as StudentSchedule records of the lesson, the signed ones first. */
    private static List<JSONObject> roster(Store s, JSONObject sc) {
        List<JSONObject> signed = new ArrayList<>();
        List<JSONObject> unsigned = new ArrayList<>();
        for (JSONObject m : TeachActions.members(s, sc.getString("planclassesId"), sc.getString("classesId"))) {
            JSONObject st = new JSONObject(true);
            st.put("stuId", m.getString("stuId"));
            st.put("stuName", m.getString("stuName"));
            st.put("photo", m.getString("photo"));
            st.put("sex", m.getString("sex"));
            st.put("scheduleId", sc.getString("scheduleId"));
            st.put("playDate", sc.getString("playDate"));
            boolean isSign = TeachActions.sign(s, sc.getString("scheduleId"), m.getString("stuId")) != null;
            st.put("isSign", isSign ? "1" : "0");
            (isSign ? signed : unsigned).add(st);
        }
        signed.addAll(unsigned);
        return signed;
    }

    private static void seed(Store s) {
        User gx = s.userById("u002");
        TeachActions.classById(s, "c201").put("semesterName", "2024-2025学年 第一学期");

        // A course taught to two teaching classes: its teacher picks one.
        JSONObject course = new JSONObject(true);
        course.putAll(TeachActions.classById(s, "c201"));
        course.put("classesId", "c202");
        course.put("classesName", "财务会计");
        course.put("className", "财务会计");
        course.put("planclassesId", "p202");
        course.put("planclassesName", "会计2024级1班");
        course.put("suitName", "会计专业");
        course.put("cover", "data/img/cover/c202.png");
        course.put("planList", Arrays.asList(plan("p202", "会计2024级1班"), plan("p203", "会计2024级2班")));
        s.classes.add(course);
        s.putFile(course.getString("cover"), "image/png", Seed.png(160, 90, 0x6D4C41));
        JSONObject chapter = new JSONObject(true);
        chapter.put("chapterId", "ch311");
        chapter.put("chapterName", "第一章 财务报告");
        chapter.put("planclassesId", "p202");
        chapter.put("classesId", "c202");
        s.chapters.add(chapter);
        JSONObject know = new JSONObject(true);
        know.put("knowId", "k311");
        know.put("knowName", "财务报告目标");
        know.put("chapterId", "ch311");
        know.put("planclassesId", "p202");
        know.put("classesId", "c202");
        know.put("classesName", "财务会计");
        know.put("status", "0");
        know.put("quesNum", 4);
        know.put("isFree", "N");
        s.knows.add(know);
        // Each teaching class of the course has its own students.
        TeachActions.member(s, "c202", "st31", "周杰", "0").put("planclassesId", "p202");
        TeachActions.member(s, "c202", "st32", "林静", "1").put("planclassesId", "p202");
        TeachActions.member(s, "c202", "st33", "郑浩", "0").put("planclassesId", "p202");
        TeachActions.member(s, "c202", "st34", "何敏", "1").put("planclassesId", "p203");
        TeachActions.member(s, "c202", "st35", "马超", "0").put("planclassesId", "p203");

        // Two past lessons of c201 whose sign-ins have ended.
        long now = System.currentTimeMillis();
        pastLesson(s, gx, "sc201a", now - 14 * DAY, "st21", "st22", "st24");
        pastLesson(s, gx, "sc201b", now - 7 * DAY, "st21", "st23");
    }

    private static JSONObject plan(String planclassesId, String planclassesName) {
        JSONObject p = new JSONObject(true);
        p.put("planclassesId", planclassesId);
        p.put("planclassesName", planclassesName);
        return p;
    }

    private static void pastLesson(Store s, User lecturer, String scheduleId, long playTime, String... signedStuIds) {
        JSONObject sc = new JSONObject(true);
        sc.put("scheduleId", scheduleId);
        sc.put("classesId", "c201");
        sc.put("planclassesId", "p201");
        sc.put("lecturerId", lecturer.userId);
        sc.put("status", "2");
        sc.put("playDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(playTime)));
        s.schedules.add(sc);
        for (String stuId : signedStuIds) {
            TeachActions.addSign(s, scheduleId, stuId);
        }
        sc.put("list", roster(s, sc));
    }
}
