/*
 * Lists meeting sections; each row shows an icon fixed by position, a title taken from a string
 * resource id, and a count badge. The row count follows the numbers list, while titles and icons
 * are read at the same index, so all of them must line up. A tap reports the adapter position to
 * the listener given at construction unless it falls within 500 ms of the last accepted tap, a
 * window shared by all instances.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import eu.garvania.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MeetingSectionsAdapter extends RecyclerView.Adapter<MeetingSectionsAdapter.MyViewHolder> {

    /**
     * Static: one click window for every row of every instance.
     */
    private static long mLastClickTime = 0;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnSectionClickListener onSectionClickListener;

    private ArrayList<Integer> sectionNumbersArrayList = new ArrayList<>();
    private ArrayList<Integer> sectionTitleArrayList = new ArrayList<>();

    /**
     * Icons are fixed by position, four in all, so the numbers list must have at most four entries
     * or get throws at the fifth row.
     */
    private ArrayList<Integer> sectionImages = new ArrayList<>(Arrays.asList(
            R.drawable.ic_schedule_icon,
            R.drawable.ic_network_icon,
            R.drawable.ic_video_icon,
            R.drawable.ic_documents_icon
    ));

    public MeetingSectionsAdapter(Context context, ArrayList<Integer> sectionnumbers, ArrayList<Integer> sectionTitles, OnSectionClickListener sectionClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.onSectionClickListener = sectionClickListener;
        this.sectionNumbersArrayList = sectionnumbers;
        this.sectionTitleArrayList = sectionTitles;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.meeting_detail_section_row_layout, viewGroup, false);
        return new MyViewHolder(view, onSectionClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        // Glide loads the Integer as a drawable resource id and shows the placeholder while
        // loading and on error.
        Glide.with(mContext)
                .load(sectionImages.get(i))
                .error(R.drawable.event_thumbnail_placeholder)
                .placeholder(R.drawable.event_thumbnail_placeholder)
                .into(myViewHolder.sectionImage);

        // An Integer argument matches setText(int) by unboxing, so each title is a string resource
        // id, not text.
        myViewHolder.tvSectionName.setText(sectionTitleArrayList.get(i));
        // Position 0 never shows a count; other rows always set it visible, restoring a badge that
        // a recycled row may have hidden.
        if (i != 0) {
            myViewHolder.tvSectionNumber.setVisibility(View.VISIBLE);
            // Example: 150 shows the ninety_nine string and 42 shows "42"; a null entry throws on
            // unboxing.
            if (sectionNumbersArrayList.get(i) > 99)
                myViewHolder.tvSectionNumber.setText(mContext.getResources().getString(R.string.ninety_nine));
            else myViewHolder.tvSectionNumber.setText(String.valueOf(sectionNumbersArrayList.get(i)));
        } else myViewHolder.tvSectionNumber.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null or empty numbers list gives 0 rows, whatever the titles list holds.
        return sectionNumbersArrayList != null && !sectionNumbersArrayList.isEmpty() ? sectionNumbersArrayList.size() : 0;
    }

    public interface OnSectionClickListener {
        void onSectionClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_section_image)
        protected ImageView sectionImage;

        @BindView(R.id.tv_section_name)
        protected TextView tvSectionName;

        @BindView(R.id.tv_section_number)
        protected TextView tvSectionNumber;

        OnSectionClickListener onSectionClickListener;

        public MyViewHolder(@NonNull View itemView, OnSectionClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.onSectionClickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Example: with the last accepted tap at 10,000 ms, a tap at 10,400 ms is dropped, and
            // one at 10,500 ms is reported and becomes the new mark.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            onSectionClickListener.onSectionClick(getAdapterPosition());
        }
    }
}
