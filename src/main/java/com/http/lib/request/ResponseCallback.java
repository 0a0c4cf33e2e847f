/*
 * Receives okhttp's asynchronous result for one attempt started by Request.execute and routes it
 * to the listener. Image listeners get a Bitmap or an error directly, with no domain switching.
 * Other listeners get success callbacks on the UI thread, while bad status codes, conversion
 * errors and IO errors go back to Request.handleRequestFailure for switching. Failures whose
 * message mentions cancellation only trigger onCancel.
 */
package com.http.lib.request;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.http.lib.exception.HttpException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import unnamed.HttpUtils;
import unnamed.ImageResponseConverter;
import unnamed.RequestListener;

public class ResponseCallback implements Callback {

	public final Request outer;
	public final RequestListener listener;
	public final okhttp3.Request request;

	public ResponseCallback(final Request outer, final RequestListener listener, okhttp3.Request request) {
		this.outer = outer;
		this.listener = listener;
		this.request = request;
	}

	@Override
	public void onFailure(final Call call, final IOException ex) {
		// For image listeners an IO failure is reported at once and marked as a conversion
		// exception, without switching domains.
		if (listener instanceof ImageResponseConverter) {
			HttpUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HttpException exception = new HttpException(ex, HttpException.ErrorStatus.IO_ERROR);
					exception.setConvertException(true);
					listener.onError(request, exception);
					listener.onFinish();
				}
			});
		} else if (ex != null && !TextUtils.isEmpty(ex.getMessage()) && ex.getMessage().toLowerCase().contains("canceled")) {
			// Any message containing "canceled", in any letter case, counts as a cancellation:
			// only onCancel fires, with no onFinish and no switching.
			HttpUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onCancel();
				}
			});
		} else {
			Request.handleRequestFailure(outer, request, listener, HttpException.handleException(ex));
		}
	}

	@Override
	public void onResponse(final Call call, final Response response) {
		if (listener instanceof ImageResponseConverter) {
			Runnable converter = null;
			try {
				// Only gif and jpeg content types are converted, each compared as the whole
				// content-type string. Any other type, or a missing body or type, is reported as
				// no content.
				if (response.body() != null && response.body().contentType() != null && ("image/gif".equals(response.body().contentType().toString()) || "image/jpeg".equals(response.body().contentType().toString()))) {
					final Bitmap resultImage = ((ImageResponseConverter) listener).convertResponse(response);
					final int code = response.code();
					// A non-success code and a null bitmap both produce a "state code error" that
					// carries the code.
					if (!HttpUtils.isSuccessful(code) || resultImage == null) {
						converter = new Runnable() {
							@Override
							public void run() {
								listener.onError(request, new HttpException(new Exception("state code error"), "state code error", code));
								listener.onFinish();
							}
						};
					} else {
						converter = new Runnable() {
							@Override
							public void run() {
								listener.onSuccess(request, resultImage);
								listener.onFinish();
							}

						};
					}
				} else {
					converter = new Runnable() {
						@Override
						public void run() {
							listener.onError(request, new HttpException(new Exception("no content"), HttpException.ErrorStatus.NETWORKERROR));
							listener.onFinish();
						}
					};
				}
			} catch (final Throwable t) {
				converter = new Runnable() {
					@Override
					public void run() {
						HttpException exception = new HttpException(t, HttpException.ErrorStatus.IO_ERROR);
						exception.setConvertException(true);
						listener.onError(request, exception);
						listener.onFinish();
					}
				};
			} finally {
				// The finally block posts whichever runnable was chosen, so the outcome reaches
				// the UI thread whether or not conversion threw.
				HttpUtils.runOnUiThread(converter);
			}
		} else {
			try {
				// The response is converted and stringified before the code is checked, so a
				// conversion error on any status goes to handleRequestFailure.
				final String resultStr = listener.convertResponse(response).toString();
				final int code = response.code();
				if (HttpUtils.isSuccessful(code)) {
					HttpUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(request, resultStr);
							listener.switchLines(Request.domainsOf(outer), Request.switchStateOf(outer, true));
							listener.onFinish();
						}

					});
					// onSuccessAsync runs on okhttp's callback thread and may run before the
					// UI-thread onSuccess.
					listener.onSuccessAsync(request, resultStr);
				} else {
					// A non-success status is treated like a network failure and may trigger a
					// domain switch.
					Request.handleRequestFailure(outer, request, listener, new HttpException(new Exception("state code error"), "state code error", code));

				}
			} catch (Throwable t) {
				HttpException ex = HttpException.handleException(t);
				Request.handleRequestFailure(outer, request, listener, ex);
			}
		}
	}

}
