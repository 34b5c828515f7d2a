/*
 * Contact screen that opens the dialer or an email app for the phone number and address shown in
 * its text views. It also composes an email from a subject and message typed by the user.
 * onCreateView binds the views, sends every click to onClick and prefills the user email field
 * from the stored user. onClick picks its branch by comparing the clicked view with the bound
 * fields.
 */
package eu.garvania.mobile.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MenuDetailActivity;
import eu.garvania.mobile.model.User;
import eu.garvania.mobile.utils.LogHelper;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.Util;

public class ContactUsFragment extends Fragment implements View.OnClickListener {

    private Context context;

  @BindView(R.id.img_contact_back)
  protected ImageView imgBack;

  @BindView(R.id.img_contact_phone)
  protected ImageView imgPhone;

  @BindView(R.id.img_contact_email)
  protected ImageView imgEmail;

  @BindView(R.id.tv_contact_phone_ap)
  protected TextView tvPhoneAP;

  @BindView(R.id.tv_contact_email_ap)
  protected TextView tvEmailAP;

    @BindView(R.id.et_contact_subject)
    protected EditText etSubject;

    @BindView(R.id.et_contact_message)
    protected EditText etMessage;

    @BindView(R.id.btn_contact_send_message)
    protected Button btnSendMessage;

    @BindView(R.id.nested_contact_us)
    protected NestedScrollView nestedScrollView;


    @BindView(R.id.et_contact_user_email)
    protected EditText etUserEmail;

  public ContactUsFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
    ButterKnife.bind(this, view);
    imgBack.setOnClickListener(this);
    imgPhone.setOnClickListener(this);
    imgEmail.setOnClickListener(this);
    tvPhoneAP.setOnClickListener(this);
    tvEmailAP.setOnClickListener(this);
    btnSendMessage.setOnClickListener(this);
    // context was set in onAttach, which runs before onCreateView. The field is filled only when a
    // stored user has a non-empty email.
    User user = Preferences.getUserData(context);
    if (user != null && !Util.isEmpty(user.getEmail())) {
        etUserEmail.setText(user.getEmail());
    }
    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    // The branches are separate ifs rather than else-ifs, but each view matches only one of them.
    // The back image pops the host MenuDetailActivity's back stack.
    if (v == imgBack) {
      ((MenuDetailActivity) context).getSupportFragmentManager().popBackStack();
    }
    if (v == imgPhone || v == tvPhoneAP) {
        // ACTION_DIAL opens the dialer prefilled without placing the call; a device without a
        // dialer gets a message, as the email branches do without an email app.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tvPhoneAP.getText().toString(), null));
        try {
            startActivity(callIntent);
        } catch (ActivityNotFoundException ex) {
            Snackbar.make(nestedScrollView, R.string.no_phone_app, Snackbar.LENGTH_SHORT).show();
        }
    }
    if (v == imgEmail || v == tvEmailAP) {
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        // The recipient is the text tvEmailAP displays, wrapped in an array as EXTRA_EMAIL
        // expects.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{tvEmailAP.getText().toString()});
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.contact)));
        } catch (ActivityNotFoundException ex) {
            Snackbar.make(nestedScrollView, R.string.no_email_app, Snackbar.LENGTH_SHORT).show();
        }
    }
    if (v == btnSendMessage) {
      // Both subject and message must be non-empty; otherwise a long wrong_data message is shown
      // and nothing is sent.
      if (!Util.isEmpty(etSubject.getText().toString()) && !Util.isEmpty(etMessage.getText().toString())) {
          Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
          emailIntent.setData(Uri.parse("mailto:"));
          Intent shareIntent = new Intent(Intent.ACTION_SEND);
          shareIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
          shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{tvEmailAP.getText().toString()});
          shareIntent.putExtra(Intent.EXTRA_SUBJECT, etSubject.getText().toString());
          shareIntent.putExtra(Intent.EXTRA_TEXT, etMessage.getText().toString());
          // ACTION_SEND carries the subject and body. The ACTION_SENDTO mailto selector narrows
          // the apps that can resolve it, so the extras travel with an email-only chooser.
          shareIntent.setSelector(emailIntent);
          try {
              startActivity(Intent.createChooser(shareIntent, getString(R.string.contact)));
          } catch (ActivityNotFoundException ex) {
              Snackbar.make(nestedScrollView, R.string.no_email_app, Snackbar.LENGTH_SHORT).show();
          }
      } else {
          Snackbar.make(nestedScrollView, R.string.wrong_data, Snackbar.LENGTH_LONG).show();
      }
    }
  }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on each resume, not only when the fragment is first created.
        LogHelper.sendLogGarvania(context, "view-page", "Visualizzazione Contattaci", null);
    }
}
