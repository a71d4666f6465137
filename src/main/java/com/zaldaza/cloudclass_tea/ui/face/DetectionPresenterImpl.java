/*
 * Runs face check-in for one exam, from a camera photo to a stored, reported match. doBusiness
 * builds the storage folder from the user's license code and the exam id, then asks for upload
 * credentials and a recognition token in parallel. recognizeFaces sends the photo as Base64 JPEG
 * and compares the best score with the token's threshold. A match, or a manual call to
 * uploadPictures, stores the photo as an object, and only after that succeeds does matchFace
 * report the check-in with location. Calls must come in this order: processExtraData, doBusiness,
 * then setAddress before any upload can finish.
 */
package com.zaldaza.cloudclass_tea.ui.face;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zaldaza.android.model.BaseVO;
import com.zaldaza.android.mvp.AbsBasePresenter;
import com.zaldaza.cloudclass.AgreementUrlKeys;
import com.zaldaza.cloudclass.NonNullHashMap;
import com.zaldaza.cloudclass_tea.api.AiHttp;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.ExamData;
import com.zaldaza.cloudclass_tea.model.FaceData;
import com.zaldaza.cloudclass_tea.model.FaceToken;
import com.zaldaza.cloudclass_tea.model.FaceVO;
import com.zaldaza.cloudclass_tea.model.OssData;
import com.zaldaza.cloudclass_tea.model.OssVO;
import com.zaldaza.cloudclass_tea.model.UserVO;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DetectionPresenterImpl extends AbsBasePresenter<DetectionContract.RecognizeResultView> implements DetectionContract.Presenter {
    /**
     * Starts as an empty object and is replaced when the token request returns; recognizeFaces
     * reads both the token and the threshold score from it.
     */
    private FaceToken faceToken = new FaceToken();
    private UserVO userVO;
    private ExamData examData = new ExamData();
    private FaceData faceData = new FaceData();
    /**
     * Score of the last recognized face, kept so matchFace can send it after the upload completes.
     */
    private String score;
    private AMapLocation location;
    /**
     * Stays null until the credential reply reaches startOss; uploadPictures reports failure while
     * it is null.
     */
    private OSS oss;
    /**
     * Object key of the latest upload, set in uploadPictures and read by matchFace, so it always
     * names the photo just stored.
     */
    private String ossPath;
    private String path;
    private String ossFullPath;

    public DetectionPresenterImpl() {
        userVO = App.me().getUser();
    }

    @Override
    public void processExtraData(Bundle extraData) {
        // Must run before doBusiness, which reads the exam id from this object to build path.
        examData = extraData.getParcelable("examData");
    }

    @Override
    public void doBusiness() {
        // For license code L1 and exam E9 this gives "data/img/face/L1/E9", the prefix for every
        // photo key and the scope of the credentials request.
        path = "data/img/face/" + userVO.getLicenseCode() + "/" + examData.getExamId();
        getPolicy();
        AiHttp.getInstance().fetchFaceToken().as(bindLifecycle()).subscribe(new LoadingObserver<FaceToken>(view.getContext()) {
            @Override
            public void onNext(FaceToken faceToken) {
                saveFaceToken(faceToken);
            }

            public void saveFaceToken(FaceToken faceToken) {
                DetectionPresenterImpl.this.faceToken = faceToken;
            }
        });

    }

    @Override
    public void recognizeFaces(Bitmap bitmap, String imgType, boolean isManual) {
        String img = DetectionPresenterImpl.bitmapToBase64(bitmap);
        TeacherApi.getInstance().recognizeFaces(faceToken.getToken(), img, imgType,examData.getGroupId()).subscribe(new LoadingObserver<FaceVO>(view) {
            @Override
            public void onNext(FaceVO faceVO) {
                handleRecognizeResult(faceVO);
            }

            public void handleRecognizeResult(FaceVO faceVO) {
                if (faceVO != null) {
                    if (faceVO.getResult() != null) {
                        // Only the first matched user is used. With a null result, faceData is
                        // reset to an empty default.
                        faceData = faceVO.getResult().getUser_list().get(0);
                    } else {
                        faceData = new FaceData();
                    }

                    score = faceData.getScore();

                    // Both checks must pass: for a threshold of 80, a score of "85.3" counts as a
                    // match, while "80" or an empty score does not. The empty check keeps
                    // parseDouble from seeing an empty string.
                    if (!TextUtils.isEmpty(score) && Double.parseDouble(score) > faceToken.getScore()) {
                        // The threshold is copied into the result so the screen can show it next
                        // to the score.
                        faceVO.setScheduleScore(faceToken.getScore());
                        view.setRecognizeResult(faceVO, true);
                        // uploadPictures reports the match itself once the photo is stored.
                        uploadPictures(bitmap,false);
                    }else {
                        view.setRecognizeResult(new FaceVO(), false);
                    }
                }
            }
        });
    }

    @Override
    public void setAddress(AMapLocation location){
        this.location = location;
    }

    private void matchFace(boolean isManual) {
        // The reported URL is the default API base joined to the key just uploaded.
        ossFullPath = ApiUrl.getDefaultBaseUrl() + "/" + ossPath;
        Map<String, String> map = new NonNullHashMap<>();
        // A manual check-in sends no student id or score and matchType "1". An automatic one sends
        // the recognized user id, its score and "0".
        map.put("stuId", isManual ? null : faceData.getUser_id());
        map.put("examSiteId", examData.getExamSiteId());
        map.put("examId", examData.getExamId());
        map.put("photoUrl", ossFullPath);
        map.put("score", isManual ? null : score);
        map.put("matchType", isManual ? "1" : "0");
        // Reads location, so setAddress must have been called before any upload succeeds.
        map.put("longitude",String.valueOf(location.getLongitude()));
        map.put("latitude",String.valueOf(location.getLatitude()));
        map.put("address",location.getAddress());

        TeacherApi.getInstance().matchFace(map).as(bindLifecycle()).subscribe(new LoadingObserver<BaseVO>(view) {
            @Override
            public void onNext(BaseVO baseVO) {
                handleMatchResult(baseVO);
            }

            public void handleMatchResult(BaseVO baseVO) {
            }
        });
    }

    private void getPolicy() {
        TeacherApi.getInstance().getPolicy(path).as(bindLifecycle()).subscribe(new LoadingObserver<OssVO>(view) {
            @Override
            public void onNext(OssVO ossVO) {
                handlePolicy(ossVO);
            }

            public void handlePolicy(OssVO ossVO) {
                // Only the STS part of the reply is used, to build the storage client.
                startOss(ossVO.getSts());
            }
        });
    }

    private void startOss(OssData sts){
        String endpoint = AgreementUrlKeys.ossEndpoint;
        // Signs uploads with the temporary key id, secret and security token from the policy
        // reply.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000);     // socket超时15秒
        conf.setMaxConcurrentRequest(5);      // 最大并发请求数5个
        conf.setMaxErrorRetry(2);             // 失败后最大重试次数2次
        // Replaces any earlier client, so a later policy reply takes effect for the next upload.
        oss = new OSSClient(view.getContext(), endpoint, credentialProvider, conf);
    }

    @Override
    public void uploadPictures(Bitmap bitmap,boolean isManual) {
        // The credentials reply has not arrived or failed, so there is no client to upload with.
        if (oss == null) {
            view.setUploadResult(false);
            return;
        }
        ossPath = path + "/" + getCharacterAndNumber() + ".jpeg";

        // The bucket comes from ApiUrl.getPathPrefix and the key is ossPath.
        PutObjectRequest put = new PutObjectRequest(ApiUrl.getPathPrefix(), ossPath, DetectionPresenterImpl.Bitmap2Bytes(bitmap));

        // The upload runs off the main thread. matchFace runs only once the photo is stored, so a
        // failed upload sends no match report; the screen is told of it instead.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult putRequest) {
                // The screen may have closed during the upload; the report needs it.
                if (!isViewAttached()) {
                    return;
                }
                matchFace(isManual);
                // Only manual uploads are told of success here; automatic ones already reported
                // through setRecognizeResult.
                if (isManual) {
                    view.setUploadResult(true);
                }
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", putRequest.getETag());
                Log.d("RequestId", putRequest.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null: a client exception covers local or network errors,
                // a service exception a reply from the server.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                if (isViewAttached()) {
                    view.setUploadResult(false);
                }
            }
        });
    }

    @Override
    public ExamData getExamData() {
        return examData;
    }

    @Override
    public void notification(String event, Object obj) {

    }

    /**
     * Returns null for a null bitmap or when writing fails. Quality 100 gives the largest JPEG,
     * and Base64.DEFAULT wraps the text into lines.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The second flush and close are harmless, since closing a ByteArrayOutputStream has
            // no effect.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private String uploadFilePath(Bitmap bitmap) {
        // Writes the bitmap as a JPEG to a fixed file and returns that same path.
        File file = new File("/storage/emulated/0/1234.jpg");// 将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "/storage/emulated/0/1234.jpg";
    }

    /**
     * Gives the current local time to the second as 14 digits (yyyyMMddHHmmss), used as the
     * photo's file name.
     */
    public static String getCharacterAndNumber() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(System.currentTimeMillis()));  // 当前时间
    }

    /**
     * Bitmap 转换成  byte[]
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        // PNG is lossless, so the quality value has no effect. The bitmap must not be null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
