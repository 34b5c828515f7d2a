/*
 * Checks how DocumentModel and AreaFilterModel turn server JSON into models. A document's links
 * depend on whether its file is external and on the username stored through Preferences. Area and
 * type filter lists are built from arrays of keyed buckets. Robolectric supplies the application
 * Context, so createModel reads stored preferences and getString reads real resources.
 */
package eu.garvania.mobile.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import eu.garvania.mobile.R;
import eu.garvania.mobile.utils.Preferences;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentAndFilterModelTest {

    /**
     * The Robolectric application; createModel and setUserUsername both go through it, so the
     * stored username reaches the parsed model.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An internal document (is_external_url false) whose url_pdf_encodato is already
     * percent-encoded, with one author and one session; both createModel calls reuse it, so they
     * differ only in the stored username.
     */
    private static final String PDF = "{\"doc_id\":\"7\",\"title\":\"Bilancio\",\"documento\":\"bilancio.pdf\","
            + "\"preview\":\"b.png\",\"is_external_url\":false,\"url_pdf_encodato\":\"files%2Fbilancio.pdf\","
            + "\"autori\":[{\"nome\":\"Anna\",\"cognome\":\"Neri\",\"docs_author_id\":\"3\"}],"
            + "\"docs_sessioni\":[{\"title\":\"Incontro\",\"event_id\":\"10\"}]}";

    @Test
    public void pdfDocumentGetsWatermarkLinkOnlyForAKnownUser() throws Exception {
        // Relies on no username being stored when the test starts: without one, the watermark link
        // stays null.
        assertNull(DocumentModel.createModel(context, new JSONObject(PDF)).getSigned_url());

        // The space in the username shows up as %20 in the link, while the already-encoded doc
        // value is passed through as files%2Fbilancio.pdf, not encoded a second time.
        Preferences.setUserUsername(context, "mario rossi");
        DocumentModel document = DocumentModel.createModel(context, new JSONObject(PDF));
        assertEquals("https://admin.portal.example/dompdf/crea_wmark.php?doc=files%2Fbilancio.pdf&id=7&username=mario%20rossi&muid=ap",
                document.getSigned_url());
        // An internal document gets no web link.
        assertNull(document.getLink_web());
        // The full name joins nome and cognome with one space.
        assertEquals("Anna Neri", document.getDocumentAuthorModels().get(0).getAuthor_full_name());
        assertEquals("10", document.getSession_event_id());
        // The preview file name is appended to a fixed preview base path.
        assertEquals("https://cdn.portal.example/attachments/preview/b.png", document.getImage());
    }

    @Test
    public void externalDocumentIsAWebLink() throws Exception {
        // For an external document the documento value becomes the web link as given; no username
        // is stored here either, so the signed link stays null.
        DocumentModel document = DocumentModel.createModel(context, new JSONObject(
                "{\"doc_id\":\"8\",\"title\":\"Sito\",\"documento\":\"https://www.example.org\",\"preview\":\"s.png\",\"is_external_url\":true}"));
        assertEquals("https://www.example.org", document.getLink_web());
        assertNull(document.getSigned_url());
    }

    @Test
    public void areaOptionsWithoutLabelAreDropped() throws Exception {
        // Four buckets: key 1 labelled, key 2 with no sub_aggs, key 3 with an empty label, key 4
        // labelled; only 1 and 4 survive. The id is the key as a string, and the name is the
        // sub_aggs label.
        List<FilterModel> options = new AreaFilterModel().setFilterModelArrayList(new JSONArray(
                "[{\"key\":1,\"sub_aggs\":[{\"key\":\"Fisco\"}]},{\"key\":2},{\"key\":3,\"sub_aggs\":[{\"key\":\"\"}]},"
                        + "{\"key\":4,\"sub_aggs\":[{\"key\":\"Lavoro\"}]}]"));
        assertEquals(2, options.size());
        assertEquals("1", options.get(0).getId());
        assertEquals("Lavoro", options.get(1).getName());
    }

    @Test
    public void typeOptionsAreNamedWebinarAndLive() throws Exception {
        // Key 0 gets the literal WEBINAR and key 1 the live_live string; the unknown key 5 is
        // still kept, with a null name, so all three entries remain.
        List<FilterModel> options = new AreaFilterModel().setFilterModelArrayListForType(context,
                new JSONArray("[{\"key\":\"0\"},{\"key\":\"1\"},{\"key\":\"5\"}]"));
        assertEquals("WEBINAR", options.get(0).getName());
        assertEquals(context.getString(R.string.live_live), options.get(1).getName());
        assertNull(options.get(2).getName());
        assertTrue(options.size() == 3);
    }
}
