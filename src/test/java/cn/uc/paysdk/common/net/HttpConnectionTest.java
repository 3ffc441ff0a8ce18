/*
 * Runs HttpConnection against a loopback HTTP server that each test starts fresh on a free port,
 * registering its own handler before calling the client. The native signer is initialised first
 * because the signed POST test has the server both open and sign data with NativeApi, so client
 * and server share one native setup. The tests cover a signed form POST whose reply is checked and
 * opened, an https address that must not be sent as plain http, and a GET that follows the timer
 * link of a WML page.
 */
package cn.uc.paysdk.common.net;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import cn.uc.paysdk.common.dns.UCDNSLog;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.NativeApi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {
	private Context context;
	private HttpServer server;

	/**
	 * Always answers 200 with an exact Content-Length of body.length. Closing the exchange
	 * finishes the response and frees the connection for the next request.
	 */
	static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The test treats a result of 0 as success; the signData and validData calls in the
		// handlers depend on this setup having run.
		assertEquals(0, NativeApi.Initialize(context, null, context.getAssets(), context.getFilesDir().getPath()));
		// Port 0 lets the system pick a free port, which url() reads back. Backlog 0 takes the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.start();
	}

	@After
	public void tearDown() {
		// Stops at once without waiting for open exchanges, since each test starts its own server.
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void signedPostReturnsTheVerifiedReply() throws Exception {
		// The server opens the signed "d" parameter and answers with what it read, signed back.
		server.createContext("/order", exchange -> {
			// The handler assumes the body is exactly one field, "d=" followed by the URL-encoded
			// signed value.
			String form = new String(StreamUtil.toByteArray(exchange.getRequestBody()), UTF_8);
			String signed = URLDecoder.decode(form.substring("d=".length()), "UTF-8");
			// The signed value starts with a decimal random number before its first '.', for
			// example 123 from "123.…". validData needs this number and mode 0 to open the
			// payload.
			int rand = Integer.parseInt(signed.substring(0, signed.indexOf('.')));
			// The opened payload is signed back with the same number and mode, so the client has
			// to verify and open the reply before it can return it.
			reply(exchange, "text/plain", NativeApi.signData(rand, NativeApi.validData(rand, signed.getBytes(UTF_8), 0), 0));
		});
		Map<String, String> params = new HashMap<String, String>();
		params.put("order", "o-7");

		// The single map entry travels as the JSON {"order":"o-7"}. The method returns it only
		// after opening the server's signed answer.
		byte[] reply = new HttpConnection(context).getBodyStrByPostEx(url("/order"), params, new UCDNSLog());

		assertEquals("{\"order\":\"o-7\"}", new String(reply, UTF_8));
	}

	@Test
	public void anHttpsPostToAnAddressIsNotSentAsPlainHttp() throws Exception {
		// Synchronized because the handler adds from a server thread while the test reads on its
		// own thread.
		List<String> received = Collections.synchronizedList(new ArrayList<String>());
		server.createContext("/order", exchange -> {
			received.add(exchange.getRequestURI().getPath());
			reply(exchange, "text/plain", new byte[0]);
		});

		try {
			// Replacing only the scheme keeps host and port, so any plain-http fallback would
			// reach this server and be recorded.
			new HttpConnection(context).getBodyStrByPostEx(url("/order").replace("http:", "https:"),
					new HashMap(), new UCDNSLog());
			fail();
		} catch (Exception expected) {
		}
		// An empty list shows that no request reached the handler, so nothing was resent as plain
		// http after the TLS attempt failed.
		assertTrue(received.isEmpty());
	}

	@Test
	public void getFollowsAWmlRedirect() throws Exception {
		// The card's ontimer link is relative, so the client must resolve it against the page's
		// address and fetch "/content?id=1" itself.
		server.createContext("/wap", exchange -> reply(exchange, "text/vnd.wap.wml",
				"<wml><card ontimer=\"/content?id=1\"><timer value=\"1\"/></card></wml>".getBytes(UTF_8)));
		server.createContext("/content", exchange -> reply(exchange, "text/plain",
				("content " + exchange.getRequestURI().getQuery()).getBytes(UTF_8)));

		// The server sends no line break, yet the text ends in "\r\n". The method adds this ending
		// to each line it reads; the query id=1 shows the second request was made.
		assertEquals("content id=1\r\n", new HttpConnection(context).getBodyStrByGet(url("/wap"), null));
	}
}
