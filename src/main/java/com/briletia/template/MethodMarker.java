/*
 * Runtime-retained method annotation carrying one int value that reflection can read from
 * annotated methods.
 */
package com.briletia.template;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodMarker {
	public abstract int value();
}
