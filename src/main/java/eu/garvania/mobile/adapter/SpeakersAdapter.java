package eu.garvania.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.SpeakerModel;

import java.util.ArrayList;

/**
 * Horizontal list of a meeting's, feed's or video's speakers: photo and name. A tap is reported
 * with the position of the row that holds the list, as given at creation or by the row's last
 * bind, and the speaker's own position.
 */
public class SpeakersAdapter extends RecyclerView.Adapter<SpeakersAdapter.MyViewHolder> {

    private final Context mContext;
    private final ArrayList<SpeakerModel> speakerModelArrayList;
    private final OnSpeakerListener onSpeakerListener;
    /**
     * Not final, because a recycled row's bind resets it through setParentPosition.
     */
    private int parentPosition;

    /**
     * @param fromFeed true for the speakers of a feed row; the chips look the same either way
     */
    public SpeakersAdapter(Context context, ArrayList<SpeakerModel> speakerModelArrayList, OnSpeakerListener onSpeakerListener, int parentPosition, boolean fromFeed) {
        this.mContext = context;
        this.speakerModelArrayList = speakerModelArrayList;
        this.onSpeakerListener = onSpeakerListener;
        this.parentPosition = parentPosition;
    }

    /**
     * A recycled row holds the list of the row it showed before: its bind gives the new position.
     */
    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.speaker_row_layout, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SpeakerModel speakerModel = speakerModelArrayList.get(position);
        holder.tvSpeakerName.setText(speakerModel.getFull_name());
        Glide.with(mContext)
                .load(speakerModel.getPhoto())
                .error(R.drawable.ic_user_placeholder)
                .placeholder(R.drawable.ic_user_placeholder)
                .into(holder.imgSpeaker);
        // Both positions are read at tap time, so a later setParentPosition or a moved row is
        // reported as it stands. The listener is called without a null check, so one must be
        // given.
        holder.itemView.setOnClickListener(v -> onSpeakerListener.onSpeakerClick(parentPosition, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return speakerModelArrayList.size();
    }

    public interface OnSpeakerListener {
        void onSpeakerClick(int parentPosition, int position);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView imgSpeaker;
        final TextView tvSpeakerName;

        MyViewHolder(View itemView) {
            super(itemView);
            imgSpeaker = itemView.findViewById(R.id.img_speaker_photo);
            tvSpeakerName = itemView.findViewById(R.id.tv_speaker_name);
        }
    }
}
