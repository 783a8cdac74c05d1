package br.com.brirerix.framework.android.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation personalizada para ser utilizada com o GSON.
 *
 * Ao inserir essa Annotation em uma variável, essa mesma é ignorada e não serializada pelo GSON.
 * Ao inserir essa Annotation em uma entidade, nenhuma de suas variáveis será serializada pelo GSON.
 * Essa Annotation serve para evitar que a entidade seja serializada pelo GSON.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface GsonIgnore {
}
