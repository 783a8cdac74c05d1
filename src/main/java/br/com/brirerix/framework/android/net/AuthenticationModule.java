package br.com.brirerix.framework.android.net;

import org.apache.http.auth.Credentials;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpRequest;

/**
 * Define um módulo de autenticação para o HTTP Client.
 * 
 * 
 */
public interface AuthenticationModule {
	/**
	 * Calcula a autenticação do HTTP Request.
	 * 
	 * @param request
	 *            requisição HTTP.
	 * @param body
	 *            corpo da mensagem.
	 * @param credentials
	 *            credenciais associadas ao usuário, ou {@code null} para
	 *            credenciais anônimas.
	 * @return a autenticação calculada ou {@code null} para desativar o módulo
	 *         de autenticação.
	 */
	HttpAuthentication getAuthentication(HttpRequest request, byte[] body,
			Credentials credentials);
}
