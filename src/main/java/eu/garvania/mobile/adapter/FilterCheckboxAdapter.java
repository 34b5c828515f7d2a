/*
 * Shows one area's filters as checkboxes, each labelled with the filter name and checked from its
 * selected flag. The adapter keeps the list reference it was given, so the owner can refill that
 * list and call notifyDataSetChanged. Taps on a checkbox or on its row report the stored parent
 * position and the tapped row's position to the listener given at construction.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.FilterModel;
import eu.garvania.mobile.utils.Util;

import java.util.ArrayList;

/**
 * Filter Checkbox Adapter
 */

public class FilterCheckboxAdapter extends RecyclerView.Adapter<FilterCheckboxAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<FilterModel> filterModelArrayList;
    private OnCheckBoxClickListener mOnCheckBoxClickListener;
    /**
     * Position of the area row this list sits in; holders read it when clicked, so a change
     * through setParentPosition reaches holders already created.
     */
    private int parentPosition;

    public FilterCheckboxAdapter(Context mContext, ArrayList<FilterModel> filterModelArrayList, OnCheckBoxClickListener onCheckBoxClickListener, int parentPos) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.filterModelArrayList = filterModelArrayList;
        this.mOnCheckBoxClickListener = onCheckBoxClickListener;
        this.parentPosition = parentPos;
    }

    /**
     * A recycled area row holds the checkboxes of the area it showed before: its bind gives the
     * new area's position.
     */
    public void setParentPosition(int parentPos) {
        this.parentPosition = parentPos;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.filter_row_layout, viewGroup, false);
        // Every holder gets the same listener that was passed to this adapter.
        return new MyViewHolder(view, mOnCheckBoxClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        FilterModel mModel = filterModelArrayList.get(i);
        // A filter with an empty name gets its own state and no text, so a recycled checkbox does
        // not keep the state and text it was last bound with.
        if (!Util.isEmpty(mModel.getName())) {

            if (mModel.isSelected()) myViewHolder.checkFilter.setChecked(true);
            else myViewHolder.checkFilter.setChecked(false);

            myViewHolder.checkFilter.setText(mModel.getName());
        } else {
            myViewHolder.checkFilter.setChecked(mModel.isSelected());
            myViewHolder.checkFilter.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return filterModelArrayList != null && !filterModelArrayList.isEmpty() ? filterModelArrayList.size() : 0;
    }

    public interface OnCheckBoxClickListener {
        void onCheckBoxClick(int parentPos, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.checkbox_filter_item)
        public CheckBox checkFilter;

        OnCheckBoxClickListener onCheckBoxClickListener;

        public MyViewHolder(@NonNull View itemView, OnCheckBoxClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.onCheckBoxClickListener = listener;
            // Both the checkbox and the row report clicks, since the checkbox handles its own
            // touches and the row catches taps around it.
            checkFilter.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is being
            // updated, and the value is passed on as is. The checkbox toggles its own checked
            // state on click, but the FilterModel is left unchanged here.
            onCheckBoxClickListener.onCheckBoxClick(parentPosition, getAdapterPosition());
        }
    }
}
