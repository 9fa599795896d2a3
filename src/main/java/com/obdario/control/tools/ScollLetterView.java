/*
 * Side index bar that overlays a right-aligned letter strip and a hidden tip bubble inside a
 * FrameLayout. setLetters supplies the entries and appends "#". onLayout records the bounds that
 * updateLetterBar later uses to position the strip. updateLetterBar draws the first character of
 * each letter into a bitmap and derives each letter's height and the focus marker's x offset.
 * Touches on the strip go to touchListener and gestureDetector. resetSelection clears the
 * selection and tells the listener with event -1.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.listener.ActionListener;
import com.obdario.view.AppConstants;

import java.util.ArrayList;

public class ScollLetterView extends FrameLayout {
	public ArrayList<String> letters;
	Context context;
	ActionListener listener;

	View tipView = null;
	TextView tipText;

	View letterBarView = null;
	ImageView letterImage;
	ImageView focusImage;

	int lastHeight = 0;
	private int barWidth = 0;
	int focusSize = 0;
	private int focusSpacing = 0;
	int letterHeight = 0;

	public boolean sticky = false;
	GestureDetector gestureDetector;

	int maxBottom = 0;

	private int layoutLeft;
	private int layoutTop;
	private int layoutRight;
	private int layoutBottom;

	private boolean cacheValid = false;
	Bitmap letterBitmap = null;

	public ScollLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (letters != null)
			letters = new ArrayList<String>();

		LayoutInflater inflater = (LayoutInflater) this.context
 				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tipView = inflater.inflate(R.layout.control_letter_view_show, null, false);
		this.tipView.setVisibility(GONE);
		// The tip bubble wraps its content and sits at the top-right, with a 75-pixel right margin
		// and a 10-pixel top margin.
		LayoutParams tipViewLayoutParams = new LayoutParams(-2, -2,Gravity.TOP | Gravity.RIGHT);
		tipViewLayoutParams.rightMargin = 75;
		tipViewLayoutParams.topMargin = 10;
		addView(this.tipView, tipViewLayoutParams);

		this.letterBarView = inflater.inflate(R.layout.control_scoll_letter_view, null, false);
		// Screens shorter than 800 pixels get a letter strip with no padding.
		if(AppConstants.screenHeight < 800){
			this.letterBarView.setPadding(0, 0, 0, 0);
		}
		// The strip wraps its width, fills the full height and is pinned to the right edge.
		LayoutParams letterBarViewLayoutParams = new LayoutParams(-2, -1, Gravity.RIGHT);
		addView(this.letterBarView, letterBarViewLayoutParams);

		this.tipText = ((TextView) this.tipView.findViewById(R.id.control_letter_view_lettertext));
		this.letterImage = ((ImageView) letterBarView.findViewById(R.id.scollerletter_list));
		this.focusImage = ((ImageView) letterBarView.findViewById(R.id.scollerletter_focus));
		letterBarView.setOnTouchListener(this.touchListener);
		letterBarView.setLongClickable(true);
		this.gestureDetector = new GestureDetector(new GestureListener(this, (byte) 0));
	}

	// Clears the current letter selection and hides the focus and tip views.
	static void resetSelection(ScollLetterView view) {
		view.selectedIndex = -1;
		view.letterImage.setBackgroundResource(R.drawable.scollletter);
		view.focusImage.setVisibility(GONE);
		view.tipView.setVisibility(GONE);
		if (view.listener != null) {
			view.listener.onEvent(-1, null);
		}
	}

	/**
	 * Needs setLetters to have run first, because letters.size() is used as a divisor and
	 * setLetters guarantees at least one entry. It also needs the bounds stored by onLayout.
	 */
	public final void updateLetterBar() {
		letterBarView.layout(getWidth() - letterBarView.getWidth(), 0, layoutRight - layoutLeft, layoutBottom - layoutTop);

		letterImage.setImageBitmap(null);
		letterBitmap = null;
		if (getHeight() != lastHeight) {
			cacheValid = false;
		}

		if (!cacheValid) {
			if (letterBitmap == null) {
				// The bitmap is as wide as the letter image and as tall as the screen; if the
				// image has no width yet, the drawable resource is used instead.
				if (AppConstants.screenHeight >= 200 && letterImage.getWidth() > 0) {
					int bitMapX = letterImage.getWidth();
					int bitMapY = AppConstants.screenHeight;
					letterBitmap = Bitmap.createBitmap(bitMapX, bitMapY,
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(letterBitmap);
					canvas.save();
					Paint paint = new Paint();
					paint.setColor(Color.GRAY);
					paint.setAntiAlias(true);
					paint.setTextSize(AppConstants.dpToPx(15));
					paint.setTypeface(Typeface.DEFAULT_BOLD);
					// Both operands are ints, so the division truncates before widening. With
					// screenHeight 1280 and 27 letters, h is 47 and baselines fall at 51, 98, and
					// so on up to 1273.
					float h = AppConstants.screenHeight / letters.size();
					float y;
					float x = letterBitmap.getWidth() / 2;
					for (int i = 1; i < letters.size() + 1; i++) {
						String letter = letters.get(i - 1);
						// Only the first character of each entry is drawn; an empty string would
						// throw here.
						letter = String.valueOf(letter.charAt(0));
						float charWidth = paint.measureText(letter);
						// Centres each glyph horizontally by its measured width.
						x = (letterBitmap.getWidth() - charWidth) / 2;
						y = h * i + 4;
						canvas.drawText(letter, x, y, paint);
					}
					paint.setTextSize(AppConstants.dpToPx(16));
					canvas.restore();
				}else{
					letterBitmap = null;
				}
			}
			if (letterBitmap != null) {
				letterImage.setImageBitmap(letterBitmap);
			} else {
				letterImage.setImageResource(R.drawable.scroll_letter_m_img);
			}
			if (letterImage.getWidth() > 0) {
				lastHeight = getHeight();
				barWidth = letterImage.getWidth();
				// Per-letter height comes from this view's height, while the drawn spacing above
				// comes from the screen height.
				letterHeight = (lastHeight / letters.size());
				focusSize = AppConstants.dpToPx(14);
				focusSpacing = focusSize;
				AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) focusImage.getLayoutParams();
				// The integer subtraction and halving happen before the 0.9 is added, so with
				// barWidth 60 and a 28-pixel focus size the marker x is 16.
				layoutParams.x = (int) (((barWidth - focusSpacing) / 2) + 0.9);
				focusImage.setLayoutParams(layoutParams);
				
			}
		}
	}
	
	/**
	 * -1 means no letter is selected; resetSelection restores this value.
	 */
	int selectedIndex = -1;
	float touchOffset = 0;
	View.OnTouchListener touchListener = new LetterTouchListener(this);

	public final void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The list passed in is kept and changed in place: "#" is appended once if it is not already
	 * present.
	 */
	public final void setLetters(ArrayList<String> letters) {
		this.letters = letters;
		if (!this.letters.contains("#"))
			this.letters.add("#");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// In sticky mode the largest bottom seen is remembered. A layout with a smaller bottom
		// returns early, leaving the children and the stored bounds unchanged. For example,
		// bottoms of 1000 then 1200 are accepted, and a later 900 is skipped.
		if (this.sticky)
      	{
      		if (maxBottom == 0)
      			maxBottom = bottom;
      		else if (maxBottom < bottom)
      			maxBottom = bottom;
      		else if (maxBottom > bottom)
      			return;
      	}
		super.onLayout(changed, left, top, right, bottom);
		this.layoutLeft = left;
		this.layoutTop = top;
		this.layoutRight = right;
		this.layoutBottom = bottom;
	}
}
