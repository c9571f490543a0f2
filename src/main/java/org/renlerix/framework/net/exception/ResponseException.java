/*
 * Carries only a message and extends Throwable directly, not Exception.
 */
package org.renlerix.framework.net.exception;

/**
 * response exception
 */
public class ResponseException extends Throwable {

    public ResponseException(String message) {
        super(message);
    }
}
