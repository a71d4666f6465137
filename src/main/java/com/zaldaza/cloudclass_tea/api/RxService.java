package com.zaldaza.cloudclass_tea.api;

import com.zaldaza.android.exam.model.ErrorInfo;
import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.model.AppInfo;
import com.zaldaza.android.model.BaseExUrl;
import com.zaldaza.android.model.BaseList;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.model.ChapterVo;
import com.zaldaza.android.model.KnowResInfo;
import com.zaldaza.android.model.ResUrl;
import com.zaldaza.android.model.TopicUrl;
import com.zaldaza.android.model.TopicVO;
import com.zaldaza.android.model.Video;
import com.zaldaza.android.resource.model.DocPage;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.cloudclass.ListStream;
import com.zaldaza.cloudclass.MultipartForm;
import com.zaldaza.cloudclass.ResponseContent;
import com.zaldaza.cloudclass_tea.model.Banner;
import com.zaldaza.cloudclass_tea.model.BasTypeVO;
import com.zaldaza.cloudclass_tea.model.BaseInfo;
import com.zaldaza.cloudclass_tea.model.BaseTheme;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.model.EventVO;
import com.zaldaza.cloudclass_tea.model.ExamFaceData;
import com.zaldaza.cloudclass_tea.model.ExamSite;
import com.zaldaza.cloudclass_tea.model.FaceVO;
import com.zaldaza.cloudclass_tea.model.GetUrlData;
import com.zaldaza.cloudclass_tea.model.HomeData;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.model.ModuleInfo;
import com.zaldaza.cloudclass_tea.model.OrgInfo;
import com.zaldaza.cloudclass_tea.model.OssVO;
import com.zaldaza.cloudclass_tea.model.PlanClasses;
import com.zaldaza.cloudclass_tea.model.RecentSchedule;
import com.zaldaza.cloudclass_tea.model.ResInfo;
import com.zaldaza.cloudclass_tea.model.Schedule;
import com.zaldaza.cloudclass_tea.model.ShareClassesVO;
import com.zaldaza.cloudclass_tea.model.StuSummary;
import com.zaldaza.cloudclass_tea.model.StuVO;
import com.zaldaza.cloudclass_tea.model.StudentVO;
import com.zaldaza.cloudclass_tea.model.ThemeCommentVO;
import com.zaldaza.cloudclass_tea.model.ThemeInfo;
import com.zaldaza.cloudclass_tea.model.ThemeVO;
import com.zaldaza.cloudclass_tea.model.TopicCommentVO;
import com.zaldaza.cloudclass_tea.model.UserVO;
import com.zaldaza.cloudclass_tea.model.VisitVO;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Relative paths resolve against the base URL of the Retrofit instance built from this interface.
 * The action name rides in the query string and the arguments in the form body.
 */
public interface RxService {

    @GET
    ListStream<ResponseContent> downloadFile(@Url String url);

    /**
     * An absolute path overrides the base URL, so the exam host is always used whatever base this
     * service was built with.
     */
    @POST("http://exam.service.example/api.html?getExamSites")
    @FormUrlEncoded
    ListStream<ExamSite> getExamSites(@Field("licenseCode") String licenseCode);

    @POST("http://exam.service.example/api.html?getExamFaceInfo")
    @FormUrlEncoded
    ListStream<ExamFaceData> getExamFaceInfo(@FieldMap Map<String, String> args);

    @POST("http://exam.service.example/api.html?matchFace")
    @FormUrlEncoded
    ListStream<BaseVO> matchFace(@FieldMap Map<String, String> args);

    /**
     * Goes straight to the public face-search host. Every form field that endpoint needs must be
     * in args.
     */
    @POST("https://aip.baidubce.com/rest/2.0/face/v3/search")
    @FormUrlEncoded
    ListStream<FaceVO> recognizeFaces(@FieldMap Map<String, String> args);

    /**
     * The OSS getters below differ only in response type. Pass a full URL, for example one
     * produced by ApiUrl.resolveUrl.
     */
    @GET
    ListStream<JSONObject> getOssJson(@Url String url);

    @GET
    ListStream<JSONObject> getOssExamData(@Url String url);

    @GET
    ListStream<ResData> getOssResData(@Url String url);

    @GET
    ListStream<TopicVO> getOssTopic(@Url String url);


    /**
     * BaseList wraps the page list. The declared generic type is what the converter parses into,
     * so it must match the stored JSON.
     */
    @GET
    ListStream<BaseList<DocPage>> getOssDocRes(@Url String url);

    @GET
    ListStream<OrgInfo> getOssOrgInfo(@Url String url);

    /**
     * From here the paths are relative: teachingApi.html for teaching actions, socialApi.html for
     * community actions.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getClassesByUserId")
    ListStream<BaseList<ClassVO>> getClassesByUserId(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getPreviewList")
    ListStream<GetUrlData> getPreviewList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getExam")
    ListStream<GetUrlData> getExam(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getTopicList")
    ListStream<BaseList<TopicUrl>> getTopicList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getExamByKnow")
    ListStream<BaseList<ExamInfo>> getExamByKnow(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getExamBySchedule")
    ListStream<BaseList<ExamInfo>> getExamBySchedule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getTopicBySchedule")
    ListStream<BaseList<TopicUrl>> getTopicBySchedule(@FieldMap Map<String, String> args);

    /**
     * The query string is the action name the server expects. Only the Java method name differs,
     * so change the method name, not the path.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?startLession")
    ListStream<Schedule> startLesson(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getScheduleResourceList")
    ListStream<BaseList<ResInfo>> getScheduleResourceList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getResourceByKnow")
    ListStream<BaseList<ResUrl>> getResourceByKnow(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?loadBaseInfo")
    ListStream<BaseList<BaseInfo>> loadBaseInfo(@FieldMap Map<String, String> args);

    /**
     * Login is the checkLogin action. The returned UserVO is the only login result this interface
     * gives.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?checkLogin")
    ListStream<UserVO> login(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getHomeData")
    ListStream<HomeData> getHomeData(@FieldMap Map<String, String> args);

    /**
     * Theme lists come back as BaseList<ThemeVO>. Paging and filter fields go in args.
     */
    @FormUrlEncoded
    @POST("socialApi.html?findTopThemes")
    ListStream<BaseList<ThemeVO>> findTopThemes(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findUserThemes")
    ListStream<BaseList<ThemeVO>> findUserThemes(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?getSocialBanners")
    ListStream<BaseList<Banner>> getSocialBanners(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?getAllModules")
    ListStream<BaseList<com.zaldaza.cloudclass_tea.model.Module>> getAllModules(@FieldMap Map<String, String> args);

    /**
     * This returns BaseExUrl rather than a list, unlike getAllModules above.
     */
    @FormUrlEncoded
    @POST("socialApi.html?getFavoriteModules")
    ListStream<BaseExUrl> getFavoriteModules(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findThemesByHot")
    ListStream<BaseList<ThemeVO>> findThemesByHot(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findThemesByNewest")
    ListStream<BaseList<ThemeVO>> findThemesByNewest(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findMyComments")
    ListStream<BaseList<ThemeCommentVO>> findMyComments(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findReplyMyComments")
    ListStream<BaseList<ThemeCommentVO>> findReplyMyComments(@FieldMap Map<String, String> args);

    /**
     * The like state comes back inside a ThemeVO, not a plain flag.
     */
    @FormUrlEncoded
    @POST("socialApi.html?isThemeZan")
    ListStream<ThemeVO> isThemeZan(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?addFavoriteModule")
    ListStream<BaseVO> addFavoriteModule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?cancelFavoriteModule")
    ListStream<BaseVO> cancelFavoriteModule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?addTheme")
    ListStream<ThemeVO> addTheme(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?zan")
    ListStream<BaseVO> zan(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?cancelZan")
    ListStream<BaseVO> cancelZan(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?moveThemeModule")
    ListStream<BaseVO> moveThemeModule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?deleteTheme")
    ListStream<BaseVO> deleteTheme(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?addComment")
    ListStream<ThemeCommentVO> addComment(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?deleteComment")
    ListStream<BaseVO> deleteComment(@FieldMap Map<String, String> args);

    /**
     * Same action name as findTopicComments further down, but on socialApi.html. The two are
     * different endpoints with different item types.
     */
    @FormUrlEncoded
    @POST("socialApi.html?findComment")
    ListStream<BaseList<ThemeCommentVO>> findComment(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findThemeById")
    ListStream<BaseTheme> findThemeById(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?addWatchNum")
    ListStream<BaseVO> addWatchNum(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?getModuleInfo")
    ListStream<ModuleInfo> getModuleInfo(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?countThemeInfo")
    ListStream<ThemeInfo> countThemeInfo(@FieldMap Map<String, String> args);

    @Multipart
    @POST("socialApi.html?uploadThemePhoto")
    ListStream<BaseExUrl> uploadThemePhoto(@Part List<MultipartForm.FormPart> partList);

    @Multipart
    @POST("socialApi.html?uploadThemeAudio")
    ListStream<BaseExUrl> uploadThemeAudio(@Part List<MultipartForm.FormPart> partList);

    /**
     * Topic and visit uploads go to teachingApi.html, while theme uploads go to socialApi.html.
     */
    @Multipart
    @POST("teachingApi.html?uploadTopicAudio")
    ListStream<BaseExUrl> uploadTopicAudio(@Part List<MultipartForm.FormPart> partList);

    @Multipart
    @POST("teachingApi.html?uploadTopicPhoto")
    ListStream<BaseExUrl> uploadTopicPhoto(@Part List<MultipartForm.FormPart> partList);

    @Multipart
    @POST("teachingApi.html?uploadVisitAudio")
    ListStream<BaseExUrl> uploadVisitAudio(@Part List<MultipartForm.FormPart> partList);

    /**
     * Topic likes are on teachingApi.html and theme likes on socialApi.html. Don't mix the two
     * paths.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?addTopicZan")
    ListStream<BaseVO> addTopicZan(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?cancelTopicZan")
    ListStream<BaseVO> cancelTopicZan(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?isTopicZaned")
    ListStream<TopicVO> isTopicZaned(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getLecturerList")
    ListStream<BaseList<LiveInfoVO>> getLecturerList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getPlanclassesList")
    ListStream<BaseList<PlanClasses>> getPlanClassesList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?appendStuPlanclasses")
    ListStream<BaseVO> appendStuPlanclasses(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getLiveList")
    ListStream<BaseList<LiveInfoVO>> getLiveList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?endMyActivity")
    ListStream<BaseVO> endMyActivity(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getNearActivity")
    ListStream<BaseList<EventVO>> getNearActivity(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getMyActivity")
    ListStream<BaseList<LiveInfoVO>> getMyActivity(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getMyActivityInfo")
    ListStream<LiveInfoVO> getMyActivityInfo(@FieldMap Map<String, String> args);

    @Multipart
    @POST("teachingApi.html?uploadClassesCover")
    ListStream<BaseExUrl> uploadClassesCover(@Part List<MultipartForm.FormPart> partList);

    /**
     * delLive and delLiveClasses return a LiveInfoVO rather than BaseVO, so callers read the
     * deleted record's data.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?delLive")
    ListStream<LiveInfoVO> delLive(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?openMyActivity")
    ListStream<BaseVO> openMyActivity(@FieldMap Map<String, String> args);

    /**
     * Saving returns the stored StudentVO, which carries fields the server fills in.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?saveStudent")
    ListStream<StudentVO> saveStudent(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getStudent")
    ListStream<StudentVO> getStudent(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?saveStudentPlanclass")
    ListStream<BaseVO> saveStudentPlanclass(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getStudentList")
    ListStream<BaseList<StuSummary>> getStudentList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getAuditionList")
    ListStream<BaseList<StuSummary>> getAuditionList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getRecent")
    ListStream<BaseList<StuSummary>> getRecent(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getStuByTelphone")
    ListStream<StudentVO> getStuByTelphone(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?deleteNewTopicComment")
    ListStream<BaseVO> deleteNewTopicComment(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getTopicCommentZan")
    ListStream<TopicVO> getTopicCommentZan(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getReturnVisitList")
    ListStream<BaseList<VisitVO>> getReturnVisitList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?saveReturnVisit")
    ListStream<VisitVO> saveReturnVisit(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?changeSignUpStatus")
    ListStream<BaseVO> changeSignUpStatus(@FieldMap Map<String, String> args);

    /**
     * The sign-up list for a schedule comes back as StuVO items, not StuSummary.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getSignUpListBySchedule")
    ListStream<BaseList<StuVO>> getSignUpListBySchedule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getAllResourceByKnow")
    ListStream<KnowResInfo> getAllResourceByKnow(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?endLesson")
    ListStream<BaseVO> endLesson(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?saveLive")
    ListStream<LiveInfoVO> saveLive(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getVodByVideoId")
    ListStream<Video> getVodByVideoId(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getShareClassesList")
    ListStream<ShareClassesVO> getShareClassesList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getLiveClassesList")
    ListStream<BaseList<ClassVO>> getLiveClassesList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?saveLiveClasses")
    ListStream<ClassVO> saveLiveClasses(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?delLiveClasses")
    ListStream<LiveInfoVO> delLiveClasses(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getSharePreviewUrl")
    ListStream<BaseExUrl> getSharePreviewUrl(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getBasType")
    ListStream<BaseList<BasTypeVO>> getBasType(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getErrorQuesRank")
    ListStream<ErrorInfo> getErrorQuesRank(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?queryChapterKnowTree")
    ListStream<BaseList<ChapterVo>> queryChapterKnowTree(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getLastSchedule")
    ListStream<Schedule> getLastSchedule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?resetPass")
    ListStream<BaseVO> resetPass(@FieldMap Map<String, String> args);

    /**
     * The policy request sends one field named "url"; no other arguments are sent.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getPolicy")
    ListStream<OssVO> getPolicy(@Field("url") String url);

    @FormUrlEncoded
    @POST("teachingApi.html?getRecentSchedulesByLecturer")
    ListStream<BaseList<RecentSchedule>> getRecentSchedulesByLecturer(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?publishResource")
    ListStream<BaseVO> publishResource(@FieldMap Map<String, String> args);

    /* @module_reciprocal*/
    @FormUrlEncoded
    @POST("reciprocal.html?advice")
    ListStream<BaseVO> feedBack(@FieldMap Map<String, String> args);

    /**
     * Crash logs and feedback go to reciprocal.html; the student report goes to studentApi.html.
     */
    @FormUrlEncoded
    @POST("reciprocal.html?crashLog")
    ListStream<BaseVO> crashLog(@FieldMap Map<String, String> args);

    /* @module_student */
    @FormUrlEncoded
    @POST("studentApi.html?report")
    ListStream<BaseVO> report(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?addTopicComment")
    ListStream<TopicCommentVO> addTopicComment(@FieldMap Map<String, String> args);

    /**
     * Teaching-side comments use teachingApi.html's findComment and parse as TopicCommentVO.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?findComment")
    ListStream<BaseList<TopicCommentVO>> findTopicComments(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?deleteReturnVisit")
    ListStream<BaseVO> deleteReturnVisit(@FieldMap Map<String, String> args);

    /**
     * App info comes from teachingApi.html like the other teacher calls.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getAppInfo")
    ListStream<AppInfo> getAppInfo(@FieldMap Map<String, String> args);
}
