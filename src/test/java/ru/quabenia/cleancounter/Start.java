/*
 * Runs the app once for a look at it. It launches MainActivity through Steps, lets one tick pass,
 * prints every visible non-empty text of the main layout in tree order plus any showing dialog,
 * then draws the window into a bitmap and writes it as a PNG.
 */
package ru.quabenia.cleancounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start, not a test: Robolectric plays the phone and its launcher. It starts MainActivity as
 * the launcher does, prints the texts the counter screen shows and writes the screen to
 * target/screen.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The phone's storage card, which the share button writes to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Steps.launch().get();
		// One tick lets the timer update the views once before they are read.
		Steps.tick(1);

		print(activity.findViewById(R.id.mainLinLayout));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Dialogs live in their own windows, so their title and message are printed separately; on
		// a first run this is the welcome dialog.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}

		View screen = activity.getWindow().getDecorView();
		// Only the activity's decor view is drawn, so a dialog open over it does not appear in the
		// picture.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory the tests run in.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}

	private static void print(View view) {
		// An invisible group is skipped together with all its children, so hidden screens print
		// nothing.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
