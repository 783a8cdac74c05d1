/*
 * Wraps a Spring RestTemplate so callers send requests to paths under one fixed base address and
 * get back only the converted response body. Each public verb method funnels into exchange, which
 * builds the entity from the shared headers and attaches the current interceptor list before every
 * call. Setters for Accept types, converters, credentials and the authentication module change a
 * single shared state, so they affect every request made after them. A request that fails with a
 * timeout or connection-reset socket error is repeated once when retrying is enabled.
 */
package br.com.brirerix.framework.android.net;

import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.auth.Credentials;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.util.Assert;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class HttpClient {
	private final String baseAddress;
	private final boolean retryIfKnownSocketError;
	private final RestTemplate restTemplate;
	/**
	 * Shared by every request entity; setAcceptableMediaTypes mutates it in place, so the Accept
	 * value applies to all later requests.
	 */
	private final HttpHeaders httpHeaders;
	/**
	 * Read by the interceptor at request time, so setCredentials takes effect on the next request
	 * without reinstalling the authentication module.
	 */
	private Credentials credentials;
	/**
	 * Null means no interceptors; it is reapplied to the template on every exchange.
	 */
	private List<ClientHttpRequestInterceptor> httpRequestInterceptors;

	public HttpClient(final String baseAddress) {
		this(baseAddress, null, true);
	}

	public HttpClient(final String baseAddress, final Credentials credentials) {
		this(baseAddress, credentials, true);
	}

	/**
	 * The shorter constructors pass true for retryIfKnownSocketError, so retrying is on unless
	 * this constructor disables it.
	 */
	public HttpClient(final String baseAddress, 
			final Credentials credentials, final boolean retryIfKnownSocketError) {
		this.baseAddress = baseAddress;

		this.restTemplate = new RestTemplate();
		this.httpHeaders = new HttpHeaders();
		this.credentials = credentials;
		this.retryIfKnownSocketError = retryIfKnownSocketError;
	}

	public void setCredentials(final Credentials credentials) {
		this.credentials = credentials;
	}

	public Credentials getCredentials() {
		return this.credentials;
	}

	public void setAcceptableMediaTypes(List<MediaType> acceptableMediaTypes) {
		Assert.notNull(acceptableMediaTypes);
		this.httpHeaders.setAccept(acceptableMediaTypes);
	}

	public void addMessageConverter(HttpMessageConverter<?> converter) {
		Assert.notNull(converter);
		this.restTemplate.getMessageConverters().add(converter);
	}

	/**
	 * Replaces any earlier module with a one-element interceptor list; passing null removes
	 * authentication for later requests.
	 */
	public void setAuthenticationModule(
			final AuthenticationModule authenticationModule) {
		if (authenticationModule != null) {
			final ClientHttpRequestInterceptor httpRequestInterceptor = new ClientHttpRequestInterceptor() {
				public ClientHttpResponse intercept(HttpRequest request,
						byte[] body, ClientHttpRequestExecution requestExecution)
						throws IOException {
					final HttpAuthentication authentication = authenticationModule
							.getAuthentication(request, body,
									HttpClient.this.getCredentials());
					// A null authentication sends the request without setting an Authorization
					// header.
					if (authentication != null) {
						request.getHeaders().setAuthorization(authentication);
					}

					return requestExecution.execute(request, body);
				}
			};

			this.httpRequestInterceptors = Collections
					.singletonList(httpRequestInterceptor);
		} else {
			this.httpRequestInterceptors = null;
		}
	}

	public <TResponse> TResponse get(String requestUri,
			Class<TResponse> responseType) {
		return exchange(HttpMethod.GET, requestUri, responseType, null);
	}

	public <TResponse, TRequest> TResponse get(String requestUri,
			Class<TResponse> responseType, TRequest request) {
		return exchange(HttpMethod.GET, requestUri, responseType, request);
	}

	public <TResponse, TRequest> TResponse post(String requestUri,
			Class<TResponse> responseType, TRequest request) {
		return exchange(HttpMethod.POST, requestUri, responseType, request);
	}

	public <TResponse> TResponse post(String requestUri,
			Class<TResponse> responseType) {
		return exchange(HttpMethod.POST, requestUri, responseType, null);
	}

	public <TResponse, TRequest> TResponse put(String requestUri,
			Class<TResponse> responseType, TRequest request) {
		return exchange(HttpMethod.PUT, requestUri, responseType, request);
	}

	public <TResponse, TRequest> TResponse delete(String requestUri,
			Class<TResponse> responseType) {
		return exchange(HttpMethod.DELETE, requestUri, responseType, null);
	}

	/**
	 * With a null request the entity carries only the headers and no body.
	 */
	private <TResponse, TRequest> TResponse exchange(HttpMethod method,
			String requestUri, Class<TResponse> responseType, TRequest request) {

		HttpEntity<?> requestEntity = request != null ? new HttpEntity(request,
				httpHeaders) : new HttpEntity(httpHeaders);

		try {
			restTemplate.setInterceptors(httpRequestInterceptors);

			// The URI is plain concatenation with no separator added: base "a/b" with "/c" gives
			// "a/b/c", but with "c" gives "a/bc".
			return restTemplate.exchange(baseAddress.concat(requestUri),
					method, requestEntity, responseType).getBody();
		} catch (ResourceAccessException ex) {
			// Repete a requisição uma vez em caso de timeout ou conexão reiniciada
			if (canRetryDueSocketException(ex) && this.retryIfKnownSocketError) {
				// Only one retry is made; if it fails too, that exception propagates to the
				// caller.
				return restTemplate.exchange(baseAddress.concat(requestUri),
						method, requestEntity, responseType).getBody();
			} else {
				throw ex;
			}
		}
	}

	/**
	 * Returns true only when the cause is a SocketException with a non-empty message naming
	 * ETIMEDOUT or ECONNRESET; a null cause, another exception type or an empty message gives
	 * false.
	 */
	private boolean canRetryDueSocketException(ResourceAccessException ex) {
		final Throwable innerEx = ex.getCause();
		if (innerEx == null) {
			return false;
		}

		if (!(innerEx instanceof SocketException)) {
			return false;
		}

		final SocketException socket = (SocketException) ex.getCause();
		String message = socket.getMessage();
		if (TextUtils.isEmpty(message)) {
			return false;
		}

		// Upper-casing lets a lowercase message such as "connection reset: econnreset" still
		// match.
		message = message.toUpperCase(Locale.getDefault());
		return message.contains("ETIMEDOUT") || message.contains("ECONNRESET");
	}
}
