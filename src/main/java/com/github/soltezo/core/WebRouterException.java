/*
 * Exception for routing failures whose message joins three optional parts: the text, the cause's
 * message after " : ", and the operating's toString after a line break and "@". Every constructor
 * ends in the three-argument one, and absent parts add nothing, so the no-argument form yields an
 * empty message.
 */
package com.github.soltezo.core;

public class WebRouterException extends RuntimeException {

    public WebRouterException() {
        this("", null, null);
    }

    public WebRouterException(String message) {
        this(message, null, null);
    }

    public WebRouterException(Throwable throwable) {
        this("", throwable);
    }

    public WebRouterException(String s, WebRouter.Operating Operating) {
        this(s, null, Operating);
    }

    public WebRouterException(Throwable throwable, WebRouter.Operating Operating) {
        this("", throwable, Operating);
    }

    public WebRouterException(String message, Throwable throwable) {
        this(message, throwable, null);
    }

    /**
     * With message "x", a cause whose message is "y" and a null operating, the result is "x : y".
     */
    public WebRouterException(String message, Throwable throwable, WebRouter.Operating Operating) {
        super(
                message +
                        (throwable == null ? "" : " : " + throwable.getMessage()) +
                        (Operating != null ? " \n @ " + Operating.toString() : ""),
                throwable
        );
    }
}
