/*
 * Binds ProgramSectionFragment's RecyclerView and back ImageView from its inflated layout and
 * clears both again in unbind, which may run only once.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;
import eu.garvania.mobile.graphic.BetterRecyclerView;

/**
 * Butterknife Unbinder for ProgramSectionFragment (@BindView fields).
 */
public class ProgramSectionFragment_ViewBinding implements Unbinder {

    private ProgramSectionFragment target;

    public ProgramSectionFragment_ViewBinding(ProgramSectionFragment target, View source) {
        this.target = target;
        // The view is looked up as BetterRecyclerView, so the layout must declare that class at
        // this id, or the lookup throws.
        target.rvProgram = Utils.findRequiredViewAsType(source, R.id.rv_program_section, "field 'rvProgram'", BetterRecyclerView.class);
        target.imgBack   = Utils.findRequiredViewAsType(source, R.id.img_section_program_back, "field 'imgBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProgramSectionFragment t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind call hit the exception above.
        this.target = null;

        t.rvProgram = null;
        t.imgBack   = null;
    }
}
