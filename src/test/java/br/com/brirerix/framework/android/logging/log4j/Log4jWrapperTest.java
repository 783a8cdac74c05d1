/*
 * Checks that a Log4jWrapper writes each level, with its tag and any throwable, to application.log
 * under the configurator's log directory, and that export packs that directory into a zip file in
 * the given folder.
 */
package br.com.brirerix.framework.android.logging.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import br.com.brirerix.framework.android.logging.ILog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Log4jWrapperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void logsToTheLogDirAndExportsIt() throws Exception {
		// O configurador é único no processo: recomeça para o contexto deste teste
		ReflectionHelpers.setStaticField(Log4jConfigurator.class, "instance", null);
		final Application context = RuntimeEnvironment.getApplication();
		final ILog log = new Log4jWrapper(context, "Teste");

		log.d("mensagem debug");
		log.i("mensagem info");
		log.w("mensagem warn", new IllegalStateException("falha warn"));
		log.e("mensagem error");

		final File logFile = new File(Log4jConfigurator.getInstance().getLogDir(context),
				"application.log");
		final String content = new String(Files.readAllBytes(logFile.toPath()),
				StandardCharsets.UTF_8);
		// The content is passed as the failure message so a failing check shows the whole log; the
		// level is padded to five characters, hence two spaces after INFO and WARN.
		assertTrue(content, content.contains("DEBUG [Teste] mensagem debug"));
		assertTrue(content, content.contains("INFO  [Teste] mensagem info"));
		assertTrue(content, content.contains("WARN  [Teste] mensagem warn"));
		// The exception passed to w is written to the log along with its message.
		assertTrue(content, content.contains("IllegalStateException: falha warn"));
		assertTrue(content, content.contains("ERROR [Teste] mensagem error"));

		final File exported = log.export(folder.getRoot());
		// The export name is fixed, and the file is created directly in the given folder.
		assertEquals(new File(folder.getRoot(), "cloud4mobile-log.zip"), exported);
		try (ZipFile zip = new ZipFile(exported)) {
			// A non-zero size shows the log file was packed with its content, not only its name.
			assertTrue(zip.getEntry("application.log").getSize() > 0);
		}

		assertThrows(IllegalArgumentException.class, () -> log.export(null));
	}
}
