/*
 * Shows a list of meetings as subscription cards in a RecyclerView. onCreateViewHolder inflates a
 * row and hands four click callbacks to a holder, which binds its views through ButterKnife and
 * reports clicks back by adapter position. onBindViewHolder restyles the reused holder from the
 * MeetingModel at that position: margins, speaker strip, like tint, photo, dates, session badges,
 * location and the unsubscribe and enter buttons. One static timestamp debounces clicks across
 * every holder.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.MeetingModel;
import eu.garvania.mobile.model.SpeakerModel;
import eu.garvania.mobile.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the speaker listener so it can pass itself to each row's nested SpeakersAdapter.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.MyViewHolder> implements SpeakersAdapter.OnSpeakerListener {

    private Context mContext;
    /**
     * Kept by reference, not copied, so the caller's later changes to this list show once the
     * adapter is notified.
     */
    private ArrayList<MeetingModel> meetingModelArrayList;
    private LayoutInflater mInflater;
    private OnMeetingClickListener onMeetingClickListener;
    private OnLikeClickListener onLikeClickListener;
    private OnUnsubscribeClickListener onUnsubscribeClickListener;
    private OnEnterWebinarClickListener onEnterWebinarClickListener;
    public static int pg = 1;
    public static int countRecord;

    public SubscriptionAdapter(Context context, ArrayList<MeetingModel> meetingModelArrayList, OnMeetingClickListener onMeetingClickListener, OnLikeClickListener onLikeClickListener,
                               OnUnsubscribeClickListener onUnsubscribeClickListener, OnEnterWebinarClickListener onEnterWebinarClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.meetingModelArrayList = meetingModelArrayList;
        this.onMeetingClickListener = onMeetingClickListener;
        this.onLikeClickListener = onLikeClickListener;
        this.onUnsubscribeClickListener = onUnsubscribeClickListener;
        this.onEnterWebinarClickListener = onEnterWebinarClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached, so RecyclerView attaches the row itself
        // and the row gets the parent's margin-capable layout params that onBindViewHolder casts.
        View view = LayoutInflater.from(mContext).inflate(R.layout.subscription_row_layout, viewGroup, false);
        return new MyViewHolder(view, onMeetingClickListener, onLikeClickListener,
                onUnsubscribeClickListener, onEnterWebinarClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MeetingModel meetingModel = meetingModelArrayList.get(position);
        // Only the first card gets a 60 dp top margin and every card a 10 dp bottom margin. Both
        // branches set all margins because a holder used at position 0 may be reused lower down.
        // requestLayout applies the changed params, which setMargins alone does not.
        if (position == 0) {
            ((ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams()).setMargins(0,
                    Util.dpToPx(60), 0, Util.dpToPx(10));

            holder.cardView.requestLayout();
        } else {
            ((ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams()).setMargins(0,
                    0, 0, Util.dpToPx(10));

            holder.cardView.requestLayout();
        }

        if (meetingModel.getArray_speakers().size() > 0) {
            holder.rvSpeakers.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // The holder's own list is cleared and refilled rather than replaced, because its
            // SpeakersAdapter holds this same list and only needs a notify to show the new
            // speakers.
            holder.speakerModelArrayList.clear();
            holder.speakerModelArrayList.addAll(meetingModel.getArray_speakers());
            holder.rvSpeakers.setVisibility(View.VISIBLE);
            holder.tvSpeakers.setVisibility(View.VISIBLE);
            // The first bind of a holder creates the nested adapter over the holder's list; later
            // binds reuse it.
            if (holder.rvSpeakers.getAdapter() == null) {
                holder.speakersAdapter = new SpeakersAdapter(mContext, holder.speakerModelArrayList, this, position, false);
                holder.rvSpeakers.setAdapter(holder.speakersAdapter);
            } else {
                holder.rvSpeakers.getAdapter().notifyDataSetChanged();
            }
        } else {
            // With no speakers, both the strip and its label are hidden, so a reused row does not
            // keep the previous meeting's speakers.
            holder.rvSpeakers.setVisibility(View.GONE);
            holder.tvSpeakers.setVisibility(View.GONE);
        }

        // A like value of "1" tints the icon orange, any other value grey. equals is called on the
        // value, so getLike() must not return null.
        if (meetingModel.getLike().equals("1")) {
            holder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));
        } else {
            holder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));
        }

        // The same drawable is shown while the photo loads and when the load fails.
        Glide.with(mContext)
                .load(meetingModel.getPhoto())
                .error(R.drawable.event_thumbnail_placeholder)
        .placeholder(R.drawable.event_thumbnail_placeholder)
                .into(holder.meetingImage);

        // When either date is null the text is cleared, as a recycled holder may still show the
        // previous row's date.
        if (meetingModel.getStart_date() != null && meetingModel.getEnd_date() != null) {
            // Multi-date meetings show a start and end range through R.string.event_hours, as day
            // and short month up to day, short month and year. When the dates are undefined, both
            // ends shrink to month names.
            if (meetingModel.isIs_multiple_dates()) {
                if (!meetingModel.isDate_undefined())
                    holder.tvStartDateTime.setText(mContext.getResources().getString(R.string.event_hours, new SimpleDateFormat("dd MMM", Locale.getDefault()).format(meetingModel.getStart_date()), new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(meetingModel.getEnd_date())));
                else
                    holder.tvStartDateTime.setText(mContext.getResources().getString(R.string.event_hours, new SimpleDateFormat("MMMM", Locale.getDefault()).format(meetingModel.getStart_date()), new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(meetingModel.getEnd_date())));
            } else {
                // A single-date meeting shows its day, month, year and start time plus the end
                // time. An undefined single date shows only the start's month and year, without
                // the event_hours template.
                if (!meetingModel.isDate_undefined())
                    holder.tvStartDateTime.setText(mContext.getResources().getString(R.string.event_hours, new SimpleDateFormat("dd MMMM yyyy | HH:mm", Locale.getDefault()).format(meetingModel.getStart_date()), new SimpleDateFormat("HH:mm", Locale.getDefault()).format(meetingModel.getEnd_date())));
                else
                    holder.tvStartDateTime.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(meetingModel.getStart_date()));
            }
        } else {
            holder.tvStartDateTime.setText("");
        }

        // Html.fromHtml renders markup in the title and notes instead of showing the tags as text.
        holder.tvMeetingTitle.setText(Html.fromHtml(meetingModel.getTitle()));
        holder.tvMeetingSubtitle.setText(Html.fromHtml(meetingModel.getTitle_notes()));

        // Like the dates above, a null date clears the old text of a recycled row.
        if (meetingModel.getDate() != null) {
            holder.tvPostedDate.setText(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(meetingModel.getDate()));
        } else {
            holder.tvPostedDate.setText("");
        }

        // Resets the button row before the badge and webinar checks. Unsubscribe gets weight 2 and
        // the enter button is hidden, so a reused row never keeps an enter button from an earlier
        // webinar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.btnUnsubscribe.getLayoutParams();
        params.weight = 2.0f;
        holder.btnUnsubscribe.setLayoutParams(params);
        holder.btnEnterWebinar.setVisibility(View.GONE);
        int size = 0;
        // With child sessions, the badges come from the children. A badge shows if any child has
        // its type: "1" live, "2" or "7" webinar, "6" videoconference. Other types add no badge.
        // All three are hidden first, so only types that are present appear.
        if (meetingModel.getArray_sons().size() > 0) {
            size = meetingModel.getArray_sons().size();

            holder.tvLive.setVisibility(View.GONE);
            holder.tvWebinar.setVisibility(View.GONE);
            holder.tvVideoconference.setVisibility(View.GONE);
            for (int i = 0; i < size; i++) {
                switch (meetingModel.getArray_sons().get(i).getMeeting_session_type()) {
                    case "1":
                        holder.tvLive.setVisibility(View.VISIBLE);
                        if (meetingModel.getArray_sons().get(i).getSubscribed().equals("1")) {
                            // A subscribed child turns its own badge orange and resets the other
                            // badges to light blue, text included. If several children are
                            // subscribed, the last one wins.
                            holder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                            holder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                            holder.tvLive.setTextColor(mContext.getResources().getColor(R.color.white));
                            holder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                        } else {
                            // An unsubscribed child recolours only its own badge, so the order of
                            // children matters. With live subscribed, then live unsubscribed, the
                            // live badge ends light blue. With live subscribed, then webinar
                            // unsubscribed, live stays orange.
                            holder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvLive.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                        }
                        break;
                    case "2":
                    case "7":
                        holder.tvWebinar.setVisibility(View.VISIBLE);

                        if (meetingModel.getArray_sons().get(i).getSubscribed().equals("1")) {
                            holder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                            holder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.white));
                            holder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvLive.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                            holder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                        } else {
                            holder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                        }
                        break;
                    case "6":
                        holder.tvVideoconference.setVisibility(View.VISIBLE);

                        if (meetingModel.getArray_sons().get(i).getSubscribed().equals("1")) {
                            holder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                            holder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvLive.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                            holder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                            holder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.white));
                        } else {
                            holder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                        }
                        break;
                }
            }
        } else if (meetingModel.isIs_webinar()) {
            holder.tvWebinar.setVisibility(View.VISIBLE);
            holder.tvVideoconference.setVisibility(View.GONE);
            holder.tvLive.setVisibility(View.GONE);

            // getSubscribed() is compared with equals here and in the branches below, so it must
            // not be null.
            if (meetingModel.getSubscribed().equals("1")) {
                holder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                holder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                holder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
            }
        } else if (meetingModel.getMeeting_session_type().equals("6")) {
            holder.tvWebinar.setVisibility(View.GONE);
            holder.tvVideoconference.setVisibility(View.VISIBLE);
            holder.tvLive.setVisibility(View.GONE);

            if (meetingModel.getSubscribed().equals("1")) {
                holder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                holder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                holder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
            }
        } else {
            holder.tvWebinar.setVisibility(View.GONE);
            holder.tvVideoconference.setVisibility(View.GONE);
            holder.tvLive.setVisibility(View.VISIBLE);

            if (meetingModel.getSubscribed().equals("1")) {
                holder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                holder.tvLive.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                holder.tvLive.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
            }
        }

        // Webinars never show a location. The unsubscribe button shows, for webinars too, while
        // the meeting's subscription is open.
        if (meetingModel.isIs_webinar()) {
            holder.imgLocation.setVisibility(View.GONE);
            holder.tvLocation.setVisibility(View.GONE);
            Date startDate = meetingModel.getStart_date();
            // Both values are milliseconds since the epoch, and 3600000 ms is one hour. For a
            // start at 10:00, the enter button appears from 09:00 on. There is no upper bound, so
            // it stays after the start. A null start never shows it.
            long time = System.currentTimeMillis();
            // the enter button appears from one hour before the start
            if (startDate != null && ((startDate.getTime() - 3600000) < time)) {
                params = (LinearLayout.LayoutParams) holder.btnUnsubscribe.getLayoutParams();
                // Dropping unsubscribe to weight 1 lets the now visible enter button share the row
                // with it.
                params.weight = 1.0f;
                holder.btnUnsubscribe.setLayoutParams(params);
                holder.btnEnterWebinar.setVisibility(View.VISIBLE);
            }
        } else {
            // Location is first shown with the city, then the check below hides it again for type
            // "6". The city text is set even when it ends up hidden.
            holder.imgLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(meetingModel.getCity());

            if (meetingModel.getMeeting_session_type().equals("6")) {
                holder.tvLocation.setVisibility(View.GONE);
                holder.imgLocation.setVisibility(View.GONE);
            } else {
                holder.tvLocation.setVisibility(View.VISIBLE);
                holder.imgLocation.setVisibility(View.VISIBLE);
            }
        }
        // Set last and apart from the webinar check, so the enter button can show next to a hidden
        // unsubscribe button.
        holder.btnUnsubscribe.setVisibility(meetingModel.getVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows, so the adapter can be built before data
        // arrives.
        return meetingModelArrayList != null && !meetingModelArrayList.isEmpty() ? meetingModelArrayList.size() : 0;
    }

    @Override
    public void onSpeakerClick(int parentPosition, int position) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_sub_meeting_photo)
        public ImageView meetingImage;
        @BindView(R.id.tv_sub_start_date_time)
        public TextView tvStartDateTime;
        @BindView(R.id.tv_sub_end_date_time)
        public TextView tvEndDateTime;
        @BindView(R.id.tv_sub_meeting_title)
        public TextView tvMeetingTitle;
        @BindView(R.id.tv_sub_meeting_subtitle)
        public TextView tvMeetingSubtitle;
        @BindView(R.id.rv_sub_speakers_meeting)
        public RecyclerView rvSpeakers;
        @BindView(R.id.tv_sub_posted_date)
        public TextView tvPostedDate;
        @BindView(R.id.tv_sub_speakers)
        public TextView tvSpeakers;
        @BindView(R.id.img_sub_share_meeting)
        public ImageView imgLike;
        @BindView(R.id.img_sub_location)
        public ImageView imgLocation;
        @BindView(R.id.tv_sub_location)
        public TextView tvLocation;
        @BindView(R.id.btn_sub_unsubscribe_meeting)
        public Button btnUnsubscribe;
        @BindView(R.id.btn_enter_webinar_detail)
        public Button btnEnterWebinar;
        @BindView(R.id.linear_buttons_layout_detail)
        public LinearLayout linearButtonsLayout;
        @BindView(R.id.card_sub_root)
        public CardView cardView;
        @BindView(R.id.tv_webinar)
        public TextView tvWebinar;
        @BindView(R.id.tv_live)
        public TextView tvLive;
        @BindView(R.id.tv_videoconf)
        public TextView tvVideoconference;

        /**
         * One list per holder, shared with that holder's SpeakersAdapter and refilled on every
         * bind.
         */
        private ArrayList<SpeakerModel> speakerModelArrayList = new ArrayList<>();
        private SpeakersAdapter speakersAdapter;
        private OnMeetingClickListener onMeetingClickListener;
        private OnLikeClickListener onLikeClickListener;
        private OnUnsubscribeClickListener onUnsubscribeClickListener;
        private OnEnterWebinarClickListener onEnterWebinarClickListener;

        public MyViewHolder(@NonNull View itemView, OnMeetingClickListener onMeetingClickListener,
                            OnLikeClickListener onLikeClickListener, OnUnsubscribeClickListener onUnsubscribeClickListener, OnEnterWebinarClickListener onEnterWebinarClickListener) {
            super(itemView);
            // Must run before the listeners below are set, because the view fields are null until
            // the binding class fills them.
            ButterKnife.bind(this, itemView);
            this.onMeetingClickListener = onMeetingClickListener;
            this.onLikeClickListener = onLikeClickListener;
            this.onUnsubscribeClickListener = onUnsubscribeClickListener;
            this.onEnterWebinarClickListener = onEnterWebinarClickListener;

            // The holder is the single listener for all four views; onClick tells them apart by
            // identity.
            imgLike.setOnClickListener(this);
            btnUnsubscribe.setOnClickListener(this);
            btnEnterWebinar.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // ignore repeated clicks within 500 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            // The time is updated only for accepted clicks. Clicks at 1000 and 1400 ms drop the
            // second, and a click at 1600 ms passes since it is 600 ms after 1000. The field is
            // static, so a tap on another row within 500 ms is dropped too.
            mLastClickTime = SystemClock.elapsedRealtime();
            // Positions are passed on unchecked, so a listener may get RecyclerView.NO_POSITION
            // (-1) for a row that is being removed or is not yet laid out.
            if (v == imgLike) onLikeClickListener.onLikeClick(getAdapterPosition());
            if (v == itemView) onMeetingClickListener.onMeetingClick(getAdapterPosition());
            if (v == btnUnsubscribe)
                onUnsubscribeClickListener.onUnsubscribeClick(getAdapterPosition());
            if (v == btnEnterWebinar)
                onEnterWebinarClickListener.onEnterWebinarClick(getAdapterPosition());
        }
    }

    /**
     * Shared by all holders and adapters. It uses time since boot, so changes to the wall clock do
     * not affect the debounce.
     */
    private static long mLastClickTime = 0;

    /**
     * Each callback gets the adapter position of the tapped row, which the receiver maps back to
     * its own copy of the meeting list.
     */
    public interface OnMeetingClickListener {
        void onMeetingClick(int position);
    }

    public interface OnLikeClickListener {
        void onLikeClick(int position);
    }

    public interface OnUnsubscribeClickListener {
        void onUnsubscribeClick(int position);
    }

    public interface OnEnterWebinarClickListener {
        void onEnterWebinarClick(int position);
    }
}
