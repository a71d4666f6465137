// Stand-in for the vendored copy of tyrantgit's ExplosionField (tyrantgit.explosionfield, source not
// in the tree), in the package the app uses (its other copy under zybaseandroid points here).
package com.zaldaza.android.widget.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A transparent view laid over an activity's window. explode(view) shrinks and fades the view
 * away and scatters particles of its colours over its place.
 */
public class ExplosionField extends View {

    private static final long DURATION = 1024L;
    private static final int GRID = 15;

    private final List<Explosion> explosions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final int[] location = new int[2];

    public ExplosionField(Context context) {
        super(context);
    }

    /** Lays a new field over the activity's whole window and returns it. */
    public static ExplosionField attach(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /** Shrinks and fades the view out, and scatters its particles from where it was. */
    public void explode(final View view) {
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        bounds.offsetTo(viewLocation[0] - location[0], viewLocation[1] - location[1]);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            startExplosion(bitmap, bounds);
        }
        // tyrantgit's explode also shakes the view before it shrinks, and it holds the particles
        // back by the same 100 ms start delay; here the particles start at once with no shake.
        view.animate().setDuration(150).setStartDelay(100).scaleX(0f).scaleY(0f).alpha(0f).start();
    }

    private void startExplosion(Bitmap bitmap, Rect bounds) {
        final Explosion explosion = new Explosion();
        float stepX = bitmap.getWidth() / (float) GRID;
        float stepY = bitmap.getHeight() / (float) GRID;
        float radius = Math.max(2f, Math.min(bounds.width(), bounds.height()) / (float) GRID / 2f);
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                int px = Math.min(bitmap.getWidth() - 1, (int) (i * stepX + stepX / 2));
                int py = Math.min(bitmap.getHeight() - 1, (int) (j * stepY + stepY / 2));
                Particle p = new Particle();
                p.color = bitmap.getPixel(px, py);
                p.x = bounds.left + px;
                p.y = bounds.top + py;
                p.radius = radius;
                double angle = random.nextDouble() * Math.PI * 2;
                double speed = (0.5 + random.nextDouble()) * Math.max(bounds.width(), bounds.height());
                p.dx = (float) (Math.cos(angle) * speed);
                p.dy = (float) (Math.sin(angle) * speed);
                p.gravity = Math.max(bounds.width(), bounds.height());
                explosion.particles.add(p);
            }
        }
        bitmap.recycle();
        explosion.animator = ValueAnimator.ofFloat(0f, 1f);
        explosion.animator.setDuration(DURATION);
        explosion.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                explosion.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        explosion.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                explosions.remove(explosion);
                invalidate();
            }
        });
        explosions.add(explosion);
        explosion.animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion explosion : explosions) {
            float t = explosion.progress;
            int alpha = (int) (255 * (1f - t));
            for (Particle p : explosion.particles) {
                paint.setColor(p.color);
                paint.setAlpha(Math.min(alpha, android.graphics.Color.alpha(p.color)));
                canvas.drawCircle(p.x + p.dx * t, p.y + p.dy * t + p.gravity * t * t,
                        p.radius * (1f - t * 0.5f), paint);
            }
        }
    }

    private static class Explosion {
        final List<Particle> particles = new ArrayList<>();
        ValueAnimator animator;
        float progress;
    }

    private static class Particle {
        int color;
        float x;
        float y;
        float dx;
        float dy;
        float gravity;
        float radius;
    }
}
