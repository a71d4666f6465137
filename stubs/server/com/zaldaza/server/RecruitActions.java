// Replacement of the school's backend (for the start command and the tests): the recruit role's
// jobs (group I): a phone number looked up, students and prospects saved and listed with their
// plan classes, classes appended, return visits with their voice notes, the information-source
// report page; and the ID-card OCR of the API gateway (POST rest/160601/ocr/ocr_idcard.json), which
// checks the signature the app's ApiSigner makes and reads the card it holds for the picture sent.
package com.zaldaza.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static com.zaldaza.server.TeacherServer.fail;
import static com.zaldaza.server.TeacherServer.list;
import static com.zaldaza.server.TeacherServer.ok;
import static com.zaldaza.server.TeacherServer.page;

class RecruitActions {
    private static final String TEACHING = "teachingApi.html";
    static final String OCR_PATH = "rest/160601/ocr/ocr_idcard.json";
    private static final String[] STUDENT_FIELDS = {"stuNo", "stuType", "stuName", "telphone", "sex", "visitDate",
            "signUpDate", "idCard", "infoResource", "purposeType", "domain", "orgId"};

    private RecruitActions() {
    }

    static void register(TeacherServer server) {
        final Store s = server.store();
        seed(s);

        // telphone: the student with that number; state "1" without an id when there is none.
        server.on(TEACHING, "getStuByTelphone", req -> {
            JSONObject st = find(s.students, "telphone", req.param("telphone", ""));
            return st == null ? ok() : studentVO(s, st);
        });

        // stuId? (update), the student's fields, and planclassesIds (JSON ids, an enrolled student)
        // or purposeCourses (JSON plan classes, a prospect). Classes already paid for stay.
        server.on(TEACHING, "saveStudent", req -> {
            if (req.param("stuName", "").trim().isEmpty() || req.param("telphone", "").isEmpty()) {
                return fail("请填写学员姓名和联系电话");
            }
            String stuType = req.param("stuType", "");
            if (!"1".equals(stuType) && !"2".equals(stuType)) return fail("学员类型有误");
            JSONObject st;
            if (req.param("stuId", "").isEmpty()) {
                st = new JSONObject(true);
                st.put("stuId", s.newId("stu"));
                st.put("ownerId", req.user.userId);
                st.put("hasVisited", "0");
                st.put("planclasses", new ArrayList<JSONObject>());
                s.students.add(st);
            } else {
                st = find(s.students, "stuId", req.param("stuId"));
                if (st == null) return fail("学员不存在");
            }
            for (String key : STUDENT_FIELDS) {
                if (req.param(key) != null) st.put(key, req.param(key));
            }
            List<String> ids = null;
            if (req.param("planclassesIds") != null) {
                ids = JSON.parseArray(req.param("planclassesIds"), String.class);
            } else if (req.param("purposeCourses") != null) {
                ids = new ArrayList<>();
                for (JSONObject p : JSON.parseArray(req.param("purposeCourses"), JSONObject.class)) ids.add(p.getString("id"));
            }
            if (ids != null) {
                List<JSONObject> kept = new ArrayList<>();
                for (JSONObject e : enrolments(st)) {
                    if (e.getBooleanValue("paid")) kept.add(e);
                }
                for (String id : ids) {
                    if (find(s.planClasses, "id", id) == null) return fail("班级不存在");
                    if (find(kept, "id", id) == null) kept.add(enrolment(id, false));
                }
                st.put("planclasses", kept);
            }
            JSONObject o = ok();
            o.put("id", st.getString("stuId"));
            return o;
        });

        // stuId, stuType.
        server.on(TEACHING, "getStudent", req -> {
            JSONObject st = find(s.students, "stuId", req.param("stuId", ""));
            return st == null ? fail("学员不存在") : studentVO(s, st);
        });

        // The user's enrolled students (getStudentList) and prospects (getAuditionList), newest first:
        // limit, page (1-based), purposeType?, infoResource? (codes), vague? (in the name or number).
        server.on(TEACHING, "getStudentList", req -> studentList(s, req, "2"));
        server.on(TEACHING, "getAuditionList", req -> studentList(s, req, "1"));

        // limit, page (1-based), domain, orgId (a campus; the school's own org has all its campuses),
        // year?, classesType?, className? (part of the name).
        server.on(TEACHING, "getPlanclassesList", req -> {
            String domain = req.param("domain", "");
            String orgId = req.param("orgId", "");
            boolean wholeSchool = false;
            for (JSONObject school : s.schools.values()) {
                wholeSchool |= orgId.equals(school.getString("orgId"));
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : s.planClasses) {
                if (!domain.isEmpty() && !domain.equals(p.getString("domain"))) continue;
                if (!orgId.isEmpty() && !wholeSchool && !orgId.equals(p.getString("orgId"))) continue;
                if (!req.param("year", p.getString("year")).equals(p.getString("year"))) continue;
                if (!req.param("classesType", p.getString("classesType")).equals(p.getString("classesType"))) continue;
                if (!p.getString("classesName").contains(req.param("className", ""))) continue;
                found.add(planClassVO(p, false));
            }
            return list(page(found, req.intParam("page", 1), req.intParam("limit", 20), true));
        });

        // stuId, planclassesIds (JSON ids): enrols the student in the classes it is not in yet.
        server.on(TEACHING, "appendStuPlanclasses", req -> {
            JSONObject st = find(s.students, "stuId", req.param("stuId", ""));
            if (st == null) return fail("学员不存在");
            List<String> ids = JSON.parseArray(req.param("planclassesIds", "[]"), String.class);
            if (ids.isEmpty()) return fail("请选择班级");
            List<JSONObject> classes = new ArrayList<>(enrolments(st));
            for (String id : ids) {
                if (find(s.planClasses, "id", id) == null) return fail("班级不存在");
                if (find(classes, "id", id) == null) classes.add(enrolment(id, false));
            }
            st.put("planclasses", classes);
            return ok();
        });

        // stuId: the student's visits, newest first.
        server.on(TEACHING, "getReturnVisitList", req -> {
            List<JSONObject> visits = new ArrayList<>();
            for (JSONObject v : s.returnVisits) {
                if (v.getString("stuId").equals(req.param("stuId"))) visits.add(visitVO(s, v));
            }
            Collections.reverse(visits);
            return list(visits);
        });

        // id? (update), stuId, returnVisitTime, purposeCourses (JSON), type (create), purposeType,
        // nextReturnVisitTime, remark, audioUrl? + audioLength?. The student takes the intention and
        // the next visit time.
        server.on(TEACHING, "saveReturnVisit", req -> {
            JSONObject st = find(s.students, "stuId", req.param("stuId", ""));
            if (st == null) return fail("学员不存在");
            if (req.param("purposeType", "").isEmpty()) return fail("请选择意向情况");
            JSONObject v;
            if (req.param("id", "").isEmpty()) {
                v = new JSONObject(true);
                v.put("id", s.newId("rv"));
                v.put("stuId", st.getString("stuId"));
                v.put("stuType", req.param("type", st.getString("stuType")));
                v.put("createrId", req.user.userId);
                s.returnVisits.add(v);
            } else {
                v = find(s.returnVisits, "id", req.param("id"));
                if (v == null || !v.getString("stuId").equals(st.getString("stuId"))) return fail("回访记录不存在");
                if (!req.user.userId.equals(v.getString("createrId"))) return fail("只能修改自己的回访");
            }
            for (String key : new String[]{"returnVisitTime", "purposeType", "nextReturnVisitTime", "remark", "audioUrl", "audioLength"}) {
                v.put(key, req.param(key, ""));
            }
            List<String> courses = new ArrayList<>();
            for (JSONObject p : JSON.parseArray(req.param("purposeCourses", "[]"), JSONObject.class)) courses.add(p.getString("id"));
            v.put("purposeCourses", courses);
            st.put("purposeType", v.getString("purposeType"));
            st.put("nextReturnVisitTime", v.getString("nextReturnVisitTime").isEmpty() ? null : v.getString("nextReturnVisitTime"));
            st.put("hasVisited", "1");
            JSONObject o = ok();
            o.put("id", v.getString("id"));
            return o;
        });

        // Multipart file: the voice note of a visit, served back at the absolute url returned.
        server.on(TEACHING, "uploadVisitAudio", req -> {
            Req.Part file = req.files.get("file");
            if (file == null || file.bytes.length == 0) return fail("请上传录音");
            JSONObject o = ok();
            o.put("url", s.baseUrl + s.saveUpload(file));
            return o;
        });

        // GET infoResourceReport.html?index&userId&token: the user's students by information source.
        server.on("infoResourceReport.html", "index", req -> {
            StringBuilder rows = new StringBuilder("<tr><th>信息来源</th><th>意向学员</th><th>成交学员</th><th>合计</th></tr>");
            for (JSONObject type : s.dictionary) {
                if (!"infoResource".equals(type.getString("groupCode"))) continue;
                int pre = 0;
                int off = 0;
                for (JSONObject st : s.students) {
                    if (!req.user.userId.equals(st.getString("ownerId")) || !type.getString("typeCode").equals(st.getString("infoResource"))) continue;
                    if ("2".equals(st.getString("stuType"))) off++; else pre++;
                }
                rows.append("<tr><td>").append(type.getString("typeName")).append("</td><td>").append(pre)
                        .append("</td><td>").append(off).append("</td><td>").append(pre + off).append("</td></tr>");
            }
            return Seed.page("信息来源统计表", "<p>" + req.user.realName + "的学员</p><table>" + rows + "</table>");
        });

        // The ID-card OCR, signed as the gateway wants: body {"inputs":[{"image":{"dataValue":<Base64
        // JPEG>},"configure":{"dataValue":"{\"side\":\"face\"}"}}]}.
        server.onPath(OCR_PATH, req -> {
            String error = signatureError(s, req);
            if (error != null) return new TeacherServer.Raw(400, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8)).header("X-Ca-Error-Message", error);
            JSONObject input = JSON.parseObject(new String(req.body, StandardCharsets.UTF_8)).getJSONArray("inputs").getJSONObject(0);
            BufferedImage sent = image(Base64.getDecoder().decode(input.getJSONObject("image").getString("dataValue")));
            String side = JSON.parseObject(input.getJSONObject("configure").getString("dataValue")).getString("side");
            if (sent == null || !"face".equals(side)) {
                return new TeacherServer.Raw(400, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8)).header("X-Ca-Error-Message", "Invalid Input - image or side");
            }
            JSONObject card = new JSONObject(true);
            card.put("success", false);
            // Unlike a real ID-card OCR service, which reads the name, sex and number from the
            // characters in any card picture, this stub reads no text: it answers only for
            // pictures stored with putIdCard. A sent picture matches when samePicture finds it the
            // same size with a mean per-channel difference below 8. Any other picture, such as a
            // different photo of the same card, gives success false with no fields.
            for (Map.Entry<String, JSONObject> held : s.idCards.entrySet()) {
                if (samePicture(sent, image(Base64.getDecoder().decode(held.getKey())))) {
                    card.putAll(held.getValue());
                    card.put("success", true);
                }
            }
            JSONObject value = new JSONObject(true);
            value.put("dataType", 50);
            value.put("dataValue", card.toJSONString());
            JSONObject output = new JSONObject(true);
            output.put("outputLabel", "ocr_id");
            output.put("outputValue", value);
            JSONObject reply = new JSONObject(true);
            reply.put("outputs", Collections.singletonList(output));
            return reply;
        });
    }

    static void seed(Store s) {
        // The app's gateway key and secret (ApiClient, ApiSigner).
        s.gatewayApps.put("YOUR_APP_KEY", "YOUR_APP_SECRET");
        planClass(s, "pc01", "初级会计全科 春季班", "1", "2025", "3800", "d01", "o01");
        planClass(s, "pc02", "初级会计全科 秋季班", "2", "2025", "3800", "d01", "o01");
        planClass(s, "pc03", "中级会计全科 春季班", "1", "2026", "5600", "d01", "o01");
        planClass(s, "pc04", "会计实操 周末班", "3", "2026", "2600", "d01", "o02");
        planClass(s, "pc05", "初级会计全科 春季班", "1", "2026", "3900", "d02", "o03");
        // 赵敏 (s003, enrolled) has paid for one class; 李华 (s002) had a first visit.
        JSONObject zhao = find(s.students, "stuId", "s003");
        if (zhao != null) zhao.put("planclasses", new ArrayList<>(Collections.singletonList(enrolment("pc01", true))));
        JSONObject visit = new JSONObject(true);
        visit.put("id", "rv001");
        visit.put("stuId", "s002");
        visit.put("stuType", "1");
        visit.put("createrId", "u001");
        visit.put("returnVisitTime", "2025-03-01 10:00:00");
        visit.put("purposeType", "2");
        visit.put("nextReturnVisitTime", "");
        visit.put("remark", "咨询初级会计课程，考虑中");
        visit.put("audioUrl", "");
        visit.put("audioLength", "");
        visit.put("purposeCourses", new ArrayList<>(Collections.singletonList("pc01")));
        s.returnVisits.add(visit);
        putIdCard(s, Seed.png(300, 190, 0x90A4AE), "陈明", "男", "310101199001011234");
    }

    static void putIdCard(Store s, byte[] picture, String name, String sex, String num) {
        JSONObject card = new JSONObject(true);
        card.put("name", name);
        card.put("sex", sex);
        card.put("num", num);
        s.idCards.put(Base64.getEncoder().encodeToString(picture), card);
    }

    private static void planClass(Store s, String id, String name, String term, String year, String fee, String domain, String orgId) {
        JSONObject p = new JSONObject(true);
        p.put("id", id);
        p.put("classesName", name);
        p.put("classesType", term);
        p.put("year", year);
        p.put("trainingFee", fee);
        p.put("domain", domain);
        p.put("orgId", orgId);
        s.planClasses.add(p);
    }

    private static JSONObject enrolment(String id, boolean paid) {
        JSONObject e = new JSONObject(true);
        e.put("id", id);
        e.put("paid", paid);
        return e;
    }

    private static List<JSONObject> enrolments(JSONObject st) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = st.getJSONArray("planclasses");
        for (int i = 0; a != null && i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static JSONObject find(List<JSONObject> records, String key, String value) {
        for (JSONObject r : records) {
            if (value != null && value.equals(r.getString(key))) return r;
        }
        return null;
    }

    private static String typeName(Store s, String groupCode, String parentCode, String typeCode) {
        for (JSONObject t : s.dictionary) {
            if (groupCode.equals(t.getString("groupCode")) && typeCode != null && typeCode.equals(t.getString("typeCode"))
                    && (parentCode == null || parentCode.equals(t.getString("parentCode")))) {
                return t.getString("typeName");
            }
        }
        return null;
    }

    /** A plan class as PlanClasses reads it (isPaid under both names). */
    private static JSONObject planClassVO(JSONObject p, boolean paid) {
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"id", "classesName", "classesType", "year", "trainingFee"}) {
            o.put(key, p.getString(key));
        }
        o.put("isPaid", paid);
        o.put("paid", paid);
        return o;
    }

    /** The student as StudentVO reads it: codes with their names, classes in full. */
    private static JSONObject studentVO(Store s, JSONObject st) {
        JSONObject o = ok();
        o.put("id", st.getString("stuId"));
        for (String key : STUDENT_FIELDS) {
            o.put(key, st.getString(key));
        }
        o.put("purposeTypeName", typeName(s, "purposeType", null, st.getString("purposeType")));
        o.put("infoResourceName", typeName(s, "infoResource", null, st.getString("infoResource")));
        o.put("domainName", typeName(s, "domain", null, st.getString("domain")));
        String orgName = typeName(s, "org", st.getString("domain"), st.getString("orgId"));
        for (JSONObject school : s.schools.values()) {
            if (school.getString("orgId").equals(st.getString("orgId"))) orgName = school.getString("orgName");
        }
        o.put("orgName", orgName);
        List<JSONObject> classes = new ArrayList<>();
        for (JSONObject e : enrolments(st)) {
            JSONObject p = find(s.planClasses, "id", e.getString("id"));
            if (p != null) classes.add(planClassVO(p, e.getBooleanValue("paid")));
        }
        o.put("planclasses", classes);
        return o;
    }

    private static JSONObject studentList(Store s, Req req, String stuType) {
        String vague = req.param("vague", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject st : s.students) {
            if (!req.user.userId.equals(st.getString("ownerId")) || !stuType.equals(st.getString("stuType"))) continue;
            if (!req.param("purposeType", st.getString("purposeType") + "").equals(st.getString("purposeType") + "")) continue;
            if (!req.param("infoResource", st.getString("infoResource") + "").equals(st.getString("infoResource") + "")) continue;
            if (!st.getString("stuName").contains(vague) && !st.getString("telphone").contains(vague)) continue;
            JSONObject o = new JSONObject(true);
            for (String key : new String[]{"stuId", "stuName", "telphone", "sex", "stuType", "nextReturnVisitTime", "hasVisited"}) {
                o.put(key, st.get(key));
            }
            o.put("purposeType", typeName(s, "purposeType", null, st.getString("purposeType")));
            o.put("infoResource", typeName(s, "infoResource", null, st.getString("infoResource")));
            found.add(o);
        }
        Collections.reverse(found);
        return list(page(found, req.intParam("page", 1), req.intParam("limit", 20), true));
    }

    private static JSONObject visitVO(Store s, JSONObject v) {
        JSONObject o = new JSONObject(true);
        o.putAll(v);
        o.put("purposeTypeName", typeName(s, "purposeType", null, v.getString("purposeType")));
        List<JSONObject> courses = new ArrayList<>();
        for (Object id : v.getJSONArray("purposeCourses")) {
            JSONObject p = find(s.planClasses, "id", String.valueOf(id));
            if (p != null) courses.add(planClassVO(p, false));
        }
        o.put("purposeCourses", courses);
        return o;
    }

    /**
     * Null when the request is signed as the gateway wants: a known X-Ca-Key, Content-MD5 of the
     * body, and X-Ca-Signature = Base64(HmacSHA256(secret, METHOD \n Accept \n Content-MD5 \n
     * Content-Type \n Date \n, the headers X-Ca-Signature-Headers names as "name:value\n" in name
     * order, the path)).
     */
    private static String signatureError(Store s, Req req) throws Exception {
        String secret = s.gatewayApps.get(req.header("X-Ca-Key"));
        if (secret == null) return "Invalid AppKey";
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(req.body));
        if (!md5.equals(req.header("Content-MD5"))) return "Invalid Content-MD5";
        StringBuilder toSign = new StringBuilder(req.method).append('\n');
        for (String name : new String[]{"Accept", "Content-MD5", "Content-Type", "Date"}) {
            toSign.append(req.header(name) == null ? "" : req.header(name)).append('\n');
        }
        Map<String, String> signed = new TreeMap<>();
        String names = req.header("X-Ca-Signature-Headers");
        for (String name : (names == null ? "" : names).split(",")) {
            if (!name.isEmpty()) signed.put(name, req.header(name));
        }
        for (Map.Entry<String, String> h : signed.entrySet()) {
            toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        }
        toSign.append('/').append(req.page);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
        String sent = req.header("X-Ca-Signature");
        return sent != null && expected.equals(sent.trim()) ? null : "Invalid Signature";
    }

    private static BufferedImage image(byte[] bytes) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    /** Same size and, pixel by pixel, within what a JPEG copy changes. */
    private static boolean samePicture(BufferedImage a, BufferedImage b) {
        if (b == null || a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) return false;
        long diff = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getRGB(x, y);
                int q = b.getRGB(x, y);
                for (int shift = 0; shift < 24; shift += 8) {
                    diff += Math.abs((p >> shift & 0xff) - (q >> shift & 0xff));
                }
            }
        }
        return diff / (3L * a.getWidth() * a.getHeight()) < 8;
    }
}
