package eu.garvania.mobile.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Result of one request made by VolleyRequest. The OkHttp uploads call onErrorResponse with null
 * on a network failure, so implementations must accept a null error.
 */
public interface VolleyCallback {

    void onSuccessResponse(JSONObject result);

    /**
     * Check error for null before reading its network response or message.
     */
    void onErrorResponse(VolleyError error);
}
