/*
 * Connects a filter area row holder to its views: ButterKnife.bind in the holder's constructor
 * builds this binding, which assigns the title and nested list found by id, and unbind drops them
 * again.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class FilterAreaAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FilterAreaAdapter.MyViewHolder target;

  @UiThread
  public FilterAreaAdapter$MyViewHolder_ViewBinding(FilterAreaAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks this id or the view has another type; the quoted text names
    // the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_area_title, "field 'tvTitle'", TextView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.recycler_filters, "field 'rvFilters'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAreaAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvFilters = null;
  }
}
