/*
 * Drives the background preference through Prefs and checks the result on MainActivity's root
 * view: a preset resource, a colour from ColorPickerDialog, or a picked picture that ImageManager
 * writes once per orientation. Every test first marks the app visited so no welcome dialog is
 * shown over the screen. launch, idle, openPref and app are Steps helpers. Item numbers passed to
 * chooseBackground are positions in the background_id list.
 */
package ru.quabenia.cleancounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quabenia.cleancounter.Steps.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the counter's background, preset, own colour or own picture. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private static Drawable background() {
		// Each call launches afresh, so the returned drawable reflects the preferences at that
		// moment.
		return launch().get().findViewById(R.id.rootView).getBackground();
	}

	private static Prefs chooseBackground(int value) {
		Prefs p = Robolectric.buildActivity(Prefs.class).setup().get();
		// clickOnItem selects a list row by its position. idle then runs the posted reactions,
		// such as the colour dialog or the picture request.
		shadowOf((AlertDialog) openPref(p, "background_id")).clickOnItem(value);
		idle();
		return p;
	}

	@Test
	public void presetsAreTheResourcesBackgroundResNames() {
		Utils.setVisited(app());
		// With no background_id stored the default is the app_shape drawable. Storing "1" switches
		// the background to the bg_color colour.
		assertEquals(R.drawable.app_shape, shadowOf(background()).getCreatedFromResId());
		Utils.prefs(app()).edit().putString("background_id", "1").commit();
		assertEquals(app().getResources().getColor(R.color.bg_color), ((ColorDrawable) background()).getColor());
	}

	private static ColorPickerDialog touchPicker(float x, float y) {
		ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		View picker = dialog.findViewById(R.id.color_picker_view);
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN is enough because ColorPickerView reports on every touch event.
		picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picker.getWidth() * x, picker.getHeight() * y, 0));
		return dialog;
	}

	@Test
	public void ownColourIsPickedSavedAndShown() {
		Utils.setVisited(app());
		int initial = Utils.getColorPref(app(), "bg_color");
		chooseBackground(2);
		ColorPickerDialog dialog = touchPicker(0.5f, 0.5f);
		View newPanel = dialog.findViewById(R.id.new_color_panel);
		int picked = ((ColorDrawable) newPanel.getBackground()).getColor();
		// The middle of the field is hue near 180 with full saturation and value. The test only
		// needs it to differ from the stored starting colour.
		assertNotEquals(initial, picked);
		newPanel.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(picked, Utils.getColorPref(app(), "bg_color"));
		assertEquals(picked, ((ColorDrawable) background()).getColor());

		chooseBackground(2);
		// This round touches elsewhere and then presses the old panel, so the stored colour must
		// stay as first picked.
		dialog = touchPicker(0.1f, 0.9f);
		dialog.findViewById(R.id.old_color_panel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("the old colour changes nothing", picked, Utils.getColorPref(app(), "bg_color"));
	}

	@Test
	public void ownPictureIsSavedForEachOrientationAndShown() throws Exception {
		Utils.setVisited(app());
		Prefs p = chooseBackground(3);
		// Item 3 starts a picker for result, and the test answers that request itself below.
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		File picture = new File(app().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 1000x700 picture, wider than tall. The saved files are expected to be exactly the
			// screen's sides, which save produces when it scales to fill the box and cuts the
			// overflow.
			Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		idle();

		Display display = p.getWindowManager().getDefaultDisplay();
		int shortSide = Math.min(display.getWidth(), display.getHeight());
		int longSide = Math.max(display.getWidth(), display.getHeight());
		Bitmap port = BitmapFactory.decodeFile(new File(app().getFilesDir(), "bg_port.jpg").getPath());
		Bitmap land = BitmapFactory.decodeFile(new File(app().getFilesDir(), "bg_land.jpg").getPath());
		assertEquals(shortSide + "x" + longSide, port.getWidth() + "x" + port.getHeight());
		assertEquals(longSide + "x" + shortSide, land.getWidth() + "x" + land.getHeight());

		Bitmap shown = ((BitmapDrawable) background()).getBitmap();
		assertEquals(port.getWidth() + "x" + port.getHeight(), shown.getWidth() + "x" + shown.getHeight());
		// With the landscape qualifier the next launch reads the land file instead of the portrait
		// one.
		RuntimeEnvironment.setQualifiers("+land");
		shown = ((BitmapDrawable) background()).getBitmap();
		assertEquals(land.getWidth() + "x" + land.getHeight(), shown.getWidth() + "x" + shown.getHeight());
		// On a square display the portrait and landscape checks above could not tell the files
		// apart.
		assertTrue(shortSide < longSide);
	}
}
