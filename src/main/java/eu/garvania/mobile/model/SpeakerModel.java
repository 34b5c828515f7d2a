/*
 * Carries one speaker's identity, photo and texts in Italian and English, kept in parallel fields.
 * It is filled either whole by the thirteen-argument constructor or field by field after the empty
 * constructor, the way VideoModel builds authors from name, surname and full name only.
 */
package eu.garvania.mobile.model;

/**
 * A speaker of a meeting, a feed or a video. The full name is "nome\ncognome", so it spans two
 * lines, and the photo is a full URL.
 */
public class SpeakerModel {
    private String photo;
    private String surname;
    private String event_speaker_id;
    private String person_id;
    private String speaker_state;
    private String name;
    /**
     * Not derived from name and surname, so setName or setSurname leaves it unchanged and callers
     * set it themselves.
     */
    private String full_name;
    private String role_IT;
    private String description_IT;
    private String short_desc_IT;
    private String role_EN;
    private String description_EN;
    private String short_desc_EN;

    /**
     * Leaves every field null, so getPhoto, getRole_IT and the description getters return null
     * until something sets them.
     */
    public SpeakerModel() {

    }

    /**
     * All thirteen parameters are Strings, so a swapped pair still compiles; call sites must
     * follow this order, with surname second and name sixth.
     */
    public SpeakerModel(String photo, String surname, String event_speaker_id, String person_id, String speaker_state,
                        String name, String full_name, String role_IT, String description_IT, String short_desc_IT,
                        String role_EN, String description_EN, String short_desc_EN) {
        this.photo = photo;
        this.surname = surname;
        this.event_speaker_id = event_speaker_id;
        this.person_id = person_id;
        this.speaker_state = speaker_state;
        this.name = name;
        this.full_name = full_name;
        this.role_IT = role_IT;
        this.description_IT = description_IT;
        this.short_desc_IT = short_desc_IT;
        this.role_EN = role_EN;
        this.description_EN = description_EN;
        this.short_desc_EN = short_desc_EN;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getRole_IT() {
        return role_IT;
    }

    public String getDescription_IT() {
        return description_IT;
    }

    public String getDescription_EN() {
        return description_EN;
    }
}
