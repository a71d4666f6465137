/*
 * Full-screen image viewer: start() passes a URL list as a JSON string plus a start index, and
 * initData rebuilds the list, pages through it with a ViewPager and shows the position as
 * current/total. A tap on an image closes the screen, while a long press asks whether to save the
 * current image. Saving needs external-storage write permission through EasyPermissions under
 * request code 123. Once that is granted, EasyPermissions calls savePicture again because of its
 * annotation, and the outcome is shown in a Snackbar.
 */
package com.zaldaza.cloudclass_tea.ui.base;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import butterknife.BindView;

import com.zaldaza.cloudclass_tea.util.ImageLoader;
import com.zaldaza.lss.teacher.R;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class GalleryActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.view_page)
    ViewPager viewPage;
    @BindView(R.id.text_index)
    TextView textIndex;

    private PhotoPagerAdapter adapter;
    /**
     * Holds the list read from the intent; currentIndex is the selected page and also picks the
     * URL that savePicture saves.
     */
    private List<String> urls = new ArrayList<>();
    private int currentIndex;
    private ImageLoader imageLoader;

    public static void start(Context context, List<String> urls, int index) {
        Intent intent = new Intent(context, GalleryActivity.class);
        // The list travels as a JSON array string, which initData parses back with
        // JSON.parseArray.
        intent.putExtra("urls", JSON.toJSONString(urls));
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initData() {
        setTransparentStatusBar();
        imageLoader = ImageLoader.getInstance();
        urls = JSON.parseArray(getIntent().getStringExtra("urls"), String.class);
        currentIndex = getIntent().getIntExtra("index", 0);

        adapter = new PhotoPagerAdapter(urls);
        viewPage.setAdapter(adapter);
        viewPage.setCurrentItem(currentIndex);

        // The page listener is only added below, so the label for the start page is set here by
        // hand.
        updateIndexText();

        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeping currentIndex in step with the pager makes both the label and the save
                // target follow swipes.
                currentIndex = position;
                updateIndexText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void updateIndexText() {
        // Shows a one-based position: currentIndex 0 with five URLs gives 1/5.
        textIndex.setText((currentIndex + 1) + "/" + urls.size());
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and
        // rerun any method annotated with the matching request code, here savePicture for 123.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When a denied permission was marked never to be asked again, EasyPermissions shows a
        // dialog with the storage rationale that can open the app settings; otherwise nothing is
        // shown.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.permission_chat_sd),
                R.string.setting,
                R.string.cancel,
                null, perms);
    }

    /**
     * Pager adapter that builds one zoomable PhotoView per page and uses the view itself as the
     * page key.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        private List<String> urls;

        public PhotoPagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            // -1 is MATCH_PARENT, so each image fills the page in both directions.
            container.addView(photoView, -1, -1);

            String url = urls.get(position);
            imageLoader.display(photoView, url);

            photoView.setOnViewTapListener((view, x, y) -> {
                finish();
            });

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSaveDialog();
                    // Returning true consumes the long press.
                    return true;
                }
            });

            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view as the key, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }

    private void showSaveDialog() {
        // OK dismisses the dialog and starts savePicture; Cancel only closes it.
        new AlertDialog.Builder(mContext)
                .setMessage(getString(R.string.ask_saving_picture))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        savePicture();
                    }
                })
                .show();
    }

    @AfterPermissionGranted(123)
    private void savePicture() {

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // The image of the current page is saved; results are moved to the main thread because
            // Snackbar touches views, and the subscription is handed to BaseActivity so onDestroy
            // unsubscribes it.
            addSubscription(ImageLoader.saveImage(this, urls.get(currentIndex))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<Uri>() {
                        @Override
                        public void onNext(Uri uri) {
                        }

                        @Override
                        public void onCompleted() {
                            // Duration -1 is Snackbar.LENGTH_SHORT.
                            Snackbar.make(viewPage, "保存成功。", -1)
                                    .show();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Snackbar.make(viewPage, "保存失败，请重试。", -1)
                                    .show();
                        }
                    }));
        } else {
            // Without the permission, a request is made with code 123; after a grant, the
            // annotation makes EasyPermissions call this method again.
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_chat_sd),
                    123, perms);
        }
    }
}
