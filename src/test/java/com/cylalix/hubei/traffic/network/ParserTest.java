/*
 * Feeds empty, failing and non-JSON bodies through both RoadInfoConn requests and checks the
 * ConnResult handed to a TestServer.Recorder. Each body pairs with an expected message: "{}" and
 * an empty result array give "网络错误", a "0001" result gives "消息0001", and a body that is not JSON
 * gives no result at all.
 */
package com.cylalix.hubei.traffic.network;

import static com.cylalix.hubei.traffic.TestServer.result;
import static com.cylalix.hubei.traffic.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.cylalix.hubei.traffic.TestServer;
import com.cylalix.hubei.traffic.bean.road.RoadInfo;
import com.cylalix.hubei.traffic.network.bean.ConnResult;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void missingEmptyOrFailedResultIsNoSuccessAndNotJsonIsNoResult() throws Exception {
		String[] bodies = {"{}", "{\"result\":[]}", result("0001"), "不是JSON"};
		String[] messages = {"网络错误", "网络错误", "消息0001", null};
		for (int i = 0; i < bodies.length; i++) {
			final String body = bodies[i];
			TestServer server = new TestServer((method, params) -> body);
			try {
				// Round 0 sends the list request and round 1 the detail request, so both parse the
				// same body.
				for (int detail = 0; detail < 2; detail++) {
					final TestServer.Recorder<ConnResult<List<RoadInfo>>> recorder = new TestServer.Recorder<ConnResult<List<RoadInfo>>>();
					if (detail == 0) {
						RoadInfoConn.getInstance().requestGetTraffics(RuntimeEnvironment.getApplication(), 1, 20, recorder);
					} else {
						RoadInfoConn.getInstance().requestGetTrafficsDetail(RuntimeEnvironment.getApplication(), 1, 20, "施工养护", recorder);
					}
					waitFor(() -> recorder.calls.contains("done"));
					if (messages[i] == null) {
						assertNull(recorder.result);
					} else {
						// Any other body gives a failed result with no result object.
						assertFalse(recorder.result.isSuccess());
						assertNull(recorder.result.resultObject);
						assertEquals(messages[i], recorder.result.message);
					}
				}
			} finally {
				// Stopping in finally keeps a failed assertion from leaving the server running for
				// the next body.
				server.stop();
			}
		}
	}
}
