/*
 * Shows a list of videos passed in as a JSON string, opens a chosen video in an external player
 * and keeps likes and view counts in step with the server. newInstance stores the JSON in the
 * arguments, onCreate parses it into videoModelArrayList, and onCreateView binds the views and
 * builds the adapter on that same list. After that the adapter and this fragment share one list
 * object. Adapter callbacks come back here: a click fetches the video's file data and then records
 * a hit, and a like flips the flag. Each success updates the list entry in place and redraws only
 * that row, and every network callback checks isAdded before it touches views or the context.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.garvania.mobile.R;
import eu.garvania.mobile.adapter.VideosAdapter;
import eu.garvania.mobile.graphic.BetterRecyclerView;
import eu.garvania.mobile.model.VideoModel;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class VideoSectionFragment extends Fragment implements VideosAdapter.OnVideoClickListener, VideosAdapter.OnVideoLikeClickListener,
        VideosAdapter.OnVideoLinkClickListener, View.OnClickListener {
    @BindView(R.id.cnst_section_videos_root)
    protected ConstraintLayout cnstVideosRoot;
    /**
     * Argument key under which newInstance stores the JSON video array and onCreate reads it back.
     */
    private static final String VIDEO_ARRAY = "videoArray";
    @BindView(R.id.rv_videos_section)
    protected BetterRecyclerView rvVideos;
    @BindView(R.id.img_section_video_back)
    protected ImageView imgBack;
    /**
     * Set in onAttach, which runs before onCreate and onCreateView, and used for resources and
     * network calls; no method here clears it.
     */
    private Context context;
    /**
     * Starts empty, so the title and adapter still work when there are no arguments. onCreate
     * replaces it with the parsed list, and from then on the adapter uses this same instance, so
     * the position-based updates below change what the adapter shows.
     */
    private ArrayList<VideoModel> videoModelArrayList = new ArrayList<>();
    @BindView(R.id.tv_section_video_title)
    protected TextView tvVideotitle;
    private VideosAdapter videosAdapter;

    public VideoSectionFragment() {
        // Required empty public constructor
    }

    /**
     * The string must be a JSON array of VideoModel objects, because onCreate parses it with Gson
     * into a List<VideoModel>.
     */
    public static VideoSectionFragment newInstance(String videoString) {
        VideoSectionFragment fragment = new VideoSectionFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_ARRAY, videoString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String videoArray = getArguments().getString(VIDEO_ARRAY);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // VideoModel instances rather than generic maps.
            videoModelArrayList = new Gson().fromJson(videoArray, new TypeToken<List<VideoModel>>(){}.getType());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_video_section, container, false);
        // Fills the @BindView fields from the inflated view; they are null before this call, so
        // the lines below must follow it.
        ButterKnife.bind(this, v);
        // The title shows the item count through a format string; for example, a list of 4 videos
        // passes 4 to R.string.videos_nr.
        tvVideotitle.setText(context.getResources().getString(R.string.videos_nr, videoModelArrayList.size()));
        imgBack.setOnClickListener(this);
        initRv();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initRv() {
        rvVideos.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvVideos.setNestedScrollingEnabled(false);
        // The fragment serves as the click, like and link listener, and it hands over its own list
        // instead of a copy.
        videosAdapter = new VideosAdapter(context, videoModelArrayList, this, this, this,false);
        rvVideos.setAdapter(videosAdapter);
        RecyclerView.ItemAnimator animator = rvVideos.getItemAnimator();
        // Turning off change animations stops notifyItemChanged, which runs after likes and hits,
        // from cross-fading the row.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void onVideoClick(int position) {
        // position indexes videoModelArrayList directly, so it must match the adapter's position
        // in the same list.
        getSelectedVideo(videoModelArrayList.get(position).getId(), position);
    }

    @Override
    public void onClick(View view) {
        // The back arrow is the only view registered with this listener; the activity check skips
        // the call when the fragment is detached.
        if (view == imgBack && getActivity() != null) getActivity().onBackPressed();
    }

    /**
     * Requests the video's details in the saved language, takes the first entry of its "files"
     * array and opens that entry's "file_mp4" path under a fixed base URL with any app that
     * handles video/mp4. A result with no "files" key or an empty array does nothing.
     */
    private void getSelectedVideo(String videoId, int positionVideo) {
        VolleyRequest.getVideo(context, videoId, Preferences.getLanguage(context), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        if (result.has("files")) {
                            JSONArray arrayFiles = result.getJSONArray("files");
                            if (arrayFiles.length() > 0) {
                                String videoPath = "https://cdn.example/" + arrayFiles.getJSONObject(0).getString("file_mp4");
                                Uri uri = Uri.parse(videoPath);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "video/mp4");
                                try {
                                    // If no installed app handles the intent, the exception is
                                    // only logged and the hit below is still recorded.
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // Runs only after a playable file was found, so a hit is counted
                                // for each launch attempt, not for each click.
                                setVideoHit(videoId, positionVideo);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed details request shows a short generic error anchored on the root
                // layout.
                if (isAdded())
                    Snackbar.make(cnstVideosRoot, context.getResources().getString(R.string.generic_error), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the new like value. Only a response whose "error" is false writes the value into the
     * model and redraws that row; a response with no "error" key changes nothing and shows no
     * message.
     */
    private void setVideoLike(String videoId, String value, int videoPosition) {
        VolleyRequest.setLike(context, videoId, value, 2, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        if (result.has("error")) {
                            if (!result.getBoolean("error")) {
                                videoModelArrayList.get(videoPosition).setLike(value);
                                // Redraws only this row, which is where the disabled change
                                // animations take effect.
                                videosAdapter.notifyItemChanged(videoPosition);
                            } else {
                                Snackbar.make(cnstVideosRoot, R.string.generic_error, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Snackbar.make(cnstVideosRoot, R.string.generic_error, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onVideoLike(int position) {
        String newLike;
        // A stored "1" becomes "0" and any other value becomes "1". The model itself changes only
        // after the server confirms.
        if (videoModelArrayList.get(position).getLike().equals("1")) {
            newLike = "0";
        } else {
            newLike = "1";
        }
        setVideoLike(videoModelArrayList.get(position).getId(), newLike, position);
    }

    @Override
    public void onVideoLinkClick(int position) {

    }

    /**
     * Records one view on the server and, after confirmed success, raises the locally stored hits
     * string by one. That string must parse as a decimal integer; for example, "41" becomes "42".
     */
    private void setVideoHit(String videoId, int videoPosition) {
        VolleyRequest.setHits(context, videoId, 2, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        if (result.has("error")) {
                            if (!result.getBoolean("error")) {
                                int hitsNumber = Integer.parseInt(videoModelArrayList.get(videoPosition).getHits());
                                int hitNumberNew = hitsNumber + 1;
                                videoModelArrayList.get(videoPosition).setHits(String.valueOf(hitNumberNew));
                                videosAdapter.notifyItemChanged(videoPosition);
                            } else {
                                Snackbar.make(cnstVideosRoot, R.string.generic_error, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                }
            }
        });
    }
}
