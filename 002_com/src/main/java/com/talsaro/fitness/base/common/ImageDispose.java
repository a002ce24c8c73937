/*
 * Static helpers that read an image file's EXIF orientation as a rotation in degrees and reset
 * that tag to normal.
 */
package com.talsaro.fitness.base.common;

import android.media.ExifInterface;

import java.io.IOException;

public class ImageDispose {
	public static int readPictureDegree(String path) {
		// Mirrored or transposed orientations reach default and give 0, as does a file that cannot
		// be read; e.g. ORIENTATION_ROTATE_90 gives 90.
		int degree = 0;
		try{
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL:
					degree = 0;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 0;
					break;
			}
		}catch (IOException e){
			e.printStackTrace();
		}
		return degree;
	}
	
	public static void fixPictureOrientation(String fileName) {
		try {
			ExifInterface exifInterface = new ExifInterface(fileName);
			// Only the tag is rewritten, so afterwards readPictureDegree returns 0 for this file;
			// write failures are printed and ignored.
			exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
			exifInterface.saveAttributes();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
}
