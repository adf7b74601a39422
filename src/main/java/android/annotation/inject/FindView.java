/*
 * Field annotation, kept at runtime, with a required int value and an int parent that defaults to
 * 0.
 */
package android.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FindView {
	int value();
	int parent() default 0;
}//end interface
