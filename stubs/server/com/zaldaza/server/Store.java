// Replacement of the school's backend (for the start command and the tests): the in-memory state
// of the replacement server. Records are fastjson objects whose keys are the app's model fields;
// files (documents it hands out by URL, pages, images, uploads) are kept by their path.
package com.zaldaza.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    /** A file served on GET: its media type and bytes. */
    public static class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        public StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Schools by licence code: licenseCode, orgId, orgName, shortName, logo, domain, domainName. */
    public final Map<String, JSONObject> schools = new LinkedHashMap<>();
    public final List<User> users = new ArrayList<>();
    /** Logged-in sessions: token to userId. */
    public final Map<String, String> sessions = new HashMap<>();
    /** Served files by path without the leading "/", e.g. "data/org/LSS2024.json". */
    public final Map<String, StoredFile> files = new HashMap<>();

    public final List<JSONObject> banners = new ArrayList<>();
    /** Exams with their sites; the home events are the exams that have not ended. */
    public final List<JSONObject> exams = new ArrayList<>();
    public final List<JSONObject> classes = new ArrayList<>();
    /** Dictionary entries: groupCode, typeCode, typeName, parentCode (may be null). */
    public final List<JSONObject> dictionary = new ArrayList<>();
    /** Base-data files the app downloads: type, url, recVer. */
    public final List<JSONObject> baseInfos = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    /** Students and prospects: stuId, stuName, telphone, sex, stuType ("1" prospect, "2" enrolled),
     *  purposeType, infoResource (dictionary codes), ownerId (the recruiting teacher),
     *  nextReturnVisitTime ("yyyy-MM-dd HH:mm:ss"), hasVisited. */
    public final List<JSONObject> students = new ArrayList<>();
    /** Community modules: id, name, time. */
    public final List<JSONObject> modules = new ArrayList<>();
    /** Favourite modules by userId: id, name, time (when it was made a favourite). */
    public final Map<String, List<JSONObject>> favoriteModules = new HashMap<>();
    /** Community themes (ThemeVO fields) plus isTop ("Y" = pinned). */
    public final List<JSONObject> themes = new ArrayList<>();
    public final List<JSONObject> socialBanners = new ArrayList<>();
    public final List<JSONObject> crashLogs = new ArrayList<>();

    // Teaching: the chapter and knowledge tree of each class, its lessons, roster and sign-ins.
    /** Chapters: chapterId, chapterName, planclassesId, classesId. */
    public final List<JSONObject> chapters = new ArrayList<>();
    /** Knowledge points (KnowVO fields), one record per class: knowId, knowName, chapterId,
     *  planclassesId, classesId, status ("1" open to students, "0" closed), quesNum, isFree. */
    public final List<JSONObject> knows = new ArrayList<>();
    /** Lessons: scheduleId, classesId, planclassesId, lecturerId, status ("1" running, "2" ended),
     *  playDate ("yyyy-MM-dd HH:mm:ss"). */
    public final List<JSONObject> schedules = new ArrayList<>();
    /** Students signed up to classes: classesId, stuId, stuName, photo, sex. */
    public final List<JSONObject> members = new ArrayList<>();
    /** Lesson sign-ins: scheduleId, stuId. */
    public final List<JSONObject> signs = new ArrayList<>();
    /** Topics of knowledge points (TopicUrl fields): topicId, title, url (the topic document),
     *  backUpUrl, knowId, classesId, planclassesId, type, isCase, publishDate, zanNum, commentNum;
     *  scheduleId once published to a lesson. */
    public final List<JSONObject> topics = new ArrayList<>();

    // Live lessons (group J, LiveActions).
    /** Lives (LiveInfoVO fields): id (= activityId), activityName, activityStatus (0 not started,
     *  1 live, 3 ended), classesId, classesName, planclassesId, cover, startTime, endTime
     *  ("yyyy-MM-dd HH:mm:ss"), lecturerId, lecturerName, createrId. */
    public final List<JSONObject> lives = new ArrayList<>();
    /** Series (live) classes: classesId, className, cover, lecturerId, lecturerName, createrId. */
    public final List<JSONObject> liveClasses = new ArrayList<>();
    /** The lecturers a live may get: lecturerId, lecturerName. */
    public final List<JSONObject> lecturers = new ArrayList<>();

    // Community (答疑, group H): the comments of the themes (ThemeCommentVO fields, photos as JSON
    // text), who liked which theme (themeId to userIds), the boards' remarks (moduleId to text) and
    // the reports of studentApi.html?report (userId, reportUserId, contentType, url, contentId,
    // reportReason, time).
    public final List<JSONObject> themeComments = new ArrayList<>();
    public final Map<String, Set<String>> themeZans = new HashMap<>();
    public final Map<String, String> moduleRemarks = new HashMap<>();
    public final List<JSONObject> reports = new ArrayList<>();

    // Group K, face check at exam sites (FaceActions).
    /** Candidates by examSiteId: stuId, realName, telphone, idCardCode, tickeNumber, photoImageUrl
     *  (the stored photo the face search compares with), isUpload ("unUpload" until checked, then
     *  "isUpload") and photoUrl (the photo of the check). */
    public final Map<String, List<JSONObject>> candidates = new LinkedHashMap<>();
    /** What matchFace recorded: the posted fields plus userId and time. */
    public final List<JSONObject> faceChecks = new ArrayList<>();
    /** OSS credentials from getPolicy by security token: accessKeyId, accessKeySecret, and the
     *  folder they may write to. */
    public final Map<String, JSONObject> ossTokens = new HashMap<>();
    /** Access tokens of the face search from getFaceToken. */
    public final List<String> faceTokens = new ArrayList<>();
    /** The match threshold getFaceToken hands out (score 0..100). */
    public double faceScore = 80;

    // Recruit (group I). A student also keeps stuNo, idCard, visitDate, signUpDate, domain, orgId
    // and planclasses: its classes (enrolled, or intended for a prospect) as {id, paid}.
    /** Plan classes to enrol in: id, classesName, classesType (the term), year, trainingFee, domain, orgId. */
    public final List<JSONObject> planClasses = new ArrayList<>();
    /** Return visits: id, stuId, stuType, createrId, returnVisitTime, nextReturnVisitTime, purposeType,
     *  remark, audioUrl, audioLength, purposeCourses (plan class ids). */
    public final List<JSONObject> returnVisits = new ArrayList<>();
    /** The ID cards the OCR gateway reads (name, sex, num), by the Base64 of the picture they are on. */
    public final Map<String, JSONObject> idCards = new LinkedHashMap<>();
    /** The API gateway's apps: X-Ca-Key to the secret that signs its requests. */
    public final Map<String, String> gatewayApps = new HashMap<>();

    // Past lessons (teaching): the students' answers to the lesson's exam papers and their ratings.
    /** Answers: scheduleId, url and backUpUrl (the exam paper document), queId, stuId, stuName,
     *  userAnswer (letters, e.g. "A" or "A,C"). */
    public final List<JSONObject> answers = new ArrayList<>();
    /** Ratings of a lesson by its students: scheduleId, stuId, rank (1 to 5). */
    public final List<JSONObject> ratings = new ArrayList<>();

    // Topics (group G): the comments on topics and the likes of topics.
    /** Topic comments (TopicCommentVO fields): id, seq (floor), topicId, content, type ("student"/
     *  "teacher"), userId, userName, userIcon, ctime (s), audio, duration, photos (JSON text),
     *  photoList, replyCommentId, replyContent, replyUserId, replyUserName, replyDr ("Y" when the
     *  replied-to comment is deleted), planclassesId, classesId. */
    public final List<JSONObject> topicComments = new ArrayList<>();
    /** Likes of topics: topicId, userId. */
    public final List<JSONObject> topicZans = new ArrayList<>();

    // Resources and exams: the resources of the knowledge points, their exam papers, the videos
    // and the lessons' after-class resources.
    /** Documents and videos of knowledge points: resId, type ("1" document, "2" video), title, url
     *  (the resource JSON), knowId, classesId, planclassesId, seq, isPreview ("Y" published),
     *  scheduleId and publishTime once published. */
    public final List<JSONObject> resources = new ArrayList<>();
    /** Exam papers (ExamInfo fields): id, title, type ("1" in class, "2" after class), url,
     *  backUpUrl, tag, knowId, knowName, chapterId, chapterName, classesId, planclassesId,
     *  isPreview, scheduleId (the lesson it was published to). */
    public final List<JSONObject> examPapers = new ArrayList<>();
    /** Videos by resId (Video fields): id, title, type, mediaId, plVid, list [{type, url}]. */
    public final Map<String, JSONObject> videos = new HashMap<>();
    /** After-class resources that endLesson attached: scheduleId, classesId, type, knowId, id. */
    public final List<JSONObject> afterClass = new ArrayList<>();

    // University (UnivActions): how often the signed students of a lesson were asked for.
    public int signListPolls;

    /** Version offered by getAppInfo; null = the version the request says it runs. */
    public String offeredVersion;
    public String forceUpdate = "N";
    /** How far the server's clock (getAppInfo's ts) is ahead of this machine's, in ms. */
    public long clockOffset;

    /** "http://127.0.0.1:PORT/" once started. */
    public String baseUrl = "";

    public User userById(String userId) {
        for (User u : users) {
            if (u.userId.equals(userId)) return u;
        }
        return null;
    }

    public User userByAccount(String account, String licenseCode) {
        for (User u : users) {
            if (u.account.equals(account) && u.licenseCode.equals(licenseCode)) return u;
        }
        return null;
    }

    /** The user of a session, or null when the token is unknown or belongs to another user. */
    public User userBySession(String userId, String token) {
        if (userId == null || token == null) return null;
        String owner = sessions.get(token);
        return userId.equals(owner) ? userById(userId) : null;
    }

    public String newSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.userId);
        return token;
    }

    public String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    public void putFile(String path, String contentType, byte[] bytes) {
        files.put(path, new StoredFile(contentType, bytes));
    }

    public void putJson(String path, Object doc) {
        putFile(path, "application/json; charset=utf-8", JSON.toJSONString(doc).getBytes(StandardCharsets.UTF_8));
    }

    public void putHtml(String path, String html) {
        putFile(path, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Stores an uploaded file under data/upload/<uuid>.<ext> and returns that path. */
    public String saveUpload(Req.Part part) {
        String ext = extension(part.filename);
        String path = "data/upload/" + UUID.randomUUID() + (ext.isEmpty() ? "" : "." + ext);
        putFile(path, contentType(path), part.bytes);
        return path;
    }

    static String extension(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return dot > slash && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    /** Media type from the file name's extension (the app labels every part multipart/form-data). */
    static String contentType(String name) {
        switch (extension(name)) {
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp3": return "audio/mpeg";
            case "amr": return "audio/amr";
            case "m4a":
            case "aac": return "audio/mp4";
            case "wav": return "audio/wav";
            case "mp4": return "video/mp4";
            case "json": return "application/json; charset=utf-8";
            case "html":
            case "htm": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "pdf": return "application/pdf";
            default: return "application/octet-stream";
        }
    }
}
