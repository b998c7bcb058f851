/*
 * Checked exception for translation failures, built from a message or from another exception as
 * its cause.
 */
package com.example.myapplication.google.models;

public class TranslateError extends Exception {

    private static final long serialVersionUID = 221843528590808183L;

    public TranslateError(String msg) {
        super(msg);
    }

    public TranslateError(Exception ex) {
        super(ex);
    }

}
