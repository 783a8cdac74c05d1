/*
 * Checks the order in which HardwareInfo picks a hardware id: the telephony device id first, then
 * Build.SERIAL, then the secure ANDROID_ID, and null when no source is accepted.
 */
package br.com.brirerix.framework.android.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HardwareInfoTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void getHardwareIdFallsFromImeiToSerialToAndroidId() {
        // The permission is granted so the telephony step can be exercised at all.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final HardwareInfo hardwareInfo = new HardwareInfo();

        // Each later step keeps the earlier overrides and changes one more source, so the
        // assertions must stay in this order.
        shadowOf(telephonyManager).setDeviceId("356938035643809");
        assertEquals("356938035643809", hardwareInfo.getHardwareId(context));

        // With this device id in place, the result falls through to the serial.
        shadowOf(telephonyManager).setDeviceId("000000000000000");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "R58M123ABC");
        assertEquals("R58M123ABC", hardwareInfo.getHardwareId(context));

        // With the serial now set to "unknown" as well, the id comes from Settings.Secure.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "unknown");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        assertEquals("a1b2c3d4e5f6", hardwareInfo.getHardwareId(context));

        // With this ANDROID_ID value no source is accepted and the result is null.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertNull(hardwareInfo.getHardwareId(context));
    }
}
