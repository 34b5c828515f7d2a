/*
 * Fills a RecyclerView with one card per MeetingModel, setting the photo, dates, title, speakers,
 * like state, subscribe and enter buttons, session-type labels and location from the model on
 * every bind. Every row uses the same layout and WebinarViewHolder. The holder owns a nested
 * horizontal speakers list and sends clicks on the card, like icon, subscribe button and enter
 * button to four listener interfaces, passing the adapter position. Because holders are recycled,
 * onBindViewHolder first resets margins, button weight and visibilities and then sets them from
 * the model, so nothing carries over from an earlier row. A static timestamp debounces clicks
 * across all holders, and one shared touch listener on each speakers list asks outer views not to
 * take over its gestures.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.MeetingModel;
import eu.garvania.mobile.model.SpeakerModel;
import eu.garvania.mobile.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements SpeakersAdapter.OnSpeakerListener so it can pass itself as the callback to each
 * nested SpeakersAdapter it creates.
 */
public class MeetingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SpeakersAdapter.OnSpeakerListener {

    public static int pg = 1;
    public static int countRecord;

    private static final int TYPE_WEBINAR = 0;
    private static final int TYPE_LIVE = 1;

    private Context mContext;
    /**
     * The caller's list is kept by reference, so the caller must notify the adapter after changing
     * it.
     */
    private ArrayList<MeetingModel> meetingModelArrayList;

    private OnMeetingClickListener mOnMeetingClickListener;
    private OnLikeClickListener mOnLikeClickListener;
    private MeetingsAdapter.OnSubscribeClickListener mOnSubscribeClickListener;
    private MeetingsAdapter.OnAccessWebinarClickListener mOnAccessWebinarClickListener;

    /**
     * This field is static, so one timestamp is shared by every holder of every MeetingsAdapter
     * instance. A click on one row therefore blocks clicks on any row for the debounce window.
     */
    private static long mLastClickTime;
    private LayoutInflater mInflater;
    private OnSpeakerClickListener onSpeakerClickListener;

    /**
     * A single instance is created per adapter and attached to every speakers RecyclerView this
     * adapter sets up.
     */
    private RecyclerView.OnItemTouchListener speakersTouchListener;

    public MeetingsAdapter(final Context context, ArrayList<MeetingModel> meetingModelArrayList,
                           OnMeetingClickListener mOnMeetingClickListener,
                           OnLikeClickListener mOnLikeClickListener,
                           OnSubscribeClickListener mOnSubscribeClickListener,
                           OnAccessWebinarClickListener mOnAccessWebinarClickListener,
                           OnSpeakerClickListener onSpeakerClickListener){

        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.meetingModelArrayList = meetingModelArrayList;

        this.mOnMeetingClickListener = mOnMeetingClickListener;
        this.mOnLikeClickListener = mOnLikeClickListener;
        this.mOnSubscribeClickListener = mOnSubscribeClickListener;
        this.mOnAccessWebinarClickListener = mOnAccessWebinarClickListener;

        this.onSpeakerClickListener = onSpeakerClickListener;

        // Keeps horizontal swipes on a speakers list from being taken over by the views it is
        // nested in.
        speakersTouchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                // Walks exactly seven parents up from the speakers list and asks that ancestor not
                // to intercept, on every event including the first touch. The count depends on the
                // nesting of the row layout and its container, so changing either changes which
                // view receives the request.
                rv.getParent().getParent().getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);

                // Only while the finger moves, the list compares its vertical and horizontal
                // scroll offsets. For example, vertical 0 and horizontal 120 takes the else
                // branch, and the fourth ancestor up is told not to intercept as well. A tie also
                // takes the else branch.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {

                    // vertical offset dominates: leave the inner parents alone
                    if (Math.abs(rv.computeVerticalScrollOffset()) > Math.abs(rv.computeHorizontalScrollOffset())) {

                        // Do nothing

                    } else {

                        //Intercept and disallow touch
                        rv.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);

                    }
                }

                // Returning false never claims the gesture, so the speakers RecyclerView still
                // scrolls itself and this listener only influences its ancestors.
                return false;
            }

            // Not called for this listener, because onInterceptTouchEvent never returns true.
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // Inflates against parent without attaching, so the row gets layout params from the
        // RecyclerView and the RecyclerView adds it itself. viewType is not used because every row
        // shares this layout.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.meeting_webinar_row_layout, parent, false);
        // The listeners are fixed when a holder is created, so swapping them later on the adapter
        // has no effect on holders that already exist.
        return new WebinarViewHolder(itemView, mOnMeetingClickListener, mOnLikeClickListener, mOnSubscribeClickListener, mOnAccessWebinarClickListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // position comes from the RecyclerView and is always below getItemCount(), so get() stays
        // in range while the list matches what was last notified.
        final MeetingModel meetingModel = meetingModelArrayList.get(position);

        // getItemViewType is not overridden, so RecyclerView's default of 0 matches TYPE_WEBINAR
        // for every row and this branch always runs.
        if (holder.getItemViewType() == TYPE_WEBINAR) {
            // A null element leaves the recycled holder showing whatever row it displayed before.
            if(meetingModel != null) {

                WebinarViewHolder mWebinarViewHolder = (WebinarViewHolder) holder;

                // Margins are set on every bind because a recycled card keeps the params of its
                // last row. The first card gets a 60dp top gap, the last one a 58dp bottom gap and
                // the others a 10dp bottom gap. With a single item, position 0 is also the last,
                // and the first branch wins, giving 60dp top and 10dp bottom.
                if (position == 0) {

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mWebinarViewHolder.cardWebinar.getLayoutParams();
                    params.setMargins(0, Util.dpToPx(60), 0, Util.dpToPx(10)); //left, top, right, bottom

                    // The params object was changed in place, so a new layout pass has to be
                    // requested for the margins to apply.
                    mWebinarViewHolder.cardWebinar.requestLayout();

                } else if (position == meetingModelArrayList.size() - 1) {

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mWebinarViewHolder.cardWebinar.getLayoutParams();
                    params.setMargins(0, 0, 0, Util.dpToPx(58)); //left, top, right, bottom

                    mWebinarViewHolder.cardWebinar.requestLayout();

                } else {

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mWebinarViewHolder.cardWebinar.getLayoutParams();
                    params.setMargins(0, 0, 0, Util.dpToPx(10)); //left, top, right, bottom

                    mWebinarViewHolder.cardWebinar.requestLayout();

                }

                // Setup speakers list
                if (meetingModel.getArray_speakers().size() > 0) {

                    // A new horizontal LinearLayoutManager replaces the previous one on every bind
                    // of a row that has speakers.
                    mWebinarViewHolder.rvSpeakers.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

                    // The holder's own list is refilled in place rather than replaced, because the
                    // SpeakersAdapter keeps that same list object.
                    mWebinarViewHolder.speakerModelArrayList.clear();
                    mWebinarViewHolder.speakerModelArrayList.addAll(meetingModel.getArray_speakers());

                    mWebinarViewHolder.rvSpeakers.setVisibility(View.VISIBLE);
                    mWebinarViewHolder.tvSpeakers.setVisibility(View.VISIBLE);

                    // The nested adapter and the touch listener are attached only on a holder's
                    // first bind with speakers. Later binds just refresh the existing adapter, so
                    // the touch listener is never added twice to one list.
                    if (mWebinarViewHolder.rvSpeakers.getAdapter() == null) {

                        mWebinarViewHolder.speakersAdapter = new SpeakersAdapter(mContext, mWebinarViewHolder.speakerModelArrayList, this, position, false);
                        mWebinarViewHolder.rvSpeakers.setAdapter(mWebinarViewHolder.speakersAdapter);
                        mWebinarViewHolder.rvSpeakers.addOnItemTouchListener(speakersTouchListener);
                    } else {
                        mWebinarViewHolder.rvSpeakers.getAdapter().notifyDataSetChanged();
                    }


                } else {

                    // Rows without speakers hide both the list and its heading, so a recycled
                    // holder does not show another row's speakers.
                    mWebinarViewHolder.rvSpeakers.setVisibility(View.GONE);
                    mWebinarViewHolder.tvSpeakers.setVisibility(View.GONE);

                }

                // Glide shows the placeholder while the photo loads and the same drawable if
                // loading fails, for example when the photo value is null or unreachable.
                Glide.with(mContext).load(meetingModel.getPhoto())
                        .error(R.drawable.event_thumbnail_placeholder)
                        .placeholder(R.drawable.event_thumbnail_placeholder)
                        .into(mWebinarViewHolder.meetingImage);

                // The date text is emptied when either date is null, so a recycled holder does not
                // keep the date from a previous row.
                if(meetingModel.getStart_date() != null && meetingModel.getEnd_date() != null) {

                    // A new SimpleDateFormat is built on each bind with the device locale, so
                    // month names follow the user's language. For multi-date meetings the short
                    // day and month of the start and the full end date fill the two arguments of
                    // the event_hours string.
                    if (meetingModel.isIs_multiple_dates()) {

                        if (!meetingModel.isDate_undefined()) {
                            mWebinarViewHolder.tvStartDateTime.setText(mContext.getResources().getString(
                                    R.string.event_hours,
                                    new SimpleDateFormat("dd MMM", Locale.getDefault()).format(meetingModel.getStart_date()),
                                    new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(meetingModel.getEnd_date())));
                        } else {
                            // When the date is marked undefined, only the start's month name and
                            // year are shown and the end date is ignored.
                            mWebinarViewHolder.tvStartDateTime.setText(new SimpleDateFormat(
                                    "MMMM yyyy", Locale.getDefault()).format(meetingModel.getStart_date()));

                        }

                    } else {

                        if (!meetingModel.isDate_undefined()) {

                            // A single-day meeting shows the full start date with its time, plus
                            // only the end time, through the same event_hours string.
                            mWebinarViewHolder.tvStartDateTime.setText(mContext.getResources().getString(
                                    R.string.event_hours,
                                    new SimpleDateFormat("dd MMMM yyyy | HH:mm", Locale.getDefault())
                                            .format(meetingModel.getStart_date()),
                                    new SimpleDateFormat("HH:mm", Locale.getDefault()).format(meetingModel.getEnd_date())));
                        } else {
                            mWebinarViewHolder.tvStartDateTime.setText(new SimpleDateFormat(
                                    "MMMM yyyy", Locale.getDefault()).format(meetingModel.getStart_date()));

                        }
                    }
                } else {
                    mWebinarViewHolder.tvStartDateTime.setText("");
                }


                // Only the exact string "1" counts as liked; any other value, including an empty
                // string, paints the icon grey.
                if(meetingModel.getLike().equals("1")){

                    mWebinarViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));

                } else {

                    mWebinarViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));
                }


                // Title and notes are parsed as HTML, so tags in the data render as styling
                // instead of showing as text.
                mWebinarViewHolder.tvMeetingTitle.setText(Html.fromHtml(meetingModel.getTitle()));
                mWebinarViewHolder.tvMeetingSubTitle.setText(Html.fromHtml(meetingModel.getTitle_notes()));


                // Resets the default state first: the subscribe button takes weight 2 and the
                // enter button is hidden. The branches below only widen the choice by showing the
                // enter button.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebinarViewHolder.btnSubscribeWebinar.getLayoutParams();
                layoutParams.weight = 2.0f;
                mWebinarViewHolder.btnSubscribeWebinar.setLayoutParams(layoutParams);
                mWebinarViewHolder.btnEnterWebinar.setVisibility(View.GONE);

                // For a meeting with children, the button state comes from the subscribed child
                // model when there is one. Otherwise the meeting's own fields are used.
                if(meetingModel.getArray_sons().size() > 0 && meetingModel.getSubscribedSonMeetingModel() != null) {

                    // "0" means not subscribed, and the button offers to subscribe. Any other
                    // value, not just "1", gets the unsubscribe styling.
                    if(meetingModel.getSubscribedSonMeetingModel().getSubscribed().equals("0")) {

                        mWebinarViewHolder.btnSubscribeWebinar.setAllCaps(true);
                        mWebinarViewHolder.btnSubscribeWebinar.setBackground(mContext.getResources().getDrawable(R.drawable.button_background));
                        mWebinarViewHolder.btnSubscribeWebinar.setTextColor(mContext.getResources().getColor(R.color.white));
                        mWebinarViewHolder.btnSubscribeWebinar.setText(mContext.getResources().getString(R.string.subscribe));

                    } else {

                        mWebinarViewHolder.btnSubscribeWebinar.setBackground(mContext.getResources().getDrawable(R.drawable.button_background_activated));
                        mWebinarViewHolder.btnSubscribeWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                        mWebinarViewHolder.btnSubscribeWebinar.setText(mContext.getResources().getString(R.string.unsubscribe));
                        mWebinarViewHolder.btnSubscribeWebinar.setAllCaps(false);
                        mWebinarViewHolder.btnEnterWebinar.setAllCaps(false);

                        // Only session types "2" and "7" can offer the enter button.
                        if (meetingModel.getSubscribedSonMeetingModel().getMeeting_session_type().equals("2") ||
                                meetingModel.getSubscribedSonMeetingModel().getMeeting_session_type().equals("7")) {

                            Date startDate = meetingModel.getSubscribedSonMeetingModel().getStart_date();
                            long now = System.currentTimeMillis();

                            if(startDate != null) {
                                // The enter button appears from one hour before the start onward,
                                // with no upper limit. For example, a start 30 minutes ahead gives
                                // start minus one hour = 30 minutes ago, which is below now, so it
                                // shows. A start two hours ahead gives one hour ahead, so it stays
                                // hidden. 3600 * 1000 is 3,600,000 and fits in an int.
                                if (startDate.getTime() - (3600 * 1000) < now) {
                                    // Dropping the subscribe weight from 2 to 1 frees space in the
                                    // row for the enter button.
                                    layoutParams.weight = 1.0f;
                                    mWebinarViewHolder.btnSubscribeWebinar.setLayoutParams(layoutParams);
                                    mWebinarViewHolder.btnEnterWebinar.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }

                } else {

                    // Same rules as the child branch above, applied to the meeting's own
                    // subscription, session type and start date.
                    if(meetingModel.getSubscribed().equals("0")) {

                        mWebinarViewHolder.btnSubscribeWebinar.setAllCaps(true);
                        mWebinarViewHolder.btnSubscribeWebinar.setBackground(mContext.getResources().getDrawable(R.drawable.button_background));
                        mWebinarViewHolder.btnSubscribeWebinar.setTextColor(mContext.getResources().getColor(R.color.white));
                        mWebinarViewHolder.btnSubscribeWebinar.setText(mContext.getResources().getString(R.string.subscribe));

                    } else {

                        mWebinarViewHolder.btnSubscribeWebinar.setBackground(mContext.getResources().getDrawable(R.drawable.button_background_activated));
                        mWebinarViewHolder.btnSubscribeWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                        mWebinarViewHolder.btnSubscribeWebinar.setText(mContext.getResources().getString(R.string.unsubscribe));
                        mWebinarViewHolder.btnSubscribeWebinar.setAllCaps(false);
                        mWebinarViewHolder.btnEnterWebinar.setAllCaps(false);

                        if (meetingModel.getMeeting_session_type().equals("2") ||
                                meetingModel.getMeeting_session_type().equals("7")) {

                            Date startDate = meetingModel.getStart_date();
                            long now = System.currentTimeMillis();

                            if(startDate != null) {
                                if (startDate.getTime() - (3600 * 1000) < now) {
                                    layoutParams.weight = 1.0f;
                                    mWebinarViewHolder.btnSubscribeWebinar.setLayoutParams(layoutParams);
                                    mWebinarViewHolder.btnEnterWebinar.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                }


                // The city text is set for every row. Which branch runs below decides only whether
                // it is visible.
                mWebinarViewHolder.tvLocation.setText(meetingModel.getCity());

                // For a meeting with child sessions, each child's session type turns on its own
                // label, so several labels can be visible at once. The location row is shown.
                if(meetingModel.getArray_sons().size() > 0){

                    // The labels, location and subscribe button are reset before the loop, so each
                    // child can only switch things on.
                    int sonCount = meetingModel.getArray_sons().size();

                    // hide all session type labels
                    mWebinarViewHolder.tvLive.setVisibility(View.GONE);
                    mWebinarViewHolder.tvWebinar.setVisibility(View.GONE);
                    mWebinarViewHolder.tvVideoconference.setVisibility(View.GONE);
                    mWebinarViewHolder.tvLocation.setVisibility(View.VISIBLE);
                    mWebinarViewHolder.imgLocation.setVisibility(View.VISIBLE);
                    // The button starts hidden and is shown by the first visible child. If no
                    // child is visible, it stays hidden.
                    mWebinarViewHolder.btnSubscribeWebinar.setVisibility(View.GONE);

                    for(int i = 0; i < sonCount; i ++)
                    {

                        // The subscribe button shows when any child is visible.
                        if (meetingModel.getArray_sons().get(i).getVisible())
                            mWebinarViewHolder.btnSubscribeWebinar.setVisibility(View.VISIBLE);


                        // Children are handled in list order, so a later child's colours overwrite
                        // the colours an earlier child set. A child type other than "1", "2", "6"
                        // or "7" changes no label.
                        switch (meetingModel.getArray_sons().get(i).getMeeting_session_type()){
                            case "1":

                                mWebinarViewHolder.tvLive.setVisibility(View.VISIBLE);

                                // The other labels are repainted light blue, text included, so that
                                // only the subscribed session's label is highlighted.
                                if(meetingModel.getArray_sons().get(i).getSubscribed().equals("1")) {

                                    mWebinarViewHolder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                    mWebinarViewHolder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                                    mWebinarViewHolder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                                    mWebinarViewHolder.tvLive.setTextColor(mContext.getResources().getColor(R.color.white));
                                    mWebinarViewHolder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                    mWebinarViewHolder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));

                                } else {

                                    mWebinarViewHolder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                    mWebinarViewHolder.tvLive.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                                }

                                break;

                            case "6":
                                mWebinarViewHolder.tvVideoconference.setVisibility(View.VISIBLE);

                                if(meetingModel.getArray_sons().get(i).getSubscribed().equals("1")) {

                                    mWebinarViewHolder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                    mWebinarViewHolder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                                    mWebinarViewHolder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                    mWebinarViewHolder.tvLive.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                                    mWebinarViewHolder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                                    mWebinarViewHolder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.white));

                                } else {

                                    mWebinarViewHolder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                    mWebinarViewHolder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                                }

                                break;
                            case "2":
                            case "7":

                                mWebinarViewHolder.tvWebinar.setVisibility(View.VISIBLE);

                                if(meetingModel.getArray_sons().get(i).getSubscribed().equals("1")) {

                                    mWebinarViewHolder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                                    mWebinarViewHolder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.white));
                                    mWebinarViewHolder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                    mWebinarViewHolder.tvLive.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                                    mWebinarViewHolder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                    mWebinarViewHolder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));

                                } else {

                                    mWebinarViewHolder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                    mWebinarViewHolder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                                }

                                break;

                        }

                    }


                } else {

                    // Without children, the meeting's own visible flag alone decides whether the
                    // subscribe button shows.
                    mWebinarViewHolder.btnSubscribeWebinar.setVisibility((meetingModel.getVisible()) ? View.VISIBLE : View.GONE);

                    // For a meeting without children, the type also controls the location row,
                    // which is hidden for "2", "6" and "7". Any other type shows no label and the
                    // location row, as a new holder does.
                    switch (meetingModel.getMeeting_session_type()){
                        // Each case sets all five views, so no visibility is left over from a
                        // recycled row.
                        case "1":

                            mWebinarViewHolder.tvLocation.setVisibility(View.VISIBLE);
                            mWebinarViewHolder.imgLocation.setVisibility(View.VISIBLE);
                            mWebinarViewHolder.tvWebinar.setVisibility(View.GONE);
                            mWebinarViewHolder.tvVideoconference.setVisibility(View.GONE);

                            mWebinarViewHolder.tvLive.setVisibility(View.VISIBLE);

                            if(meetingModel.getSubscribed().equals("1")) {

                                mWebinarViewHolder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                                mWebinarViewHolder.tvLive.setTextColor(mContext.getResources().getColor(R.color.white));

                            } else {

                                mWebinarViewHolder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                mWebinarViewHolder.tvLive.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                            }

                            break;

                        case "2":
                        case "7":

                            mWebinarViewHolder.tvLocation.setVisibility(View.GONE);
                            mWebinarViewHolder.imgLocation.setVisibility(View.GONE);
                            mWebinarViewHolder.tvWebinar.setVisibility(View.VISIBLE);
                            mWebinarViewHolder.tvVideoconference.setVisibility(View.GONE);
                            mWebinarViewHolder.tvLive.setVisibility(View.GONE);

                            if(meetingModel.getSubscribed().equals("1")) {

                                mWebinarViewHolder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                                mWebinarViewHolder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.white));

                            } else {

                                mWebinarViewHolder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                mWebinarViewHolder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                            }

                            break;

                        case "6":

                            mWebinarViewHolder.tvLocation.setVisibility(View.GONE);
                            mWebinarViewHolder.imgLocation.setVisibility(View.GONE);
                            mWebinarViewHolder.tvWebinar.setVisibility(View.GONE);
                            mWebinarViewHolder.tvVideoconference.setVisibility(View.VISIBLE);
                            mWebinarViewHolder.tvLive.setVisibility(View.GONE);


                            if(meetingModel.getSubscribed().equals("1")) {

                                mWebinarViewHolder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                                mWebinarViewHolder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.white));

                            } else {

                                mWebinarViewHolder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                                mWebinarViewHolder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                            }

                            break;

                        default:

                            mWebinarViewHolder.tvLocation.setVisibility(View.VISIBLE);
                            mWebinarViewHolder.imgLocation.setVisibility(View.VISIBLE);
                            mWebinarViewHolder.tvWebinar.setVisibility(View.GONE);
                            mWebinarViewHolder.tvVideoconference.setVisibility(View.GONE);
                            mWebinarViewHolder.tvLive.setVisibility(View.GONE);

                            break;
                    }

                }
            }

        }
    }

    /**
     * Reports 0 both for a null list and for an empty one, so a null list is never dereferenced
     * here.
     */
    @Override
    public int getItemCount() {

        if (meetingModelArrayList != null && !meetingModelArrayList.isEmpty()) {
            return meetingModelArrayList.size();
        } else {
            return 0;
        }
    }

    /**
     * Inner (non-static) class, so each holder can read the adapter's static click timestamp and
     * belongs to one adapter instance.
     */
    public class WebinarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Owned by the holder and handed to its SpeakersAdapter. onBindViewHolder refills this
         * list and then notifies the adapter.
         */
        private ArrayList<SpeakerModel> speakerModelArrayList = new ArrayList<>();
        private SpeakersAdapter speakersAdapter;

        @BindView(R.id.img_like_meeting)
        public ImageView imgLike;

        @BindView(R.id.img_meeting_photo)
        public ImageView meetingImage;

        @BindView(R.id.tv_posted_date)
        public TextView tvPostedDate;

        @BindView(R.id.tv_start_date_time)
        public TextView tvStartDateTime;

        @BindView(R.id.tv_end_date_time)
        public TextView tvEndDateTime;

        @BindView(R.id.tv_meeting_title)
        public TextView tvMeetingTitle;

        @BindView(R.id.tv_meeting_subtitle)
        public TextView tvMeetingSubTitle;

        @BindView(R.id.btn_enter_webinar)
        public Button btnEnterWebinar;

        @BindView(R.id.btn_subscribe_meeting)
        public Button btnSubscribeWebinar;

        @BindView(R.id.rv_speakers_meeting)
        public RecyclerView rvSpeakers;

        @BindView(R.id.tv_speakers)
        public TextView tvSpeakers;

        @BindView(R.id.card_webinar)
        public CardView cardWebinar;

        @BindView(R.id.tv_webinar)
        public TextView tvWebinar;

        @BindView(R.id.tv_live)
        public TextView tvLive;

        @BindView(R.id.tv_videoconf)
        public TextView tvVideoconference;

        @BindView(R.id.img_location)
        public ImageView imgLocation;

        @BindView(R.id.tv_location)
        public TextView tvLocation;

        private MeetingsAdapter.OnMeetingClickListener onMeetingClickListener;
        private MeetingsAdapter.OnLikeClickListener onLikeClickListener;
        private MeetingsAdapter.OnSubscribeClickListener onSubscribeClickListener;
        private MeetingsAdapter.OnAccessWebinarClickListener onAccessWebinarClickListener;

        WebinarViewHolder(View itemView, OnMeetingClickListener onMeetingClickListener,
                          OnLikeClickListener onLikeClickListener,
                          OnSubscribeClickListener onSubscribeClickListener,
                          OnAccessWebinarClickListener onAccessWebinarClickListener) {

            super(itemView);

            // Fills every @BindView field from itemView through the matching ViewBinding class.
            // This must run before the click listeners below are set, or those fields would still
            // be null.
            ButterKnife.bind(this, itemView);

            this.onMeetingClickListener = onMeetingClickListener;
            this.onLikeClickListener = onLikeClickListener;
            this.onSubscribeClickListener = onSubscribeClickListener;
            this.onAccessWebinarClickListener = onAccessWebinarClickListener;

            // One listener instance handles all four views, and onClick tells them apart by
            // reference.
            btnEnterWebinar.setOnClickListener(this);
            btnSubscribeWebinar.setOnClickListener(this);
            imgLike.setOnClickListener(this);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // Clicks within 500 ms of the last accepted click are dropped, and a dropped click
            // does not move the timestamp. For example, with clicks at 1000, 1300 and 1600 ms, the
            // one at 1300 is dropped and the one at 1600 is accepted, because 600 ms have passed
            // since 1000.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {

                return;
            }

            // elapsedRealtime is used because it does not jump when the user changes the wall
            // clock.
            mLastClickTime = SystemClock.elapsedRealtime();

            // The views are compared by identity, and exactly one of these checks matches the
            // clicked view.
            if(view == itemView)
                onMeetingClickListener.onMeetingClick(getAdapterPosition());

            if(view == btnSubscribeWebinar)
                onSubscribeClickListener.onSubscribeClick(getAdapterPosition());

            if(view == imgLike)
                onLikeClickListener.onLikeClick(getAdapterPosition());

            if(view == btnEnterWebinar)
                onAccessWebinarClickListener.onAccessWebinarClick(getAdapterPosition());

        }
    }


    @Override
    public void onSpeakerClick(int parentAdapterPosition, int clickedSpeakerAdapterPosition) {
    }

    /**
     * Each callback below receives getAdapterPosition(), which can be RecyclerView.NO_POSITION
     * while the row is being removed or a data change is waiting for layout.
     */
    public interface OnMeetingClickListener {
        void onMeetingClick(int position);
    }

    public interface OnLikeClickListener {
        void onLikeClick(int position);
    }

    public interface OnSubscribeClickListener {
        void onSubscribeClick(int position);
    }

    public interface OnAccessWebinarClickListener {
        void onAccessWebinarClick(int position);
    }

    public interface OnSpeakerClickListener {
        void onSpeakerClick(int position);
    }
}
