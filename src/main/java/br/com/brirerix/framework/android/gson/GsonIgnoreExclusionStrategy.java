package br.com.brirerix.framework.android.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Estratégia de exclusão do GSON que respeita a Annotation {@link GsonIgnore}.
 *
 * Uma variável com a Annotation não é serializada pelo GSON.
 * Uma entidade com a Annotation não é serializada, nem as variáveis do seu tipo.
 *
 */
public class GsonIgnoreExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(final FieldAttributes field) {
        // A field is skipped when it carries the annotation itself.
        return field.getAnnotation(GsonIgnore.class) != null;
    }

    @Override
    public boolean shouldSkipClass(final Class<?> clazz) {
        // A class carrying the annotation is skipped, which also drops every field of that type.
        return clazz.isAnnotationPresent(GsonIgnore.class);
    }
}
