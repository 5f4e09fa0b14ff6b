/*
 * Unchecked exception whose only constructor supplies a fixed message about a missing title view.
 */
package com.braridex.hyb.member.exception;

public class NoTitleViewRuntimeException extends RuntimeException {

    public NoTitleViewRuntimeException() {
        super("No title View found. Are you sure it exists?");
    }
}
