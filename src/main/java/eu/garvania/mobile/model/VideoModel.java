/*
 * Builds a video from one portal JSON object in createModel: required keys fill the ids, title and
 * preview address, while optional keys override the counter defaults and add the first linked
 * meeting, the date and the authors.
 */
package eu.garvania.mobile.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video of the portal, parsed like a document: id of its file, id of the video for likes and
 * views, title, preview, authors, counters and the meeting it comes from.
 */
public class VideoModel {
    private String id;
    private String id_for_like;
    private String title;
    private String image;
    private String file_mp4 = "";
    /**
     * Counters default to "0" and stay strings, so a video without "hits" or "like" keys reports
     * 0; the values are never parsed as numbers.
     */
    private String hits = "0";
    private String like = "0";
    private String session_title;
    private String session_event_id;
    private Date date;
    private ArrayList<SpeakerModel> speakers = new ArrayList<>();

    /**
     * "file_video_id", "video_id", "title" and "preview" are required; the rest is optional.
     * Authors are read like a meeting's speakers, with the name and surname on two lines.
     */
    public static VideoModel createModel(JSONObject jsonObject) throws JSONException {
        VideoModel videoModel = new VideoModel();
        videoModel.setId(jsonObject.getString("file_video_id"));
        videoModel.setId_for_like(jsonObject.getString("video_id"));
        videoModel.setTitle(jsonObject.getString("title"));
        // The preview value is appended to a fixed base address as received, with no encoding.
        videoModel.setImage("https://media.example/attachments/preview/" + jsonObject.getString("preview"));

        if (jsonObject.has("hits"))
            videoModel.setHits(jsonObject.getString("hits"));

        if (jsonObject.has("like"))
            videoModel.setLike(jsonObject.getString("like"));

        // Only the first linked meeting is used, as for documents.
        if (jsonObject.has("video_sessioni")) {
            JSONArray sessions = jsonObject.getJSONArray("video_sessioni");
            // An empty or missing array leaves both session fields null; with two sessions, only
            // the first one's title and event_id are kept.
            if (sessions.length() > 0) {
                videoModel.session_title = sessions.getJSONObject(0).getString("title");
                videoModel.session_event_id = sessions.getJSONObject(0).getString("event_id");
            }
        }

        if (jsonObject.has("item_date")) {
            try {
                // SimpleDateFormat is lenient by default, so out-of-range fields roll over rather
                // than fail, and text after the date, such as a time, is ignored; only text not
                // matching "yyyy-MM-dd" reaches the catch.
                videoModel.date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(jsonObject.getString("item_date"));
            } catch (ParseException e) {
                // A bad date is only printed; the video is still returned with date null.
                e.printStackTrace();
            }
        }

        if (jsonObject.has("autori")) {
            JSONArray authors = jsonObject.getJSONArray("autori");
            for (int i = 0; i < authors.length(); i++) {
                // Each author needs both nome and cognome; one missing makes getString throw, so
                // the whole createModel fails, not just that author.
                JSONObject author = authors.getJSONObject(i);
                SpeakerModel speakerModel = new SpeakerModel();
                speakerModel.setName(author.getString("nome"));
                speakerModel.setSurname(author.getString("cognome"));
                // Joins the two with a newline, so nome A and cognome B give "A\nB", shown on two
                // lines.
                speakerModel.setFull_name(author.getString("nome") + "\n" + author.getString("cognome"));
                videoModel.speakers.add(speakerModel);
            }
        }

        return videoModel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId_for_like() {
        return id_for_like;
    }

    public void setId_for_like(String id_for_like) {
        this.id_for_like = id_for_like;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFile_mp4() {
        return file_mp4;
    }

    public void setFile_mp4(String file_mp4) {
        this.file_mp4 = file_mp4;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getSession_title() {
        return session_title;
    }

    public String getSession_event_id() {
        return session_event_id;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes alter this video's authors.
     */
    public ArrayList<SpeakerModel> getSpeakers() {
        return speakers;
    }
}
