/*
 * Shows and edits the signed-in user's profile. On creation it fetches the profile by the stored
 * username, fills the text fields, the photo and six on/off switches, and caches the result in
 * Preferences. Pressing update copies the switches into both the loaded user and a copy read from
 * Preferences, copies the text fields into that copy only, and then asks for the password in a
 * dialog. The password goes to a login request whose token drives either a photo upload followed
 * by the profile update, or the profile update alone. A successful update with any changed text
 * field ends in a dialog that offers to email a change request instead of a plain confirmation.
 */
package eu.garvania.mobile.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MenuDetailActivity;
import eu.garvania.mobile.model.User;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.LogHelper;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.Util;
import eu.garvania.mobile.utils.VolleyRequest;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.tv_user_name_profile)
    protected TextView tvUserName;
    @BindView(R.id.img_profile_close)
    protected ImageView imgClose;
    @BindView(R.id.circular_img_user_photo_profile)
    protected CircleImageView circleImgUser;
    @BindView(R.id.circular_add_image)
    protected CircleImageView circleImgAddImage;
    @BindView(R.id.switch_info_note_active)
    protected SwitchCompat switchInfoActive;
    @BindView(R.id.switch_info_note_web_active)
    protected SwitchCompat switchInfoWebActive;
    @BindView(R.id.switch_semester_program_active)
    protected SwitchCompat switchSemesterProgramActive;
    @BindView(R.id.switch_on_demand_active)
    protected SwitchCompat switchOnDemandActive;
    @BindView(R.id.switch_email_visible)
    protected SwitchCompat switchEmailVisible;
    @BindView(R.id.switch_cellphone_visible)
    protected SwitchCompat switchCellVisible;
    @BindView(R.id.et_profile_company)
    protected EditText etCompany;
    @BindView(R.id.et_profile_role)
    protected EditText etRole;
    @BindView(R.id.et_profile_cellphone)
    protected EditText etCellphone;
    @BindView(R.id.et_profile_email)
    protected EditText etEmail;
    @BindView(R.id.et_profile_centralino)
    protected EditText etCentralino;
    @BindView(R.id.et_profile_office_phone)
    protected EditText etOfficePhone;
    @BindView(R.id.btn_profile_update)
    protected Button btnProfileUpdate;
    @BindView(R.id.cnst_profile_root)
    protected ConstraintLayout cnstProfileRoot;
    @BindView(R.id.nested_profile_root)
    protected NestedScrollView nestedRoot;
    @BindView(R.id.container_progress)
    protected RelativeLayout relativeProgress;

    /**
     * Set in onAttach, which runs before onCreateView, so the Util, Preferences and VolleyRequest
     * calls made there receive a non-null context.
     */
    private Context context;

    /**
     * Profile built by getUserData from the server response. It stays null until that request
     * succeeds, and the update button refuses to act while it is null. It is the reference the
     * edited values are compared against after an update.
     */
    private User user;
    /**
     * One dialog slot shared by the password prompt and the wait spinner. Each new dialog
     * dismisses the one before it, and the network callbacks dismiss whichever dialog is current.
     */
    private AlertDialog dialog;
    /**
     * Read from Preferences in onCreateView. It is used for the profile fetch and inserted into
     * the body of the change-request email.
     */
    private String userUsername;
    private  Util util;

    /**
     * MediaStore entry that a camera capture writes into. When the gallery returns a Uri, that Uri
     * replaces it.
     */
    private Uri fileUri;
    /**
     * Built anew for each password dialog. The positive button's handler reads both fields to
     * validate the input and show an error.
     */
    private TextInputLayout passwordTextInputLayout;
    private TextInputEditText etPass;
    /**
     * Last picture decoded from the chooser. While it is non-null, every confirmed update uploads
     * it before sending the profile fields.
     */
    private Bitmap bitmapProfilePic;

    public ProfileFragment() {
    }

    /**
     * Binds the views before anything touches them, then starts the profile fetch, which hides the
     * form and shows the progress container until a response arrives. This fragment is the single
     * click listener for all four clickable views, and onClick tells them apart by reference.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        util = new Util(context);
        userUsername = Preferences.getUserUsername(context);
        getUserData(userUsername);
        imgClose.setOnClickListener(this);
        circleImgAddImage.setOnClickListener(this);
        circleImgUser.setOnClickListener(this);
        btnProfileUpdate.setOnClickListener(this);
        return view;
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Delegates back navigation to the host. The cast requires the host activity to be a
        // MenuDetailActivity.
        if (v == imgClose) {
            ((MenuDetailActivity) context).onBackPressed();
        }
        // The photo and the add-image badge both open the picker. When util.requestPermissions
        // returns true the chooser opens at once; otherwise onRequestPermissionsResult receives
        // the answer under the same code 2 and opens it there.
        if(v == circleImgAddImage || v == circleImgUser){
            List<String> permission = new ArrayList<>();
            permission.add(Manifest.permission.CAMERA);
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (util.requestPermissions(permission, 2, ProfileFragment.this)) {
                startCombinedIntent();
            }
        }
        if (v == btnProfileUpdate) {
            // Without the profile (its request failed) there is nothing to update.
            if (user == null) {
                Snackbar.make(nestedRoot, R.string.general_error, Snackbar.LENGTH_SHORT).show();
                return;
            }

            // newUser starts from the profile cached by getUserData, so fields not set here, such
            // as the username that loginRequest sends, keep their stored values.
            final User newUser = Preferences.getUserData(context);
            // Each switch maps to "1" when checked and "0" otherwise, and the value goes into both
            // objects. user becomes the cached profile after a successful update, while newUser is
            // the object actually sent to the server.
            if (switchSemesterProgramActive.isChecked()) {
                user.setNewsletter_semestrale("1");
                newUser.setNewsletter_semestrale("1");
            } else {
                user.setNewsletter_semestrale("0");
                newUser.setNewsletter_semestrale("0");
            }
            if (switchInfoActive.isChecked()) {
                user.setNewsletter_note("1");
                newUser.setNewsletter_note("1");
            } else {
                user.setNewsletter_note("0");
                newUser.setNewsletter_note("0");
            }
            if (switchOnDemandActive.isChecked()) {
                user.setNewsletter_ondemand("1");
                newUser.setNewsletter_ondemand("1");
            } else {
                user.setNewsletter_ondemand("0");
                newUser.setNewsletter_ondemand("0");
            }
            if (switchInfoWebActive.isChecked()) {
                user.setNewsletter_note_web("1");
                newUser.setNewsletter_note_web("1");
            } else {
                user.setNewsletter_note_web("0");
                newUser.setNewsletter_note_web("0");
            }
            if(switchEmailVisible.isChecked()) {
                user.setEmail_visible("1");
                newUser.setEmail_visible("1");
            } else {
                user.setEmail_visible("0");
                newUser.setEmail_visible("0");
            }
            if(switchCellVisible.isChecked()){
                user.setCell_visible("1");
                newUser.setCell_visible("1");
            }else{
                user.setCell_visible("0");
                newUser.setCell_visible("0");
            }
            //SALVA I DATI DI AZIENDA E RUOLO
            newUser.setEmail(etEmail.getText().toString());
            // Text fields go only into newUser, so updateProfile can later compare them with the
            // values in user to detect an edit.
            newUser.setCell_ufficio(etOfficePhone.getText().toString());
            newUser.setCentralino(etCentralino.getText().toString());
            newUser.setCompanyName(etCompany.getText().toString());
            newUser.setCompanyRole(etRole.getText().toString());
            newUser.setCell(etCellphone.getText().toString());
            // Nothing is sent yet; the request chain starts only once a password has been entered
            // and confirmed.
            showConfirmationPassword(newUser);
        }
    }

    /**
     * Sends newUser with the token obtained by loginRequest. On success it caches user, which
     * holds the new switch values (and the new photo URL after an upload) but the originally
     * loaded text values. An error flag in the response only closes the wait dialog.
     */
    public void updateProfile(String token, final User newUser) {

        VolleyRequest.updateProfile(context, token, newUser, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject data) {
                if (isAdded()) {
                    try {
                        if (data.has("error")) {
                            boolean error = data.getBoolean("error");
                            if (!error) {
                                Preferences.setUserData(context, user);
                                // Six string comparisons against the loaded profile. If all are
                                // equal a confirmation snackbar shows; if any differs,
                                // createHelpWindow offers an email request. Office phone is loaded
                                // as "", so typing any office number, e.g. "0123", always counts
                                // as a change.
                                if(newUser.getCell().equals(user.getCell()) && newUser.getCompanyName().equals(user.getCompanyName())
                                    && newUser.getCompanyRole().equals(user.getCompanyRole()) &&  newUser.getCell_ufficio().equals(user.getCell_ufficio())
                                        && newUser.getCentralino().equals(user.getCentralino()) &&  newUser.getEmail().equals(user.getEmail())){
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    Snackbar.make(nestedRoot, R.string.updated_profile, Snackbar.LENGTH_SHORT).show();
                                }else{
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    createHelpWindow();
                                }
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any transport or HTTP failure closes the wait dialog without showing a message.
                dialog.dismiss();
                if(isAdded()){

                }
            }
        });
    }

    /**
     * Checks the typed password by logging in again with newUser's username, and the returned
     * userAuthToken authorizes the later calls. It replaces the password dialog with a
     * non-cancellable wait dialog that stays up through the upload and the update until their
     * callbacks dismiss it.
     */
    private void loginRequest(final User newUser, String pass) {
        if((dialog != null)){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.wait_dialog_layout);
        dialog = builder.create();
        dialog.show();
        VolleyRequest.performLogin(context, newUser.getUsername(), pass, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject data) {
                if (isAdded()) {
                    try {
                        if (data.has("error")) {
                            boolean error = data.getBoolean("error");
                            if (!error) {
                                JSONObject dataObj = data.getJSONObject("data");
                                String tempToken = dataObj.getString("userAuthToken");
                                // A pending picture is uploaded first, and uploadProfilePic then
                                // calls updateProfile with the same token, so the profile fields
                                // are sent exactly once on either path.
                                if(bitmapProfilePic != null) {
                                    uploadProfilePic(tempToken, newUser, bitmapProfilePic);
                                }else{
                                    updateProfile(tempToken, newUser);
                                }
                            } else {
                                dialog.dismiss();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                // HTTP 401 means the login rejected the password. Every other failure only closes
                // the dialog.
                if(volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401){
                    Snackbar.make(nestedRoot, R.string.wrong_password, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uploads the bitmap for newUser with the login token. On success the file name from the
     * response is appended to the image base URL and stored on user and in Preferences, and then
     * the profile update follows. A refused upload closes the wait dialog and shows a generic
     * error.
     */
    private void uploadProfilePic(final String token, final User newUser, final Bitmap profilePic) {
        VolleyRequest.updateProfilePic(context, token, newUser, profilePic, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject data) {

                if (isAdded()) {
                    try {
                        if (data.has("error")) {
                            boolean error = data.getBoolean("error");
                            if (!error) {
                                if(data.has("data")){
                                    JSONObject dataObject = data.getJSONObject("data");
                                    // user carries the URL into the cache that updateProfile
                                    // writes. Preferences also gets it directly, so readers of the
                                    // stored profile image see the new photo.
                                    user.setFoto("https://media.example/img_persone/" + dataObject.getString("file"));
                                    Preferences.setUserProfileImg(context, "https://media.example/img_persone/" + dataObject.getString("file"));
                                    updateProfile(token, newUser);
                                }
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Snackbar.make(nestedRoot, R.string.generic_error, Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The upload gives null on a network failure or a refused upload.
                if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401){
                    Snackbar.make(nestedRoot, R.string.wrong_password, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds an outlined password field with a visibility toggle and wraps it in a FrameLayout so
     * it can have side margins. The result is shown in a full-width, animated dialog that replaces
     * any dialog still open.
     */
    private void showConfirmationPassword(User newUser) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.warning_alert));
        builder.setMessage(getString(R.string.safety_password));
        passwordTextInputLayout = new TextInputLayout(context, null, R.style.Widget_MaterialComponents_TextInputLayout_OutlinedBox);

        // Creating the field from the layout's context lets it pick up the outlined style applied
        // to the TextInputLayout.
        etPass = new TextInputEditText(passwordTextInputLayout.getContext());
        etPass.setSingleLine();
        etPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        etPass.setPadding(Util.dpToPx(10), Util.dpToPx(10), Util.dpToPx(10), Util.dpToPx(10));

        passwordTextInputLayout.addView(etPass);

        passwordTextInputLayout.setHint("Conferma password");
        passwordTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        passwordTextInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        passwordTextInputLayout.setBoxCornerRadii(5, 5, 5, 5);

        FrameLayout framelayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Util.dpToPx(10), Util.dpToPx(5), Util.dpToPx(10), Util.dpToPx(5));
        passwordTextInputLayout.setLayoutParams(params);
        framelayout.addView(passwordTextInputLayout);

        builder.setView(framelayout);
        // The empty positive listener only makes the button exist; its real handler is attached
        // after show().
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> {});
        builder.setNegativeButton(Html.fromHtml(getString(R.string.go_back_orange)), (dialog, which) -> {

        });
        if((dialog != null)){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
        dialog = builder.create();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // getButton below can find the positive button only after show() has created the dialog's
        // views.
        if(dialog.getWindow() != null){
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
        // Set after show() so a missing password keeps the dialog open
        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // An empty password sets an error on the field and keeps the dialog open. Otherwise
        // loginRequest dismisses this dialog, shows the wait dialog and starts the request chain.
        btn.setOnClickListener(v -> {
            boolean error = false;
            if (Util.isEmpty(etPass.getText().toString())) {
                error = true;
                passwordTextInputLayout.setError(getString(R.string.insert_password));
            }
            if (!error) {
                loginRequest(newUser, etPass.getText().toString());
            }
        });

    }

    /**
     * Code 2 is the permission request from the photo click. util.checkPermissions reduces
     * grantResults to one flag, which chooses between opening the chooser and a long snackbar.
     * Other codes go to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 2) {
            boolean granted = util.checkPermissions(grantResults);
            if (granted) {
                startCombinedIntent();
            } else {
                Snackbar.make(nestedRoot, R.string.permissions_required, Snackbar.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Code 1 is the chooser started in startCombinedIntent. The picture is decoded, rotated by
     * util.modifyOrientation using its Uri, shown in the round image at once, and kept for the
     * next update; nothing is uploaded here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            // A gallery pick returns its Uri in data. A camera capture writes to the Uri prepared
            // earlier and may return no data or an empty one, so fileUri is kept in that case.
            if (data != null && data.getData() != null) {
                fileUri = data.getData();
            }
            if (fileUri != null) {
                try {
                    // openInputStream throws FileNotFoundException, which is an IOException, when
                    // the Uri cannot be opened. The catch below logs it and leaves the view
                    // unchanged.
                    bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(fileUri));
                    bitmap = util.modifyOrientation(bitmap, fileUri);
                    Glide.with(context)
                            .load(bitmap)
                            .error(R.drawable.ic_user_placeholder)
                            .placeholder(R.drawable.ic_user_placeholder)
                            .into(this.circleImgUser);
                    // A failed decode keeps any earlier pick in bitmapProfilePic rather than
                    // clearing it.
                    if(bitmap != null){
                        bitmapProfilePic = bitmap;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when neither the result nor startCombinedIntent supplied a Uri.
                Snackbar.make(nestedRoot, R.string.general_error, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Creates an empty MediaStore image entry first, so the camera has a target Uri to write into.
     * The camera intent is then offered as an extra choice beside gallery apps in a single
     * chooser. fileUri stays set for onActivityResult, and a gallery pick overrides it there.
     */
    private void startCombinedIntent() {
        ContentValues values = new ContentValues();
        fileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.select_app));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});

        startActivityForResult(chooserIntent, 1);
    }

    /**
     * Hides the form behind the progress view, fetches the profile by username, maps the JSON keys
     * onto a new User, caches it and fills the views. The form reappears after every success
     * response, including an error flag or a parse failure, and after a request error only while
     * the fragment is attached.
     */
    private void getUserData(final String userUsername) {
        cnstProfileRoot.setVisibility(View.GONE);
        relativeProgress.setVisibility(View.VISIBLE);
        VolleyRequest.getUserData(context, userUsername, false, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject data) {
                if (isAdded()) {
                    try {
                        if (data.has("error")) {
                            boolean error = data.getBoolean("error");
                            if (!error) {
                                user = new User();
                                JSONObject dataObject = data.getJSONObject("data");
                                user.setId(dataObject.getString("persona_id"));
                                user.setCell_ufficio("");
                                user.setIdIncarico(dataObject.getString("incarico_id_fk"));
                                user.setContrattoId(dataObject.getString("contratto_id_fk"));
                                user.setCompanyName(dataObject.getString("azienda"));
                                user.setCompanyRole(dataObject.getString("ruolo_aziendale"));
                                user.setCell(dataObject.getString("cell"));
                                user.setNewsletter_note_web(dataObject.getString("webinar"));
                                user.setDisclaimer(dataObject.getString("disclaimer"));
                                user.setNewsletter_note(dataObject.getString("newsletter_note"));
                                user.setNewsletter_semestrale(dataObject.getString("newsletter_semestrale"));
                                user.setNewsletter_ondemand(dataObject.getString("newsletter_ondemand"));
                                // The response holds a relative photo path, which is stored as a
                                // full URL under the media base; Preferences receives the same
                                // value below.
                                user.setFoto("https://media.example/" + dataObject.getString("foto"));
                                user.setContratto_attivo(dataObject.getString("contratto_attivo"));
                                // centralino may be missing from the response. The empty string
                                // used then keeps setData from filling that field.
                                if(dataObject.has("centralino")) {
                                    user.setCentralino(dataObject.getString("centralino"));
                                }else{
                                    user.setCentralino("");
                                }
                                user.setEmail_visible(dataObject.getString("email_visibile"));
                                user.setEmail(dataObject.getString("email_principale"));
                                user.setCell_visible(dataObject.getString("cellulare_visibile"));
                                user.setUsername(userUsername);
                                // The expiry date is parsed as yyyy-MM-dd, e.g. "2030-01-31". A
                                // malformed date throws ParseException, which skips every step
                                // after it, including the caching and setData.
                                if (dataObject.has("data_scadenza"))
                                    user.setData_scadenza(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dataObject.getString("data_scadenza")));
                                user.setName(String.format("%s %s", dataObject.getString("nome"), dataObject.getString("cognome")));
                                // The subscription flag starts false and turns true if any role
                                // equals iscrizione after lowercasing. For example, the roles
                                // ["Iscrizione", "admin"] enable it.
                                user.setSubscribedEnabled(false);
                                user.setReal(true);
                                JSONArray rolesArray = dataObject.getJSONArray("roles");
                                for (int i = 0; i < rolesArray.length(); i++) {
                                    if (rolesArray.getString(i).toLowerCase().equals("iscrizione")) {
                                        user.setSubscribedEnabled(true);
                                    }
                                }
                                Preferences.setUserProfileImg(context, "https://media.example/" + dataObject.getString("foto"));
                                Preferences.setUserData(context, user);
                                setData(user);
                            }
                        }
                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not the fields were filled, so after an error flag the form
                // shows empty.
                cnstProfileRoot.setVisibility(View.VISIBLE);
                relativeProgress.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isAdded()) {
                    cnstProfileRoot.setVisibility(View.VISIBLE);
                    relativeProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A switch is checked only for the exact string "1"; any other value, e.g. "0" or "", unchecks
     * it. The two phone fields are written only when non-empty, so otherwise they keep their
     * current text.
     */
    private void setData(User user) {
        if (user != null) {
            etCompany.setText(user.getCompanyName());
            etRole.setText(user.getCompanyRole());
            etCellphone.setText(user.getCell());
            etEmail.setText(user.getEmail());
            tvUserName.setText(user.getName());

            // Glide shows the placeholder while loading and again if the URL fails to load.
            Glide.with(context)
                    .load(user.getFoto())
                    .error(R.drawable.ic_user_placeholder)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(circleImgUser);
            if (user.getNewsletter_note().equals("1")) {
                switchInfoActive.setChecked(true);
            } else {
                switchInfoActive.setChecked(false);
            }
            if (user.getNewsletter_ondemand().equals("1")) {
                switchOnDemandActive.setChecked(true);
            } else {
                switchOnDemandActive.setChecked(false);
            }
            if (user.getNewsletter_note_web().equals("1")) {
                switchInfoWebActive.setChecked(true);
            } else {
                switchInfoWebActive.setChecked(false);
            }
            if (user.getNewsletter_semestrale().equals("1")) {
                switchSemesterProgramActive.setChecked(true);
            } else {
                switchSemesterProgramActive.setChecked(false);
            }
            if (user.getEmail_visible().equals("1")) {
                switchEmailVisible.setChecked(true);
            } else {
                switchEmailVisible.setChecked(false);
            }
            if(user.getCell_visible().equals("1")){
                switchCellVisible.setChecked(true);
            }else{
                switchCellVisible.setChecked(false);
            }
            if(!Util.isEmpty(user.getCentralino())){
                etCentralino.setText(user.getCentralino());
            }
            if(!Util.isEmpty(user.getCell_ufficio())){
                etOfficePhone.setText(user.getCell_ufficio());
            }
        }
    }

    /**
     * Logs a page view on every resume, which includes returning from the picker or the email app.
     */
    public void onResume() {
        super.onResume();
        LogHelper.sendLogGarvania(getActivity(), "view-page", "Visualizzazione Profilo", null);
    }

    /**
     * The ACTION_SENDTO intent with a mailto: Uri acts as the selector and limits the choices to
     * email apps. The ACTION_SEND intent carries the recipient, the subject and a body formatted
     * from the username and the current text fields.
     */
    private void openEmailApp() {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        Intent selectorIntent = new Intent(Intent.ACTION_SEND);
        selectorIntent.setData(Uri.parse("mailto:"));

        String[] recipients = {"support@mail.example"};

        selectorIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        selectorIntent.putExtra(Intent.EXTRA_SUBJECT, "Richiesta modifica dati profilo");
        selectorIntent.putExtra(Intent.EXTRA_TEXT, context.getResources()
                .getString(R.string.profile_update_msg, userUsername,
                etCompany.getText().toString(), etRole.getText().toString(),
                etCellphone.getText().toString(), etOfficePhone.getText().toString(),
                etCentralino.getText().toString(), etEmail.getText().toString()));
        selectorIntent.setSelector(emailIntent);

        try {

            startActivity(Intent.createChooser(selectorIntent, getString(R.string.contact)));

        } catch (ActivityNotFoundException e) {

            // Shown when no installed app can handle the email chooser.
            Snackbar.make(cnstProfileRoot, R.string.no_email_app, Snackbar.LENGTH_SHORT).show();

        }

    }

    /**
     * Non-cancellable dialog shown after an update in which a text field changed. The neutral
     * button only closes it; the positive one opens an email prefilled with the edited values,
     * read from the fields at the moment it is pressed.
     */
    private void createHelpWindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.update_profile));
        builder.setMessage(getResources().getString(R.string.update_profile_email_msg));
        builder.setNeutralButton(Html.fromHtml(getResources().getString(R.string.go_back_orange)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(R.string.send_email, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //apre client email
                openEmailApp();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

}
