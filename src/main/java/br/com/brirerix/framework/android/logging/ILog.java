package br.com.brirerix.framework.android.logging;

import java.io.File;
import java.io.IOException;

/**
 * Interface de log. Oferece todos os métodos básicos do logger padrão para
 * mensagens de log (debug, warn, etc.).
 */
public interface ILog {
	void d(String message);

	void d(String message, Throwable throwable);

	void i(String message);

	void i(String message, Throwable throwable);

	void w(String message);

	void w(Throwable throwable);

	void w(String message, Throwable throwable);

	void e(String message);

	void e(Throwable throwable);

	void e(String message, Throwable throwable);

	/**
	 * Packs the collected log files into a single file inside destinationDir and returns that
	 * file.
	 */
	File export(File destinationDir) throws IOException;
}
