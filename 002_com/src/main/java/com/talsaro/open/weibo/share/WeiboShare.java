/*
 * Shares a link with a title, summary and thumbnail to Weibo, signing in first through WeiboAuth
 * when no valid token is stored. shareToWeibo either starts auth and shares from onSuccess, or
 * shares at once. toShare builds the message from ShareUrlResBase, re-registers the SDK API,
 * attaches MyResponseHandler to the activity's intent and sends by one of two calls chosen by
 * weiboShareAPI.a(). Results reach the caller's WeiboShareCallback from MyResponseHandler's status
 * codes or from the listener passed with the multi-message send. One instance is shared through
 * instance(), and weiboShareAPI is replaced on every toShare.
 */
package com.talsaro.open.weibo.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.i;
import com.sina.weibo.sdk.api.share.c;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.n;
import com.sina.weibo.sdk.api.share.t;
import com.sina.weibo.sdk.d.q;
import com.sina.weibo.sdk.exception.WeiboException;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.utils.ImageUtil;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.openutils.YDOpen;

public class WeiboShare {
	private static WeiboShare sInstance;
	/**
	 * This stays null until registerApp; the send and response methods dereference it, so toShare
	 * calls registerApp first.
	 */
	private g weiboShareAPI = null;

	/**
	 * 注册到新浪微博
	 */
	public void registerApp() {
		// A new API object is created on every call and d() is invoked on it right away.
		weiboShareAPI = t.a(YDOpen.instance().getAppContext(), YDOpen.instance().openConfig().weiboAppKey());
		weiboShareAPI.d();
	}

	/**
	 * 接收微博客户端返回的数据，交给 MyResponseHandler 处理
	 */
	private void setHandleWeiboResponse(Activity activity, WeiboShareCallback weiboShareCallback) {
		// The callback must be non-null on this path, because MyResponseHandler calls it without a
		// check.
		weiboShareAPI.a(activity.getIntent(), new MyResponseHandler(weiboShareCallback));
	}

	private WeiboShare() {

	}

	public static WeiboShare instance() {
		if (sInstance == null) {
			sInstance = new WeiboShare();
		}
		return sInstance;
	}

	public interface WeiboShareCallback {
		public void onComplete();

		public void onError(String message);

		public void onCancel();
	}

	/**
	 * Returns true as soon as auth has started, with the outcome coming later through the
	 * callback; otherwise it returns toShare's result.
	 */
	public boolean shareToWeibo(final Activity activity, final ShareUrlResBase shareUrlResBase, final WeiboShareCallback callback) {
		final WeiboAuth auth = new WeiboAuth(activity);
		if (!auth.valid()) {
			auth.tryAuth(activity, new IOpenAuthListener() {
				@Override
				public void onUserCancel() {
					if (callback != null) {
						callback.onCancel();
					}
				}

				@Override
				public void onSuccess() {
					// toShare's boolean is discarded here, so failure to send is not reported from
					// this path.
					toShare(auth, activity, shareUrlResBase, callback);
				}

				@Override
				public void onError(String code) {
					if (callback != null) {
						callback.onError(code);
					}
				}
			});
			return true;
		} else {
			return toShare(auth, activity, shareUrlResBase, callback);
		}
	}

	final boolean toShare(final WeiboAuth auth, final Activity activity, ShareUrlResBase shareUrlResBase,
						  final WeiboShareCallback callback) {
		registerApp();

		i weiboMessage = new i();
		weiboMessage.a = getTextObj(shareUrlResBase.title);
		weiboMessage.b = getImageObj(shareUrlResBase.thumbnail);
		WebpageObject webpageObj = getWebPageObj(shareUrlResBase.url);
		webpageObj.k = shareUrlResBase.title;
		webpageObj.l = shareUrlResBase.summary;
		if (shareUrlResBase.thumbnail != null) {
			webpageObj.m = ImageUtil.bmpToByteArrayByMaxSize(shareUrlResBase.thumbnail.bitmap(), false,
					31);
			// Release must follow both getImageObj above and this encoding, since both read the
			// bitmap; the thumbnail is unusable afterwards.
			shareUrlResBase.thumbnail.release();
		}
		weiboMessage.c = webpageObj;

		n request = new n();
		// The request id is the current time in milliseconds written as a decimal string.
		request.a = String.valueOf(System.currentTimeMillis());
		request.c = weiboMessage;

		// The response handler is attached before sending so that a returned result can be
		// dispatched.
		setHandleWeiboResponse(activity, callback);

		// 发送请求消息到微博，唤起微博分享界面
		if (weiboShareAPI.a()) {
			// When weiboShareAPI.a() is true, the request goes without auth info and the return
			// value is the API call's own.
			return sendSingleMessage(auth, activity, request);
		} else {
			// Otherwise, authInfo and the current token (null if none) are passed, and the
			// listener below receives the outcome.
			return sendMultiMessage(auth, activity, request, callback);
		}
	}

	private boolean sendSingleMessage(WeiboAuth auth, Activity activity, n request) {
		return weiboShareAPI.a(activity, request);
	}

	private boolean sendMultiMessage(final WeiboAuth auth, Activity activity, n request,
									 final WeiboShareCallback callback) {
		return weiboShareAPI.a(activity, request, auth.authInfo(), auth.token(), new com.sina.weibo.sdk.auth.c() {
			@Override
			public void onWeiboException(WeiboException e) {
				if (callback != null) {
					callback.onError(e.getLocalizedMessage());
				}
			}

			@Override
			public void onComplete(Bundle values) {
				// Any returned token is stored before the caller hears of completion, so a later
				// share can find it valid.
				auth.onAutoSucc(values);

				if (callback != null) {
					callback.onComplete();
				}
			}

			@Override
			public void onCancel() {
				if (callback != null) {
					callback.onCancel();
				}
			}
		});
	}

	private static class MyResponseHandler implements f.b {

		private WeiboShareCallback callback;

		private MyResponseHandler(WeiboShareCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onResponse(c response) {
			// Status 0 completes, 1 cancels and 2 errors with response.c as the message; any other
			// value produces no callback.
			switch (response.b) {
			case 0:
				callback.onComplete();
				break;
			case 1:
				callback.onCancel();
				break;
			case 2:
				callback.onError(response.c);
				break;
			}
		}
	}

	private TextObject getTextObj(String title) {
		TextObject textObject = new TextObject();
		// A null title leaves the text field at its default.
		if (title != null)
			textObject.n = title;
		return textObject;
	}

	private ImageObject getImageObj(NEBitmap thumbNail) {
		ImageObject imageObject = new ImageObject();
		if (thumbNail != null) {
			Bitmap bmp = thumbNail.bitmap();
			// The image is set only when both the wrapper and its bitmap are non-null.
			if (bmp != null)
				imageObject.b(bmp);
		}
		return imageObject;
	}

	private WebpageObject getWebPageObj(String url) {
		WebpageObject webPageObject = new WebpageObject();
		if (url != null) {
			// Only a non-null url fills j and h; j gets q.a(). Otherwise both keep their defaults.
			webPageObject.j = q.a();
			webPageObject.h = url;
		}
		return webPageObject;
	}
}
