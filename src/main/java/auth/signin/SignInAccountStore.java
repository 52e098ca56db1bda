/*
 * Reads a saved default sign-in account from a private SharedPreferences file. One instance per
 * process is created lazily under a static lock and reused by every caller. loadDefaultAccount
 * does a two-step lookup. It first reads the id stored under "defaultGoogleSignInAccount", then
 * reads the record stored under "googleSignInAccount:" plus that id, and hands it to
 * GoogleSignInAccount.s. Every read goes through getStoredValue, which holds the instance's
 * prefsLock around the SharedPreferences call.
 */
package auth.signin;

import common.Checks;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountStore {
    private static SignInAccountStore instance;
    private static final Lock instanceLock = new ReentrantLock();
    private final Lock prefsLock = new ReentrantLock();
    private final SharedPreferences prefs;

    /**
     * Joins the prefix and value with a colon, so ("googleSignInAccount", "abc") gives
     * "googleSignInAccount:abc".
     */
    private static final String buildKey(String accountSharedPrefKey, String value) {
        return accountSharedPrefKey + ":" + value;
    }

    SignInAccountStore(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInAccountStore getInstance(Context context) {
        Checks.checkNotNull(context);
        instanceLock.lock();
        try {
            // Only the first caller's context opens the preferences; later calls return the same
            // instance whatever context they pass.
            if (instance == null) {
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    public GoogleSignInAccount loadDefaultAccount() {
        String defaultGoogleSignInAccount = getStoredValue("defaultGoogleSignInAccount");
        // A missing or empty id ends the lookup early with null, without a second read.
        if (TextUtils.isEmpty(defaultGoogleSignInAccount)) {
            return null;
        }
        String key = buildKey("googleSignInAccount", defaultGoogleSignInAccount);
        String value = getStoredValue(key);
        if (value == null) {
            return null;
        }
        // A stored record that raises JSONException yields null instead of propagating the
        // exception.
        try {
            return GoogleSignInAccount.s(value);
        } catch (JSONException unused) {
            return null;
        }
    }

    protected final String getStoredValue(String key) {
        this.prefsLock.lock();
        try {
            return this.prefs.getString(key, null);
        } finally {
            this.prefsLock.unlock();
        }
    }
}
