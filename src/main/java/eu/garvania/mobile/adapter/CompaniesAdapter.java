/*
 * Shows companies as a RecyclerView list, one row per CompanyModel, drawing each company name as
 * parsed HTML and giving the first row a 60 dp top margin. Each holder binds its views from the
 * row layout and sends a tap on the whole row to the listener passed to the adapter, as the row's
 * current adapter position. Any tap made less than 500 ms after the last accepted one is dropped.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.CompanyModel;
import eu.garvania.mobile.utils.Util;

import java.util.ArrayList;

public class CompaniesAdapter extends RecyclerView.Adapter<CompaniesAdapter.MyViewHolder> {

    /**
     * Static, so the 500 ms tap filter is shared by every holder of every CompaniesAdapter
     * instance; a tap on one row blocks a quick tap on another.
     */
    private static long mLastClickTime = 0;

    private ArrayList<CompanyModel> companyModelArrayList;
    private LayoutInflater mInflater;
    private OnCompanyClickListener mOnCompanyClickListener;
    private Context mContext;

    public CompaniesAdapter(Context context, ArrayList<CompanyModel> companyModelArrayList,OnCompanyClickListener onCompanyClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.companyModelArrayList = companyModelArrayList;
        this.mOnCompanyClickListener = onCompanyClickListener;

    }

    @Override
    public CompaniesAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.company_row_layout, viewGroup, false);
        return new CompaniesAdapter.MyViewHolder(v, mOnCompanyClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        final CompanyModel model = companyModelArrayList.get(i);

            // the first row leaves room at the top
            if (i == 0){
                // Both branches install new params because holders are reused: a holder that once
                // showed row 0 would otherwise keep its 60 dp top gap at another position.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, (Util.dpToPx(60)), 0, 0);
                myViewHolder.relativeCompanyRoot.setLayoutParams(params);
                myViewHolder.relativeCompanyRoot.requestLayout();
            }
            else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                myViewHolder.relativeCompanyRoot.setLayoutParams(params);
                myViewHolder.relativeCompanyRoot.requestLayout();
            }



        /*TITOLO*/
            if (!Util.isEmpty(model.getCompanyName())) {
                myViewHolder.tvCompanyName.setText(Html.fromHtml(model.getCompanyName()));
            } else {
                // Clearing matters because a reused holder would otherwise still show the previous
                // company's name.
                myViewHolder.tvCompanyName.setText("");
            }
        }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for an item from it.
        if (companyModelArrayList != null && !companyModelArrayList.isEmpty())
            return companyModelArrayList.size();
        else
            return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_company_row_name)
        protected TextView tvCompanyName;

        @BindView(R.id.relative_company_root_row)
        protected RelativeLayout relativeCompanyRoot;


        OnCompanyClickListener onCompanyClickListener;

        public MyViewHolder(View itemView, OnCompanyClickListener onCompanyClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);


            this.onCompanyClickListener = onCompanyClickListener;

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // ignore repeated taps within 500 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Passes the position at tap time, not the index given at bind, so it stays current
            // after items move.
            onCompanyClickListener.onCompanyClick(getAdapterPosition());


        }


    }

    public interface OnCompanyClickListener {
        void onCompanyClick(int pos);
    }

}
