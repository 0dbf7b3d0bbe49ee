package com.github.soltezo.core.annotation;

import com.github.soltezo.core.converter.StringConverter;
import com.github.soltezo.core.converter.ValueConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a command argument to the query key value. defaultRaw is used when the key is absent;
 * StringConverter as converter means the router picks one by the parameter type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParamAlias {
    String value();

    String defaultRaw() default "";

    Class<? extends ValueConverter> converter() default StringConverter.class;
}
