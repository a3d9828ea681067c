/*
 * Builds a successful sign-in result for the picked account, granting only the email and profile
 * scopes for one hour.
 */
package stubs;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google's sign-in screen (play-services-auth's SignInHubActivity, which needs Google Play
 * services): the result Intent it hands back to the app once the user picked an account.
 */
public final class GoogleAccounts {
    private GoogleAccounts() {
    }

    /** The screen's result for the account the user picked, as GoogleSignInApi.getSignInResultFromIntent reads it. */
    public static Intent picked(String id, String email, String displayName) {
        try {
            JSONObject account = new JSONObject().put("id", id).put("email", email).put("displayName", displayName)
                    .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                    .put("obfuscatedIdentifier", id).put("grantedScopes", new JSONArray().put("email").put("profile"));
            return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()))
                    .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
