/*
 * Stand-in for the Facebook Android SDK: the error a failed Facebook login reports.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
