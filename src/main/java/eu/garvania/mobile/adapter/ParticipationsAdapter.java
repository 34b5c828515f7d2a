/*
 * Shows a list of meetings as cards in a RecyclerView. Each card carries a photo, date line,
 * title, subtitle, posted date, a nested horizontal list of speakers, a like icon, location, and
 * session-type badges (live, webinar, videoconference), with a badge painted orange when
 * subscribed. Because holders are recycled, onBindViewHolder sets or hides every view from the
 * MeetingModel at that position. Taps on a row or on its like icon go through the holder's onClick
 * to the two listener interfaces, carrying the adapter position. A static timestamp shared by all
 * holders throttles those taps.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.util.Locale;

/**
 * Implements the speaker listener so that it can pass itself to each nested SpeakersAdapter.
 */
public class ParticipationsAdapter extends RecyclerView.Adapter<ParticipationsAdapter.MyViewHolder> implements
        SpeakersAdapter.OnSpeakerListener {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list is held by reference, so changes to it need the usual RecyclerView notify
     * calls before the rows update.
     */
    private ArrayList<MeetingModel> meetingModelArrayList;
    public static int pg = 1;
    public static int countRecord;
    private OnMeetingClickListener onMeetingClickListener;
    private OnLikeClickListener onLikeClickListener;
    /**
     * Static, so one accepted tap in any row of any instance of this adapter blocks taps in every
     * row for the next 500 ms.
     */
    private static long mLastClickTime = 0;

    public ParticipationsAdapter(Context mContext, ArrayList<MeetingModel> meetingModelArrayList,
                                 OnMeetingClickListener onMeetingClickListener, OnLikeClickListener onLikeClickListener) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.meetingModelArrayList = meetingModelArrayList;
        this.onMeetingClickListener = onMeetingClickListener;
        this.onLikeClickListener = onLikeClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent but without attaching gives the card the parent's layout
        // params; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.participation_row_layout, viewGroup, false);
        return new MyViewHolder(view, onMeetingClickListener, onLikeClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final MeetingModel meetingModel = meetingModelArrayList.get(position);

        // The first card gets a 60 dp top margin and every other card gets none, with 10 dp below
        // each. Both branches set the margins because a recycled holder that last showed position
        // 0 would otherwise keep the 60 dp gap. The cast requires the card's layout params to be
        // MarginLayoutParams.
        if (position == 0) {
            ((ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams()).setMargins(0, Util.dpToPx(60), 0, Util.dpToPx(10));
            holder.cardView.requestLayout();
        }
        else {
            ((ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(10));
            holder.cardView.requestLayout();
        }

        if (meetingModel.getArray_speakers().size() > 0) {
            // A new horizontal LinearLayoutManager is attached on every bind that has speakers.
            holder.rvSpeakers.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            // The holder's own list is refilled in place. The nested adapter keeps a reference to
            // this list, so notifyDataSetChanged on a reused holder shows the new speakers without
            // a new adapter.
            holder.speakerModelArrayList.clear();
            holder.speakerModelArrayList.addAll(meetingModel.getArray_speakers());
            holder.rvSpeakers.setVisibility(View.VISIBLE);
            holder.tvSpeakers.setVisibility(View.VISIBLE);

            // The nested adapter is created only the first time a holder shows speakers, and it
            // receives the position that the holder had at that moment.
            if (holder.rvSpeakers.getAdapter() == null) {
                holder.speakersAdapter = new SpeakersAdapter(mContext, holder.speakerModelArrayList, this,
                        position, false);
                holder.rvSpeakers.setAdapter(holder.speakersAdapter);
            }
            else
                holder.rvSpeakers.getAdapter().notifyDataSetChanged();
        }
        else {
            // With no speakers, both the list and its label are hidden so that a recycled card
            // does not keep old speakers.
            holder.rvSpeakers.setVisibility(View.GONE);
            holder.tvSpeakers.setVisibility(View.GONE);
        }

        // Only the string "1" counts as liked and tints the icon orange; any other value gives
        // dark grey.
        if (meetingModel.getLike().equals("1"))
            holder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));
        else
            holder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));

        // The placeholder drawable shows while the photo loads and stays in place if loading
        // fails.
        Glide.with(mContext).load(meetingModel.getPhoto()).error(R.drawable.event_thumbnail_placeholder)
                .placeholder(R.drawable.event_thumbnail_placeholder).into(holder.meetingImage);

        // The date line is set only when both dates are present; otherwise it is cleared, as the
        // holder may still show a previous meeting's dates.
        if (meetingModel.getStart_date() != null && meetingModel.getEnd_date() != null) {

            // For several dates the line reads start to end with patterns "dd MMM" and "dd MMM
            // yyyy". Undefined dates fall back to month names only ("MMMM" to "MMMM yyyy").
            if (meetingModel.isIs_multiple_dates()) {
                if (!meetingModel.isDate_undefined()) {
                    holder.tvStartDateTime.setText(mContext.getResources().getString(R.string.event_hours,
                        new SimpleDateFormat("dd MMM", Locale.getDefault()).format(meetingModel.getStart_date()),
                        new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(meetingModel.getEnd_date())));
                }
                else {
                    holder.tvStartDateTime.setText(mContext.getResources().getString(R.string.event_hours,
                        new SimpleDateFormat("MMMM", Locale.getDefault()).format(meetingModel.getStart_date()),
                        new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(meetingModel.getEnd_date())));
                }
            }
            else {
                // For a single date with a known day, the start is shown as full date and time
                // ("dd MMMM yyyy | HH:mm") and the end as time only. An undefined day shows just
                // the start's month and year.
                if (!meetingModel.isDate_undefined())
                    holder.tvStartDateTime.setText(mContext.getResources().getString(R.string.event_hours,
                        new SimpleDateFormat("dd MMMM yyyy | HH:mm", Locale.getDefault()).format(meetingModel.getStart_date()),
                        new SimpleDateFormat("HH:mm", Locale.getDefault()).format(meetingModel.getEnd_date())));
                else
                    holder.tvStartDateTime.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(meetingModel.getStart_date()));
            }
        }
        else {
            holder.tvStartDateTime.setText("");
        }

        // Title and notes are parsed as HTML, so markup in them renders as styled text.
        holder.tvMeetingTitle.setText(Html.fromHtml(meetingModel.getTitle()));
        holder.tvMeetingSubtitle.setText(Html.fromHtml(meetingModel.getTitle_notes()));

        // The posted date is cleared when absent, for the same recycling reason as the date line.
        if (meetingModel.getDate() != null)
            holder.tvPostedDate.setText(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(meetingModel.getDate()));
        else
            holder.tvPostedDate.setText("");

        // When the meeting has child sessions, the badges come from the children alone. All three
        // badges are hidden first, and then each child reveals the badge for its type. A type
        // other than "1", "2", "6" or "7" reveals nothing.
        if (meetingModel.getArray_sons().size() > 0) {
            int numSons = meetingModel.getArray_sons().size();

            holder.tvLive.setVisibility(View.GONE);
            holder.tvWebinar.setVisibility(View.GONE);
            holder.tvVideoconference.setVisibility(View.GONE);

            for (int i = 0; i < numSons; i++) {
                switch (meetingModel.getArray_sons().get(i).getMeeting_session_type()) {
                    case "1":
                        holder.tvLive.setVisibility(View.VISIBLE);

                        // A subscribed child paints its badge orange and resets the other two
                        // badges to light blue, text included, so when several children are
                        // subscribed the last one in the list wins the highlight.
                        if (meetingModel.getArray_sons().get(i).getSubscribed().equals("1")) {
                            holder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                            holder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                            holder.tvLive.setTextColor(mContext.getResources().getColor(R.color.white));
                            holder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                        }
                        else {
                            // An unsubscribed child recolours only its own badge. It undoes an
                            // earlier highlight only when both children share a type: children
                            // "live subscribed, webinar unsubscribed" leave live orange, while
                            // "live subscribed, live unsubscribed" turn it back to light blue.
                            holder.tvLive.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvLive.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                        }
                        break;

                    // Types "2" and "7" share the webinar badge.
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
                        }
                        else {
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
                        }
                        else {
                            holder.tvVideoconference.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                            holder.tvVideoconference.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                        }
                        break;
                }
            }
        }
        else {
            // Without children, is_webinar is checked before the session type, so a webinar whose
            // type is "6" still shows the webinar badge. Exactly one badge ends up visible.
            if (meetingModel.isIs_webinar()) {
                holder.tvWebinar.setVisibility(View.VISIBLE);
                holder.tvVideoconference.setVisibility(View.GONE);
                holder.tvLive.setVisibility(View.GONE);

                if (meetingModel.getSubscribed().equals("1")) {
                    holder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorDarkerOrange));
                    holder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.tvWebinar.setBackgroundColor(mContext.getResources().getColor(R.color.colorReallyLightBlue));
                    holder.tvWebinar.setTextColor(mContext.getResources().getColor(R.color.colorLightBlue));
                }
            }
            else if (meetingModel.getMeeting_session_type().equals("6")) {
                //videoconference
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
            }
            else {
                // Every type other than "6" that is not a webinar falls through to the live badge.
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
        }

        // Webinars never show a location. Other meetings get the city text set first and then have
        // the location hidden again for type "6", so only on-site sessions show it.
        if (meetingModel.isIs_webinar()) {
            holder.imgLocation.setVisibility(View.GONE);
            holder.tvLocation.setVisibility(View.GONE);
        }
        else {
            holder.imgLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(meetingModel.getCity());

            if (meetingModel.getMeeting_session_type().equals("6")) {
                holder.tvLocation.setVisibility(View.GONE);
                holder.imgLocation.setVisibility(View.GONE);
            }
            else {
                holder.tvLocation.setVisibility(View.VISIBLE);
                holder.imgLocation.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before data arrives.
        return meetingModelArrayList != null && !meetingModelArrayList.isEmpty() ? meetingModelArrayList.size() : 0;
    }

    @Override
    public void onSpeakerClick(int parentPosition, int position) {

    }

    /**
     * The view fields are filled by ButterKnife.bind in the constructor. Both the whole row and
     * the like icon route their taps to onClick, which tells them apart by the view it receives.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.card_participations_root)
        public CardView cardView;
        @BindView(R.id.img_meeting_photo)
        public ImageView meetingImage;
        @BindView(R.id.tv_start_date_time)
        public TextView tvStartDateTime;
        @BindView(R.id.tv_end_date_time)
        public TextView tvEndDateTime;
        @BindView(R.id.tv_meeting_title)
        public TextView tvMeetingTitle;
        @BindView(R.id.tv_meeting_subtitle)
        public TextView tvMeetingSubtitle;
        @BindView(R.id.rv_speakers_meeting)
        public RecyclerView rvSpeakers;
        @BindView(R.id.tv_posted_date)
        public TextView tvPostedDate;
        @BindView(R.id.tv_speakers)
        public TextView tvSpeakers;
        @BindView(R.id.img_like_meeting)
        public ImageView imgLike;
        @BindView(R.id.img_location)
        public ImageView imgLocation;
        @BindView(R.id.tv_location)
        public TextView tvLocation;
        @BindView(R.id.tv_webinar)
        public TextView tvWebinar;
        @BindView(R.id.tv_live)
        public TextView tvLive;
        @BindView(R.id.tv_videoconf)
        public TextView tvVideoconference;

        /**
         * Holder-owned speaker list, kept across binds and shared by reference with the nested
         * adapter.
         */
        private ArrayList<SpeakerModel> speakerModelArrayList = new ArrayList<>();
        private ParticipationsAdapter.OnMeetingClickListener onMeetingClickListener;
        private ParticipationsAdapter.OnLikeClickListener onLikeClickListener;
        private SpeakersAdapter speakersAdapter;

        public MyViewHolder(@NonNull View itemView, OnMeetingClickListener onMeetingClickListener, OnLikeClickListener onLikeClickListener) {
            super(itemView);

            // Binding must come before the listeners are set, because imgLike is null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);

            this.onMeetingClickListener = onMeetingClickListener;
            this.onLikeClickListener = onLikeClickListener;

            // The icon consumes its own taps, so a like tap does not also trigger the row's
            // meeting click.
            imgLike.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // mis-clicking prevention (500 ms)
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                return;

            // Only accepted taps move the timestamp forward.
            mLastClickTime = SystemClock.elapsedRealtime();

            // getAdapterPosition can be NO_POSITION when the item was just removed, and that value
            // is passed on unchanged to the listeners.
            if (v == imgLike) {
                onLikeClickListener.onLikeClick(getAdapterPosition());
            }

            if (v == itemView) {
                onMeetingClickListener.onMeetingClick(getAdapterPosition());
            }
        }
    }

    /**
     * Receives the adapter position of a tapped meeting card.
     */
    public interface OnMeetingClickListener {
        void onMeetingClick(int position);
    }

    /**
     * Receives the adapter position of a card whose like icon was tapped.
     */
    public interface OnLikeClickListener {
        void onLikeClick(int position);
    }
}
