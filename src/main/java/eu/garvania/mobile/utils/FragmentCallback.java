package eu.garvania.mobile.utils;

import eu.garvania.mobile.model.AreaFilterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implemented by the activities and list screens that FilterFragment hands its result to. The
 * first value is the meeting type, or the language code on the documents and video lists.
 */
public interface FragmentCallback {

    /**
     * The type is a plain string in either sense; nothing here tells which one a caller sent.
     */
    void getFilters(String type, List<String> thematicIds, List<String> geographicIds, ArrayList<AreaFilterModel> areas, boolean showAll);
}
