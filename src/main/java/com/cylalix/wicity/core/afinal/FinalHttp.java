package com.cylalix.wicity.core.afinal;

import android.os.Handler;
import android.os.Looper;

import com.cylalix.wicity.core.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;

/**
 * Sends each request on a thread of its own and hands the answer to its AjaxCallBack on the main
 * thread. A cancelled request calls back nothing.
 */
public class FinalHttp {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int timeout;
	private int retryCount;
	private String charset = "UTF-8";
	private volatile HttpURLConnection connection;
	private volatile boolean cancelled;

	/**
	 * @param timeout connect and read timeout in milliseconds
	 */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * @param count how many times a request that failed before an answer came is tried again
	 */
	public void configRequestExecutionRetryCount(int count) {
		this.retryCount = count;
	}

	/**
	 * @param charset the charset that answers are decoded with; UTF-8 until set
	 */
	public void configCharset(String charset) {
		this.charset = charset;
	}

	public void get(String url, AjaxCallBack callBack) {
		send(url, null, null, callBack);
	}

	/**
	 * @param contentType null sends the entity's own content type
	 */
	public void post(String url, HttpEntity entity, String contentType, AjaxCallBack callBack) {
		send(url, entity, contentType, callBack);
	}

	public void cancelRequest() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	private void send(final String url, final HttpEntity entity, final String contentType,
			final AjaxCallBack callBack) {
		cancelled = false;
		new Thread() {
			@Override
			public void run() {
				String body = null;
				Exception error = null;
				for (int attempt = 0; body == null; attempt++) {
					try {
						body = request(url, entity, contentType);
					} catch (Exception e) {
						if (e instanceof HttpResponseException || attempt >= retryCount) {
							error = e;
							break;
						}
					}
				}
				final String result = body;
				final Exception failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (cancelled) {
							return;
						}
						if (failure == null) {
							callBack.onSuccess(result);
						} else {
							callBack.onFailure(failure, failure.getMessage());
						}
					}
				});
			}
		}.start();
	}

	private String request(String url, HttpEntity entity, String contentType) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		connection = c;
		try {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			if (entity != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type",
						contentType != null ? contentType : entity.getContentType().getValue());
				OutputStream out = c.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			int status = c.getResponseCode();
			if (status / 100 != 2) {
				throw new HttpResponseException(status, c.getResponseMessage());
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString(charset);
		} finally {
			c.disconnect();
		}
	}
}
