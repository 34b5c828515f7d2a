/*
 * Lists program entries (EventModel) as rows that show a time range and a subject. Binding passes
 * the entry's dates to the holder's setProgramHours, which formats them through the outer
 * adapter's context. It then picks the subject text by the language stored in Preferences. The
 * holder keeps a 500 ms tap throttle in a static timestamp shared by all rows of this adapter,
 * separate from the one in the participations adapter.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.EventModel;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ProgramSectionAdapter extends RecyclerView.Adapter<ProgramSectionAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<EventModel> programModelArrayList;
    public static int pg = 1;
    public static int countRecord;
    private static long mLastClickTime = 0;

    public ProgramSectionAdapter(Context mContext, ArrayList<EventModel> programModelArrayList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.programModelArrayList = programModelArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.program_section_row_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final EventModel programModel = programModelArrayList.get(position);

        // The multiple-date flag chooses between a full date with time and time only for the
        // start.
        holder.setProgramHours(programModel.isIs_multiple_date(), programModel.getEvent_date(), programModel.getTo_time());

        // The Italian title is set first as plain text so a value is always present. It is then
        // replaced by an HTML-rendered title when the language is "IT" or "EN" and that title is
        // not empty. With language "EN" and an empty English title, the raw Italian text stays.
        holder.tvProgramSubject.setText(programModel.getTitle_IT());

        if (Preferences.getLanguage(mContext).equals("IT") && !Util.isEmpty(programModel.getTitle_IT()))
            holder.tvProgramSubject.setText(Html.fromHtml(programModel.getTitle_IT()));
        else if (Preferences.getLanguage(mContext).equals("EN") && !Util.isEmpty(programModel.getTitle_EN()))
            holder.tvProgramSubject.setText(Html.fromHtml(programModel.getTitle_EN()));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return programModelArrayList != null && !programModelArrayList.isEmpty() ? programModelArrayList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_program_hours)
        public TextView tvProgramHours;
        @BindView(R.id.tv_program_subject)
        public TextView tvProgramSubject;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            // mis-clicking prevention (500 ms)
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
                return;

            mLastClickTime = SystemClock.elapsedRealtime();
        }

        /**
         * Both dates must be non-null for formatting. For a multi-day entry the start shows "dd
         * MMMM yyyy | HH:mm" and the end "HH:mm"; otherwise both show "HH:mm". The two parts are
         * joined by the event_hours string resource, read through the outer adapter's context.
         */
        void setProgramHours(boolean isMultiday, Date fromTime, Date toTime) {
            if (isMultiday)
                tvProgramHours.setText(mContext.getResources().getString(R.string.event_hours,
                        new SimpleDateFormat("dd MMMM yyyy | HH:mm", Locale.getDefault()).format(fromTime),
                        new SimpleDateFormat("HH:mm", Locale.getDefault()).format(toTime)));
            else
                tvProgramHours.setText(mContext.getResources().getString(R.string.event_hours,
                        new SimpleDateFormat("HH:mm", Locale.getDefault()).format(fromTime),
                        new SimpleDateFormat("HH:mm", Locale.getDefault()).format(toTime)));
        }
    }
}
