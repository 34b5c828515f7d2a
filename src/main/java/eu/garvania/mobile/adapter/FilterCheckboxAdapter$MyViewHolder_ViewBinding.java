/*
 * Connects a filter checkbox row holder to its checkbox: created through ButterKnife.bind in the
 * holder's constructor, it assigns the checkbox found by id, and unbind clears it so the holder no
 * longer refers to the view.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class FilterCheckboxAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FilterCheckboxAdapter.MyViewHolder target;

  @UiThread
  public FilterCheckboxAdapter$MyViewHolder_ViewBinding(FilterCheckboxAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.checkFilter = Utils.findRequiredViewAsType(source, R.id.checkbox_filter_item, "field 'checkFilter'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterCheckboxAdapter.MyViewHolder target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkFilter = null;
  }
}
