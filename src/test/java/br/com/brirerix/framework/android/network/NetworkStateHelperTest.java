/*
 * Drives NetworkStateHelper with a shadowed ConnectivityManager and a callback that counts
 * notifications: registering with true notifies at once only when the active network is connected,
 * each connectivity broadcast notifies while registered, and none arrive after unregistering.
 */
package br.com.brirerix.framework.android.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateHelperTest {

	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so the count starts at zero in each one.
	 */
	private int notifications;

	/**
	 * The active network is set before the helper is built and registered, since the state at
	 * registration decides whether the first notification happens.
	 */
	private NetworkStateHelper helperFor(NetworkInfo activeNetwork) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(activeNetwork);
		return new NetworkStateHelper(context, () -> notifications++);
	}

	private void broadcastConnectivityChange() {
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcasts are delivered on the main looper, so it is run until idle for the receiver to
		// fire before the count is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void notifiesOnRegisterWhenConnectedAndOnEachBroadcast() {
		final NetworkStateHelper helper = helperFor(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED));

		helper.registerReceiver(true);
		assertEquals(1, notifications);

		broadcastConnectivityChange();
		assertEquals(2, notifications);

		helper.unregisterReceiver();
		broadcastConnectivityChange();
		assertEquals(2, notifications);
	}

	@Test
	public void doesNotNotifyOnRegisterWhenDisconnected() {
		final NetworkStateHelper helper = helperFor(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.DISCONNECTED));

		helper.registerReceiver(true);
		assertEquals(0, notifications);
		helper.unregisterReceiver();
	}
}
