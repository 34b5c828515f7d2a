/*
 * Converts JSON arrays of aggregation buckets, each with a "key", into FilterModel lists for one
 * area, and also holds a plain areaName. All three parsers share the single filterModelArrayList
 * field. Each one clears it, refills it and returns that same list, so a list returned earlier
 * changes whenever any parser runs again.
 */
package eu.garvania.mobile.model;

import android.content.Context;

import eu.garvania.mobile.R;
import eu.garvania.mobile.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaFilterModel {
    private String areaName;
    /**
     * Shared by every parser and by setFilterModelArrayListFromArray, and starts empty. It becomes
     * null only if null is passed to that setter.
     */
    private ArrayList<FilterModel> filterModelArrayList = new ArrayList<>();

    /**
     * The id comes from the bucket key and the name from the key of the first sub_aggs entry. A
     * bucket is skipped when it has no sub_aggs, when sub_aggs is empty, or when Util.isEmpty
     * rejects that first key. For example, {"key":"12","sub_aggs":[{"key":"North"}]} gives id "12"
     * and name "North". A JSONException stops the loop, and the list keeps the buckets added
     * before it.
     */
    public List<FilterModel> setFilterModelArrayList(JSONArray documents) {
        try {

            filterModelArrayList.clear();
            int size = documents.length();

            for (int i = 0; i < size; i++) {
                JSONObject document = documents.getJSONObject(i);

                FilterModel filterModel = new FilterModel();
                filterModel.setId(document.getString("key"));

                if (document.has("sub_aggs")) {
                    JSONArray sub_aggs = document.getJSONArray("sub_aggs");

                    if (sub_aggs.length() > 0 && !Util.isEmpty(sub_aggs.getJSONObject(0).getString("key"))) {
                        filterModel.setName(sub_aggs.getJSONObject(0).getString("key"));
                        filterModelArrayList.add(filterModel);

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filterModelArrayList;
    }

    /**
     * Every bucket is kept. Key "0" is named "WEBINAR" and key "1" takes the live_live string
     * resource. Any other key is added with its id but no name.
     */
    public List<FilterModel> setFilterModelArrayListForType(Context context, JSONArray documents) {
        try {

            filterModelArrayList.clear();
            int size = documents.length();

            for (int i = 0; i < size; i++) {
                JSONObject document = documents.getJSONObject(i);

                FilterModel filterModel = new FilterModel();
                filterModel.setId(document.getString("key"));
                if(document.getString("key").equals("0")){
                    filterModel.setName("WEBINAR");
                }
                if(document.getString("key").equals("1")){
                    filterModel.setName(context.getResources().getString(R.string.live_live));
                }

                filterModelArrayList.add(filterModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filterModelArrayList;
    }

    /**
     * Language buckets use the key as both id and name, so key "it" gives id "it" and name "it".
     */
    public List<FilterModel> setFilterModelArrayListForLanguage(JSONArray documents) {
        try {

            filterModelArrayList.clear();
            int size = documents.length();

            for (int i = 0; i < size; i++) {
                JSONObject document = documents.getJSONObject(i);

                FilterModel filterModel = new FilterModel();
                filterModel.setId(document.getString("key"));
                filterModel.setName(document.getString("key"));

                filterModelArrayList.add(filterModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filterModelArrayList;
    }

    /**
     * Stores the passed list itself, not a copy. A later parse call therefore clears and refills
     * the caller's list.
     */
    public void setFilterModelArrayListFromArray(ArrayList<FilterModel> filterModelArrayList) {
        this.filterModelArrayList = filterModelArrayList;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public ArrayList<FilterModel> getFilterModelArrayList() {
        return filterModelArrayList;
    }


}
