package br.com.brirerix.framework.android.logging.log4j;

import android.content.Context;

import br.com.brirerix.framework.android.ZipUtils;
import br.com.brirerix.framework.android.logging.ILog;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Classe responsável por encapsular os métodos de definição de logs para
 * ferramentas de log diferentes.
 *
 */
public class Log4jWrapper implements ILog {
	/**
	 * The name is fixed, so every export to the same directory targets the same file.
	 */
	private static final String LOG_ZIP_FILE_NAME = "cloud4mobile-log.zip";
	private final Logger logger;
	private final Context context;
	private final ZipUtils zipUtils;
	private final Log4jConfigurator configurator;

	/**
	 * Construtor com injeção de dependências.
	 * 
	 * @param context
	 *            contexto Android.
	 * @param logger
	 *            logger.
	 * @param zipUtils
	 *            utilitário para compactar os arquivos de log para exportar.
	 * @param configurator
	 *            configurador de logs.
	 */
	public Log4jWrapper(Context context, Logger logger, ZipUtils zipUtils,
			Log4jConfigurator configurator) {
		// This constructor does not call configure. The caller supplies the logger and
		// configurator as they are.
		this.context = context;
		this.logger = logger;
		this.zipUtils = zipUtils;
		this.configurator = configurator;
	}

	/**
	 * Construtor. Cria uma instância do ILog customizado. Logger padrão é
	 * utilizado.
	 * 
	 * @param context
	 *            contexto Android.
	 */
	public Log4jWrapper(Context context) {
		this(context, "LOG");
	}

	/**
	 * Construtor. Cria uma instância do ILog customizado com uma classe como
	 * tag.
	 * 
	 * @param context
	 *            contexto Android.
	 * @param clazz
	 *            classe do log.
	 */
	public Log4jWrapper(Context context, Class<?> clazz) {
		this(context, clazz.getSimpleName());
	}

	/**
	 * Construtor. Cria uma instância do ILog customizado com um tipo de log
	 * específico.
	 * 
	 * @param context
	 *            contexto Android.
	 * @param tag
	 *            tag de log.
	 */
	public Log4jWrapper(Context context, String tag) {
		// The application context is kept instead of the caller's, so a long-lived wrapper does
		// not hold an Activity.
		this.context = context.getApplicationContext();
		this.configurator = Log4jConfigurator.getInstance();
		// This runs before the first log call, so the root appenders exist. After the first
		// success it returns immediately, so creating many wrappers stays cheap.
		this.configurator.configure(this.context);
		// In log4j, the same tag returns the same Logger, and all loggers share the root
		// appenders.
		this.logger = Logger.getLogger(tag);
		this.zipUtils = new ZipUtils(this);
	}

	@Override
	public void d(String message) {
		logger.debug(message);
	}

	@Override
	public void d(String message, Throwable throwable) {
		logger.debug(message, throwable);
	}

	@Override
	public void w(String message) {
		logger.warn(message);
	}

	@Override
	public void w(Throwable throwable) {
		logger.warn(throwable);
	}

	@Override
	public void w(String message, Throwable throwable) {
		logger.warn(message, throwable);
	}

	@Override
	public void e(String message) {
		logger.error(message);
	}

	@Override
	public void e(Throwable throwable) {
		logger.error(throwable);
	}

	@Override
	public void e(String message, Throwable throwable) {
		logger.error(message, throwable);
	}

	@Override
	public void i(String message) {
		logger.info(message);
	}

	@Override
	public void i(String message, Throwable throwable) {
		logger.info(message, throwable);
	}

	@Override
	public File export(File destinationDir) throws IOException {
		// A null directory is rejected with IllegalArgumentException, not IOException.
		if (destinationDir == null) {
			throw new IllegalArgumentException(
					"O diretório de destino deve ser informado.");
		}

		final File destinationFile = new File(destinationDir, LOG_ZIP_FILE_NAME);

		// This is logged before zipping, so with immediate flush the line itself can end up in the
		// exported archive.
		logger.info("Exportando logs para: " + destinationFile);

		// The log directory is resolved again from the current storage state and debuggable flag.
		zipUtils.zipDir(configurator.getLogDir(context), destinationFile);

		return destinationFile;
	}
}
