/*
 * Shows a list of program events passed in as JSON, with a back button that returns to the
 * previous screen. newInstance stores the JSON string under the "programArray" argument, and
 * onCreate parses it into eventModelArrayList. onCreateView then inflates the layout, binds the
 * views and calls initRv, which wires that list into a vertical RecyclerView through
 * ProgramSectionAdapter. The Android lifecycle runs onAttach before onCreate and onCreateView, so
 * context is set by the time initRv uses it.
 */
package eu.garvania.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.garvania.mobile.R;
import eu.garvania.mobile.adapter.ProgramSectionAdapter;
import eu.garvania.mobile.graphic.BetterRecyclerView;
import eu.garvania.mobile.model.EventModel;

import java.util.ArrayList;
import java.util.List;

public class ProgramSectionFragment extends Fragment implements View.OnClickListener {
    private Context context;
    @BindView(R.id.img_section_program_back) protected ImageView imgBack;
    @BindView(R.id.rv_program_section) protected BetterRecyclerView rvProgram;
    /**
     * Starts empty so that, when the fragment has no arguments, the adapter still receives a list.
     */
    private ArrayList<EventModel> eventModelArrayList = new ArrayList<>();
    private ProgramSectionAdapter programSectionAdapter;
    /**
     * The key "programArray" must match the one read in onCreate, and the string is expected to be
     * a JSON array of EventModel objects.
     */
    public static ProgramSectionFragment newInstance(String program_section_string) {
        ProgramSectionFragment programSectionFragment = new ProgramSectionFragment();
        Bundle args = new Bundle();
        args.putString("programArray", program_section_string);
        programSectionFragment.setArguments(args);
        return programSectionFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            String json     = getArguments().getString("programArray");
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // otherwise lose, so Gson builds EventModel objects rather than generic maps.
            eventModelArrayList   = new Gson().fromJson(json, new TypeToken<List<EventModel>>(){}.getType());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_program_section, container, false);
        ButterKnife.bind(this, rootView);
        imgBack.setOnClickListener(this);
        initRv();
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
    private void initRv() {
        rvProgram.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // With nested scrolling off, this RecyclerView does not pass its scroll gestures to a
        // nested-scrolling parent.
        rvProgram.setNestedScrollingEnabled(false);
        programSectionAdapter = new ProgramSectionAdapter(context, eventModelArrayList);
        rvProgram.setAdapter(programSectionAdapter);
        // Turning off change animations makes a changed row rebind in place instead of
        // cross-fading the old and new copies. An item animator of any other type is left
        // unchanged.
        RecyclerView.ItemAnimator animator = rvProgram.getItemAnimator();
        if(animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void onClick(View v) {
        // getActivity() returns null once the fragment is detached, so a click arriving then is
        // ignored.
        if(v == imgBack && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
