package eu.garvania.mobile.model;

/**
 * A content language of the feed service: id ("1" Italian, "2" English), name and code ("IT",
 * "EN").
 */
public class LanguageModel {
    /**
     * The id is a string such as "1", not a number.
     */
    private String id;
    private String name;
    private String code;
    private boolean selected;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * There is no setter, so this stays false unless Gson fills it from stored JSON.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * The name, which is what the language spinners show for each entry.
     */
    @Override
    public String toString() {
        return name;
    }
}
