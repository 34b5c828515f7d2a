/*
 * Copies the main activity's toolbar, tab bar, pager and search views into its fields, and empties
 * those fields again on unbind. The two-argument constructor does the finding. The one-argument
 * constructor only supplies the window's decor view as the root.
 */
package eu.garvania.mobile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.garvania.mobile.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // The decor view holds the whole window, so every id below is searched in the activity's
        // full layout.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from the layout or the view has another class;
        // the quoted text names the field in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.main_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.toolbarSearchMainActivity = Utils.findRequiredViewAsType(source, R.id.toolbar_search_root, "field 'toolbarSearchMainActivity'", Toolbar.class);
        target.coordinatorRoot = Utils.findRequiredViewAsType(source, R.id.coordinator_main_root, "field 'coordinatorRoot'", CoordinatorLayout.class);
        target.imgToolbarAddOrFilter = Utils.findRequiredViewAsType(source, R.id.img_toolbar_add_or_filter, "field 'imgToolbarAddOrFilter'", ImageView.class);
        target.imgCancelSearch = Utils.findRequiredViewAsType(source, R.id.img_toolbar_cancel_search, "field 'imgCancelSearch'", ImageView.class);
        target.img3Points = Utils.findRequiredViewAsType(source, R.id.img_toolbar_3points, "field 'img3Points'", ImageView.class);
        target.imgToolbarSearch = Utils.findRequiredViewAsType(source, R.id.img_toolbar_search, "field 'imgToolbarSearch'", ImageView.class);
        target.imgToolbarUser = Utils.findRequiredViewAsType(source, R.id.circle_img_toolbar_user_image, "field 'imgToolbarUser'", CircleImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_toolbar_search, "field 'etSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references lets the views be freed after unbind; any later read of these
        // fields in the activity finds null.
        target.viewPager = null;
        target.tabLayout = null;
        target.toolbarSearchMainActivity = null;
        target.coordinatorRoot = null;
        target.imgToolbarAddOrFilter = null;
        target.imgCancelSearch = null;
        target.img3Points = null;
        target.imgToolbarSearch = null;
        target.imgToolbarUser = null;
        target.etSearch = null;
    }
}
