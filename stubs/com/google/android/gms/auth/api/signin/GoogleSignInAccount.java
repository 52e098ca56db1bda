// Stand-in for the sign-in service's account: only the static s(String) that SignInAccountStore
// calls, which reads an account from its stored JSON.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {

    private final JSONObject json;

    private GoogleSignInAccount(JSONObject json) {
        this.json = json;
    }

    // throws JSONException when the stored text is not a JSON object
    public static GoogleSignInAccount s(String stored) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(stored));
    }
}
