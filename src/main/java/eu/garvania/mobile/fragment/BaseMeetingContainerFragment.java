/*
 * A host fragment whose child fragment manager holds one screen of the meeting section, chosen by
 * a string key. newInstance puts the key in the arguments Bundle so it is kept when the fragment
 * is recreated. onCreate reads the key back, and onCreateView places the matching child in
 * frame_meeting_container. Child screens such as ArchiveFragment then replace themselves in that
 * same container and add to its back stack, so navigation stays inside this host.
 */
package eu.garvania.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import eu.garvania.mobile.R;

public class BaseMeetingContainerFragment extends Fragment{

    /**
     * Keys accepted by newInstance; each one selects a single child screen in onCreateView.
     */
    public static final String ARCHIVE = "ARCHIVE";
    public static final String DOC = "DOC";
    public static final String FUTURE = "FUTURE";
    public static final String HOME = "HOME";
    public static final String NETWORK = "NETWORK";
    public static final String PARTICIPATIONS = "PARTICIPATIONS";
    public static final String SUBSCRIPTIONS = "SUB";
    public static final String VIDEO = "VIDEO";
    public static final String UNLOGGED = "UNLOGGED";

    /**
     * Set in onCreate from the arguments. A key that matches none of the constants reaches the
     * default case, which adds no child.
     */
    private String fragmentToLoad = "";

    /**
     * Fragments need a public no-argument constructor because the framework recreates them by
     * reflection; values are passed through newInstance instead.
     */
    public BaseMeetingContainerFragment() {
    }

    public static BaseMeetingContainerFragment newInstance(String fragmentToLoad) {
        BaseMeetingContainerFragment fragment = new BaseMeetingContainerFragment();
        Bundle args = new Bundle();
        // Stored in the arguments rather than only in a field, so the platform restores it along
        // with the fragment.
        args.putString("fragmentToLoad", fragmentToLoad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentToLoad = getArguments().getString("fragmentToLoad");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_container, container, false);

        // The first child is added only on a fresh start. When state is restored (rotation,
        // process restore) the child fragment manager brings back the screen that was shown and
        // its back stack.
        if (savedInstanceState == null) switch (fragmentToLoad) {
            case PARTICIPATIONS:
                // replace clears whatever is already in the container. commitAllowingStateLoss
                // lets the commit go through even after state has been saved, but a commit made
                // then can be lost on restore.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.frame_meeting_container, new ParticipationsFragment())
                        .commitAllowingStateLoss();
                break;
            case NETWORK:
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.frame_meeting_container, new NetworkFragment())
                        .commitAllowingStateLoss();
                break;
            case ARCHIVE:
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.frame_meeting_container, new ArchiveFragment())
                        .commitAllowingStateLoss();
                break;
            case FUTURE:
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.frame_meeting_container, new FutureMeetingsFragment())
                        .commitAllowingStateLoss();
                break;
            case HOME:
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.frame_meeting_container, new HomeFeedsFragment())
                        .commitAllowingStateLoss();
                break;
            case SUBSCRIPTIONS:
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.frame_meeting_container, new SubscriptionsFragment())
                        .commitAllowingStateLoss();
                break;
            case VIDEO:
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.frame_meeting_container, new VideoFragment())
                        .commitAllowingStateLoss();
                break;
            case DOC: //also known as documents
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.frame_meeting_container, new DocumentsFragment())
                        .commitAllowingStateLoss();
                break;
            case UNLOGGED:
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.frame_meeting_container, new NotLoggedFragment())
                        .commitAllowingStateLoss();
                break;
            default:
                // do nothing
                break;
        }

        return view;
    }
}
