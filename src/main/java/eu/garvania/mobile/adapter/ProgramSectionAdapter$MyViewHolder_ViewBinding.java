/*
 * Fills the two text fields of a program-section row holder from the row's views, and clears them
 * on unbind. Both lookups are required, so a missing id or a wrong view type fails when the
 * binding is built. A second unbind throws, because the first one nulls the stored target before
 * nulling the fields.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class ProgramSectionAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ProgramSectionAdapter.MyViewHolder target;

  @UiThread
  public ProgramSectionAdapter$MyViewHolder_ViewBinding(ProgramSectionAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvProgramHours = Utils.findRequiredViewAsType(source, R.id.tv_program_hours, "field 'tvProgramHours'", TextView.class);
    target.tvProgramSubject = Utils.findRequiredViewAsType(source, R.id.tv_program_subject, "field 'tvProgramSubject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramSectionAdapter.MyViewHolder target = this.target;
    // Fails on a second call, because the stored target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgramHours = null;
    target.tvProgramSubject = null;
  }
}
