/*
 * Connects a meeting section row holder to its image, name and count views: ButterKnife.bind in
 * the holder's constructor creates this binding, which assigns each view found by id to the
 * holder's protected fields, and unbind clears them.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class MeetingSectionsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MeetingSectionsAdapter.MyViewHolder target;

  @UiThread
  public MeetingSectionsAdapter$MyViewHolder_ViewBinding(MeetingSectionsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.sectionImage = Utils.findRequiredViewAsType(source, R.id.img_section_image, "field 'sectionImage'", ImageView.class);
    target.tvSectionName = Utils.findRequiredViewAsType(source, R.id.tv_section_name, "field 'tvSectionName'", TextView.class);
    target.tvSectionNumber = Utils.findRequiredViewAsType(source, R.id.tv_section_number, "field 'tvSectionNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingSectionsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionImage = null;
    target.tvSectionName = null;
    target.tvSectionNumber = null;
  }
}
