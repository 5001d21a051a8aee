/*
 * Stand-in for Google Play services: Google Sign-In. It signs nobody in by itself: getSignInIntent
 * gives an intent (ACTION_SIGN_IN, limited to the app's own package) that the app starts for result;
 * whatever answers returns the signed-in account's email in EXTRA_EMAIL. getSignInResultFromIntent
 * turns the returned data into a result: success with that email, not success when the data is null
 * or carries no email (a cancel).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.EMAIL";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN).setPackage(client.getContext().getPackageName());
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        return new GoogleSignInResult(TextUtils.isEmpty(email) ? null : new GoogleSignInAccount(email));
    }
}
