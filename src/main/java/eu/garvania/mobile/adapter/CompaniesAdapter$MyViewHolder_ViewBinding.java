/*
 * Fills a company row holder's name text and root layout fields from the inflated row view, and
 * clears them again on unbind; the fields can be cleared once, since a second unbind finds no
 * target and throws.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class CompaniesAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CompaniesAdapter.MyViewHolder target;

  public CompaniesAdapter$MyViewHolder_ViewBinding(CompaniesAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent from source or the view found there is not a TextView.
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_row_name, "field 'tvCompanyName'", TextView.class);
    target.relativeCompanyRoot = Utils.findRequiredViewAsType(source, R.id.relative_company_root_row, "field 'relativeCompanyRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CompaniesAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompanyName = null;
    target.relativeCompanyRoot = null;
  }
}
