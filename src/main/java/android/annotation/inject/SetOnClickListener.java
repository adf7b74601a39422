package android.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The ids of the views whose clicks go to the annotated class, when it is a View.OnClickListener.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SetOnClickListener {
	/**
	 * Kept at runtime so the ids can be read by reflection.
	 */
	int[] value();
}//end interface
