/*
 * Holds one feed item: identifiers, text, dates, flags and image lists, all set through setters.
 * Two parsers fill its speaker and sons lists from JSON arrays. setSpeakersForMeeting clears and
 * rebuilds the speaker list on each call, while setSonsInsideMeeting only appends to the sons
 * list. Both return the field list itself, so callers see any later change. Flags such as
 * is_webinar, isWeb and date_undefined are kept as strings rather than booleans.
 */
package eu.garvania.mobile.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedModel {
    private String id;
    private String title;
    private String type;
    private String creation_date;
    private String image;
    private String description;
    private String redirect;
    private String eventid;
    private String documentid;
    private String videoid;
    private String inputid;
    private String link;
    private String creation_time;
    private String like;
    private String userLike;
    /**
     * The six Date fields are set independently. Nothing here derives the date-only or time-only
     * values from start_date or end_date.
     */
    private Date start_date;
    private Date end_date;
    private Date start_time;
    private Date end_time;
    private Date start_only_date;
    private Date end_only_date;
    private String is_webinar;
    private String isWeb;
    private String sede;
    private String date_undefined;
    private String inputType;

    /**
     * The list fields start empty rather than null. Their setters replace the whole reference with
     * the passed list, without copying, so the caller and this model share later changes.
     */
    private ArrayList<String> imageGallery = new ArrayList<>();
    private String show_ambro_image;
    private ArrayList<String> imageGalleryEdit = new ArrayList<>();
    private ArrayList<String> languageModelArrayList = new ArrayList<>();

    /**
     * Rebuilt by setSpeakersForMeeting and exposed live by getSpeakerModelArrayList. It has no
     * setter.
     */
    private ArrayList<SpeakerModel> speakerModelArrayList = new ArrayList<>();
    /**
     * Only grows, through setSonsInsideMeeting. Nothing here clears it.
     */
    private ArrayList<String> sons_Array = new ArrayList<>();

    /**
     * Adds one SpeakerModel per array entry, in array order. photo, persona_id and fullname are
     * each optional. A JSONException stops the loop, and the list keeps the speakers parsed so
     * far.
     */
    public List<SpeakerModel> setSpeakersForMeeting(JSONArray speakersArray) {//informazioni relative ai relatori
        try {

            speakerModelArrayList.clear();
            int size = speakersArray.length();


            for (int i = 0; i < size; i++) {

                JSONObject speaking = speakersArray.getJSONObject(i);
                SpeakerModel speakerModel = new SpeakerModel();

                if (speaking.has("photo")) {
                    // The photo value is appended to a fixed media prefix. Without a photo key the
                    // speaker photo stays unset.
                    speakerModel.setPhoto("https://media.portal.example/" + speaking.getString("photo"));
                }

                if (speaking.has("persona_id")) {
                    speakerModel.setPerson_id(speaking.getString("persona_id"));
                }

                String full_name = "";
                if (speaking.has("fullname")) {
                    // Trimming also drops leading whitespace, which matters for the split below.
                    // Untrimmed, " Mario Rossi" would split into an empty first word plus "Mario"
                    // and "Rossi", giving the name " Mario".
                    full_name = speaking.getString("fullname").trim();// Trim ensures there is no trailing whitespace.
                }

                // Splits on any run of whitespace. "Mario Rossi" gives name "Mario", surname
                // "Rossi" and full name "Mario\nRossi". "Anna Maria Bianchi" gives name "Anna
                // Maria" and surname "Bianchi". A single word, or a missing or empty name, leaves
                // name and surname unset and keeps full_name as is.
                String[] names = full_name.split("\\s+");
                if (names.length >= 2) {
                    String name = String.join(" ", Arrays.copyOf(names, names.length - 1));
                    speakerModel.setName(name);
                    speakerModel.setSurname(names[names.length - 1]);

                    // The stored full name puts the surname on its own line instead of keeping the
                    // original spacing.
                    full_name = name + "\n" + names[names.length - 1];

                    // The words before the last are the first name.
                    // The last word is the surname.
                }
                // Set for every speaker, so a missing fullname gives an empty string, not null.
                speakerModel.setFull_name(full_name);

                speakerModelArrayList.add(speakerModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return speakerModelArrayList;
    }

    /**
     * Appends each array entry as a string without clearing. Calling it twice with the same array
     * adds every entry again. An error midway keeps the entries added before it.
     */
    public ArrayList<String> setSonsInsideMeeting(JSONArray sons) {

        try {
            int size = sons.length();

            for (int i = 0; i < size; i++) {

                sons_Array.add(sons.getString(i));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sons_Array;
    }


    public ArrayList<String> getLanguageModelArrayList() {
        return languageModelArrayList;
    }

    public void setLanguageModelArrayList(ArrayList<String> languageModelArrayList) {
        this.languageModelArrayList = languageModelArrayList;
    }

    public String getShow_ambro_image() {
        return show_ambro_image;
    }

    public void setShow_ambro_image(String show_ambro_image) {
        this.show_ambro_image = show_ambro_image;
    }

    public ArrayList<String> getSons_Array() {
        return sons_Array;
    }

    public ArrayList<String> getImageGalleryEdit() {
        return imageGalleryEdit;
    }

    public void setImageGalleryEdit(ArrayList<String> imageGalleryEdit) {
        this.imageGalleryEdit = imageGalleryEdit;
    }

    public String getDate_undefined() {
        return date_undefined;
    }

    public void setDate_undefined(String date_undefined) {
        this.date_undefined = date_undefined;
    }

    public String getIsWeb() {
        return isWeb;
    }

    public void setIsWeb(String isWeb) {
        this.isWeb = isWeb;
    }

    public String getSede() {
        return sede;
    }

    public void setSede(String sede) {
        this.sede = sede;
    }

    public String getIs_webinar() {
        return is_webinar;
    }

    public void setIs_webinar(String is_webinar) {
        this.is_webinar = is_webinar;
    }

    public ArrayList<String> getImageGallery() {
        return imageGallery;
    }

    public void setImageGallery(ArrayList<String> imageGallery) {
        this.imageGallery = imageGallery;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    /**
     * Only setSpeakersForMeeting changes the contents of this list.
     */
    public ArrayList<SpeakerModel> getSpeakerModelArrayList() {
        return speakerModelArrayList;
    }

    public String getId() {
        return id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getDocumentid() {
        return documentid;
    }

    public void setDocumentid(String documentid) {
        this.documentid = documentid;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getInputid() {
        return inputid;
    }

    public void setInputid(String inputid) {
        this.inputid = inputid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getUserLike() {
        return userLike;
    }

    public void setUserLike(String userLike) {
        this.userLike = userLike;
    }

    public Date getStart_date() {
        return start_date;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    public Date getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
    }

    public Date getStart_time() {
        return start_time;
    }

    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Date end_time) {
        this.end_time = end_time;
    }

    public Date getStart_only_date() {
        return start_only_date;
    }

    public void setStart_only_date(Date start_only_date) {
        this.start_only_date = start_only_date;
    }

    public Date getEnd_only_date() {
        return end_only_date;
    }

    public void setEnd_only_date(Date end_only_date) {
        this.end_only_date = end_only_date;
    }

}
