// Replacement of the school's backend (for the start command and the tests): login, session and
// bootstrap actions (checkLogin, resetPass, loadBaseInfo, getBasType), the version check
// (getAppInfo), feedback and crash logs (reciprocal.html) and the teacher report page.
package com.zaldaza.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.zaldaza.server.TeacherServer.fail;
import static com.zaldaza.server.TeacherServer.list;
import static com.zaldaza.server.TeacherServer.ok;

class AccountActions {
    private static final String TEACHING = "teachingApi.html";
    private static final String RECIPROCAL = "reciprocal.html";

    private AccountActions() {
    }

    static void register(TeacherServer server) {
        final Store s = server.store();

        // userName, password (salted MD5), code (licence code of the school).
        server.on(TEACHING, "checkLogin", req -> {
            String code = req.param("code", "").trim();
            JSONObject school = s.schools.get(code);
            if (school == null) return fail("授权码错误");
            User u = s.userByAccount(req.param("userName", "").trim(), code);
            if (u == null || !u.passHash.equals(req.param("password"))) return fail("账号或密码错误");
            JSONObject o = ok();
            o.putAll(u.toJson());
            o.put("token", s.newSession(u));
            o.put("host", s.baseUrl);
            o.put("url", "data/org/" + code + ".json");
            return o;
        });

        // pass: the salted MD5 of the new password; the app sends no old password.
        server.on(TEACHING, "resetPass", req -> {
            String pass = req.param("pass", "");
            if (pass.isEmpty()) return fail("新密码不能为空");
            req.user.passHash = pass;
            return ok();
        });

        server.on(TEACHING, "loadBaseInfo", req -> list(s.baseInfos));

        // groupCode, domain? (the parent code, e.g. the domain of the "org" entries).
        server.on(TEACHING, "getBasType", req -> {
            String groupCode = req.param("groupCode", "");
            String parent = req.param("domain", "");
            List<JSONObject> types = new ArrayList<>();
            for (JSONObject t : s.dictionary) {
                if (!groupCode.equals(t.getString("groupCode"))) continue;
                if (!parent.isEmpty() && !parent.equals(t.getString("parentCode"))) continue;
                JSONObject item = new JSONObject(true);
                item.put("typeCode", t.getString("typeCode"));
                item.put("typeName", t.getString("typeName"));
                types.add(item);
            }
            return list(types);
        });

        // osType ("3"); the header ver carries the running version name.
        server.on(TEACHING, "getAppInfo", req -> {
            String running = req.header("ver") == null ? "" : req.header("ver");
            String version = s.offeredVersion != null ? s.offeredVersion : running;
            JSONObject o = ok();
            o.put("ts", String.valueOf(System.currentTimeMillis() + s.clockOffset));
            o.put("version", version);
            o.put("content", version.equals(running) ? "当前已是最新版本。" : "新版本 " + version + " 已发布。");
            o.put("url", s.baseUrl + "data/page/download.html");
            o.put("forceUpdate", s.forceUpdate);
            return o;
        });

        // GET teachingApi.html?teacherReport&userId=..&token=.. (a WebView page).
        server.on(TEACHING, "teacherReport", req -> {
            User u = req.user;
            int own = 0;
            int shared = 0;
            for (JSONObject c : s.classes) {
                if (u.userId.equals(c.getString("lecturerId"))) {
                    own++;
                    if ("Y".equals(c.getString("isPublic"))) shared++;
                }
            }
            int advices = 0;
            for (JSONObject f : s.feedback) {
                if (u.userId.equals(f.getString("userId"))) advices++;
            }
            return Seed.page("教师报表", "<p>" + u.realName + "，" + u.orgName + "</p><table>"
                    + "<tr><td>授课班级</td><td>" + own + "</td></tr>"
                    + "<tr><td>共享班级</td><td>" + shared + "</td></tr>"
                    + "<tr><td>意见反馈</td><td>" + advices + "</td></tr></table>");
        });

        // content.
        server.on(RECIPROCAL, "advice", req -> {
            String content = req.param("content", "").trim();
            if (content.isEmpty()) return fail("请填写反馈内容");
            JSONObject f = new JSONObject(true);
            f.put("userId", req.user.userId);
            f.put("content", content);
            f.put("time", System.currentTimeMillis());
            s.feedback.add(f);
            return ok();
        });

        // osModel, osVersion, type ("client" / "bs"), productName, appVersion, content.
        server.on(RECIPROCAL, "crashLog", req -> {
            JSONObject log = new JSONObject(true);
            for (String key : new String[]{"osModel", "osVersion", "type", "productName", "appVersion", "content"}) {
                log.put(key, req.param(key));
            }
            log.put("userId", req.user.userId);
            log.put("time", System.currentTimeMillis());
            s.crashLogs.add(log);
            return ok();
        });
    }
}
