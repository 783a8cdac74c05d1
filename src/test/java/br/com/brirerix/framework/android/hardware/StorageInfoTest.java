/*
 * Registers fake file system stats for external storage and the data directory, then checks the
 * totals and available sizes StorageInfo reports, including zero for the SD card when it is not
 * mounted.
 */
package br.com.brirerix.framework.android.hardware;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageInfoTest {

    @Test
    public void storageComesFromStatFs() {
        // The arguments are block count, free blocks and available blocks; the expected values use
        // the total (100) and the available count (30), not the free one (40), each times 4096
        // bytes per block.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 40, 30);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200, 60, 50);
        final StorageInfo storageInfo = new StorageInfo();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(100L * 4096, storageInfo.getTotalSdCardStorage());
        assertEquals(30L * 4096, storageInfo.getAvailableSdCardStorage());
        assertEquals(200L * 4096, storageInfo.getTotalInternalStorage());
        assertEquals(50L * 4096, storageInfo.getAvaliableInternalStorage());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(0, storageInfo.getTotalSdCardStorage());
        assertEquals(0, storageInfo.getAvailableSdCardStorage());
    }
}
