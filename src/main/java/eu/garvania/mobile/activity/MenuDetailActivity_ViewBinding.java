/*
 * Assigns each annotated view field of the activity by looking up its id in a root view and
 * checking its type. Missing or mistyped views throw at bind time, and unbind later nulls all
 * seven fields.
 */
package eu.garvania.mobile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.garvania.mobile.R;

public class MenuDetailActivity_ViewBinding implements Unbinder {
    private MenuDetailActivity target;

    public MenuDetailActivity_ViewBinding(MenuDetailActivity target) {
        // The default root is the window's decor view, so the layout must already be set. onCreate
        // calls setContentView before binding.
        this(target, target.getWindow().getDecorView());
    }

    public MenuDetailActivity_ViewBinding(MenuDetailActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not of the given class. The quoted field
        // description names the field in that error.
        target.img3Points = Utils.findRequiredViewAsType(source, R.id.img_toolbar_3points, "field 'img3Points'", ImageView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.circle_img_toolbar_user_image, "field 'imgBack'", CircleImageView.class);
        target.imgToolbarSearch = Utils.findRequiredViewAsType(source, R.id.img_toolbar_search, "field 'imgToolbarSearch'", ImageView.class);
        target.etSearchDetail = Utils.findRequiredViewAsType(source, R.id.et_toolbar_search, "field 'etSearchDetail'", EditText.class);
        target.imgCancelSearch = Utils.findRequiredViewAsType(source, R.id.img_toolbar_cancel_search, "field 'imgCancelSearch'", ImageView.class);
        target.imgToolbarAddOrFilter = Utils.findRequiredViewAsType(source, R.id.img_toolbar_add_or_filter, "field 'imgToolbarAddOrFilter'", ImageView.class);
        target.toolbarSearch = Utils.findRequiredViewAsType(source, R.id.toolbar_search_root, "field 'toolbarSearch'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MenuDetailActivity target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from keeping references to these views after
        // unbinding.
        target.img3Points = null;
        target.imgBack = null;
        target.imgToolbarSearch = null;
        target.etSearchDetail = null;
        target.imgCancelSearch = null;
        target.imgToolbarAddOrFilter = null;
        target.toolbarSearch = null;
    }
}
