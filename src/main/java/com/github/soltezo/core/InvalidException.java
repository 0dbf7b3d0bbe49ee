/*
 * Reports a malformed command method found while scanning. It appends the method name and the
 * parser's class name to the message when they are given, and passes null for the operating.
 */
package com.github.soltezo.core;

import java.lang.reflect.Method;

public class InvalidException extends HostException {

    public InvalidException(String message, AbstractHostParser parser, Method method) {
        this(message, null, parser, method);
    }

    public InvalidException(String message, Throwable throwable, AbstractHostParser parser, Method method) {
        super(message +
                (method == null ? "" : " : " + method.getName()) +
                (parser != null ? " at " + parser.getClass().getName() : ""), throwable, null);
    }
}
