/*
 * Reports RAM sizes in bytes. Available memory comes from ActivityManager.MemoryInfo. Total memory
 * comes from MemoryInfo.totalMem on Jelly Bean and later, and otherwise is parsed from the text of
 * /proc/meminfo, whose MemTotal figure is in kB and is multiplied by 1024. The methods share no
 * state, and each call queries the system again.
 */
package br.com.brirerix.framework.android.hardware;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import br.com.brirerix.framework.android.IOUtils;
import br.com.brirerix.framework.android.StringUtils;
import br.com.brirerix.framework.android.logging.ILog;
import br.com.brirerix.framework.android.logging.log4j.Log4jWrapper;

import java.io.FileInputStream;

public class RamMemoryInfo {

    /**
     * Método utilizado para consultar a quantidade de memória RAM
     * disponível no dispositivo.
     * @param context Uma activity ou application android.
     */
    public long getAvailableRamMemory(final Context context) {

        final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // getMemoryInfo fills the object passed in, so it must be created before this call.
        activityManager.getMemoryInfo(memInfo);

        return memInfo.availMem;
    }

    /**
     * Método utilizado para consultar a quantidade total de memória RAM
     * no dispositivo.
     * @param context Uma activity ou application android.
     * @see android.app.ActivityManager.MemoryInfo
     */
    public long getTotalRamMemory(final Context context) {

        // totalMem exists only from API 16, so older devices take the path that parses the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            return getTotalMemoryForJellyBean(context);

        } else {

            return getTotalRamMemoryForOlderVersions(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private long getTotalMemoryForJellyBean(final Context context) {

        final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        activityManager.getMemoryInfo(memInfo);

        return memInfo.totalMem;
    }

    private long getTotalRamMemoryForOlderVersions(final Context context) {

        final String strProcInfo = readMemInfoFile(context);
        final String[] lines = strProcInfo.split("\n");
        long memoryRAMTotal = 0;

        for (String line : lines) {

            // Example: "MemTotal:  2048000 kB" splits into the key "MemTotal" and " 2048000 kB";
            // trimStart and split(" ") then yield "2048000".
            String[] keyValuePair = line.split(":");

            if (keyValuePair != null && keyValuePair.length > 1) {

                String key = keyValuePair[0].trim();

                String[] valueWithKB = StringUtils.trimStart(keyValuePair[1]).split(" ");
                String value = valueWithKB[0];

                if (key.equals("MemTotal")) {

                    // A value that is not numeric throws NumberFormatException, which is not
                    // caught here.
                    memoryRAMTotal = Long.parseLong(value);
                }
            }
        }

        // With 2048000 kB this returns 2097152000 bytes; if no MemTotal line was read, it returns
        // 0.
        return memoryRAMTotal * 1024L;
    }

    private String readMemInfoFile(final Context context) {

        final ILog log = new Log4jWrapper(context, HardwareInfo.class);
        final StringBuffer result = new StringBuffer("");
        FileInputStream inputStream = null;

        try {

            inputStream = new FileInputStream("/proc/meminfo");
            final byte[] buffer = new byte[1024];
            int bytesRead = -1;

            // Reads until read returns -1, appending each chunk of up to 1024 bytes decoded as
            // UTF-8.
            while ((bytesRead = inputStream.read(buffer)) != -1) {

                result.append(new String(buffer, 0, bytesRead, "UTF-8"));
            }

        } catch (final Exception e) {

            // Any failure, including a missing file, is only logged, and the text read so far is
            // returned.
            log.w("Ocorreu um erro durante a leitura dos dados da memória.", e);

        } finally {

            // Runs even when opening failed, in which case inputStream is still null.
            IOUtils.silentClose(inputStream);
        }

        return result.toString();
    }
}
