/*
 * Displays one speaker's name, role, localized description and photo. newInstance stores the
 * speaker as a JSON string under "speakerString", onCreate turns it into a SpeakerModel with Gson,
 * and onCreateView fills the bound views from that model. onAttach keeps the Context that
 * onCreateView passes to the language preference lookup and to Glide; the lifecycle calls onAttach
 * first.
 */
package eu.garvania.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.SpeakerModel;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.Util;

public class SpeakerDetailFragment extends Fragment {
    private Context context;
    @BindView(R.id.tv_speaker_full_name) protected TextView speakerFullName;
    @BindView(R.id.img_circular_image_speaker) protected CircleImageView speakerImage;
    @BindView(R.id.tv_company_role) protected TextView tvCompanyRole;
    @BindView(R.id.tv_speaker_description) protected TextView tvSpeakerDescription;
    private SpeakerModel speakerModel;
    public static SpeakerDetailFragment newInstance(String speaker) {
        SpeakerDetailFragment speakerDetailFragment = new SpeakerDetailFragment();
        Bundle args = new Bundle();
        args.putString("speakerString", speaker);
        speakerDetailFragment.setArguments(args);
        return speakerDetailFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        if(getArguments() != null) {
            String json          = getArguments().getString("speakerString");
            // speakerModel is assigned only when arguments exist, and onCreateView dereferences it
            // without a check, so the fragment must be created through newInstance.
            speakerModel   = gson.fromJson(json, SpeakerModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_speaker_detail, container, false);
        ButterKnife.bind(this, rootView);
        speakerFullName.setText(speakerModel.getFull_name());
        // The role text always comes from the IT field, whatever the language setting.
        tvCompanyRole.setText(speakerModel.getRole_IT());
        // The description is chosen by the stored language code: "IT" shows the IT text and "EN"
        // the EN text, each only when Util.isEmpty reports it non-empty. For example, language
        // "EN" with an empty EN description, or any other code, matches neither branch and leaves
        // the layout's default text. Html.fromHtml renders the description's HTML tags as styled
        // text instead of showing them literally.
        if (Preferences.getLanguage(context).equals("IT") && !Util.isEmpty(speakerModel.getDescription_IT())) {
            tvSpeakerDescription.setText(Html.fromHtml(speakerModel.getDescription_IT()));
        } else if (Preferences.getLanguage(context).equals("EN") && !Util.isEmpty(speakerModel.getDescription_EN())){
            tvSpeakerDescription.setText(Html.fromHtml(speakerModel.getDescription_EN()));
        }
        // Glide shows the placeholder while the photo loads and the same drawable when loading
        // fails, so a missing or broken photo URL still leaves an image in the view.
        Glide.with(context).
                load(speakerModel.getPhoto()).
                error(R.drawable.event_thumbnail_placeholder).
                placeholder(R.drawable.event_thumbnail_placeholder).into(speakerImage);
        return rootView;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
