/*
 * Checks three groups of static helpers under Robolectric: reading a properties file from the
 * application's assets, the default zone offset in whole hours, and the null, empty, stack trace
 * and trimming rules of StringUtils.
 */
package br.com.brirerix.framework.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void loadPropertiesFromAssetReadsTheAssetsFile() throws Exception {
        assertEquals("logs", AssetsUtils.loadPropertiesFromAsset(
                RuntimeEnvironment.getApplication(), "log.properties").getProperty("log.dir"));
    }

    @Test
    public void getTimeZoneOffsetGivesTheDefaultZoneHours() {
        // The default zone is shared by the whole JVM, so it is saved here and restored in the
        // finally block to keep other tests from running under GMT-03:00.
        final TimeZone original = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:00"));
            assertEquals(-3, new DateUtils().getTimeZoneOffset());
        } finally {
            TimeZone.setDefault(original);
        }
    }

    @Test
    public void stringUtils() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // A single space is not empty, so isEmpty does not trim before checking.
        assertFalse(StringUtils.isEmpty(" "));

        assertNull(StringUtils.getStackTraceString(null));
        assertTrue(StringUtils.getStackTraceString(new IllegalStateException("falha"))
                .startsWith("java.lang.IllegalStateException: falha"));

        // Only the leading spaces, tabs and newlines go; the trailing " \n" stays.
        assertEquals("abc \n", StringUtils.trimStart(" \t\n abc \n"));
        assertEquals("", StringUtils.trimStart(null));
    }
}
