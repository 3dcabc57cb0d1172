package br.com.selmevel.puremobile.core.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>IgnorePersistence</p>
 * <p>
 * Annotation to mark a getter method whose value does not persist in database.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IgnorePersistence {
}
