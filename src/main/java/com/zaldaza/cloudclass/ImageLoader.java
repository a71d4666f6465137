/*
 * Sends image loading through one shared ImageLoader whose optional UrlHandler rewrites each URL
 * before Glide receives it. Most public methods are thin overloads that fix a placeholder, crop or
 * fallback and delegate to a fuller method, which builds a Glide request aimed at an ImageView or
 * a custom target. Bitmaps are also offered through callbacks and an RxJava Observable.
 * loadBitmapUri chains that Observable into a save to the public pictures folder, followed by a
 * media-scan broadcast. setUrlHandler affects every later load, because the handler lives on the
 * singleton.
 */
package com.zaldaza.cloudclass;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载
 */
public class ImageLoader {
    
    public interface UrlHandler {
        
        /**
         * Receives the raw URL and whether a default picture is wanted, and returns the URL to
         * load instead.
         */
        String handle(String url, boolean showDefaultPic);
    }
    
    private UrlHandler urlHandler;
    
    private ImageLoader() {
    }
    
    private static ImageLoader instance;
    
    private static final Object lock = new Object();
    
    /**
     * Creates the single instance lazily; the second null check inside the lock stops two racing
     * threads from each building one.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }
    
    /**
     * 设置处理图片url的接口
     *
     * @param urlHandler 处理接口
     */
    public void setUrlHandler(UrlHandler urlHandler) {
        this.urlHandler = urlHandler;
    }
    
    public String resolveUrl(String url, boolean showDefaultPic) {
        // With no handler installed, the URL is used exactly as given.
        return urlHandler != null ? urlHandler.handle(url, showDefaultPic) : url;
    }
    
    public String resolveUrl(String url) {
        return resolveUrl(url, false);
    }
    
    public void loadImageWithPlaceholder(ImageView pv, String url, int placeholderResId) {
        loadImageWithPlaceholderOption(pv, url, placeholderResId, false);
    }
    
    /**
     * 使用Glide加载图片，不显示默认图
     *
     * @param pv  目标ImageView
     * @param url 图片链接
     */
    public void loadImage(ImageView pv, String url) {
        // The transparent colour serves as an invisible placeholder while the image loads.
        loadImageWithPlaceholderOption(pv, url, android.R.color.transparent, false);
    }
    
    public void loadImageWithOption(ImageView pv, String url, boolean circleCrop) {
        loadImageWithPlaceholderOption(pv, url, -1, circleCrop);
    }
    
    /**
     * 使用Glide加载图片
     *
     * @param pv              目标ImageView
     * @param url             图片链接
     * @param placeholderResId 显示的占位图（加载完成前显示的图片）
     * @param circleCrop      是否裁成圆形
     */
    public void loadImageWithPlaceholderOption(final ImageView pv, final String url, final int placeholderResId, boolean circleCrop) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)//加载成功之前占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                .encodeQuality(90);
        
        // The two branches differ only by the circle crop step when circleCrop is true.
        if (circleCrop) {
            // Binding Glide to the application context ties the request to the app's lifetime, not
            // to the screen that holds pv. thumbnail(0.1f) first shows the image decoded at a
            // tenth of the target size, then cross-fades to the full image.
            Glide.with(pv.getContext().getApplicationContext())//
                    .load(resolveUrl(url)) // 传递要加载的图片链接
                    .transition(DrawableTransitionOptions.withCrossFade())//动画效果
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(placeholderResId))//占位图
                    .thumbnail(0.1f)// 用0.1的缩放比显示高清图
                    .apply(RequestOptions.circleCropTransform())
                    .into(pv);
            
        } else {
            Glide.with(pv.getContext().getApplicationContext())//
                    .load(resolveUrl(url)) // 传递要加载的图片链接
                    .transition(DrawableTransitionOptions.withCrossFade())//动画效果
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(placeholderResId))//占位图
                    .thumbnail(0.1f)// 用0.1的缩放比显示高清图
                    .into(pv);
        }
        
    }
    
    /**
     * 使用Glide加载图片
     *
     * @param pv  目标ImageView
     * @param url 图片链接
     */
    public void loadImageWithProgress(final ImageView pv, final String url) {
        // Unlike the other loaders, this one uses the view's own context, so Glide can tie the
        // request to the lifecycle of the component that hosts pv.
        Glide.with(pv.getContext())//
                .load(resolveUrl(url)) // 传递要加载的图片链接
                .apply(RequestOptions.placeholderOf(AppResources.Drawable2.progress))//占位图
                .apply(RequestOptions.fitCenterTransform())
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))//
                .into(pv);
    }
    
    
    /**
     * 图片加载成功后获取图片信息，并通过回调方法获取到
     *
     * @param pv        目标ImageView
     * @param url       图片链接
     * @param scaleType 图片缩放类型
     * @param resource  加载失败时的占位图
     * @param callback  加载完成回调
     */
    public void loadImageWithSizeCallback(final ImageView pv, final String url, final ImageView.ScaleType scaleType, final int resource, final SizeReadyCallback callback) {
        Context context = pv.getContext().getApplicationContext();
        Glide.with(context)//
                .load(Integer.valueOf(resource));
        // The custom target replaces the ImageView target, so this code sets the scale type and
        // drawable itself before reporting the drawable's intrinsic width and height.
        // onResourceReady runs only on success, so when loading fails neither the view nor the
        // callback is touched.
        Glide.with(context)//
                .load(resolveUrl(url)) // 传递要加载的图片链接
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(resource))//占位图
                .apply(RequestOptions.fitCenterTransform())
                
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        pv.setScaleType(scaleType);
                        pv.setImageDrawable(resource);
                        int intrinsicWidth = resource.getIntrinsicWidth();
                        int intrinsicHeight = resource.getIntrinsicHeight();
                        if (null != callback) {
                            callback.onSizeReady(intrinsicWidth, intrinsicHeight);
                        }
                        
                    }
                });
        
    }
    
    public void loadDefaultImage(ImageView pv, String url) {
        // Passes false, so the UrlHandler is told no default picture is wanted; loadImageWithError
        // passes true.
        loadImageWithErrorOption(pv, url, android.R.color.transparent, false);
    }
    
    public void loadImageWithError(ImageView pv, String url, int resourceid) {
        loadImageWithErrorOption(pv, url, resourceid, true);
    }

    
    /**
     * 使用Glide加载图片，当图片加载失败的时候，显示默认图片
     *
     * @param pv            目标ImageView
     * @param url           图片链接
     * @param resourceid    加载失败之后显示的图片
     * @param showDefaultPic 是否显示默认图
     */
    public void loadImageWithErrorOption(final ImageView pv, final String url, int resourceid, boolean showDefaultPic) {
        Context context = pv.getContext().getApplicationContext();
        // The resource image is loaded as a thumbnail request, which Glide shows while the main
        // URL loads and replaces with the full image once it arrives.
        RequestBuilder<Drawable> thumbnail = Glide.with(context)
                .load(Integer.valueOf(resourceid))//错误占位图
                .apply(RequestOptions.centerInsideTransform());
        Glide.with(context)//
                .load(resolveUrl(url, showDefaultPic)) // 传递要加载的图片链接
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))//
                .thumbnail(thumbnail) //加载错误时的占位图
                .apply(RequestOptions.centerInsideTransform())
                .into(pv);
    }

    /**
     * 使用Glide加载图片，得到bitmap
     *
     * @param c        context
     * @param url      网络链接
     * @param resource 使用加载失败时的占位图
     * @param callback 加载完成的回调
     */
    public void loadBitmapWithCallback(Context c, String url, int resource, BitmapCallback callback) {
        // A null or empty URL skips Glide entirely and delivers the decoded fallback resource
        // synchronously, before this method returns.
        if (TextUtils.isEmpty(url)) {
            Bitmap bitmap = BitmapFactory.decodeResource(c.getResources(), resource);
            callback.onResult(bitmap);
            return;
        }
        Glide.with(c)//
                .asBitmap()
                .load(resolveUrl(url))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        callback.onResult(resource);
                    }

                    // On failure, the fallback resource is decoded and passed on instead, so the
                    // callback is called whether the load succeeds or fails.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        callback.onResult(BitmapFactory.decodeResource(c.getResources(), resource));
                    }
                });
    }
    
    /**
     * 使用Glide加载图片，得到bitmap
     *
     * @param context 上下文
     * @param url     图片链接
     * @return bitmap被观察者
     */
    public Observable<Bitmap> loadBitmapObservable(Context context, String url) {
        // Subscribing on the main thread lets fetchBitmap call Glide's into, which must run on the
        // main thread; nothing starts until something subscribes.
        return Observable.<Bitmap>create(emitter -> fetchBitmap(context, url, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
    }
    
    private void fetchBitmap(Context context, String url, ObservableEmitter<Bitmap> emitter) throws Exception {
        SimpleTarget<Bitmap> target = Glide.with(context.getApplicationContext())//
                .asBitmap()
                .load(resolveUrl(url))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        // Emits one bitmap and then completes, or emits an error naming the URL on
                        // failure, so downstream operators see at most one item.
                        emitter.onNext(resource);
                        emitter.onComplete();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        emitter.onError(new Exception("Image load failed: " + url));
                    }
                });
    }
    
    /**
     * 使用Glide加载图片并保存到相册
     *
     * @param context 上下文
     * @param url     图片链接
     * @return 图片Uri被观察者
     */
    public Observable<Uri> loadBitmapUri(final Context context, String url) {
        return loadBitmapObservable(context, url)
                .flatMap(bitmap -> saveBitmapToGallery(context, bitmap));
    }
    
    private static ObservableSource saveBitmapToGallery(Context context, Bitmap bitmap) throws Exception {
        String filename = "image_" + System.currentTimeMillis() + ".jpg";
        // The file name includes the current time in milliseconds, so saves made in different
        // milliseconds get distinct files. The pictures folder is created if it is missing.
        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!picDir.exists()) picDir.mkdirs();
        File pic = new File(picDir, filename);
        BitmapEncoder.saveBitmap(bitmap, pic, Bitmap.CompressFormat.JPEG);
        Uri pictureUri = Uri.fromFile(pic);
        // The scan broadcast asks the media scanner to index the new file so gallery apps can list
        // it; the file Uri is then emitted as a single item.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri));
        return Observable.just(pictureUri);
    }

    /**
     * 使用Glide加载圆形图片
     *
     * @param pv  ImageView
     * @param url 图片url
     */
    public void loadCircleImage(ImageView pv, String url) {
        // Cross-fades into a circle-cropped image with no placeholder, bound to the application
        // context like the other view loaders.
        Glide.with(pv.getContext().getApplicationContext())//
                .load(resolveUrl(url)) // 传递要加载的图片链接
                .transition(DrawableTransitionOptions.withCrossFade())//动画效果
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.circleCropTransform())
                .into(pv);
    }
    
}
