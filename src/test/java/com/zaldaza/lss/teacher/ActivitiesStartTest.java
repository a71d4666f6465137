/*
 * Checks that every activity the app's manifest declares can be opened with the extras that its
 * own static starter puts in, and reaches the resumed state. starters maps each class name to a
 * call of that starter on a host activity. The test takes the intent Robolectric recorded for that
 * call and builds the activity from it. Activities without a starter are opened with a bare
 * explicit intent. A session is set up first through logIn, because many screens read the
 * logged-in user. Failures are collected per activity and reported together at the end.
 */
package com.zaldaza.lss.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.yongchun.library.view.ImageSelectorActivity;
import com.zaldaza.android.base.CommonGalleryActivity;
import com.zaldaza.android.base.CommonHtmlActivity;
import com.zaldaza.android.base.CommonTextActivity;
import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.exam.model.ShortQuiz;
import com.zaldaza.android.model.KnowVO;
import com.zaldaza.android.model.TopicVO;
import com.zaldaza.android.resource.model.DocPage;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.android.resource.ui.DocGalleryActivity;
import com.zaldaza.android.resource.ui.DocGridViewActivity;
import com.zaldaza.cloudclass.BoxingLauncher;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.model.ExamData;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.model.Module;
import com.zaldaza.cloudclass_tea.model.RecentSchedule;
import com.zaldaza.cloudclass_tea.model.ReferenceVO;
import com.zaldaza.cloudclass_tea.model.RoleVO;
import com.zaldaza.cloudclass_tea.model.StuSummary;
import com.zaldaza.cloudclass_tea.model.StudentVO;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.cloudclass_tea.model.UserVO;
import com.zaldaza.cloudclass_tea.model.VisitVO;
import com.zaldaza.cloudclass_tea.ui.base.GalleryActivity;
import com.zaldaza.cloudclass_tea.ui.base.HtmlActivity;
import com.zaldaza.cloudclass_tea.ui.community.AddThemeActivity;
import com.zaldaza.cloudclass_tea.ui.community.FavoriteModulesActivity;
import com.zaldaza.cloudclass_tea.ui.community.HeadInfoActivity;
import com.zaldaza.cloudclass_tea.ui.community.ModuleSelectActivity;
import com.zaldaza.cloudclass_tea.ui.community.ReferenceActivity;
import com.zaldaza.cloudclass_tea.ui.community.ReportActivity;
import com.zaldaza.cloudclass_tea.ui.community.ThemeDetailActivity;
import com.zaldaza.cloudclass_tea.ui.community.ThemeListActivity;
import com.zaldaza.cloudclass_tea.ui.community.TopThemeActivity;
import com.zaldaza.cloudclass_tea.ui.face.AuthenticateActivity;
import com.zaldaza.cloudclass_tea.ui.face.DetectionActivity;
import com.zaldaza.cloudclass_tea.ui.face.examsite.ExamRoomActivity;
import com.zaldaza.cloudclass_tea.ui.live.AddEditLiveActivity;
import com.zaldaza.cloudclass_tea.ui.live.AddEditSeriesClassActivity;
import com.zaldaza.cloudclass_tea.ui.live.LiveDetailsActivity;
import com.zaldaza.cloudclass_tea.ui.live.LiveListActivity;
import com.zaldaza.cloudclass_tea.ui.live.SeriesClassesListActivity;
import com.zaldaza.cloudclass_tea.ui.live.ShareClassListActivity;
import com.zaldaza.cloudclass_tea.ui.live.VariedLiveListActivity;
import com.zaldaza.cloudclass_tea.ui.login.GuideActivity;
import com.zaldaza.cloudclass_tea.ui.login.LicenseActivity;
import com.zaldaza.cloudclass_tea.ui.login.LoginActivity;
import com.zaldaza.cloudclass_tea.ui.main.AboutUsActivity;
import com.zaldaza.cloudclass_tea.ui.main.FeedbackActivity;
import com.zaldaza.cloudclass_tea.ui.main.MainActivity;
import com.zaldaza.cloudclass_tea.ui.main.RolesSwitchActivity;
import com.zaldaza.cloudclass_tea.ui.ocr.OcrCameraActivity;
import com.zaldaza.cloudclass_tea.ui.ocr.OcrPreviewActivity;
import com.zaldaza.cloudclass_tea.ui.recruit.AddClassActivity;
import com.zaldaza.cloudclass_tea.ui.recruit.AddReturnVisitActivity;
import com.zaldaza.cloudclass_tea.ui.recruit.AddStudentActivity;
import com.zaldaza.cloudclass_tea.ui.recruit.CheckPhoneActivity;
import com.zaldaza.cloudclass_tea.ui.recruit.PlanClassListActivity;
import com.zaldaza.cloudclass_tea.ui.recruit.StudentDetailActivity;
import com.zaldaza.cloudclass_tea.ui.recruit.StudentListActivity;
import com.zaldaza.cloudclass_tea.ui.report.ReportListActivity;
import com.zaldaza.cloudclass_tea.ui.search.SearchActivity;
import com.zaldaza.cloudclass_tea.ui.teach.ClassDetailActivity;
import com.zaldaza.cloudclass_tea.ui.teach.exam.CaseAnalysisQuizActivity;
import com.zaldaza.cloudclass_tea.ui.teach.exam.ExamListActivity;
import com.zaldaza.cloudclass_tea.ui.teach.exam.NewExamActivity;
import com.zaldaza.cloudclass_tea.ui.teach.recent.ErrorExamActivity;
import com.zaldaza.cloudclass_tea.ui.teach.recent.ErrorQuizActivity;
import com.zaldaza.cloudclass_tea.ui.teach.recent.RecentScheduleActivity;
import com.zaldaza.cloudclass_tea.ui.teach.recent.ScheduleInfoActivity;
import com.zaldaza.cloudclass_tea.ui.teach.res.DocActivity;
import com.zaldaza.cloudclass_tea.ui.teach.res.ResourcePublishActivity;
import com.zaldaza.cloudclass_tea.ui.teach.res.SelectKnowActivity;
import com.zaldaza.cloudclass_tea.ui.teach.res.VideoActivity;
import com.zaldaza.cloudclass_tea.ui.teach.sign.ClassMembersActivity;
import com.zaldaza.cloudclass_tea.ui.teach.sign.SignActivity;
import com.zaldaza.cloudclass_tea.ui.teach.topic.MindActivity;
import com.zaldaza.cloudclass_tea.ui.teach.topic.TopicDetailActivity;
import com.zaldaza.cloudclass_tea.ui.topic.ChildCommentActivity;
import com.zaldaza.cloudclass_tea.util.RoleResolver;
import com.zaldaza.univ_tea.model.Schedule;
import com.zaldaza.univ_tea.model.UnivClassVO;
import com.zaldaza.univ_tea.ui.sign.ScheduleSignDetailActivity;
import com.zaldaza.univ_tea.ui.sign.SignHistoryActivity;
import com.zaldaza.univ_tea.ui.sign.StartSignActivity;
import com.zaldaza.univ_tea.ui.teach.UnivClassDetailActivity;
import com.zaldaza.univ_tea.ui.teach.UnivKnowResListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Every activity of the manifest opens with the extras of its own starter and reaches resumed. */
@RunWith(BackendRunner.class)
public class ActivitiesStartTest {

    /**
     * The map is built when the test runs, because it reads the server's base URL and the role
     * resolved at that time. Each value receives the host activity and calls the starter that the
     * app itself would use for that screen.
     */
    private static Map<String, Consumer<Activity>> starters() {
        // One image URL on the test server, shared by the gallery and HTML screens. The HTML
        // starters use its first entry.
        List<String> urls = Collections.singletonList(BackendRunner.server().baseUrl() + "data/none.png");
        // One empty DocPage gives the document screens a non-empty page list, so the index 0
        // passed to DocGalleryActivity is in range.
        List<DocPage> pages = Collections.singletonList(new DocPage());
        // The role resolved for code "006" is marked open with "1" before it is passed to
        // RolesSwitchActivity.
        RoleVO teach = RoleResolver.getRoleByCode("006");
        teach.setIsOpen("1");
        KnowVO know = new KnowVO();
        // The KnowVO starts with status "0" and is handed to UnivKnowResListActivity.
        know.setStatus("0");
        TopicCommentVO comment = new TopicCommentVO();
        // The comment gets creator id "1" before ChildCommentActivity receives it.
        comment.setCreaterId("1");
        Map<String, Consumer<Activity>> s = new HashMap<>();
        s.put(ImageSelectorActivity.class.getName(), a -> ImageSelectorActivity.start(a, 9, 1, true, true, false));
        s.put(CommonGalleryActivity.class.getName(), a -> CommonGalleryActivity.start(a, urls, 0));
        s.put(CommonHtmlActivity.class.getName(), a -> CommonHtmlActivity.start(a, urls.get(0), "网页"));
        s.put(CommonTextActivity.class.getName(), a -> CommonTextActivity.start(a, "标题", "内容"));
        // The key is BoxingActivity, but the call goes through BoxingLauncher. The check that the
        // started class equals the key confirms that this launcher really opens that activity.
        s.put(com.zaldaza.android.imageselect.ui.BoxingActivity.class.getName(), a -> BoxingLauncher.launchMultiImagePicker(a, 9));
        s.put(DocGalleryActivity.class.getName(), a -> DocGalleryActivity.start(a, new ResData(), pages, 0));
        s.put(DocGridViewActivity.class.getName(), a -> DocGridViewActivity.start(a, new ResData(), pages));
        s.put(GalleryActivity.class.getName(), a -> GalleryActivity.start(a, urls, 0));
        s.put(HtmlActivity.class.getName(), a -> HtmlActivity.start(a, urls.get(0), "网页"));
        s.put(AddThemeActivity.class.getName(), a -> AddThemeActivity.start(a, "0"));
        s.put(FavoriteModulesActivity.class.getName(), a -> FavoriteModulesActivity.start(a, false, new ThemeVO()));
        s.put(HeadInfoActivity.class.getName(), a -> HeadInfoActivity.start(a, "1", "张三", null, false));
        // Starters that take only the host are passed as method references.
        s.put(ModuleSelectActivity.class.getName(), ModuleSelectActivity::start);
        s.put(ReferenceActivity.class.getName(), a -> ReferenceActivity.start(a, new ReferenceVO(), new ShortQuiz("1", "1", "题目", "解析")));
        s.put(ReportActivity.class.getName(), a -> ReportActivity.start(a, 2, new ThemeVO()));
        s.put(ThemeDetailActivity.class.getName(), a -> ThemeDetailActivity.start(a, "1"));
        s.put(ThemeListActivity.class.getName(), a -> ThemeListActivity.start(a, new Module()));
        s.put(TopThemeActivity.class.getName(), a -> TopThemeActivity.start(a));
        s.put(AuthenticateActivity.class.getName(), a -> AuthenticateActivity.start(a, new ExamData(), null, false));
        s.put(DetectionActivity.class.getName(), a -> DetectionActivity.start(a, new ExamData()));
        s.put(ExamRoomActivity.class.getName(), ExamRoomActivity::start);
        s.put(AddEditLiveActivity.class.getName(), a -> AddEditLiveActivity.start(a, new LiveInfoVO(), "1", false));
        s.put(LiveDetailsActivity.class.getName(), a -> LiveDetailsActivity.start(a, new LiveInfoVO()));
        s.put(LiveListActivity.class.getName(), LiveListActivity::start);
        s.put(SeriesClassesListActivity.class.getName(), SeriesClassesListActivity::start);
        s.put(AddEditSeriesClassActivity.class.getName(), a -> AddEditSeriesClassActivity.start(a, new ClassVO(), false));
        s.put(ShareClassListActivity.class.getName(), ShareClassListActivity::start);
        s.put(VariedLiveListActivity.class.getName(), a -> VariedLiveListActivity.start(a, new ClassVO(), "1"));
        s.put(GuideActivity.class.getName(), GuideActivity::start);
        s.put(LicenseActivity.class.getName(), LicenseActivity::start);
        s.put(LoginActivity.class.getName(), LoginActivity::start);
        s.put(AboutUsActivity.class.getName(), AboutUsActivity::start);
        s.put(FeedbackActivity.class.getName(), FeedbackActivity::start);
        s.put(MainActivity.class.getName(), MainActivity::start);
        s.put(RolesSwitchActivity.class.getName(), a -> RolesSwitchActivity.start(a, teach));
        s.put(OcrCameraActivity.class.getName(), OcrCameraActivity::start);
        s.put(OcrPreviewActivity.class.getName(), a -> OcrPreviewActivity.start(a, "/sdcard/ocr.jpg"));
        s.put(AddClassActivity.class.getName(), a -> AddClassActivity.start(a, new StudentVO()));
        s.put(AddReturnVisitActivity.class.getName(), a -> AddReturnVisitActivity.start(a, new StudentVO(), new VisitVO()));
        s.put(AddStudentActivity.class.getName(), a -> AddStudentActivity.start(a, new StudentVO()));
        s.put(CheckPhoneActivity.class.getName(), a -> CheckPhoneActivity.start(a, CheckPhoneActivity.TYPE_ADD_STU));
        s.put(PlanClassListActivity.class.getName(), a -> PlanClassListActivity.start(a, new ArrayList<>()));
        s.put(StudentDetailActivity.class.getName(), a -> StudentDetailActivity.start(a, new StuSummary(), new StudentVO()));
        s.put(StudentListActivity.class.getName(), a -> StudentListActivity.start(a, "1"));
        s.put(ReportListActivity.class.getName(), ReportListActivity::start);
        // SearchActivity gets null as its second argument, and must still resume with it.
        s.put(SearchActivity.class.getName(), a -> SearchActivity.start(a, null));
        s.put(ClassDetailActivity.class.getName(), a -> ClassDetailActivity.start(a, new ClassVO()));
        s.put(CaseAnalysisQuizActivity.class.getName(), a -> CaseAnalysisQuizActivity.start(a, new TopicVO()));
        // The schedule-id variant of the starter is the one tested for ExamListActivity, and
        // likewise for MindActivity below.
        s.put(ExamListActivity.class.getName(), a -> ExamListActivity.startWithScheduleId(a, "1", "1", "1"));
        s.put(NewExamActivity.class.getName(), a -> NewExamActivity.start(a, new ExamInfo()));
        s.put(ErrorExamActivity.class.getName(), a -> ErrorExamActivity.start(a, Collections.singletonList(new ShortQuiz("1", "1", "题目", "解析")), 0));
        s.put(ErrorQuizActivity.class.getName(), a -> ErrorQuizActivity.start(a, "1", "1", "1"));
        s.put(RecentScheduleActivity.class.getName(), RecentScheduleActivity::start);
        s.put(ScheduleInfoActivity.class.getName(), a -> ScheduleInfoActivity.start(a, new RecentSchedule()));
        s.put(DocActivity.class.getName(), a -> DocActivity.start(a, new ResData()));
        s.put(ResourcePublishActivity.class.getName(), a -> ResourcePublishActivity.start(a, "1", "1", null, "0", "1", "1", "1"));
        s.put(SelectKnowActivity.class.getName(), a -> SelectKnowActivity.start(a, "1", "1", "1", "1"));
        s.put(VideoActivity.class.getName(), a -> VideoActivity.start(a, new ResData()));
        s.put(ClassMembersActivity.class.getName(), a -> ClassMembersActivity.start(a, "1", "1", "1", "1"));
        s.put(SignActivity.class.getName(), a -> SignActivity.start(a, "1", "1", "1"));
        s.put(MindActivity.class.getName(), a -> MindActivity.startWithScheduleId(a, "1", "1", "1"));
        s.put(TopicDetailActivity.class.getName(), a -> TopicDetailActivity.start(a, new TopicVO()));
        // start2 is called with the comment between two nulls, so the screen must cope with the
        // missing arguments.
        s.put(ChildCommentActivity.class.getName(), a -> ChildCommentActivity.start2(a, null, comment, null));
        s.put(ScheduleSignDetailActivity.class.getName(), a -> ScheduleSignDetailActivity.start(a, new UnivClassVO(), new Schedule()));
        s.put(SignHistoryActivity.class.getName(), a -> SignHistoryActivity.start(a, new UnivClassVO()));
        s.put(StartSignActivity.class.getName(), a -> StartSignActivity.start(a, new UnivClassVO()));
        s.put(UnivClassDetailActivity.class.getName(), a -> UnivClassDetailActivity.start(a, new UnivClassVO(), null));
        s.put(UnivKnowResListActivity.class.getName(), a -> UnivKnowResListActivity.start(a, know));
        // An activity missing from this map is still tested, but only with an intent that carries
        // no extras.
        return s;
    }

    @Test
    public void everyDeclaredActivityStartsWithItsStarterExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity list comes from the package manager, so an activity added to the manifest
        // is covered without editing this test.
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Logs in through the API, without screens, so activities that expect a user find one.
        logIn();
        // One plain Activity is the host for every starter, so each start is recorded against the
        // same context.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Consumer<Activity>> starters = starters();
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : declared) {
            // Empties the queue of started intents, so the nextStarted call below returns this
            // starter's intent rather than one left over from an earlier screen.
            while (Screens.nextStarted() != null) {
                // drop what earlier screens started
            }
            try {
                // info.name is the fully qualified class name, which matches the keys built with
                // getName().
                Consumer<Activity> starter = starters.get(info.name);
                Intent intent;
                if (starter == null) {
                    // The intent names the class explicitly and carries no extras.
                    intent = new Intent().setClassName(host, info.name); // system entries (WeChat)
                } else {
                    starter.accept(host);
                    intent = Screens.nextStarted();
                    // A starter that starts nothing, or starts another class, fails only this
                    // entry.
                    assertNotNull("the starter started nothing", intent);
                    assertEquals(info.name, intent.getComponent().getClassName());
                }
                // setup drives the activity through create, start, resume and visible, with the
                // starter's intent as its launch intent.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                        Class.forName(info.targetActivity != null ? info.targetActivity : info.name) // an alias opens its target
                                .asSubclass(Activity.class), intent).setup();
                // Settling runs pending work before the resumed check, so a crash in that work
                // fails this entry.
                Screens.settle();
                assertTrue("not resumed", screen.get().isResumed());
                // The screen is torn down before the next entry so it doesn't stay resumed
                // alongside later screens.
                screen.pause().stop().destroy();
            } catch (Throwable t) {
                t.printStackTrace();
                failures.add(info.name + ": " + t);
            }
        }
        // Each failure goes on its own line of the message, which shows only when the count is not
        // 0.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** The seed teacher, logged in as LoginPresenterImpl does with the server's checkLogin answer. */
    static void logIn() {
        // The lambda writes into a one-element array because a captured local variable must be
        // effectively final.
        UserVO[] user = new UserVO[1];
        // The server compares the hash from CommonUtils.md5, so the plain seed password is hashed
        // before it is sent and saved.
        String password = CommonUtils.md5("123456");
        TeacherApi.getInstance().login("teacher", password, "LSS2024").subscribe(u -> user[0] = u);
        // The login reply arrives asynchronously; the wait ends when the subscriber has stored the
        // user.
        Screens.await(() -> user[0] != null);
        App.me().setUser(user[0]);
        // Saving the hashed password as the account is what lets later login screens sign in
        // without typing.
        App.me().saveAccount("teacher", password);
    }
}
