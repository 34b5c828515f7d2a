/*
 * Mutable holder for the form values of one feed, every field a String with a plain getter and
 * setter. Nothing here validates, trims or combines the values, so the upload reads exactly what
 * was set, and a new instance starts with every field null.
 */
package eu.garvania.mobile.model;

/**
 * The fields of a feed being inserted or edited, as InsertFeedFragment collects them for the
 * insert-feed upload. The ids of the linked feed, event, document and video stay null when unused.
 */
public class InsertFeedModel {
    private String feedID;
    private String title;
    private String description;
    /**
     * A String rather than a boolean, so whatever text is set is passed on as is; this class
     * defines no accepted values.
     */
    private String use_ambro_image;
    /**
     * Date and time are two separate strings; nothing here joins or checks them, so their format
     * is left to the caller.
     */
    private String creationDate;
    private String creationTime;
    private String link;
    /**
     * The event, document and video ids are independent; nothing here stops more than one being
     * set at once.
     */
    private String eventID;
    private String docID;
    private String videoID;

    public String getFeedID() {
        return feedID;
    }

    public void setFeedID(String feedID) {
        this.feedID = feedID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUse_ambro_image() {
        return use_ambro_image;
    }

    public void setUse_ambro_image(String use_ambro_image) {
        this.use_ambro_image = use_ambro_image;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }
}
