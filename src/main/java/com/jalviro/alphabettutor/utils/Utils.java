/*
 * Converts a Bitmap to PNG bytes, and such bytes back to a Bitmap.
 */
package com.jalviro.alphabettutor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class Utils {

	/**
	 * PNG keeps the transparent slate around the strokes.
	 */
	public static byte[] getBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	public static Bitmap getImage(byte[] image) {
		// decodeByteArray returns null rather than throwing when the bytes are not a decodable
		// image.
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}
}
