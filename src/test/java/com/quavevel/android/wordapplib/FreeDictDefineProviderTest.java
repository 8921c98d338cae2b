/*
 * Checks FreeDictDefineProvider against three setups on free local ports: a dictionary server fed
 * from a TSV file, a server that answers 503, and a port with nothing listening. Each test points
 * the provider at its server through the base-URL system property, which the provider reads on
 * every call. Robolectric runs these tests because the provider calls android.text.TextUtils.
 */
package com.quavevel.android.wordapplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import freedict.FreeDictServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;

/**
 * The definition lookup against the dictionary stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeDictDefineProviderTest {
	/**
	 * Clears the property so that later tests fall back to the default base URL.
	 */
	@After
	public void tearDown() {
		System.clearProperty(FreeDictDefineProvider.BASE_URL_PROPERTY);
	}

	private void pointAt(int port) {
		System.setProperty(FreeDictDefineProvider.BASE_URL_PROPERTY, "http://127.0.0.1:" + port);
	}

	@Test
	public void definitionsOfAWordAndNoneForAnUnknownWord() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress().
		HttpServer server = FreeDictServer.start(0, Paths.get("stubs/freedict/definitions.tsv"));
		try {
			pointAt(server.getAddress().getPort());
			String html = new FreeDictDefineProvider().getDefinitionFormatted("CAT");
			assertEquals("<p><i>noun</i></p><ol><li>A small domesticated carnivorous mammal with soft fur.</li></ol>"
					+ "<p><i>verb</i></p><ol><li>To hoist an anchor to the cathead.</li></ol>", html);
			// The provider returns null only on a 404, so the server must answer 404 for an
			// unknown word.
			assertNull(new FreeDictDefineProvider().getDefinitionFormatted("QAT"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anotherHttpCodeThrowsWithTheCode() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A length of -1 sends no body; any code other than 200 and 404 throws with that code
			// and no cause.
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		server.start();
		try {
			pointAt(server.getAddress().getPort());
			new FreeDictDefineProvider().getDefinitionFormatted("CAT");
			fail();
		} catch (DefinitionProvider.DefinitionProviderException e) {
			assertEquals(Integer.valueOf(503), e.getHttpResponseCode());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void failedConnectionThrowsWithTheCause() throws Exception {
		int closedPort;
		// The socket binds a free port and then closes it, so the connect is most likely refused
		// and the IOException is kept as the cause, with no HTTP code.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		pointAt(closedPort);
		try {
			new FreeDictDefineProvider().getDefinitionFormatted("CAT");
			fail();
		} catch (DefinitionProvider.DefinitionProviderException e) {
			assertNull(e.getHttpResponseCode());
			assertNotNull(e.getCause());
		}
	}
}
