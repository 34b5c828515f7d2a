/*
 * Binds the views of one network list row to the fields of NetworkAdapter.MyViewHolder by resource
 * id, and later clears them. The constructor looks up each view in the source row, and Butter
 * Knife's Utils helpers throw if a required view is missing; unbind nulls the same fields. The
 * field list in both methods must stay in step with the holder's @BindView fields.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class NetworkAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private NetworkAdapter.MyViewHolder target;

    public NetworkAdapter$MyViewHolder_ViewBinding(NetworkAdapter.MyViewHolder target, View source) {
        this.target = target;

        // The background swatch is kept as a plain View, so no type check is made; every other
        // lookup also checks that the view has the given class.
        target.viewBackgroundColor = Utils.findRequiredView(source, R.id.view_background_color, "field 'viewBackgroundColor'");
        target.tvInitials = Utils.findRequiredViewAsType(source, R.id.tv_network_name_initials, "field 'tvInitials'", TextView.class);
        target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tv_network_full_name, "field 'tvFullName'", TextView.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_network_company_name, "field 'tvCompanyName'", TextView.class);
        target.tvCompanyRole = Utils.findRequiredViewAsType(source, R.id.tv_network_company_role, "field 'tvCompanyRole'", TextView.class);
        target.imgBtnPhone = Utils.findRequiredViewAsType(source, R.id.btn_img_phone, "field 'imgBtnPhone'", ImageButton.class);
        target.imgBtnEmail = Utils.findRequiredViewAsType(source, R.id.btn_img_email, "field 'imgBtnEmail'", ImageButton.class);
        target.relativeNetwork = Utils.findRequiredViewAsType(source, R.id.relative_network_root_row, "field 'relativeNetwork'", RelativeLayout.class);

    }

    @Override
    public void unbind() {
        NetworkAdapter.MyViewHolder target = this.target;
        // Because target is set to null on the first call, a second unbind always throws, so each
        // binding may be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewBackgroundColor = null;
        target.tvInitials = null;
        target.tvFullName = null;
        target.tvCompanyName = null;
        target.tvCompanyRole = null;
        target.imgBtnPhone = null;
        target.imgBtnEmail = null;
        target.relativeNetwork = null;

    }
}
