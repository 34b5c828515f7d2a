/*
 * Calls VolleyRequest's static methods the way the app does, each with its own Answer callback,
 * then blocks in StandInServer.await until that callback has fired. The server is started once for
 * the class. The tests cover paged meeting listings and languages, a reply that is a JSON array,
 * and an upload that reuses the token a login returned. They also cover a rejected login reaching
 * the error callback.
 */
package eu.garvania.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import eu.garvania.mobile.StandInServer;
import eu.garvania.mobile.model.User;
import eu.garvania.mobile.net.VolleyCallback;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The requests as the app makes them, against the stand-in servers of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequestTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test; every request below needs the server already listening.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    /** Holds the one answer a request gives, success or error. */
    private static class Answer implements VolleyCallback {
        /**
         * Atomic references and a volatile flag let the test thread that polls done see what the
         * callback stored.
         */
        final AtomicReference<JSONObject> result = new AtomicReference<>();
        final AtomicReference<VolleyError> error = new AtomicReference<>();
        volatile boolean done;

        @Override
        public void onSuccessResponse(JSONObject response) {
            result.set(response);
            // done is written after result, so a reader that sees done also sees the response.
            done = true;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            error.set(volleyError);
            done = true;
        }

        /**
         * Fails with "no answer" if the wait ends without a callback, and rethrows a Volley error
         * as an AssertionError with that error as its cause; otherwise it returns the success
         * body.
         */
        JSONObject await() throws InterruptedException {
            StandInServer.await(() -> done);
            assertTrue("no answer", done);
            if (error.get() != null) throw new AssertionError("request failed", error.get());
            return result.get();
        }
    }

    @Test
    public void requestsWaitForTheirTokenOnBothServices() throws Exception {
        Answer meetings = new Answer();
        // Page 1 of 20 with an empty search; the meetings and the languages below are served by
        // different services, and both must answer.
        VolleyRequest.getFutureEvents(context, "", 1, 20, "", null, null, false, meetings);
        assertTrue(meetings.await().getInt("total") > 0);

        Answer languages = new Answer();
        VolleyRequest.getLanguages(context, languages);
        assertEquals(2, languages.await().getJSONArray("language").length());
    }

    @Test
    public void filteredListingAndPagePastTheEnd() throws Exception {
        Answer filtered = new Answer();
        // The search text plus the single filter id "1" narrow the listing to one item, id 7001.
        VolleyRequest.getFutureEvents(context, "inflazione", 1, 20, "", Collections.singletonList("1"), null, false, filtered);
        JSONObject page1 = filtered.await();
        assertEquals(1, page1.getInt("total"));
        assertEquals("7001", page1.getJSONArray("items").getJSONObject(0).getString("id"));

        Answer pastTheEnd = new Answer();
        // Page 99 at 5 per page is past the end: the reply is still a success, with the full total
        // and an empty items array.
        VolleyRequest.getFutureEvents(context, "", 99, 5, "", null, null, false, pastTheEnd);
        JSONObject page99 = pastTheEnd.await();
        assertTrue(page99.getInt("total") > 5);
        assertEquals(0, page99.getJSONArray("items").length());
    }

    @Test
    public void arrayReplyIsHandedOnAsArrayName() throws Exception {
        Answer documents = new Answer();
        // The reply is a JSON array; because the callback takes a JSONObject, it arrives wrapped
        // under the key arrayName.
        VolleyRequest.docsMeetingRequest(context, "7101", documents);
        assertTrue(documents.await().getJSONArray("arrayName").length() > 0);
    }

    @Test
    public void profilePictureUploadReachesItsCallback() throws Exception {
        Answer login = new Answer();
        // The upload needs the userAuthToken that a successful login returns under data.
        VolleyRequest.performLogin(context, "mario.rossi", "garvania2026", login);
        String userAuthToken = login.await().getJSONObject("data").getString("userAuthToken");

        User user = new User();
        user.setUsername("mario.rossi");
        user.setId("100101");
        Answer upload = new Answer();
        // A blank 8x8 bitmap is enough for the upload; success means error is false and data
        // carries a file value.
        VolleyRequest.updateProfilePic(context, userAuthToken, user, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), upload);
        JSONObject uploaded = upload.await();
        assertFalse(uploaded.getBoolean("error"));
        assertNotNull(uploaded.getJSONObject("data").getString("file"));
    }

    @Test
    public void wrongPasswordReachesTheErrorPath() throws Exception {
        Answer login = new Answer();
        VolleyRequest.performLogin(context, "mario.rossi", "sbagliata", login);
        // Waits on done directly, because Answer.await would turn the expected error into a failed
        // test; the 401 is read from the error's network response.
        StandInServer.await(() -> login.done);
        assertEquals(401, login.error.get().networkResponse.statusCode);
    }
}
