/*
 * Draws seven ShapeDrawables stacked in one custom View to show different Shape types, fills,
 * shaders and path effects. The SampleView constructor builds every drawable and its paint once,
 * and onDraw only sets their bounds and draws them in array order. StrokedShapeDrawable adds a
 * second, stroke-only paint, so its shape is filled first and then outlined.
 */
package com.obdario.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.view.View;

/**
 * Demonstrates using ShapeDrawable.
 */
public class ShapeDrawable1 extends Activity {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new SampleView(this));
    }

    public static class SampleView extends View {

        public ShapeDrawable[] shapes;

        public SampleView(Context context) {
            super(context);
            setFocusable(true);

            // Outer radii are x/y pairs for each corner, starting at top-left and going clockwise,
            // so the top two corners round by 12 and the bottom two stay square.
            float[] r = new float[] { 12, 12, 12, 12, 0, 0, 0, 0 };
            // Used as the inset of an inner hole, 6 pixels in from each side, which turns the
            // round rectangle into a frame instead of a solid shape.
            RectF   rect = new RectF(6, 6, 6, 6);
            Path path = new Path();
            // A diamond through the midpoints of a 100 by 100 box. PathShape below is given the
            // same 100 by 100 size, so the path scales to the drawable's bounds.
            path.moveTo(50, 0);
            path.lineTo(0, 50);
            path.lineTo(50, 100);
            path.lineTo(100, 50);
            path.close();

            shapes = new ShapeDrawable[7];
            shapes[0] = new ShapeDrawable(new RectShape());
            shapes[1] = new ShapeDrawable(new OvalShape());
            shapes[2] = new ShapeDrawable(new RoundRectShape(r, null, null));
            shapes[3] = new ShapeDrawable(new RoundRectShape(r, rect, null));
            shapes[4] = new ShapeDrawable(new RoundRectShape(r, rect,
                                                        new float[] { 12, 12, 0, 0, 12, 12, 0, 0 }));
            shapes[5] = new ShapeDrawable(new PathShape(path, 100, 100));
            // Starts at 45 degrees and sweeps 270 degrees counter-clockwise, which leaves a
            // 90-degree gap.
            shapes[6] = new StrokedShapeDrawable(new ArcShape(45, -270));

            shapes[0].getPaint().setColor(0xFFFF0000); // red
            shapes[1].getPaint().setColor(0xFF00FF00); // green
            shapes[2].getPaint().setColor(0xFF0000FF); // blue
            shapes[3].getPaint().setShader(createSweepGradient());
            shapes[4].getPaint().setShader(createLinearGradient());
            shapes[5].getPaint().setShader(createBitmapShader());
            // Alpha 0x88 makes this fill partly see-through, while the stroke paint keeps its
            // default opaque black.
            shapes[6].getPaint().setColor(0x88FF8844);


            // Splits the outline into segments of about 10 pixels and moves each one by up to 4
            // pixels.
            DiscretePathEffect dpe = new DiscretePathEffect(10, 4);
            CornerPathEffect cpe = new CornerPathEffect(4);
            // ComposePathEffect applies its second argument first, so the outline is jittered and
            // the resulting corners are then rounded by 4.
            shapes[3].getPaint().setPathEffect(new ComposePathEffect(cpe, dpe));

            ((StrokedShapeDrawable) shapes[6]).getStrokePaint()
            				.setStrokeWidth(4);
        }

        public static Shader createLinearGradient() {
            int[] colors = new int[] {
                    0xFFFF0000, 0xFF00FF00, 0xFF0000FF
            };
            // Null positions space the three colours evenly along the diagonal from 0,0 to 50,50;
            // MIRROR repeats the gradient back and forth beyond that.
            return new LinearGradient(0, 0, 50, 50, colors, null,
            						  Shader.TileMode.MIRROR);
        }

        public static Shader createSweepGradient() {
            // Red comes again at the end so the sweep closes on the colour it started with,
            // leaving no seam at 360 degrees.
            int[] colors = new int[] {
                    0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFF0000
            };
        	// The point (150, 25) is the centre of a 300 by 50 box, the size onDraw gives each
        	// shape.
        	return new SweepGradient(150, 25, colors, null);
        }

        public static Shader createBitmapShader() {
            // A two by two bitmap of three opaque colours and one transparent pixel, tiled with
            // REPEAT in both directions.
            Bitmap bm = Bitmap.createBitmap(new int[] {
                    0xFFFF0000, 0xFF00FF00,
                    0xFF0000FF, 0x00000000,
            }, 2, 2, Bitmap.Config.ARGB_8888);
            return new BitmapShader(bm, Shader.TileMode.REPEAT,
                                    Shader.TileMode.REPEAT);
        }
        
        @Override public void onDraw(Canvas canvas) {
            // Each shape gets a 300 by 50 box at x 10, with 5 pixels between rows. The tops fall
            // at 10, 65, 120 and so on, so the seventh starts at 340.
            int x = 10;
            int y = 10;
            int width = 300;
            int height = 50;

            for (Drawable s : shapes) {
                s.setBounds(x, y, x + width, y + height);
                s.draw(canvas);
                y += height + 5;
            }
        }
        
        public static class StrokedShapeDrawable extends ShapeDrawable {
        	
        	public Paint strokePaint;
        	
        	public StrokedShapeDrawable(Shape s) {
        		super(s);
        		// An anti-aliased, stroke-only paint; the view constructor later sets its width to
        		// 4.
        		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        		strokePaint.setStyle(Paint.Style.STROKE);
        	}
        	
        	public Paint getStrokePaint() {
        		return strokePaint;
        	}
        	
        	@Override
        	public void onDraw(Shape shape, Canvas canvas, Paint paint) {
        		// Fills with the drawable's own paint first, then draws the same shape again with
        		// the stroke paint so the outline sits on top of the fill.
        		shape.draw(canvas, paint);
        		shape.draw(canvas, strokePaint);
        	}
        	
        }
    }
}
