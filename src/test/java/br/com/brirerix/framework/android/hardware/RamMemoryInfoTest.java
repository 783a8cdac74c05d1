/*
 * Checks that RamMemoryInfo reads available and total RAM from ActivityManager's MemoryInfo, and
 * that on an old SDK level the total comes instead from the MemTotal line of /proc/meminfo on the
 * machine running the test.
 */
package br.com.brirerix.framework.android.hardware;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RamMemoryInfoTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void ramMemoryComesFromActivityManagerOrProcMeminfo() throws Exception {
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 512 MiB available and 2048 MiB total, kept distinct so that mixing up the two values
        // would make an assertion fail.
        memoryInfo.availMem = 1024L * 1024 * 512;
        memoryInfo.totalMem = 1024L * 1024 * 2048;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        final RamMemoryInfo ramMemoryInfo = new RamMemoryInfo();

        assertEquals(memoryInfo.availMem, ramMemoryInfo.getAvailableRamMemory(context));
        assertEquals(memoryInfo.totalMem, ramMemoryInfo.getTotalRamMemory(context));

        long expected = 0;
        for (final String line : Files.readAllLines(Paths.get("/proc/meminfo"), StandardCharsets.UTF_8)) {
            if (line.startsWith("MemTotal:")) {
                // Strips every non-digit and scales kilobytes to bytes: "MemTotal: 16384 kB" gives
                // 16384 × 1024 = 16777216.
                expected = Long.parseLong(line.replaceAll("\\D", "")) * 1024L;
            }
        }
        final int sdk = Build.VERSION.SDK_INT;
        try {
            // SDK_INT is a static field seen by every test, so it is forced only around this one
            // assertion and restored in finally.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
            assertEquals(expected, ramMemoryInfo.getTotalRamMemory(context));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
