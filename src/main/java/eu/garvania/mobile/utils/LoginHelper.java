package eu.garvania.mobile.utils;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import eu.garvania.mobile.net.RequestHandler;
import eu.garvania.mobile.net.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the tokens that VolleyRequest waits for before each request: the application token of
 * the portal API, the one of its feedback service, and the feed service token that
 * VolleyRequest.getFeedsToken logs in for. Each answer reaches the callback whole; the callers
 * read its "token". A failed token request is printed and calls nothing, so no request is sent.
 */
public class LoginHelper {

    /**
     * Receives the token response; its "token" key holds the token.
     */
    public interface TokenCallback {
        void onTokenResponse(JSONObject response);
    }

    public static void getTokenString(Context context, TokenCallback callback) {
        // Each call makes a fresh token request; nothing here caches the token.
        requestToken(context, "https://api-user.portal.example/v1/auth/token", callback);
    }

    public static void getTokenFeedbackString(Context context, TokenCallback callback) {
        requestToken(context, "https://api-user.portal.example/feedback/token", callback);
    }

    public static void getFEEDTokenString(Context context, TokenCallback callback) {
        // The error branch is empty, so on failure the callback is never called and a waiting
        // caller simply stops.
        VolleyRequest.getFeedsToken(context, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                callback.onTokenResponse(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * The application tokens are issued to this app as a client, before and without any login.
     */
    private static void requestToken(Context context, String url, TokenCallback callback) {
        // The body names only the app and its site, with no user credentials.
        JSONObject params = new JSONObject();
        try {
            params.put("extranet", "sito_ap");
            params.put("fonte", "app_ap_android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers the answer on the main thread, so a callback may touch views.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onTokenResponse,
                error -> error.printStackTrace());
        RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);
    }
}
