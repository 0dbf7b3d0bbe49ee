package com.kochava.core.json.annotation.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that JsonSerializer reads from and writes to the JSON key. allowNull lets a missing
 * value set the field to null and lets a null field be left out. interfaceImplType names the class
 * to build for a field typed as an interface; void means the field's own type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonSerialize
{
	String key();

	boolean allowNull() default false;

	Class<?> interfaceImplType() default void.class;
}
