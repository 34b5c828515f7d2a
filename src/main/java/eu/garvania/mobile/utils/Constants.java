package eu.garvania.mobile.utils;

/**
 * Flags that one screen raises for another to read on its next resume.
 */
public class Constants {

    /** A meeting detail has been shown, so the list coming back keeps its rows. */
    public static boolean BACK_FROM_DETAIL = false;

    /** A feed was inserted or edited, so the news list reloads. */
    public static boolean feed_changed = false;

    /** A subscription changed, so the upcoming meetings and the news reload. */
    public static boolean reload_future_events = false;

    /** Raised by every subscribe or unsubscribe request. */
    public static boolean subscriptions_changed = false;
}
