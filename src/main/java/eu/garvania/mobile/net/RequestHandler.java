package eu.garvania.mobile.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue that every request of the app goes through. The queue is built on
 * the application context, so it outlives the screens that add to it.
 */
public class RequestHandler {

    private static RequestHandler instance;
    private RequestQueue requestQueue;

    private RequestHandler(Context context) {
        // The application context keeps the queue from holding on to the screen that first asked
        // for it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized, so two first calls cannot build two queues.
     */
    public static synchronized RequestHandler getInstance(Context context) {
        if (instance == null) {
            instance = new RequestHandler(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue(Context context) {
        // The constructor already builds the queue, so the context is used only if the field were
        // null.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public void addToRequestQueue(Context context, Request<?> request) {
        getRequestQueue(context).add(request);
    }
}
