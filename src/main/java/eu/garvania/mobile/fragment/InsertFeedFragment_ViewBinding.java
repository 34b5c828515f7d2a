/*
 * Connects the views of a form for creating a feed entry to fields of an InsertFeedFragment. The
 * form has text inputs for title, date, time and description, spinners, an autocomplete search
 * with its progress bar and hint, upload buttons, a photo list and a switch. The constructor finds
 * each of the 22 views by id under the source view and casts it to its field's type, stopping with
 * an exception at the first missing or mismatched view. unbind is the only way back: it detaches
 * the fragment and nulls the same 22 fields, and it may run once.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class InsertFeedFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on it to detect a repeated call.
   */
  private InsertFeedFragment target;

  public InsertFeedFragment_ViewBinding(InsertFeedFragment target, View source) {
    this.target = target;

    // Lookups run in this order and the first id that is missing from source, or that maps to a
    // view of another class, throws; the quoted text names the field in that error message.
    target.etFeedTitle = Utils.findRequiredViewAsType(source, R.id.et_feed_title, "field 'etFeedTitle'", EditText.class);
    // The field named cnstRoot is filled with a NestedScrollView, so the view at
    // cnst_insert_feed_root must be a NestedScrollView or a subclass of it.
    target.cnstRoot = Utils.findRequiredViewAsType(source, R.id.cnst_insert_feed_root, "field 'cnstRoot'", NestedScrollView.class);
    target.etFeedDate = Utils.findRequiredViewAsType(source, R.id.et_feed_date, "field 'etFeedDate'", EditText.class);
    target.etFeedTime = Utils.findRequiredViewAsType(source, R.id.et_feed_time, "field 'etFeedTime'", EditText.class);
    target.etFeedDescription = Utils.findRequiredViewAsType(source, R.id.et_feed_description, "field 'etFeedDescription'", EditText.class);
    target.spinnerRedirect = Utils.findRequiredViewAsType(source, R.id.spinner_feed_redirect, "field 'spinnerRedirect'", Spinner.class);
    target.autoCompleteSearch = Utils.findRequiredViewAsType(source, R.id.auto_complete_feed_search_event, "field 'autoCompleteSearch'", AutoCompleteTextView.class);
    target.tvFeedRedirect = Utils.findRequiredViewAsType(source, R.id.tv_feed_redirect_event, "field 'tvFeedRedirect'", TextView.class);
    target.btnUploadGallery = Utils.findRequiredViewAsType(source, R.id.btn_upload_photo, "field 'btnUploadGallery'", Button.class);
    target.rvPhotoes = Utils.findRequiredViewAsType(source, R.id.rv_photoes, "field 'rvPhotoes'", RecyclerView.class);
    target.btnInsertFeed = Utils.findRequiredViewAsType(source, R.id.btn_insert_feed, "field 'btnInsertFeed'", Button.class);
    target.btnUploadPDF = Utils.findRequiredViewAsType(source, R.id.btn_upload_pdf, "field 'btnUploadPDF'", Button.class);
    target.progressAutocomplete = Utils.findRequiredViewAsType(source, R.id.progress_autocomplete, "field 'progressAutocomplete'", ProgressBar.class);
    target.tvAutocompleteHint = Utils.findRequiredViewAsType(source, R.id.tv_autocomplete_feed_hint, "field 'tvAutocompleteHint'", TextView.class);
    target.tvFeedHeader = Utils.findRequiredViewAsType(source, R.id.tv_insert_feed_header, "field 'tvFeedHeader'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_feed_back, "field 'imgBack'", ImageView.class);
    target.tvPDFName = Utils.findRequiredViewAsType(source, R.id.tv_pdf_name, "field 'tvPDFName'", TextView.class);
    target.linearBtns = Utils.findRequiredViewAsType(source, R.id.linear_buttons_layout, "field 'linearBtns'", LinearLayout.class);
    target.btnUploadPPT = Utils.findRequiredViewAsType(source, R.id.btn_upload_ppt, "field 'btnUploadPPT'", Button.class);
    // The cast is to android.widget.Switch, so a switch of another class at this id fails the
    // lookup.
    target.switchAmbroImg = Utils.findRequiredViewAsType(source, R.id.switch_ambro_image, "field 'switchAmbroImg'", Switch.class);
    target.tvAmbroImgTitle = Utils.findRequiredViewAsType(source, R.id.tv_ambro_image_title, "field 'tvAmbroImgTitle'", TextView.class);
    target.spinnerFeedLang = Utils.findRequiredViewAsType(source, R.id.spinner_feed_lang, "field 'spinnerFeedLang'", Spinner.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable for the nulling below once the instance field is
    // cleared.
    InsertFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line a second unbind finds null and throws at the check above.
    this.target = null;

    // Nulls exactly the 22 fields the constructor set, so none of them refer to views of the old
    // hierarchy once this returns.
    target.etFeedTitle = null;
    target.cnstRoot = null;
    target.etFeedDate = null;
    target.etFeedTime = null;
    target.etFeedDescription = null;
    target.spinnerRedirect = null;
    target.autoCompleteSearch = null;
    target.tvFeedRedirect = null;
    target.btnUploadGallery = null;
    target.rvPhotoes = null;
    target.btnInsertFeed = null;
    target.btnUploadPDF = null;
    target.progressAutocomplete = null;
    target.tvAutocompleteHint = null;
    target.tvFeedHeader = null;
    target.imgBack = null;
    target.tvPDFName = null;
    target.linearBtns = null;
    target.btnUploadPPT = null;
    target.switchAmbroImg = null;
    target.tvAmbroImgTitle = null;
    target.spinnerFeedLang = null;
  }
}
