/*
 * Lists filter areas, each row showing the area name over a nested vertical list of filter
 * checkboxes. Each holder keeps its own filter list and one FilterCheckboxAdapter reading that
 * list, so a rebind refills the list in place and notifies that adapter. A checkbox click travels
 * from the checkbox holder to this adapter, which is its listener, and then to the
 * OnCheckClickListener given at construction, carrying the area and filter positions. Areas with
 * no filters are bound as hidden rows of zero size.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.AreaFilterModel;
import eu.garvania.mobile.model.FilterModel;

import java.util.ArrayList;

/**
 * Area Adapter
 */

public class FilterAreaAdapter extends RecyclerView.Adapter<FilterAreaAdapter.MyViewHolder> implements FilterCheckboxAdapter.OnCheckBoxClickListener {

    /**
     * Static, so the 500 ms click window is shared by every row of every instance of this adapter.
     */
    private static long mLastClickTime = 0;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<AreaFilterModel> areaFilterModels;
    private OnCheckClickListener onCheckClickListener;

    public FilterAreaAdapter(Context mContext, ArrayList<AreaFilterModel> areaFilterModels, OnCheckClickListener onCheckClickListener) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.areaFilterModels = areaFilterModels;
        this.onCheckClickListener = onCheckClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.filter_area_row_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        AreaFilterModel aModel = areaFilterModels.get(i);
        myViewHolder.tvTitle.setText(aModel.getAreaName());

        // A row once bound to an empty area may be recycled for one with filters, so visibility
        // and wrap-content layout params are restored on every bind.
        if (aModel.getFilterModelArrayList().size() > 0) {

            myViewHolder.itemView.setVisibility(View.VISIBLE);
            myViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            myViewHolder.rvFilters.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

            // addAll copies the area's FilterModel references into the holder's list, which the
            // checkbox adapter holds as its data; clearing first keeps a recycled holder from
            // mixing in the previous area's filters.
            myViewHolder.filtersArray.clear();
            myViewHolder.filtersArray.addAll(aModel.getFilterModelArrayList());

            myViewHolder.rvFilters.setVisibility(View.VISIBLE);

            //Setting filter checkboxes recycler view
            myViewHolder.rvFilters.setVisibility(View.VISIBLE);
            // The checkbox adapter is made once per holder with this bind's position; when a
            // holder is recycled to another area, its list is refreshed and it is given the new
            // position, so clicks report the area now shown.
            if (myViewHolder.rvFilters.getAdapter() == null) {
                myViewHolder.filterCheckboxAdapter = new FilterCheckboxAdapter(mContext, myViewHolder.filtersArray, this, i);
                myViewHolder.rvFilters.setAdapter(myViewHolder.filterCheckboxAdapter);
            } else {
                myViewHolder.filterCheckboxAdapter.setParentPosition(i);
                myViewHolder.rvFilters.getAdapter().notifyDataSetChanged();
            }
        } else {
            // GONE together with 0 by 0 layout params leaves no gap in the list for an area
            // without filters.
            myViewHolder.itemView.setVisibility(View.GONE);
            myViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return areaFilterModels != null && !areaFilterModels.isEmpty() ? areaFilterModels.size() : 0;
    }

    @Override
    public void onCheckBoxClick(int areapos, int filterPos) {
        // Reached from a checkbox holder's click, because this adapter is passed as the listener
        // of each checkbox adapter it creates; no FilterModel is changed here, only the two
        // positions are passed on.
        onCheckClickListener.onCheckBoxClick(areapos, filterPos);
    }

    public interface OnCheckClickListener {

        void onCheckBoxClick(int areaPosition, int filterPos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_filter_area_title)
        public TextView tvTitle;

        @BindView(R.id.recycler_filters)
        public RecyclerView rvFilters;

        private ArrayList<FilterModel> filtersArray = new ArrayList<>();
        private FilterCheckboxAdapter filterCheckboxAdapter;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Example: with the last accepted click at 10,000 ms, a click at 10,300 ms returns
            // early, and one at 10,600 ms becomes the new mark.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
        }
    }
}
