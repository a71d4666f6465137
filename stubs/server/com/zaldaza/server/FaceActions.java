// Replacement of the school's backend (for the start command and the tests): face check at exam
// sites (group K). On the exam host (api.html): the school's exam sites (getExamSites), a site's
// candidates with and without a face photo (getExamFaceInfo) and the record of a check
// (matchFace). On the site: the OSS upload credentials of a folder (getPolicy). On the AI host:
// the face search's access token and match threshold (aiApi.html?getFaceToken). The OSS bucket's
// PUT (path-style "kuaijisishu/<key>"), which stores the photo and serves it at "<key>". The face
// search (the rerouted "rest/2.0/face/v3/search"): the sent image against the stored photos of the
// group's candidates, answering the best match with a score computed from the pixels.
package com.zaldaza.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static com.zaldaza.server.TeacherServer.fail;
import static com.zaldaza.server.TeacherServer.ok;

/**
 * Serves face checks at exam sites from the shared Store. Seeded candidates and their generated
 * portrait photos feed the site listings and the face search. Uploads through the bucket path need
 * STS credentials that getPolicy records in ossTokens, and the search accepts only tokens that
 * getFaceToken recorded in faceTokens. matchFace accepts a photo only if the bucket stored it,
 * then marks the named candidate as checked and logs the check.
 */
class FaceActions {
    private static final String EXAM = "api.html";
    static final String BUCKET = "kuaijisishu";
    /** Side of the thumbnails the search compares. */
    private static final int THUMB = 16;

    private FaceActions() {
    }

    static void register(TeacherServer server) {
        final Store s = server.store();
        seed(s);

        // licenseCode: every site of the school's exams as ExamData, by exam start; stuNum is the
        // site's candidate count. Whether a site is open for checks is the app's call (its clock).
        server.on(EXAM, "getExamSites", req -> {
            String code = req.param("licenseCode", "");
            if (!s.schools.containsKey(code)) return fail("学校不存在");
            List<JSONObject> exams = new ArrayList<>();
            for (JSONObject e : s.exams) {
                if (code.equals(e.getString("licenseCode"))) exams.add(e);
            }
            exams.sort(Comparator.comparing(e -> e.getString("examStartDate")));
            List<JSONObject> sites = new ArrayList<>();
            for (JSONObject e : exams) {
                for (Object o : e.getJSONArray("sites")) {
                    JSONObject site = (JSONObject) o;
                    JSONObject d = new JSONObject(true);
                    for (String key : new String[]{"examId", "examName", "examStartDate", "examEndDate"}) {
                        d.put(key, e.getString(key));
                    }
                    for (String key : new String[]{"examSiteId", "examSiteName", "address", "groupId"}) {
                        d.put(key, site.getString(key));
                    }
                    d.put("stuNum", String.valueOf(candidates(s, site.getString("examSiteId")).size()));
                    d.put("isRecognition", false);
                    d.put("recognition", false);
                    sites.add(d);
                }
            }
            JSONObject o = ok();
            o.put("examSites", sites);
            return o;
        });

        // examId, examsiteId: the candidates checked (inFrs) and not yet (unFrs).
        server.on(EXAM, "getExamFaceInfo", req -> {
            if (site(s, req.param("examId", ""), req.param("examsiteId", "")) == null) return fail("考点不存在");
            List<JSONObject> in = new ArrayList<>();
            List<JSONObject> un = new ArrayList<>();
            for (JSONObject c : candidates(s, req.param("examsiteId"))) {
                ("unUpload".equals(c.getString("isUpload")) ? un : in).add(c);
            }
            JSONObject o = ok();
            o.put("inFrs", in);
            o.put("unFrs", un);
            return o;
        });

        // stuId?, examSiteId, examId, photoUrl, score?, matchType ("0" search, "1" by hand),
        // longitude, latitude, address. The photo must be one the bucket stored; a named candidate
        // is checked with it; a photo naming no candidate is kept for the site.
        server.on(EXAM, "matchFace", req -> {
            String siteId = req.param("examSiteId", "");
            if (site(s, req.param("examId", ""), siteId) == null) return fail("考点不存在");
            String photoUrl = req.param("photoUrl", "");
            String key = photoUrl.startsWith(s.baseUrl) ? photoUrl.substring(s.baseUrl.length()) : photoUrl;
            if (!s.files.containsKey(key)) return fail("照片不存在");
            String stuId = req.param("stuId");
            if (stuId != null) {
                JSONObject candidate = null;
                for (JSONObject c : candidates(s, siteId)) {
                    if (stuId.equals(c.getString("stuId"))) candidate = c;
                }
                if (candidate == null) return fail("考生不在本考点");
                candidate.put("isUpload", "isUpload");
                candidate.put("photoUrl", key);
            }
            JSONObject check = new JSONObject(true);
            check.putAll(req.params);
            check.put("userId", req.user.userId);
            check.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.faceChecks.add(check);
            return ok();
        });

        // url: the folder to write, which must be under the user's school's face folder. Answers
        // short-lived STS credentials that the bucket accepts for that folder only.
        server.on("teachingApi.html", "getPolicy", req -> {
            String folder = req.param("url", "");
            if (!folder.startsWith("data/img/face/" + req.user.licenseCode + "/") || folder.contains("..")) {
                return fail("无权上传到该目录");
            }
            JSONObject sts = new JSONObject(true);
            sts.put("accessKeyId", s.newId("STS."));
            sts.put("accessKeySecret", s.newId(""));
            sts.put("securityToken", s.newId("tk"));
            JSONObject grant = new JSONObject(true);
            grant.putAll(sts);
            grant.put("folder", folder);
            s.ossTokens.put(sts.getString("securityToken"), grant);
            JSONObject o = ok();
            o.put("sts", sts);
            return o;
        });

        server.on("aiApi.html", "getFaceToken", req -> {
            String token = s.newId("24.");
            s.faceTokens.add(token);
            JSONObject o = ok();
            o.put("token", token);
            o.put("score", s.faceScore);
            return o;
        });

        // OSS PutObject, path-style: the security token must be one getPolicy gave for the key's
        // folder and the request signed with its secret.
        server.onPath(BUCKET + "/", req -> {
            String key = req.page.substring(BUCKET.length() + 1);
            JSONObject grant = s.ossTokens.get(req.header("x-oss-security-token"));
            // Any method but PUT gets 405 here, while OSS also serves reads and other object calls
            // on the same path. The grant never expires, unlike real STS credentials, which lapse
            // after their set lifetime.
            if (!"PUT".equals(req.method)) return ossError(405, "MethodNotAllowed", "only PutObject");
            if (grant == null || !key.startsWith(grant.getString("folder") + "/")) {
                return ossError(403, "AccessDenied", "The security token does not allow " + key);
            }
            String contentType = req.header("Content-Type") == null ? "" : req.header("Content-Type");
            // The string to sign keeps an empty Content-MD5 line and only the x-oss-security-token
            // header. OSS instead signs the sent Content-MD5 and every x-oss- header, so a client
            // that sends those gets SignatureDoesNotMatch here.
            String toSign = "PUT\n\n" + contentType + "\n" + req.header("Date") + "\nx-oss-security-token:"
                    + req.header("x-oss-security-token") + "\n/" + BUCKET + "/" + key;
            String expected = "OSS " + grant.getString("accessKeyId") + ":" + hmacSha1(grant.getString("accessKeySecret"), toSign);
            if (!expected.equals(req.header("Authorization"))) {
                return ossError(403, "SignatureDoesNotMatch", "The request signature does not match");
            }
            s.putFile(key, Store.contentType(key), req.body);
            // Answers 200 with an empty body and no ETag header, which OSS returns on PutObject.
            return new TeacherServer.Raw(200, "application/xml", new byte[0]);
        });

        // image (BASE64), image_type, group_id_list, access_token: the candidate of the group whose
        // stored photo is nearest the image, with its score; error 222207 when the group has none.
        server.onPath("rest/2.0/face/v3/search", req -> {
            // The score below comes from the mean colours of 16 x 16 cells, not from a face model.
            // Any readable image, face or not, therefore matches the nearest candidate that has a
            // stored photo, and a copy of a stored portrait scores 100.
            if (!s.faceTokens.contains(req.param("access_token", ""))) {
                return searchError(110, "Access token invalid or no longer valid");
            }
            BufferedImage image = null;
            try {
                image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(req.param("image", ""))));
            } catch (IOException | IllegalArgumentException e) {
                // answered below as an image that cannot be read
            }
            if (image == null) return searchError(222203, "image check fail");
            double[] sent = thumbnail(image);
            JSONObject best = null;
            double bestScore = -1;
            String group = null;
            for (String groupId : req.param("group_id_list", "").split(",")) {
                for (JSONObject e : s.exams) {
                    for (Object o : e.getJSONArray("sites")) {
                        JSONObject site = (JSONObject) o;
                        if (!groupId.equals(site.getString("groupId"))) continue;
                        for (JSONObject c : candidates(s, site.getString("examSiteId"))) {
                            Store.StoredFile photo = s.files.get(c.getString("photoImageUrl"));
                            BufferedImage stored = photo == null ? null : ImageIO.read(new ByteArrayInputStream(photo.bytes));
                            if (stored == null) continue;
                            double score = similarity(sent, thumbnail(stored));
                            if (score > bestScore) {
                                best = c;
                                bestScore = score;
                                group = groupId;
                            }
                        }
                    }
                }
            }
            if (best == null) return searchError(222207, "match user is not found");
            JSONObject user = new JSONObject(true);
            user.put("group_id", group);
            user.put("user_id", best.getString("stuId"));
            user.put("user_info", best.getString("realName"));
            // The score is sent as a string with two decimals, while the face search service
            // answers it as a number.
            user.put("score", String.format(Locale.ROOT, "%.2f", bestScore));
            JSONObject result = new JSONObject(true);
            result.put("face_token", s.newId(""));
            result.put("user_list", Collections.singletonList(user));
            JSONObject o = searchError(0, "SUCCESS");
            o.put("result", result);
            return o;
        });
    }

    /** The exams belong to the seeded school; candidates with stored photos at each site. */
    static void seed(Store s) {
        for (JSONObject e : s.exams) {
            e.putIfAbsent("licenseCode", Seed.LICENSE_CODE);
        }
        candidate(s, "s01", "k0101", "周晓梅", 1, null);
        candidate(s, "s01", "k0102", "吴俊", 2, null);
        candidate(s, "s02", "k0201", "郑爽", 3, null);
        candidate(s, "s03", "k0301", "王芳", 4, null);
        candidate(s, "s03", "k0302", "刘洋", 5, null);
        candidate(s, "s03", "k0303", "陈静", 6, null);
        candidate(s, "s03", "k0304", "杨磊", 7, "data/img/face/" + Seed.LICENSE_CODE + "/ex02/k0304.png");
        candidate(s, "s04", "k0401", "黄丽", 8, "data/img/face/" + Seed.LICENSE_CODE + "/ex00/k0401.png");
    }

    /** checkPhoto non-null: already checked with that photo (a copy of the stored one). */
    private static void candidate(Store s, String siteId, String stuId, String realName, int look, String checkPhoto) {
        JSONObject c = new JSONObject(true);
        c.put("stuId", stuId);
        c.put("realName", realName);
        c.put("telphone", "1390000" + String.format(Locale.ROOT, "%04d", look));
        c.put("idCardCode", "31010119900101" + String.format(Locale.ROOT, "%04d", look));
        c.put("tickeNumber", "2024" + stuId.substring(1));
        c.put("photoImageUrl", "data/img/exam/" + stuId + ".png");
        c.put("isUpload", checkPhoto == null ? "unUpload" : "isUpload");
        c.put("photoUrl", checkPhoto);
        s.candidates.computeIfAbsent(siteId, k -> new ArrayList<>()).add(c);
        byte[] photo = portrait(look);
        s.putFile(c.getString("photoImageUrl"), "image/png", photo);
        if (checkPhoto != null) s.putFile(checkPhoto, "image/png", photo);
    }

    /** A 120 x 160 head-and-shoulders picture, different for each look: background, hair, skin, build. */
    static byte[] portrait(int look) {
        int[] backs = {0x90CAF9, 0xA5D6A7, 0xFFF59D, 0xCE93D8, 0xFFAB91, 0x80CBC4, 0xB0BEC5, 0xF48FB1, 0xE6EE9C};
        int[] hairs = {0x212121, 0x5D4037, 0x8D6E63, 0x3E2723, 0xFBC02D};
        int[] skins = {0xFFE0BD, 0xF1C27D, 0xE0AC69, 0xC68642, 0x8D5524};
        int[] clothes = {0x1565C0, 0xC62828, 0x2E7D32, 0x6A1B9A, 0xEF6C00, 0x37474F};
        int back = backs[look % backs.length];
        int hair = hairs[look * 3 % hairs.length];
        int skin = skins[look * 2 % skins.length];
        int cloth = clothes[look % clothes.length];
        double faceW = 28 + look % 4 * 4;
        double faceH = 38 + look % 3 * 4;
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 120; x++) {
                double fx = (x - 60) / faceW;
                double fy = (y - 70) / faceH;
                int c = back;
                if (y > 118 && Math.abs(x - 60) < 30 + (y - 118)) c = cloth;
                if (fx * fx + ((y - 62) / (faceH + 6)) * ((y - 62) / (faceH + 6)) < 1.15 && y < 70) c = hair;
                if (fx * fx + fy * fy < 1) {
                    c = skin;
                    boolean eye = Math.abs(y - 64) < 3 && Math.abs(Math.abs(x - 60) - faceW * 0.4) < 4;
                    boolean mouth = Math.abs(y - 70 - faceH * 0.5) < 2 && Math.abs(x - 60) < faceW * 0.35;
                    if (eye) c = 0x263238;
                    if (mouth) c = 0xB71C1C;
                }
                img.setRGB(x, y, c);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The image as THUMB x THUMB cells of mean red, green and blue (any size maps onto the grid). */
    static double[] thumbnail(BufferedImage img) {
        double[] sum = new double[THUMB * THUMB * 3];
        int[] count = new int[THUMB * THUMB];
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int cell = (y * THUMB / img.getHeight()) * THUMB + x * THUMB / img.getWidth();
                int rgb = img.getRGB(x, y);
                sum[cell * 3] += rgb >> 16 & 0xff;
                sum[cell * 3 + 1] += rgb >> 8 & 0xff;
                sum[cell * 3 + 2] += rgb & 0xff;
                count[cell]++;
            }
        }
        for (int i = 0; i < sum.length; i++) {
            sum[i] /= Math.max(1, count[i / 3]);
        }
        return sum;
    }

    /** 100 for equal thumbnails, falling with their root-mean-square difference (0 at half the range). */
    static double similarity(double[] a, double[] b) {
        double sq = 0;
        for (int i = 0; i < a.length; i++) {
            sq += (a[i] - b[i]) * (a[i] - b[i]);
        }
        return Math.max(0, 100 * (1 - Math.sqrt(sq / a.length) / 128));
    }

    private static List<JSONObject> candidates(Store s, String siteId) {
        return s.candidates.getOrDefault(siteId, Collections.emptyList());
    }

    private static JSONObject site(Store s, String examId, String siteId) {
        for (JSONObject e : s.exams) {
            if (!examId.equals(e.getString("examId"))) continue;
            for (Object o : e.getJSONArray("sites")) {
                if (siteId.equals(((JSONObject) o).getString("examSiteId"))) return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject searchError(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", code);
        o.put("error_msg", message);
        o.put("log_id", System.nanoTime());
        o.put("timestamp", System.currentTimeMillis() / 1000);
        o.put("cached", 0);
        return o;
    }

    private static TeacherServer.Raw ossError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + System.nanoTime() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        return new TeacherServer.Raw(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String hmacSha1(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
