package br.com.brirerix.framework.android;

import java.io.Closeable;
import java.io.IOException;

/**
 * Classe utilitária para operações de entrada e saída.
 */
public class IOUtils {

    /**
     * Fecha um {@link Closeable} ignorando o erro ocorrido ao fechá-lo.
     * @param closeable Objeto a ser fechado, pode ser nulo.
     */
    public static void silentClose(final Closeable closeable) {

        // Null is ignored, so an unassigned stream can be passed from a finally block.
        if (closeable == null) {
            return;
        }

        // Only IOException is swallowed; unchecked exceptions from close still propagate.
        try {
            closeable.close();
        } catch (final IOException e) {
            // O erro ao fechar é ignorado
        }
    }
}
