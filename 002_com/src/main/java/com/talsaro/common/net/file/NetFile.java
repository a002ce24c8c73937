/*
 * Downloads one URL into a local file through YDNetWorkBase's asynchronous GET. The body is
 * written first to a sibling "_tmp" file, which is renamed into place only after it is fully
 * written. download() sends a conditional request when the file exists, a ranged request when a
 * partial temp file exists, and a plain request otherwise. A DownloadHandler runs on the OkHttp
 * callback thread and posts every listener notification to the YDNetWorkBase handler. A generation
 * counter, bumped by each download(), lets handlers from an earlier download drop their results,
 * and _call doubles as the in-progress flag.
 */
package com.talsaro.common.net.file;

import com.talsaro.common.error.ErrorLog;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.utils.FileEx;
import com.talsaro.common.utils.LogEx;
import com.talsaro.common.utils.StrUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class NetFile {
	
	/**
	 * Finish listeners fire once per registration: notifyDownloadRes empties the list before
	 * calling them, so a listener must register again for the next download.
	 */
	public interface DownloadListener
	{
		/**
		 * 
		 * @param notifier 发起通告的 目标
		 * @param res
		 */
		public void onFileDownloadFinished(NetFile notifier,NetResult res);

	}
	
	public interface DownloadProgressListener
	{
		public void onFileDownloadProgressChanged(NetFile notifier, int percent);
	}
	
	protected String _url;
	protected File _file;
	/**
	 * Set by setMaybeModified and cleared only by a 304 answer or a completed rename, so
	 * needDownload() keeps returning true until one of those happens.
	 */
	private boolean mabyModified = false;
	private File _tmpFile;
	private Call _call;
	/**
	 * Bumped on every download() call and read from the OkHttp callback thread, hence volatile;
	 * each DownloadHandler keeps the value it was created with.
	 */
	private volatile int _generation;
	private LinkedList<DownloadListener> _listeners;
	DownloadProgressListener downloadProgressListener;

	public NetFile(String url,File file)
	{
		this._url = url;
		this._file = file;
	}
	
	public File file()
	{
		return _file;
	}
	
	/**更新了url*/
	public void setMaybeModified()
	{
		mabyModified = true;
	}
	
	/**文件是否需要下载*/
	public boolean needDownload()
	{
		return !_file.exists() || mabyModified;
	}
	
	public String path()
	{
		return _file.getAbsolutePath();
	}
	
	/**是否下载中*/
	public boolean downloading()
	{
		// _call is non-null from download() until cancel(), clearFile(), onFailure or
		// notifyDownloadRes clears it.
		return _call != null;
	}
	
	public void cancel()
	{
		if(_call != null){
			_call.cancel();
			_call = null;
		}
	}
	
	/**清除文件*/
	public void clearFile()
	{
		if(_call != null){
			_call.cancel();
			_call = null;
		}
		if(_tmpFile != null){
			_tmpFile.delete();
			_tmpFile = null;
		}
		_file.delete();
	}
	
	private File buildTmpFile()
	{
		// A target of /cache/m_12.jpg gives /cache/m_12.jpg_tmp; the same path is rebuilt on every
		// call, which is how a later download() finds the partial file and resumes it.
		return new File(_file.getAbsolutePath() +"_tmp");
	}
	
	public void download()
	{
		// A second call while a request is in flight is ignored, so listeners registered meanwhile
		// are served by the running request.
		if(downloading()){
			return;
		}
		
		// Must run before any DownloadHandler is built, because the handler's constructor copies
		// _generation and reads _tmpFile's length as its base size.
		_generation++;
		_tmpFile = buildTmpFile();
		
		if(_file.exists())
		{
			// The date is the file's modification time, which NetFileCache also refreshes whenever
			// it builds this file; a 304 answer is then treated as success without touching the
			// file.
			BasicHeader header = new BasicHeader("If-Modified-Since", new Date(_file.lastModified()).toGMTString());
			_call = YDNetWorkBase.netWork().asyncDo(YDNetWorkBase.HttpMethod.kHttpGet, _url, null, false, new Header[]{header},
					new DownloadHandler(true));
		}

		// 存在临时文件时断点续传
		else if(_tmpFile.exists()){
			long tmpsize = _tmpFile.length();
			// The header is assembled from "bytes=", the partial size and '-', so a 4096-byte temp
			// file asks from offset 4096 onward; the handler appends only when the answer is 206.
			BasicHeader header = new BasicHeader("RANGE", StrUtil.linkObjects("bytes=",tmpsize,'-'));
			_call = YDNetWorkBase.netWork().asyncDo(YDNetWorkBase.HttpMethod.kHttpGet, _url, null, false, new Header[]{header},
					new DownloadHandler(true));

		}else{
			_call = YDNetWorkBase.netWork().asyncDo(YDNetWorkBase.HttpMethod.kHttpGet, _url, null, false, (Header[])null,
					new DownloadHandler(true));
		}
	}
	
	private class DownloadHandler implements Callback{
		private boolean resume;
		private int generation;
		
		/**
		 * baseSize is the partial length already on disk, added to both sides of the percentage so
		 * a resumed download reports overall progress.
		 */
		DownloadHandler(boolean resume){
			this.resume = resume;
			this.generation = _generation;
			if(resume)
				baseSize = (int) _tmpFile.length();
		}
		
		int baseSize = 0;
		int oldProgress = 0;
		public void onProgress(long progress, long max) {
			LogEx.d(StrUtil.linkObjects("onProgress written:", progress, ", total:", max));
			
			// Example: 1000 bytes already on disk and 500 of 1500 new bytes written gives
			// (1000+500)/(1000+1500)*100 = 60.
			int percent = (int)(((float)(baseSize + progress)/(float)(baseSize + max)) * 100.f);
			
			if(percent > oldProgress)
				oldProgress = percent;
			
			notifyProgressUpdate(percent);
		}  
		
		@Override
		public void onFailure(Call call, IOException e) {
			// A handler from an older download() stays silent and leaves _call, which now belongs
			// to the newer request, untouched.
			if(generation != _generation)
				return;
			_call = null;
			final NetResult result = NetResult.netResultForRequest(e);
			YDNetWorkBase.netWork().getHandler().post(new Runnable() {
				public void run() {
					if(generation == _generation)
						notifyDownloadRes(result);
				}
			});
		}

		@Override
		public void onResponse(Call call, final Response response)throws IOException {
			NetResult result ;
			// 304: 本地文件未修改
			if(response.code() == 304 && _file.exists())
			{
				mabyModified = false;
				YDNetWorkBase.netWork().getHandler().post(new Runnable() {
					public void run() {
						notifyDownloadRes(NetResult.sussRes());
					}
				});
				return;
			}
			
			// Any other non-2xx status is reported with its HTTP code and message, and nothing is
			// written.
			if(!response.isSuccessful())
			{
				YDNetWorkBase.netWork().getHandler().post(new Runnable() {
					public void run() {
            			NetResult result = new NetResult(response.code(), response.message());
            			notifyDownloadRes(result);
					}
				});
				return;
			}
			InputStream is = null;
			try {
				is = response.body().byteStream();
				// OkHttp reports -1 when the length is unknown, and for a 206 answer this is only
				// the remaining part; in both cases the size check below is met.
				final long contentLength = response.body().contentLength();
				FileEx.StreamWriteProgressListener streamWriteProgressListener = null;
				if(downloadProgressListener != null){
					streamWriteProgressListener = new FileEx.StreamWriteProgressListener(){

						@Override
						public void onWriteSizeChanged(final long progress) {
							onProgress(progress, contentLength);
						}
					};
				}
				// Appends to the partial file when resume is set and the server sent partial content, otherwise truncates it.
				if(FileEx.writeStreamTo(is, new FileOutputStream(_tmpFile, resume && response.code() == 206), streamWriteProgressListener))
				{
					// The old copy is removed first so renameTo can take its name; a temp file
					// shorter than contentLength or a failed rename yields -100.
					FileEx.delete(_file);
					if(contentLength <= _tmpFile.length() && true == _tmpFile.renameTo(_file))
					{
						mabyModified = false;
						result = NetResult.sussRes();
					}
					else
					{
						ErrorLog.logError("src",_tmpFile.getAbsolutePath(),"dest" , _file.getAbsolutePath());
						result = new NetResult(-100);
					}
				}
				else
				{
					// -52 covers both a false return from writeStreamTo and an IOException while
					// reading or writing.
					result= new NetResult(-52);
				}

			} catch (IOException e) {
				result= new NetResult(-52);
			} finally
			{
				// The stream and the body are closed on every path, including after an
				// IOException.
				if(is != null) 
					is.close();
				
				response.body().close();
			}
			final NetResult finalResult = result;
			// Results are always delivered through the YDNetWorkBase handler, never on the OkHttp
			// callback thread, and only while no newer download has started.
			YDNetWorkBase.netWork().getHandler().post(new Runnable() {
				public void run() {
					if(generation == _generation)
						notifyDownloadRes(finalResult);
				}
			});
		}
	}
	

	protected void notifyDownloadRes(NetResult res)
	{
		// Clearing _call before the listeners run makes downloading() false, so a listener can
		// call download() again right away.
		_call = null;
		if(this._listeners != null) //必须复制一份 防止回调有更改监听
		{
			LinkedList<DownloadListener> lis = new LinkedList<DownloadListener>(_listeners);
			_listeners.clear();
			for(DownloadListener l : lis){
				l.onFileDownloadFinished(this, res);
			}
		}
		
	}
	
	public void setDownloadProgressListener(DownloadProgressListener downloadProgressListener)
	{
		this.downloadProgressListener = downloadProgressListener;
	}
	
	private void notifyProgressUpdate(final int progress)
	{
		if(downloadProgressListener != null)
			YDNetWorkBase.netWork().getHandler().post(new Runnable() {
				public void run() {
					downloadProgressListener.onFileDownloadProgressChanged(NetFile.this, progress);
				}
			});
	}
	
	public void registerDownloadListener(DownloadListener l)
	{
		if(this._listeners == null)
		{
			_listeners = new LinkedList<DownloadListener>();
		}
		// Duplicates are not checked, so a listener added twice is called twice.
		this._listeners.add(l);
	}
	
	public void unregisterDownloadListener(DownloadListener l)
	{
		if(this._listeners != null)
		{
			_listeners.remove(l);
		}
	}
}
