// Replacement of the school's backend (for the start command and the tests): the home screen's
// actions: banners (getHomeData), the near exam events (getNearActivity), the shared classes
// (getShareClassesList, paged) and their preview pages (getSharePreviewUrl).
package com.zaldaza.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.zaldaza.server.TeacherServer.fail;
import static com.zaldaza.server.TeacherServer.list;
import static com.zaldaza.server.TeacherServer.ok;
import static com.zaldaza.server.TeacherServer.page;

/**
 * Builds the home screen's answers from the shared Store. Banners are answered as a copy, and
 * exams count as not ended when their end time, compared as a "yyyy-MM-dd HH:mm:ss" string, is not
 * before now. Classes are split into shared ones and the user's own, then paged, and a preview
 * page is written into the Store for one class.
 */
class HomeActions {
    private static final String TEACHING = "teachingApi.html";

    private HomeActions() {
    }

    static void register(TeacherServer server) {
        final Store s = server.store();

        server.on(TEACHING, "getHomeData", req -> {
            JSONObject o = ok();
            o.put("banners", new ArrayList<>(s.banners));
            return o;
        });

        // The exams that have not ended, soonest first, as EventVO {id, imgUrl, schemes}.
        server.on(TEACHING, "getNearActivity", req -> {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            List<JSONObject> exams = new ArrayList<>();
            for (JSONObject e : s.exams) {
                if (e.getString("examEndDate").compareTo(now) >= 0) exams.add(e);
            }
            exams.sort(Comparator.comparing(e -> e.getString("examStartDate")));
            List<JSONObject> events = new ArrayList<>();
            for (JSONObject e : exams) {
                JSONObject ev = new JSONObject(true);
                ev.put("id", e.getString("examId"));
                ev.put("imgUrl", e.getString("imgUrl"));
                ev.put("schemes", "examRoom");
                events.add(ev);
            }
            return list(events);
        });

        // limit, page (1-based). publicList: the classes shared with every teacher; privateList:
        // the user's own classes that are not shared.
        server.on(TEACHING, "getShareClassesList", req -> {
            int pageNo = req.intParam("page", 1);
            int limit = req.intParam("limit", 10);
            List<JSONObject> shared = new ArrayList<>();
            List<JSONObject> own = new ArrayList<>();
            for (JSONObject c : s.classes) {
                if ("Y".equals(c.getString("isPublic"))) {
                    shared.add(c);
                } else if (req.user.userId.equals(c.getString("lecturerId"))) {
                    own.add(c);
                }
            }
            JSONObject o = ok();
            o.put("publicList", page(shared, pageNo, limit, true));
            o.put("privateList", page(own, pageNo, limit, true));
            return o;
        });

        // classesId, suitId?: the url of a preview page of the class.
        server.on(TEACHING, "getSharePreviewUrl", req -> {
            String classesId = req.param("classesId", "");
            JSONObject c = TeachActions.classById(s, classesId);
            if (c == null) return fail("班级不存在");
            String path = "data/page/share/" + classesId + ".html";
            s.putHtml(path, Seed.page(c.getString("className"),
                    "<img src=\"/" + c.getString("cover") + "\" width=\"100%\">"
                            + "<p>" + c.getString("suitName") + "</p><p>主讲：" + c.getString("lecturerName") + "</p>"
                            + "<p>" + c.getString("beginDate") + " 至 " + c.getString("endDate") + "</p>"));
            JSONObject o = ok();
            o.put("url", path);
            return o;
        });
    }
}
