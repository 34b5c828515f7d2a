/*
 * Holds one author's id, name, surname and full name as strings set one by one; the full name is
 * stored as given and is not built from name and surname, so it stays null until
 * setAuthor_full_name is called.
 */
package eu.garvania.mobile.model;

/**
 * One author of a document. The full name is "nome cognome".
 */
public class DocumentAuthorModel {
    private String author_id;
    private String author_name;
    private String author_surname;
    private String author_full_name;

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setAuthor_surname(String author_surname) {
        this.author_surname = author_surname;
    }

    public String getAuthor_full_name() {
        return author_full_name;
    }

    public void setAuthor_full_name(String author_full_name) {
        this.author_full_name = author_full_name;
    }
}
