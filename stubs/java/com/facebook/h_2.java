package com.facebook;

/**
 * Stand-in for the obfuscated exception class of an outside SDK: an error reported to a dialog
 * callback.
 */
public class h_2 extends RuntimeException {
    public h_2(String message) {
        super(message);
    }
}
