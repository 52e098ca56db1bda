/*
 * Checks that the store loads the default sign-in account from shared preferences. An account
 * stored under its keyed entry comes back only once the default id names it. Null comes back when
 * there is no default or the entry's JSON cannot be parsed.
 */
package auth.signin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountStoreTest {

    // the store keeps the first context it is given, so every case goes through one store
    @Test
    public void theDefaultAccountComesBackAndNoDefaultOrMalformedJsonGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
        SignInAccountStore store = SignInAccountStore.getInstance(context);

        prefs.edit().putString("googleSignInAccount:42", "{\"id\":\"42\",\"email\":\"ana@example.org\"}").commit();
        // The account is stored, but no default id points to it.
        assertNull(store.loadDefaultAccount());

        prefs.edit().putString("defaultGoogleSignInAccount", "42").commit();
        assertNotNull(store.loadDefaultAccount());

        // The same id, now holding malformed JSON.
        prefs.edit().putString("googleSignInAccount:42", "{not json").commit();
        assertNull(store.loadDefaultAccount());
    }
}
