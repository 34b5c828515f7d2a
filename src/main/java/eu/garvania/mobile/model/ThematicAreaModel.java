package eu.garvania.mobile.model;

/**
 * One thematic area of a meeting, in one language.
 */
public class ThematicAreaModel {
    /**
     * No getters; both values are fixed by the constructor.
     */
    private String area_id;
    private String title;

    public ThematicAreaModel(String area_id, String title) {
        this.area_id = area_id;
        this.title = title;
    }
}
