package br.com.brirerix.framework.android.hardware;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageInfo {

    /**
     * Método utilizado para consultar a quantidade total de espaço do cartão de memória
     * do dispositivo.
     * @return Quantidade total do espaço em bytes no cartão SD.
     */
    public long getTotalSdCardStorage() {

        final String status = Environment.getExternalStorageState();

        // Any state other than MEDIA_MOUNTED, including MEDIA_MOUNTED_READ_ONLY, returns 0 instead
        // of a size.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {

            return 0;
        }

        final File externalDirectory = Environment.getExternalStorageDirectory();

        return getTotalStorage(externalDirectory);
    }

    /**
     * Método utilizado para consultar a quantidade disponível de espaço livre do cartão
     * de memória do dispositivo.
     * @return O espaço disponível em bytes.
     */
    public long getAvailableSdCardStorage() {

        final String status = Environment.getExternalStorageState();

        // A read-only or missing card returns 0, so 0 also means "not available", not only "full".
        if (!status.equals(Environment.MEDIA_MOUNTED)) {

            return 0;
        }

        final File externalDirectory = Environment.getExternalStorageDirectory();

        return getAvailableStorage(externalDirectory);
    }

    /**
     * Método utilizado para consultar a quantidade total de espaço da
     * memória interna do dispositivo.
     * @return A quantidade total em bytes.
     */
    public long getTotalInternalStorage() {

        final File dataDirectory = Environment.getDataDirectory();

        return getTotalStorage(dataDirectory);
    }


    /**
     * Método utilizado para consultar a quantidade disponível de espaço livre na
     * memória interna do dispositivo.
     * @return O espaço disponível em bytes.
     */
    public long getAvaliableInternalStorage() {

        final File dataDirectory = Environment.getDataDirectory();

        return getAvailableStorage(dataDirectory);
    }


    private long getTotalStorage(final File directory) {

        // getTotalBytes and getAvailableBytes exist only from JELLY_BEAN_MR2 on; earlier versions
        // multiply block counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            return getTotalStorageForJellyBean(directory);

        } else {

            return getTotalStorageForOldVersions(directory);
        }

    }

    private long getAvailableStorage(final File directory) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            return getAvaliableStorageForJellyBean(directory);

        } else {

            return getAvaliableStorageForOldVersions(directory);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private long getAvaliableStorageForJellyBean(final File directory) {

        final StatFs fs = new StatFs(directory.getPath());

        // This counts only the space usable by applications, not the blocks kept for root.
        return fs.getAvailableBytes();
    }

    private long getAvaliableStorageForOldVersions(final File directory) {

        final StatFs fs = new StatFs(directory.getPath());
        // The int results are widened to long before multiplying, because 1000000 blocks * 4096
        // bytes = 4096000000 would overflow an int.
        final long availableBlocks = fs.getAvailableBlocks();
        final long blockSize = fs.getBlockSize();

        return availableBlocks * blockSize;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private long getTotalStorageForJellyBean(final File directory) {

        final StatFs fs = new StatFs(directory.getPath());

        return fs.getTotalBytes();
    }

    private long getTotalStorageForOldVersions(final File directory) {

        final StatFs fs = new StatFs(directory.getPath());
        // Widening to long here avoids int overflow on volumes larger than 2147483647 bytes.
        final long blockCount = fs.getBlockCount();
        final long blockSize = fs.getBlockSize();

        return blockCount * blockSize;
    }
}
