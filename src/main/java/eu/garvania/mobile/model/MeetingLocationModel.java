/*
 * Four independent strings with plain getters and setters; none is derived from another, so code
 * building an address line from them has to handle each one being null.
 */
package eu.garvania.mobile.model;

/**
 * The place of a meeting ("sede"). Values missing from the server stay null.
 */
public class MeetingLocationModel {
    private String name;
    private String address;
    /**
     * Kept as a String, so any leading zeros stay as given.
     */
    private String CAP;
    private String city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCAP() {
        return CAP;
    }

    public void setCAP(String CAP) {
        this.CAP = CAP;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
