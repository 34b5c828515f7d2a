/*
 * Builds a DocumentModel from one JSON document record through createModel. It copies the plain
 * fields, parses the item date, picks either an external web link or a signed PDF address, and
 * fills the author list. The required keys doc_id, title, documento and preview throw
 * JSONException out of createModel when absent. Optional keys are checked with has() and otherwise
 * left null. The signed address uses the username stored in Preferences and is built only when one
 * is stored.
 */
package eu.garvania.mobile.model;

import android.content.Context;
import android.net.Uri;

import eu.garvania.mobile.utils.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentModel {
    private String id;
    private String title;
    private String file_name;
    private String meeting_id;

    private Date date;//item_date impostato come data
    private String hits;//numero di visualizzazioni
    private String like;
    private String session_title;
    private String session_event_id;
    private String signed_url;
    private String link_web;
    private String image;
    private String publication_date;

    /**
     * Filled only by setAuthors and returned as the live list by getDocumentAuthorModels.
     */
    private ArrayList<DocumentAuthorModel> documentAuthorModels = new ArrayList<>();

    /**
     * Appends one DocumentAuthorModel per entry without clearing first, so a second call adds to
     * the earlier authors. The full name joins "nome" and "cognome" with one space, so "Anna" and
     * "Verdi" give "Anna Verdi". A JSONException stops the loop and keeps the authors parsed so
     * far. The list returned is the field itself.
     */
    public  List<DocumentAuthorModel> setAuthors(JSONArray authors) {

        try {
            for (int i = 0; i < authors.length(); i++) {
                JSONObject jsonObject =  authors.getJSONObject(i);
                DocumentAuthorModel documentAuthorModel = new DocumentAuthorModel();
                documentAuthorModel.setAuthor_name(jsonObject.getString("nome"));
                documentAuthorModel.setAuthor_surname(jsonObject.getString("cognome"));
                documentAuthorModel.setAuthor_full_name(jsonObject.getString("nome") + " " + jsonObject.getString("cognome"));
                documentAuthorModel.setAuthor_id(jsonObject.getString("docs_author_id"));
                documentAuthorModels.add(documentAuthorModel);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return documentAuthorModels;
    }


    /**
     *
     * @param context Context usato per leggere lo username dell'utente
     * @param jsonObject JSon dell' Object
     * @return Object DocumentModel
     * @throws JSONException
     */

    public static DocumentModel createModel(Context context, JSONObject jsonObject) throws JSONException{

        DocumentModel documentModel = new DocumentModel();
        documentModel.setId(jsonObject.getString("doc_id"));
        documentModel.setTitle(jsonObject.getString("title"));

        // like and hits are kept as strings and stay null when their keys are absent.
        if (jsonObject.has("like")) {
            documentModel.setLike(jsonObject.getString("like"));

        }

        //numero di visualizzazioni
        if (jsonObject.has("hits")) {
            documentModel.setHits(jsonObject.getString("hits"));
        }

        //prendo il titolo della sessione a cui il documento è legato
        if (jsonObject.has("docs_sessioni")) {
            // Only the first linked session supplies the title and event id. An empty array leaves
            // both null.
            JSONArray sessions = jsonObject.getJSONArray("docs_sessioni");
            if (sessions.length() > 0) {
                documentModel.setSession_title(sessions.getJSONObject(0).getString("title"));
                documentModel.setSession_event_id(sessions.getJSONObject(0).getString("event_id"));
            }
        }



        if (jsonObject.has("item_date")) {

            try {
                // The pattern reads only year, month and day, and SimpleDateFormat.parse stops
                // after the matched prefix, so any trailing time text is ignored. Text whose start
                // does not match leaves date null instead of failing the whole model.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date itemDate = format.parse(jsonObject.getString("item_date"));
                documentModel.setDate(itemDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // file_name always holds "documento", and the same value is reused as the web link for
        // external documents.
        documentModel.setFile_name(jsonObject.getString("documento"));

        // The preview value is appended to a fixed prefix without encoding. A missing "preview"
        // key throws out of createModel.
        documentModel.setImage("https://cdn.portal.example/attachments/preview/" + jsonObject.getString("preview"));

        // When is_external_url is absent, neither link_web nor signed_url is set. If it is true,
        // link_web is set from documento. If it is false, signed_url is built only when
        // url_pdf_encodato exists and is not JSON null.
        if (jsonObject.has("is_external_url")) { //Controllo se allego un pdf o un link web
            if (jsonObject.getBoolean("is_external_url")) {
                documentModel.setLink_web(jsonObject.getString("documento"));
            } else {
                if (jsonObject.has("url_pdf_encodato") && !jsonObject.isNull("url_pdf_encodato")) {
                    // Relies on the id set at the top of createModel, because getSignedUrl puts it
                    // into the query string.
                    documentModel.setSigned_url(getSignedUrl(context, jsonObject.getString("url_pdf_encodato"), documentModel.getId()));
                }
            }
        }

        if (jsonObject.has("autori")) {
            // Runs on the freshly created model, so setAuthors starts from an empty list.
            documentModel.setAuthors(jsonObject.getJSONArray("autori"));
        }


        try {
            // The broad catch turns a missing publish_date into null instead of aborting the
            // model. When present, the value is kept as raw text.
            documentModel.setPublication_date(jsonObject.getString("publish_date"));

        } catch (Exception e) {
            e.printStackTrace();
            documentModel.setPublication_date(null);
        }

        return documentModel;
    }

    /**
     * Builds the watermarked document URL used to download PDFs or show them in a WebView
     *
     * @param context
     * @return URL as a String, or null when no username is stored
     */
    private static String getSignedUrl(Context context, String url, String id) {
        // The url argument keeps "%" unencoded so an already percent-encoded value is not encoded
        // twice, while id and username are fully encoded. Preferences is read twice, once for the
        // null check and once for the value.
        if (Preferences.getUserUsername(context) != null)
            return String.format("https://admin.portal.example/dompdf/crea_wmark.php?doc=%s&id=%s&username=%s&muid=ap", Uri.encode(url, "%"), Uri.encode(id), Uri.encode(Preferences.getUserUsername(context)));

        return null;
    }

    public String getSession_title() {
        return session_title;
    }

    public void setSession_title(String session_title) {
        this.session_title = session_title;
    }

    public String getId() {
        return id;
    }

    public String getSession_event_id() {
        return session_event_id;
    }

    public void setSession_event_id(String session_event_id) {
        this.session_event_id = session_event_id;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public String getSigned_url() {
        return signed_url;
    }

    public void setSigned_url(String signed_url) {
        this.signed_url = signed_url;
    }

    public String getLink_web() {
        return link_web;
    }

    public void setLink_web(String link_web) {
        this.link_web = link_web;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPublication_date() {
        return publication_date;
    }

    public void setPublication_date(String publication_date) {
        this.publication_date = publication_date;
    }

    public ArrayList<DocumentAuthorModel> getDocumentAuthorModels() {
        return documentAuthorModels;
    }

}
