/*
 * Sets the ten ContactUsFragment fields marked with @BindView from the inflated layout and nulls
 * them on unbind. findRequiredViewAsType throws if an id is absent or its view has another type,
 * naming the field in the message. A layout that drops one of these ids therefore fails at bind
 * time.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private ContactUsFragment target;

    /**
     * Lookups happen in the constructor, so all fields are set before onCreateView attaches its
     * click listeners.
     */
    public ContactUsFragment_ViewBinding(ContactUsFragment target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_contact_back, "field 'imgBack'", ImageView.class);
        target.imgPhone = Utils.findRequiredViewAsType(source, R.id.img_contact_phone, "field 'imgPhone'", ImageView.class);
        target.imgEmail = Utils.findRequiredViewAsType(source, R.id.img_contact_email, "field 'imgEmail'", ImageView.class);
        target.tvPhoneAP = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone_ap, "field 'tvPhoneAP'", TextView.class);
        target.tvEmailAP = Utils.findRequiredViewAsType(source, R.id.tv_contact_email_ap, "field 'tvEmailAP'", TextView.class);
        target.etSubject = Utils.findRequiredViewAsType(source, R.id.et_contact_subject, "field 'etSubject'", EditText.class);
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_contact_message, "field 'etMessage'", EditText.class);
        target.btnSendMessage = Utils.findRequiredViewAsType(source, R.id.btn_contact_send_message, "field 'btnSendMessage'", Button.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_contact_us, "field 'nestedScrollView'", NestedScrollView.class);
        target.etUserEmail = Utils.findRequiredViewAsType(source, R.id.et_contact_user_email, "field 'etUserEmail'", EditText.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, and a second call throws. Clearing this.target
        // first, then each field, releases every view reference.
        ContactUsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgBack = null;
        target.imgPhone = null;
        target.imgEmail = null;
        target.tvPhoneAP = null;
        target.tvEmailAP = null;
        target.etSubject = null;
        target.etMessage = null;
        target.btnSendMessage = null;
        target.nestedScrollView = null;
        target.etUserEmail = null;
    }
}
