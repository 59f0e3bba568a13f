/*
 * Tags a type at runtime with a NamePolicy value, which is NamePolicy.EQUALS when none is given.
 */
package app.annotations;

import com.dradario.custompromos.annotations.model.NamePolicy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface NameMatch {
    NamePolicy value() default NamePolicy.EQUALS;
}
