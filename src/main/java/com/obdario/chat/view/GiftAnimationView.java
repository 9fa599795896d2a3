/*
 * Plays a burst of copies of one gift bitmap that rise from below or fall from above the view
 * while drifting sideways and spinning. startAnimation builds the particles from the view's
 * current size. A 4-second ValueAnimator then moves each particle by its speed times the real time
 * since the previous frame and invalidates, and onDraw paints every particle still inside the
 * view, rotated about its centre. Particles share a width-keyed cache of scaled bitmaps, and an
 * optional listener is told when the animator ends. The view must be laid out first, since
 * positions depend on getWidth and getHeight.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.obdario.control.util.AlertSoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class GiftAnimationView extends View {
    private AnimationEndListener animationEndListener;
    ValueAnimator animator;
    Bitmap bitmap;
    /**
     * Holds scaled copies of the source bitmap keyed by width. Height follows from width and the
     * fixed aspect ratio, so each width maps to a single bitmap size.
     */
    HashMap<Integer, Bitmap> bitmapCache;
    int particleCount;
    ArrayList<GiftParticle> particles;
    Paint paint;
    Matrix matrix;
    boolean fromBottom;
    /**
     * Wall-clock time of the previous frame. startAnimation resets it so the first step covers
     * only the time since the start.
     */
    long lastFrameTime;

    public GiftAnimationView(Context context, Bitmap bitmap, int particleCount, boolean fromBottom) {
        super(context);
        this.particleCount = 0;
        this.fromBottom = true;
        this.particles = new ArrayList<>();
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.matrix = new Matrix();
        this.bitmapCache = new HashMap<>();
        this.bitmap = bitmap;
        // Capped at 100, so a request for 250 creates 100 particles. Paint flag 1 is
        // anti-aliasing.
        this.particleCount = Math.min(100, particleCount);
        this.fromBottom = fromBottom;
        this.paint = new Paint(1);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Lives in the single update listener and is never reset. At most one alert sound
            // therefore plays over the view's lifetime, even across several startAnimation calls.
            boolean reported;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // With 10 or more particles the alert plays on the first frame. Smaller bursts
                // wait for 1500 ms of play time and pick the sound by direction.
                if (GiftAnimationView.this.particleCount >= 10 && !this.reported) {
                    AlertSoundManager.getInstance().playAlert(51, 1);
                    this.reported = true;
                }
                if (valueAnimator.getCurrentPlayTime() >= 1500 && !this.reported) {
                    AlertSoundManager.getInstance().playAlert(GiftAnimationView.this.fromBottom ? 5 : 4, 1);
                    this.reported = true;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Elapsed seconds since the previous frame: 16 ms gives 0.016, so a particle with
                // speedY 550 moves about 8.8 px.
                float f = ((float) (currentTimeMillis - GiftAnimationView.this.lastFrameTime)) / 1000.0f;
                GiftAnimationView.this.lastFrameTime = currentTimeMillis;
                // Only the first particleCount entries are moved. Each startAnimation call replaces
                // the previous batch.
                for (int i = 0; i < GiftAnimationView.this.particleCount; i++) {
                    GiftParticle giftParticle = GiftAnimationView.this.particles.get(i);
                    GiftAnimationView giftAnimationView = GiftAnimationView.this;
                    boolean onScreen;
                    if (giftAnimationView.fromBottom) {
                        giftParticle.y -= giftParticle.speedY * f;
                        // A rising particle is gone once its bottom edge passes the top; a falling
                        // one is gone once its top passes the bottom.
                        onScreen = !(giftParticle.y + ((float) giftParticle.height) < 0.0f);
                    } else {
                        giftParticle.y += giftParticle.speedY * f;
                        onScreen = !(giftParticle.y > ((float) giftAnimationView.getHeight()));
                    }
                    // Particles that have left the view stop drifting and rotating
                    if (onScreen) {
                        giftParticle.x += giftParticle.speedX * f;
                        giftParticle.rotation += giftParticle.rotationSpeed * f;
                    }
                }
                GiftAnimationView.this.invalidate();
            }
        });
        // Matches the divisor of 4 in GiftParticle.init, which picks vertical speeds so each
        // particle covers its path in about this time.
        this.animator.setDuration(4000);
        this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (GiftAnimationView.this.animationEndListener != null) {
                    GiftAnimationView.this.animationEndListener.onAnimationEnd();
                }
            }
        });
    }

    void createParticles() {
        this.particles.clear();
        for (int i = 0; i < this.particleCount; i++) {
            // Spread is capped at 10 and sets how many particle heights beyond the edge the start
            // positions may scatter.
            this.particles.add(GiftParticle.create(this.fromBottom, getWidth(), getHeight(), Math.min(10, this.particleCount), this.bitmap, this.bitmapCache));
        }
    }

    public void startAnimation() {
        createParticles();
        this.lastFrameTime = System.currentTimeMillis();
        // Cancelling before starting restarts a run in progress from zero with the new particles.
        this.animator.cancel();
        this.animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.particles.isEmpty()) {
            // Skips particles that have passed the edge they travel toward or that lie fully left
            // or right of the view.
            for (int i = 0; i < this.particleCount; i++) {
                GiftParticle giftParticle = this.particles.get(i);
                if (this.fromBottom) {
                    if (giftParticle.y + ((float) giftParticle.height) < 0.0f) {
                        continue;
                    } else if (giftParticle.x > ((float) getWidth())) {
                        continue;
                    } else if (giftParticle.x < ((float) (-giftParticle.width))) {
                        continue;
                    }
                } else if (giftParticle.y > ((float) getHeight())) {
                    continue;
                } else if (giftParticle.x > ((float) getWidth())) {
                    continue;
                } else if (giftParticle.x < ((float) (-giftParticle.width))) {
                    continue;
                }
                // Rotates about the particle centre by moving the centre to the origin, rotating,
                // then moving back plus x and y. A 200x100 particle at (50,300) turns around
                // (150,350).
                this.matrix.setTranslate((float) (-giftParticle.width / 2), (float) (-giftParticle.height / 2));
                this.matrix.postRotate(giftParticle.rotation);
                this.matrix.postTranslate(((float) (giftParticle.width / 2)) + giftParticle.x, ((float) (giftParticle.height / 2)) + giftParticle.y);
                canvas.drawBitmap(giftParticle.bitmap, this.matrix, this.paint);
            }
        }
    }

    public void setAnimationListener(AnimationEndListener animationEndListener2) {
        this.animationEndListener = animationEndListener2;
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public static class GiftParticle {
        float x;
        float y;
        float rotation;
        float speedY;
        float rotationSpeed;
        int width;
        int height;
        Bitmap bitmap;
        float speedX;

        static GiftParticle create(boolean fromBottom, float viewWidth, float viewHeight, int spread, Bitmap source, HashMap<Integer, Bitmap> cache) {
            GiftParticle particle = new GiftParticle();
            particle.init(fromBottom, viewWidth, viewHeight, spread, source, cache);
            return particle;
        }

        GiftParticle init(boolean fromBottom, float viewWidth, float viewHeight, int spread, Bitmap source, HashMap<Integer, Bitmap> cache) {
            Random random = new Random();
            // Width is random from 100 up to one less than the source width, e.g. 100 to 299 for a
            // 300 px source. Height keeps the source's aspect ratio.
            this.width = (int) (random.nextInt(source.getWidth() - 100) + 100.0f);
            float ratio = (float) source.getHeight() / source.getWidth();
            this.height = (int) (this.width * ratio);
            int range = (int) viewWidth - this.width;
            if (range <= 0) {
                this.x = 0;
            } else {
                // The left edge is placed so the particle fits horizontally. A particle at least
                // as wide as the view starts at 0.
                this.x = random.nextInt(range);
            }
            // The start lies one particle height plus up to spread heights beyond the view: below
            // the bottom when rising, above the top when falling.
            if (fromBottom) {
                this.y = (float) this.height + random.nextInt(this.height * spread) + viewHeight;
            } else {
                this.y = 0.0f - ((float) this.height + random.nextInt(this.height * spread));
            }
            // Horizontal speed ranges from -249 to 250 px/s.
            this.speedX = 250 - random.nextInt(500);
            // Rising particles add their own height to the travel distance, falling ones the view height
            float extra = fromBottom ? this.height : viewHeight;
            // The base speed is the travel distance over 4 seconds, plus up to about 10% random
            // extra. Rising from y 2050 with height 150 means 2200 px of travel, a base of 550 and
            // a speed of roughly 550 to 604 px/s.
            int baseSpeed = (int) ((Math.abs(this.y) + extra) / 4.0f);
            this.speedY = baseSpeed + random.nextInt((int) (baseSpeed * 1.1f) - baseSpeed);
            // Initial tilt ranges from -45 to 44 degrees, and spin from -60 to 29 degrees per
            // second.
            this.rotation = random.nextInt(90) - 45.0f;
            this.rotationSpeed = random.nextInt(90) - 60.0f;
            this.bitmap = cache.get(this.width);
            if (this.bitmap == null) {
                this.bitmap = Bitmap.createScaledBitmap(source, this.width, this.height, true);
                cache.put(this.width, this.bitmap);
            }
            return this;
        }
    }
}
