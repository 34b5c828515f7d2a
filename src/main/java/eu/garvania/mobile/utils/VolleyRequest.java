/*
 * Collects the app's HTTP calls as static methods that share one asynchronous path. Each asks
 * LoginHelper for a token, reads its "token" field in the callback, builds a JSON or multipart
 * body, sends it, and passes the reply or error to the caller's VolleyCallback. Most calls queue a
 * Volley request through RequestHandler; updateProfilePic and insertFeed post through OkHttp, and
 * getFeedsToken skips the token step. Three LoginHelper token calls split the methods among the
 * user API, the feedback service and the feed service. In most methods a JSONException ends the
 * call with no callback. The one static field written is Constants.subscriptions_changed, set by
 * updateSubscription.
 */
package eu.garvania.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.InsertFeedModel;
import eu.garvania.mobile.model.Photo;
import eu.garvania.mobile.model.User;
import eu.garvania.mobile.net.CustomJsonArrayRequest;
import eu.garvania.mobile.net.RequestHandler;
import eu.garvania.mobile.net.VolleyCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own, and every method is static and returns void, so results reach the
 * caller only through the VolleyCallback it passes in. Nothing here waits for the network, so data
 * is never ready when a method returns; the caller must act inside onSuccessResponse or
 * onErrorResponse.
 */
public class VolleyRequest {

    /**
     * Sends the username and password to the authenticate endpoint, authorized with the app token
     * that LoginHelper hands back. The server's JSON object goes untouched to onSuccessResponse,
     * and a Volley error is printed and then handed to onErrorResponse.
     */
    public static void performLogin(final Context context, final String username, final String password, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {

                // getString throws JSONException when the token object has no "token" key or holds
                // null there. Control then jumps to the catch below, the request is never built,
                // and the callback hears nothing at all.
                final String accessToken = object.getString("token");

                //Build server URL for retrieve JSON data
                String SERVER_URL = "https://api-user.portal.example/v1/user/authenticate";

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("username", username);
                params.put("password", password);
                // These two fixed fields mark the site and the Android app as the source.
                // getUserData and the single-item lookups send the same literal values, so
                // changing one of them here alone makes the login body differ from those calls.
                params.put("extranet", "sito_ap");
                params.put("fonte", "app_ap_android");

                // JsonObjectRequest serializes the params object as the request body. Its success
                // listener receives the parsed reply object, which the method reference hands
                // straight to the callback without checking any field.
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, SERVER_URL, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    // Volley calls getHeaders when it sends the request. The token used is the one
                    // captured in accessToken above, even if LoginHelper yields a newer one in the
                    // meantime. The anonymous subclass exists only to add these two headers.
                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Queuing is the last step, and nothing is sent before this line. An early exit
                // through the catch therefore leaves no request in flight and no callback pending.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches the profile stored for the given email, authorized with the app token. The
     * requestProfile flag only decides whether the source field is included in the body.
     */
    public static void getUserData(final Context context, final String email, final boolean requestProfile, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Build server URL for retrieve JSON data
                String SERVER_URL = "https://api-user.portal.example/v1/user/get-profile";

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("username", email);
                // versione and extranet are constant literals, sent on every call whatever the
                // flag says.
                params.put("versione", "v 6.0.7");
                params.put("extranet", "sito_ap");

                // With requestProfile false the body holds just username, versione and extranet.
                // With true it also carries fonte, four keys in all.
                if(requestProfile) {
                    params.put("fonte", "app_ap_android");
                }

                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, SERVER_URL, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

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

    /**
     * Lists upcoming meetings one page at a time, with optional text, type, theme and area
     * filters. Unlike getAllDocs, page and per_page go out as strings here: page 2 with per_page
     * 20 becomes "2" and "20".
     */
    public static void getFutureEvents(final Context context, final String query, final int page, final int per_page, final String filtroTipologia,
                                       final List<String> filtriTematiche, final List<String> filtriGeografiche, final boolean showAllServices, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {
                final String accessToken = object.getString("token");

                //Build server URL for retrieve JSON data
                String SERVER_URL = "https://api-user.portal.example/v1/incontri/prossimi";

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("page", String.valueOf(page));
                params.put("per_page", String.valueOf(per_page));

                // query is added only when Util.isEmpty reports content. A blank search therefore
                // sends no query key at all rather than an empty string.
                if (!Util.isEmpty(query))
                    params.put("query", query);

                // The service list always starts with the same four codes. showAllServices appends
                // a fifth, so the array holds either four or five entries.
                JSONArray serviceArray = new JSONArray();
                serviceArray.put("AP");
                serviceArray.put("GS");
                serviceArray.put("VS");
                serviceArray.put("AL");

                if(showAllServices)
                    serviceArray.put("AM");

                params.put("servizio", serviceArray);

                //Filtro tipologia
                if (!Util.isEmpty(filtroTipologia)) {
                    // The filter arrives as a display string. When it equals the localized
                    // R.string.live_live text, the fixed value "live" is sent instead, so the
                    // server gets the same word in every language; any other type passes through
                    // unchanged.
                    if(filtroTipologia.equals(context.getResources().getString(R.string.live_live))) {
                        params.put("tipologia", "live");

                    } else {
                        params.put("tipologia", filtroTipologia);
                    }
                }

                //Filtro area tematica
                if (filtriTematiche != null) {
                    // A null list leaves area_tematica out of the body, while an empty list sends
                    // an empty array. Each entry must be a decimal integer string: ["3","12"]
                    // becomes [3,12], and "abc" makes Integer.parseInt throw
                    // NumberFormatException, which the JSONException catch does not stop.
                    JSONArray jsonArrayTematiche = new JSONArray();
                    for (int i = 0; i < filtriTematiche.size(); i++) {
                        jsonArrayTematiche.put(Integer.parseInt(filtriTematiche.get(i)));
                    }
                    params.put("area_tematica", jsonArrayTematiche);
                }

                //Filtro area geografica
                if (filtriGeografiche != null) {
                    // Same conversion as the theme filter, written under area_geografica: ["1"]
                    // goes out as [1], and a null list omits the key.
                    JSONArray jsonArrayMercati = new JSONArray();
                    for (int i = 0; i < filtriGeografiche.size(); i++) {
                        jsonArrayMercati.put(Integer.parseInt(filtriGeografiche.get(i)));
                    }
                    params.put("area_geografica", jsonArrayMercati);
                }

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                // LogHelper has already added its fields to this params object, after the filters
                // were set. Because JSONObject.put overwrites, a key it writes under a name used
                // above would replace that filter value.
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, SERVER_URL, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // The paged listing passes straight through. This class keeps no paging state, so
                // the caller must track page numbers itself and send the next one.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Subscribes to or leaves a meeting, chosen by stato_partecipazione, and sends the meeting id
     * and the number of guests. Constants.subscriptions_changed is raised at once, before the
     * token is fetched, so it stays true even when the request later fails or is never sent.
     */
    public static void updateSubscription(final Context context, final String meetingId, final int guests_nr, final String stato_partecipazione, final VolleyCallback callback) {

        //Subscription
        Constants.subscriptions_changed = true;

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("event_id", meetingId);
                // numero_ospiti goes out as a JSON number, not as a string like the paging values
                // in getFutureEvents.
                params.put("numero_ospiti", guests_nr);

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                //Select the correct URL
                String url;

                // Only the exact string "1" selects subscribe; "0", "2" or any other text selects
                // unsubscribe. A null value throws NullPointerException here, inside the token
                // callback, and then no request is made.
                if(stato_partecipazione.equals("1")) {
                    url = "https://api-user.portal.example/v1/iscrizioni/subscribe";

                } else {
                    url = "https://api-user.portal.example/v1/iscrizioni/unsubscribe";
                }

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Asks for the attendee list of one session. The id is wrapped in a one-element array,
     * matching the array form that getParticipants sends to the same endpoint.
     */
    public static void participantRequest(final Context context, final int sessionID, final boolean eventPassed, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");

                JSONArray eventID = new JSONArray();
                eventID.put(sessionID);
                params.put("event_id", eventID);
                // eventPassed picks the participant state, sent as a string: true gives "3" and
                // false gives "1". For session 42 with eventPassed true, the body holds
                // "event_id":[42] and "stato_partecipante":"3", plus the default fields.
                params.put("stato_partecipante", eventPassed ? "3" : "1");

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                //Select the correct URL
                String url = "https://api-user.portal.example/v1/iscrizioni/elenco-iscritti-sessione";

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Lists the videos of one session. The endpoint answers with a JSON array, so
     * CustomJsonArrayRequest is used, and the array is repacked into an object before it reaches
     * the callback.
     */
    public static void videoMeetingRequest(final Context context, final String sessionID, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("event_id", sessionID);

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                //Select the correct URL
                String url = "https://api-user.portal.example/v1/videos/sessione";

                // The request body is still a JSON object; only the reply is parsed as an array.
                CustomJsonArrayRequest jsonArrayRequest = new CustomJsonArrayRequest(Method.POST, url, params, jsonArray -> {

                    // VolleyCallback accepts only a JSONObject, so the array is stored under the
                    // key "arrayName", and a caller reads it back with getJSONArray("arrayName").
                    // If the put throws, the callback still fires, with an object that lacks that
                    // key.
                    JSONObject result = new JSONObject();
                    try {
                        result.put("arrayName", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccessResponse(result);

                }, new Response.ErrorListener() {
                    // This error path passes the error on without printing its stack trace, unlike
                    // the JsonObjectRequest calls.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onErrorResponse(error);
                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonArrayRequest);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Follows the same flow as videoMeetingRequest, against the session documents endpoint. The
     * callback again receives the reply array under "arrayName".
     */
    public static void docsMeetingRequest(final Context context, final String sessionID, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("event_id", sessionID);

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                //Select the correct URL
                String url = "https://api-user.portal.example/v1/docs/sessione";

                CustomJsonArrayRequest jsonArrayRequest = new CustomJsonArrayRequest(Method.POST, url, params, jsonArray -> {

                    JSONObject result = new JSONObject();
                    try {
                        result.put("arrayName", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onSuccessResponse(result);

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onErrorResponse(error);
                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonArrayRequest);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Pages through the document listing, with optional text, language and theme filters. Here
     * page and per_page go out as JSON numbers: page 1 with per_page 20 gives 1 and 20, not
     * strings.
     */
    public static void getAllDocs(final Context context, final String query, final int page, final int per_page,
                                  final String lang, final List<String> filtriTematiche, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("page", page);
                params.put("per_page", per_page);

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                // These optional keys are set after LogHelper has run, the reverse of
                // getFutureEvents, so a same-named default key would be replaced by these values.
                if (!Util.isEmpty(query))
                    params.put("query", query);

                // The language filter is a nested object with a "filtro" key: lang "en" gives
                // "lingua":{"filtro":"en"}. The suggestion calls and single-item lookups use
                // "application" inside lingua instead.
                if(!Util.isEmpty(lang)) {
                    JSONObject language = new JSONObject();
                    language.put("filtro", lang);
                    params.put("lingua", language);
                }

                //Filtro area tematica
                if (filtriTematiche != null) {
                    // Same conversion as in getFutureEvents: each theme id string must parse as an
                    // int, and a null list omits the key.
                    JSONArray jsonArrayTematiche = new JSONArray();
                    for (int i = 0; i < filtriTematiche.size(); i++) {
                        jsonArrayTematiche.put(Integer.parseInt(filtriTematiche.get(i)));
                    }
                    params.put("area_tematica", jsonArrayTematiche);
                }

                //Select the correct URL
                String url = "https://api-user.portal.example/v1/docs/listing";

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Mirrors getAllDocs against the video listing, building the body from the same keys in the
     * same order.
     */
    public static void getAllVideos(final Context context, final String query, final int page, final int per_page,
                                    final String lang, final List<String> filtriTematiche, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("page", page);
                params.put("per_page", per_page);

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                if (!Util.isEmpty(query))
                    params.put("query", query);

                if(!Util.isEmpty(lang)) {
                    JSONObject language = new JSONObject();
                    language.put("filtro", lang);
                    params.put("lingua", language);
                }

                //Filtro area tematica
                if (filtriTematiche != null) {
                    JSONArray jsonArrayTematiche = new JSONArray();
                    for (int i = 0; i < filtriTematiche.size(); i++) {
                        jsonArrayTematiche.put(Integer.parseInt(filtriTematiche.get(i)));
                    }
                    params.put("area_tematica", jsonArrayTematiche);
                }

                //Select the correct URL
                String url = "https://api-user.portal.example/v1/videos/listing";

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads one video's detail for the stored user. The feed id goes into the URL path and also,
     * with the user's ids, into the body under "id".
     */
    public static void getVideo(final Context context, final String feedID, final String lang, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                // The user is read from Preferences inside the token callback. It reflects what is
                // stored when the token arrives, not what was stored when getVideo was called.
                final User user = Preferences.getUserData(context);

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                // With no stored user, the body stays an empty object {} and the request is still
                // sent. Only the URL then identifies the video.
                if(user != null) {
                    //PARAMS
                    params.put("extranet", "sito_ap");
                    params.put("id", feedID);
                    params.put("campo", "file_video_id");
                    params.put("persona_id", user.getId());
                    params.put("incarico_id", user.getIdIncarico());
                    params.put("contratto_id", user.getContrattoId());
                    params.put("fonte", "app_ap_android");
                    // APP is sent as the number 1, and delta carries the timestamp that
                    // Preferences holds.
                    params.put("APP", 1);
                    params.put("delta", Preferences.getTimestamp(context));

                    // lingua uses "application" as its key here, not "filtro" as in the listings:
                    // lang "it" gives {"application":"it"}. A null lang makes put drop the key,
                    // leaving lingua as {}.
                    JSONObject language = new JSONObject();
                    language.put("application", lang);
                    params.put("lingua", language);
                }

                //Select the correct URL
                String url = "https://api-user.portal.example/v1/videos/";

                //Detagliare singolo video
                url += feedID;

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches one speaker by appending speakerID to the speakers path, so an id of "31" makes the
     * path end in speakers/31. The body carries only extranet and the default fields.
     */
    public static void getSingleSpeaker(final Context context, final String speakerID, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();
                //PARAMS
                params.put("extranet", "sito_ap");
                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                //Select the correct URL
                String url = "https://api-user.portal.example/v1/speakers/";
                // The id is concatenated as given, without encoding, so it must already be a valid
                // path segment.
                url += speakerID;

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Lists the meetings the user took part in, through the same listing endpoint as
     * getMeetingSuggestions, filtered by participant state and theme rather than by text.
     */
    public static void getMyNetwork(final Context context, final List<String> filtriTematiche, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try{
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();
                //PARAMS
                params.put("extranet", "sito_ap");
                // data_da is a fixed start date. per_page of 10000 asks for up to that many rows
                // in one page, so no page key is sent. stato_partecipante goes out as the number
                // 3, while participantRequest sends the string "3".
                params.put("data_da", "2017-01-01");
                params.put("per_page", 10000);
                params.put("stato_partecipante", 3);

                //Filtro area tematica
                if (filtriTematiche != null) {
                    JSONArray jsonArrayTematiche = new JSONArray();
                    for (int i = 0; i < filtriTematiche.size(); i++) {
                        jsonArrayTematiche.put(Integer.parseInt(filtriTematiche.get(i)));
                    }
                    params.put("area_tematica", jsonArrayTematiche);
                }

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                //Select the correct URL
                String url = "https://api-user.portal.example/v1/incontri/listing";

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Runs a text search over the meeting listing for type-ahead suggestions. Earlier searches
     * still carrying the MEETING_SUGG tag are cancelled before this one is queued.
     */
    public static void getMeetingSuggestions(final Context context, final String search, final String lang, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {
                // Cancellation happens inside the token callback, not when the method is called.
                // The search whose token arrives last is therefore the one left running.
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                // query is put unconditionally. A null search makes JSONObject.put drop the key
                // rather than send a null value.
                params.put("query", search);
                params.put("per_page", 1000);
                params.put("fonte", "app_ap_android");

                if(!Util.isEmpty(lang)) {
                    JSONObject language = new JSONObject();
                    language.put("application", lang);
                    params.put("lingua", language);
                }

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/v1/incontri/listing", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                //Clear other request
                RequestQueue requestQueue = RequestHandler.getInstance(context).getRequestQueue(context);

                // Volley's cancelAll with a tag stops every queued or running request that carries
                // it and suppresses its response, so typing "ro" then "rom" delivers only the
                // "rom" results. Each search kind has its own tag, so this leaves DOC_SUGG and
                // VIDEO_SUGG requests alone. With a null queue the cancel is skipped, and
                // addToRequestQueue is still called.
                if(requestQueue != null)
                    requestQueue.cancelAll("MEETING_SUGG");

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq.setTag("MEETING_SUGG"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Runs the same type-ahead search over the document listing, tagged DOC_SUGG. Unlike the
     * meeting version, it sends no fonte field.
     */
    public static void getDocSuggestions(final Context context, final String search, final String lang, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("query", search);
                params.put("per_page", 1000);

                // lingua uses "application" here, whereas getAllDocs uses "filtro" for the same
                // listing endpoint.
                if(!Util.isEmpty(lang)) {
                    JSONObject language = new JSONObject();
                    language.put("application", lang);
                    params.put("lingua", language);
                }

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/v1/docs/listing", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                //Clear other request
                RequestQueue requestQueue = RequestHandler.getInstance(context).getRequestQueue(context);

                // Cancels only earlier document suggestions, then queues this one under the same
                // tag, so at most one such search stays active after each call.
                if(requestQueue != null)
                    requestQueue.cancelAll("DOC_SUGG");

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq.setTag("DOC_SUGG"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Video counterpart of getDocSuggestions, tagged VIDEO_SUGG so it cancels only earlier video
     * searches.
     */
    public static void getVideoSuggestions(final Context context, final String search, final String lang, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("query", search);
                params.put("per_page", 1000);

                if(!Util.isEmpty(lang)) {
                    JSONObject language = new JSONObject();
                    language.put("application", lang);
                    params.put("lingua", language);
                }

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/v1/videos/listing", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                //Clear other request
                RequestQueue requestQueue = RequestHandler.getInstance(context).getRequestQueue(context);

                // The null check keeps the cancel from running on a missing queue; the new request
                // is queued either way.
                if(requestQueue != null)
                    requestQueue.cancelAll("VIDEO_SUGG");

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq.setTag("VIDEO_SUGG"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Searches attendees across several sessions at once, through the attendee endpoint that
     * participantRequest calls for a single id.
     */
    public static void getParticipants(final Context context, final String query, final ArrayList<Integer> arrayEventID, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try{
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("per_page", 10000);
                params.put("stato_partecipante", 3);
                // The text goes under "search", not "query" as in the listings, and a null query
                // drops the key.
                params.put("search", query);

                JSONArray arrayID = new JSONArray();
                // Ids are copied one by one into a JSON array of numbers: [5, 9] becomes
                // "event_id":[5,9], and an empty list sends [].
                for (int i = 0; i < arrayEventID.size(); i++) {
                    arrayID.put(arrayEventID.get(i));
                }
                params.put("event_id", arrayID);

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                //Select the correct URL
                String url = "https://api-user.portal.example/v1/iscrizioni/elenco-iscritti-sessione";

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Looks up companies, adding the text filter only when it has content, and passes the reply
     * through as received.
     */
    public static void getCompanies(final Context context, final String query, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");

                if (!Util.isEmpty(query))
                    params.put("query", query);

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/v1/contratti/aziende", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Pages through meetings with participant state 3. It uses the same optional filters as
     * getFutureEvents but no service list, and sends page and per_page as numbers.
     */
    public static void getParticipations(final Context context, final String query, final int page, final int per_page, final String tipologia, final List<String> area_tematica,
                                         final List<String> area_geografica, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("stato_partecipante", 3);
                params.put("page", page);
                params.put("per_page", per_page);

                if (!Util.isEmpty(query))
                    params.put("query", query);

                //Filtro tipologia
                if (!Util.isEmpty(tipologia)) {
                    // The comparison uses the string for the device's current locale, so a type
                    // label from another language passes through without being mapped to "live".
                    if(tipologia.equals(context.getResources().getString(R.string.live_live))) {
                        params.put("tipologia", "live");

                    } else {
                        params.put("tipologia", tipologia);
                    }
                }

                //Filtro area tematica
                if (area_tematica != null) {
                    // Theme ids are converted to numbers as in getFutureEvents; a non-numeric
                    // entry throws NumberFormatException.
                    JSONArray jsonArrayTematiche = new JSONArray();
                    for (int i = 0; i < area_tematica.size(); i++) {
                        jsonArrayTematiche.put(Integer.parseInt(area_tematica.get(i)));
                    }
                    params.put("area_tematica", jsonArrayTematiche);
                }

                //Filtro area geografica
                if (area_geografica != null) {
                    JSONArray jsonArrayMercati = new JSONArray();
                    for (int i = 0; i < area_geografica.size(); i++) {
                        jsonArrayMercati.put(Integer.parseInt(area_geografica.get(i)));
                    }
                    params.put("area_geografica", jsonArrayMercati);
                }

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/v1/incontri/partecipazioni", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Pages through the meeting archive with the same filters and service list as getFutureEvents.
     * The one body difference is that page and per_page go out as numbers.
     */
    public static void getArchive(final Context context, final String query, final int page, final int per_page, final String tipologia, final List<String> area_tematica,
                                  final List<String> area_geografica, final boolean showAllServices, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("page", page);
                params.put("per_page", per_page);

                if (!Util.isEmpty(query))
                    params.put("query", query);

                // The same four service codes are sent, plus AM when showAllServices is true.
                JSONArray serviceArray = new JSONArray();
                serviceArray.put("AP");
                serviceArray.put("GS");
                serviceArray.put("VS");
                serviceArray.put("AL");

                if(showAllServices)
                    serviceArray.put("AM");

                params.put("servizio", serviceArray);

                //Filtro tipologia
                if (!Util.isEmpty(tipologia)) {
                    if(tipologia.equals(context.getResources().getString(R.string.live_live))) {
                        params.put("tipologia", "live");

                    } else {
                        params.put("tipologia", tipologia);
                    }
                }

                //Filtro area tematica
                if (area_tematica != null) {
                    JSONArray jsonArrayTematiche = new JSONArray();
                    for (int i = 0; i < area_tematica.size(); i++) {
                        jsonArrayTematiche.put(Integer.parseInt(area_tematica.get(i)));
                    }
                    params.put("area_tematica", jsonArrayTematiche);
                }

                //Filtro area geografica
                if (area_geografica != null) {
                    JSONArray jsonArrayMercati = new JSONArray();
                    for (int i = 0; i < area_geografica.size(); i++) {
                        jsonArrayMercati.put(Integer.parseInt(area_geografica.get(i)));
                    }
                    params.put("area_geografica", jsonArrayMercati);
                }

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/v1/incontri/archivio", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches the feedback questions for a meeting from the feedback service. It authorizes with
     * the token from getTokenFeedbackString instead of the app token.
     */
    public static void getFeedback(final Context context, final String meetingID, final VolleyCallback callback) {

        // The user is read once, before the token is requested, so the request reflects the stored
        // user as it was when getFeedback was called.
        final User user = Preferences.getUserData(context);

        //Get token string
        LoginHelper.getTokenFeedbackString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("application", "sito_ap");
                // The body names the service method in a flat "method" field next to its
                // arguments. The language is fixed to "it" whatever the app language is.
                params.put("method", "questions");
                params.put("user", user.getIdIncarico());
                params.put("idincontro", meetingID);
                params.put("lang", "it");

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/feedback", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Posts the answers for a meeting to the same feedback endpoint as getFeedback, but with a
     * nested body.
     */
    public static void saveFeedback(final Context context, final String meetingID, Map<String, String> questionsMap, final VolleyCallback callback) {

        final User user = Preferences.getUserData(context);

        //Get token string
        LoginHelper.getTokenFeedbackString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                JSONObject paramsUp = new JSONObject();
                // The map becomes an object keyed by question, so {"12":"4"} turns into
                // "answers":{"12":"4"}. The final body is
                // {"method":"answers","params":{idincontro, user, application, lang, answers}},
                // nested, unlike the flat body of getFeedback.
                JSONObject answers = new JSONObject(questionsMap);

                //PARAMS
                try {
                    //PARAMS
                    paramsUp.put("idincontro", meetingID);
                    paramsUp.put("user", user.getIdIncarico());
                    paramsUp.put("application", "sito_ap");
                    paramsUp.put("lang", "it");
                    paramsUp.put("answers", answers);

                    params.put("method", "answers");
                    params.put("params", paramsUp);

                } catch (JSONException e) {
                    // This inner catch lets the send go on. If a put fails, the request still goes
                    // out with the keys set before the failure.
                    e.printStackTrace();
                }

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/feedback", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Saves the user's profile flags. It authorizes with both the caller's user token and a
     * freshly fetched app token.
     */
    public static void updateProfile(final Context context, final String accessToken, final User user, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try{
                final String appToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();
                //PARAMS
                params.put("extranet", "sito_ap");
                // Each JSON key is filled from a getter whose name can differ: webinar comes from
                // getNewsletter_note_web, and cellulare_visibile from getCell_visible. Renaming
                // either side means checking the other.
                params.put("username", user.getUsername());
                params.put("newsletter_note", user.getNewsletter_note());
                params.put("newsletter_ondemand", user.getNewsletter_ondemand());
                params.put("newsletter_semestrale", user.getNewsletter_semestrale());
                params.put("webinar", user.getNewsletter_note_web());
                params.put("disclaimer", user.getDisclaimer());
                params.put("cellulare_visibile", user.getCell_visible());
                params.put("email_visibile", user.getEmail_visible());
                params.put("flag_termini_condizioni", user.getTc_flag());
                params.put("flag_privacy", user.getPrivacy_flag());

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/v1/user/update", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        // Two tokens travel together here. The caller-supplied accessToken
                        // identifies the logged-in user and goes in "userAuthToken". appToken,
                        // freshly fetched from LoginHelper, goes in "Authorization". If the two
                        // are swapped, the request no longer carries the user's token in the
                        // header the code uses for it.
                        headers.put("userAuthToken", "Bearer " + accessToken);
                        headers.put("Authorization", "Bearer " + appToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Uploads the profile picture as multipart form data through OkHttp instead of a Volley JSON
     * request. It carries the same pair of tokens as updateProfile.
     */
    public static void updateProfilePic(final Context context, final String accessToken, final User user, final Bitmap bitmap, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {

                // appToken is fetched here, and accessToken is the user token the caller supplies.
                // Both go out as Bearer headers, under the same names as in updateProfile.
                final String appToken = object.getString("token");

                // These three text parts are always present; with a null bitmap they are the only
                // parts sent.
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("extranet", "sito_ap")
                        .addFormDataPart("username", user.getUsername())
                        .addFormDataPart("persona_id", user.getId());

                // Util.compressBitmap turns the bitmap into bytes, which are sent as a JPEG part
                // named file with the fixed filename image_profile.jpeg.
                if(bitmap != null)
                    builder.addFormDataPart("file", "image_profile.jpeg", RequestBody.create(Util.compressBitmap(bitmap), MediaType.parse("image/jpeg")));

                MultipartBody requestBody = builder.build();

                Request request = new Request.Builder()
                        .url("https://api-user.portal.example/v1/user/upload-profile-picture")
                        .post(requestBody)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("userAuthToken", "Bearer " + accessToken)
                        .addHeader("Authorization", "Bearer " + appToken)
                        .build();

                // A new OkHttpClient is built for each upload. Its callbacks run on an OkHttp
                // worker thread, so the VolleyCallback methods are called off the main thread.
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure the callback receives a null VolleyError, so its
                        // onErrorResponse must handle null.
                        e.printStackTrace();
                        call.cancel();
                        callback.onErrorResponse(null);
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {

                        // Only a 2xx response whose body parses as a JSON object reaches
                        // onSuccessResponse. A non-2xx status is closed and reaches
                        // onErrorResponse with null, as a network failure does; an unparsable
                        // body produces no callback at all.
                        if(response.isSuccessful()) {
                            // string() reads the whole body and closes it, so the body cannot be
                            // read a second time.
                            String jsonString = response.body().string();

                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                callback.onSuccessResponse(jsonObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            response.close();
                            callback.onErrorResponse(null);
                        }
                    }

                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads one meeting's detail by appending sessionID to the meetings path. It sends the same
     * user fields as getVideo, without id and campo.
     */
    public static void getSingleMeeting(final Context context, final String sessionID, final String lang, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try{
                final String accessToken = object.getString("token");
                final User user = Preferences.getUserData(context);

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                // With no stored user the body is {}, and the request is still sent.
                if(user != null) {
                    //PARAMS
                    params.put("extranet", "sito_ap");

                    params.put("persona_id", user.getId());
                    params.put("incarico_id", user.getIdIncarico());
                    params.put("contratto_id", user.getContrattoId());
                    params.put("fonte", "app_ap_android");
                    params.put("APP", 1);
                    params.put("delta", Preferences.getTimestamp(context));

                    JSONObject language = new JSONObject();
                    language.put("application", lang);
                    params.put("lingua", language);
                }

                //Select the correct URL
                String url = "https://api-user.portal.example/v1/incontri/";

                //Detagliare singolo incontro
                url += sessionID;

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Document counterpart of getSingleMeeting: docID forms the last path segment, and the body is
     * built the same way.
     */
    public static void getSingleDoc(final Context context, final String docID, final String lang, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try{
                final String accessToken = object.getString("token");
                final User user = Preferences.getUserData(context);

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                if(user != null) {
                    //PARAMS
                    params.put("extranet", "sito_ap");
                    params.put("persona_id", user.getId());
                    params.put("incarico_id", user.getIdIncarico());
                    params.put("contratto_id", user.getContrattoId());
                    params.put("fonte", "app_ap_android");
                    params.put("APP", 1);
                    params.put("delta", Preferences.getTimestamp(context));

                    JSONObject language = new JSONObject();
                    language.put("application", lang);
                    params.put("lingua", language);
                }

                //Select the correct URL
                String url = "https://api-user.portal.example/v1/docs/";
                url += docID;

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Records the user's consent flags. informativa is always sent as "1", and each boolean goes
     * out as "1" or "0".
     */
    public static void setDisclaimer(final Context context, final boolean disclaimer_image, final boolean disclaimer_text, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try{
                final String accessToken = object.getString("token");

                final User user = Preferences.getUserData(context);

                JSONObject params = new JSONObject();

                // With no stored user the body is {}, and the request is still queued.
                if(user != null) {
                    //PARAMS
                    params.put("extranet", "sito_ap");
                    params.put("persona_id", user.getId());
                    params.put("incarico_id", user.getIdIncarico());
                    params.put("contratto_id", user.getContrattoId());
                    params.put("informativa", "1");
                    // disclaimer_text feeds detenzione_immagini, and disclaimer_image feeds
                    // immagini. With disclaimer_image true and disclaimer_text false, the body
                    // gets immagini "1" and detenzione_immagini "0".
                    params.put("detenzione_immagini", disclaimer_text ? "1" : "0");
                    params.put("immagini", disclaimer_image ? "1" : "0");
                }

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/v1/user/set-disclaimer", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Pages through the meetings the user signed up for. It matches getParticipations except that
     * stato_partecipante is 1 and the endpoint differs.
     */
    public static void getSubscriptions(final Context context, final String query, final int page, final int per_page, final String tipologia,
                                        final List<String> area_tematica, final List<String> area_geografica, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try{
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("extranet", "sito_ap");
                params.put("stato_partecipante", 1);
                params.put("page", page);
                params.put("per_page", per_page);

                if (!Util.isEmpty(query))
                    params.put("query", query);

                //Filtro tipologia
                if (!Util.isEmpty(tipologia)) {
                    if(tipologia.equals(context.getResources().getString(R.string.live_live))) {
                        params.put("tipologia", "live");

                    } else {
                        params.put("tipologia", tipologia);
                    }
                }

                //Filtro area tematica
                if (area_tematica != null) {
                    JSONArray jsonArrayTematiche = new JSONArray();
                    for (int i = 0; i < area_tematica.size(); i++) {
                        jsonArrayTematiche.put(Integer.parseInt(area_tematica.get(i)));
                    }
                    params.put("area_tematica", jsonArrayTematiche);
                }

                //Filtro area geografica
                if (area_geografica != null) {
                    JSONArray jsonArrayMercati = new JSONArray();
                    for (int i = 0; i < area_geografica.size(); i++) {
                        jsonArrayMercati.put(Integer.parseInt(area_geografica.get(i)));
                    }
                    params.put("area_geografica", jsonArrayMercati);
                }

                //Add DEFAULT field
                LogHelper.addDefaultParameters(context, params);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://api-user.portal.example/v1/incontri/iscrizioni", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);

                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Logs in to the feed service with fixed account credentials and returns its reply. It is the
     * one method here that does not call LoginHelper first, and it sends no Authorization header.
     */
    public static void getFeedsToken(final Context context, final VolleyCallback callback) {
        JSONObject params = new JSONObject();
        // If a put fails, the catch only prints, and the request is still built with whatever
        // fields were set.
        try {
            params.put("email", "feed.user@mail.example");
            params.put("password", "<FEED_PASSWORD>");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is forwarded as received; this method stores nothing from it.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://feed.portal.example/webservice/do-login", params,
                response -> callback.onSuccessResponse(response),
                error -> {
                    error.printStackTrace();
                    callback.onErrorResponse(error);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The charset is spelled out in this header, as in getPrivacy, getFeedTerms and
                // getFeedTraslated.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);
    }

    /**
     * Fetches the privacy text for a language from the feed service. The feed token travels inside
     * the body as "token", not as a header.
     */
    public static void getPrivacy(final Context context, String lang, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getFEEDTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("token", accessToken);
                // lang is sent as given, and a null lang makes put drop the key.
                params.put("lang", lang);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://feed.portal.example/webservice/get-privacy", params,
                        response -> callback.onSuccessResponse(response),
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Same as getPrivacy, but for the terms text; the token and language go in the body the same
     * way.
     */
    public static void getFeedTerms(final Context context, String lang, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getFEEDTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("token", accessToken);
                params.put("lang", lang);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://feed.portal.example/webservice/get-terms", params,
                        response -> callback.onSuccessResponse(response),
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches one feed item in the requested language. The language goes under "languageidfk"
     * rather than "lang".
     */
    public static void getFeedTraslated(final Context context, final String feedID, String lang, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getFEEDTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("token", accessToken);
                // The feed id is sent as a string, together with the token, in the body.
                params.put("id", feedID);
                params.put("languageidfk", lang);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://feed.portal.example/webservice/return-feed", params,
                        response -> callback.onSuccessResponse(response),
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches feed items in the range from to to for the stored user, optionally matching search.
     * The feed token travels both in the body and in the Authorization header.
     */
    public static void getFeed(final Context context, final int from, final int to, final String search, final String langID, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getFEEDTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("person", Preferences.getUserData(context).getId());
                // from and to are sent as numbers, unchanged. The person id comes from Preferences
                // at the moment the token arrives.
                params.put("from", from);
                params.put("to", to);
                params.put("search", search);
                // The token is set in the body here as well as in the header below.
                params.put("token", accessToken);
                params.put("lang", langID);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://feed.portal.example/webservice/get-feed", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Asks the feed service whether the stored user is an admin, sending the username and the feed
     * token.
     */
    public static void getIsAdmin(final Context context, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getFEEDTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                String username = Preferences.getUserData(context).getUsername();
                // A null username is replaced by "", because put with a null value would drop the
                // key; this keeps username present in the body.
                if(username == null)
                    username = "";

                params.put("username", username);
                params.put("token", accessToken);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://feed.portal.example/webservice/check-is-admin", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Adds or removes the user's like on a feed item. isLiked "1" picks the like endpoint, and "0"
     * picks the remove-like endpoint.
     */
    public static void setLikeFeed(final Context context, final String feedID, final String isLiked, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getFEEDTokenString(context, object -> {

            // The user is read when the token arrives. The body then carries the user's incarico
            // id, username and name along with the feed id.
            User user = Preferences.getUserData(context);

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("idIncarico", user.getIdIncarico());
                params.put("token", accessToken);
                params.put("feedIdFk", feedID);
                params.put("username", user.getUsername());
                params.put("name", user.getName());

                String url = "";
                // isLiked is compared as a string, so the value must arrive as exactly "1" or "0"
                // to pick an endpoint.
                if(isLiked.equals("1")) {
                    url = "https://feed.portal.example/webservice/like";

                } else if(isLiked.equals("0")) {
                    url = "https://feed.portal.example/webservice/remove-like";
                }

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sets a like on a meeting, video or document, chosen by type, and passes isLiked through as
     * valore.
     */
    public static void setLike(Context context, String id, final String isLiked, final int type, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getTokenString(context, object -> {

            User user = Preferences.getUserData(context);

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("persona_id", user.getId());
                params.put("valore", isLiked);

                String url = "";
                // type 1 maps to meetings, 2 to videos and 3 to documents, and id is appended
                // after that. Type 2 with id "7" posts to the videos setlikes path ending in /7.
                if(type == 1) {
                    url = "https://api-user.portal.example/v1/incontri/setlikes/";

                } else if(type == 2) {
                    url = "https://api-user.portal.example/v1/videos/setlikes/";

                } else if(type == 3) {
                    url = "https://api-user.portal.example/v1/docs/setlikes/";
                }

                url += id;

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Records a view of a meeting, video or document. It uses the same type mapping as setLike,
     * and the body is an empty JSON object.
     */
    public static void setHits(final Context context, String id, final int type, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getTokenString(context, object -> {

            try {
                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                // Same 1/2/3 mapping as setLike, here on the setshow paths: type 3 with id "40"
                // gives a path ending in docs/setshow/40.
                String url = "";
                if(type == 1) {
                    url = "https://api-user.portal.example/v1/incontri/setshow/";

                } else if(type == 2) {
                    url = "https://api-user.portal.example/v1/videos/setshow/";

                } else if(type == 3) {
                    url = "https://api-user.portal.example/v1/docs/setshow/";
                }

                url += id;

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Deletes a feed item by id. The feed token goes both in the body and in the Authorization
     * header.
     */
    public static void deleteFeed(final Context context, final String feedID, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getFEEDTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("token", accessToken);
                // The id is sent as the string it arrives as.
                params.put("id", feedID);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://feed.portal.example/webservice/delete-feed", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches the feed service's day data, with a body that holds only the token.
     */
    public static void getDay( final Context context, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getFEEDTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("token", accessToken);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://feed.portal.example/webservice/get-day", params, callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches all languages known to the feed service, using the same token-only body as getDay.
     */
    public static void getLanguages(final Context context, final VolleyCallback callback) {
        //Get token string
        LoginHelper.getFEEDTokenString(context, object -> {

            try {

                final String accessToken = object.getString("token");

                //Make a volley POST request that returns a JSON object
                JSONObject params = new JSONObject();

                //PARAMS
                params.put("token", accessToken);

                //Build server URL for retrieve JSON data
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, "https://feed.portal.example/webservice/get-all-language", params,
                        callback::onSuccessResponse,
                        error -> {
                            error.printStackTrace();
                            callback.onErrorResponse(error);
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }
                };

                // Access the RequestQueue through your singleton class.
                RequestHandler.getInstance(context).addToRequestQueue(context, jsonObjReq);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Creates a feed post as a multipart form holding text fields, optional linked ids, photos and
     * one attachment, posted through OkHttp. The feed token rides in the token form part; no
     * Authorization header is set.
     */
    public static void insertFeed(final Context context, final String path, final InsertFeedModel feed, final List<Photo> mPhotoArray, final Uri uri_selected_file, final int extension, final String languageIDFK, final String languageSelection, final VolleyCallback callback) {

        //Get token string
        LoginHelper.getFEEDTokenString(context, object -> {

            try {
                final String accessToken = object.getString("token");

                // These parts are sent on every call. type is fixed to "0", and redirect carries
                // the path argument.
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("token",accessToken)
                        .addFormDataPart("title", feed.getTitle())
                        .addFormDataPart("description", feed.getDescription())
                        .addFormDataPart("type", "0")
                        .addFormDataPart("redirect", path)
                        .addFormDataPart("languageidfk", languageIDFK)
                        .addFormDataPart("creation_date", feed.getCreationDate())
                        .addFormDataPart("image_garvania", feed.getUse_ambro_image())
                        .addFormDataPart("creation_time", feed.getCreationTime());

                //Clone
                if(languageSelection.equals("2")) {
                    // Only a languageSelection of "2" adds clone=1; any other value sends no clone
                    // part.
                    builder.addFormDataPart("clone", "1");
                }

                // A non-empty feed id adds an id part, and without one the form carries no id.
                // Each linked item below is likewise sent only when Util.isEmpty reports content.
                if(!Util.isEmpty(feed.getFeedID()))
                    builder.addFormDataPart("id", feed.getFeedID());

                if(!Util.isEmpty(feed.getEventID()))
                    builder.addFormDataPart("eventid", feed.getEventID());

                if(!Util.isEmpty(feed.getDocID()))
                    builder.addFormDataPart("documentid", feed.getDocID());

                if(!Util.isEmpty(feed.getVideoID()))
                    builder.addFormDataPart("videoid", feed.getVideoID());

                if(!Util.isEmpty(feed.getLink()))
                    builder.addFormDataPart("link", feed.getLink());

                // Photos become parts named by their list position. A null entry is skipped but
                // still uses up its index, so [p0, null, p2] yields Feed[feed_images][0] and
                // Feed[feed_images][2] with no [1]. Each part holds the bitmap from
                // getPhotoThumbnail, compressed and named image_i.jpeg.
                if(mPhotoArray.size() > 0) {

                    for(int i=0; i<mPhotoArray.size(); i++) {
                        Photo photoModel = mPhotoArray.get(i);

                        if(photoModel != null)
                            builder.addFormDataPart("Feed[feed_images][" + i + "]", "image_"+i+".jpeg", RequestBody.create(Util.compressBitmap(photoModel.getPhotoThumbnail()), MediaType.parse("image/jpeg")));
                    }
                }

                if(uri_selected_file != null) {

                    // extension 0 attaches the file as file.pdf and 1 as file.ppt, both read into
                    // bytes by Util.tasformPDFinByte. Any other value attaches nothing, even when
                    // a file was picked.
                    if(extension == 0) {
                        builder.addFormDataPart("inputid", "file.pdf", RequestBody.create(Util.tasformPDFinByte(context, uri_selected_file), MediaType.parse("application/pdf")));

                    } else if(extension == 1) {
                        builder.addFormDataPart("inputid", "file.ppt", RequestBody.create(Util.tasformPDFinByte(context, uri_selected_file), MediaType.parse("application/vnd.ms-powerpoint")));
                    }
                }

                // The finished body is posted through a new OkHttpClient built for this call, as
                // in updateProfilePic.
                RequestBody requestBody = builder.build();

                Request request = new Request.Builder()
                        .url("https://feed.portal.example/webservice/insert-feed")
                        .post(requestBody)
                        .addHeader("Content-Type", "application/json")
                        .build();

                OkHttpClient client = new OkHttpClient();
                // The callbacks run on an OkHttp background thread. On failure or a non-2xx
                // status the caller gets onErrorResponse(null), and a non-JSON response invokes
                // neither callback method.
                client.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        call.cancel();
                        callback.onErrorResponse(null);
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {

                        if(response.isSuccessful()) {
                            // The body is read once as text and then parsed. An empty or non-JSON
                            // reply ends in the catch below.
                            String jsonString = response.body().string();

                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                callback.onSuccessResponse(jsonObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            response.close();
                            callback.onErrorResponse(null);
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

}
