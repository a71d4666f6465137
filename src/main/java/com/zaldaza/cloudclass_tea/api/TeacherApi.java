/*
 * Singleton client for the teacher app's server calls. init builds a Retrofit RxService from the
 * site URL, and each public method turns its arguments into a string form map or multipart parts,
 * calls the matching endpoint and returns an RxJava Observable. Many results pass through
 * RxTransformers helpers before the caller sees them. Some methods also copy server fields back
 * onto the object passed in, cache results in App or TypeCache, or fall back from a primary to a
 * backup URL. init must run before any request. checkAppUpdate, downloadBaseInfos, reportBsLog and
 * uploadPicsWithUploader subscribe to streams themselves rather than leaving that to the caller.
 */
package com.zaldaza.cloudclass_tea.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.zaldaza.android.exam.model.ErrorInfo;
import com.zaldaza.android.exam.model.ExamInfo;
import com.zaldaza.android.exam.model.Quiz;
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
import com.zaldaza.android.utilcode.util.Utils;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import com.zaldaza.cloudclass.QuizHelper;
import com.zaldaza.cloudclass.EmptySubscriber;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass.Maybe;
import com.zaldaza.cloudclass.CommonUtils;
import com.zaldaza.cloudclass.TimeUtils;
import com.zaldaza.cloudclass.AudioFileUtils;
import com.zaldaza.cloudclass.NonNullHashMap;
import com.zaldaza.cloudclass.BitmapEncoder;
import com.zaldaza.cloudclass.LocalDataStore;
import com.zaldaza.cloudclass.RetrofitFactory;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.Banner;
import com.zaldaza.cloudclass_tea.model.BasTypeVO;
import com.zaldaza.cloudclass_tea.model.BaseInfo;
import com.zaldaza.cloudclass_tea.model.BaseTheme;
import com.zaldaza.cloudclass_tea.model.ClassVO;
import com.zaldaza.cloudclass_tea.model.EventVO;
import com.zaldaza.cloudclass_tea.model.ExamFaceData;
import com.zaldaza.cloudclass_tea.model.ExamSite;
import com.zaldaza.cloudclass_tea.model.FaceVO;
import com.zaldaza.cloudclass_tea.model.HomeData;
import com.zaldaza.cloudclass_tea.model.LiveInfoVO;
import com.zaldaza.cloudclass_tea.model.Module;
import com.zaldaza.cloudclass_tea.model.ModuleInfo;
import com.zaldaza.cloudclass_tea.model.OrgInfo;
import com.zaldaza.cloudclass_tea.model.OssVO;
import com.zaldaza.cloudclass_tea.model.PicVoiceUrl;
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
import com.zaldaza.cloudclass_tea.util.AppUtil;
import com.zaldaza.cloudclass_tea.util.ConfigUtil;
import com.zaldaza.cloudclass_tea.util.TypeCache;
import com.zaldaza.univ_tea.util.UnivApiManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one RxService built by init. Every endpoint method dereferences it, so calling any of them
 * before init throws a NullPointerException.
 */
public class TeacherApi {

    /**
     * Retrofit-generated endpoint interface. It is assigned only in init, so it stays null until
     * then and is replaced if init runs again.
     */
    private RxService rxService;
    /**
     * Site URL read from ApiUrl when init runs. getBaseUrl hands it out, and it is null before
     * init.
     */
    private String baseUrl;

    /**
     * Private so that the only instance is the one SingletonHolder creates.
     */
    private TeacherApi() {
    }

    /**
     * Holder idiom: the JVM loads this nested class, and so builds INSTANCE, only on the first
     * getInstance call. Class initialization runs once even when first calls happen concurrently,
     * so no lock is needed.
     */
    private static class SingletonHolder {
        private final static TeacherApi INSTANCE = new TeacherApi();
    }

    public static TeacherApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Static shortcut so callers need not hold the instance. It returns null until init has run.
     */
    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    /**
     * Must run before any request method. It reads the site URL, builds the service for it, then
     * initialises UnivApiManager too. A second call rebuilds the service against whatever URL
     * ApiUrl returns at that time.
     */
    public void init() {
        baseUrl = ApiUrl.getSiteUrl();
        rxService = RetrofitFactory.createService(RxService.class, baseUrl);
        UnivApiManager.getInstance().init();
    }

    /**
     * Sends the credentials and code as a form map, checks the response state, then chains
     * loadOrgInfo. The emitted user therefore already carries its organisation info, and
     * applySchedulers is composed last.
     */
    public Observable<UserVO> login(String userName, String password, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", password);
        map.put("code", code);
        return rxService.login(map)
                .flatMap(RxTransformers.<UserVO>checkStateMapper())
                .flatMap(this::loadOrgInfo)
                .compose(RxTransformers.<UserVO>applySchedulers());
    }

    /**
     * Fetches org info from the user's own url field and sets it on that same user. getOrgInfo
     * turns errors into an empty Maybe, so a failed org fetch does not fail the login; the user is
     * emitted with whatever orNull gives for an empty Maybe.
     */
    private ObservableSource<? extends UserVO> loadOrgInfo(UserVO user) throws Exception {
        return getOrgInfo(user.getUrl())
                .map(organization -> {
                    user.setOrgInfo(organization.orNull());
                    return user;
                });
    }

    /**
     * Resolves a possibly relative url through ApiUrl and wraps the result in a Maybe. Any error
     * becomes Maybe.empty, so subscribers get a value instead of onError.
     */
    public Observable<Maybe<OrgInfo>> getOrgInfo(final String url) {
        return rxService.getOssOrgInfo(ApiUrl.resolveUrl(url))
                .map(Maybe::of)
                .onErrorReturn(this::emptyOrgInfo);
    }

    /**
     * Error handler for getOrgInfo. The Throwable is dropped without logging.
     */
    private Maybe<OrgInfo> emptyOrgInfo(Throwable t) throws Exception {
        return Maybe.empty();
    }


    /**
     * Returns the raw BaseList with no transformer and no scheduler, so the caller has to check
     * the response and choose threads itself.
     */
    public Observable<BaseList<ResInfo>> getScheduleResources(String classesId, String scheduleId) {
        Map<String, String> map = new HashMap<>();
        map.put("scheduleId", scheduleId);
        map.put("classesId", classesId);
        return rxService.getScheduleResourceList(map);
    }

    /**
     * Sends an empty parameter map. responseTransformer is what gives the caller a plain HomeData
     * stream.
     */
    public Observable<HomeData> getHomeData() {
        return rxService.getHomeData(new HashMap<>()).compose(RxTransformers.<HomeData>responseTransformer());
    }

    public Observable<List<EventVO>> getNearActivities() {
        return rxService.getNearActivity(new HashMap<>()).compose(RxTransformers.<EventVO>listResponseTransformer());
    }

    /**
     * Uses NonNullHashMap here instead of HashMap. page and limit are sent as decimal strings, so
     * page 2 with limit 20 becomes "2" and "20".
     */
    public Observable<ShareClassesVO> getShareClasses(int page, int limit) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("limit", "" + limit);
        map.put("page", "" + page);
        return rxService.getShareClassesList(map).compose(RxTransformers.<ShareClassesVO>responseTransformer());
    }

    /**
     * suitId is optional and is left out when null or empty. classesId is always put, even when
     * null.
     */
    public Observable<BaseExUrl> getSharePreviewUrl(String classesId, String suitId) {
        final Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(suitId))
            map.put("suitId", suitId);
        map.put("classesId", classesId);
        return rxService.getSharePreviewUrl(map).compose(RxTransformers.<BaseExUrl>responseTransformer());
    }

    /**
     * Only planclassesId is checked for emptiness. topicId and type are put as given, and page and
     * limit become strings.
     */
    public Observable<List<TopicCommentVO>> getTopicComments(String topicId, String type, String planclassesId, int page, int limit) {
        final Map<String, String> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("type", type);
        if (!TextUtils.isEmpty(planclassesId))
            map.put("planclassesId", planclassesId);
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        return rxService.findTopicComments(map).compose(RxTransformers.<TopicCommentVO>listTransformer());
    }

    /**
     * A null or empty path list returns an empty list without any request. Otherwise each image is
     * compressed and then uploaded one after another, and results keep the order of paths. Any
     * single failure fails the whole list. topicId is sent as the topicId form field.
     */
    public Observable<List<PicVoiceUrl>> uploadPhotos(final Context context, final List<String> paths, String topicId) {
        if (paths == null || paths.size() == 0)
            return Observable.just(Collections.<PicVoiceUrl>emptyList());
        // The source subscribes on computation. The later subscribeOn(io) only decides where the
        // outer subscription starts, because the scheduler closest to the source decides where
        // fromIterable emits. Both concatMap steps wait for one item to finish before starting the
        // next, so only one compression and one upload run at a time.
        return Observable.fromIterable(paths)
                .subscribeOn(Schedulers.computation())
                .concatMap(new Function<String, ObservableSource<? extends File>>() {
                    @Override
                    public ObservableSource<? extends File> apply(String path) throws Exception {
                        return BitmapEncoder.compressImageAsync(context, path);
                    }
                })
                .subscribeOn(Schedulers.io())
                .concatMap(new Function<File, ObservableSource<? extends BaseExUrl>>() {
                    @Override
                    public ObservableSource<? extends BaseExUrl> apply(final File file) throws Exception {
                        //上传
                        return uploadTopicPhoto(file, topicId).map(new Function<BaseExUrl, BaseExUrl>() {
                            @Override
                            public BaseExUrl apply(BaseExUrl baseExUrl) throws Exception {
                                //上传成功才删除本地文件
                                file.delete();
                                return baseExUrl;
                            }
                        });
                    }
                })
                .map(new Function<BaseExUrl, PicVoiceUrl>() {
                    @Override
                    public PicVoiceUrl apply(BaseExUrl baseExUrl) throws Exception {
                        // Only the URL of each BaseExUrl is kept. toList then emits once, after
                        // every upload has completed.
                        return new PicVoiceUrl(baseExUrl.getUrl());
                    }
                })
                .toList().toObservable();

    }

    /**
     * 上传单个音频文件
     */
    public Observable<PicVoiceUrl> uploadVoice(String path, String topicId) {
        // An empty path returns a PicVoiceUrl with no URL and makes no request. topicId is sent as
        // the topicId form field, and the local audio file is kept after upload.
        if (TextUtils.isEmpty(path))
            return Observable.just(new PicVoiceUrl());
        // Observable.just defers creating the File and starting the upload until subscription.
        // Errors from uploadTopicAudio reach the caller unchanged.
        return Observable.just(path)
                .flatMap(new Function<String, ObservableSource<? extends BaseExUrl>>() {
                    @Override
                    public ObservableSource<? extends BaseExUrl> apply(String path) throws Exception {
                        File file = new File(path);
                        return uploadTopicAudio(file, topicId);
                    }
                })
                .map(new Function<BaseExUrl, PicVoiceUrl>() {
                    @Override
                    public PicVoiceUrl apply(BaseExUrl baseExUrl) throws Exception {
                        return new PicVoiceUrl(baseExUrl.getUrl());
                    }
                });
    }

    /**
     * Fetches each resource description one at a time, in list order. fetchResData completes empty
     * for entries it cannot load, so the result can be shorter than urls. A null list throws at
     * call time because fromIterable rejects null.
     */
    public Observable<List<ResData>> getResDataList(List<ResUrl> urls) {
        return Observable.fromIterable(urls)
                .concatMap(new Function<ResUrl, ObservableSource<? extends ResData>>() {
                    @Override
                    public ObservableSource<? extends ResData> apply(ResUrl url) throws Exception {
                        return fetchResData(url);
                    }
                })
                .map(new Function<ResData, ResData>() {
                    @Override
                    public ResData apply(ResData resData) throws Exception {
                        // The object that LocalDataStore returns replaces the fetched one in the
                        // list.
                        return LocalDataStore.getInstance().loadOrInsertResource(resData);
                    }
                })
                .toList().toObservable();
    }

    /**
     * Sends the comment fields, then copies the server-assigned id and seq plus local user data
     * into the same comment object and emits that instance. A null photo list or audio is not
     * rejected before sending.
     */
    public Observable<TopicCommentVO> addTopicComment(final TopicCommentVO comment, String planclassesId, String classesId) {
        final Map<String, String> map = new HashMap<>();
        map.put("topicId", comment.getTopicId());
        map.put("content", comment.getContent());
        map.put("replyContent", comment.getReplyContent());
        map.put("replyCommentId", comment.getReplyCommentId());
        map.put("replyUserId", comment.getReplyUserId());
        map.put("replyUserName", comment.getReplyUserName());
        map.put("audio", AppUtil.orEmpty(comment.getAudio()));
        // duration is a number sent as a string, so 12 becomes "12".
        map.put("duration", "" + comment.getDuration());
        map.put("type", comment.getType());
        // Gson writes a null photo list as the JSON text null rather than returning null.
        map.put("photos", AppUtil.orEmpty(new Gson().toJson(comment.getPhotoList())));
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        // Only subscribeOn is set, so values arrive on an io thread. The caller must observe on
        // the main thread before touching views.
        return rxService.addTopicComment(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .map(new Function<TopicCommentVO, TopicCommentVO>() {
                    @Override
                    public TopicCommentVO apply(TopicCommentVO topicCommentVO) throws Exception {
                        comment.setId(topicCommentVO.getId());
                        comment.setSeq(topicCommentVO.getSeq());
                        comment.setUserId(App.me().getUserId());
                        // Locally created comments get replyDr "N". ctime comes from TimeUtils,
                        // whose server offset is set by checkAppUpdate, and not from the raw
                        // device clock.
                        comment.setReplyDr("N");
                        comment.setCtime(TimeUtils.getServerTimeSeconds());
                        // App.me().getUser() must be non-null here. Otherwise this map throws and
                        // the stream ends in onError.
                        comment.setUserName(App.me().getUser().getRealName());
                        return comment;
                    }
                });
    }

    /**
     * Sends all four ids without empty checks. The BaseVO is emitted after the state check.
     */
    public Observable<BaseVO> deleteTopicComment(String topicId, String commentId, String planclassesId, String classesId) {
        final Map<String, String> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("commentId", commentId);
        map.put("classesId", classesId);
        map.put("planclassesId", planclassesId);
        return rxService.deleteNewTopicComment(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<BaseVO>checkStateMapper());
    }

    /**
     * Like call, which sends the same three fields as cancelTopicZan. The two differ only in the
     * endpoint used.
     */
    public Observable<BaseVO> addTopicZan(final String topicId, String planclassesId, String classesId) {
        final Map<String, String> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        return rxService.addTopicZan(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<BaseVO>checkStateMapper());
    }

    /**
     * Unlike call, the counterpart of addTopicZan with the same three fields.
     */
    public Observable<BaseVO> cancelTopicZan(final String topicId, String planclassesId, String classesId) {
        final Map<String, String> map = new HashMap<>();
        map.put("topicId", topicId);
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        return rxService.cancelTopicZan(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<BaseVO>checkStateMapper());
    }

    /**
     * Copies only the zaned flag from the response into the passed topic and emits that same
     * instance, so the caller's object is updated in place.
     */
    public Observable<TopicVO> isTopicZaned(final TopicVO topic) {
        final Map<String, String> map = new HashMap<>();
        map.put("topicId", topic.getId());
        map.put("planclassesId", topic.getPlanclassesId());
        return rxService.isTopicZaned(map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<TopicVO>checkStateMapper())
                .map(new Function<TopicVO, TopicVO>() {
                    @Override
                    public TopicVO apply(TopicVO t) throws Exception {
                        topic.setZaned(t.getZaned());
                        return topic;
                    }
                });
    }

    /**
     * The multipart parts come from buildTopicParts. Subscription and disposal run on io, and the
     * reply passes through the state check.
     */
    public Observable<BaseExUrl> uploadTopicPhoto(File file, String topicId) {
        return rxService.uploadTopicPhoto(buildTopicParts(file, topicId))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<BaseExUrl>checkStateMapper());
    }

    /**
     * Same parts and flow as uploadTopicPhoto; only the endpoint differs.
     */
    public Observable<BaseExUrl> uploadTopicAudio(File file, String topicId) {
        return rxService.uploadTopicAudio(buildTopicParts(file, topicId))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<BaseExUrl>checkStateMapper());
    }

    /**
     * Adds topicId after the shared file, userId and token fields. build().parts() splits the
     * finished body back into parts so RxService can take them as a list.
     */
    public List<MultipartBody.Part> buildTopicParts(File file, String topicId) {
        return buildFileBody(file)
                .addFormDataPart("topicId", topicId)
                .build()
                .parts();
    }

    /**
     * 上传回访音频
     */
    public Observable<BaseExUrl> uploadVisitAudio(File file) {
        // Sends only the shared file, userId and token parts. Unlike the topic uploads it uses
        // responseTransformer and sets no scheduler here.
        return rxService.uploadVisitAudio(
                buildFileBody(file)
                        .build()
                        .parts())
                .compose(RxTransformers.<BaseExUrl>responseTransformer());
    }

    /**
     * Returns the builder before build so callers can add more form fields. userId and token are
     * read from App at the moment this runs.
     */
    public MultipartBody.Builder buildFileBody(File file) {
        // The file part is always labelled with the generic multipart/form-data media type,
        // whatever the file contains.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("userId", App.me().getUserId())
                .addFormDataPart("token", App.me().getToken());
    }

    /**
     * A missing scheduleId is sent as an empty string instead of being left out as in other
     * methods.
     */
    public Observable<List<StuVO>> getSignUpList(String planclassesId, String classesId, String scheduleId) {
        final Map<String, String> map = new HashMap<>();
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        map.put("scheduleId", TextUtils.isEmpty(scheduleId) ? "" : scheduleId);
        return rxService.getSignUpListBySchedule(map).compose(RxTransformers.<StuVO>listResponseTransformer());
    }

    /**
     * All five fields are put as given, with no empty checks.
     */
    public Observable<BaseVO> changeSignUpStatus(String planclassesId, String classesId, String scheduleId, String stuId, String status) {
        final Map<String, String> map = new HashMap<>();
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        map.put("scheduleId", scheduleId);
        map.put("stuId", stuId);
        map.put("status", status);
        return rxService.changeSignUpStatus(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    /**
     * Loads the page list from the resolved docUrl and unwraps it, with no state check or
     * scheduler. map may not return null in RxJava 2, so a null list from getList fails the stream
     * with a NullPointerException.
     */
    public Observable<List<DocPage>> getDocPages(ResData resData) {
        return rxService.getOssDocRes(ApiUrl.resolveUrl(resData.getDocUrl()))
                .map(new Function<BaseList<DocPage>, List<DocPage>>() {
                    @Override
                    public List<DocPage> apply(BaseList<DocPage> docPageBaseList) throws Exception {
                        return docPageBaseList.getList();
                    }
                });
    }

    /**
     * resources is put even when empty. endLesson leaves it out in that case.
     */
    public Observable<BaseVO> publishResource(String planclassesId, String classesId, String scheduleId, String resources) {
        final Map<String, String> map = new HashMap<>();
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        map.put("scheduleId", scheduleId);
        map.put("resources", resources);
        return rxService.publishResource(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    public Observable<BaseVO> endLesson(String scheduleId, String classesId, String resources) {
        final Map<String, String> map = new HashMap<>();
        map.put("scheduleId", scheduleId);
        map.put("classesId", classesId);
        if (!TextUtils.isEmpty(resources))
            map.put("resources", resources);
        return rxService.endLesson(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    /**
     * The result passes through the state check only, with no scheduler applied.
     */
    public Observable<KnowResInfo> getKnowResources(String planclassesId, String classesId, String knowId) {
        final Map<String, String> map = new HashMap<>();
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        map.put("knowId", knowId);
        return rxService.getAllResourceByKnow(map).flatMap(RxTransformers.<KnowResInfo>checkStateMapper());
    }

    /**
     * Tries the primary url first, then the backup url. If both fail, it logs and emits an empty
     * ResData, which hasResData filters out, so the stream either emits one ResData with a url or
     * completes empty and never errors. A primary reply that has no url is dropped; the backup url
     * is not tried in that case.
     */
    public Observable<ResData> fetchResData(final ResUrl url) {
        return fetchOssResData(ApiUrl.resolveUrl(url.getUrl()))
                .onErrorResumeNext(fetchOssResData(ApiUrl.resolveUrl(url.getBackUpUrl())))
                .onErrorReturn(this::emptyResData)
                .filter(this::hasResData);
    }

    /**
     * The fallback for fetchResData. It logs the message under the RxHttp tag.
     */
    private ResData emptyResData(Throwable throwable) throws Exception {
        AppUtil.logEvent("RxHttp", "getOssResData: " + throwable.getMessage());
        //发生错误就返回一个空的
        return new ResData();
    }

    /**
     * A non-null url is the test of a usable ResData.
     */
    private boolean hasResData(ResData resData) throws Exception {
        return resData.getUrl() != null;
    }

    /**
     * Expects a URL that is already resolved. Subscription and disposal both run on io.
     */
    public Observable<ResData> fetchOssResData(String url) {
        return rxService.getOssResData(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * A non-empty scheduleId selects the by-schedule endpoint, and knowId is then not sent.
     * Otherwise knowId is put, even if empty, and the by-know endpoint is called.
     */
    public Observable<List<ExamInfo>> getExams(String planclassesId, String classesId, String scheduleId, String knowId) {
        final Map<String, String> map = new HashMap<>();
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        Observable<BaseList<ExamInfo>> flow = null;
        if (!TextUtils.isEmpty(scheduleId)) {
            map.put("scheduleId", scheduleId);
            flow = rxService.getExamBySchedule(map);
        } else {
            map.put("knowId", knowId);
            flow = rxService.getExamByKnow(map);
        }
        return flow.compose(RxTransformers.<ExamInfo>listTransformer());
    }

    /**
     * Same primary, backup and fallback chain as fetchResData, but for raw JSON. An empty object
     * completes without emitting, whether it came from the fallback or straight from the server.
     */
    public Observable<JSONObject> fetchExamData(String url, String backupUrl) {
        return fetchOssExamData(ApiUrl.resolveUrl(url))
                .onErrorResumeNext(fetchOssExamData(ApiUrl.resolveUrl(backupUrl)))
                .onErrorReturn(this::emptyExamJson)
                .filter(this::hasExamData);
    }

    private JSONObject emptyExamJson(Throwable throwable) throws Exception {
        AppUtil.logEvent("RxHttp", "createExamObservable error: " + throwable.getMessage());
        //发生错误就返回一个空的
        return new JSONObject();
    }

    /**
     * An object with at least one key counts as exam data.
     */
    private boolean hasExamData(JSONObject json) throws Exception {
        return json.keySet().size() > 0;
    }

    public Observable<JSONObject> fetchOssExamData(String url) {
        return rxService.getOssExamData(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Subscribes by itself and shows any update dialog on the main thread. curTime is taken before
     * the request, so TimeUtils gets both the device time at the start of the call and the server
     * ts from the reply.
     */
    public void checkAppUpdate(final Context context) {
        final long curTime = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("osType", "3");
        rxService.getAppInfo(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<AppInfo>checkStateMapper())
                .map(new Function<AppInfo, AppInfo>() {
                    @Override
                    public AppInfo apply(AppInfo appInfo) throws Exception {
                        // ts must parse as a long. A missing or non-numeric value throws inside
                        // map, and the error goes to the observer instead of a dialog.
                        long svrTime = Long.valueOf(appInfo.getTs());
                        //同步服务器的时间给TimeUtils
                        TimeUtils.syncServerTime(svrTime, curTime);
                        return appInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxTransformers.<AppInfo>bindToLifecycle(context))
                .subscribe(new ApiObserver<AppInfo>(context) {
                    @Override
                    public void onNext(AppInfo appInfo) {
                        showUpdateDialog(appInfo);
                    }
                });
    }

    /**
     * Checks run in order: save any urlSuffix, then return if the version is empty, equals the
     * installed version name, equals the ignored version, or no activity is current. For example,
     * installed 1.2.0 and server 1.2.0 shows nothing, and server 1.3.0 with 1.3.0 ignored logs a
     * line and shows nothing.
     */
    private void showUpdateDialog(final AppInfo info) {
        // urlSuffix is stored before any early return, so it is updated even when no dialog
        // appears.
        if (!TextUtils.isEmpty(info.getUrlSuffix()))
            ConfigUtil.getConfigPreference().put("urlSuffix", info.getUrlSuffix());
        if (TextUtils.isEmpty(info.getVersion())) return;
        // This is plain string equality, not version ordering, so any server version that differs
        // from the installed name counts as an update, including an older one.
        if (info.getVersion().equals(CommonUtils.getAppVersionName(Utils.getContext()))) return;
        if (info.getVersion().equals(ConfigUtil.getIgnoredVersion())) {
            AppUtil.logEvent("RxHttp", "onNext: 版本忽略");
            return;
        }
        if (App.curActivity() == null) {
            return;
        }
        // Forced update: the dialog cannot be cancelled and has no negative or neutral button. A
        // DialogInterface listener on the positive button would dismiss the dialog, so a View
        // listener is attached after show and pressing the button opens the link while the dialog
        // stays up.
        if ("Y".equals(info.getForceUpdate())) {
            final AlertDialog dialog = new AlertDialog.Builder(App.curActivity())
                    .setTitle("发现更新")
                    .setCancelable(false)
                    .setMessage(info.getContent())
                    .setPositiveButton("立刻马上", null)
                    .create();
            // getButton returns null until the dialog is shown, which is why the button listener
            // is attached in onShow.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog2) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Marker:打开更新链接
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(info.getUrl()));
                            // App.curActivity() is read again when the button is clicked, not
                            // taken from the activity the dialog was built on.
                            App.curActivity().startActivity(intent);
                        }
                    });
                }
            });
            dialog.show();
        } else {
            // Optional update: the positive button opens the link, the negative one only closes
            // the dialog, and the neutral one stores this version as ignored.
            new AlertDialog.Builder(App.curActivity())
                    .setTitle("发现更新")
                    .setCancelable(false)
                    .setMessage(info.getContent())
                    .setPositiveButton("立刻马上", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Marker:打开更新链接
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(info.getUrl()));
                            App.curActivity().startActivity(intent);
                        }
                    })
                    .setNegativeButton("暂不更新", null)
                    .setNeutralButton("忽略该版本", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ConfigUtil.getConfigPreference().put("ignoreVer", info.getVersion());
                        }
                    })
                    .show();
        }

    }

    /**
     * Loads a type list, stamps each item with groupCode and, when domain is set, with domain as
     * its parent code. The list is then cached in TypeCache under groupCode joined to domain, or
     * groupCode alone; for example, group "A" with domain "B" is cached under "AB".
     */
    public Observable<List<BasTypeVO>> getBasTypes(final String groupCode, final String domain) {
        final Map<String, String> map = new HashMap<>();
        map.put("groupCode", groupCode);
        if (!TextUtils.isEmpty(domain))
            map.put("domain", domain);
        return rxService.getBasType(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(RxTransformers.<BasTypeVO>listTransformer())
                .flatMap(new Function<List<BasTypeVO>, ObservableSource<? extends BasTypeVO>>() {
                    @Override
                    public Observable<BasTypeVO> apply(List<BasTypeVO> t) throws Exception {
                        // The list is flattened into single items and gathered again with toList
                        // so that map can edit each element. fromIterable emits in sequence, so
                        // the order is kept.
                        return Observable.fromIterable(t);
                    }
                })
                .map(new Function<BasTypeVO, BasTypeVO>() {
                    @Override
                    public BasTypeVO apply(BasTypeVO t) throws Exception {
                        t.setGroupCode(groupCode);
                        if (!TextUtils.isEmpty(domain))
                            t.setParentCode(domain);
                        return t;
                    }
                }).toList().toObservable()
                .map(new Function<List<BasTypeVO>, List<BasTypeVO>>() {
                    @Override
                    public List<BasTypeVO> apply(List<BasTypeVO> list) throws Exception {
                        if (!TextUtils.isEmpty(domain))
                            TypeCache.putTypes(groupCode + domain, list);
                        else
                            TypeCache.putTypes(groupCode, list);
                        return list;
                    }
                });
    }

    public Observable<StudentVO> getStudentByTelphone(final String telphone) {
        final Map<String, String> map = new HashMap<>();
        map.put("telphone", telphone);
        return rxService.getStuByTelphone(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<StudentVO>checkStateMapper());
    }

    /**
     * Sends only the ids, as a JSON string array. Two classes with ids x and y give ["x","y"], and
     * an empty list gives [].
     */
    public Observable<BaseVO> appendPlanClasses(String stuId, List<PlanClasses> planclasses) {
        final Map<String, String> map = new HashMap<>();
        String[] planclassesArray = new String[planclasses.size()];
        for (int i = 0; i < planclasses.size(); i++) {
            planclassesArray[i] = planclasses.get(i).getId();
        }
        map.put("planclassesIds", new Gson().toJson(planclassesArray));
        map.put("stuId", stuId);
        return rxService.appendStuPlanclasses(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    /**
     * year or classesType equal to "0" means no filter, and that field is left out. domain and
     * orgId are always put, and an empty className is left out.
     */
    public Observable<List<PlanClasses>> getPlanClassesList(int limit, int page, String domain, String orgId, String year, String classesType, String className) {
        final Map<String, String> map = new HashMap<>();
        map.put("limit", "" + limit);
        map.put("page", "" + page);
        map.put("domain", domain);
        map.put("orgId", orgId);
        if (!"0".equals(year))
            map.put("year", year);
        if (!"0".equals(classesType))
            map.put("classesType", classesType);
        if (!TextUtils.isEmpty(className))
            map.put("className", className);
        return rxService.getPlanClassesList(map).compose(RxTransformers.<PlanClasses>listResponseTransformer());
    }

    /**
     * After the reply, stuType, sex and stuName are overwritten from the summary, so the summary's
     * values win over the server's.
     */
    public Observable<StudentVO> getStudent(final StuSummary summary) {
        final Map<String, String> map = new HashMap<>();
        map.put("stuId", summary.getStuId());
        map.put("stuType", summary.getStuType());
        return rxService.getStudent(map)
                .compose(RxTransformers.<StudentVO>responseTransformer())
                .map(new Function<StudentVO, StudentVO>() {
                    @Override
                    public StudentVO apply(StudentVO studentVO) throws Exception {
                        studentVO.setStuType(summary.getStuType());
                        studentVO.setSex(summary.getSex());
                        studentVO.setStuName(summary.getStuName());
                        return studentVO;
                    }
                });
    }

    /**
     * stuId is sent only when the student already has an id. getPlanclasses must not be null,
     * because its size is read. After the reply, the server id is written into the passed student
     * and that instance is emitted.
     */
    public Observable<StudentVO> saveStudent(final StudentVO student) {
        final Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(student.getId()))
            map.put("stuId", student.getId());
        map.put("stuNo", student.getStuNo());
        map.put("stuType", student.getStuType());
        map.put("stuName", student.getStuName());
        map.put("telphone", student.getTelphone());
        map.put("sex", student.getSex());
        map.put("visitDate", student.getVisitDate());
        map.put("signUpDate", student.getSignUpDate());
        map.put("idCard", student.getIdCard());
        map.put("infoResource", student.getInfoResource());
        map.put("purposeType", student.getPurposeType());
        map.put("domain", student.getDomain());
        map.put("orgId", student.getOrgId());
        //提交意向课程或者计划课程
        if (student.getPlanclasses().size() > 0) {
            // Official students send only the ids as planclassesIds, and others send the full
            // objects as purposeCourses. An empty list sends neither.
            if (student.isOfficial())
                map.put("planclassesIds", new Gson().toJson(student.getPlanClassesIds()));
            else
                map.put("purposeCourses", new Gson().toJson(student.getPlanclasses()));
        }
        return rxService.saveStudent(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<StudentVO>checkStateMapper())
                .map(new Function<StudentVO, StudentVO>() {
                    @Override
                    public StudentVO apply(StudentVO studentVO) throws Exception {
                        student.setId(studentVO.getId());
                        return student;
                    }
                });
    }

    /**
     * Shorthand for the three most recent summaries, with recent set to "1".
     */
    public Observable<List<StuSummary>> getRecentStudents() {
        return getRecentSummaries(3, "1");
    }

    /**
     * For recent "1" or "2", each nextReturnVisitTime string is reformatted by
     * TimeUtils.formatHourMinute; other values leave it as the server sent it. recent must not be
     * null, because equals is called on it.
     */
    public Observable<List<StuSummary>> getRecentSummaries(int limit, final String recent) {
        final Map<String, String> map = new HashMap<>();
        map.put("limit", "" + limit);
        map.put("recent", recent);
        return rxService.getRecent(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(RxTransformers.<StuSummary>listTransformer())
                .flatMap(new Function<List<StuSummary>, ObservableSource<? extends StuSummary>>() {
                    @Override
                    public Observable<StuSummary> apply(List<StuSummary> t) throws Exception {
                        return Observable.fromIterable(t);
                    }
                })
                .map(new Function<StuSummary, StuSummary>() {
                    @Override
                    public StuSummary apply(StuSummary t) throws Exception {
                        if (recent.equals("1") || recent.equals("2"))
                            t.setNextReturnVisitTime(TimeUtils.formatHourMinute(t.getNextReturnVisitTime()));
                        return t;
                    }
                }).toList().toObservable();
    }

    /**
     * type "1" selects the audition list endpoint and any other value the student list. Either
     * way, each summary gets its stuType set to type, so type must not be null.
     */
    public Observable<List<StuSummary>> getStudentList(final String type, int page, int limit, String purposeType, String infoResource, String vague) {
        final Map<String, String> map = new HashMap<>();
        map.put("limit", "" + limit);
        map.put("page", "" + page);
        // The value "0" means no filter for purposeType and infoResource, and an empty vague is
        // also left out.
        if (!"0".equals(purposeType))
            map.put("purposeType", purposeType);
        if (!"0".equals(infoResource))
            map.put("infoResource", infoResource);
        if (!TextUtils.isEmpty(vague))
            map.put("vague", vague);
        return (type.equals("1") ? rxService.getAuditionList(map) : rxService.getStudentList(map))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(RxTransformers.<StuSummary>listTransformer())
                .flatMap(new Function<List<StuSummary>, ObservableSource<? extends StuSummary>>() {
                    @Override
                    public Observable<StuSummary> apply(List<StuSummary> t) throws Exception {
                        return Observable.fromIterable(t);
                    }
                })
                .map(new Function<StuSummary, StuSummary>() {
                    @Override
                    public StuSummary apply(StuSummary t) throws Exception {
                        t.setStuType(type);
                        return t;
                    }
                }).toList().toObservable();
    }

    public Observable<List<VisitVO>> getReturnVisits(String stuId) {
        Map<String, String> map = new HashMap<>();
        map.put("stuId", stuId);
        return rxService.getReturnVisitList(map).compose(RxTransformers.<VisitVO>listResponseTransformer());
    }

    /**
     * A visit with an id sends that id and leaves out type. A visit without one sends type taken
     * from stuType. After the reply, the server id is written into the passed visit, which is then
     * emitted.
     */
    public Observable<VisitVO> saveReturnVisit(final VisitVO visit) {
        Map<String, String> map = new HashMap<>();
        boolean hasId = !TextUtils.isEmpty(visit.getId());
        if (hasId)
            map.put("id", visit.getId());
        map.put("stuId", visit.getStuId());
        map.put("returnVisitTime", visit.getReturnVisitTime());
        map.put("purposeCourses", new Gson().toJson(visit.getPurposeCourses()));
        if (!hasId)
            map.put("type", visit.getStuType());
        map.put("purposeType", visit.getPurposeType());
        map.put("nextReturnVisitTime", visit.getNextReturnVisitTime());
        map.put("remark", visit.getRemark());
        //有音频时附带回访音频
        if (!TextUtils.isEmpty(visit.getAudioUrl()) && !TextUtils.isEmpty(visit.getAudioLength())) {
            map.put("audioUrl", visit.getAudioUrl());
            map.put("audioLength", visit.getAudioLength());
        }
        return rxService.saveReturnVisit(map)
                .compose(RxTransformers.<VisitVO>responseTransformer())
                .map(new Function<VisitVO, VisitVO>() {
                    @Override
                    public VisitVO apply(VisitVO v) throws Exception {
                        visit.setId(v.getId());
                        return visit;
                    }
                });
    }

    public Observable<BaseVO> feedBack(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        return rxService.feedBack(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    /**
     * 上报 bs 类型的日志，结果不处理
     */
    public void reportBsLog(String content) {
        reportCrashLog(content, "bs").subscribe(new EmptySubscriber());
    }

    /**
     * 上报闪退
     */
    public Observable<BaseVO> reportClientLog(String content) {
        return reportCrashLog(content, "client");
    }

    /**
     * Builds device details from android.os.Build and the app version name. It runs on a new
     * thread and applies no transformer, so callers get the raw BaseVO.
     */
    public Observable<BaseVO> reportCrashLog(String content, String type) {
        Map<String, String> map = new HashMap<>();
        // There is no separator after "Android": device x1 with model Y gives "Androidx1:Y".
        map.put("osModel", "Android" + Build.DEVICE + ":" + Build.MODEL);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("type", type);
        map.put("productName", "teacher");
        map.put("appVersion", CommonUtils.getAppVersionName(Utils.getContext()));
        map.put("content", content);
        return rxService.crashLog(map).subscribeOn(Schedulers.newThread());
    }

    public Observable<BaseVO> resetPassword(String pass) {
        Map<String, String> map = new HashMap<>();
        map.put("pass", pass);
        return rxService.resetPass(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    /**
     * Same choice as getExams: a non-empty scheduleId selects the by-schedule endpoint, otherwise
     * knowId is sent to getTopicList.
     */
    public Observable<List<TopicUrl>> getTopicList(String planclassesId, String classesId, String scheduleId, String knowId) {
        Map<String, String> map = new HashMap<>();
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        Observable<BaseList<TopicUrl>> flow = null;
        if (!TextUtils.isEmpty(scheduleId)) {
            map.put("scheduleId", scheduleId);
            flow = rxService.getTopicBySchedule(map);
        } else {
            map.put("knowId", knowId);
            flow = rxService.getTopicList(map);
        }
        return flow.compose(RxTransformers.<TopicUrl>listTransformer());
    }

    /**
     * Passes the publish date carried by the url entry, which overrides the one in the loaded
     * topic when it is non-empty.
     */
    public Observable<TopicVO> fetchTopic(TopicUrl url) {
        return fetchTopicByUrl(url, url.getPublishDate());

    }

    /**
     * Copies the zan and comment counts into the passed topic and emits that same instance.
     */
    public Observable<TopicVO> getTopicInfo(TopicVO topic) {
        Map<String, String> map = new HashMap<>();
        map.put("topicId", topic.getId());
        map.put("planclassesId", topic.getPlanclassesId());
        return rxService.getTopicCommentZan(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<TopicVO>checkStateMapper())
                .map(new Function<TopicVO, TopicVO>() {
                    @Override
                    public TopicVO apply(TopicVO t) throws Exception {
                        topic.setZanNum(t.getZanNum());
                        topic.setCommentNum(t.getCommentNum());
                        return topic;
                    }
                });
    }

    public Observable<TopicVO> fetchTopicByUrl(TopicUrl url, final String publishDate) {
        // Tries the primary url, then the backup. Failure yields an empty TopicVO, which
        // hasTopicId drops, so the stream completes empty instead of erroring.
        return fetchOssTopic(ApiUrl.resolveUrl(url.getUrl()))
                .onErrorResumeNext(fetchOssTopic(ApiUrl.resolveUrl(url.getBackUpUrl())))
                .onErrorReturn(this::emptyTopic)
                .filter(this::hasTopicId)
                .map(topicVO -> applyPublishDate(publishDate, topicVO));
    }

    /**
     * Unlike the ResData and exam fallbacks, this one logs nothing.
     */
    private TopicVO emptyTopic(Throwable throwable) throws Exception {
        //发生错误就返回一个空的
        return new TopicVO();
    }

    private boolean hasTopicId(TopicVO topicVO) throws Exception {
        //没有 id 的忽略
        return topicVO.getId() != null;
    }

    /**
     * An empty publishDate keeps whatever date the topic JSON held.
     */
    private TopicVO applyPublishDate(String publishDate, TopicVO topicVO) throws Exception {
        if (!TextUtils.isEmpty(publishDate))
            topicVO.setPublishDate(publishDate);
        return topicVO;
    }

    public Observable<TopicVO> fetchOssTopic(String url) {
        return rxService.getOssTopic(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Both this call and getRecentSchedules send an empty map.
     */
    public Observable<List<ClassVO>> getClasses() {
        final Map<String, String> map = new HashMap<>();
        return rxService.getClassesByUserId(map).compose(RxTransformers.<ClassVO>listResponseTransformer());
    }

    public Observable<List<RecentSchedule>> getRecentSchedules() {
        final Map<String, String> map = new HashMap<>();
        return rxService.getRecentSchedulesByLecturer(map).compose(RxTransformers.<RecentSchedule>listResponseTransformer());
    }

    public Observable<ErrorInfo> getErrorQuesRank(String planclassesId, String classesId, String scheduleId) {
        Map<String, String> map = new HashMap<>();
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        map.put("scheduleId", scheduleId);
        return rxService.getErrorQuesRank(map).flatMap(RxTransformers.<ErrorInfo>checkStateMapper());
    }

    public Observable<List<ChapterVo>> getChapterTree(String planclassesId, String classesId) {
        Map<String, String> map = new HashMap<>();
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        return rxService.queryChapterKnowTree(map).compose(RxTransformers.<ChapterVo>listResponseTransformer());
    }


    public Observable<Schedule> getLastSchedule(String planclassesId, String classesId) {
        Map<String, String> map = new HashMap<>();
        map.put("planclassesId", planclassesId);
        map.put("classesId", classesId);
        return rxService.getLastSchedule(map).compose(RxTransformers.<Schedule>responseTransformer());
    }

    public Observable<Video> getVideo(String vid) {
        final Map<String, String> map = new NonNullHashMap<>();
        map.put("vid", vid);
        return rxService.getVodByVideoId(map).compose(RxTransformers.<Video>responseTransformer());
    }

    public Observable<Schedule> startLesson(String classesId) {
        final Map<String, String> map = new HashMap<>();
        map.put("classesId", classesId);
        return rxService.startLesson(map).compose(RxTransformers.<Schedule>responseTransformer());
    }

    /**
     * Runs on its own subscription with no result returned. Each base-data entry with a non-empty
     * url is stored in the app's files directory.
     */
    public void downloadBaseInfos(final Context context) {
        Map<String, String> map = new HashMap<>();
        rxService.loadBaseInfo(map)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.<BaseInfo>listTransformer())
                .flatMap(new Function<List<BaseInfo>, ObservableSource<? extends BaseInfo>>() {
                    @Override
                    public Observable<BaseInfo> apply(List<BaseInfo> baseInfos) throws Exception {
                        return Observable.fromIterable(baseInfos);
                    }
                })
                .filter(new Predicate<BaseInfo>() {
                    @Override
                    public boolean test(BaseInfo info) throws Exception {
                        return !TextUtils.isEmpty(info.getUrl());
                    }
                })
                .flatMap(new Function<BaseInfo, ObservableSource<? extends File>>() {
                    @Override
                    public Observable<File> apply(final BaseInfo info) throws Exception {
                        String path = context.getFilesDir().getAbsolutePath();
                        // info.getType() is used directly as the file name.
                        final File file = new File(path, info.getType());
                        // An existing file is downloaded again only when saveBaseDataVersion
                        // returns true. A missing file is always downloaded, without that call.
                        if (file.exists()) {
                            if (!LocalDataStore.getInstance().saveBaseDataVersion(info))
                                return Observable.just(file);
                        }
                        return downloadFile(info.getUrl(), file);
                    }
                })
                .observeOn(Schedulers.computation())
                .subscribe(new EmptySubscriber());
    }

    /**
     * The url is resolved first. No scheduler is set here, so the write runs on whichever thread
     * delivers the response.
     */
    public Observable<File> downloadFile(String url, final File file) {
        return rxService.downloadFile(ApiUrl.resolveUrl(url)).map(new Function<ResponseBody, InputStream>() {
            @Override
            public InputStream apply(ResponseBody responseBody) throws Exception {
                return responseBody.byteStream();
            }
        }).flatMap(new Function<InputStream, ObservableSource<? extends File>>() {
            @Override
            public Observable<File> apply(InputStream inputStream) throws Exception {
                // The same File that was passed in is emitted once the stream has been written
                // into it.
                AudioFileUtils.writeStreamToFile(inputStream, file);
                return Observable.just(file);
            }
        });
    }

    /**
     * Shares a shape with the other activity calls below: state check first, then applySchedulers.
     */
    public Observable<BaseVO> openMyActivity(String planclassesId, String activityId) {
        Map<String, String> map = new HashMap<>();
        map.put("planclassesId", planclassesId);
        map.put("activityId", activityId);
        return rxService.openMyActivity(map)
                .flatMap(RxTransformers.<BaseVO>checkStateMapper())
                .compose(RxTransformers.<BaseVO>applySchedulers());
    }

    public Observable<LiveInfoVO> getMyActivityInfo(String activityId) {
        Map<String, String> map = new HashMap<>();
        map.put("activityId", activityId);
        return rxService.getMyActivityInfo(map)
                .flatMap(RxTransformers.<LiveInfoVO>checkStateMapper())
                .compose(RxTransformers.<LiveInfoVO>applySchedulers());
    }

    public Observable<BaseVO> endMyActivity(String activityId) {
        Map<String, String> map = new HashMap<>();
        map.put("activityId", activityId);
        return rxService.endMyActivity(map)
                .flatMap(RxTransformers.<BaseVO>checkStateMapper())
                .compose(RxTransformers.<BaseVO>applySchedulers());
    }

    public Observable<List<LiveInfoVO>> getMyActivities() {
        Map<String, String> map = new HashMap<>();
        return rxService.getMyActivity(map)
                .compose(RxTransformers.<LiveInfoVO>listTransformer())
                .compose(RxTransformers.<List<LiveInfoVO>>applySchedulers());
    }

    /**
     * classesId is optional. limit and page go through String.valueOf.
     */
    public Observable<List<LiveInfoVO>> getLiveList(String classesId, int limit, int page) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(classesId))
            map.put("classesId", classesId);
        map.put("limit", String.valueOf(limit));
        map.put("page", String.valueOf(page));
        return rxService.getLiveList(map)
                .compose(RxTransformers.<LiveInfoVO>listTransformer())
                .compose(RxTransformers.<List<LiveInfoVO>>applySchedulers());
    }

    public Observable<List<ClassVO>> getLiveClassesList(int limit, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("limit", String.valueOf(limit));
        map.put("page", String.valueOf(page));
        return rxService.getLiveClassesList(map)
                .compose(RxTransformers.<ClassVO>listTransformer())
                .compose(RxTransformers.<List<ClassVO>>applySchedulers());
    }

    /**
     * Unlike its neighbours, this uses listResponseTransformer and no applySchedulers.
     */
    public Observable<List<LiveInfoVO>> getLecturerList(int limit, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("limit", String.valueOf(limit));
        map.put("page", String.valueOf(page));
        return rxService.getLecturerList(map)
                .compose(RxTransformers.<LiveInfoVO>listResponseTransformer());
    }

    public Observable<BaseExUrl> uploadClassesCover(File file) {
        return rxService.uploadClassesCover(buildCoverParts(file))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<BaseExUrl>checkStateMapper());
    }

    /**
     * Only the shared file, userId and token parts, with no extra fields.
     */
    public List<MultipartBody.Part> buildCoverParts(File file) {
        return buildFileBody(file)
                .build()
                .parts();
    }

    /**
     * @param classVO 直播班级参数
     */

    public Observable<ClassVO> saveLiveClasses(ClassVO classVO) {
        // classesId and cover are left out when empty. className and lecturerId are always put.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(classVO.getClassesId()))
            map.put("classesId", classVO.getClassesId());
        map.put("className", classVO.getClassName());
        map.put("lecturerId", classVO.getLecturerId());
        if (!TextUtils.isEmpty(classVO.getCover()))
            map.put("cover", classVO.getCover());
        return rxService.saveLiveClasses(map)
                .flatMap(RxTransformers.<ClassVO>checkStateMapper())
                .compose(RxTransformers.<ClassVO>applySchedulers());
    }

    /**
     * @param liveInfoVO 直播参数
     */

    public Observable<LiveInfoVO> saveLive(LiveInfoVO liveInfoVO) {
        // classesId, activityId (taken from the object's id) and cover are optional. The name,
        // lecturer and both times are always put.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(liveInfoVO.getClassesId()))
            map.put("classesId", liveInfoVO.getClassesId());
        if (!TextUtils.isEmpty(liveInfoVO.getId()))
            map.put("activityId", liveInfoVO.getId());
        map.put("activityName", liveInfoVO.getActivityName());
        map.put("lecturerId", liveInfoVO.getLecturerId());
        if (!TextUtils.isEmpty(liveInfoVO.getCover()))
            map.put("cover", liveInfoVO.getCover());
        map.put("startTime", liveInfoVO.getStartTime());
        map.put("endTime", liveInfoVO.getEndTime());
        return rxService.saveLive(map)
                .flatMap(RxTransformers.<LiveInfoVO>checkStateMapper())
                .compose(RxTransformers.<LiveInfoVO>applySchedulers());
    }

    /**
     * @param liveInfoVO 直播参数
     */

    public Observable<BaseVO> delLive(LiveInfoVO liveInfoVO) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(liveInfoVO.getClassesId()))
            map.put("classesId", liveInfoVO.getClassesId());
        map.put("activityId", liveInfoVO.getId());
        return rxService.delLive(map)
                .flatMap(RxTransformers.<BaseVO>checkStateMapper())
                .compose(RxTransformers.<BaseVO>applySchedulers());
    }

    /**
     * @param classVO 班级参数
     */

    public Observable<BaseVO> delLiveClasses(ClassVO classVO) {
        Map<String, String> map = new HashMap<>();
        map.put("classesId", classVO.getClassesId());
        return rxService.delLiveClasses(map)
                .flatMap(RxTransformers.<BaseVO>checkStateMapper())
                .compose(RxTransformers.<BaseVO>applySchedulers());
    }

    /**
     * This and the theme calls that follow use NonNullHashMap and responseTransformer, with no
     * scheduler set.
     */
    public Observable<BaseVO> deleteComment(String themeId, String commentId) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("themeId", themeId);
        map.put("commentId", commentId);
        return rxService.deleteComment(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    public Observable<BaseVO> addWatchNum(String themeId) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("themeId", themeId);
        return rxService.addWatchNum(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    public Observable<BaseVO> zan(String themeId) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("themeId", themeId);
        return rxService.zan(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    public Observable<BaseVO> cancelZan(String themeId) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("themeId", themeId);
        return rxService.cancelZan(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    public Observable<ThemeVO> isThemeZan(String themeId) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("themeId", themeId);
        return rxService.isThemeZan(map).compose(RxTransformers.<ThemeVO>responseTransformer());
    }

    /**
     * Returns the cached list from App when it is non-empty. Otherwise it asks the server for a
     * JSON URL, loads modules from it (primary, then backup), sorts them by time ascending, and
     * caches the sorted list in App before emitting.
     */
    public Observable<List<Module>> getFavoriteModules() {
        Observable<List<Module>> flow;
        // An empty cache counts as not loaded, so when the favourite list is empty the server is
        // asked again on each call.
        if (App.me().getFavoriteModules().size() != 0) {
            flow = Observable.just(App.me().getFavoriteModules());
        } else {
            NonNullHashMap<String, String> map = new NonNullHashMap<>();
            flow = rxService.getFavoriteModules(map)
                    .flatMap(RxTransformers.<BaseExUrl>checkStateMapper())
                    .flatMap(new Function<BaseExUrl, ObservableSource<? extends List<Module>>>() {
                        @Override
                        public Observable<List<Module>> apply(BaseExUrl baseExUrl) throws Exception {
                            // getInstance returns this same singleton.
                            return getInstance().getModules(baseExUrl.getUrl(), baseExUrl.getBackUpUrl());
                        }
                    })
                    .flatMap(new Function<List<Module>, ObservableSource<? extends Module>>() {
                        @Override
                        public Observable<Module> apply(List<Module> modules) throws Exception {
                            return Observable.fromIterable(modules);
                        }
                    })
                    .toSortedList(new Comparator<Module>() {
                        @Override
                        public int compare(Module m1, Module m2) {
                            // Long.signum avoids the overflow that casting a long difference to
                            // int could cause. Times 5 and 3 give 1, and equal times give 0.
                            return Long.signum(m1.getTime() - m2.getTime());
                        }
                    })
                    .map(new Function<List<Module>, List<Module>>() {
                        @Override
                        public List<Module> apply(List<Module> modules) throws Exception {
                            App.me().setFavoriteModules(modules);
                            return modules;
                        }
                    })
                    .toObservable();
        }
        return flow.compose(RxTransformers.<List<Module>>applySchedulers());
    }

    public Observable<List<Module>> getModules(String url, String backup) {
        // Only the primary url is resolved with the extra true flag. If the primary fails the
        // backup is tried, and a backup failure reaches the caller.
        return fetchModulesJson(ApiUrl.resolveUrl(url, true))
                .onErrorResumeNext(fetchModulesJson(ApiUrl.resolveUrl(backup)));
    }

    public Observable<List<Module>> fetchModulesJson(String url) {
        return rxService.getOssJson(url).map(new Function<JSONObject, List<Module>>() {
            @Override
            public List<Module> apply(JSONObject jsonObject) throws Exception {
                List<Module> modules = null;
                // Reads the array under "modules", or else under "list". If neither key exists,
                // fastjson's getJSONArray returns null and toJSONString throws, so the stream
                // fails.
                if (jsonObject.containsKey("modules")) {
                    String datas = jsonObject.getJSONArray("modules").toJSONString();
                    modules = JSON.parseArray(datas, Module.class);
                } else {
                    String datas = jsonObject.getJSONArray("list").toJSONString();
                    modules = JSON.parseArray(datas, Module.class);
                }
                return modules;
            }
        });
    }

    /**
     * Cached in App after the first load. Any non-null cache, even an empty one, is returned
     * without a request, and no scheduler is set.
     */
    public Observable<List<Module>> getAllModules() {
        if (App.me().getAllModules() != null)
            return Observable.just(App.me().getAllModules());
        return rxService.getAllModules(new NonNullHashMap<String, String>())
                .compose(RxTransformers.<Module>listTransformer())
                .map(new Function<List<Module>, List<Module>>() {
                    @Override
                    public List<Module> apply(List<Module> modules) throws Exception {
                        App.me().setAllModules(modules);
                        return modules;
                    }
                });
    }

    public Observable<ModuleInfo> getModuleInfo(String moduleId) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("moduleId", moduleId);
        return rxService.getModuleInfo(map).compose(RxTransformers.<ModuleInfo>responseTransformer());
    }

    /**
     * This call and addFavoriteModule both send the module id under the key id.
     */
    public Observable<BaseVO> cancelFavoriteModule(String id) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("id", id);
        return rxService.cancelFavoriteModule(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    public Observable<BaseVO> addFavoriteModule(String moduleId, String name) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("id", moduleId);
        map.put("name", name);
        return rxService.addFavoriteModule(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    /**
     * Like addTopicComment but with no type, replyDr, planclasses or classes fields, and it also
     * copies the user's photo as the icon. No scheduler or state check is applied here.
     */
    public Observable<ThemeCommentVO> addComment(final ThemeCommentVO comment) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("themeId", comment.getThemeId());
        map.put("content", comment.getContent());
        map.put("replyContent", comment.getReplyContent());
        map.put("replyCommentId", comment.getReplyCommentId());
        map.put("replyUserId", comment.getReplyUserId());
        map.put("replyUserName", comment.getReplyUserName());
        map.put("audio", AppUtil.orEmpty(comment.getAudio()));
        map.put("duration", "" + comment.getDuration());
        map.put("photos", AppUtil.orEmpty(new Gson().toJson(comment.getPhotoList())));
        return rxService.addComment(map).map(new Function<ThemeCommentVO, ThemeCommentVO>() {
            @Override
            public ThemeCommentVO apply(ThemeCommentVO themeCommentVO) throws Exception {
                comment.setId(themeCommentVO.getId());
                comment.setSeq(themeCommentVO.getSeq());
                comment.setUserId(App.me().getUserId());
                comment.setCtime(TimeUtils.getServerTimeSeconds());
                comment.setUserName(App.me().getUser().getRealName());
                comment.setUserIcon(App.me().getUser().getPhoto());
                return comment;
            }
        });
    }

    public Observable<List<ThemeCommentVO>> findComments(String themeId, int page, int limit) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("themeId", themeId);
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        return rxService.findComment(map).compose(RxTransformers.<ThemeCommentVO>listResponseTransformer());
    }

    /**
     * hot true selects the hot endpoint and false the newest. A negative type sends no type
     * filter, and an empty moduleId is left out.
     */
    public Observable<List<ThemeVO>> findThemes(int page, int limit, String moduleId, int type, boolean hot) {
        Map<String, String> map = new NonNullHashMap<>();
        if (!TextUtils.isEmpty(moduleId))
            map.put("moduleId", moduleId);
        if (type >= 0)
            map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        if (hot)
            return rxService.findThemesByHot(map).compose(RxTransformers.<ThemeVO>listResponseTransformer());
        return rxService.findThemesByNewest(map).compose(RxTransformers.<ThemeVO>listResponseTransformer());
    }

    /**
     * moduleId is optional. Both limit and page are always sent.
     */
    public Observable<List<ThemeVO>> findTopThemes(String moduleId, int limit, int page) {
        Map<String, String> map = new NonNullHashMap<>();
        if (!TextUtils.isEmpty(moduleId))
            map.put("moduleId", String.valueOf(moduleId));
        map.put("limit", String.valueOf(limit));
        map.put("page", String.valueOf(page));
        return rxService.findTopThemes(map).compose(RxTransformers.<ThemeVO>listResponseTransformer());
    }

    /**
     * The reply wraps the theme in BaseTheme and only the inner ThemeVO is emitted. A null inner
     * theme fails the stream, because map may not return null.
     */
    public Observable<ThemeVO> findThemeById(String themeId) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("themeId", themeId);
        return rxService.findThemeById(map)
                .compose(RxTransformers.<BaseTheme>responseTransformer())
                .map(new Function<BaseTheme, ThemeVO>() {
                    @Override
                    public ThemeVO apply(BaseTheme baseTheme) throws Exception {
                        return baseTheme.getTheme();
                    }
                });
    }

    public Observable<List<Banner>> getSocialBanners() {
        Map<String, String> map = new NonNullHashMap<>();
        return rxService.getSocialBanners(map).compose(RxTransformers.<Banner>listResponseTransformer());
    }

    /**
     * The user id is sent under the key tarId.
     */
    public Observable<ThemeInfo> countThemeInfo(String userId) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("tarId", userId);
        return rxService.countThemeInfo(map).compose(RxTransformers.<ThemeInfo>responseTransformer());
    }

    public Observable<List<ThemeVO>> findUserThemes(final String tarId, final int page, final int limit) {
        final Map<String, String> map = new NonNullHashMap<>();
        map.put("tarId", tarId);
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        // Loads all modules first, from the cache or the server, only so that the App cache is
        // filled. The module list value itself is not used before findUserThemes is called.
        return getAllModules()
                .flatMap(new Function<List<Module>, ObservableSource<? extends BaseList<ThemeVO>>>() {
                    @Override
                    public Observable<BaseList<ThemeVO>> apply(List<Module> modules) throws Exception {
                        return rxService.findUserThemes(map);
                    }
                })
                .compose(RxTransformers.<ThemeVO>listTransformer())
                .flatMap(new Function<List<ThemeVO>, ObservableSource<? extends ThemeVO>>() {
                    @Override
                    public Observable<ThemeVO> apply(List<ThemeVO> themeVOs) {
                        return Observable.fromIterable(themeVOs);
                    }
                })
                .map(new Function<ThemeVO, ThemeVO>() {
                    @Override
                    public ThemeVO apply(ThemeVO theme) throws Exception {
                        // A theme whose moduleId matches no module keeps the moduleName it was
                        // sent with.
                        if (App.me().getAllModules() == null)
                            return theme;
                        for (Module module : App.me().getAllModules()) {
                            // Each module must have a non-null id, because equals is called on it.
                            if (module.getId().equals(theme.getModuleId())) {
                                theme.setModuleName(module.getName());
                                return theme;
                            }
                        }
                        return theme;
                    }
                }).toList().toObservable().compose(RxTransformers.<List<ThemeVO>>applySchedulers());
    }

    public Observable<Maybe<Quiz>> fetchQuiz(String url) {
        return fetchOssJson(ApiUrl.resolveUrl(url))
                .map(new Function<JSONObject, Maybe<Quiz>>() {
                    @Override
                    public Maybe<Quiz> apply(JSONObject jsonObject) throws Exception {
                        // The result stays wrapped in the Maybe that QuizHelper returns.
                        return QuizHelper.getInstance().parseQuiz("", jsonObject);
                    }
                });
    }

    public Observable<JSONObject> fetchOssJson(String url) {
        return rxService.getOssJson(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * Each field is sent only when present. type counts only above zero, so 0 or a negative value
     * sends no contentType. rUserId goes under reportUserId and reportId under contentId.
     */
    public Observable<BaseVO> report(String rUserId, int type, String url, String reportId, String reportReason) {
        Map<String, String> map = new NonNullHashMap<>();
        if (!TextUtils.isEmpty(rUserId))
            map.put("reportUserId", rUserId);
        if (type > 0)
            map.put("contentType", String.valueOf(type));
        if (!TextUtils.isEmpty(url))
            map.put("url", url);
        if (!TextUtils.isEmpty(reportId))
            map.put("contentId", reportId);
        if (!TextUtils.isEmpty(reportReason))
            map.put("reportReason", reportReason);
        return rxService.report(map).compose(RxTransformers.<BaseVO>responseTransformer());

    }

    public Observable<BaseVO> deleteTheme(String themeId) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("themeId", themeId);
        return rxService.deleteTheme(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    /**
     * 上传图片
     */
    public Observable<List<PicVoiceUrl>> uploadThemePics(final Context context, final List<String> paths,
                                                  final String type, final String moduleId) {
        // Null or empty paths give an empty list without a request. Each compressed file is
        // deleted only after its own upload succeeds.
        if (paths == null || paths.size() == 0)
            return Observable.just(Collections.<PicVoiceUrl>emptyList());
        return uploadPicsWithUploader(context, paths, new Function<File, Observable<BaseExUrl>>() {
            @Override
            public Observable<BaseExUrl> apply(final File file) throws Exception {
                return uploadThemePhoto(file, type, moduleId)
                        .map(new Function<BaseExUrl, BaseExUrl>() {
                            @Override
                            public BaseExUrl apply(BaseExUrl baseExUrl) throws Exception {
                                //上传成功才删除本地文件
                                file.delete();
                                return baseExUrl;
                            }
                        });
            }
        });
    }

    /**
     * 上传帖子音频
     */
    public Observable<PicVoiceUrl> uploadThemePicVoice(String path, final String type, final String moduleId) {
        // Same shape as uploadVoice, but it uses the theme parts and uploadThemeAudio. An empty
        // path yields a PicVoiceUrl with no URL.
        if (TextUtils.isEmpty(path))
            return Observable.just(new PicVoiceUrl());
        return Observable.just(path)
                .flatMap(new Function<String, ObservableSource<? extends BaseExUrl>>() {
                    @Override
                    public ObservableSource<? extends BaseExUrl> apply(String s) throws Exception {
                        File file = new File(s);
                        return uploadThemeAudio(file, type, moduleId);
                    }
                })
                .map(new Function<BaseExUrl, PicVoiceUrl>() {
                    @Override
                    public PicVoiceUrl apply(BaseExUrl baseExUrl) throws Exception {
                        return new PicVoiceUrl(baseExUrl.getUrl());
                    }
                });
    }

    public Observable<BaseExUrl> uploadThemePhoto(File file, String type, String moduleId) {
        return rxService.uploadThemePhoto(buildThemeParts(file, type, moduleId))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<BaseExUrl>checkStateMapper());
    }

    /**
     * Wraps the upload in create so each URL is forwarded to the emitter as it arrives, and toList
     * gathers them. flatMap does not guarantee order, so the URLs need not follow the order of
     * paths, unlike uploadPhotos. paths must not be null here; uploadThemePics checks that
     * before calling.
     */
    public Observable<List<PicVoiceUrl>> uploadPicsWithUploader(final Context context, final List<String> paths, final Function<File, Observable<BaseExUrl>> uploader) {
        // The outer create is subscribed on the main thread, so the inner chain is assembled and
        // subscribed there. toList emits once when the emitter completes, or it passes on the
        // first upload error.
        return Observable.create(new ObservableOnSubscribe<PicVoiceUrl>() {
            @Override
            public void subscribe(final ObservableEmitter<PicVoiceUrl> emitter) throws Exception {
                // The chain is turned into a Flowable with an unbounded buffer so the Subscriber
                // below can pull one result at a time while the rest wait in the buffer.
                Observable.fromIterable(paths)
                        .flatMap(new Function<String, ObservableSource<? extends File>>() {
                            @Override
                            public ObservableSource<? extends File> apply(String path) throws Exception {
                                // Each compression subscribes on io, so under flatMap several can
                                // run at the same time.
                                return BitmapEncoder.compressImageAsync(context, path).subscribeOn(Schedulers.io());
                            }
                        })
                        .flatMap(uploader)
                        .map(new Function<BaseExUrl, PicVoiceUrl>() {
                            @Override
                            public PicVoiceUrl apply(BaseExUrl baseExUrl) throws Exception {
                                return new PicVoiceUrl(baseExUrl.getUrl());
                            }
                        })
                        .toFlowable(BackpressureStrategy.BUFFER)
                        .as(RxTransformers.<PicVoiceUrl>bindToLifecycle(context))
                        .subscribe(new Subscriber<PicVoiceUrl>() {
                            Subscription subscription;

                            @Override
                            public void onNext(PicVoiceUrl picVoiceUrl) {
                                emitUrl(picVoiceUrl);
                            }

                            @Override
                            public void onComplete() {
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(Throwable t) {
                                emitter.onError(t);
                            }

                            @Override
                            public void onSubscribe(Subscription s) {
                                subscription = s;
                                // Requests only the first result. Every later request is made in
                                // emitUrl.
                                subscription.request(1L);
                            }

                            // 每收到一个结果再请求下一个
                            public void emitUrl(PicVoiceUrl picVoiceUrl) {
                                // Asks for the next result before forwarding this one.
                                subscription.request(1L);
                                emitter.onNext(picVoiceUrl);
                            }
                        });
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .<PicVoiceUrl>toList().toObservable();

    }

    public Observable<BaseExUrl> uploadThemeAudio(File file, String type, String moduleId) {
        return rxService.uploadThemeAudio(buildThemeParts(file, type, moduleId))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<BaseExUrl>checkStateMapper());
    }

    /**
     * Builds its own body instead of extending buildFileBody. After the shared fields it adds
     * type, a fixed role "t", a fixed x-header-lss form field and moduleId.
     */
    public List<MultipartBody.Part> buildThemeParts(File file, String type, String moduleId) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("userId", App.me().getUserId())
                .addFormDataPart("token", App.me().getToken())
                .addFormDataPart("type", type)
                .addFormDataPart("role", "t")
                .addFormDataPart("x-header-lss", "x-header-lss")
                .addFormDataPart("moduleId", moduleId)
                .build()
                .parts();
    }

    /**
     * photos, referInfo and audio are optional, and duration is sent only together with audio.
     * After the reply, ctime, the user fields and the server id are set on the passed theme, which
     * is then emitted.
     */
    public Observable<ThemeVO> addTheme(final ThemeVO theme) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("type", theme.getType());
        map.put("moduleId", theme.getModuleId());
        map.put("title", theme.getTitle());
        map.put("content", theme.getContent());
        if (!TextUtils.isEmpty(theme.getPhotos()))
            map.put("photos", theme.getPhotos());
        if (!TextUtils.isEmpty(theme.getAudio())) {
            map.put("audio", theme.getAudio());
            map.put("duration", "" + theme.getDuration());
        }
        if (!TextUtils.isEmpty(theme.getReferInfo()))
            map.put("referInfo", theme.getReferInfo());
        return rxService.addTheme(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(RxTransformers.<ThemeVO>checkStateMapper())
                .map(new Function<ThemeVO, ThemeVO>() {
                    @Override
                    public ThemeVO apply(ThemeVO themeVo) throws Exception {
                        theme.setCtime(TimeUtils.getServerTimeSeconds());
                        UserVO userVo = App.me().getUser();
                        theme.setUserName(userVo.getRealName());
                        theme.setUserId(userVo.getUserId());
                        theme.setUserIcon(userVo.getPhoto());
                        theme.setId(themeVo.getId());
                        return theme;
                    }
                });
    }

    /**
     * targetTypeId is sent under the key moduleId.
     */
    public Observable<BaseVO> moveThemeModule(String themeId, String targetTypeId) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("themeId", themeId);
        map.put("moduleId", targetTypeId);
        return rxService.moveThemeModule(map).compose(RxTransformers.<BaseVO>responseTransformer());
    }

    /**
     * ts is passed straight to the endpoint as its argument.
     */
    public Observable<OssVO> getPolicy(String ts) {
        return rxService.getPolicy(ts).compose(RxTransformers.<OssVO>responseTransformer());
    }

    /**
     * The map keys use snake_case, unlike the rest of this class. The result gets only
     * applySchedulers, with no state transformer.
     */
    public Observable<FaceVO> recognizeFaces(String accessToken, String image, String image_type, String group_id_list) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("image", image);
        map.put("image_type", image_type);
        map.put("group_id_list", group_id_list);
        map.put("access_token", accessToken);
        return rxService.recognizeFaces(map).compose(RxTransformers.<FaceVO>applySchedulers());
    }

    public Observable<ExamSite> getExamSites(String licenseCode) {
        return rxService.getExamSites(licenseCode).compose(RxTransformers.<ExamSite>responseTransformer());
    }

    /**
     * The caller's map is sent as it is, with only applySchedulers added.
     */
    public Observable<BaseVO> matchFace(Map<String, String> rr) {
        return rxService.matchFace(rr).compose(RxTransformers.<BaseVO>applySchedulers());
    }

    public Observable<ExamFaceData> getExamFaceInfo(String examId, String examsiteId) {
        Map<String, String> map = new NonNullHashMap<>();
        map.put("examId", examId);
        map.put("examsiteId", examsiteId);
        return rxService.getExamFaceInfo(map).compose(RxTransformers.<ExamFaceData>applySchedulers());
    }
}
