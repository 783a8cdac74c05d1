package br.com.brirerix.framework.android;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Classe para acesso a operações comuns com objetos do tipo String.
 */
public class StringUtils {

    /**
     * Verifica se a string é nula ou vazia
     * @param str string a ser verificada.
     * @return true se for nula ou vazia, e false em caso contrário.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

	/**
	 * Lê a stack trace de um {@link Throwable} para uma String válida.
	 *
	 * @param ex {@link Throwable} a ser lido para a String.
	 * @return String contendo o conteúdo da Stack trace do objeto {@link Throwable}.
	 */
	public static String getStackTraceString(final Throwable ex) {

	    // A null input returns null, not an empty string.
	    if (ex == null || ex.getStackTrace() == null) {
	        return null;
	    }

	    final StringWriter strWriter = new StringWriter();
	    final PrintWriter printWriter = new PrintWriter(strWriter, true);
	    // The writer was created with auto-flush, and the explicit flush and close make sure all
	    // text reaches strWriter before it is read.
	    ex.printStackTrace(printWriter);
	    printWriter.flush();
	    printWriter.close();

	    return strWriter.toString();
	}

    /**
     * Remove espaços em branco, novas linhas e tabs do início da string.
     *
     * @param string String a ser tratada.
     * @return String com os espaços em branco, novas linhas e tabs removidos do início.
     */
    public static String trimStart(final String string) {

        // Null and empty input both return "", never null.
        if (isEmpty(string)) {
            return "";
        }

        String tempString = string;

        // Only space, tab and newline are removed; other whitespace such as '\r' stops the loop
        // and stays in the result.
        while ((tempString.startsWith(" ") || tempString.startsWith("\t") || tempString.startsWith("\n"))) {

            tempString = tempString.substring(1);
        }

        return tempString;
    }
}
