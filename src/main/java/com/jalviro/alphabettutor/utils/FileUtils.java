/*
 * Saves a bitmap as a JPEG in a BlackBoard folder under external storage, named from the current
 * time through SysCalendar.
 */
package com.jalviro.alphabettutor.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

	public static void saveBitmap(Bitmap bitmap) {
		String path = Environment.getExternalStorageDirectory().toString();
		OutputStream fOut = null;

		File file = new File(path, "BlackBoard");
		if (!file.exists()) {
			file.mkdirs();
		}
		String fn = getFileName(); // Some timestamp string
		file = new File(file, fn);

		try {
			// If the file cannot be opened, the error is only printed and saveBitmap returns
			// without writing.
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fOut == null) {
			return;
		}
		// JPEG quality 30 keeps files small at the cost of detail.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String getFileName() {
		SysCalendar sysCalendar = new SysCalendar();
		
		// The name follows the pattern BB_ddMMyy_hmmss.jpg.
		String fn = "BB_" + 
				sysCalendar.getDate() + sysCalendar.getMonth() + 
				sysCalendar.getYear() + "_" + 
				sysCalendar.getTime() + ".jpg"; 
		return fn;
	}
}
