/*
 * Holds one program entry fixed at construction: the constructor sets all eight fields and only
 * getters follow, so a change means building a new instance.
 */
package eu.garvania.mobile.model;

import java.util.Date;

/**
 * One entry of a meeting's program. event_date is the full start date-time; to_time carries only
 * the end time.
 */
public class EventModel {
    private String event_program_id;
    private String tipo;
    private String luogo;
    private String title_IT;
    private String title_EN;
    private Date to_time;
    private boolean is_multiple_date;
    private Date event_date;

    /**
     * to_time and event_date are both Date and sit apart in the argument list, so swapping them
     * still compiles; keep the order id, tipo, luogo, the two titles, end time, flag, start date.
     */
    public EventModel(String event_program_id, String tipo, String luogo, String title_IT, String title_EN,
                      Date to_time, boolean is_multiple_date, Date event_date) {
        this.event_program_id = event_program_id;
        this.tipo = tipo;
        this.luogo = luogo;
        this.title_IT = title_IT;
        this.title_EN = title_EN;
        this.to_time = to_time;
        this.is_multiple_date = is_multiple_date;
        this.event_date = event_date;
    }

    public String getTitle_IT() {
        return title_IT;
    }

    public String getTitle_EN() {
        return title_EN;
    }

    public Date getTo_time() {
        return to_time;
    }

    public boolean isIs_multiple_date() {
        return is_multiple_date;
    }

    public Date getEvent_date() {
        return event_date;
    }
}
