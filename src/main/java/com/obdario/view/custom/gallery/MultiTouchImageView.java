package com.obdario.view.custom.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 相册大图：双指缩放、单指拖动的图片。
 * The picture is first fitted, centred, into the show area (setShowScreenSize, by default the
 * view's own size); pinching zooms it between that fitted size and MAX_ZOOM times it, and a zoomed
 * picture can be dragged but never past its edges.
 */
public class MultiTouchImageView extends ImageView {
	/** The largest zoom, relative to the fitted size. */
	public static final float MAX_ZOOM = 3.0f;

	private final Matrix m_matrix = new Matrix();
	private final float[] m_values = new float[9];
	private ScaleGestureDetector m_scaleDetector;
	/** The scale that fits the whole picture into the show area; zoom 1 is this scale. */
	private float m_fitScale = 1f;
	private int m_showWidth = 0;
	private int m_showHeight = 0;
	private float m_lastX;
	private float m_lastY;
	private boolean m_dragging = false;

	public MultiTouchImageView(Context _context) {
		super(_context);
		init(_context);
	}

	public MultiTouchImageView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
		init(_context);
	}

	private void init(Context _context) {
		setScaleType(ScaleType.MATRIX);
		m_scaleDetector = new ScaleGestureDetector(_context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	/**
	 * The area the picture is fitted into and zoomed within, in pixels. Values of 0 or less fall
	 * back to the view's own width or height.
	 */
	public void setShowScreenSize(int _width, int _height) {
		m_showWidth = _width;
		m_showHeight = _height;
		fitToShowArea();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitToShowArea();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToShowArea();
	}

	private int showWidth() {
		return m_showWidth > 0 ? m_showWidth : getWidth();
	}

	private int showHeight() {
		return m_showHeight > 0 ? m_showHeight : getHeight();
	}

	/** Fits the whole picture into the show area, centred; does nothing without a picture or size. */
	private void fitToShowArea() {
		Drawable drawable = getDrawable();
		int width = showWidth();
		int height = showHeight();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| width <= 0 || height <= 0) {
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		m_fitScale = Math.min((float) width / dw, (float) height / dh);
		m_matrix.reset();
		m_matrix.postScale(m_fitScale, m_fitScale);
		m_matrix.postTranslate((width - dw * m_fitScale) / 2f, (height - dh * m_fitScale) / 2f);
		setImageMatrix(m_matrix);
	}

	/** The current zoom relative to the fitted size (1 when not zoomed). */
	public float getZoom() {
		m_matrix.getValues(m_values);
		return m_fitScale <= 0 ? 1f : m_values[Matrix.MSCALE_X] / m_fitScale;
	}

	private void zoomBy(float _factor, float _focusX, float _focusY) {
		float zoom = getZoom();
		float target = zoom * _factor;
		// Kept between the fitted size and MAX_ZOOM times it.
		if (target < 1f) {
			_factor = 1f / zoom;
		} else if (target > MAX_ZOOM) {
			_factor = MAX_ZOOM / zoom;
		}
		m_matrix.postScale(_factor, _factor, _focusX, _focusY);
		keepInside();
		setImageMatrix(m_matrix);
	}

	/**
	 * A picture smaller than the show area stays centred on that axis; a larger one may not leave
	 * a gap at either edge.
	 */
	private void keepInside() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		m_matrix.mapRect(rect);
		int width = showWidth();
		int height = showHeight();
		float dx = 0;
		float dy = 0;
		if (rect.width() <= width) {
			dx = (width - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < width) {
			dx = width - rect.right;
		}
		if (rect.height() <= height) {
			dy = (height - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < height) {
			dy = height - rect.bottom;
		}
		m_matrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		m_scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				m_lastX = event.getX();
				m_lastY = event.getY();
				m_dragging = true;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Two fingers zoom; dragging waits until only one is left.
				m_dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (m_dragging && !m_scaleDetector.isInProgress() && event.getPointerCount() == 1) {
					float dx = event.getX() - m_lastX;
					float dy = event.getY() - m_lastY;
					m_matrix.postTranslate(dx, dy);
					keepInside();
					setImageMatrix(m_matrix);
				}
				m_lastX = event.getX();
				m_lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The finger left behind carries on dragging from where it is.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				m_lastX = event.getX(remaining);
				m_lastY = event.getY(remaining);
				m_dragging = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				m_dragging = false;
				break;
		}
		// A picture at its fitted size lets the gallery take horizontal swipes.
		if (getZoom() > 1.01f && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}
}
