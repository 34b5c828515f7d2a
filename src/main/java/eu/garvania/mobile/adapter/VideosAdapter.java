/*
 * Shows a list of VideoModel items as cards in a RecyclerView. onCreateViewHolder inflates a row,
 * and the holder binds its views through ButterKnife. onBindViewHolder then fills the title,
 * speakers, hit count, like tint, session link and date for that position. Taps on the row, the
 * like icon or the session link go to one of three listener interfaces with the adapter position.
 * One static timestamp filters these taps for every holder of every adapter instance.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.VideoModel;
import eu.garvania.mobile.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * When true, card margins are set by position so the first and last rows get extra space. When
     * false, the margins from the layout are left alone.
     */
    private boolean doMargin = false;

    public static int countRecord;
    public static int pg = 1;

    private ArrayList<VideoModel> videoModelArrayList;

    private OnVideoClickListener mOnVideoClickListener;
    private OnVideoLikeClickListener onVideoLikeClickListener;
    private OnVideoLinkClickListener onVideoLinkClickListener;

    /**
     * This field is static, so a tap on any row of any VideosAdapter starts the same 500 ms ignore
     * window.
     */
    private static long mLastClickTime = 0;

    public VideosAdapter(Context context, ArrayList<VideoModel> videoModelArrayList, OnVideoClickListener onVideoClickListener, OnVideoLikeClickListener onVideoLikeClickListener
            , OnVideoLinkClickListener onVideoLinkClickListener, boolean doMargin) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so later changes to it appear here once
        // RecyclerView is notified.
        this.videoModelArrayList = videoModelArrayList;
        this.mOnVideoClickListener = onVideoClickListener;
        this.onVideoLikeClickListener = onVideoLikeClickListener;
        this.onVideoLinkClickListener = onVideoLinkClickListener;
        this.doMargin = doMargin;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.videos_row_layout, parent, false);
        return new MyViewHolder(view, mOnVideoClickListener, onVideoLikeClickListener, onVideoLinkClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        VideoModel videoModel = videoModelArrayList.get(position);


        // Every branch sets all four margins because holders are reused. Without that, a middle
        // row could keep a first row's 60dp top margin. In a one-item list, position 0 matches the
        // first branch, so that row gets a 10dp bottom margin, not 58dp.
        if (doMargin) {
            if (position == 0) {
                ((ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams()).setMargins(0, Util.dpToPx(60), 0, Util.dpToPx(10));
                // Asks for a new layout pass so the changed margins take effect.
                holder.cardView.requestLayout();
            } else if (position == videoModelArrayList.size() - 1) {
                ((ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(58));
                holder.cardView.requestLayout();
            } else {
                ((ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(10));
                holder.cardView.requestLayout();
            }
        }

        // The same drawable is shown while the image loads and if the load fails.
        Glide.with(mContext).
                load(videoModel.getImage()).
                error(R.drawable.event_thumbnail_placeholder).
                placeholder(R.drawable.event_thumbnail_placeholder).
                into(holder.imgVideo);

        holder.tvVideoTitle.setText(Html.fromHtml(videoModel.getTitle()));

        // Speaker names are joined as "A, B, C", each passed through Html.fromHtml once and
        // appended to the text already set. The text is cleared first, so with no speakers the
        // row shows none rather than those of the previous item bound to this holder.
        holder.tvAuthorFullName.setText("");
        int size = videoModel.getSpeakers().size();

        for (int i = 0; i < size; i++) {
            if (i == 0) {
                holder.tvAuthorFullName.setText(Html.fromHtml(videoModel.getSpeakers().get(i).getFull_name()));
            } else {
                // TextUtils.concat keeps any styling spans produced by Html.fromHtml. For example,
                // speakers "A", "B" and "C" appear as "A, B, C".
                holder.tvAuthorFullName.append(TextUtils.concat(", ", Html.fromHtml(videoModel.getSpeakers().get(i).getFull_name())));
            }
        }

        holder.tvViewsNr.setText(videoModel.getHits());

        // Only the exact string "1" gives the orange tint, and any other value gives grey. equals
        // is called on this value, so it must not be null.
        if (videoModel.getLike().equals("1")) {
            holder.imgLikeVideo.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));
        } else {
            holder.imgLikeVideo.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));
        }

        // Either branch sets the separator, the label and the link together. A reused holder
        // therefore never shows a session from an earlier item.
        if (!Util.isEmpty(videoModel.getSession_title())) {
            holder.viewOrange.setVisibility(View.VISIBLE);
            holder.tvVideoFromTitle.setVisibility(View.VISIBLE);
            holder.tvVideoFromLink.setVisibility(View.VISIBLE);
            // Underlines the link text through the paint, not through spans, so it applies
            // whatever text is set.
            holder.tvVideoFromLink.getPaint().setUnderlineText(true);
            holder.tvVideoFromLink.setText(Html.fromHtml(videoModel.getSession_title()));
        } else {
            holder.viewOrange.setVisibility(View.GONE);
            holder.tvVideoFromTitle.setVisibility(View.GONE);
            holder.tvVideoFromLink.setVisibility(View.GONE);
        }

        // When there is a date, it is shown as a two-digit day, the full month name in the device
        // locale and a four-digit year. When there is none, both the date and the clock icon are
        // hidden.
        if (videoModel.getDate() != null && !Util.isEmpty(videoModel.getDate().toString())) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            holder.tvVideocPostedDate.setText(simpleDateFormat.format(videoModel.getDate()));
            holder.tvVideocPostedDate.setVisibility(View.VISIBLE);
            holder.imgClock.setVisibility(View.VISIBLE);
        } else {
            holder.tvVideocPostedDate.setVisibility(View.GONE);
            holder.imgClock.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return (videoModelArrayList != null && !videoModelArrayList.isEmpty()) ? videoModelArrayList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_video_photo)
        public ImageView imgVideo;

        @BindView(R.id.tv_video_title)
        public TextView tvVideoTitle;
        @BindView(R.id.tv_video_author_full_name)
        public TextView tvAuthorFullName;
        @BindView(R.id.tv_from_link)
        public TextView tvVideoFromLink;
        @BindView(R.id.tv_video_posted_date)
        public TextView tvVideocPostedDate;

        @BindView(R.id.view_orange)
        public View viewOrange;
        @BindView(R.id.tv_video_from)
        public TextView tvVideoFromTitle;

        @BindView(R.id.img_like_video)
        public ImageView imgLikeVideo;
        @BindView(R.id.tv_views_nr)
        public TextView tvViewsNr;

        @BindView(R.id.img_clock)
        public ImageView imgClock;

        @BindView(R.id.card_video_row)
        public CardView cardView;

        OnVideoClickListener onVideoClickListener;
        OnVideoLikeClickListener onVideoLikeClickListener;
        OnVideoLinkClickListener onVideoLinkClickListener;

        public MyViewHolder(View itemView, OnVideoClickListener onVideoClickListener, OnVideoLikeClickListener onVideoLikeClickListener
                , OnVideoLinkClickListener onVideoLinkClickListener) {
            super(itemView);

            // This must run before the click listeners are set below, because those calls use
            // fields that ButterKnife fills here.
            ButterKnife.bind(this, itemView);
            this.onVideoClickListener = onVideoClickListener;
            this.onVideoLikeClickListener = onVideoLikeClickListener;
            this.onVideoLinkClickListener = onVideoLinkClickListener;

            imgLikeVideo.setOnClickListener(this);
            tvVideoFromLink.setOnClickListener(this);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // ignore repeated taps within 500 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            // The time is recorded only when a tap is accepted. For taps at 1000, 1300 and 1600
            // ms, the first is handled and the second is ignored (300 < 500). The third is handled
            // because 600 ms have passed since the first.
            mLastClickTime = SystemClock.elapsedRealtime();

            // The tapped view is matched by identity against three distinct views, so at most one
            // listener runs. getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the
            // item was removed or a layout is pending.
            if (v == itemView) {
                onVideoClickListener.onVideoClick(getAdapterPosition());
            }

            if (v == imgLikeVideo) {
                onVideoLikeClickListener.onVideoLike(getAdapterPosition());
            }

            if (v == tvVideoFromLink) {
                onVideoLinkClickListener.onVideoLinkClick(getAdapterPosition());
            }
        }
    }

    /**
     * Receives the position of a row whose body was tapped.
     */
    public interface OnVideoClickListener {
        void onVideoClick(int position);
    }

    /**
     * Receives the position of a row whose like icon was tapped. The icon's tint changes only when
     * that row is bound again.
     */
    public interface OnVideoLikeClickListener {
        void onVideoLike(int position);
    }

    /**
     * Receives the position of a row whose session link was tapped. That link is visible only when
     * the item has a session title.
     */
    public interface OnVideoLinkClickListener {
        void onVideoLinkClick(int position);
    }
}
