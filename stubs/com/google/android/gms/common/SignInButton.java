/*
 * Stand-in for Google Play services: the Google sign-in button, a plain button labelled
 * "Sign in with Google". What a click does is the app's own listener.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in with Google");
    }
}
