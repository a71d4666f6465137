// Replacement of the school's backend (for the start command and the tests): the seed the
// replacement server starts with, built here in code. One school (licence code LSS2024), a training
// teacher "teacher" / "123456" and a university teacher "gxteacher" / "123456", dictionaries,
// banners, exams with their sites (the home events), classes, students with their return visits,
// community modules, themes and banners, the org-info document, base-data
// files, the agreement / about-us pages and the images that all of these point at.
package com.zaldaza.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Seed {
    public static final String LICENSE_CODE = "LSS2024";
    /** The app's AgreementUrlKeys.MD5_SALT. */
    public static final String MD5_SALT = "zaldaza_lss";
    public static final String PASSWORD = "123456";

    private static final long DAY = 24L * 3600 * 1000;

    private Seed() {
    }

    /** What the app sends for a password: MD5 of (password + salt), upper-case hex (CommonUtils.md5). */
    public static String hash(String password) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest((password + MD5_SALT).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : md) {
                sb.append("0123456789ABCDEF".charAt(b >>> 4 & 0xf)).append("0123456789ABCDEF".charAt(b & 0xf));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void fill(Store s) {
        JSONObject school = new JSONObject(true);
        school.put("licenseCode", LICENSE_CODE);
        school.put("orgId", "org01");
        school.put("orgName", "示范职业培训学校");
        school.put("shortName", "示范培训");
        school.put("logo", "data/img/org/" + LICENSE_CODE + ".png");
        school.put("domain", "d01");
        school.put("domainName", "华东校区");
        s.schools.put(LICENSE_CODE, school);
        JSONObject orgInfo = new JSONObject(true);
        orgInfo.put("shortName", school.getString("shortName"));
        orgInfo.put("logo", school.getString("logo"));
        s.putJson("data/org/" + LICENSE_CODE + ".json", orgInfo);
        s.putFile(school.getString("logo"), "image/png", png(96, 96, 0x1976D2));

        User teacher = user(school, "u001", "teacher", "张老师", false);
        teacher.roles.addAll(Arrays.asList("003", "006", "050", "答疑"));
        teacher.userType = "1";
        s.users.add(teacher);
        User gx = user(school, "u002", "gxteacher", "李老师", true);
        gx.roles.add("006");
        gx.userType = "0";
        s.users.add(gx);
        for (User u : s.users) {
            s.putFile(u.photo, "image/png", png(64, 64, 0x8D6E63));
        }

        dict(s, "purposeType", null, "1", "意向强烈", "2", "一般", "3", "观望");
        dict(s, "infoResource", null, "1", "网络推广", "2", "朋友介绍", "3", "宣传单", "4", "到店咨询");
        dict(s, "domain", null, "d01", "华东校区", "d02", "华南校区");
        dict(s, "org", "d01", "o01", "上海分校", "o02", "杭州分校");
        dict(s, "org", "d02", "o03", "广州分校");
        dict(s, "classesType", null, "1", "初级会计", "2", "中级会计", "3", "会计实操");
        dict(s, "year", null, "2024", "2024", "2025", "2025", "2026", "2026");

        banner(s, 1, "春季班开始招生", "", "<h3>春季班开始招生</h3><p>初级会计春季班三月开课，欢迎咨询。</p>", 0xE53935);
        banner(s, 2, "教师培训周", "", "<h3>教师培训周</h3><p>本周五下午两点，教学楼三楼会议室。</p>", 0x43A047);
        banner(s, 3, "考试安排", "data/page/exam_notice.html", "", 0xFB8C00);
        s.putHtml("data/page/exam_notice.html", page("考试安排", "<p>本季度考试安排见首页考点。</p>"));

        long now = System.currentTimeMillis();
        exam(s, "ex01", "初级会计职称模拟考试", now + 3 * DAY, now + 3 * DAY + 3 * 3600 * 1000, 0x5E35B1,
                site("s01", "上海考点", "上海市黄浦区示范路1号", "40", "g01"),
                site("s02", "杭州考点", "杭州市西湖区示范路2号", "30", "g02"));
        exam(s, "ex02", "会计实操结业考试", now - 3600 * 1000, now + 2 * 3600 * 1000, 0x00897B,
                site("s03", "上海考点", "上海市黄浦区示范路1号", "25", "g03"));
        exam(s, "ex00", "上季度结业考试", now - 30 * DAY, now - 30 * DAY + 2 * 3600 * 1000, 0x757575,
                site("s04", "上海考点", "上海市黄浦区示范路1号", "20", "g04"));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
        String later = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + 90 * DAY));
        classVO(s, "c101", "初级会计实务 春季班", "p101", "初级会计实务", "初级会计全科", teacher, "N", today, later);
        classVO(s, "c102", "经济法基础 春季班", "p102", "经济法基础", "初级会计全科", teacher, "Y", today, later);
        classVO(s, "c103", "中级财务管理 精讲班", "p103", "中级财务管理", "中级会计全科", null, "Y", today, later);
        classVO(s, "c201", "基础会计 2024级1班", "p201", "基础会计", "会计专业", gx, "N", today, later);

        // The recruit workspace's students (return visits today and tomorrow) and the community.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + DAY));
        student(s, "s001", "王小明", "13800000001", "0", "1", "1", "1", teacher, today + " 09:30:00", "0");
        student(s, "s002", "李华", "13800000002", "1", "1", "2", "2", teacher, today + " 14:00:00", "1");
        student(s, "s003", "赵敏", "13800000003", "1", "2", "1", "3", teacher, today + " 16:30:00", "1");
        student(s, "s004", "孙强", "13800000004", "0", "1", "3", "4", teacher, tomorrow + " 10:00:00", "0");
        student(s, "s005", "周婷", "13800000005", "1", "1", "1", "2", null, today + " 11:00:00", "0");
        long t0 = now / 1000 - 30 * DAY / 1000;
        module(s, "m01", "初级会计", t0);
        module(s, "m02", "中级会计", t0 + 60);
        module(s, "m03", "税务实务", t0 + 120);
        module(s, "m04", "考试经验", t0 + 180);
        favorite(s, teacher, "m03", t0 + 3600);
        favorite(s, teacher, "m01", t0 + 7200);
        theme(s, "t001", "0", "m01", "长期股权投资的成本法怎么转权益法？", "题目里追加投资后怎么调整？", gx, t0 + 5 * 86400, 12, 3, 2, "N");
        theme(s, "t002", "1", "m03", "增值税申报表填写要点", "整理了一份填表要点，供大家参考。", teacher, t0 + 10 * 86400, 86, 9, 5, "Y");
        theme(s, "t003", "2", "m01", "2023年初级会计实务真题第12题", "答案是C，解析见评论。", teacher, t0 + 12 * 86400, 40, 15, 1, "N");
        theme(s, "t004", "3", "m04", "考前一周怎么复习", "大家都怎么安排的？", gx, t0 + 20 * 86400, 20, 1, 0, "N");
        socialBanner(s, "学习社区公约", "<h3>学习社区公约</h3><p>友善交流，禁止广告。</p>", 0x6D4C41);

        s.putJson("data/base/basType.json", s.dictionary);
        s.baseInfos.add(baseInfo("basType", "data/base/basType.json", "1"));
        s.putJson("data/base/org.json", new ArrayList<>(s.schools.values()));
        s.baseInfos.add(baseInfo("org", "data/base/org.json", "1"));

        s.putHtml("data/page/agreement.html", page("协议与声明",
                "<p>本应用由示范职业培训学校提供，仅供本校教师使用。</p><p>使用本应用即表示同意学校的用户协议与隐私声明。</p>"));
        s.putHtml("data/page/about_us.html", page("关于我们",
                "<p>示范职业培训学校教师端：招生、授课、报表与答疑社区。</p>"));
        s.putHtml("data/page/download.html", page("下载新版本", "<p>请向学校索取新版安装包。</p>"));
    }

    private static User user(JSONObject school, String userId, String account, String realName, boolean isGx) {
        User u = new User();
        u.userId = userId;
        u.account = account;
        u.passHash = hash(PASSWORD);
        u.licenseCode = school.getString("licenseCode");
        u.realName = realName;
        u.photo = "data/img/user/" + userId + ".png";
        u.isGx = isGx;
        u.domain = school.getString("domain");
        u.domainName = school.getString("domainName");
        u.orgId = school.getString("orgId");
        u.orgName = school.getString("orgName");
        return u;
    }

    /** codeNames: typeCode, typeName, typeCode, typeName ... */
    private static void dict(Store s, String groupCode, String parentCode, String... codeNames) {
        for (int i = 0; i + 1 < codeNames.length; i += 2) {
            JSONObject t = new JSONObject(true);
            t.put("groupCode", groupCode);
            t.put("parentCode", parentCode);
            t.put("typeCode", codeNames[i]);
            t.put("typeName", codeNames[i + 1]);
            s.dictionary.add(t);
        }
    }

    private static void banner(Store s, int n, String name, String link, String content, int rgb) {
        JSONObject b = new JSONObject(true);
        b.put("name", name);
        b.put("imageUrl", "data/img/banner/" + n + ".png");
        b.put("link", link);
        b.put("content", content);
        s.banners.add(b);
        s.putFile(b.getString("imageUrl"), "image/png", png(320, 120, rgb));
    }

    private static void exam(Store s, String examId, String examName, long start, long end, int rgb, JSONObject... sites) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject e = new JSONObject(true);
        e.put("examId", examId);
        e.put("examName", examName);
        e.put("examStartDate", f.format(new Date(start)));
        e.put("examEndDate", f.format(new Date(end)));
        e.put("imgUrl", "data/img/event/" + examId + ".png");
        e.put("sites", new ArrayList<>(Arrays.asList(sites)));
        s.exams.add(e);
        s.putFile(e.getString("imgUrl"), "image/png", png(320, 100, rgb));
    }

    private static JSONObject site(String examSiteId, String examSiteName, String address, String stuNum, String groupId) {
        JSONObject o = new JSONObject(true);
        o.put("examSiteId", examSiteId);
        o.put("examSiteName", examSiteName);
        o.put("address", address);
        o.put("stuNum", stuNum);
        o.put("groupId", groupId);
        return o;
    }

    /** lecturer null = a class of another lecturer of the school. isPublic "Y" = shared with all. */
    private static void classVO(Store s, String classesId, String classesName, String planclassesId, String planclassesName,
                                String suitName, User lecturer, String isPublic, String beginDate, String endDate) {
        JSONObject c = new JSONObject(true);
        c.put("classesId", classesId);
        c.put("classesName", classesName);
        c.put("className", classesName);
        c.put("planclassesId", planclassesId);
        c.put("planclassesName", planclassesName);
        c.put("beginDate", beginDate);
        c.put("endDate", endDate);
        c.put("teacherType", "0");
        c.put("cover", "data/img/cover/" + classesId + ".png");
        c.put("lecturerId", lecturer == null ? "u900" : lecturer.userId);
        c.put("lecturerName", lecturer == null ? "王老师" : lecturer.realName);
        c.put("suitName", suitName);
        c.put("isPublic", isPublic);
        s.classes.add(c);
        s.putFile(c.getString("cover"), "image/png", png(160, 90, 0x3949AB));
    }

    /** owner null = a student of another teacher. */
    private static void student(Store s, String stuId, String stuName, String telphone, String sex, String stuType,
                                String purposeType, String infoResource, User owner, String nextReturnVisitTime,
                                String hasVisited) {
        JSONObject o = new JSONObject(true);
        o.put("stuId", stuId);
        o.put("stuName", stuName);
        o.put("telphone", telphone);
        o.put("sex", sex);
        o.put("stuType", stuType);
        o.put("purposeType", purposeType);
        o.put("infoResource", infoResource);
        o.put("ownerId", owner == null ? "u900" : owner.userId);
        o.put("nextReturnVisitTime", nextReturnVisitTime);
        o.put("hasVisited", hasVisited);
        s.students.add(o);
    }

    private static void module(Store s, String id, String name, long time) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        o.put("time", time);
        s.modules.add(o);
    }

    private static void favorite(Store s, User u, String moduleId, long time) {
        for (JSONObject m : s.modules) {
            if (!moduleId.equals(m.getString("id"))) continue;
            JSONObject o = new JSONObject(true);
            o.put("id", moduleId);
            o.put("name", m.getString("name"));
            o.put("time", time);
            s.favoriteModules.computeIfAbsent(u.userId, k -> new ArrayList<>()).add(o);
        }
    }

    /** type "0" help, "1" share, "2" real exam, "3" chat; ctime in seconds; isTop "Y" = pinned. */
    private static void theme(Store s, String id, String type, String moduleId, String title, String content, User u,
                              long ctime, int watchNum, int zanNum, int commentNum, String isTop) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("type", type);
        o.put("moduleId", moduleId);
        for (JSONObject m : s.modules) {
            if (moduleId.equals(m.getString("id"))) o.put("moduleName", m.getString("name"));
        }
        o.put("title", title);
        o.put("content", content);
        o.put("photos", "[]");
        o.put("photoList", new ArrayList<>());
        o.put("audio", "");
        o.put("duration", 0);
        o.put("link", "");
        o.put("userId", u.userId);
        o.put("userName", u.realName);
        o.put("userIcon", u.photo);
        o.put("ctime", ctime);
        o.put("watchNum", watchNum);
        o.put("zanNum", zanNum);
        o.put("commentNum", commentNum);
        o.put("isTop", isTop);
        s.themes.add(o);
    }

    private static void socialBanner(Store s, String name, String content, int rgb) {
        JSONObject b = new JSONObject(true);
        b.put("name", name);
        b.put("imageUrl", "data/img/banner/social" + (s.socialBanners.size() + 1) + ".png");
        b.put("link", "");
        b.put("content", content);
        s.socialBanners.add(b);
        s.putFile(b.getString("imageUrl"), "image/png", png(320, 120, rgb));
    }

    private static JSONObject baseInfo(String type, String url, String recVer) {
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("url", url);
        o.put("recVer", recVer);
        return o;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    /** A w x h PNG of one colour, a little darker towards the bottom. */
    public static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                double shade = 1.0 - 0.3 * y / h;
                for (int x = 0; x < w; x++) {
                    raw.write((int) ((rgb >> 16 & 0xff) * shade));
                    raw.write((int) ((rgb >> 8 & 0xff) * shade));
                    raw.write((int) ((rgb & 0xff) * shade));
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                idat.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
