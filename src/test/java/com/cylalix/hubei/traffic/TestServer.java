/*
 * Each exchange is handled on the server's thread. A POST's form body is split into pairs, its
 * methodName and result are recorded, and the test's Answer is asked for the reply. Any other
 * method gets the download bytes, after waiting on downloadGate if one is set. waitFor drives the
 * Robolectric main looper so that posted callbacks run, and Recorder captures a manager's listener
 * calls. The port is fixed, so only one server can be bound at a time.
 */
package com.cylalix.hubei.traffic;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.hubei.traffic.network.UrlUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The tests' own backend on 127.0.0.1, at the port of UrlUtil.ROOT (the pom sets it): a POST is
 * answered by the test's Answer; a GET is given the download bytes.
 */
public class TestServer {

	public interface Answer {
		/** @return the body, or null for an HTTP 500 */
		String answer(String methodName, JSONObject params) throws Exception;
	}

	/**
	 * methods and params grow in step, one entry per POST in arrival order; a missing methodName
	 * or result is recorded as null.
	 */
	public final List<String> methods = new ArrayList<String>();
	public final List<JSONObject> params = new ArrayList<JSONObject>();
	public byte[] download = "new package".getBytes();
	/** When set, the download waits for it. */
	public CountDownLatch downloadGate;
	private final HttpServer server;

	public TestServer(final Answer answer) throws IOException {
		// Binds the fixed port of UrlUtil.ROOT so the app's requests arrive here; a second server
		// on that port fails to bind until the first is stopped.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(UrlUtil.ROOT).getPort()), 0);
		server.createContext("/", exchange -> {
			byte[] body = download;
			int status = 200;
			if ("POST".equals(exchange.getRequestMethod())) {
				try {
					String method = null;
					JSONObject json = null;
					for (String pair : read(exchange.getRequestBody()).split("&")) {
						// Splits on the first '=' only, so a value holding '=' stays whole; a pair
						// with no '=' throws at kv[1] and ends as an IOException.
						String[] kv = pair.split("=", 2);
						String value = URLDecoder.decode(kv[1], "UTF-8");
						if (kv[0].equals("methodName")) method = value;
						if (kv[0].equals("result")) json = new JSONObject(value);
					}
					methods.add(method);
					params.add(json);
					String text = answer.answer(method, json);
					// A null answer becomes status 500 with an empty body.
					status = text == null ? 500 : 200;
					body = (text == null ? "" : text).getBytes("UTF-8");
				} catch (Exception e) {
					throw new IOException(e);
				}
			} else if (downloadGate != null) {
				try {
					// Waits at most ten seconds, then sends the download anyway.
					downloadGate.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
			// -1 tells HttpServer there is no body at all; otherwise the exact length is declared
			// before writing.
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
	}

	/**
	 * Uses the port actually bound.
	 */
	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}

	/** The JSON body that the app's parsers read: {"result":[{"flg":flg,"msg":msg}, parts...]}. */
	public static String result(String flg, Object... parts) throws Exception {
		// result("0000") gives {"result":[{"flg":"0000","msg":"消息0000"}]}; any parts follow the
		// flag entry in order.
		org.json.JSONArray array = new org.json.JSONArray().put(new JSONObject().put("flg", flg).put("msg", "消息" + flg));
		for (Object part : parts) array.put(part);
		return new JSONObject().put("result", array).toString();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round checks the condition, runs pending main-looper tasks and sleeps 20 ms;
		// callbacks posted to the main looper run during these idle calls.
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Records what an AbstractWebLoadManager tells its listener. */
	public static class Recorder<T> implements AbstractWebLoadManager.OnWebLoadListener<T> {
		/**
		 * Calls in order, with OnError adding its message as is; a start followed by one outcome
		 * gives two entries.
		 */
		public final List<String> calls = new ArrayList<String>();
		public T result;

		public void OnStart() {
			calls.add("start");
		}

		public void OnError(String errMsg) {
			calls.add(errMsg);
		}

		public void OnCancel() {
			calls.add("cancel");
		}

		public void OnPaserComplete(T result) {
			calls.add("done");
			this.result = result;
		}
	}
}
