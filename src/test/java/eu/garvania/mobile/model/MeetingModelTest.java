/*
 * Feeds minimal meeting JSON to MeetingModel.createMeeting and checks the derived fields. These
 * cover the subscription state, father and son sessions, start and end dates, webinar versus venue
 * details, and defaults for missing keys. Each object carries only the keys a case needs, so the
 * absent ones show their fallbacks. Every parse goes through one helper, so the second argument is
 * false in all tests.
 */
package eu.garvania.mobile.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingModelTest {

    /**
     * The only entry point the tests use; the false flag is the same for every case below.
     */
    private static MeetingModel parse(String json) throws Exception {
        return MeetingModel.createMeeting(new JSONObject(json), false);
    }

    @Test
    public void subscribedStateComesFromParticipationStateOrParticipated() throws Exception {
        // Either stato_partecipante "1" or partecipato "4" makes the meeting subscribed. State "3"
        // with partecipato "0", or no keys at all, gives "0".
        assertEquals("1", parse("{\"stato_partecipante\":\"1\"}").getSubscribed());
        assertEquals("1", parse("{\"partecipato\":\"4\"}").getSubscribed());
        assertEquals("0", parse("{\"stato_partecipante\":\"3\",\"partecipato\":\"0\"}").getSubscribed());
        assertEquals("0", parse("{}").getSubscribed());
    }

    @Test
    public void fatherKeepsSubscribedSonAndHidesClosedSons() throws Exception {
        // Three sons: 11 is closed (iscrizione false) but subscribed, 12 is closed and not
        // subscribed, and 13 has no iscrizione key.
        MeetingModel father = parse("{\"id\":\"10\",\"event_id\":\"10\",\"padre\":true,"
                + "\"tipo_evento\":[{\"event_type_id\":\"1\"},{\"event_type_id\":\"2\"}],"
                + "\"figli\":["
                + "{\"event_id\":\"11\",\"stato_partecipante\":\"1\",\"iscrizione\":false,\"tipo_evento\":{\"event_type_id\":\"7\"}},"
                + "{\"event_id\":\"12\",\"iscrizione\":false,\"tipo_evento\":{\"event_type_id\":\"1\"}},"
                + "{\"event_id\":\"13\",\"tipo_evento\":{\"event_type_id\":\"1\"}}]}");

        // With tipo_evento ids 1 and 2, the father's session type comes out as 2.
        assertEquals("2", father.getMeeting_session_type());
        // Only son 12 is dropped, so 11 and 13 remain in their JSON order.
        assertEquals(2, father.getArray_sons().size());
        assertEquals("11", father.getArray_sons().get(0).getId());
        assertEquals("13", father.getArray_sons().get(1).getId());
        // Son 11 is found as the subscribed one; its tipo_evento is a single object, not an array,
        // and still yields type 7.
        assertEquals("11", father.getSubscribedSonMeetingModel().getId());
        assertEquals("7", father.getSubscribedSonMeetingModel().getMeeting_session_type());
    }

    @Test
    public void datesGiveStartEndAndMultipleDays() throws Exception {
        // Same day, 09:30:00 to 18:00:00, is 8.5 h = 30,600,000 ms apart, and the meeting is not
        // multi-day.
        MeetingModel oneDay = parse("{\"start_date\":\"2030-03-01\",\"start_time\":\"09:30:00\","
                + "\"end_date\":\"2030-03-01\",\"end_time\":\"18:00:00\"}");
        assertFalse(oneDay.isIs_multiple_dates());
        assertEquals(8.5 * 3600000, oneDay.getEnd_date().getTime() - oneDay.getStart_date().getTime(), 0);

        // With no times, the dates are exactly 24 h apart, so both fall on the same time of day;
        // different dates mark the meeting as multi-day.
        MeetingModel twoDays = parse("{\"start_date\":\"2030-03-01\",\"end_date\":\"2030-03-02\"}");
        assertTrue(twoDays.isIs_multiple_dates());
        assertEquals(24 * 3600000L, twoDays.getEnd_date().getTime() - twoDays.getStart_date().getTime());
    }

    @Test
    public void webinarAndLiveMeetingsFillPlaceAndLinks() throws Exception {
        // A webinar gets the city WEB, and its link is the live base URL plus url_rewrited.
        MeetingModel webinar = parse("{\"is_webinar\":true,\"url_rewrited\":\"incontro-web\"}");
        assertEquals("WEB", webinar.getCity());
        assertEquals("https://live.events.example/incontro-web", webinar.getLink_webinar());

        // A venue meeting takes its city and CAP from sede and keeps massimo_ospiti as a string;
        // its webinar link is the empty string, not null.
        MeetingModel live = parse("{\"is_webinar\":false,\"massimo_ospiti\":\"2\","
                + "\"sede\":{\"citta\":\"Milano\",\"nome\":\"Sala A\",\"indirizzo\":\"Via Roma 1\",\"cap\":\"20100\"}}");
        assertFalse(live.isIs_webinar());
        assertEquals("Milano", live.getCity());
        assertEquals("", live.getLink_webinar());
        assertEquals("2", live.getMax_guests());
        assertEquals("20100", live.getMeetingLocationModel().getCAP());
    }

    @Test
    public void titleWithoutNotesGetsEmptyNotesAndParsingGoesOn() throws Exception {
        // A title without notes gives empty notes and parsing still reaches iscrizione and photo;
        // the photo name gets the media base prefix, and iscrizione true makes the meeting
        // visible.
        MeetingModel meeting = parse("{\"title\":\"Incontro\",\"iscrizione\":true,\"photo\":\"a.jpg\"}");
        assertEquals("Incontro", meeting.getTitle());
        assertEquals("", meeting.getTitle_notes());
        assertEquals("https://media.events.example/a.jpg", meeting.getPhoto());
        assertTrue(meeting.getVisible());
    }
}
