package eu.garvania.mobile.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A person met at a meeting, with the profile fields that person chose to show. The phone and
 * e-mail flags are "1" when shown and never null.
 */
public class NetworkPersonModel {
    private String nome;
    private String cognome;
    private String azienda;
    private String posizione;
    private String cell;
    private String email;
    private String show_cell;
    private String show_email;

    /**
     * "nome" and "cognome" are required. A hidden phone or e-mail arrives with its flag at "0"
     * and no value.
     */
    public static NetworkPersonModel createModel(JSONObject jsonObject) throws JSONException {
        NetworkPersonModel model = new NetworkPersonModel();
        // getString throws JSONException when the key is missing, so a person without a name fails
        // the whole parse.
        model.nome = jsonObject.getString("nome");
        model.cognome = jsonObject.getString("cognome");
        // optString gives an empty string for a missing key, so these fields are not null when the
        // key is absent.
        model.azienda = jsonObject.optString("azienda");
        model.posizione = jsonObject.optString("ruolo_aziendale");
        model.cell = jsonObject.optString("cell");
        model.email = jsonObject.optString("email_principale");
        // The fallback "0" counts as hidden, so only an explicit "1" shows the value.
        model.show_cell = jsonObject.optString("cellulare_visibile", "0");
        model.show_email = jsonObject.optString("email_visibile", "0");
        return model;
    }

    public String getNome() {
        return nome;
    }

    public String getCognome() {
        return cognome;
    }

    public String getAzienda() {
        return azienda;
    }

    public String getPosizione() {
        return posizione;
    }

    public String getCell() {
        return cell;
    }

    public String getEmail() {
        return email;
    }

    public String getShow_cell() {
        return show_cell;
    }

    public String getShow_email() {
        return show_email;
    }
}
