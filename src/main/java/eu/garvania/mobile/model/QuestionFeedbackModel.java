package eu.garvania.mobile.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One question of a meeting's feedback form. A "Text" question takes free text and may stay
 * empty; any other type is answered by choosing one of its options. The answer is the one already
 * sent, if any.
 */
public class QuestionFeedbackModel {
    private String id;
    private String question;
    private String type;
    /**
     * Starts empty, so getOptions never returns null, even for a "Text" question.
     */
    private ArrayList<String> options = new ArrayList<>();
    private String answer;

    /**
     * "id", "question" and "type" are required; "options" and "answer" are optional.
     */
    public static QuestionFeedbackModel createFeedbackQuestion(JSONObject jsonObject) throws JSONException {
        QuestionFeedbackModel model = new QuestionFeedbackModel();
        model.id = jsonObject.getString("id");
        model.question = jsonObject.getString("question");
        model.type = jsonObject.getString("type");
        // A present "options" value that is not an array throws JSONException.
        if (jsonObject.has("options")) {
            JSONArray options = jsonObject.getJSONArray("options");
            for (int i = 0; i < options.length(); i++) {
                // getString turns a number option into its text.
                model.options.add(options.getString(i));
            }
        }
        // The isNull check keeps a JSON null from becoming the text "null"; answer stays null when
        // nothing was sent.
        if (jsonObject.has("answer") && !jsonObject.isNull("answer"))
            model.answer = jsonObject.getString("answer");
        return model;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }
}
