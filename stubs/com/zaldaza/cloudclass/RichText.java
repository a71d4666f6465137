// Stand-in for zzhoujay RichText (com.zzhoujay.richtext:richtext, not served), under the name and
// member names the app uses (create = from).
package com.zaldaza.cloudclass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows HTML in a TextView: the text is parsed with Html.fromHtml, images are loaded with Glide
 * (scaled to the view's width at most), link taps go to the {@link UrlClickListener} and image
 * taps to the {@link ImageClickListener}.
 */
public class RichText {

    private final String html;
    private UrlClickListener urlClickListener;
    private ImageClickListener imageClickListener;

    private RichText(String html) {
        this.html = html == null ? "" : html;
    }

    public static RichText create(String html) {
        return new RichText(html);
    }

    public RichText setUrlClickListener(UrlClickListener listener) {
        this.urlClickListener = listener;
        return this;
    }

    public RichText setImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    public void into(final TextView textView) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadImage(textView, source);
            }
        };
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            spanned = Html.fromHtml(html, imageGetter, null);
        }
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);

        final List<String> imageUrls = new ArrayList<>();
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan image : images) {
            if (image.getSource() != null) {
                imageUrls.add(image.getSource());
            }
        }
        for (ImageSpan image : images) {
            final int position = imageUrls.indexOf(image.getSource());
            if (position < 0) {
                continue;
            }
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(imageUrls, position);
                    }
                }
            }, text.getSpanStart(image), text.getSpanEnd(image), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            int flags = text.getSpanFlags(link);
            text.removeSpan(link);
            text.setSpan(new URLSpan(link.getURL()) {
                @Override
                public void onClick(View widget) {
                    if (urlClickListener == null || !urlClickListener.onUrlClick(getURL())) {
                        super.onClick(widget);
                    }
                }
            }, start, end, flags);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Returns a placeholder drawable that shows the image once Glide has loaded it. */
    private Drawable loadImage(final TextView textView, String source) {
        final ImageHolder holder = new ImageHolder();
        if (source == null || source.isEmpty()) {
            return holder;
        }
        Glide.with(textView.getContext().getApplicationContext())
                .asBitmap()
                .load(source)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        if (maxWidth > 0 && width > maxWidth) {
                            height = height * maxWidth / width;
                            width = maxWidth;
                        }
                        holder.image = new BitmapDrawable(textView.getResources(), bitmap);
                        holder.image.setBounds(0, 0, width, height);
                        holder.setBounds(0, 0, width, height);
                        // Lays the text out again so the line heights take the image size.
                        textView.setText(textView.getText());
                    }
                });
        return holder;
    }

    /** Drawable that stands in the text until its image is loaded, then draws the image. */
    private static class ImageHolder extends ColorDrawable {
        Drawable image;

        ImageHolder() {
            super(0);
            setBounds(0, 0, 1, 1);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
