/*
 * Presses the share button on MainActivity and checks both outcomes. With storage mounted, a JPEG
 * named from the date and time is written to a CleanCounter folder and offered through a send
 * chooser. With storage removed, only a toast appears and no activity is started.
 */
package ru.quabenia.cleancounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quabenia.cleancounter.Steps.*;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the share button saves a JPEG of the screen and shares it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

	@Test
	public void shareButtonWritesJpegAndOpensChooser() throws Exception {
		Utils.setVisited(app());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AsyncTask work runs at once on the test thread, so the file already exists when idle
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity a = launch().get();
		a.findViewById(R.id.imageButtonShare).performClick();
		idle();

		File[] saved = new File(Environment.getExternalStorageDirectory(), "CleanCounter").listFiles();
		assertEquals(1, saved.length);
		// The name is a four-digit year followed by five underscore-separated two-digit fields.
		assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{4}(_\\d\\d){5}\\.jpg"));
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		// A JPEG starts with the bytes FF D8, and the length check rules out an empty image.
		assertTrue(jpeg.length > 1000 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
		assertEquals("Снимок сохранён:\n" + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());

		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The shared stream is the file uri of exactly the file that was written.
		assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void noStorageWritesNothing() {
		Utils.setVisited(app());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity a = launch().get();
		a.findViewById(R.id.imageButtonShare).performClick();
		idle();
		assertEquals("Карта памяти недоступна", ShadowToast.getTextOfLatestToast());
		// A null here shows that no chooser or other activity was started.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
