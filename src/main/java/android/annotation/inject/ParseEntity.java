/*
 * Type annotation, kept at runtime. Its nested ParseNode marks fields with two strings, value and
 * parent, and both are required because neither has a default.
 */
package android.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParseEntity {
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ParseNode {
		String value();
		String parent();
	}//end interface ParseNode
}//end interface ParseEntity
