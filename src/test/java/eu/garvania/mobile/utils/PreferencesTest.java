/*
 * Round-trips user and language data through Preferences in the Robolectric application context.
 * User fields are stored with setUserData and read back whole with getUserData, and the profile
 * image is set on its own. The language setters take JSON strings built here with Gson. The
 * getters return the array as that same string, the id list as strings and the default language as
 * a LanguageModel.
 */
package eu.garvania.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import eu.garvania.mobile.model.LanguageModel;
import eu.garvania.mobile.model.User;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedUserComesBackWhole() {
        // Nothing has been stored yet, so there is no user and the result is null.
        assertNull(Preferences.getUserData(context));

        User user = new User();
        user.setUsername("mario.rossi");
        user.setId("1001");
        user.setReal(true);
        user.setSubscribedEnabled(true);
        // A fixed millisecond value, so the check below proves the date survives storage to the
        // exact millisecond.
        user.setData_scadenza(new Date(1900000000000L));
        Preferences.setUserData(context, user);
        // The photo is kept apart from the user object and is read back with getUserPhoto.
        Preferences.setUserProfileImg(context, "https://media.example/img_persone/mario.jpg");

        User stored = Preferences.getUserData(context);
        assertEquals("mario.rossi", stored.getUsername());
        assertEquals("1001", stored.getId());
        assertTrue(stored.isReal());
        assertTrue(stored.isSubscribedEnabled());
        assertEquals(1900000000000L, stored.getData_scadenza().getTime());
        assertEquals("https://media.example/img_persone/mario.jpg", Preferences.getUserPhoto(context));
    }

    @Test
    public void languageListsSetAsJsonComeBackAsObjects() {
        // Empty state: the array string reads "[]" and the id list is empty rather than null.
        assertEquals("[]", Preferences.getLanguageArrayString(context));
        assertTrue(Preferences.getLanguageIDList(context).isEmpty());

        LanguageModel english = new LanguageModel();
        english.setId("2");
        english.setName("English");
        english.setCode("EN");
        Gson gson = new Gson();
        // The setters receive JSON text, not objects; each getter then decodes the form it
        // returns.
        Preferences.setLanguageArray(context, gson.toJson(Arrays.asList(english)));
        Preferences.setLanguageIDList(context, gson.toJson(Arrays.asList("1", "2")));
        Preferences.setLanguageDF(context, gson.toJson(english));

        // An exact string match: the array JSON is given back exactly as it was stored.
        assertEquals(gson.toJson(Arrays.asList(english)), Preferences.getLanguageArrayString(context));
        assertEquals(Arrays.asList("1", "2"), Preferences.getLanguageIDList(context));
        assertEquals("EN", Preferences.getLanguageDF(context).getCode());
    }
}
