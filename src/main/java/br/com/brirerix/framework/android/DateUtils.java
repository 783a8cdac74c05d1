package br.com.brirerix.framework.android;

import java.util.Date;
import java.util.TimeZone;

/**
 * Classe utilitária para operações com data.
 */
public class DateUtils {

    /**
     * Obtém o timezone atual em relação ao fuso horário UTC
     * em horas inteiras (ex. -3).
     * @return Horas relativas ao timezone em relação ao UTC.
     */
    public int getTimeZoneOffset() {
        // The offset is taken for the current instant, so daylight saving is included, and integer
        // division truncates: -10800000 ms gives -3, while +5:30 (19800000 ms) gives 5.
        return TimeZone.getDefault().getOffset(new Date().getTime()) / (60 * 60 * 1000);
    }
}
