/*
 * Meta-annotation, kept at runtime, that marks other annotation types with a required Class value.
 */
package android.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Listener {
	Class value();
}//end interface
