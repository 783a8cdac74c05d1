/*
 * Manages the registration of one NetworkStateReceiver with a Context for connectivity-change
 * broadcasts, which are passed on to a NetworkStateListener. Call registerReceiver before
 * unregisterReceiver; the flag makes unregister calls made early or repeated do nothing.
 */
package br.com.brirerix.framework.android.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetworkStateHelper {

	private final Context context;
	private final NetworkStateReceiver networkStateReceiver;
	/**
	 * True from registerReceiver until the next unregisterReceiver, so the receiver is never
	 * unregistered while the Context does not hold it.
	 */
	private boolean isReceiverRegistered;

	private final static IntentFilter filter = new IntentFilter(
			ConnectivityManager.CONNECTIVITY_ACTION);

	public NetworkStateHelper(Context context,
			NetworkStateListener networkStateListener) {
		this.networkStateReceiver = new NetworkStateReceiver(
				networkStateListener);
		this.context = context;
		this.isReceiverRegistered = false;
	}

	public Intent registerReceiver(boolean launchNetworkReadyOnSuccess) {
		boolean connected = new InternetConnectionUtils().isConnected(context);

		// Notify the listener right away when already connected
		if (connected && launchNetworkReadyOnSuccess) {
			// Calls the receiver directly with a synthetic intent carrying the expected action, so
			// it passes the action check before any real broadcast arrives.
			this.networkStateReceiver.onReceive(context, new Intent(
					ConnectivityManager.CONNECTIVITY_ACTION));
		}

		this.isReceiverRegistered = true;
		return context.registerReceiver(this.networkStateReceiver, filter);
	}

	public void unregisterReceiver() {
		if (this.isReceiverRegistered) {
			context.unregisterReceiver(this.networkStateReceiver);
			this.isReceiverRegistered = false;
		}
	}
}
