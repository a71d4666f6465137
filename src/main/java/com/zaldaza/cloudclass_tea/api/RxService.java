/*
 * Declares the Retrofit endpoints the teacher app calls, one method per server action, each
 * returning an RxJava Observable of the parsed reply. Relative paths resolve against the base URL
 * the service is built with. A few calls name fixed absolute hosts, and the @Url methods take a
 * full address at call time. Most calls post form fields from a string map, while uploads send
 * multipart parts. Callers build the arguments and subscribe to the returned stream.
 */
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
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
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
 * Retrofit generates the implementation from the annotations. With the RxJava adapter, no request
 * is sent until the returned Observable is subscribed, and each new subscription sends it again.
 */
public interface RxService {

    /**
     * The full address is supplied on each call, so any host can be reached. Returning the raw
     * ResponseBody leaves reading and closing the file bytes to the caller.
     */
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * An absolute URL in the annotation overrides the base URL, so these exam calls go to the exam
     * host whatever base the service was built with.
     */
    @POST("http://exam.service.example/api.html?getExamSites")
    @FormUrlEncoded
    Observable<ExamSite> getExamSites(@Field("licenseCode") String licenseCode);

    /**
     * Each map entry becomes one form field. Retrofit rejects null keys and null values, so
     * callers must fill the map with non-null strings.
     */
    @POST("http://exam.service.example/api.html?getExamFaceInfo")
    @FormUrlEncoded
    Observable<ExamFaceData> getExamFaceInfo(@FieldMap Map<String, String> args);

    /**
     * Every form field comes from the caller's map; the method adds no fixed fields of its own.
     */
    @POST("http://exam.service.example/api.html?matchFace")
    @FormUrlEncoded
    Observable<BaseVO> matchFace(@FieldMap Map<String, String> args);

    /**
     * Posts to an external face search API at a fixed absolute URL. The map must carry every form
     * field that API expects, since none are added here.
     */
    @POST("https://aip.baidubce.com/rest/2.0/face/v3/search")
    @FormUrlEncoded
    Observable<FaceVO> recognizeFaces(@FieldMap Map<String, String> args);

    /**
     * The getOss methods take a complete object URL and differ only in how the body is converted:
     * the first two return untyped JSONObject values, and the rest return typed models.
     */
    @GET
    Observable<JSONObject> getOssJson(@Url String url);

    /**
     * Same shape as getOssJson. The caller must pick fields out of the returned JSONObject itself.
     */
    @GET
    Observable<JSONObject> getOssExamData(@Url String url);

    @GET
    Observable<ResData> getOssResData(@Url String url);

    @GET
    Observable<TopicVO> getOssTopic(@Url String url);


    /**
     * The stored JSON must match the BaseList wrapper for DocPage items, or conversion fails and
     * the Observable emits an error.
     */
    @GET
    Observable<BaseList<DocPage>> getOssDocRes(@Url String url);

    @GET
    Observable<OrgInfo> getOssOrgInfo(@Url String url);

    /**
     * From here on, paths are relative to the service's base URL. The query string names the
     * server action, and the form body carries its arguments.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getClassesByUserId")
    Observable<BaseList<ClassVO>> getClassesByUserId(@FieldMap Map<String, String> args);

    /**
     * Preview lists and exams are both parsed into GetUrlData rather than a typed list.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getPreviewList")
    Observable<GetUrlData> getPreviewList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getExam")
    Observable<GetUrlData> getExam(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getTopicList")
    Observable<BaseList<TopicUrl>> getTopicList(@FieldMap Map<String, String> args);

    /**
     * Exams can be fetched by knowledge point or by schedule; both return a BaseList of ExamInfo.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getExamByKnow")
    Observable<BaseList<ExamInfo>> getExamByKnow(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getExamBySchedule")
    Observable<BaseList<ExamInfo>> getExamBySchedule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getTopicBySchedule")
    Observable<BaseList<TopicUrl>> getTopicBySchedule(@FieldMap Map<String, String> args);

    /**
     * The path keeps the server's spelling "startLession"; only the path string reaches the
     * server, not the Java method name.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?startLession")
    Observable<Schedule> startLesson(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getScheduleResourceList")
    Observable<BaseList<ResInfo>> getScheduleResourceList(@FieldMap Map<String, String> args);

    /**
     * Returns a BaseList of ResUrl, whereas getAllResourceByKnow returns a single KnowResInfo.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getResourceByKnow")
    Observable<BaseList<ResUrl>> getResourceByKnow(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?loadBaseInfo")
    Observable<BaseList<BaseInfo>> loadBaseInfo(@FieldMap Map<String, String> args);

    /**
     * Login posts to the checkLogin action, and the reply is parsed as a UserVO.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?checkLogin")
    Observable<UserVO> login(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getHomeData")
    Observable<HomeData> getHomeData(@FieldMap Map<String, String> args);

    /**
     * Community calls go to socialApi.html on the same base URL rather than to teachingApi.html.
     */
    @FormUrlEncoded
    @POST("socialApi.html?findTopThemes")
    Observable<BaseList<ThemeVO>> findTopThemes(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findUserThemes")
    Observable<BaseList<ThemeVO>> findUserThemes(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?getSocialBanners")
    Observable<BaseList<Banner>> getSocialBanners(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?getAllModules")
    Observable<BaseList<com.zaldaza.cloudclass_tea.model.Module>> getAllModules(@FieldMap Map<String, String> args);

    /**
     * Returns a BaseExUrl, unlike getAllModules, which returns a typed list of modules.
     */
    @FormUrlEncoded
    @POST("socialApi.html?getFavoriteModules")
    Observable<BaseExUrl> getFavoriteModules(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findThemesByHot")
    Observable<BaseList<ThemeVO>> findThemesByHot(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findThemesByNewest")
    Observable<BaseList<ThemeVO>> findThemesByNewest(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findMyComments")
    Observable<BaseList<ThemeCommentVO>> findMyComments(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findReplyMyComments")
    Observable<BaseList<ThemeCommentVO>> findReplyMyComments(@FieldMap Map<String, String> args);

    /**
     * The reply is parsed as a whole ThemeVO rather than a bare flag.
     */
    @FormUrlEncoded
    @POST("socialApi.html?isThemeZan")
    Observable<ThemeVO> isThemeZan(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?addFavoriteModule")
    Observable<BaseVO> addFavoriteModule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?cancelFavoriteModule")
    Observable<BaseVO> cancelFavoriteModule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?addTheme")
    Observable<ThemeVO> addTheme(@FieldMap Map<String, String> args);

    /**
     * zan and cancelZan are separate server actions, and each returns only the common BaseVO
     * reply.
     */
    @FormUrlEncoded
    @POST("socialApi.html?zan")
    Observable<BaseVO> zan(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?cancelZan")
    Observable<BaseVO> cancelZan(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?moveThemeModule")
    Observable<BaseVO> moveThemeModule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?deleteTheme")
    Observable<BaseVO> deleteTheme(@FieldMap Map<String, String> args);

    /**
     * Returns the created ThemeCommentVO, whereas deleteComment returns only BaseVO.
     */
    @FormUrlEncoded
    @POST("socialApi.html?addComment")
    Observable<ThemeCommentVO> addComment(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?deleteComment")
    Observable<BaseVO> deleteComment(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findComment")
    Observable<BaseList<ThemeCommentVO>> findComment(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?findThemeById")
    Observable<BaseTheme> findThemeById(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?addWatchNum")
    Observable<BaseVO> addWatchNum(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?getModuleInfo")
    Observable<ModuleInfo> getModuleInfo(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("socialApi.html?countThemeInfo")
    Observable<ThemeInfo> countThemeInfo(@FieldMap Map<String, String> args);

    /**
     * The caller's parts are sent as given, so each MultipartBody.Part must already carry its own
     * form name and body.
     */
    @Multipart
    @POST("socialApi.html?uploadThemePhoto")
    Observable<BaseExUrl> uploadThemePhoto(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("socialApi.html?uploadThemeAudio")
    Observable<BaseExUrl> uploadThemeAudio(@Part List<MultipartBody.Part> partList);

    /**
     * Topic and visit media uploads go to teachingApi.html, while theme media go to
     * socialApi.html.
     */
    @Multipart
    @POST("teachingApi.html?uploadTopicAudio")
    Observable<BaseExUrl> uploadTopicAudio(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("teachingApi.html?uploadTopicPhoto")
    Observable<BaseExUrl> uploadTopicPhoto(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("teachingApi.html?uploadVisitAudio")
    Observable<BaseExUrl> uploadVisitAudio(@Part List<MultipartBody.Part> partList);

    @FormUrlEncoded
    @POST("teachingApi.html?addTopicZan")
    Observable<BaseVO> addTopicZan(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?cancelTopicZan")
    Observable<BaseVO> cancelTopicZan(@FieldMap Map<String, String> args);

    /**
     * As with isThemeZan, the state comes back inside a full TopicVO.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?isTopicZaned")
    Observable<TopicVO> isTopicZaned(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getLecturerList")
    Observable<BaseList<LiveInfoVO>> getLecturerList(@FieldMap Map<String, String> args);

    /**
     * The path keeps the server spelling getPlanclassesList; the method name only changes how
     * callers refer to it.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getPlanclassesList")
    Observable<BaseList<PlanClasses>> getPlanClassesList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?appendStuPlanclasses")
    Observable<BaseVO> appendStuPlanclasses(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getLiveList")
    Observable<BaseList<LiveInfoVO>> getLiveList(@FieldMap Map<String, String> args);

    /**
     * endMyActivity and openMyActivity are separate actions, and both return BaseVO.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?endMyActivity")
    Observable<BaseVO> endMyActivity(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getNearActivity")
    Observable<BaseList<EventVO>> getNearActivity(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getMyActivity")
    Observable<BaseList<LiveInfoVO>> getMyActivity(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getMyActivityInfo")
    Observable<LiveInfoVO> getMyActivityInfo(@FieldMap Map<String, String> args);

    /**
     * Cover images use the same multipart shape as the other uploads.
     */
    @Multipart
    @POST("teachingApi.html?uploadClassesCover")
    Observable<BaseExUrl> uploadClassesCover(@Part List<MultipartBody.Part> partList);

    /**
     * Returns the affected LiveInfoVO rather than BaseVO; delLiveClasses does the same.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?delLive")
    Observable<LiveInfoVO> delLive(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?openMyActivity")
    Observable<BaseVO> openMyActivity(@FieldMap Map<String, String> args);

    /**
     * saveStudent and getStudent both parse the reply as a StudentVO.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?saveStudent")
    Observable<StudentVO> saveStudent(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getStudent")
    Observable<StudentVO> getStudent(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?saveStudentPlanclass")
    Observable<BaseVO> saveStudentPlanclass(@FieldMap Map<String, String> args);

    /**
     * These three lists share the StuSummary item type and differ only in the server action.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getStudentList")
    Observable<BaseList<StuSummary>> getStudentList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getAuditionList")
    Observable<BaseList<StuSummary>> getAuditionList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getRecent")
    Observable<BaseList<StuSummary>> getRecent(@FieldMap Map<String, String> args);

    /**
     * The path keeps the server spelling getStuByTelphone; the lookup fields come from the map.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getStuByTelphone")
    Observable<StudentVO> getStuByTelphone(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?deleteNewTopicComment")
    Observable<BaseVO> deleteNewTopicComment(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getTopicCommentZan")
    Observable<TopicVO> getTopicCommentZan(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getReturnVisitList")
    Observable<BaseList<VisitVO>> getReturnVisitList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?saveReturnVisit")
    Observable<VisitVO> saveReturnVisit(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?changeSignUpStatus")
    Observable<BaseVO> changeSignUpStatus(@FieldMap Map<String, String> args);

    /**
     * Sign-ups for one schedule come back as StuVO items, a different model from the StuSummary
     * lists.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getSignUpListBySchedule")
    Observable<BaseList<StuVO>> getSignUpListBySchedule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getAllResourceByKnow")
    Observable<KnowResInfo> getAllResourceByKnow(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?endLesson")
    Observable<BaseVO> endLesson(@FieldMap Map<String, String> args);

    /**
     * saveLive returns a LiveInfoVO, and saveLiveClasses returns a ClassVO.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?saveLive")
    Observable<LiveInfoVO> saveLive(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getVodByVideoId")
    Observable<Video> getVodByVideoId(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getShareClassesList")
    Observable<ShareClassesVO> getShareClassesList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getLiveClassesList")
    Observable<BaseList<ClassVO>> getLiveClassesList(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?saveLiveClasses")
    Observable<ClassVO> saveLiveClasses(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?delLiveClasses")
    Observable<LiveInfoVO> delLiveClasses(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?getSharePreviewUrl")
    Observable<BaseExUrl> getSharePreviewUrl(@FieldMap Map<String, String> args);

    /**
     * Returns a BaseList of BasTypeVO.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getBasType")
    Observable<BaseList<BasTypeVO>> getBasType(@FieldMap Map<String, String> args);

    /**
     * Returns a single ErrorInfo object rather than a list.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getErrorQuesRank")
    Observable<ErrorInfo> getErrorQuesRank(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?queryChapterKnowTree")
    Observable<BaseList<ChapterVo>> queryChapterKnowTree(@FieldMap Map<String, String> args);

    /**
     * Parsed as a single Schedule, the same type that startLesson returns.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getLastSchedule")
    Observable<Schedule> getLastSchedule(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?resetPass")
    Observable<BaseVO> resetPass(@FieldMap Map<String, String> args);

    /**
     * Takes one url form field instead of a map, and the reply is parsed as an OssVO.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getPolicy")
    Observable<OssVO> getPolicy(@Field("url") String url);

    /**
     * Returns a BaseList of RecentSchedule items.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getRecentSchedulesByLecturer")
    Observable<BaseList<RecentSchedule>> getRecentSchedulesByLecturer(@FieldMap Map<String, String> args);

    @FormUrlEncoded
    @POST("teachingApi.html?publishResource")
    Observable<BaseVO> publishResource(@FieldMap Map<String, String> args);

    /* @module_reciprocal*/
    @FormUrlEncoded
    @POST("reciprocal.html?advice")
    Observable<BaseVO> feedBack(@FieldMap Map<String, String> args);

    /**
     * crashLog and feedBack both post to reciprocal.html, and feedBack maps to the advice action.
     */
    @FormUrlEncoded
    @POST("reciprocal.html?crashLog")
    Observable<BaseVO> crashLog(@FieldMap Map<String, String> args);

    /* @module_student */
    @FormUrlEncoded
    @POST("studentApi.html?report")
    Observable<BaseVO> report(@FieldMap Map<String, String> args);

    /**
     * Topic comments go back to teachingApi.html after the studentApi report action above.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?addTopicComment")
    Observable<TopicCommentVO> addTopicComment(@FieldMap Map<String, String> args);

    /**
     * Uses the same findComment action name as the social call, but it goes to teachingApi.html
     * and is parsed as TopicCommentVO.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?findComment")
    Observable<BaseList<TopicCommentVO>> findTopicComments(@FieldMap Map<String, String> args);

    /**
     * Returns only BaseVO, like the other delete actions on this path.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?deleteReturnVisit")
    Observable<BaseVO> deleteReturnVisit(@FieldMap Map<String, String> args);

    /**
     * Uses the same form-map pattern; the reply is parsed into AppInfo.
     */
    @FormUrlEncoded
    @POST("teachingApi.html?getAppInfo")
    Observable<AppInfo> getAppInfo(@FieldMap Map<String, String> args);
}
