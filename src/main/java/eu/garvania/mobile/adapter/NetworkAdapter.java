/*
 * Shows a list of people as RecyclerView rows with full name, company, role, a coloured initials
 * badge and phone and email buttons. onCreateViewHolder inflates a row and passes both click
 * listeners to the holder. onBindViewHolder fills the row from the list item at that position,
 * optionally resets its margins, and paints a new random colour on every bind. Taps on the two
 * buttons reach the listeners as adapter positions, throttled by one click timestamp that is
 * shared by every holder.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.NetworkPersonModel;
import eu.garvania.mobile.utils.Util;

import java.util.ArrayList;
import java.util.Random;

public class NetworkAdapter extends RecyclerView.Adapter<NetworkAdapter.MyViewHolder> {

    /**
     * Static, so the 500 ms throttle in onClick spans every row of every NetworkAdapter, and a tap
     * in one list can swallow a quick tap in another.
     */
    private static long mLastClickTime = 0;

    /**
     * Seeded with the time at construction and drawn from on each bind, so a row gets a different
     * colour whenever it is rebound, for example after scrolling.
     */
    final Random mRandom;

    private Context mContext;

    private LayoutInflater mInflater;

    private ArrayList<NetworkPersonModel> networkPersonModelArrayList;

    private OnPhoneClickListener onPhoneClickListener;
    private OnEmailClickListener onEmailClickListener;

    /**
     * When true, onBindViewHolder replaces the row root's layout params so the first and last rows
     * get extra top and bottom space.
     */
    private boolean doMargins = false;

    public NetworkAdapter(Context context, ArrayList<NetworkPersonModel> networkPersonModelArrayList, OnPhoneClickListener onPhoneClickListener, OnEmailClickListener onEmailClickListener, boolean doMargins) {

        mRandom = new Random(System.currentTimeMillis());

        this.mContext = context;

        this.mInflater = LayoutInflater.from(context);
        this.networkPersonModelArrayList = networkPersonModelArrayList;
        this.onPhoneClickListener = onPhoneClickListener;
        this.onEmailClickListener = onEmailClickListener;
        this.doMargins = doMargins;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Not attached to the parent, because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.network_row_layout, viewGroup, false);

        return new MyViewHolder(view, this.onPhoneClickListener, this.onEmailClickListener);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final NetworkPersonModel item = networkPersonModelArrayList.get(position);

        //fix margins here
        if (this.doMargins) {

            // Positions 0 and 1 both get a 63 dp top margin; the other sides get 3 dp.
            if (position == 0 || position == 1) {
                FrameLayout.LayoutParams mMarginParams = new FrameLayout.LayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mMarginParams.setMargins(Util.dpToPx(3), Util.dpToPx(63), Util.dpToPx(3), Util.dpToPx(3));
                holder.relativeNetwork.setLayoutParams(mMarginParams);
                holder.relativeNetwork.requestLayout();
            } else if (position == networkPersonModelArrayList.size() - 1 || (networkPersonModelArrayList.size() % 2 == 0 && position == networkPersonModelArrayList.size() - 2)) {
                FrameLayout.LayoutParams mMarginParams = new FrameLayout.LayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mMarginParams.setMargins(Util.dpToPx(3), Util.dpToPx(3), Util.dpToPx(3), Util.dpToPx(51));
                holder.relativeNetwork.setLayoutParams(mMarginParams);
                holder.relativeNetwork.requestLayout();
            } else {
                // Middle rows still get explicit 3 dp margins, which also resets a recycled holder
                // that last showed a first or last row.
                FrameLayout.LayoutParams mMarginParams = new FrameLayout.LayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mMarginParams.setMargins(Util.dpToPx(3), Util.dpToPx(3), Util.dpToPx(3), Util.dpToPx(3));
                holder.relativeNetwork.setLayoutParams(mMarginParams);
                holder.relativeNetwork.requestLayout();
            }

        }

        // The initials further down are taken from this formatted string, so changing the string
        // resource's format also changes the initials.
        String full_name = mContext.getResources().getString(R.string.full_name, item.getNome(), item.getCognome());

        holder.tvFullName.setText(full_name);
        holder.tvCompanyName.setText(item.getAzienda());
        holder.tvCompanyRole.setText(item.getPosizione());

        // The flag must be exactly "1" and the number non-empty. GONE in the else branch keeps a
        // recycled row from showing a stale button. A null flag would throw here.
        if (item.getShow_cell().equals("1") && !Util.isEmpty(item.getCell()))
            holder.imgBtnPhone.setVisibility(View.VISIBLE);
        else
            holder.imgBtnPhone.setVisibility(View.GONE);

        if (item.getShow_email().equals("1") && !Util.isEmpty(item.getEmail()))
            holder.imgBtnEmail.setVisibility(View.VISIBLE);
        else
            holder.imgBtnEmail.setVisibility(View.GONE);

        //set random color for profile
        final int color = mContext.getResources().getColor(R.color.colorLightGrey);

        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);

        // Each channel is averaged with a random value from 0 to 255, so a base of 200 lands
        // between 100 and 227, which keeps the colour near the light grey base.
        final int red2 = (red + mRandom.nextInt(256)) / 2;
        final int green2 = (green + mRandom.nextInt(256)) / 2;
        final int blue2 = (blue + mRandom.nextInt(256)) / 2;

        // The background uses alpha 90 of 255, about 35% opaque, while the badge outline uses the
        // same colour fully opaque.
        final int backgroundColor = Color.argb(90, red2, green2, blue2);
        final int outlineColor = Color.rgb(red2, green2, blue2);

        holder.viewBackgroundColor.setBackgroundColor(backgroundColor);

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.outline_round_bg);
        // mutate gives this row its own drawable state; without it, tinting one badge could
        // recolour every badge that shares the drawable.
        drawable.mutate().setColorFilter(outlineColor, PorterDuff.Mode.SRC_IN);
        holder.tvInitials.setBackground(drawable);

        //get initials of name
        String[] input = full_name.split(" ");
        // Takes the first character of each space-separated part of the full name, so "Jane Doe"
        // gives "JD". Empty parts from repeated spaces are skipped by the length check.
        String acronym = "";
        for (int i = 0; i < input.length; i++) {
            String s = input[i];
            if (s.length() > 0) {
                acronym += s.charAt(0);
            }
        }
        holder.tvInitials.setText(acronym);

    }

    @Override
    public int getItemCount() {
        // A null or empty list both count as zero rows, so onBindViewHolder is never asked for a
        // position outside the list.
        return networkPersonModelArrayList != null && !networkPersonModelArrayList.isEmpty() ? networkPersonModelArrayList.size() : 0;
    }

    /**
     * An inner class, so each holder can read and update the adapter's static click timestamp.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.view_background_color) protected View viewBackgroundColor;

        @BindView(R.id.tv_network_name_initials) protected TextView tvInitials;
        @BindView(R.id.tv_network_full_name) protected TextView tvFullName;
        @BindView(R.id.tv_network_company_name) protected TextView tvCompanyName;
        @BindView(R.id.tv_network_company_role) protected TextView tvCompanyRole;

        @BindView(R.id.btn_img_phone) protected ImageButton imgBtnPhone;
        @BindView(R.id.btn_img_email) protected ImageButton imgBtnEmail;

        @BindView(R.id.relative_network_root_row) protected RelativeLayout relativeNetwork;

        OnPhoneClickListener onPhoneClickListener;

        OnEmailClickListener onEmailClickListener;

        public MyViewHolder(@NonNull View itemView, OnPhoneClickListener onPhoneClickListener, OnEmailClickListener onEmailClickListener) {

            super(itemView);

            // Must run before the listeners are set below, because the bound fields are null until
            // then.
            ButterKnife.bind(this, itemView);

            this.onPhoneClickListener = onPhoneClickListener;
            this.onEmailClickListener = onEmailClickListener;

            imgBtnEmail.setOnClickListener(this);
            imgBtnPhone.setOnClickListener(this);

            // The whole row is clickable, but onClick calls no listener for it; a row tap only
            // starts a new throttle window.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // A tap within 500 ms of the last accepted tap on any row is ignored. elapsedRealtime
            // is monotonic, so changes to the wall clock do not affect the check.
            final long SLOP_DEFAULT = 500;
            if (SystemClock.elapsedRealtime() - mLastClickTime < SLOP_DEFAULT)
                return;
            mLastClickTime = SystemClock.elapsedRealtime();

            // getAdapterPosition can be -1 while a row is being removed or changed, and the
            // listener receives that value as it is.
            if (v == imgBtnPhone)
                onPhoneClickListener.onPhoneClick(getAdapterPosition());

            if (v == imgBtnEmail)
                onEmailClickListener.onEmailClick(getAdapterPosition());

        }
    }

    /**
     * The position passed is the adapter position of the tapped row, which the caller uses to find
     * the person in its own list.
     */
    public interface OnPhoneClickListener {
        void onPhoneClick(int position);
    }

    public interface OnEmailClickListener {
        void onEmailClick(int position);
    }

}
