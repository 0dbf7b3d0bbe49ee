package com.github.soltezo.core.converter;

/**
 * Turns the raw text of a query argument into the value of the command parameter's type.
 */
public interface ValueConverter {
    Object converter(String value, Class<?> targetType);
}
