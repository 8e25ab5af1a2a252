/*
 * Renders a coarse palette once in the constructor and stretches it over the whole view on each
 * draw. Touches are answered with colorAt at the exact touched fraction, so the reported colour is
 * continuous and not snapped to a palette cell. Every touch event, moves included, goes to the
 * listener the dialog installs.
 */
package ru.quabenia.cleancounter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour field of ColorPickerDialog: hue runs left to right; from the top to the middle the
 * saturation grows at full value, from the middle to the bottom the value falls at full saturation.
 */
public class ColorPickerView extends View {

	private static final int COLS = 36, ROWS = 20;
	private final Bitmap mPalette = Bitmap.createBitmap(COLS, ROWS, Bitmap.Config.ARGB_8888);
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private ColorPickerDialog.OnColorChangedListener mListener;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int x = 0; x < COLS; x++) {
			for (int y = 0; y < ROWS; y++) {
				// Each cell is sampled at its centre. Column 0 uses x = 0.5/36, about 0.014, so
				// its hue is about 5 degrees and not exactly 0.
				mPalette.setPixel(x, y, colorAt((x + 0.5f) / COLS, (y + 0.5f) / ROWS));
			}
		}
	}

	/** x and y are fractions of the width and height. */
	static int colorAt(float x, float y) {
		x = Math.max(0f, Math.min(1f, x));
		y = Math.max(0f, Math.min(1f, y));
		// Worked values: y 0.25 gives saturation 0.5 and value 1; y 0.5 gives both 1; y 0.75 gives
		// saturation 1 and value 0.5. Clamping turns drags past the edges into edge colours. The
		// hue tops out at 359 because 360 would be red again.
		return Color.HSVToColor(new float[]{x * 359f, Math.min(1f, y * 2f), Math.min(1f, 2f - y * 2f)});
	}

	public void setOnColorChangedListener(ColorPickerDialog.OnColorChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// FILTER_BITMAP_FLAG blends the upscaled 36 by 20 cells into a smooth field instead of
		// blocks.
		canvas.drawBitmap(mPalette, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The size check avoids dividing by zero before layout. Returning true claims the gesture,
		// so moves keep arriving after the down.
		if (mListener != null && getWidth() > 0 && getHeight() > 0) {
			mListener.onColorChanged(colorAt(event.getX() / getWidth(), event.getY() / getHeight()));
		}
		return true;
	}
}
