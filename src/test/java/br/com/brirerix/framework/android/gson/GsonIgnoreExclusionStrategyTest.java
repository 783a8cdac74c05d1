/*
 * Serialises an entity with Gson using GsonIgnoreExclusionStrategy and checks that a field marked
 * GsonIgnore and a field whose type is marked GsonIgnore are both left out, so only the plain
 * field remains.
 */
package br.com.brirerix.framework.android.gson;

import static org.junit.Assert.assertEquals;

import com.google.gson.GsonBuilder;

import org.junit.Test;

public class GsonIgnoreExclusionStrategyTest {

    @GsonIgnore
    static class Ignorada {
        String valor = "ignorado";
    }

    static class Entidade {
        String nome = "visivel";
        @GsonIgnore
        String senha = "segredo";
        Ignorada ignorada = new Ignorada();
    }

    @Test
    public void leavesOutMarkedFieldsAndFieldsOfMarkedTypes() {
        assertEquals("{\"nome\":\"visivel\"}", new GsonBuilder()
                .setExclusionStrategies(new GsonIgnoreExclusionStrategy())
                .create().toJson(new Entidade()));
    }
}
