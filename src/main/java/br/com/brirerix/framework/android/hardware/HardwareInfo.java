package br.com.brirerix.framework.android.hardware;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import br.com.brirerix.framework.android.logging.ILog;
import br.com.brirerix.framework.android.logging.log4j.Log4jWrapper;

import java.util.Locale;
import java.util.regex.Pattern;

public class HardwareInfo {

    /**
     * Metodo para obter a informação de hardware de um dispositivo android.
     *
     * A string do hardware é utilizada como uma unidade para identificar o dispositivo no sistema.
     *
     * A busca pelo hardware é feita da seguinte maneira:
     *      - Tenta obter o IMEI do celular.
     *        Observação: Alguns fabricantes de celulares possuem bugs e podem trazer o IMEI como 000000...,
     *        se esse IMEI for composto apenas por "0" (zero), a seguir tentamos pegar o serial, se falhar, pegamos o
     *        AndroidID.
     *      - Tenta obter o serial do celular caso o IMEI não tenha dado certo.
     *        Observação: O serial deve ser diferente de "unknown".
     *      - Tenta obter "AndroidId" caso o serial não tenha dado certo.
     *
     * Obs.: Caso não conseguir pegar nem um dos 3 números, o metodo irá retornar null.
     *
     * @param context Activity na qual o metodo está sendo executado.
     * @return String com o hardware do dispositivo.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public String getHardwareId(final Context context) {

        // Each of the three sources is tried in order, and the first usable value wins.
        final ILog log = new Log4jWrapper(context, HardwareInfo.class);

        // Tenta pegar o IMEI
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String imei = telephonyManager.getDeviceId();

        // Pattern.matches must match the whole string, so only an IMEI made entirely of zeros,
        // such as "000000000000000", is rejected.
        if (imei != null && !Pattern.matches("0+", imei)) {

            log.d("Identificando dispositivo através do IMEI: " + imei);

            return imei;

        } else {

            // Tenta pegar serial (SDK version >= GINGERBREAD)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

                final String serialNumber = Build.SERIAL;

                // The comparison ignores case, so "UNKNOWN" and "Unknown" are both rejected.
                if (serialNumber != null && serialNumber.toLowerCase(Locale.getDefault()).compareTo("unknown") != 0) {

                    log.d("Identificando dispositivo através do número serial: " + serialNumber);

                    return serialNumber;
                }
            }

            // Tenta pegar o androidId
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                                                          Settings.Secure.ANDROID_ID);

            // An ANDROID_ID equal to this one literal value is treated as unusable, so the method
            // returns null.
            if (androidId != null && !androidId.equals("9774d56d682e549c")) {

                log.d("Identificando dispositivo através do ANDROID_ID: " + androidId);

                return androidId;

            } else {

                return null;
            }
        }
    }
}
