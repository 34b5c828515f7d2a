package eu.garvania.mobile.utils;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;

import eu.garvania.mobile.model.User;
import eu.garvania.mobile.net.RequestHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields that identify the user and the app on the portal's requests, and the portal's log of
 * what the user views, downloads and plays.
 */
public class LogHelper {

    /**
     * Adds the stored user's ids and the app's own fields, the ones that the detail requests put
     * in themselves. Without a stored user only the app's fields are added.
     */
    public static void addDefaultParameters(Context context, JSONObject params) throws JSONException {
        // With no stored user, the three user ids are simply absent from params.
        User user = Preferences.getUserData(context);
        if (user != null) {
            params.put("persona_id", user.getId());
            params.put("incarico_id", user.getIdIncarico());
            params.put("contratto_id", user.getContrattoId());
        }
        // These app fields are added whether or not a user is stored.
        params.put("fonte", "app_ap_android");
        params.put("APP", 1);
        // The delta is 0 until a timestamp is stored.
        params.put("delta", Preferences.getTimestamp(context));
    }

    /**
     * Posts one event to the portal's log. The answer is not needed, so errors are only printed.
     *
     * @param action      "view-page", "download" or "play"
     * @param description the page name, the document link or the video title
     * @param id          the meeting, document or video id, or null
     */
    public static void sendLogGarvania(Context context, String action, String description, String id) {
        // The log is sent only after a token arrives. If the token request fails, nothing is
        // logged and nothing is reported.
        LoginHelper.getTokenString(context, object -> {
            try {
                // An answer without "token" throws here; the exception is only printed and no log
                // is sent.
                final String accessToken = object.getString("token");

                JSONObject params = new JSONObject();
                params.put("extranet", "sito_ap");
                params.put("azione", action);
                params.put("descrizione", description);
                // Without an id, the key is left out rather than sent empty.
                if (id != null)
                    params.put("id", id);
                addDefaultParameters(context, params);

                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/v1/log", params,
                        response -> { },
                        error -> error.printStackTrace()) {

                    @Override
                    public Map<String, String> getHeaders() {
                        // These headers replace the defaults of the Volley request; the bearer
                        // token is the one fetched just above.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }
                };
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
