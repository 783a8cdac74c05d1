package br.com.brirerix.framework.android;

import br.com.brirerix.framework.android.logging.ILog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Classe responsável pelas operações de zip/unzip.
 */
public class ZipUtils {

	/**
	 * This stays null when the no-arg constructor is used, until initializeForTests sets it.
	 */
	private ILog log;

    /**
     * Construtor
     * @param log Objeto responsável pela escrita em log.
     */
    public ZipUtils(final ILog log) {

		if (log == null) {
			throw new IllegalArgumentException("O log não pode ser nulo");
		}

    	this.log = log;
    }

    /**
     * Construtor padrão. Necessário para inicializar a classe
     * dentro dos testes. Ex.: Robolectric
     */
    public ZipUtils() {
    }

    /**
     * Inicializa a classe para os testes.
     * @param log      O objeto responsável pela escrita em log.
     */
    public void initializeForTests(final ILog log) {
        this.log = log;
    }

	/**
	 * Faz a descompactação de um arquivo.
	 *
	 * @param zipFile Arquivo zip para ser descompactado.
	 * @param destinationDir Diretorio onde o arquivo sera descompactado - não será criado um sub-diretorio com o nome do arquivo zip.
	 * @param overwrite Indicador lógico para sobrescrever. Caso verdadeiro e o arquivo já exista no diretorio destino ele será sobrescrito.
	 * @throws ZipException Disparado caso ocorra algum problema ao descompactar o arquivo.
	 * @throws IOException Disparado caso ocorra algum problema ao acessar o arquivo ou diretorio de destino. Ou ainda, com "overwrite" como falso e o arquivo já existe no diretorio destino.
	 */
	public void unzipFile(final File zipFile, final File destinationDir, final boolean overwrite) throws ZipException, IOException {

		// The destination directory must already exist; it is never created here.
		if (zipFile == null || destinationDir == null) {

			throw new IllegalArgumentException("O arquivo zip e o diretório de destino devem ser informados.");
		}

		if (!zipFile.exists() || !zipFile.canRead()) {

			throw new IOException(String.format(
				"O arquivo zip (%s) não foi encontrado ou está inacessível.",
				zipFile
			));
		}

		if (!destinationDir.exists() || !destinationDir.isDirectory() || !destinationDir.canWrite()) {

			throw new IOException(String.format(
				"O diretório de destino (%s) não foi encontrado ou está inacessível.",
				destinationDir
			));
		}

		ZipFile zip = null;

		try {

			// Entries are written in archive order, and the first failing entry stops the rest,
			// leaving any files already written in place.
			zip = new ZipFile(zipFile);
			final Enumeration<? extends ZipEntry> entries = zip.entries();

			while (entries.hasMoreElements()) {

				unzipEntry(destinationDir, zip, entries.nextElement(), overwrite);
			}

		} finally {

			try {

				if (zip != null) {

					zip.close();
				}

			} catch (final IOException e) {

				log.w("Erro ao fechar um stream:", e);
			}
		}
	}

    /**
	 * Descompactação de uma entrada do arquivo Zipado.
     *
     * @param destinationDir Caminho utilizado para salvar o conteudo do arquivo zip.
     * @param zip Arquivo Zipado a ser utilizado para criar um InputStream.
     * @param entry Objeto com as informações da entrada do arquivo Zipado.
     * @param overwrite Sobrescrita do arquivo.
     * @throws IOException Disparado caso ocorra algum problema ao gravar a entrada.
     */
    private void unzipEntry(final File destinationDir, final ZipFile zip, final ZipEntry entry, final boolean overwrite) throws IOException {

		// The entry name is resolved against destinationDir, so names containing ".." or absolute
		// paths are caught by the canonical check that follows.
		final File currentFile = new File(destinationDir, entry.getName());

		// Impede que a entrada seja gravada fora do diretório de destino
		final String canonicalDir = destinationDir.getCanonicalPath();
		final String canonicalFile = currentFile.getCanonicalPath();
		// The separator is appended so that a sibling such as "/data/out2" does not pass the
		// prefix test for "/data/out"; equality allows an entry that resolves to the directory
		// itself.
		if (!canonicalFile.equals(canonicalDir) && !canonicalFile.startsWith(canonicalDir + File.separator)) {

			throw new IOException(String.format("A entrada %s está fora do diretório de destino", entry.getName()));
		}

		if (entry.isDirectory()) {

		    // The mkdirs result is not checked, so a directory that cannot be created only shows
		    // up when a file inside it fails to open.
		    currentFile.mkdirs();

		    return;
		}

		InputStream inputStream = null;
		OutputStream outputStream = null;
		final byte[] buffer = new byte[1024];

		try {

			// Archives may list a file without a separate entry for its directory, so the parent
			// is created here.
			if (!currentFile.getParentFile().exists()) {
				currentFile.getParentFile().mkdirs();
			}

			inputStream = zip.getInputStream(entry);

			// With overwrite false, an existing file aborts the whole unzip, and the finally block
			// still closes the entry stream opened above.
			if (currentFile.exists()) {

				if (!overwrite) {

					throw new IOException(String.format("Arquivo %s já existe", currentFile.getPath()));
				}

				currentFile.delete();
				currentFile.createNewFile();
			}

			outputStream = new FileOutputStream(currentFile);

			int bytesLidos = 0;

			// read with a non-empty buffer returns at least one byte or -1 at the end, so "> 0"
			// ends the loop only at end of entry.
			while ((bytesLidos = inputStream.read(buffer)) > 0) {

				outputStream.write(buffer, 0, bytesLidos);
			}

		} finally {

			try {

				if (inputStream != null) {

					inputStream.close();
				}

				if (outputStream != null) {

					outputStream.close();
				}

			} catch (final IOException e) {

				log.w("Erro ao fechar um stream:", e);
			}
		}
    }

	/**
	 * Compacta um diretorio completo para um arquivo Zip.
	 *
	 * @param directoryToZip Diretorio a ser compactado.
	 * @param destinationFile Arquivo Zip.
	 * @throws IOException Disparado caso ocorra algum problema ao acessar os arquivos.
	 */
	public void zipDir(final File directoryToZip, final File destinationFile) throws IOException {

	    if (directoryToZip == null || destinationFile == null) {
	        throw new IllegalArgumentException("O diretório a ser compactado e o arquivo de destino devem ser informados.");
	    }

	    if (!directoryToZip.exists() || !directoryToZip.isDirectory() || !directoryToZip.canRead()) {

	        throw new IOException(String.format("O diretório a ser compactado (%s) não foi encontrado ou está inacessível.", directoryToZip));
	    }

	    // The check covers only the parent directory; the zip file itself may or may not exist
	    // yet.
	    if (!destinationFile.getParentFile().exists() || !destinationFile.getParentFile().canWrite()) {

	        throw new IOException(String.format("O diretório de destino (%s) não foi encontrado ou está inacessível", destinationFile));
	    }

	    // An existing destination is always deleted first, so its old contents are never merged
	    // into the new archive.
	    if (destinationFile.exists()) {

	        if (!destinationFile.delete()){

	            throw new IOException("O arquivo informado já existe e não foi possível sobrescrevê-lo.");
	        }

	        log.i("Arquivo de destino removido: " + destinationFile.getAbsolutePath());
	    }

	    ZipOutputStream zipStream = null;

	    try {

	        zipStream = getZipOutputStream(destinationFile);
	        final Stack<File> parentDirs = new Stack<File>();
	        // Only the children are passed, so entry names are relative to directoryToZip and
	        // never include its own name.
	        zipFiles(parentDirs, directoryToZip.listFiles(), zipStream);
	        // finish writes the central directory; an archive without it cannot be read by
	        // ZipFile.
	        zipStream.finish();

	    } finally {

	        try {

	            if (zipStream != null) {

	                zipStream.close();
	            }

	        } catch (final IOException e) {

				log.w("Erro ao fechar um stream: ", e);
	        }
	    }
	}

	/**
	 * Recuperar o ZipOutputStream do arquivo de destino.
	 * @param destinationFile Arquivo Zip de destino.
	 * @return ZipOutputStream para o arquivo de destino.
	 * @throws FileNotFoundException Disparado caso o arquivo não possa ser aberto.
	 */
	protected ZipOutputStream getZipOutputStream(final File destinationFile) throws FileNotFoundException {

	    // Protected so a subclass can supply a different stream, for example in tests.
	    return new ZipOutputStream(new FileOutputStream(destinationFile));
	}

	/**
	 * Recuperar o FileInputStream de um arquivo.
	 * @param file Arquivo a ser lido.
	 * @return FileInputStream do arquivo.
	 * @throws FileNotFoundException Disparado caso o arquivo não possa ser aberto.
	 */
	protected FileInputStream getFileInputStream(final File file) throws FileNotFoundException {

		return new FileInputStream(file);
	}

	/**
	 * Compactar um conjunto de arquivos em um arquivo zip.
	 *
	 * @param parentDirs Pilha dos diretorios pais dos arquivos.
	 * @param files Arquivos a serem compactados.
	 * @param out Arquivo Zip.
	 * @throws IOException Disparado caso ocorra algum problema ao acessar os arquivos.
	 */
	protected void zipFiles(final Stack<File> parentDirs, final File[] files, final ZipOutputStream out) throws IOException {

	    // Only regular files get entries, so an empty directory leaves no trace in the archive.
	    final byte[] buf = new byte[1024];
	    FileInputStream inputStream = null;

	    try {

	        for (final File file : files) {

	            if (file.isDirectory()) {

	                // The pushed directory is popped after the recursive call, so sibling files
	                // get the correct prefix.
	                parentDirs.push(file);
	                zipFiles(parentDirs, file.listFiles(), out);
	                parentDirs.pop();

	            } else {

	                inputStream = getFileInputStream(file);
	                String path = "";

	                // Stack iterates from bottom to top, so pushing "a" then "b" gives the prefix
	                // "a/b/"; "/" is used because zip entry names require it on every platform.
	                for (final File parentDir : parentDirs) {

	                    path += parentDir.getName() + "/";
	                }

	                out.putNextEntry(new ZipEntry(path + file.getName()));
	                int len;

	                while ((len = inputStream.read(buf)) > 0) {

	                    out.write(buf, 0, len);
	                }

	                out.closeEntry();
	                inputStream.close();
	                // Set to null so the finally block does not close the same stream a second
	                // time.
	                inputStream = null;
	            }
	        }

	    } finally {

	        try {

		        if (inputStream != null) {

		            inputStream.close();
		        }

	        } catch (final IOException e) {

				log.w("Erro ao fechar um stream: ", e);
	        }
	    }
	}
}
