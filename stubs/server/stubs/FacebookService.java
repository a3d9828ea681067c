/*
 * Fakes Facebook for Robolectric tests: loggedIn makes a random one-hour token for the login
 * request's app id and permissions and keeps that token's profile in a static map. The Graph
 * shadow reads this map when the app later asks for "me".
 */
package stubs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for Facebook's service as the Facebook SDK hands it to the app: the login screen's result
 * (FacebookActivity's result Intent) and the Graph API "me" request ({@link Graph}, a Robolectric shadow of
 * GraphRequest.executeAsync; a test uses it with {@code @Config(shadows = FacebookService.Graph.class,
 * instrumentedPackages = "com.facebook")}).
 */
public final class FacebookService {
    /** The profile ("id", "name", "email") of each access token the login screen gave out. */
    private static final Map<String, JSONObject> profiles = new HashMap<>();

    private FacebookService() {
    }

    /** The login screen's result once the user signed in there (email may be null: not shared). */
    public static Intent loggedIn(Intent loginScreen, String id, String name, String email) {
        try {
            Parcelable request = loginScreen.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
            Class<?> requestType = Class.forName("com.facebook.login.LoginClient$Request");
            Method appId = requestType.getDeclaredMethod("getApplicationId");
            Method permissions = requestType.getDeclaredMethod("getPermissions");
            appId.setAccessible(true);
            permissions.setAccessible(true);
            String token = UUID.randomUUID().toString();
            AccessToken accessToken = new AccessToken(token, (String) appId.invoke(request), id,
                    (java.util.Collection<String>) permissions.invoke(request), Collections.emptyList(), Collections.emptyList(),
                    AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000L), new Date(), new Date());
            JSONObject me = new JSONObject().put("id", id).put("name", name);
            if (email != null) me.put("email", email);
            profiles.put(token, me);
            Method result = Class.forName("com.facebook.login.LoginClient$Result")
                    .getDeclaredMethod("createTokenResult", requestType, AccessToken.class);
            result.setAccessible(true);
            return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, accessToken));
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Graph API as the app's requests reach it: "me" answers with the token's profile (the fields asked for). */
    @Implements(value = GraphRequest.class, isInAndroidSdk = false)
    public static class Graph {
        @RealObject
        private GraphRequest request;

        @Implementation
        public com.facebook.GraphRequestAsyncTask executeAsync() {
            JSONObject profile = request.getAccessToken() == null ? null : profiles.get(request.getAccessToken().getToken());
            // Other paths and unknown tokens get no answer, so the callback never runs. In every
            // case the method gives null, where the real executeAsync returns the
            // GraphRequestAsyncTask it started.
            if (!"me".equals(request.getGraphPath()) || profile == null) return null;
            try {
                Bundle parameters = request.getParameters();
                List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
                JSONObject answer = new JSONObject();
                for (String field : fields) {
                    if (profile.has(field)) answer.put(field, profile.get(field));
                }
                Constructor<GraphResponse> response = GraphResponse.class.getDeclaredConstructor(GraphRequest.class,
                        HttpURLConnection.class, String.class, JSONObject.class);
                response.setAccessible(true);
                GraphResponse graphResponse = response.newInstance(request, null, answer.toString(), answer);
                new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(graphResponse));
            } catch (ReflectiveOperationException | JSONException e) {
                throw new IllegalStateException(e);
            }
            return null;
        }
    }
}
