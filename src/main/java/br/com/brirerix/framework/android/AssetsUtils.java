package br.com.brirerix.framework.android;

import android.content.Context;

import java.io.IOException;
import java.util.Properties;

/**
 * Classe para acesso a métodos utilitários de manipulação de recursos do assets.
 */
public class AssetsUtils {

    /**
     * Método utilizado para carregar um arquivo de propriedades a partir do assets.
     * @param context Um context android - exemplo: Uma Application.
     * @param fileName O caminho do arquivo a ser carregado com as propriedades.
     * @return Properties com as propriedades do arquivo informado.
     * @throws IOException Uma IOException é disparada a partir do método de leitura do arquivo.
     */
    public static Properties loadPropertiesFromAsset(Context context, String fileName) throws IOException {
        Properties prop = new Properties();
        // The path is relative to the assets root, and a missing asset makes open throw an
        // IOException.
        prop.load(context.getAssets().open(fileName));
        return prop;
    }
}
