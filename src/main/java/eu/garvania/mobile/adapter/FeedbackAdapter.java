/*
 * Builds a RecyclerView of feedback questions with two kinds of row, chosen by the question's
 * type, and collects every edit into one map of answers that the caller reads through
 * retrieveAnswers. The constructor seeds that map, binding reads it to fill each row, and the text
 * watchers and radio listeners write back to it. The map, not the views, therefore holds the state
 * when rows are recycled.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.QuestionFeedbackModel;
import eu.garvania.mobile.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One row per feedback question: a text field for "Text" questions, one choice among the options
 * for the others. The answers are kept by question id; a question without answer has no entry.
 * Once the form was sent (alreadySent 1) the rows show the sent answers and can't be changed.
 */
public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_CHOICE = 1;

    private final Context mContext;
    private final ArrayList<QuestionFeedbackModel> questionList;
    private final boolean readOnly;
    /**
     * Question id to answer text; at start only non-empty answers are stored, and with duplicate
     * ids the later question's answer wins.
     */
    private final Map<String, String> answers = new HashMap<>();

    public FeedbackAdapter(Context context, ArrayList<QuestionFeedbackModel> questionList, int alreadySent) {
        this.mContext = context;
        this.questionList = questionList;
        this.readOnly = alreadySent == 1;
        for (QuestionFeedbackModel question : questionList) {
            if (!Util.isEmpty(question.getAnswer()))
                answers.put(question.getId(), question.getAnswer());
        }
    }

    /**
     * The answers given so far, keyed by question id.
     */
    public Map<String, String> retrieveAnswers() {
        // The adapter's own map is returned, so it keeps changing with later edits.
        return answers;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "Text" gives a text row; every other type, including "text" in
        // lower case, is shown as choices.
        return questionList.get(position).getType().equals("Text") ? TYPE_TEXT : TYPE_CHOICE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_TEXT) {
            return new TextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feedback_text_row_layout, viewGroup, false));
        }
        return new ChoiceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feedback_choice_row_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionFeedbackModel question = questionList.get(position);
        String id = question.getId();

        if (holder instanceof TextViewHolder) {
            TextViewHolder textHolder = (TextViewHolder) holder;
            textHolder.tvQuestion.setText(question.getQuestion());
            // The question is set before the text because setText fires the watcher. A holder
            // moving from question A to question B with answer "x" then writes "x" under B; in the
            // other order it would store "x" under A. A missing answer gives null, which shows an
            // empty field.
            textHolder.question = question;
            textHolder.etAnswer.setText(answers.get(id));
            textHolder.etAnswer.setEnabled(!readOnly);

        } else {
            ChoiceViewHolder choiceHolder = (ChoiceViewHolder) holder;
            choiceHolder.tvQuestion.setText(question.getQuestion());
            // The old listener is dropped first, so clearing and checking buttons during the
            // rebuild can't write an answer through the previous bind's listener.
            choiceHolder.rgOptions.setOnCheckedChangeListener(null);
            choiceHolder.rgOptions.removeAllViews();
            for (String option : question.getOptions()) {
                RadioButton radioButton = new RadioButton(mContext);
                // A fresh id per button lets the listener find the checked button again with
                // findViewById.
                radioButton.setId(View.generateViewId());
                radioButton.setText(option);
                radioButton.setEnabled(!readOnly);
                choiceHolder.rgOptions.addView(radioButton);
                // Only the option equal to the stored answer is checked; with no answer every
                // button stays unchecked.
                radioButton.setChecked(option.equals(answers.get(id)));
            }
            choiceHolder.rgOptions.setOnCheckedChangeListener((group, checkedId) -> {
                RadioButton checked = group.findViewById(checkedId);
                // A null lookup, as when no button matches checkedId, leaves the answer as it was.
                if (checked != null)
                    answers.put(id, checked.getText().toString());
            });
        }
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView tvQuestion;
        final EditText etAnswer;
        QuestionFeedbackModel question;

        TextViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tv_feedback_question);
            etAnswer = itemView.findViewById(R.id.et_feedback_answer);
            // One watcher per holder: it writes to the question the holder shows at that moment.
            etAnswer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A read-only form, or a holder not yet bound, never changes the map.
                    if (question == null || readOnly)
                        return;
                    // Clearing a field removes the question's entry, keeping the rule that an
                    // unanswered question has no key.
                    if (Util.isEmpty(s.toString()))
                        answers.remove(question.getId());
                    else
                        answers.put(question.getId(), s.toString());
                }
            });
        }
    }

    static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        final TextView tvQuestion;
        final RadioGroup rgOptions;

        ChoiceViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tv_feedback_question);
            rgOptions = itemView.findViewById(R.id.rg_feedback_options);
        }
    }
}
