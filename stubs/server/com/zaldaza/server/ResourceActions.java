// Replacement of the school's backend (for the start command and the tests): the resources of the
// knowledge points and what a lesson publishes of them: the resources of a point
// (getAllResourceByKnow), its exam papers (getExamByKnow, getExamBySchedule), publishing them to the
// running lesson (publishResource), a lesson's after-class resources (getScheduleResourceList) and
// ending the lesson with them (endLesson), the videos (getVodByVideoId), and the static documents
// the records point at: resource JSON, page lists with their page images, exam papers and cases.
// The seed gives every knowledge point of the classes c101, c102, c104 and c201 a document and a
// video, the first points of each chapter exam papers with every quiz type, and c101's point k102 a
// case.
package com.zaldaza.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.zaldaza.server.TeacherServer.fail;
import static com.zaldaza.server.TeacherServer.list;
import static com.zaldaza.server.TeacherServer.ok;

class ResourceActions {
    private static final String TEACHING = "teachingApi.html";
    private static final int[] PAGE_COLOURS = {0x3949AB, 0x00897B, 0xF4511E, 0x8E24AA, 0x6D4C41};

    private ResourceActions() {
    }

    static void register(TeacherServer server) {
        final Store s = server.store();
        seed(s);

        // planclassesId, classesId, knowId: KnowResInfo of the point: resUrl (the resource
        // documents), examUrl (ExamInfo), topicUrl (the point's topics), each with isPreview "Y"
        // once published; no attachments or e-books.
        server.on(TEACHING, "getAllResourceByKnow", req -> {
            String classesId = req.param("classesId", "");
            String knowId = req.param("knowId", "");
            List<JSONObject> resUrl = new ArrayList<>();
            for (JSONObject r : s.resources) {
                if (!point(r, classesId, knowId)) continue;
                JSONObject o = new JSONObject(true);
                o.put("url", r.getString("url"));
                o.put("backUpUrl", r.getString("url"));
                o.put("isPreview", r.getString("isPreview"));
                o.put("seq", r.getString("seq"));
                o.put("publishTime", r.getLongValue("publishTime"));
                resUrl.add(o);
            }
            List<JSONObject> topicUrl = new ArrayList<>();
            for (JSONObject t : s.topics) {
                if (!point(t, classesId, knowId)) continue;
                JSONObject o = new JSONObject(true);
                o.putAll(t);
                if (!o.containsKey("isPreview")) o.put("isPreview", "N");
                topicUrl.add(o);
            }
            JSONObject o = ok();
            o.put("resUrl", resUrl);
            o.put("examUrl", exams(s, classesId, knowId, null));
            o.put("topicUrl", topicUrl);
            o.put("attachUrl", new ArrayList<>());
            o.put("ebookUrl", new ArrayList<>());
            o.put("ebookNum", 0);
            o.put("ebookCover", "");
            return o;
        });

        // planclassesId, classesId, knowId: the point's exam papers.
        server.on(TEACHING, "getExamByKnow", req ->
                list(exams(s, req.param("classesId", ""), req.param("knowId", ""), null)));

        // planclassesId, classesId, scheduleId: the exam papers published to the lesson, in class
        // or after it.
        server.on(TEACHING, "getExamBySchedule", req ->
                list(exams(s, req.param("classesId", ""), null, req.param("scheduleId", ""))));

        // planclassesId, classesId, scheduleId (""), resources: JSON [{type, knowId, id}], id being
        // the resource document's url, the exam's id or the topicId. Marks them published
        // (isPreview "Y") to the class's running lesson, if any.
        server.on(TEACHING, "publishResource", req -> {
            String classesId = req.param("classesId", "");
            JSONArray items = parseItems(req.param("resources", ""));
            if (items == null || items.isEmpty()) return fail("待发送的资源为空");
            JSONObject lesson = TeachActions.lastSchedule(s, req.param("planclassesId", ""), classesId);
            String scheduleId = req.param("scheduleId", lesson != null && "1".equals(lesson.getString("status"))
                    ? lesson.getString("scheduleId") : "");
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                JSONObject record = record(s, classesId, items.getJSONObject(i));
                if (record == null) return fail("资源不存在：" + items.getJSONObject(i).getString("id"));
                found.add(record);
            }
            for (JSONObject record : found) {
                record.put("isPreview", "Y");
                record.put("scheduleId", scheduleId);
                record.put("publishTime", System.currentTimeMillis());
                record.put("publishDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            return ok();
        });

        // scheduleId, classesId: the after-class resources the lesson may get (those of the class's
        // open knowledge points) as ResInfo, isPreview "Y" for those endLesson attached.
        server.on(TEACHING, "getScheduleResourceList", req -> {
            String classesId = req.param("classesId", "");
            String scheduleId = req.param("scheduleId", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject k : s.knows) {
                if (!classesId.equals(k.getString("classesId")) || !"1".equals(k.getString("status"))) continue;
                String knowId = k.getString("knowId");
                for (JSONObject r : s.resources) {
                    if (point(r, classesId, knowId)) out.add(resInfo(s, scheduleId, knowId, r.getString("type"), r.getString("url"), r.getString("title")));
                }
                for (JSONObject e : s.examPapers) {
                    if (point(e, classesId, knowId)) out.add(resInfo(s, scheduleId, knowId, "1".equals(e.getString("type")) ? "3" : "4", e.getString("id"), e.getString("title")));
                }
                for (JSONObject t : s.topics) {
                    if (point(t, classesId, knowId)) {
                        JSONObject o = resInfo(s, scheduleId, knowId, "2".equals(t.getString("type")) ? "7" : "5", t.getString("topicId"), t.getString("title"));
                        o.put("isCase", t.getString("isCase"));
                        out.add(o);
                    }
                }
            }
            return list(out);
        });

        // scheduleId, classesId, resources? (JSON [{type, knowId, id}]): ends the lesson and keeps
        // the resources as its after-class resources.
        server.on(TEACHING, "endLesson", req -> {
            String scheduleId = req.param("scheduleId", "");
            JSONObject lesson = TeachActions.scheduleOfClass(s, "", req.param("classesId", ""), scheduleId);
            if (lesson == null) return fail("课次不存在");
            JSONArray items = parseItems(req.param("resources", ""));
            if (items == null) return fail("资源格式有误");
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject a = new JSONObject(true);
                a.put("scheduleId", scheduleId);
                a.put("classesId", lesson.getString("classesId"));
                a.put("type", item.getString("type"));
                a.put("knowId", item.getString("knowId"));
                a.put("id", item.getString("id"));
                s.afterClass.add(a);
            }
            lesson.put("status", "2");
            lesson.put("endDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return ok();
        });

        // vid (the resource's resId): the video with its direct URLs by quality.
        server.on(TEACHING, "getVodByVideoId", req -> {
            JSONObject v = s.videos.get(req.param("vid", ""));
            if (v == null) return fail("视频不存在");
            JSONObject o = ok();
            o.putAll(v);
            List<JSONObject> rates = new ArrayList<>();
            for (Object r : v.getJSONArray("list")) {
                JSONObject rate = new JSONObject(true);
                rate.putAll((JSONObject) r);
                rate.put("url", s.baseUrl + rate.getString("url"));
                rates.add(rate);
            }
            o.put("list", rates);
            return o;
        });
    }

    /** The record belongs to the knowledge point of the class. */
    private static boolean point(JSONObject r, String classesId, String knowId) {
        return classesId.equals(r.getString("classesId")) && knowId.equals(r.getString("knowId"));
    }

    /** Exam papers of the class, of a point (knowId) or published to a lesson (scheduleId). */
    private static List<JSONObject> exams(Store s, String classesId, String knowId, String scheduleId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : s.examPapers) {
            if (!classesId.equals(e.getString("classesId"))) continue;
            if (knowId != null && !knowId.equals(e.getString("knowId"))) continue;
            if (scheduleId != null && !scheduleId.equals(e.getString("scheduleId")) && !attached(s, scheduleId, e.getString("id"))) continue;
            out.add(e);
        }
        return out;
    }

    private static boolean attached(Store s, String scheduleId, String id) {
        for (JSONObject a : s.afterClass) {
            if (scheduleId.equals(a.getString("scheduleId")) && id.equals(a.getString("id"))) return true;
        }
        return false;
    }

    private static JSONObject resInfo(Store s, String scheduleId, String knowId, String type, String id, String name) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("resName", name);
        o.put("type", type);
        o.put("knowId", knowId);
        o.put("isPreview", attached(s, scheduleId, id) ? "Y" : "N");
        o.put("isCase", "0");
        o.put("isPolicy", "0");
        return o;
    }

    /** The resource, exam or topic a published item {type, knowId, id} names, or null. */
    private static JSONObject record(Store s, String classesId, JSONObject item) {
        String type = item.getString("type");
        String id = item.getString("id");
        List<JSONObject> records = "1".equals(type) || "2".equals(type) ? s.resources
                : "3".equals(type) || "4".equals(type) ? s.examPapers : s.topics;
        String key = "1".equals(type) || "2".equals(type) ? "url" : "3".equals(type) || "4".equals(type) ? "id" : "topicId";
        for (JSONObject r : records) {
            if (classesId.equals(r.getString("classesId")) && id != null && id.equals(r.getString(key))) return r;
        }
        return null;
    }

    private static JSONArray parseItems(String json) {
        if (json.isEmpty()) return new JSONArray();
        try {
            return JSON.parseArray(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- seed ----

    private static void seed(Store s) {
        for (JSONObject k : new ArrayList<>(s.knows)) {
            String classesId = k.getString("classesId");
            if (!Arrays.asList("c101", "c102", "c104", "c201").contains(classesId)) continue;
            String knowId = k.getString("knowId");
            String name = k.getString("knowName");
            document(s, k, "d" + knowId, name + "讲义", 4);
            video(s, k, "v" + knowId, name + "精讲视频");
        }
        for (JSONObject k : new ArrayList<>(s.knows)) {
            switch (k.getString("knowId")) {
                case "k101":
                case "k102":
                case "k103":
                case "k301":
                case "k303":
                    exam(s, k, "e" + k.getString("knowId") + "a", k.getString("knowName") + "随堂练习", "1", "1.1", fullPaper(k));
                    exam(s, k, "e" + k.getString("knowId") + "b", k.getString("knowName") + "课后作业", "2", "1.2", shortPaper(k));
                    break;
                default:
                    break;
            }
        }
        // Published to c101's past lessons, so their exam lists have papers.
        publishedTo(s, "ek101a", "sc101a");
        publishedTo(s, "ek101b", "sc101a");
        publishedTo(s, "ek103a", "sc101b");
        caseTopic(s, knowById(s, "k102"), "case102", "案例分析：甲公司的会计要素");
    }

    private static JSONObject knowById(Store s, String knowId) {
        for (JSONObject k : s.knows) {
            if (knowId.equals(k.getString("knowId"))) return k;
        }
        return null;
    }

    private static JSONObject base(JSONObject know) {
        JSONObject o = new JSONObject(true);
        o.put("classesId", know.getString("classesId"));
        o.put("planclassesId", know.getString("planclassesId"));
        o.put("knowId", know.getString("knowId"));
        o.put("isPreview", "N");
        return o;
    }

    /** A document: its resource JSON, its page list and one PNG a page. */
    private static void document(Store s, JSONObject know, String resId, String title, int pages) {
        String dir = "data/res/" + resId + "/";
        JSONObject r = base(know);
        r.put("resId", resId);
        r.put("type", "1");
        r.put("title", title);
        r.put("url", dir + "res.json");
        r.put("seq", String.valueOf(s.resources.size() + 1));
        s.resources.add(r);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 1; i <= pages; i++) {
            JSONObject p = new JSONObject(true);
            p.put("url", dir + "p" + i + ".png");
            p.put("sortKey", String.format("%03d", i));
            p.put("title", title + " 第" + i + "页");
            list.add(p);
            s.putFile(p.getString("url"), "image/png", Seed.png(320, 180, PAGE_COLOURS[(i - 1) % PAGE_COLOURS.length]));
        }
        s.putJson(dir + "pages.json", list(list));
        JSONObject doc = resData(r, title);
        doc.put("docUrl", dir + "pages.json");
        doc.put("fileName", resId + ".pdf");
        doc.put("fileSize", String.valueOf(pages * 120) + "KB");
        s.putJson(r.getString("url"), doc);
    }

    /** A video: its resource JSON, its Video record (getVodByVideoId) and the file it plays. */
    private static void video(Store s, JSONObject know, String resId, String title) {
        String dir = "data/res/" + resId + "/";
        JSONObject r = base(know);
        r.put("resId", resId);
        r.put("type", "2");
        r.put("title", title);
        r.put("url", dir + "res.json");
        r.put("seq", String.valueOf(s.resources.size() + 1));
        s.resources.add(r);
        JSONObject doc = resData(r, title);
        doc.put("coverUrl", dir + "cover.png");
        s.putJson(r.getString("url"), doc);
        s.putFile(dir + "cover.png", "image/png", Seed.png(160, 90, 0x263238));
        s.putFile(dir + "sd.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        s.putFile(dir + "hd.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        JSONObject v = new JSONObject(true);
        v.put("id", resId);
        v.put("title", title);
        v.put("type", "1");
        v.put("isOffset", "0");
        v.put("selectIndex", 0);
        v.put("mediaId", "");
        v.put("plVid", "");
        v.put("list", new JSONArray(Arrays.asList(rate("1", dir + "sd.mp4"), rate("2", dir + "hd.mp4"))));
        s.videos.put(resId, v);
    }

    private static JSONObject rate(String type, String url) {
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("url", url);
        return o;
    }

    /** The resource JSON (ResData); videoUrl is the name the app shows for it. */
    private static JSONObject resData(JSONObject r, String title) {
        JSONObject doc = new JSONObject(true);
        doc.put("resId", r.getString("resId"));
        doc.put("title", title);
        doc.put("videoUrl", title);
        doc.put("type", r.getString("type"));
        doc.put("url", r.getString("url"));
        doc.put("createTime", "2024-03-01 09:00:00");
        return doc;
    }

    /** type "1" in class, "2" after class; the paper is stored at data/exam/<id>.json. */
    private static void exam(Store s, JSONObject know, String id, String title, String type, String tag, JSONObject paper) {
        JSONObject e = base(know);
        e.put("id", id);
        e.put("title", title);
        e.put("type", type);
        e.put("tag", tag);
        e.put("seq", tag);
        e.put("url", "data/exam/" + id + ".json");
        e.put("backUpUrl", "data/exam/" + id + ".json");
        e.put("testTime", "30");
        e.put("showScore", true);
        e.put("scheduleId", "");
        for (JSONObject c : s.chapters) {
            if (c.getString("chapterId").equals(know.getString("chapterId"))) e.put("chapterName", c.getString("chapterName"));
        }
        e.put("chapterId", know.getString("chapterId"));
        e.put("knowName", know.getString("knowName"));
        e.put("queNum", String.valueOf(paper.getJSONArray("list").size()));
        s.examPapers.add(e);
        paper.put("id", id);
        paper.put("chapterId", e.getString("chapterId"));
        paper.put("chapterName", e.getString("chapterName"));
        paper.put("knowId", e.getString("knowId"));
        paper.put("knowName", e.getString("knowName"));
        s.putJson(e.getString("url"), paper);
    }

    private static void publishedTo(Store s, String examId, String scheduleId) {
        for (JSONObject e : s.examPapers) {
            if (examId.equals(e.getString("id"))) {
                e.put("isPreview", "Y");
                e.put("scheduleId", scheduleId);
            }
        }
    }

    /** A case topic: its document is one composite quiz (type "14") with its sub-quizzes. */
    private static void caseTopic(Store s, JSONObject know, String topicId, String title) {
        JSONObject t = base(know);
        t.put("topicId", topicId);
        t.put("id", topicId);
        t.put("title", title);
        t.put("url", "data/topic/" + topicId + ".json");
        t.put("backUpUrl", "data/topic/" + topicId + ".json");
        t.put("type", "1");
        t.put("isCase", "1");
        t.put("publishDate", "2024-03-01 09:00:00");
        t.put("zanNum", 0);
        t.put("commentNum", 0);
        s.topics.add(t);
        JSONObject c = quiz("c1", "14", "甲公司2024年3月发生下列经济业务：购入原材料一批，价款10000元，已用银行存款支付；"
                + "向银行借入短期借款50000元。请分析各业务对会计要素的影响。", "", "10", null);
        c.put("id", topicId);
        c.put("list", new JSONArray(Arrays.asList(
                sub("5", quiz("c1-1", "1", "购入原材料影响的会计要素是", "资产内部一增一减。", "B", options("A", "负债", "B", "资产", "C", "收入"))),
                sub("3", quiz("c1-2", "2", "借入短期借款使哪些要素增加", "资产与负债同时增加。", "A,B", options("A", "资产", "B", "负债", "C", "所有者权益"))),
                sub("4", quiz("c1-3", "3", "借入短期借款不影响会计等式的平衡。", "等式两边同增。", "T", options("T", "正确", "F", "错误"))),
                sub("9", quiz("c1-4", "13", "简述两笔业务后资产总额的变化。", "资产总额增加50000元。", "", null)))));
        s.putJson(t.getString("url"), c);
    }

    private static JSONObject sub(String subType, JSONObject quiz) {
        quiz.put("subType", subType);
        return quiz;
    }

    private static JSONObject quiz(String id, String type, String content, String analysis, String answer, JSONArray list) {
        JSONObject q = new JSONObject(true);
        q.put("id", id);
        q.put("type", type);
        q.put("content", content);
        q.put("analysis", analysis);
        q.put("answerOption", answer);
        q.put("score", "2");
        if (list != null) q.put("list", list);
        return q;
    }

    /** letter, content, letter, content ... */
    private static JSONArray options(String... pairs) {
        JSONArray a = new JSONArray();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            JSONObject o = new JSONObject(true);
            o.put("letter", pairs[i]);
            o.put("content", pairs[i + 1]);
            a.add(o);
        }
        return a;
    }

    /** An in-class paper with one quiz of every type the app parses. */
    private static JSONObject fullPaper(JSONObject know) {
        String n = know.getString("knowName");
        List<JSONObject> list = new ArrayList<>();
        list.add(quiz("q1", "1", "下列属于" + n + "内容的是", "单选：资产是企业拥有或控制的资源。", "A",
                options("A", "资产", "B", "利润分配表", "C", "会计凭证", "D", "账簿")));
        list.add(quiz("q2", "2", "下列属于会计要素的有", "多选：六大会计要素。", "A,B,D",
                options("A", "资产", "B", "负债", "C", "凭证", "D", "收入")));
        list.add(quiz("q3", "3", "所有者权益是企业资产扣除负债后的剩余权益。", "判断：定义如此。", "T",
                options("T", "正确", "F", "错误")));
        JSONObject blank = quiz("q4", "4", "会计等式：资产 = （ ）+（ ）", "填空：负债与所有者权益。", "", new JSONArray());
        for (String[] b : new String[][]{{"A", "负债"}, {"B", "所有者权益"}}) {
            JSONObject o = new JSONObject(true);
            o.put("letter", b[0]);
            o.put("content", "");
            o.put("answerOption", b[1]);
            blank.getJSONArray("list").add(o);
        }
        list.add(blank);
        JSONObject calc = quiz("q5", "5", "甲公司期初资产100万元，负债40万元，本期收入20万元，费用15万元。", "", "", null);
        calc.put("list", new JSONArray(Arrays.asList(
                sub("5", quiz("q5-1", "1", "期初所有者权益为", "100-40=60", "C", options("A", "40万元", "B", "100万元", "C", "60万元"))),
                sub("2", blankQuiz("q5-2", "本期利润为（ ）万元", "20-15=5", "5")))));
        list.add(calc);
        list.add(quiz("q6", "6", "将会计循环的步骤排序", "排序：凭证、账簿、报表。", "B,A,C",
                options("A", "登记账簿", "B", "填制凭证", "C", "编制报表")));
        JSONObject mate = quiz("q7", "7", "将要素与类别连线", "连线：资产—存货，负债—应付账款。", "2,1",
                options("A", "资产", "B", "负债"));
        mate.put("list2", options("1", "应付账款", "2", "存货"));
        list.add(mate);
        JSONObject bank = quiz("q8", "8", "根据业务编制分录：购入材料10000元，以银行存款支付。", "借：原材料；贷：银行存款。", "", null);
        JSONArray entries = new JSONArray();
        entries.add(bankOption("0", "1403", "140301", "10000"));  // jd: 0 借, 1 贷
        entries.add(bankOption("1", "1002", "100201", "10000"));
        bank.put("answerOption", entries);
        list.add(bank);
        list.add(quiz("q9", "9", "现金属于（ ）", "下拉：现金属于流动资产。", "A",
                options("A", "流动资产", "B", "非流动资产", "C", "负债")));
        list.add(quiz("q10", "13", "简述" + n + "的含义。", "简答：按教材表述作答即可。", "", null));
        JSONObject case14 = quiz("q11", "14", "综合案例：乙公司本月购入设备并借入长期借款。", "", "", null);
        case14.put("list", new JSONArray(Arrays.asList(
                sub("4", quiz("q11-1", "3", "购入设备使资产总额增加。", "以银行存款购入时资产总额不变。", "F", options("T", "正确", "F", "错误"))),
                sub("8", quiz("q11-2", "9", "长期借款属于（ ）", "长期借款属于非流动负债。", "B", options("A", "流动负债", "B", "非流动负债"))))));
        list.add(case14);
        JSONObject paper = new JSONObject(true);
        paper.put("list", list);
        JSONArray types = new JSONArray();
        for (String t : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "13", "14"}) {
            JSONObject o = new JSONObject(true);
            o.put("type", t);
            o.put("preScore", "1".equals(t) || "3".equals(t) ? "2" : "4");
            types.add(o);
        }
        paper.put("quesTypeList", types);
        return paper;
    }

    private static JSONObject blankQuiz(String id, String content, String analysis, String answer) {
        JSONObject q = quiz(id, "4", content, analysis, "", new JSONArray());
        JSONObject o = new JSONObject(true);
        o.put("letter", "A");
        o.put("content", "");
        o.put("answerOption", answer);
        q.getJSONArray("list").add(o);
        return q;
    }

    private static JSONObject bankOption(String jd, String type, String subType, String option) {
        JSONObject o = new JSONObject(true);
        o.put("jd", jd);
        o.put("type", type);
        o.put("subType", subType);
        o.put("option", option);
        return o;
    }

    /** An after-class paper: two quizzes. */
    private static JSONObject shortPaper(JSONObject know) {
        List<JSONObject> list = new ArrayList<>();
        list.add(quiz("h1", "1", know.getString("knowName") + "属于会计的哪一部分", "单选。", "B",
                options("A", "会计凭证", "B", "会计要素", "C", "会计账簿")));
        list.add(quiz("h2", "3", "会计等式在任何时点都成立。", "判断：恒等式。", "T", options("T", "正确", "F", "错误")));
        JSONObject paper = new JSONObject(true);
        paper.put("list", list);
        return paper;
    }
}
