/*
 * Runs AbstractWebLoadManager against TestServer and records what its listener hears through a
 * Recorder. The tests cover which message each kind of failure yields and decoding in the
 * manager's charset. They also check that a null or blank url sends nothing.
 */
package com.cmcc.wificity.plus.core.manager;

import static com.cylalix.hubei.traffic.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalix.hubei.traffic.TestServer;
import com.cylalix.hubei.traffic.network.UrlUtil;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbstractWebLoadManagerTest {

	private TestServer server;

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	/**
	 * Builds a manager whose parser returns the raw body, so the recorder gets exactly the decoded
	 * text. The request starts at once, and the recorder is returned before any answer.
	 */
	private static TestServer.Recorder<String> post(String url) throws Exception {
		final TestServer.Recorder<String> recorder = new TestServer.Recorder<String>();
		AbstractWebLoadManager<String> manager = new AbstractWebLoadManager<String>(RuntimeEnvironment.getApplication(), url) {
			@Override
			protected String paserJSON(String json) {
				return json;
			}
		};
		manager.setManagerListener(recorder);
		manager.startManager(UrlUtil.paramsToEntity("HighWayService", "client_getTraffic", new HashMap<String, String>()));
		return recorder;
	}

	@Test
	public void failureMessageFollowsTheKindOfFailure() throws Exception {
		// An Answer of null makes the server reply 500, which the manager reports as 服务器异常.
		server = new TestServer((method, params) -> null);
		final TestServer.Recorder<String> status = post(UrlUtil.ROOT);
		waitFor(() -> status.calls.size() == 2);
		assertEquals("[start, 服务器异常]", status.calls.toString());
		// With the server stopped, the same address refuses connections; the expected message is
		// 网络连接超时.
		server.stop();
		server = null;

		final TestServer.Recorder<String> refused = post(UrlUtil.ROOT);
		waitFor(() -> refused.calls.size() == 2);
		assertEquals("[start, 网络连接超时]", refused.calls.toString());

		// Port 0 lets the system pick a free port. Each connection is read once and closed
		// unanswered, so the request connects but gets no reply, expected as 请求失败.
		try (final ServerSocket dropping = new ServerSocket(0)) {
			new Thread(() -> { // takes each connection and closes it unanswered
				while (true) {
					try (Socket socket = dropping.accept()) {
						socket.getInputStream().read();
					} catch (Exception e) {
						// accept throws once the try-with-resources closes the socket, which ends
						// this thread.
						return;
					}
				}
			}).start();
			final TestServer.Recorder<String> dropped = post("http://127.0.0.1:" + dropping.getLocalPort() + "/");
			waitFor(() -> dropped.calls.size() == 2);
			assertEquals("[start, 请求失败]", dropped.calls.toString());
		}
	}

	@Test
	public void answerIsDecodedInTheManagersEncoding() throws Exception {
		server = new TestServer((method, params) -> null);
		// The body bytes are GBK; they match the expected text only when the manager decodes them
		// with its third argument.
		server.download = "{\"info\":\"施工养护\"}".getBytes("GBK");
		final TestServer.Recorder<String> recorder = new TestServer.Recorder<String>();
		AbstractWebLoadManager<String> manager = new AbstractWebLoadManager<String>(RuntimeEnvironment.getApplication(), UrlUtil.ROOT, "GBK") {
			@Override
			protected String paserJSON(String json) {
				return json;
			}
		};
		manager.setManagerListener(recorder);
		manager.startManager();
		// Two calls: start, then the parse result.
		waitFor(() -> recorder.calls.size() == 2);
		assertEquals("{\"info\":\"施工养护\"}", recorder.result);
	}

	@Test
	public void blankUrlSendsNothing() throws Exception {
		server = new TestServer((method, params) -> "{}");
		// Null and blank urls give no listener calls at all, not even start.
		TestServer.Recorder<String> none = post(null);
		TestServer.Recorder<String> blank = post("  ");
		final TestServer.Recorder<String> sent = post(UrlUtil.ROOT); // what a request does
		waitFor(() -> sent.calls.size() == 2);
		assertEquals("[start, done]", sent.calls.toString());
		// Only the third request reached the server, so neither of the first two was sent.
		assertEquals(1, server.methods.size());
		assertTrue(none.calls.isEmpty());
		assertTrue(blank.calls.isEmpty());
	}
}
