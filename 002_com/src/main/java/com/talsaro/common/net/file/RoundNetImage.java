/*
 * Turns every decoded image into a round bitmap with ImageUtil.toRoundBitmap through NetImage's
 * progressBitmap hook, so the round version is what gets cached and returned.
 */
package com.talsaro.common.net.file;

import android.graphics.Bitmap;

import com.talsaro.common.bitmap.IImageLoader;
import com.talsaro.common.bitmap.LruBitmapCache;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.utils.ImageUtil;

import java.io.File;

public class RoundNetImage extends NetImage {

	public RoundNetImage(String url, File file) {
		super(url, file);
	}
	public RoundNetImage(String url, File file,LruBitmapCache<String> cache,IImageLoader imgLoader)
	{
		super(url,file,cache,imgLoader);
	}
	public RoundNetImage(String url,File file,IImageLoader loadImp)
	{
		super(url,file,loadImp);
	}
	/**
	 * Used by the sync, async and reload paths alike.
	 */
	protected NEBitmap progressBitmap(Bitmap bitmap)
	{
		return new NEBitmap(ImageUtil.toRoundBitmap(bitmap, true));
	}
	

}
