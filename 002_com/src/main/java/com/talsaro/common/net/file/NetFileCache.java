/*
 * Maps a URL key to a file under one base directory and wraps it in a NetFile or NetImage, handing
 * NetImage the bitmap cache and loader given at construction.
 */
package com.talsaro.common.net.file;

import com.talsaro.common.bitmap.IImageLoader;
import com.talsaro.common.bitmap.LruBitmapCache;
import com.talsaro.common.utils.ClearFileTask;

import java.io.File;

public class NetFileCache {
	
	private File _baseDir;
	private LruBitmapCache<String> _bmpCache = null;
	private IImageLoader _I_imageLoaderImp = null;
	
	public NetFileCache(File baseDir, LruBitmapCache<String> bmpCacheImp, IImageLoader loadImp)
	{
		this._baseDir = baseDir;
		_bmpCache = bmpCacheImp;
		_I_imageLoaderImp = loadImp;
	}
	
	/**
	 * Leaves the cache and loader null, so images from this instance decode straight from disk and
	 * are never cached.
	 */
	public NetFileCache(File baseDir)
	{
		this._baseDir = baseDir;
	}
	
	public NetFile fileForUrl(String url, String urlMainPath, String ext)
	{
		NetFile file = new NetFile(url, this.buildFileForUrl(urlMainPath, ext));
		return file;
	}
	
	public NetImage imageForUrl(String url, String urlMainPath, String ext)
	{
		NetImage nimg = new NetImage(url,  this.buildFileForUrl(urlMainPath, ext), _bmpCache, _I_imageLoaderImp);
		return nimg;
	}
	
	protected File buildFileForUrl(String urlMain,String ext) {
		// Names come from the key's hashCode: 12345 with "jpg" gives m_12345.jpg, -12345 gives
		// m_12345_1.jpg, and 0 takes the second branch as m_0_1.jpg.
		int hashCode = urlMain.hashCode();
			String fname;
			if(hashCode > 0)
				fname = String.format("m_%d.%s", hashCode, ext);
			else
				fname = String.format("m_%d_1.%s", -hashCode, ext);
		File file = new File(_baseDir, fname);
		// Refreshing an existing file's modification time also changes the If-Modified-Since date
		// NetFile.download() sends for it.
		if(file.exists())
			file.setLastModified(System.currentTimeMillis());
		return file;
	}
	
	public void clearCacheBefore(long time)
	{
		new ClearFileTask(_baseDir, time).execute();
	}

}
