/*
 * Variant of NetImage whose progressBitmap hook passes each decoded image through
 * ImageUtil.createRoundRecFImage with the corner value given at construction.
 */
package com.talsaro.common.net.file;

import android.graphics.Bitmap;

import com.talsaro.common.bitmap.IImageLoader;
import com.talsaro.common.bitmap.LruBitmapCache;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.utils.ImageUtil;

import java.io.File;

/**圆角头像
 */
public class RoundRectNetImage extends NetImage {
	
	/**填入像素数*/
	private float round;

	public RoundRectNetImage(String url, File file, float round) {
		super(url, file);
		this.round = round;
	}
	public RoundRectNetImage(String url, File file, float round,LruBitmapCache<String> cache,IImageLoader imgLoader)
	{
		super(url,file,cache,imgLoader);
		this.round = round;
	}
	public RoundRectNetImage(String url,File file, float round,IImageLoader loadImp)
	{
		super(url,file,loadImp);
		this.round = round;
	}
	protected NEBitmap progressBitmap(Bitmap bitmap)
	{
		// Runs on every decode, so the rounded result, not the raw bitmap, is what goes into the
		// cache under this file's path.
		return new NEBitmap(ImageUtil.createRoundRecFImage(bitmap,round,true));
	}
	

}
