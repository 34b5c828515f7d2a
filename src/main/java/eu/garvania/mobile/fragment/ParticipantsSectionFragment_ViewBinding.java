/*
 * Connects ParticipantsSectionFragment to its inflated layout for ButterKnife: the constructor
 * finds four views by id and stores them in the fragment's fields, and unbind clears those fields
 * and the target.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class ParticipantsSectionFragment_ViewBinding implements Unbinder {
  private ParticipantsSectionFragment target;

  /**
   * findRequiredViewAsType throws when an id is absent or its view has the wrong type, naming the
   * field in the message.
   */
  public ParticipantsSectionFragment_ViewBinding(ParticipantsSectionFragment target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_section_sub_back, "field 'imgBack'", ImageView.class);
    target.rvSubs = Utils.findRequiredViewAsType(source, R.id.rv_sub_section, "field 'rvSubs'", RecyclerView.class);
    target.cnstSubsRoot = Utils.findRequiredViewAsType(source, R.id.cnst_section_sub_root, "field 'cnstSubsRoot'", ConstraintLayout.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_section_sub_title, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ParticipantsSectionFragment target = this.target;
    // A second unbind fails fast, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.rvSubs = null;
    target.cnstSubsRoot = null;
    target.tvSubTitle = null;
  }
}
