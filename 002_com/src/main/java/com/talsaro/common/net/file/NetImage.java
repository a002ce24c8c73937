/*
 * Extends NetFile with decoding of the downloaded file into an NEBitmap, cached by absolute path
 * in an optional LruBitmapCache. bitmap() decodes synchronously, asyncLoadBitmap() hands the work
 * to AsyncImageLoader and gets the result back through imageLoadFinish, and reloadBitmap()
 * replaces a cached entry. Every path runs the raw Bitmap through progressBitmap, which subclasses
 * override.
 */
package com.talsaro.common.net.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsaro.common.bitmap.AsyncImageLoader;
import com.talsaro.common.bitmap.IImageLoader;
import com.talsaro.common.bitmap.LruBitmapCache;
import com.talsaro.common.bitmap.NEBitmap;

import java.io.File;

public class NetImage extends NetFile implements AsyncImageLoader.Listener {

	private LruBitmapCache<String> _cache = null;
	private IImageLoader _loadImp = null;
	public NetImage(String url, File file)
	{
		super(url, file);
	}
	public NetImage(String url,File file,LruBitmapCache<String> cache,IImageLoader imgLoader)
	{
		super(url,file);
		this._cache = cache;
		this._loadImp = imgLoader;
	}
	public NetImage(String url,File file,IImageLoader loadImp)
	{
		super(url,file);
		this._loadImp = loadImp;
	}
	private NEBitmap loadBitmap()
	{
		Bitmap bmp = null;
		// Any Throwable, OutOfMemoryError included, is swallowed, and a failed decode passes null
		// on to progressBitmap.
		try{
			if(this._loadImp != null)
				bmp = _loadImp.loadBitmap(this.path());
			else
				bmp = BitmapFactory.decodeFile(path());
		}catch(Throwable e){
			e.printStackTrace();
		}
		return  progressBitmap(bmp);
	}
	
	/**派生类 生成NEBitmap的时候 会先经过这个函数*/
	protected NEBitmap progressBitmap(Bitmap bitmap)
	{
		return new NEBitmap(bitmap);
	}
	
	public void reloadBitmap() {
		// Does nothing without a cache; with one, the entry is evicted and replaced by a fresh
		// decode of the file on disk.
		if (_cache != null) {
			_cache.removeByKey(path(), false);
			NEBitmap newBit = loadBitmap();
			if (_cache != null) {
				_cache.put(this.path(), newBit);
			}
		}
	}
	
	//异步加载图片 调用 AsyncImageLoader理论上故须手动清除 引用 防止泄露
	private AsyncLoadListener listener;
	private Object asyncLoadTag;
	
	  
	@Override
	public void imageLoadFinish(Object tag, Bitmap bitmap) {
		NEBitmap nebitmap = progressBitmap(bitmap);
		
		if(_cache != null)
			_cache.put(this.path(), nebitmap);
		
		// The listener is notified once and then forgotten, yet the bitmap is cached even if
		// cancelAsyncLoad cleared the listener first.
		if(listener != null){
			listener.onLoadImageFinished(asyncLoadTag, nebitmap);
			listener = null;
			asyncLoadTag = null;
		}
	}
	
	public void cancelAsyncLoad(AsyncLoadListener listener)
	{
		//只允许手动调用时 清除自己引用
		if(this.listener == listener)
		{
			this.listener = null;
			asyncLoadTag = null;
		}
	}
	
	static public interface AsyncLoadListener
	{
		void onLoadImageFinished(Object tag, NEBitmap image);
	}
	
	/**异步加载状态下只写了listener引用 回调后需手动清除引用 */
	public void asyncLoadBitmap(Object tag, AsyncLoadListener l)
	{
		if(_cache != null){
			NEBitmap bit = _cache.get(this.path());
			// A cache hit calls the listener at once on the caller's thread, without storing it.
			if(bit != null)
			{
				l.onLoadImageFinished(tag, bit);
				return;
			}
		}
		
		// Only one pending listener is kept; a second call before the first finishes replaces it
		// and its tag.
		this.listener = l;
		this.asyncLoadTag = tag;
		AsyncImageLoader.instance().loadImage(path(),this,_loadImp, this);
	}
	
	public NEBitmap bitmap()
	{
		// Returns null while the file is missing or flagged as maybe modified, so callers must
		// download first.
		if(this.needDownload()){
			return null;
		}
	
		if(_cache != null){
			NEBitmap bit = _cache.get(this.path());
			if(bit != null)
				return bit;
		}
		
		NEBitmap btmp = this.loadBitmap();
		if(_cache != null)
			_cache.put(this.path(), btmp);
		return btmp;
	}
	

}
