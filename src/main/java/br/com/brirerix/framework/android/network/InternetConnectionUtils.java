package br.com.brirerix.framework.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Classe utilitária para consultar o estado da conexão com a internet.
 */
public class InternetConnectionUtils {

	/**
	 * Verifica se o dispositivo está conectado.
	 * 
	 * @param context
	 *            contexto Android.
	 * @return true se a rede ativa estiver conectada, e false em caso
	 *         contrário.
	 */
	public boolean isConnected(Context context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network; that case counts as disconnected.
		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// An active network that is still connecting or suspended reports false.
		return networkInfo != null && networkInfo.isConnected();
	}
}
