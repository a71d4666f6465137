/*
 * Shows an exam's candidates in a grid and, when isCanAut is set, lets the teacher photograph an
 * unverified candidate and register that photo. doBusiness loads the candidate lists and requests
 * an upload policy, whose STS credentials build the OSS client. Tapping an "unUpload" card asks
 * for storage and camera permission and then opens the camera. The camera result uploads the file
 * under a new key below path, and a successful upload calls matchFace, which posts the photo URL
 * with the stored location and moves the candidate into the verified group. examFaceInfo, path,
 * ossPath and the two list sizes are the state shared along this chain.
 */
package com.zaldaza.cloudclass_tea.ui.face;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.model.BaseVO;
import com.zaldaza.cloudclass.AgreementUrlKeys;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import com.zaldaza.cloudclass.NonNullHashMap;
import com.zaldaza.cloudclass.ThemeColors;
import com.zaldaza.cloudclass.TitleAdapter;
import com.zaldaza.cloudclass.ExamFaceAdapter;
import com.zaldaza.cloudclass.Toaster;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.app.App;
import com.zaldaza.cloudclass_tea.model.ExamData;
import com.zaldaza.cloudclass_tea.model.ExamFaceData;
import com.zaldaza.cloudclass_tea.model.ExamFaceInfo;
import com.zaldaza.cloudclass_tea.model.OssData;
import com.zaldaza.cloudclass_tea.model.OssVO;
import com.zaldaza.cloudclass_tea.util.CommonUtils;
import com.zaldaza.cloudclass_tea.util.SpeechHelper;
import com.zaldaza.lss.teacher.R;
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
import com.easefun.polyv.foundationsdk.permission.PolyvOnGrantedListener;
import com.easefun.polyv.foundationsdk.permission.PolyvPermissionListener;
import com.easefun.polyv.foundationsdk.permission.PolyvPermissionManager;
import com.easefun.polyv.foundationsdk.utils.PolyvSDCardUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Implements PolyvPermissionListener so the permission manager built in initView can report
 * denials and rationale requests back to this screen.
 */
public class AuthenticateActivity extends BaseActivity implements PolyvPermissionListener{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MultiTypeAdapter adapter;
    private Items items;

    /**
     * examData must be non-null, because doBusiness and loadData read its exam and site ids.
     * location may be null, and isCanAut decides whether cards can be tapped for authentication
     * and whether group headers appear.
     */
    public static void start(Context context,ExamData examData,AMapLocation location,boolean isCanAut){
        Intent intent = new Intent(context,AuthenticateActivity.class);
        intent.putExtra("examData",examData);
        intent.putExtra("location",location);
        intent.putExtra("isCanAut",isCanAut);
        context.startActivity(intent);
    }

    private ExamData examData;
    private AMapLocation location;
    /**
     * Stays false unless the launching intent sets it; it gates the headers, card taps, the title
     * and the use of location.
     */
    private boolean isCanAut = false;
    /**
     * Holds the candidate whose card was tapped last. The later upload and matchFace act on it, so
     * it is saved together with the photo path when the activity is recreated.
     */
    private ExamFaceInfo examFaceInfo;
    private File takePhotosFilePath;
    protected PolyvPermissionManager permissionManager;
    protected Toaster toast;
    /**
     * Hold the sizes of the unverified and verified lists from the last load. matchFace uses
     * unFrsSize to find the second header, and inFrsSize to know whether a verified header already
     * exists.
     */
    private int unFrsSize,inFrsSize;

    /**
     * Stay 0.0, 0.0 and null when no location was passed or isCanAut is false, and matchFace then
     * sends them as they are.
     */
    private double longitude,latitude;
    private String address;
    @Override
    protected void processExtraData(Bundle extraData) {
        examData = extraData.getParcelable("examData");
        location = extraData.getParcelable("location");
        isCanAut = extraData.getBoolean("isCanAut");
    }

    @Override
    protected String getViewTitle() {
        return isCanAut ? "认证情况" : "考生列表";
    }

    @Override
    protected void initView() {
        AuthenticateActivity activity = this;
        // The same manager serves each card tap and the onDenied and onShowRationale callbacks.
        permissionManager = PolyvPermissionManager.with(this)
                .addRequestCode(myRequestCode)
                .setPermissionsListener(this);
        swipeRefreshLayout.setColorSchemeResources(ThemeColors.getColorPalette());
        swipeRefreshLayout.setOnRefreshListener(()->{
            activity.loadData();
        });
        adapter = new MultiTypeAdapter();
        items = new Items();
        adapter.register(String.class, new TitleAdapter());
        // Taps do nothing unless isCanAut is set. The tapped candidate is stored before permission
        // is requested, so the camera result can be tied to it. Only cards whose isUpload is
        // "unUpload" lead on to the camera.
        adapter.register(ExamFaceInfo.class, new ExamFaceAdapter(examFaceInfo -> {
            if(activity.isCanAut){
                activity.examFaceInfo = examFaceInfo;
                if ("unUpload".equals(examFaceInfo.getIsUpload())) {
                    // Granted permissions reach openCamera through the listener; a false return
                    // from request() produces the prompt below instead.
                    if(!permissionManager.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                            .opstrs(-1, 26)
                            .meanings("存储权限","相机权限")
                            .setOnGrantedListener(new PolyvOnGrantedListener() {
                                @Override
                                public void afterPermissionsOnGranted() {//授权成功
                                    activity.openCamera();
                                }
                            })
                            .request()){//请求权限
                        toast.makeText(activity.mContext, "请允许存储和相机权限后再拍摄",Toast.LENGTH_SHORT).setCancelable(true);
                    }
                }
            }

        }));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        // A face card takes one of the three columns, while any other item (the String headers)
        // spans the whole row, so each header starts a new row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (adapter.getItems().get(i) instanceof ExamFaceInfo) {
                    return 1;
                }
                return 3;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void doBusiness() {
        // path has to be built before getPolicy, because the policy is requested for that folder,
        // and before any upload, since ossPath is built from it. For example, license code L1 and
        // exam E9 give "data/img/face/L1/E9".
        loadData();
        path = "data/img/face/"+App.me().getUser().getLicenseCode()+"/"+examData.getExamId();
        getPolicy();

        if(isCanAut){
            if(location!=null){
                address = location.getAddress();
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            }
        }

    }

    /**
     * Clears the rows and redraws before the request, so a pull-to-refresh never leaves stale rows
     * on screen.
     */
    private void loadData(){
        items.clear();
        adapter.notifyDataSetChanged();
        TeacherApi.getInstance()
                .getExamFaceInfo(examData.getExamId(),examData.getExamSiteId())
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext){
                    @Override
                    public void onNext(Object value) {
                        handleExamFaces((ExamFaceData) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only the error path stops the spinner here; on success handleExamFaces
                        // stops it.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // Unverified candidates come first, then verified ones, each group headed by a
                    // label only when isCanAut is set. For example, 2 unverified and 1 verified
                    // with isCanAut give: header, 2 cards, header, 1 card, which is five rows.
                    public void handleExamFaces(ExamFaceData examFaces){
                        List<ExamFaceInfo> inFrs = examFaces.getInFrs();
                        List<ExamFaceInfo> uninFrs = examFaces.getUnFrs();
                        unFrsSize = uninFrs.size();
                        if (uninFrs.size() > 0) {
                            if(isCanAut)
                                items.add("未认证：");
                            items.addAll(uninFrs);
                        }
                        inFrsSize = inFrs.size();
                        if (inFrs.size() > 0) {
                            if(isCanAut)
                                items.add("已认证：");
                            items.addAll(inFrs);
                        }

                        setItems(items);

                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * The adapter holds the same Items instance. Later edits to items show up after
     * adapter.notifyDataSetChanged().
     */
    private void setItems(Items items){
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private String path;
    /**
     * Fetches a policy for path and hands its STS data to startOss. Until that succeeds, oss is
     * null and uploadPictures does not upload.
     */
    private void getPolicy(){
        AuthenticateActivity activity = this;
        TeacherApi.getInstance()
                .getPolicy(path)
                .as(bindLifecycle())
                .subscribe(new LoadingObserver(mContext){
                    @Override
                    public void onNext(Object value) {
                        onPolicyLoaded((OssVO)value);
                    }

                    public void onPolicyLoaded(OssVO value){
                        activity.startOss(value.getSts());
                    }
                });
    }


    /**
     * Reads the whole file into memory in 1024-byte chunks. If reading fails, it prints the stack
     * trace and returns null.
     */
    private static byte[] File2Bytes(String fileName) {
        byte[] buffer = new byte[1024];
        byte[] data = null;
        File file = new File(fileName);
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            int rc = 0;
            while ((rc = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, rc);
            }
            fis.close();
            bos.close();
            data = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    private OSS oss;
    /**
     * Builds the client for the fixed endpoint from the STS key id, key and token. Each successful
     * getPolicy replaces the previous client.
     */
    private void startOss(OssData ossStsInfo){
        String endpoint = AgreementUrlKeys.ENDPOINT;

        //鉴权

        OSSStsTokenCredentialProvider credentialProvider =  new OSSStsTokenCredentialProvider(ossStsInfo.getAccessKeyId(),
                ossStsInfo.getAccessKeySecret(),
                ossStsInfo.getSecurityToken());

        //OSS初始化
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次

        //初始化
        oss = new OSSClient(mContext, endpoint, credentialProvider, conf);
    }

    /**
     * Encodes the bitmap as PNG, a lossless format for which the quality value of 100 has no
     * effect.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private String ossPath;
    /**
     * Uploads the file to ossPath in the bucket given by ApiUrl.getPathPrefix(), so ossPath must
     * already be set by onActivityResult. The loading dialog that onActivityResult opened is
     * closed here on every failure path.
     */
    private void uploadPictures(String mPicture) {
        AuthenticateActivity activity = this;

        //把图片转化为bytes数据流 以便传到服务器
        //这里就是原始的上传
        PutObjectRequest put = new PutObjectRequest(ApiUrl.getPathPrefix(), ossPath, File2Bytes(mPicture));

        //异步上传时可以设置进度回调
        // 上传进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
        });

        // Without a client, the user is asked to retry and the policy is requested again, so a
        // later attempt can succeed once startOss has run.
        if (oss == null) {
            activity.dismissLoadingDialog();
            Toast.makeText(mContext, "上传服务未就绪，请稍后重试", Toast.LENGTH_SHORT).show();
            getPolicy();
            return;
        }

        // The client calls back asynchronously. Success passes control to matchFace, and failure
        // only closes the dialog.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handleUploadSuccess(request,result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handleUploadError(request,clientException,serviceException);
            }

            public void handleUploadSuccess(PutObjectRequest request, PutObjectResult result){
                //上传成功的操作
                activity.matchFace();
            }

            public void handleUploadError(PutObjectRequest request, ClientException clientException, ServiceException serviceException){
                if (clientException != null) {
                    // 本地异常，网络异常等
                    activity.dismissLoadingDialog();
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    activity.dismissLoadingDialog();
                }
            }
        });
    }

    private String ossFullPath;
    /**
     * Reports the uploaded photo for the tapped candidate. photoUrl joins the default base URL, a
     * slash and ossPath, matchType is "1", score is null, and the coordinates are sent as strings.
     */
    private void matchFace(){
        AuthenticateActivity activity = this;
        ossFullPath = ApiUrl.getDefaultBaseUrl() + "/" + ossPath;
        Map<String,String> params = new NonNullHashMap<>();
        params.put("stuId",examFaceInfo.getStuId());
        params.put("examSiteId",examData.getExamSiteId());
        params.put("examId",examData.getExamId());
        params.put("photoUrl",ossFullPath);
        params.put("score",null);
        params.put("matchType","1");
        params.put("longitude",String.valueOf(longitude));
        params.put("latitude",String.valueOf(latitude));
        params.put("address",address);

        // The upload's loading dialog is closed as soon as this request is subscribed.
        TeacherApi.getInstance().matchFace(params)
                .doOnSubscribe(disposable -> activity.dismissLoadingDialog())
                .subscribe(new LoadingObserver(mContext){
                    @Override
                    public void onNext(Object value) {
                        handleMatchResult((BaseVO) value);
                    }

                    public void handleMatchResult(BaseVO value){
                        // The search expects the layout built by handleExamFaces with headers, and
                        // casts only the slots between them. With unFrsSize 3, cards sit at 1 to
                        // 3, the verified header at 4, and verified cards from 5.
                        int position = -1;
                        // skip index 0 and the header that follows the unauthenticated entries
                        for (int i = 1; i < items.size(); i++) {
                            if (i == unFrsSize+1) {
                                continue;
                            }
                            ExamFaceInfo faceInfo = (ExamFaceInfo) items.get(i);
                            if (examFaceInfo.getStuId().equals(faceInfo.getStuId())) {
                                position = i;
                                break;
                            }
                        }
                        // A found card is removed and the stored candidate, marked "isUpload" and
                        // given the new URL, is appended at the end, inside the verified group. If
                        // that group was empty, its header is added first and inFrsSize becomes 1,
                        // so a later match adds no second header.
                        if (position != -1) {
                            items.remove(position);
                            examFaceInfo.setIsUpload("isUpload");
                            examFaceInfo.setPhotoUrl(ossFullPath);
                            if (inFrsSize == 0) {
                                items.add("已认证：");
                                inFrsSize =1;
                            }
                            items.add(examFaceInfo);
                            adapter.notifyDataSetChanged();

                        }

                        // The spoken confirmation plays on every successful response, whether or
                        // not the card was found.
                        SpeechHelper.getInstance().speak("照片上传成功，请进入考场");

                    }
                });

    }

    private final int myRequestCode = 16666;
    /**
     * REQUEST_OPEN_CAMERA takes this value so onActivityResult can recognise the camera's result.
     */
    public static final int TAKE_PHOTO = 1;
    private static final int REQUEST_OPEN_CAMERA = TAKE_PHOTO;
    /**
     * Creates a timestamp-named .jpg in a folder made by PolyvSDCardUtils. The camera app receives
     * a FileProvider URI for it, with authority package name + ".file.provider", and writes the
     * photo there. takePhotosFilePath keeps the file for the upload.
     */
    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String makeFileName = System.currentTimeMillis()+".jpg";
        String createPath = PolyvSDCardUtils.createPath(mContext, "DCIM/bili/boxing/FaceImg");
        takePhotosFilePath = new File(createPath, makeFileName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".file.provider",
                        takePhotosFilePath));
        startActivityForResult(intent, REQUEST_OPEN_CAMERA);
    }

    /**
     * The activity may be destroyed while the camera app is open. The photo path and the tapped
     * candidate are saved only once a photo has been requested, so onActivityResult can still
     * reach them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (takePhotosFilePath != null) {
            outState.putString("takePhotosFilePath", takePhotosFilePath.getAbsolutePath());
            outState.putParcelable("examFaceInfo", examFaceInfo);
        }
    }

    /**
     * Restores both values only when a path was saved; otherwise the fields stay as they are.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String saved = savedInstanceState.getString("takePhotosFilePath");
        if (saved != null) {
            takePhotosFilePath = new File(saved);
            examFaceInfo = savedInstanceState.getParcelable("examFaceInfo");
        }
    }

    /**
     * Cancelled captures are ignored. Each photo gets its own random-UUID ".jpeg" key under path,
     * for example path + "/" + uuid + ".jpeg", before the dialog opens and the upload starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_OPEN_CAMERA && resultCode == RESULT_OK) {
            ossPath = path +"/"+CommonUtils.randomUuid()+".jpeg";

            showLoadingDialog("照片上传中...",false);
            uploadPictures(takePhotosFilePath.getAbsolutePath());
        }
    }

    /**
     * Left empty because granted permissions are handled by the PolyvOnGrantedListener attached to
     * each request in initView.
     */
    @Override
    public void onGranted() {

    }

    /**
     * Denials and rationale requests go back to the permission manager, which shows its own
     * dialogs.
     */
    @Override
    public void onDenied(String[] permission) {
        permissionManager.showDeniedDialog(mContext, permission);
    }

    @Override
    public void onShowRationale(String[] permission) {
        permissionManager.showRationaleDialog(mContext, permission);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_exam_room;
    }
}
