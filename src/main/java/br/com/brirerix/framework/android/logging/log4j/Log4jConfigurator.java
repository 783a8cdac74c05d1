package br.com.brirerix.framework.android.logging.log4j;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.Log;

import br.com.brirerix.framework.android.AssetsUtils;

import de.mindpipe.android.logging.log4j.LogCatAppender;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Classe para configurar o log4j para aplicativos Android. A classe
 * utiliza {@link RollingFileAppender} e {@link LogCatAppender} do
 * {@link org.apache.log4j.Logger} para realizar o log em dois lugares: o
 * diretório de logs da aplicação e, opcionalmente, o LogCat do dispositivo.
 * A configuração é lida do arquivo 'log.properties' que deve localizar-se
 * dentro da pasta 'assets' do projeto.
 *
 */
public class Log4jConfigurator {
	private static final String TAG = "LogConfigurator";

	private Properties logConfig = null;

	/**
	 * Set only after the whole setup succeeds, so a failed configure is attempted again on the
	 * next call.
	 */
	private volatile boolean isConfigured = false;
	private static Log4jConfigurator instance;

	private Log4jConfigurator() {
	}

	/**
	 * Pega uma instância do configurador.
	 * 
	 * @return a instância do configurador.
	 */
	public static Log4jConfigurator getInstance() {
		if (instance == null) {
			instance = new Log4jConfigurator();
		}
		return instance;
	}

	/**
	 * Pega o diretório onde os logs serão armazenados.
	 * 
	 * @param context
	 *            contexto Android.
	 * @return o diretório onde são armazenados os logs.
	 */
	public File getLogDir(Context context) {
		loadProperties(context);
		final String logDirProperty = logConfig.getProperty("log.dir");
		File logDir = null;

		String state = Environment.getExternalStorageState();
		// Logs go to external app storage only when it is mounted and the app is debuggable.
		// Release builds, and devices without mounted media, keep them in internal storage.
		if (Environment.MEDIA_MOUNTED.equals(state)
				&& (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			logDir = new File(context.getExternalFilesDir(null), logDirProperty
					+ "/");
		} else {
			logDir = new File(context.getFilesDir(), logDirProperty + "/");
		}

		// The result of mkdirs is ignored because it is also false when the directory already
		// exists.
		logDir.mkdirs();
		return logDir;
	}

	private void loadProperties(Context context) {
		// Loaded once per instance. If loading fails, logConfig stays an empty Properties, every
		// getProperty returns null, and the asset is not read again.
		if (logConfig == null) {
			logConfig = new Properties();
			try {
				logConfig = AssetsUtils.loadPropertiesFromAsset(context,
						"log.properties");
			} catch (Exception e) {
				Log.e(TAG, "Erro ao carregar as configurações da aplicação");
			}
		}
	}

	/**
	 * Configura o logger que está por trás da Log4jWrapper.
	 * 
	 * @param context
	 *            O contexto (activity, service, context receiver, etc) que
	 *            solicitou a configuração dos logs.
	 */
	public void configure(final Context context) {
		if (isConfigured) {
			return;
		}
		try {
			loadProperties(context);

			final String fullPathFileName = new File(
					getLogDir(context), logConfig.getProperty("root.file.name")).getAbsolutePath();
			final String filePattern = logConfig.getProperty("root.file.pattern");
			// A missing or non-numeric value throws NumberFormatException, which the catch below
			// absorbs, leaving the logger unconfigured. With maxsize 1048576 and maxbackupsize 3,
			// up to four files of about 1 MB are kept.
			final int maxFileSize = Integer.parseInt(logConfig.getProperty("root.file.maxsize"));
			final int maxBackupFiles = Integer.parseInt(logConfig.getProperty("root.file.maxbackupsize"));
			final String rootLogLevel = logConfig.getProperty("root.level");

			final Logger root = Logger.getRootLogger();
			// Clearing first means a reconfiguration does not stack duplicate appenders on the
			// root logger.
			root.removeAllAppenders();
			root.setAdditivity(false);
			// Level.toLevel falls back to DEBUG for a null or unknown level name.
			root.setLevel(Level.toLevel(rootLogLevel));
			root.addAppender(
					configureFileLog(fullPathFileName, filePattern, maxFileSize, maxBackupFiles));

			// Logcat stays off unless the property reads "true", ignoring case. A missing property
			// also leaves it off.
			boolean useLogcat = Boolean.parseBoolean(logConfig.getProperty("root.uselogcat"));
			// Only the message is written, because Logcat records time and priority on its own.
			final String logcatPattern = "%m%n";
			if (useLogcat) {
				root.addAppender(configureLogcat(logcatPattern));
			}
			// This line appears only when the root level allows DEBUG.
			root.debug("Logs configurados com sucesso.");
			isConfigured = true;
		} catch (final Throwable ex) {
			Log.e(TAG, "Erro ao configurar o log4j.", ex);
		}
	}

	private RollingFileAppender configureFileLog(final String fullPathFileName,
			final String filePattern, final int maxFileSize,
			final int maxBackupFiles) {
		final Layout fileLayout = new PatternLayout(filePattern);

		RollingFileAppender rollingFileAppender = null;

		try {
			rollingFileAppender = new RollingFileAppender(fileLayout, fullPathFileName);
		} catch (IOException e) {
			Log.e(TAG, "setFile", new RuntimeException(
					"Exception configuring log system", e));
			return rollingFileAppender;
		}
		rollingFileAppender.setMaxBackupIndex(maxBackupFiles);
		rollingFileAppender.setMaximumFileSize(maxFileSize);
		// Each event is flushed at once, so entries written just before the process dies still
		// reach the file.
		rollingFileAppender.setImmediateFlush(true);

		return rollingFileAppender;
	}

	private LogCatAppender configureLogcat(String logcatPattern) {
		Layout logCatLayout = new PatternLayout(logcatPattern);
		return new LogCatAppender(logCatLayout);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Cloning is blocked so getInstance stays the only way to obtain a configurator.
		throw new CloneNotSupportedException();
	}

}
