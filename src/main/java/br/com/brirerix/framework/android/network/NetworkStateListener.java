package br.com.brirerix.framework.android.network;

/**
 * Callback run by NetworkStateReceiver whenever a connectivity-change broadcast arrives.
 */
public interface NetworkStateListener {

	public void onNetworkStateChange();

}
