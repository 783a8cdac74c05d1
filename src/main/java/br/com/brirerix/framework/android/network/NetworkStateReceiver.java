/*
 * Forwards connectivity-change broadcasts to a NetworkStateListener and ignores any other action.
 * The listener gets no details, so the current connection state has to be read separately.
 */
package br.com.brirerix.framework.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkStateReceiver extends BroadcastReceiver {

	private NetworkStateListener listener = null;

	public NetworkStateReceiver(NetworkStateListener networkStateListener) {
		this.listener = networkStateListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null listener turns every broadcast into a no-op instead of an exception.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
				&& this.listener != null) {
			this.listener.onNetworkStateChange();
		}
	}

}
