/*
 * Runs HttpClient against a local JDK HttpServer that echoes each request back as text, and checks
 * GET, POST, PUT and DELETE with a string body, a Basic Authorization header built from the
 * client's credentials, and a text/plain Accept header.
 */
package br.com.brirerix.framework.android.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.apache.http.auth.UsernamePasswordCredentials;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

	private HttpServer server;

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Responde com o método, o caminho, o corpo e os cabeçalhos recebidos. */
	private static void echo(HttpExchange exchange) throws java.io.IOException {
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final InputStream in = exchange.getRequestBody();
		// Reads the request body byte by byte until end of stream; an empty body leaves an empty
		// string.
		for (int b; (b = in.read()) != -1;) {
			body.write(b);
		}
		// Fields are joined with single spaces, so a request with no body produces two spaces
		// between the path and the Authorization value.
		final String text = exchange.getRequestMethod() + " "
				+ exchange.getRequestURI() + " " + body.toString("UTF-8") + " "
				+ exchange.getRequestHeaders().getFirst("Authorization") + " "
				+ exchange.getRequestHeaders().getFirst("Accept");
		final byte[] response = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, response.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(response);
		}
	}

	@Test
	public void sendsEachMethodWithAuthenticationAndAccept() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", HttpClientTest::echo);
		server.start();

		final HttpClient client = new HttpClient("http://127.0.0.1:"
				+ server.getAddress().getPort(), new UsernamePasswordCredentials("maria", "segredo"));
		client.addMessageConverter(new StringHttpMessageConverter());
		client.setAcceptableMediaTypes(Collections.singletonList(MediaType.TEXT_PLAIN));
		// Builds the header from the credentials the client was given, turning the user name and
		// password into HttpBasicAuthentication.
		client.setAuthenticationModule((request, body, credentials) -> new HttpBasicAuthentication(
				credentials.getUserPrincipal().getName(), credentials.getPassword()));
		// The leading space is the separator after the body: for GET, "GET /itens " plus this
		// gives "GET /itens  Basic ...", matching the empty-body echo.
		final String auth = " Basic bWFyaWE6c2VncmVkbw== text/plain";

		assertEquals("GET /itens " + auth, client.get("/itens", String.class));
		assertEquals("POST /itens novo" + auth, client.post("/itens", String.class, "novo"));
		assertEquals("PUT /itens/1 alterado" + auth, client.put("/itens/1", String.class, "alterado"));
		assertEquals("DELETE /itens/1 " + auth, client.delete("/itens/1", String.class));
	}
}
