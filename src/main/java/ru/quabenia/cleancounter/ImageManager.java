/*
 * Works in a fixed order: setBox, then setSrcFile decodes the picture once into mSrc, then
 * savePortrait and saveLandscape scale and crop that same bitmap, and finish frees it. save reads
 * mSrc directly, so it needs a successful setSrcFile before it and no finish in between. Decoding
 * takes two passes, bounds only and then pixels, so the sample size is known before any memory
 * goes to pixels.
 */
package ru.quabenia.cleancounter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fits a picked picture to the screen for the counter's background. setBox takes the screen's
 * shorter and longer side; savePortrait writes it as short by long, saveLandscape as long by
 * short, each as a JPEG file under getFilesDir().
 */
public class ImageManager {

	private final Context mContext;
	private int mShort;
	private int mLong;
	private Bitmap mSrc;

	public ImageManager(Context context) {
		mContext = context;
	}

	public void setBox(int shortSide, int longSide) {
		mShort = shortSide;
		mLong = longSide;
	}

	/**
	 * Reads the picture behind a content or file uri, sub-sampled as far as it stays large enough
	 * to fill the box in both orientations.
	 */
	public void setSrcFile(String uri) throws IOException {
		Uri src = Uri.parse(uri);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(src, opts);
		opts.inJustDecodeBounds = false;
		// The shorter side is tested against the longer box side, so the decoded picture can still
		// cover mLong in either orientation. Example: 4000x3000 with mLong 1280; 3000/2 = 1500 >=
		// 1280 gives n 2, then 3000/4 = 750 stops it, so the decode is 2000x1500.
		opts.inSampleSize = sampleSize(Math.min(opts.outWidth, opts.outHeight), mLong, ResizeMode.EQUAL_OR_GREATER);
		mSrc = decode(src, opts);
		// decodeStream gives null for data it cannot read as a picture. Failing here keeps save
		// from working on a null bitmap.
		if (mSrc == null) {
			throw new IOException("no picture in " + uri);
		}
	}

	/**
	 * @param scaleMode index of a ScaleMode: EQUAL_OR_GREATER fills the box and crops what is
	 * over, EQUAL_OR_LOWER fits the whole picture into it
	 */
	public void savePortrait(String fileName, int scaleMode) throws IOException {
		save(fileName, mShort, mLong, ScaleMode.values()[scaleMode]);
	}

	public void saveLandscape(String fileName, int scaleMode) throws IOException {
		save(fileName, mLong, mShort, ScaleMode.values()[scaleMode]);
	}

	public void finish() {
		if (mSrc != null) {
			mSrc.recycle();
			mSrc = null;
		}
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options opts) throws IOException {
		InputStream in = mContext.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		}
		finally {
			in.close();
		}
	}

	/** Largest power of two that keeps the side equal to or greater / lower than the box. */
	private static int sampleSize(int side, int box, ResizeMode mode) {
		int n = 1;
		// With EQUAL_OR_LOWER the loop doubles while side/n is still above the box. Side 3000
		// against box 1280: 3000 doubles to n 2, 1500 doubles to n 4, and 750 stops it, so the
		// result is 4.
		while (mode == ResizeMode.EQUAL_OR_GREATER ? side / (n * 2) >= box : side / n > box) {
			n *= 2;
		}
		return n;
	}

	private void save(String fileName, int width, int height, ScaleMode mode) throws IOException {
		int w = mSrc.getWidth();
		int h = mSrc.getHeight();
		float fw = (float) width / w;
		float fh = (float) height / h;
		// Example: 2000x1500 into a 720x1280 portrait gives fw 0.36 and fh about 0.853.
		// EQUAL_OR_GREATER takes 0.853, giving 1707x1280, and then cuts 720 wide from x = 493.
		// EQUAL_OR_LOWER takes 0.36, giving 720x540 with nothing cut.
		float f = (mode == ScaleMode.EQUAL_OR_GREATER) ? Math.max(fw, fh) : Math.min(fw, fh);
		// Math.max(1, ...) keeps a very thin picture from rounding a side down to zero, which
		// createScaledBitmap rejects.
		Bitmap scaled = Bitmap.createScaledBitmap(mSrc, Math.max(1, Math.round(w * f)), Math.max(1, Math.round(h * f)), true);
		// Centred cut to the box; with EQUAL_OR_LOWER the picture is inside it and nothing is cut.
		int cw = Math.min(width, scaled.getWidth());
		int ch = Math.min(height, scaled.getHeight());
		// Integer halving leaves an odd leftover pixel on the right or bottom edge.
		Bitmap out = Bitmap.createBitmap(scaled, (scaled.getWidth() - cw) / 2, (scaled.getHeight() - ch) / 2, cw, ch);

		// FileOutputStream truncates an existing file, so each save replaces the previous picture
		// of that name in the app's private files directory.
		OutputStream os = new FileOutputStream(new File(mContext.getFilesDir(), fileName));
		try {
			out.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		finally {
			os.close();
		}
	}
}
