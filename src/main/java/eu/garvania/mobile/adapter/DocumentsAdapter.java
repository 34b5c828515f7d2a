/*
 * Shows documents as a RecyclerView list of cards, one per DocumentModel. Binding loads the
 * thumbnail with Glide and picks a PDF or web-link badge by whether the model has a web link. It
 * also sets the title, hit count, like colour, comma-joined authors, an optional underlined
 * session link and an optional posted date, and can add top and bottom spacing around the cards.
 * Each holder routes taps on the card, the like icon and the session link to three separate
 * listeners as the row's adapter position, with one 500 ms tap filter shared by all of them.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.DocumentModel;
import eu.garvania.mobile.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.MyViewHolder> {


    private ArrayList<DocumentModel> documentModelArrayList;
    private LayoutInflater mInflater;
    private OnDocumentClickListener mOnDocumentClickListener;
    private OnDocLinkClickListener onDocLinkClickListener;
    private OnDocLikeClickListener onDocLikeClickListener;
    private Context mContext;
    /**
     * Static, so one tap filter covers every holder of every DocumentsAdapter; it is separate from
     * the one in CompaniesAdapter.
     */
    private static long mLastClickTime = 0;

    public static int pg = 1;
    public static int countRecord = 0;
    /**
     * When false, onBindViewHolder leaves the card margins as set by the row layout.
     */
    private boolean doMargin = false;

    public DocumentsAdapter(Context context, ArrayList<DocumentModel> documentModelArrayList, OnDocumentClickListener onDocumentClickListener, OnDocLikeClickListener onDocLikeClickListener, OnDocLinkClickListener onDocLinkClickListener, boolean doMargin) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.documentModelArrayList = documentModelArrayList;
        this.mOnDocumentClickListener = onDocumentClickListener;
        this.onDocLinkClickListener = onDocLinkClickListener;
        this.onDocLikeClickListener = onDocLikeClickListener;
        this.doMargin = doMargin;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself; the holder
        // keeps the three listeners for its lifetime.
        View v = LayoutInflater.from(mContext).inflate(R.layout.document_row_layout, viewGroup, false);
        return new MyViewHolder(v, mOnDocumentClickListener, onDocLikeClickListener, onDocLinkClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

        final DocumentModel model = documentModelArrayList.get(i);

        // extra spacing above the first card and below the last one
        if (doMargin) {
            // Example with 3 items: row 0 gets 60 dp top and 10 dp bottom, row 1 gets 10 dp
            // bottom, row 2 gets 58 dp bottom. With a single item, row 0 takes this first branch,
            // so it gets 10 dp bottom, not 58. Every branch sets all four margins, so a reused
            // card drops the margins from its last position.
            if (i == 0) {
                // Edits the card's existing layout params in place, which assumes the parent gives
                // it margin params; requestLayout makes the new margins take effect.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) myViewHolder.cardView.getLayoutParams();
                marginLayoutParams.setMargins(0, (Util.dpToPx(60)), 0, Util.dpToPx(10));
                myViewHolder.cardView.requestLayout();
            } else {
                if (i == documentModelArrayList.size() - 1) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) myViewHolder.cardView.getLayoutParams();
                    marginLayoutParams.setMargins(0, 0, 0, Util.dpToPx(58));
                    myViewHolder.cardView.requestLayout();
                } else {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) myViewHolder.cardView.getLayoutParams();
                    marginLayoutParams.setMargins(0, 0, 0, Util.dpToPx(10));
                    myViewHolder.cardView.requestLayout();
                }
            }
        }


        /*IMG*/
        Glide.with(mContext)
                .load(model.getImage())
                .error(R.drawable.event_thumbnail_placeholder)
                .placeholder(R.drawable.event_thumbnail_placeholder)
                .into(myViewHolder.imgDoc);


        // Only a null web link selects the PDF badge; any non-null link, even an empty one, shows
        // the web-link badge.
        if (model.getLink_web() == null) {
            Glide.with(mContext)
                    .load(mContext.getResources().getDrawable(R.drawable.ic_pdf_icon))
                    .error(R.drawable.event_thumbnail_placeholder)
                    .placeholder(R.drawable.event_thumbnail_placeholder)
                    .into(myViewHolder.imgDocType);
            myViewHolder.tvDocType.setText(R.string.doc_pdf);
            // The scarlet tint is cleared in the link branch, since a reused holder would
            // otherwise keep it on the link icon.
            myViewHolder.imgDocType.setColorFilter(ContextCompat.getColor(mContext, R.color.scarlet));
        } else {
            Glide.with(mContext)
                    .load(mContext.getResources().getDrawable(R.drawable.ic_link_icon))
                    .error(R.drawable.event_thumbnail_placeholder)
                    .placeholder(R.drawable.event_thumbnail_placeholder)
                    .into(myViewHolder.imgDocType);
            myViewHolder.tvDocType.setText(R.string.doc_link_web);
            myViewHolder.imgDocType.setColorFilter(null);
        }

        /*TITOLO*/
        myViewHolder.tvDocTitle.setText(Html.fromHtml(model.getTitle()));


        /*VIEWS N*/
        myViewHolder.tvViewsNr.setText(model.getHits());

        /*LIKE*/
        if (model.getLike().equals("1")) {
            // getLike is called without a null check, so it must not be null; only the exact
            // string "1" gives the orange tint, anything else gives grey.
            myViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));
        } else {
            myViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));
        }


        /*AUTHOR*/
        myViewHolder.tvAuthorFullName.setText("");
        // Authors are joined as "A, B, C". Each name is parsed as HTML once and appended to the
        // text already set, so earlier names keep their formatting.
        int n = model.getDocumentAuthorModels().size();
        // The field was cleared just before the loop, so a document with no authors shows empty
        // text instead of a reused row's authors.
        for (int j = 0; j < n; j++) {
            if (j == 0) {
                myViewHolder.tvAuthorFullName.setText(Html.fromHtml(model.getDocumentAuthorModels().get(j).getAuthor_full_name()));
            } else {
                // For authors "A" and "B": j = 0 sets "A", then j = 1 appends ", B", giving "A,
                // B".
                myViewHolder.tvAuthorFullName.append(TextUtils.concat(", ", Html.fromHtml(model.getDocumentAuthorModels().get(j).getAuthor_full_name())));
            }
        }

        /*FROM LINK*/
        if (!Util.isEmpty(model.getSession_title())) {
            // Both branches set visibility for all three views, so a reused holder shows no stale
            // session link; the underline flag set here stays on this view's paint, and rows
            // without a session hide the view rather than clearing it.
            myViewHolder.tvDocFromLink.getPaint().setUnderlineText(true);
            myViewHolder.tvDocFromLink.setText(Html.fromHtml(model.getSession_title()));
            myViewHolder.viewOrange.setVisibility(View.VISIBLE);
            myViewHolder.tvDocFromTitle.setVisibility(View.VISIBLE);
            myViewHolder.tvDocFromLink.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.viewOrange.setVisibility(View.GONE);
            myViewHolder.tvDocFromTitle.setVisibility(View.GONE);
            myViewHolder.tvDocFromLink.setVisibility(View.GONE);
        }

        /*DATE*/
        if (model.getDate() != null && !Util.isEmpty(model.getDate().toString())) {
            // Reached only when the date is non-null and Util.isEmpty does not report its toString
            // empty; otherwise the date text and clock icon are hidden together. The pattern gives
            // a two-digit day, the full month name in the device locale and a four-digit year.
            SimpleDateFormat sfd = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            myViewHolder.tvDocPostedDate.setText(sfd.format(model.getDate()));
            myViewHolder.tvDocPostedDate.setVisibility(View.VISIBLE);
            myViewHolder.imgClock.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tvDocPostedDate.setVisibility(View.GONE);
            myViewHolder.imgClock.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (documentModelArrayList != null && !documentModelArrayList.isEmpty())
            return documentModelArrayList.size();
        else
            return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_doc_photo)
        public ImageView imgDoc;

        @BindView(R.id.tv_doc_title)
        public TextView tvDocTitle;

        @BindView(R.id.tv_doc_type)
        public TextView tvDocType;

        @BindView(R.id.img_doc_type)
        public ImageView imgDocType;

        @BindView(R.id.tv_doc_author_full_name)
        public TextView tvAuthorFullName;

        @BindView(R.id.tv_from_link)
        public TextView tvDocFromLink;

        @BindView(R.id.tv_doc_posted_date)
        public TextView tvDocPostedDate;

        @BindView(R.id.view_orange)
        public View viewOrange;

        @BindView(R.id.tv_doc_from)
        public TextView tvDocFromTitle;

        @BindView(R.id.tv_like_nr)
        public TextView tvLikeNr;

        @BindView(R.id.tv_views_nr)
        public TextView tvViewsNr;

        @BindView(R.id.img_like_video)
        public ImageView imgLike;

        @BindView(R.id.img_clock)
        public ImageView imgClock;

        @BindView(R.id.card_doc_row)
        public CardView cardView;

        OnDocumentClickListener onDocumentClickListener;
        OnDocLikeClickListener onDocLikeClickListener;
        OnDocLinkClickListener onDocLinkClickListener;

        /**
         * Binds all annotated views before wiring clicks, since the like icon and session link
         * fields are null until ButterKnife.bind runs.
         */
        public MyViewHolder(View itemView, OnDocumentClickListener onDocumentClickListener, OnDocLikeClickListener onDocLikeClickListener, OnDocLinkClickListener onDocLinkClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.onDocumentClickListener = onDocumentClickListener;
            this.onDocLikeClickListener = onDocLikeClickListener;
            this.onDocLinkClickListener = onDocLinkClickListener;

            // All three targets share onClick below, which tells them apart by the view it
            // receives.
            imgLike.setOnClickListener(this);
            tvDocFromLink.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // ignore repeated taps within 500 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Each tap matches one of the three distinct views, so exactly one listener fires per
            // accepted tap, with the position read at tap time.
            if (view == itemView)
                onDocumentClickListener.onDocClick(getAdapterPosition());
            if (view == imgLike)
                onDocLikeClickListener.onLikeClick(getAdapterPosition());
            if (view == tvDocFromLink)
                onDocLinkClickListener.onDocLinkClick(getAdapterPosition());
        }
    }

    /**
     * Each of these listeners gets the tapped row's adapter position, read when the tap is
     * accepted.
     */
    public interface OnDocumentClickListener {
        void onDocClick(int pos);
    }

    public interface OnDocLikeClickListener {
        void onLikeClick(int pos);
    }

    public interface OnDocLinkClickListener {
        void onDocLinkClick(int pos);
    }


}
