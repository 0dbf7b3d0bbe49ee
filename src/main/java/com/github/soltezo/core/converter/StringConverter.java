package com.github.soltezo.core.converter;

/**
 * Passes the raw text through unchanged.
 */
public class StringConverter implements ValueConverter {
    @Override
    public Object converter(String value, Class<?> targetType) {
        return value;
    }
}
