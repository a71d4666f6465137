// Replacement of the school's backend (for the start command and the tests): the first lists of the
// role workspaces that the home screen's role grid opens: the recruit role's return visits due
// (getRecent), the teach role's classes (getClassesByUserId) and the community's banners, favourite
// modules, pinned and hot themes (socialApi.html).
package com.zaldaza.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.zaldaza.server.TeacherServer.list;
import static com.zaldaza.server.TeacherServer.ok;
import static com.zaldaza.server.TeacherServer.page;

class RoleActions {
    private static final String TEACHING = "teachingApi.html";
    private static final String SOCIAL = "socialApi.html";
    private static final long DAY = 24L * 3600 * 1000;

    private RoleActions() {
    }

    static void register(TeacherServer server) {
        final Store s = server.store();

        // limit, recent: "1" the visits due today, "2" tomorrow, otherwise every visit from now on;
        // the user's own students, soonest first. The dictionary codes go out as their names.
        server.on(TEACHING, "getRecent", req -> {
            int limit = req.intParam("limit", 3);
            String recent = req.param("recent", "");
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long now = System.currentTimeMillis();
            String from;
            String to;
            if ("1".equals(recent) || "2".equals(recent)) {
                from = day.format(new Date(now + ("2".equals(recent) ? DAY : 0)));
                to = from + " 99";
            } else {
                from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
                to = "9999";
            }
            List<JSONObject> due = new ArrayList<>();
            for (JSONObject st : s.students) {
                String time = st.getString("nextReturnVisitTime");
                if (!req.user.userId.equals(st.getString("ownerId")) || time == null) continue;
                if (time.compareTo(from) >= 0 && time.compareTo(to) < 0) due.add(st);
            }
            due.sort(Comparator.comparing(st -> st.getString("nextReturnVisitTime")));
            List<JSONObject> summaries = new ArrayList<>();
            for (JSONObject st : page(due, 0, limit, false)) {
                JSONObject o = new JSONObject(true);
                for (String key : new String[]{"stuId", "stuName", "telphone", "sex", "stuType", "nextReturnVisitTime", "hasVisited"}) {
                    o.put(key, st.get(key));
                }
                o.put("purposeType", typeName(s, "purposeType", st.getString("purposeType")));
                o.put("infoResource", typeName(s, "infoResource", st.getString("infoResource")));
                summaries.add(o);
            }
            return list(summaries);
        });

        // The user's classes: POST reads list (ClassVO), the university screens' GET reads data
        // (UnivClassVO with its plan classes: the record's planList, or its own one), so both go out.
        server.on(TEACHING, "getClassesByUserId", req -> {
            List<JSONObject> own = new ArrayList<>();
            for (JSONObject c : s.classes) {
                if (!req.user.userId.equals(c.getString("lecturerId"))) continue;
                JSONObject o = new JSONObject(true);
                o.putAll(c);
                JSONObject plan = new JSONObject(true);
                plan.put("planclassesId", c.getString("planclassesId"));
                plan.put("planclassesName", c.getString("planclassesName"));
                o.put("planList", c.containsKey("planList") ? c.get("planList") : Collections.singletonList(plan));
                List<String> names = new ArrayList<>();
                for (Object p : (List<?>) o.get("planList")) names.add(((JSONObject) p).getString("planclassesName"));
                o.put("planclassesNames", String.join("，", names));
                o.put("status", "1");
                own.add(o);
            }
            JSONObject o = list(own);
            o.put("data", own);
            return o;
        });

        server.on(SOCIAL, "getSocialBanners", req -> list(s.socialBanners));

        // The favourites go out as a document of the user's own, rewritten on every call.
        server.on(SOCIAL, "getFavoriteModules", req -> {
            String path = "data/social/favorite/" + req.user.userId + ".json";
            JSONObject doc = new JSONObject(true);
            doc.put("modules", s.favoriteModules.getOrDefault(req.user.userId, new ArrayList<>()));
            s.putJson(path, doc);
            JSONObject o = ok();
            o.put("url", path);
            o.put("backUpUrl", path);
            return o;
        });

        // moduleId?, limit, page (0-based): the pinned themes, newest first.
        server.on(SOCIAL, "findTopThemes", req -> {
            List<JSONObject> top = new ArrayList<>();
            for (JSONObject t : themes(s, req.param("moduleId"), null)) {
                if (t.containsKey("topIcon")) top.add(t);
            }
            top.sort(Comparator.comparing((JSONObject t) -> t.getLongValue("ctime")).reversed());
            return list(page(top, req.intParam("page", 0), req.intParam("limit", 20), false));
        });

        // moduleId?, type?, page (0-based), limit: the themes by likes, comments and views.
        server.on(SOCIAL, "findThemesByHot", req -> {
            List<JSONObject> hot = themes(s, req.param("moduleId"), req.param("type"));
            hot.sort(Comparator.comparing((JSONObject t) ->
                    t.getIntValue("zanNum") + t.getIntValue("commentNum") + t.getIntValue("watchNum")).reversed());
            return list(page(hot, req.intParam("page", 0), req.intParam("limit", 20), false));
        });
    }

    /** The themes of the module and of the type (each when given), as the app reads them. */
    private static List<JSONObject> themes(Store s, String moduleId, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.themes) {
            if (CommunityActions.matches(moduleId, t.getString("moduleId")) && CommunityActions.matches(type, t.getString("type"))) {
                out.add(CommunityActions.shown(t));
            }
        }
        return out;
    }

    private static String typeName(Store s, String groupCode, String typeCode) {
        for (JSONObject t : s.dictionary) {
            if (groupCode.equals(t.getString("groupCode")) && typeCode != null && typeCode.equals(t.getString("typeCode"))) {
                return t.getString("typeName");
            }
        }
        return typeCode;
    }
}
