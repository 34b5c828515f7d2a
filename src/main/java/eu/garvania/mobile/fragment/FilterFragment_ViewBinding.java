/*
 * Connects FilterFragment's four view fields to views found by id in its inflated layout, and
 * unbind clears them again. Each lookup throws when the id is missing or the view has another
 * type. A second unbind throws because the first one cleared target.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close_filter, "field 'imgClose'", ImageView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rv_area_filter, "field 'rvFilters'", RecyclerView.class);
    target.btnApplyFilters = Utils.findRequiredViewAsType(source, R.id.btn_apply_filters, "field 'btnApplyFilters'", Button.class);
    target.resetFilters = Utils.findRequiredViewAsType(source, R.id.tv_reset_filters, "field 'resetFilters'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without holding on to them.
    target.imgClose = null;
    target.rvFilters = null;
    target.btnApplyFilters = null;
    target.resetFilters = null;
  }
}
