package eu.garvania.mobile.model;

/**
 * One option of a filter area. The id is what goes back to the server, the name what is shown.
 */
public class FilterModel {
    private String id;
    private String name;
    private boolean selected;

    public FilterModel() {

    }

    /**
     * Leaves selected false, as does the empty constructor.
     */
    public FilterModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public FilterModel(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only the flag changes; the id sent back and the shown name stay as they are.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
