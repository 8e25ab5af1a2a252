/*
 * Hosts a ColorPickerView between two panels. Every touch on the field goes through an inner
 * listener into setNewColor, which keeps mNewColor and the right panel in step. A click on either
 * panel closes the dialog. Only a click on the new panel, with a listener set, reports mNewColor
 * outward, so the caller must set its listener before the user can press.
 */
package ru.quabenia.cleancounter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Background colour dialog: the old colour on the left, the picked one on the right. A press on
 * the new colour hands it to the listener, a press on the old one closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * Stays null until setOnColorChangedListener is called; until then onClick only dismisses.
	 */
	private OnColorChangedListener mListener;
	private final View mOldPanel;
	private final View mNewPanel;
	private int mNewColor;

	/**
	 * @param showDescr whether the hint under the colour panels is shown
	 */
	public ColorPickerDialog(Context context, int initialColor, boolean showDescr) {
		super(context);
		setTitle(R.string.dialog_color_picker);
		setContentView(R.layout.dialog_color_picker);

		mOldPanel = findViewById(R.id.old_color_panel);
		mNewPanel = findViewById(R.id.new_color_panel);
		mOldPanel.setBackgroundColor(initialColor);
		// Starting mNewColor at the initial colour means a press on the new panel before any touch
		// reports the unchanged colour.
		setNewColor(initialColor);
		mOldPanel.setOnClickListener(this);
		mNewPanel.setOnClickListener(this);
		findViewById(R.id.textViewDescr).setVisibility(showDescr ? View.VISIBLE : View.GONE);

		((ColorPickerView) findViewById(R.id.color_picker_view)).setOnColorChangedListener(
			new OnColorChangedListener() {
				@Override
				public void onColorChanged(int color) {
					setNewColor(color);
				}
			});
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	private void setNewColor(int color) {
		mNewColor = color;
		mNewPanel.setBackgroundColor(color);
	}

	@Override
	public void onClick(View v) {
		// A press on the old panel, or on the new one with no listener, falls through to dismiss
		// alone.
		if (v == mNewPanel && mListener != null) {
			mListener.onColorChanged(mNewColor);
		}
		dismiss();
	}
}
