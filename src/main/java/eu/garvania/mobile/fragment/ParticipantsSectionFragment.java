/*
 * Shows a two-column grid of people parsed from a JSON array passed in the fragment arguments,
 * under a title that counts them, with a back button and tap-to-dial and tap-to-email actions.
 * newInstance stores the JSON and a flag in the arguments, and onCreate parses them with Gson
 * before onCreateView builds the views, so the list and the flag are ready when the title and the
 * adapter read them. The phone and email callbacks arrive from NetworkAdapter with a position,
 * which indexes the same list the adapter was given.
 */
package eu.garvania.mobile.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.garvania.mobile.R;
import eu.garvania.mobile.adapter.NetworkAdapter;
import eu.garvania.mobile.model.NetworkPersonModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ParticipantsSectionFragment extends Fragment implements NetworkAdapter.OnPhoneClickListener, NetworkAdapter.OnEmailClickListener, View.OnClickListener {

    private Context context;
    /**
     * Replaced wholesale in onCreate by the parsed list; the adapter then receives this same
     * instance, so callback positions index it directly.
     */
    private ArrayList<NetworkPersonModel> networkPersonModelArrayList = new ArrayList<>();
    private NetworkAdapter networkAdapter;
    @BindView(R.id.rv_sub_section)
    protected RecyclerView rvSubs;
    @BindView(R.id.img_section_sub_back)
    protected ImageView imgBack;
    @BindView(R.id.tv_section_sub_title)
    protected TextView tvSubTitle;
    @BindView(R.id.cnst_section_sub_root)
    protected ConstraintLayout cnstSubsRoot;
    /**
     * Chooses the title string: the participants count when true, the subscribers count otherwise.
     */
    private boolean meetPassed;

    public ParticipantsSectionFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method creating a new instance of this fragment for the given participants JSON.
     */
    public static ParticipantsSectionFragment newInstance(boolean meetingPassed, String subArray) {
        // Arguments kept in a Bundle are restored when the system recreates the fragment, unlike
        // constructor parameters, which is why the empty constructor stays.
        ParticipantsSectionFragment fragment = new ParticipantsSectionFragment();
        Bundle args = new Bundle();
        args.putString("subArray", subArray);
        args.putBoolean("meetingPassed", meetingPassed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String subsArray = getArguments().getString("subArray");
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<NetworkPersonModel> type,
            // which a plain class literal would lose to erasure.
            Type type = new TypeToken<List<NetworkPersonModel>>() {
            }.getType();
            networkPersonModelArrayList = gson.fromJson(subsArray, type);
            meetPassed = getArguments().getBoolean("meetingPassed");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for resources and the adapter; onAttach runs before onCreateView, which reads it.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_participants_section, container, false);
        ButterKnife.bind(this, view);
        imgBack.setOnClickListener(this);
        if(meetPassed) {
            // The number formatted into the title is the parsed list's size, so three people give
            // the string filled with 3.
            tvSubTitle.setText(context.getResources().getString(R.string.partecipants_nr, networkPersonModelArrayList.size()));
        }else{
            tvSubTitle.setText(context.getResources().getString(R.string.subscribers_nr, networkPersonModelArrayList.size()));
        }

        initRv();
        return view;
    }

    private void initRv() {
        rvSubs.setLayoutManager(new GridLayoutManager(context, 2));
        rvSubs.setNestedScrollingEnabled(false);
        // This fragment serves as both the phone and the email listener.
        networkAdapter = new NetworkAdapter(context, networkPersonModelArrayList, this, this, false);
        rvSubs.setAdapter(networkAdapter);
        RecyclerView.ItemAnimator animator = rvSubs.getItemAnimator();
        // Turning off change animations makes item updates redraw in place without a cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == imgBack){
            // getActivity() is null once the fragment is detached, so the back press is skipped
            // then.
            if(getActivity() != null){
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onPhoneClick(int position) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
        // fromParts puts the number in the tel URI as its scheme-specific part.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", networkPersonModelArrayList.get(position).getCell(), null)));
    }

    @Override
    public void onEmailClick(int position) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // A bare mailto: URI limits the chooser to apps that handle mail, while the recipient goes
        // in EXTRA_EMAIL as a one-element array.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{networkPersonModelArrayList.get(position).getEmail()});
        // If starting the chooser throws ActivityNotFoundException, a snackbar on the root layout
        // reports that no mail app exists.
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.contact)));
        } catch (ActivityNotFoundException e) {
            Snackbar.make(cnstSubsRoot, R.string.no_email_app, Snackbar.LENGTH_LONG).show();
        }
    }
}
