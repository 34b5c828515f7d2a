/*
 * Builds a meeting record from a server JSON object and keeps it for the rest of the app behind
 * plain getters and setters. The static createMeeting reads each known key only when it is
 * present. It derives the subscription flag, the full and day-only dates and the venue fields. It
 * then hands nested arrays to instance methods that clear and refill the model's own lists and
 * return those same lists. Child sessions come from recursive createMeeting calls with forSon
 * true, which changes where the id and session type are read from. Parse errors are printed and
 * swallowed, so callers always get a model back, possibly only partly filled.
 */
package eu.garvania.mobile.model;

import eu.garvania.mobile.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable record whose setters do no checks; every list field starts empty rather than null, and
 * the other fields start at Java defaults.
 */
public class MeetingModel {

    /**
     * Holds the event_type_id taken from "tipo_evento": the single object for a son, entry 1 of
     * the array for a father, and entry 0 otherwise.
     */
    private String meeting_session_type;
    private String meeting_session_name;
    private boolean undefined_title;
    /**
     * Either "1" or "0" after createMeeting, derived from "stato_partecipante" and "partecipato";
     * it is a String, so compare it with equals.
     */
    private String subscribed;
    private boolean undefined_date;
    /**
     * Full end timestamp; equals end_only_date, at midnight, when the JSON has no "end_time".
     */
    private Date end_date;
    private String lang;
    private Date start_date;
    private String update_date_in_long;
    /**
     * Read from "event_id" for both top-level and son meetings, unlike id, whose source depends on
     * forSon.
     */
    private String meeting_id;
    /**
     * Reused rather than replaced: setEventsInMeeting clears and refills this same list, so a
     * reference handed out earlier sees the new content.
     */
    private ArrayList<EventModel> array_schedule_events = new ArrayList<>();
    private String feedback;
    private String start_date_in_long;
    private boolean is_limited;
    private boolean request_sub_to_speaker;
    private String max_subscriber;
    private String partecipant_state;
    private String note;
    private Date date;
    private String meeting_status_idfk;
    private String city;
    private String title;
    private String locality;
    private boolean is_webinar;
    private String business_unit_idfk;
    private String meeting_type_id;
    private String address;
    private boolean request_sub_in_admin;
    private String link_webinar;
    private String meeting_state;
    /**
     * Filled in place by setLocationData and never reassigned, so it is never null.
     */
    private MeetingLocationModel meetingLocationModel = new MeetingLocationModel();
    private String description;
    private ArrayList<Integer> array_speaker_id = new ArrayList<>();
    private String meeting_status_id;
    /**
     * Must be set before createMeeting handles "figli" and "tipo_evento", because both branch on
     * it.
     */
    private boolean isFather;
    private ArrayList<Integer> array_tematic_area_idfk = new ArrayList<>();
    private boolean is_subscription_open;
    private ArrayList<ThematicAreaModel> array_thematic_area_IT = new ArrayList<>();
    private ArrayList<ThematicAreaModel> array_thematic_area_EN = new ArrayList<>();
    private String max_guests;
    private ArrayList<SpeakerModel> array_speakers = new ArrayList<>();
    private String meeting_status_name;
    /**
     * For a top-level meeting this comes from "id"; for a son it comes from "event_id", so a son's
     * id equals its meeting_id.
     */
    private String id;
    private String title_notes;
    private String platform_link;
    private String details;
    private int image_size;
    private Date start_time;
    private Date end_time;
    private String photo;
    private String link_auto_login;
    private boolean is_published;
    private boolean is_subscription_to_session_open;
    private String note_variations;
    private String notes_per_page;
    private String url_rewrited;
    private String add_participant;
    private String region;
    private boolean visible;
    private boolean date_undefined;
    private boolean undefined_location;
    private String like;
    private Date end_only_date;
    private String google_calendar_code;
    /**
     * Children built by setSons; each one is itself a MeetingModel parsed with forSon true.
     */
    private ArrayList<MeetingModel> array_sons = new ArrayList<>();
    /**
     * The last child of "figli" whose "stato_partecipante" is "1" or "4"; it stays null until such
     * a child is seen, and setSons does not reset it.
     */
    private MeetingModel subscribedSonMeetingModel = null;
    private String realSubID;
    /**
     * Day-only start parsed with "yyyy-MM-dd", so its time part is midnight in the default time
     * zone; it is compared with end_only_date to set is_multiple_dates.
     */
    private Date start_only_date;
    private String end_date_in_long;
    private ArrayList<String> array_main_extranet_filter = new ArrayList<>();
    private String province;
    /**
     * Stays false unless both day-only dates are present and fall on different days.
     */
    private boolean is_multiple_dates = false;

    public void setRealSubID(String realSubID) {
        this.realSubID = realSubID;
    }

    public String getRealSubID() {
        return this.realSubID;
    }

    /**
     * Leaves the lists empty and every other field at its default; createMeeting is the path that
     * fills a model from JSON.
     */
    public MeetingModel() {

    }

    /**
     * Missing keys leave their fields null, false or empty. A JSONException,
     * ArrayIndexOutOfBoundsException or ParseException ends parsing at that step, and the model
     * comes back with only the fields set before it. forSon changes two things: the id is read
     * from "event_id", and "tipo_evento" is read as one object instead of an array.
     */
    public static MeetingModel createMeeting(JSONObject jsonObject, boolean forSon) {

        MeetingModel meetingModel = new MeetingModel();

        try {
            if (jsonObject.has("event_id")) {
                meetingModel.setMeeting_id(jsonObject.getString("event_id"));
            }
            // A son's JSON carries its own id as "event_id", while a top-level meeting carries
            // "id".
            if (forSon) {

                if (jsonObject.has("event_id")) {
                    meetingModel.setId(jsonObject.getString("event_id"));
                }
            } else {
                if (jsonObject.has("id")) {
                    meetingModel.setId(jsonObject.getString("id"));
                }
            }
            if (jsonObject.has("data_da_definire")) {
                meetingModel.setDate_undefined(jsonObject.getBoolean("data_da_definire"));
            }
            if (jsonObject.has("like")) {
                meetingModel.setLike(jsonObject.getString("like"));
            }
            if (jsonObject.has("event_date_time")) {
                meetingModel.setStart_date_in_long(jsonObject.getString("event_date_time"));
            }

            String subscribed;

            // These defaults keep the equals checks below off null when "partecipato" or
            // "stato_partecipante" is missing.
            String participated = "0";
            String participantState = "";

            if (jsonObject.has("partecipato")) {
                participated = jsonObject.getString("partecipato");
            }

            if (jsonObject.has("stato_partecipante")) {
                participantState = jsonObject.getString("stato_partecipante");
            }

            // The meeting counts as subscribed when the state is "1", or "partecipato" is "1" or
            // "4". With "partecipato" "4" and no state, subscribed is "1". With both keys absent,
            // participated stays "0" and the state stays "", so subscribed is "0".
            if (participantState.equals("1") ||
                    participated.equals("1") ||
                    participated.equals("4")) {
                subscribed = "1";
            } else {
                subscribed = "0";
            }

            // Both state fields get the same raw value, which is an empty string when
            // "stato_partecipante" is absent.
            meetingModel.setPartecipant_state(participantState);
            meetingModel.setMeeting_state(participantState);
            meetingModel.setSubscribed(subscribed);

            if (jsonObject.has("feedback")) {
                meetingModel.setFeedback(jsonObject.getString("feedback"));
            }

            if (jsonObject.has("item_date")) {
                // A new SimpleDateFormat is made for each parse. Text that cannot be parsed raises
                // ParseException, which stops the whole createMeeting parse.
                meetingModel.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(jsonObject.getString("item_date")));
            }

            if (jsonObject.has("start_date")) {
                meetingModel.setStart_only_date(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(jsonObject.getString("start_date")));
                // Date and time are joined with a space to fit the "yyyy-MM-dd HH:mm:ss" pattern.
                // Without "start_time", the full start falls back to the day-only value at
                // midnight.
                if (jsonObject.has("start_time")) {
                    meetingModel.setStart_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(jsonObject.getString("start_date") + " " + jsonObject.getString("start_time")));
                } else {
                    meetingModel.setStart_date(meetingModel.getStart_only_date());
                }
            }


            // Mirrors the start handling: "end_date" alone gives a midnight end, and "end_time"
            // adds the clock time.
            if (jsonObject.has("end_date")) {
                meetingModel.setEnd_only_date(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(jsonObject.getString("end_date")));
                if (jsonObject.has("end_time")) {
                    meetingModel.setEnd_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(jsonObject.getString("end_date") + " " + jsonObject.getString("end_time")));
                } else {
                    meetingModel.setEnd_date(meetingModel.getEnd_only_date());
                }
            }

            // Both day-only values are at midnight, so compareTo is non-zero only when the days
            // differ. Start and end on the same day give false; on consecutive days they give
            // true. This must run before "programma_evento" is parsed, because that step receives
            // the flag.
            if (meetingModel.getStart_only_date() != null && meetingModel.getEnd_only_date() != null) {
                meetingModel.setIs_multiple_dates(meetingModel.getStart_only_date().compareTo(meetingModel.getEnd_only_date()) != 0);
            }

            String city;
            String link_webinar;
            String link_auto_login;
            String locality;
            String address;
            String max_guests;

            // Venue fields are written only when "is_webinar" is present; without it, city, links,
            // locality, address and max_guests stay null rather than empty.
            if (jsonObject.has("is_webinar")) {

                boolean is_webinar = jsonObject.getBoolean("is_webinar");

                if (is_webinar) {
                    city = "WEB";
                    // The webinar link is a fixed prefix plus "url_rewrited". A missing or
                    // JSON-null value gives an empty link, so no prefix is ever joined to a null.
                    link_webinar = jsonObject.has("url_rewrited") && !jsonObject.isNull("url_rewrited") ? "https://live.events.example/" + jsonObject.getString("url_rewrited") : "";
                    link_auto_login = jsonObject.has("link_autologin") && !jsonObject.isNull("link_autologin") ? jsonObject.getString("link_autologin") : "";
                    locality = "";
                    address = "";
                    max_guests = "";
                } else {
                    // Each nested lookup falls back to "" when "sede" or the inner key is missing.
                    // The webinar links are blanked here, so a non-webinar meeting never carries
                    // them.
                    city = jsonObject.has("sede") ? jsonObject.getJSONObject("sede").has("citta") ? jsonObject.getJSONObject("sede").getString("citta") : "" : "";
                    link_webinar = "";
                    link_auto_login = "";
                    locality = jsonObject.has("sede") ? jsonObject.getJSONObject("sede").has("nome") ? jsonObject.getJSONObject("sede").getString("nome") : "" : "";
                    address = jsonObject.has("sede") ? jsonObject.getJSONObject("sede").has("indirizzo") ? jsonObject.getJSONObject("sede").getString("indirizzo") : "" : "";
                    max_guests = jsonObject.has("massimo_ospiti") ? jsonObject.getString("massimo_ospiti") : "";
                }

                meetingModel.setIs_webinar(is_webinar);
                meetingModel.setCity(city);
                meetingModel.setLink_webinar(link_webinar);
                meetingModel.setLink_auto_login(link_auto_login);
                meetingModel.setLocality(locality);
                meetingModel.setAddress(address);
                meetingModel.setMax_guests(max_guests);
            }


            if (jsonObject.has("description")) {
                meetingModel.setDescription(jsonObject.getString("description"));
            }
            if (jsonObject.has("title")) {
                String title = jsonObject.getString("title");
                // "note_titolo" is read whenever "title" is present. If it is missing, the notes
                // are an empty string and the rest of the parsing goes on.
                String note_titolo = jsonObject.has("note_titolo") ? jsonObject.getString("note_titolo") : "";
                meetingModel.setTitle_notes(note_titolo);
                meetingModel.setTitle(title);
            }
            if (jsonObject.has("photo")) {
                // The stored photo is a full URL built from a fixed media prefix and the relative
                // path in the JSON.
                meetingModel.setPhoto("https://media.events.example/" + jsonObject.getString("photo"));
            }
            // Speakers are parsed only when Util.isEmpty reports the value's string form as
            // non-empty. The value must then be a JSON array, or getJSONArray throws and parsing
            // stops.
            if (jsonObject.has("relatori") && !Util.isEmpty(jsonObject.get("relatori").toString())) {
                meetingModel.setSpeakersForMeeting(jsonObject.getJSONArray("relatori"));
            }
            if (jsonObject.has("programma_evento")) {
                // Passes on the is_multiple_dates flag computed above, so every schedule entry
                // gets the same value.
                meetingModel.setEventsInMeeting(jsonObject.getJSONArray("programma_evento"), meetingModel.isIs_multiple_dates());
            }
            // A meeting is visible by default, and "iscrizione" overrides that; the result is
            // stored only near the end.
            boolean visible = true;
            if (jsonObject.has("iscrizione")) {
                visible = jsonObject.getBoolean("iscrizione");
            }

            if (jsonObject.has("sede")) {
                // Fills meetingLocationModel in place from the same "sede" object that supplied
                // city and address above.
                meetingModel.setLocationData(jsonObject.getJSONObject("sede"));
            }
            if (jsonObject.has("padre")) {
                meetingModel.setFather(jsonObject.getBoolean("padre"));
            }
            if (jsonObject.has("max_new_subscriber")) {
                meetingModel.setMax_subscriber(jsonObject.getString("max_new_subscriber"));
            }

            // Children are read only for a father, so "padre" must be handled before this check. A
            // child that is itself a father with "figli" is parsed recursively.
            if (meetingModel.isFather()) {
                if (jsonObject.has("figli")) {
                    meetingModel.setSons(jsonObject.getJSONArray("figli"));
                }
            }
            // A son's "tipo_evento" is one object. A top-level meeting has an array, where a
            // father takes entry 1 and any other meeting takes entry 0, so a father's array needs
            // at least two entries.
            if (jsonObject.has("tipo_evento")) {
                if (forSon) {
                    meetingModel.setMeeting_session_type(jsonObject.getJSONObject("tipo_evento").getString("event_type_id"));
                } else {
                    JSONArray jsonArray = jsonObject.getJSONArray("tipo_evento");
                    if (meetingModel.isFather()) {
                        meetingModel.setMeeting_session_type(jsonArray.getJSONObject(1).getString("event_type_id"));
                    } else {
                        meetingModel.setMeeting_session_type(jsonArray.getJSONObject(0).getString("event_type_id"));
                    }
                }
                // Normalises the type to an empty string, so later string comparisons never meet
                // null.
                if (meetingModel.getMeeting_session_type() == null) {
                    meetingModel.setMeeting_session_type("");
                }
            }
            // These three values are written last. If any earlier step throws, they keep their
            // defaults: visible false, details null and image_size 0.
            meetingModel.setVisible(visible);
            meetingModel.setDetails("");
            meetingModel.setImage_size(0);

        } catch (JSONException | ArrayIndexOutOfBoundsException | ParseException e) {
            // Errors are printed and not rethrown, so callers cannot tell a partial model from a
            // complete one.
            e.printStackTrace();
        }
        return meetingModel;

    }





    ///////////FUNZIONI PER REPERIRE I DATI DAL JSON/////////////



    public List<EventModel> setEventsInMeeting(JSONArray programma_evento_array, boolean isMultipleDates) {
        // Clears and refills array_schedule_events, then returns that same list. Each entry must
        // hold "event_program_id", "tipo" and "luogo". A missing one throws, which ends the loop
        // and keeps the entries added so far. The "IT" and "EN" title blocks are optional.
        try {

            array_schedule_events.clear();

            for (int i = 0; i < programma_evento_array.length(); i++) {

                JSONObject programma_evento = programma_evento_array.getJSONObject(i);

                String event_program_id = programma_evento.getString("event_program_id");
                String tipo = programma_evento.getString("tipo");
                String luogo = programma_evento.getString("luogo");
                String title_IT = "";
                String title_EN = "";
                if (programma_evento.has("IT")) {
                    title_IT = programma_evento.getJSONObject("IT").getString("title");
                }

                if (programma_evento.has("EN")) {
                    title_EN = programma_evento.getJSONObject("EN").getString("title");
                }

                // Both times default to the moment of parsing. An entry without "event_date" and
                // "from_time", or without "to_time", therefore gets the current time rather than
                // null.
                Date from_time = new Date();
                Date to_time = new Date();

                if (programma_evento.has("event_date") && programma_evento.has("from_time")) {
                    from_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(programma_evento.getString("event_date") + " " + programma_evento.getString("from_time"));
                }

                if (programma_evento.has("to_time")) {
                    // Only a time of day is parsed here, so to_time's date part is the formatter's
                    // base day, not the event's day; only from_time carries the real date.
                    to_time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(programma_evento.getString("to_time"));
                }

                array_schedule_events.add(new EventModel(
                        event_program_id,
                        tipo,
                        luogo,
                        title_IT,
                        title_EN,
                        to_time,
                        isMultipleDates,
                        from_time));



            }


        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }


        // The live field is returned, so a later call to this method changes the list a caller
        // already holds.
        return array_schedule_events;
    }



    /**
     * Null unless setSons met a child in state "1" or "4", or the setter was called directly.
     */
    public MeetingModel getSubscribedSonMeetingModel() {
        return subscribedSonMeetingModel;
    }

    public void setSubscribedSonMeetingModel(MeetingModel subscribedSon) {
        this.subscribedSonMeetingModel = subscribedSon;
    }



    /**
     * Replaces the contents of array_speaker_id with the array's integers, in order. A non-integer
     * entry throws, which stops the copy and keeps the entries before it. Returns the model's own
     * list; createMeeting does not call this method.
     */
    public List<Integer> setSpeakersID(JSONArray persona_id_array) {

        try {

            array_speaker_id.clear();

            for (int i = 0; i < persona_id_array.length(); i++) {
                array_speaker_id.add(persona_id_array.getInt(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array_speaker_id;
    }

    /**
     * Same clear-and-fill pattern as setSpeakersID, writing into array_tematic_area_idfk, which
     * getArray_tematic_area returns.
     */
    public List<Integer> setThematicAreaID(JSONArray area_tematica_array) {

        try {

            array_tematic_area_idfk.clear();

            for (int i = 0; i < area_tematica_array.length(); i++) {
                array_tematic_area_idfk.add(area_tematica_array.getInt(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array_tematic_area_idfk;
    }

    /**
     * Same pattern for strings into array_main_extranet_filter; entries keep their array order,
     * and duplicates are kept.
     */
    public List<String> setFiltersStrings(JSONArray string_filters) {

        try {

            array_main_extranet_filter.clear();

            for (int i = 0; i < string_filters.length(); i++) {
                array_main_extranet_filter.add(string_filters.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array_main_extranet_filter;
    }



    /**
     * Overwrites only the location fields whose keys are present and never clears the others. A
     * second call with fewer keys therefore keeps values from the first. Returns the shared
     * meetingLocationModel.
     */
    public MeetingLocationModel setLocationData(JSONObject object_sede) {

        try {
            if (object_sede.has("indirizzo")) {
                meetingLocationModel.setAddress(object_sede.getString("indirizzo"));
            }
            if (object_sede.has("nome")) {
                meetingLocationModel.setName(object_sede.getString("nome"));
            }
            if (object_sede.has("cap")) {
                meetingLocationModel.setCAP(object_sede.getString("cap"));
            }
            if (object_sede.has("citta")) {
                meetingLocationModel.setCity(object_sede.getString("citta"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return meetingLocationModel;
    }



    /**
     * Each entry needs both "area_tematiche_id" and "title". The first entry that lacks either one
     * throws, leaving the list with only the entries before it.
     */
    public List<ThematicAreaModel> setThematicAreaIT(JSONArray area_array_IT) {

        try {

            array_thematic_area_IT.clear();

            for (int i = 0; i < area_array_IT.length(); i++) {

                JSONObject thematic_area = area_array_IT.getJSONObject(i);

                String area_id = thematic_area.getString("area_tematiche_id");
                String title = thematic_area.getString("title");

                array_thematic_area_IT.add(new ThematicAreaModel(
                        area_id,
                        title));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array_thematic_area_IT;
    }

    /**
     * Twin of setThematicAreaIT for the English list; the two lists are filled independently and
     * are not matched by id.
     */
    public List<ThematicAreaModel> setThematicAreaEN(JSONArray area_array_EN) {

        try {

            array_thematic_area_EN.clear();

            for (int i = 0; i < area_array_EN.length(); i++) {

                JSONObject thematic_area = area_array_EN.getJSONObject(i);

                String area_id = thematic_area.getString("area_tematiche_id");
                String title = thematic_area.getString("title");

                array_thematic_area_EN.add(new ThematicAreaModel(
                        area_id,
                        title));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array_thematic_area_EN;
    }



    /**
     * Rebuilds array_speakers from "relatori". The base keys are required for every speaker. The
     * "IT" and "EN" blocks are optional, but a block that is present must hold "role",
     * "description" and "short_desc", or the loop stops at that speaker.
     */
    public List<SpeakerModel> setSpeakersForMeeting(JSONArray relatori_array) {

        try {

            array_speakers.clear();

            for (int i = 0; i < relatori_array.length(); i++) {

                JSONObject relatore = relatori_array.getJSONObject(i);

                // As with the meeting photo, the speaker picture becomes a full URL from the fixed
                // media prefix.
                String foto = "https://media.events.example/" + relatore.getString("foto");
                String cognome = relatore.getString("cognome");
                String event_speaker_id = relatore.getString("event_speaker_id");
                String persona_id = relatore.getString("persona_id");
                String stato_relatore = relatore.getString("stato_relatore");
                String nome = relatore.getString("nome");
                // The display name puts first and last name on separate lines: "nome" "X" and
                // "cognome" "Y" give "X\nY".
                String name_surname = nome + "\n" + cognome;

                // Language fields stay empty strings when that language block is absent.
                String ruolo_IT = "";
                String description_IT = "";
                String short_desc_IT = "";

                if (relatore.has("IT")) {
                    JSONObject objectIT = relatore.getJSONObject("IT");
                    ruolo_IT = objectIT.getString("role");
                    description_IT = objectIT.getString("description");
                    short_desc_IT = objectIT.getString("short_desc");
                }

                String ruolo_EN = "";
                String description_EN = "";
                String short_desc_EN = "";

                if (relatore.has("EN")) {
                    JSONObject objectEN = relatore.getJSONObject("EN");
                    ruolo_EN = objectEN.getString("role");
                    description_EN = objectEN.getString("description");
                    short_desc_EN = objectEN.getString("short_desc");
                }

                array_speakers.add(new SpeakerModel(
                        foto,
                        cognome,
                        event_speaker_id,
                        persona_id,
                        stato_relatore,
                        nome,
                        name_surname,
                        ruolo_IT,
                        description_IT,
                        short_desc_IT,
                        ruolo_EN,
                        description_EN,
                        short_desc_EN));


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array_speakers;
    }



    /**
     * Rebuilds array_sons from "figli", parsing each child with createMeeting(child, true). A
     * child with no "iscrizione" counts as visible, and one with no "stato_partecipante" gets
     * state "0".
     */
    public List<MeetingModel> setSons(JSONArray array_children) {
        try {

            array_sons.clear();

            for (int i = 0; i < array_children.length(); i++) {
                JSONObject child = array_children.getJSONObject(i);
                Boolean visible = true;

                if (child.has("iscrizione")) {
                    visible = child.getBoolean("iscrizione");
                }

                String state = "0";

                if (child.has("stato_partecipante")) {
                    state = child.getString("stato_partecipante");
                }

                // A subscribed child is parsed a second time into its own instance, so
                // subscribedSonMeetingModel and the matching list entry are separate objects. With
                // several subscribed children, the last one wins.
                if (state.equals("1") || state.equals("4")) {
                    this.setSubscribedSonMeetingModel(MeetingModel.createMeeting(child, true));
                }

                // subscribed sessions are listed even when subscription is closed
                if (visible || state.equals("1") || state.equals("4")) {
                    // Example: "iscrizione" false with state "4" is listed, while "iscrizione"
                    // false with state "0" is skipped.
                    array_sons.add(MeetingModel.createMeeting(child, true));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array_sons;
    }


    /**
     * Returns the live list, so adding or removing entries here changes the model.
     */
    public ArrayList<MeetingModel> getArray_sons() {
        return array_sons;
    }


    public boolean isDate_undefined() {
        return this.date_undefined;
    }

    public void setDate_undefined(boolean date_undefined) {
        this.date_undefined = date_undefined;
    }

    public boolean isFather() {
        return isFather;
    }

    public void setFather(boolean father) {
        isFather = father;
    }

    public String getLike() {
        return this.like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public Date getEnd_date() {
        return this.end_date;
    }

    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * The live list filled by setEventsInMeeting; it is empty, not null, when "programma_evento"
     * was absent.
     */
    public ArrayList<EventModel> getArray_schedule_events() {
        return this.array_schedule_events;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isIs_published() {
        return is_published;
    }

    public void setIs_published(boolean is_published) {
        this.is_published = is_published;
    }

    /**
     * The raw "event_date_time" text, stored without parsing.
     */
    public String getStart_date_in_long() {
        return start_date_in_long;
    }

    public void setStart_date_in_long(String start_date_in_long) {
        this.start_date_in_long = start_date_in_long;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlatform_link() {
        return this.platform_link;
    }

    public void setPlatform_link(String platform_link) {
        this.platform_link = platform_link;
    }

    public String getMeeting_session_type() {
        return this.meeting_session_type;
    }

    public void setMeeting_session_type(String meeting_session_type) {
        this.meeting_session_type = meeting_session_type;
    }

    public String getFeedback() {
        return this.feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getMeeting_type_id() {
        return this.meeting_type_id;
    }

    public void setMeeting_type_id(String meeting_type_id) {
        this.meeting_type_id = meeting_type_id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public boolean isUndefined_date() {
        return this.undefined_date;
    }

    public void setUndefined_date(boolean undefined_date) {
        this.undefined_date = undefined_date;
    }

    /**
     * Stays empty until setSpeakersID is called.
     */
    public ArrayList<Integer> getArray_speaker_id() {
        return this.array_speaker_id;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getNote_variations() {
        return note_variations;
    }

    public void setNote_variations(String note_variations) {
        this.note_variations = note_variations;
    }

    public boolean isUndefined_title() {
        return this.undefined_title;
    }

    public void setUndefined_title(boolean undefined_title) {
        this.undefined_title = undefined_title;
    }

    public String getMeeting_status_idfk() {
        return this.meeting_status_idfk;
    }

    public void setMeeting_status_idfk(String meeting_status_idfk) {
        this.meeting_status_idfk = meeting_status_idfk;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getBusiness_unit_idfk() {
        return this.business_unit_idfk;
    }

    public void setBusiness_unit_idfk(String business_unit_idfk) {
        this.business_unit_idfk = business_unit_idfk;
    }

    /**
     * Includes the clock time only when "start_time" was present; otherwise it is the day-only
     * start at midnight.
     */
    public Date getStart_date() {
        return this.start_date;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date_in_long() {
        return end_date_in_long;
    }

    public void setEnd_date_in_long(String end_date_in_long) {
        this.end_date_in_long = end_date_in_long;
    }

    public String getMax_subscriber() {
        return this.max_subscriber;
    }

    public void setMax_subscriber(String max_subscriber) {
        this.max_subscriber = max_subscriber;
    }

    public String getNotes_per_page() {
        return notes_per_page;
    }

    public void setNotes_per_page(String notes_per_page) {
        this.notes_per_page = notes_per_page;
    }

    public String getUrl_rewrited() {
        return url_rewrited;
    }

    public void setUrl_rewrited(String url_rewrited) {
        this.url_rewrited = url_rewrited;
    }

    /**
     * Returns array_tematic_area_idfk, which only setThematicAreaID fills.
     */
    public ArrayList<Integer> getArray_tematic_area() {
        return this.array_tematic_area_idfk;
    }

    public String getMeeting_status_name() {
        return meeting_status_name;
    }

    public void setMeeting_status_name(String meeting_status_name) {
        this.meeting_status_name = meeting_status_name;
    }

    public String getMeeting_status_id() {
        return meeting_status_id;
    }

    public void setMeeting_status_id(String meeting_status_id) {
        this.meeting_status_id = meeting_status_id;
    }

    public String getAdd_participant() {
        return this.add_participant;
    }

    public void setAdd_participant(String add_participant) {
        this.add_participant = add_participant;
    }

    /**
     * After createMeeting this is a full URL, not the relative path from the JSON.
     */
    public String getPhoto() {
        return this.photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isIs_limited() {
        return is_limited;
    }

    public void setIs_limited(boolean is_limited) {
        this.is_limited = is_limited;
    }

    /**
     * "1" or "0" after createMeeting; null on a model built only with the constructor.
     */
    public String getSubscribed() {
        return this.subscribed;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    public ArrayList<ThematicAreaModel> getArray_thematic_area_IT() {
        return array_thematic_area_IT;
    }

    public ArrayList<ThematicAreaModel> getArray_thematic_area_EN() {
        return array_thematic_area_EN;
    }

    public String getUpdate_date_in_long() {
        return update_date_in_long;
    }

    public void setUpdate_date_in_long(String update_date_in_long) {
        this.update_date_in_long = update_date_in_long;
    }

    public ArrayList<SpeakerModel> getArray_speakers() {
        return array_speakers;
    }

    public String getGoogle_calendar_code() {
        return this.google_calendar_code;
    }

    public void setGoogle_calendar_code(String google_calendar_code) {
        this.google_calendar_code = google_calendar_code;
    }

    /**
     * Matches getId for sons; for top-level meetings the two may differ.
     */
    public String getMeeting_id() {
        return this.meeting_id;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public boolean isUndefined_location() {
        return this.undefined_location;
    }

    public void setUndefined_location(boolean undefined_location) {
        this.undefined_location = undefined_location;
    }

    public String getTitle_notes() {
        return title_notes;
    }

    public void setTitle_notes(String title_notes) {
        this.title_notes = title_notes;
    }

    public boolean isIs_webinar() {
        return this.is_webinar;
    }

    public void setIs_webinar(boolean is_webinar) {
        this.is_webinar = is_webinar;
    }

    public ArrayList<String> getArray_main_extranet_filter() {
        return this.array_main_extranet_filter;
    }

    public boolean isIs_subscription_open() {
        return this.is_subscription_open;
    }

    public void setIs_subscription_open(boolean is_subscription_open) {
        this.is_subscription_open = is_subscription_open;
    }

    public boolean isIs_subscription_to_session_open() {
        return this.is_subscription_to_session_open;
    }

    public void setIs_subscription_to_session_open(boolean is_subscription_to_session_open) {
        this.is_subscription_to_session_open = is_subscription_to_session_open;
    }

    public String getMax_guests() {
        return this.max_guests;
    }

    public void setMax_guests(String max_guests) {
        this.max_guests = max_guests;
    }

    public boolean isRequest_sub_to_speaker() {
        return this.request_sub_to_speaker;
    }

    public void setRequest_sub_to_speaker(boolean request_sub_to_speaker) {
        this.request_sub_to_speaker = request_sub_to_speaker;
    }

    public boolean isRequest_sub_in_admin() {
        return this.request_sub_in_admin;
    }

    public void setRequest_sub_in_admin(boolean request_sub_in_admin) {
        this.request_sub_in_admin = request_sub_in_admin;
    }

    public String getPartecipant_state() {
        return partecipant_state;
    }

    public void setPartecipant_state(String partecipant_state) {
        this.partecipant_state = partecipant_state;
    }

    /**
     * After createMeeting this holds the same raw participant state as getPartecipant_state.
     */
    public String getMeeting_state() {
        return meeting_state;
    }

    public void setMeeting_state(String meeting_state) {
        this.meeting_state = meeting_state;
    }

    /**
     * "WEB" for webinars, the "sede" city or "" otherwise, and null when "is_webinar" was absent.
     */
    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public String getLink_webinar() {
        return this.link_webinar;
    }

    public void setLink_webinar(String link_webinar) {
        this.link_webinar = link_webinar;
    }

    public String getLink_auto_login() {
        return this.link_auto_login;
    }

    public void setLink_auto_login(String link_auto_login) {
        this.link_auto_login = link_auto_login;
    }

    public String getLocality() {
        return this.locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * True when "iscrizione" was absent or true; false when it was false, or when parsing failed
     * before the value was stored.
     */
    public boolean getVisible() {
        return this.visible;
    }

    public void setVisible(boolean is_visible) {
        this.visible = is_visible;
    }

    public String getDetails() {
        return this.details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getImage_size() {
        return this.image_size;
    }

    public void setImage_size(int image_size) {
        this.image_size = image_size;
    }

    /**
     * Always the same instance, updated in place by setLocationData.
     */
    public MeetingLocationModel getMeetingLocationModel() {
        return meetingLocationModel;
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

    /**
     * True only for meetings whose start and end days differ.
     */
    public boolean isIs_multiple_dates() {
        return is_multiple_dates;
    }

    public void setIs_multiple_dates(boolean is_multiple_dates) {
        this.is_multiple_dates = is_multiple_dates;
    }

}
