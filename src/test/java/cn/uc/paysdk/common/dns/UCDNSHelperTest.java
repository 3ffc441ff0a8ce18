/*
 * Points all three UCDNSHelper lookup URLs at a local HttpServer that answers every lookup with
 * 127.0.0.1. It then checks lookup, host-to-IP URL rewriting, and that an address whose connection
 * fails is moved out of the cache into the unused list.
 */
package cn.uc.paysdk.common.dns;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.net.HttpConnection;
import cn.uc.paysdk.common.security.StreamUtil;
import cn.uc.paysdk.common.utils.NativeApi;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UCDNSHelperTest {
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// The DNS server answers each "d=host_..." request with this machine's address for the host.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		server.createContext("/httpdns/request", exchange -> {
			String request = new String(StreamUtil.toByteArray(exchange.getRequestBody()), UTF_8);
			// The host is the text between "d=" and the first '_' in the body, so
			// "d=pay.example_..." gives pay.example.
			String host = request.substring(request.indexOf("d=") + 2, request.indexOf('_'));
			// The answer is 200, a backtick, then the host, the address and 600 joined by
			// underscores.
			byte[] body = ("200`" + host + "_127.0.0.1_600").getBytes(UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/httpdns/request";
		// The lookup URLs are static fields, so all three point at the local server whichever one
		// the helper picks.
		UCDNSHelper.UCDNS_URL_CHINA_TELECOM = url;
		UCDNSHelper.UCDNS_URL_CHINA_MOBILE = url;
		UCDNSHelper.UCDNS_URL_CHINA_UNICOM = url;
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void resolvesThroughTheDnsServerAndSetsAFailedAddressAside() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CommonVars.context = context;
		// The shared context and NativeApi are set up before any lookup is made.
		NativeApi.Initialize(context, null, context.getAssets(), context.getFilesDir().getPath());

		assertEquals("127.0.0.1", UCDNSHelper.requestUCDNSForIP("pay.example"));
		// Only the host is replaced; scheme, port and path stay as given.
		assertEquals("http://127.0.0.1:81/order", UCDNSHelper.replaceHostURLToIpURL("http://pay.example:81/order"));

		int closedPort;
		// Binding port 0 and closing the socket leaves a port with almost surely no listener, so
		// the connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		try {
			new HttpConnection(context).getBodyStrByPostEx("http://pay.example:" + closedPort + "/order",
					new HashMap(), new UCDNSLog());
			fail();
		} catch (Exception expected) {
		}
		// After the failure the address is in the host's unused list and is no longer returned as
		// cached.
		assertEquals("127.0.0.1", UCDNSHelper.getUnusedIPFromCacheByHostName("pay.example"));
		assertNull(UCDNSHelper.getIPFromCacheByHostName("pay.example"));
	}
}
