// Replacement of the school's backend (for the start command and the tests): the teaching side of a
// class: its chapter and knowledge tree (queryChapterKnowTree), its latest lesson
// (getLastSchedule) and starting one (startLession), the lesson's roster and sign-ins
// (getSignUpListBySchedule, changeSignUpStatus), the teacher's past lessons
// (getRecentSchedulesByLecturer) and their error ranking (getErrorQuesRank), with the seed they
// need: chapters and knowledge points of the seeded classes, a running lesson and past ones, the
// students signed up to each class with their sign-ins, the students' answers to the exam paper of
// a past lesson, and their ratings.
package com.zaldaza.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static com.zaldaza.server.TeacherServer.fail;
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
            JSONObject last = lastSchedule(s, req.param("planclassesId", ""), req.param("classesId", ""));
            JSONObject o = ok();
            if (last == null) {
                o.put("scheduleId", "");
                o.put("status", "0");
                o.put("playDate", "");
                return o;
            }
            o.putAll(last);
            // The training app's Schedule reads "0" as "no lesson running" (an ended lesson
            // included); the university app reads its sign states "0", "1", "2" as they are.
            if (!req.user.isGx && !"1".equals(last.getString("status"))) o.put("status", "0");
            o.put("signNum", signed(s, last.getString("scheduleId")));
            o.put("stuNum", members(s, last.getString("planclassesId"), last.getString("classesId")).size());
            return o;
        });

        // classesId: starts a running lesson of the class now and answers it; while one runs, the
        // app's screen would start no other, so the running one is answered.
        server.on(TEACHING, "startLession", req -> {
            String classesId = req.param("classesId", "");
            if (classById(s, classesId) == null) return fail("班级不存在");
            JSONObject last = lastSchedule(s, "", classesId);
            if (last == null || !"1".equals(last.getString("status"))) {
                last = schedule(s, req.user, classesId, s.newId("sc"), "1", System.currentTimeMillis());
            }
            JSONObject o = ok();
            o.putAll(last);
            return o;
        });

        // planclassesId, classesId, scheduleId: the class's students, status "1" when signed in to
        // the lesson.
        server.on(TEACHING, "getSignUpListBySchedule", req -> {
            String scheduleId = req.param("scheduleId", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : members(s, req.param("planclassesId", ""), req.param("classesId", ""))) {
                JSONObject o = new JSONObject(true);
                o.put("stuId", m.getString("stuId"));
                o.put("stuName", m.getString("stuName"));
                o.put("photo", m.getString("photo"));
                o.put("status", sign(s, scheduleId, m.getString("stuId")) != null ? "1" : "0");
                out.add(o);
            }
            return list(out);
        });

        // planclassesId, classesId, scheduleId, stuId, status ("1" signs in, "0" signs out): only the
        // class's own teacher (not an assistant, teacherType "1"), only while the lesson runs.
        server.on(TEACHING, "changeSignUpStatus", req -> {
            String classesId = req.param("classesId", "");
            String scheduleId = req.param("scheduleId", "");
            String stuId = req.param("stuId", "");
            JSONObject c = classById(s, classesId);
            JSONObject sc = scheduleById(s, scheduleId);
            if (c == null || sc == null || !classesId.equals(sc.getString("classesId"))) return fail("课次不存在");
            if (!req.user.userId.equals(c.getString("lecturerId")) || "1".equals(c.getString("teacherType"))) {
                return fail("抱歉，没有权限帮忙签到");
            }
            if (!"1".equals(sc.getString("status"))) return fail("课次已结束，无法签到");
            boolean member = false;
            for (JSONObject m : members(s, req.param("planclassesId", ""), classesId)) member |= stuId.equals(m.getString("stuId"));
            if (!member) return fail("该学员不在本班");
            JSONObject sign = sign(s, scheduleId, stuId);
            if ("1".equals(req.param("status", "1"))) {
                if (sign == null) addSign(s, scheduleId, stuId);
            } else if (sign != null) {
                s.signs.remove(sign);
            }
            return ok();
        });

        // The teacher's ended lessons, latest first, with their sign-ins and the students' rating.
        server.on(TEACHING, "getRecentSchedulesByLecturer", req -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject sc : s.schedules) {
                if (req.user.userId.equals(sc.getString("lecturerId")) && "2".equals(sc.getString("status"))) mine.add(sc);
            }
            mine.sort((a, b) -> b.getString("playDate").compareTo(a.getString("playDate")));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject sc : mine.subList(0, Math.min(10, mine.size()))) {
                JSONObject c = classById(s, sc.getString("classesId"));
                JSONObject o = new JSONObject(true);
                o.put("scheduleId", sc.getString("scheduleId"));
                o.put("classesId", sc.getString("classesId"));
                o.put("classesName", c.getString("classesName"));
                o.put("planclassesId", sc.getString("planclassesId"));
                o.put("showDate", sc.getString("playDate").substring(0, 16));
                o.put("signUpNum", signed(s, sc.getString("scheduleId")));
                o.put("stuNum", members(s, sc.getString("planclassesId"), sc.getString("classesId")).size());
                int sum = 0;
                int n = 0;
                for (JSONObject r : s.ratings) {
                    if (sc.getString("scheduleId").equals(r.getString("scheduleId"))) {
                        sum += r.getIntValue("rank");
                        n++;
                    }
                }
                o.put("stuRank", n == 0 ? 0 : Math.round(sum * 10.0 / n) / 10.0);
                out.add(o);
            }
            return list(out);
        });

        // planclassesId, classesId, scheduleId: per question of the lesson's exam papers how many of
        // the students who answered it got it wrong (errorRate in percent), the answers, the papers.
        server.on(TEACHING, "getErrorQuesRank", req -> {
            String scheduleId = req.param("scheduleId", "");
            Map<String, JSONObject> exams = new LinkedHashMap<>();
            Map<String, int[]> counts = new LinkedHashMap<>();
            List<JSONObject> students = new ArrayList<>();
            for (JSONObject a : s.answers) {
                if (!scheduleId.equals(a.getString("scheduleId"))) continue;
                JSONObject exam = new JSONObject(true);
                exam.put("url", a.getString("url"));
                exam.put("backUpUrl", a.getString("backUpUrl"));
                exams.put(a.getString("url"), exam);
                String right = rightAnswer(s, a.getString("url"), a.getString("queId"));
                int[] c = counts.computeIfAbsent(a.getString("queId"), k -> new int[2]);
                c[0]++;
                if (right == null || !letters(right).equals(letters(a.getString("userAnswer")))) c[1]++;
                JSONObject o = new JSONObject(true);
                o.put("queId", a.getString("queId"));
                o.put("stuId", a.getString("stuId"));
                o.put("stuName", a.getString("stuName"));
                o.put("userAnswer", a.getString("userAnswer"));
                students.add(o);
            }
            List<JSONObject> stuNums = new ArrayList<>();
            for (Map.Entry<String, int[]> e : counts.entrySet()) {
                JSONObject o = new JSONObject(true);
                o.put("queId", e.getKey());
                o.put("errorCount", e.getValue()[1]);
                o.put("errorRate", Math.round(e.getValue()[1] * 1000.0 / e.getValue()[0]) / 10.0);
                stuNums.add(o);
            }
            JSONObject o = ok();
            o.put("stuNums", stuNums);
            o.put("students", students);
            o.put("exams", new ArrayList<>(exams.values()));
            return o;
        });
    }

    static JSONObject scheduleById(Store s, String scheduleId) {
        for (JSONObject sc : s.schedules) {
            if (scheduleId.equals(sc.getString("scheduleId"))) return sc;
        }
        return null;
    }

    /** The teaching class's lesson with the id, or null. */
    static JSONObject scheduleOfClass(Store s, String planclassesId, String classesId, String scheduleId) {
        for (JSONObject sc : s.schedules) {
            if (scheduleId.equals(sc.getString("scheduleId")) && ofClass(sc, planclassesId, classesId)) return sc;
        }
        return null;
    }

    /** Whether a lesson or a student belongs to the teaching class: the same classesId, and the same
     *  planclassesId where the request and the record both give one. */
    static boolean ofClass(JSONObject o, String planclassesId, String classesId) {
        return classesId.equals(o.getString("classesId")) && (planclassesId.isEmpty() || !o.containsKey("planclassesId")
                || planclassesId.equals(o.getString("planclassesId")));
    }

    /** The student's sign-in to the lesson, or null. */
    static JSONObject sign(Store s, String scheduleId, String stuId) {
        for (JSONObject sign : s.signs) {
            if (scheduleId.equals(sign.getString("scheduleId")) && stuId.equals(sign.getString("stuId"))) return sign;
        }
        return null;
    }

    static void addSign(Store s, String scheduleId, String stuId) {
        JSONObject sign = new JSONObject(true);
        sign.put("scheduleId", scheduleId);
        sign.put("stuId", stuId);
        s.signs.add(sign);
    }

    /** The answerOption of the question in the exam paper stored at url, or null. */
    private static String rightAnswer(Store s, String url, String queId) {
        Store.StoredFile file = s.files.get(url);
        if (file == null) return null;
        JSONArray quizzes = JSON.parseObject(new String(file.bytes, StandardCharsets.UTF_8)).getJSONArray("list");
        for (int i = 0; quizzes != null && i < quizzes.size(); i++) {
            if (queId.equals(quizzes.getJSONObject(i).getString("id"))) return quizzes.getJSONObject(i).getString("answerOption");
        }
        return null;
    }

    /** The letters of an answer in order, whatever separates them: "C,A" and "AC" give [A, C]. */
    private static TreeSet<String> letters(String answer) {
        TreeSet<String> out = new TreeSet<>();
        for (String part : (answer == null ? "" : answer).split("[,\\s]*")) {
            if (!part.isEmpty()) out.add(part);
        }
        return out;
    }

    /** The teaching class's lesson with the latest playDate, or null. */
    static JSONObject lastSchedule(Store s, String planclassesId, String classesId) {
        JSONObject last = null;
        for (JSONObject sc : s.schedules) {
            if (!ofClass(sc, planclassesId, classesId)) continue;
            if (last == null || sc.getString("playDate").compareTo(last.getString("playDate")) > 0) last = sc;
        }
        return last;
    }

    /** The students signed up to the teaching class. */
    static List<JSONObject> members(Store s, String planclassesId, String classesId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.members) {
            if (ofClass(m, planclassesId, classesId)) out.add(m);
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
        member(s, "c101", "st13", "蔡明", "0");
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

        examAnswers(s);
        rating(s, "sc101a", "st01", 5);
        rating(s, "sc101a", "st03", 4);
        rating(s, "sc101b", "st01", 4);
        rating(s, "sc101b", "st02", 5);
        rating(s, "sc101b", "st05", 4);
        rating(s, "sc102a", "st09", 3);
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

    static JSONObject member(Store s, String classesId, String stuId, String stuName, String sex) {
        JSONObject m = new JSONObject(true);
        m.put("classesId", classesId);
        m.put("stuId", stuId);
        m.put("stuName", stuName);
        m.put("photo", "data/img/stu/" + stuId + ".png");
        m.put("sex", sex);
        s.members.add(m);
        s.putFile(m.getString("photo"), "image/png", Seed.png(48, 48, "1".equals(sex) ? 0xD81B60 : 0x1E88E5));
        return m;
    }

    private static JSONObject schedule(Store s, User lecturer, String classesId, String scheduleId, String status, long playTime,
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
            addSign(s, scheduleId, stuId);
        }
        return sc;
    }

    /** The answers of the past lesson sc101b's students to the paper published to it (ek103a). */
    private static void examAnswers(Store s) {
        // Of the lesson's sign-ins, four handed in: by error rate q2, q1, q3 (true or false), q9.
        String[] queIds = {"q1", "q2", "q3", "q9"};
        String[][] answers = {
                {"st01", "张伟", "A", "A,B,D", "T", "A"},
                {"st02", "安琪", "B", "A,B", "T", "A"},
                {"st04", "白雪", "C", "A,C", "F", "A"},
                {"st05", "刘洋", "A", "B,D", "T", "A"}};
        for (String[] a : answers) {
            for (int q = 0; q < queIds.length; q++) {
                JSONObject o = new JSONObject(true);
                o.put("scheduleId", "sc101b");
                o.put("url", "data/exam/ek103a.json");
                o.put("backUpUrl", "data/exam/ek103a.json");
                o.put("queId", queIds[q]);
                o.put("stuId", a[0]);
                o.put("stuName", a[1]);
                o.put("userAnswer", a[2 + q]);
                s.answers.add(o);
            }
        }
    }

    private static void rating(Store s, String scheduleId, String stuId, int rank) {
        JSONObject r = new JSONObject(true);
        r.put("scheduleId", scheduleId);
        r.put("stuId", stuId);
        r.put("rank", rank);
        s.ratings.add(r);
    }
}
