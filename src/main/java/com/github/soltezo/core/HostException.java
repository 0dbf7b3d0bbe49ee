package com.github.soltezo.core;

/**
 * A failure while a host parser runs a command; it carries the Operating that was being run.
 */
public class HostException extends WebRouterException {

    public HostException(String message, Throwable throwable, WebRouter.Operating operating) {
        super(message, throwable, operating);
    }

    public HostException(Throwable throwable, WebRouter.Operating operating) {
        super(throwable, operating);
    }
}
