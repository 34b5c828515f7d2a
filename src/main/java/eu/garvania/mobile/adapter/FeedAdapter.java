/*
 * Binds a list of feed items to RecyclerView rows of seven kinds: news, link, file, document,
 * video, live meeting and webinar, plus an empty row. getItemViewType picks a kind from each
 * item's redirect code and, for some codes, its link or is_webinar field. onCreateViewHolder
 * inflates the matching layout and builds a holder that wires its clickable views to the listeners
 * given to the constructor. onBindViewHolder then fills that holder from the item at the same
 * position. Holders report taps by adapter position and share one static last-click time for a 500
 * ms debounce, while nested speaker lists and image sliders call back into this adapter, which
 * forwards to the outer listeners with the row position.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import eu.garvania.mobile.R;
import eu.garvania.mobile.graphic.ExpandableTextView;
import eu.garvania.mobile.model.FeedModel;
import eu.garvania.mobile.model.SpeakerModel;
import eu.garvania.mobile.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Acts as the row adapter and also as the callback target for the SpeakersAdapter and
 * SliderAdapter instances it creates, passing itself to them so their clicks can be forwarded with
 * the feed row's position.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SpeakersAdapter.OnSpeakerListener, SliderAdapter.OnImgClickListener {

	/**
	 * Returned by getItemViewType when the redirect code matches no case, or when a redirect "1"
	 * item has a null is_webinar. The default branches of onCreateViewHolder and onBindViewHolder
	 * handle it by showing an empty layout and binding nothing.
	 */
	private final static int TYPE_EMPTY = -1;
	/**
	 * View-type ids 0 to 6 are used only inside this adapter. TYPE_LINK and TYPE_FILE share one
	 * layout and holder class, but onBindViewHolder fills them in different ways.
	 */
	private final static int TYPE_WEBINAR = 0;
	private final static int TYPE_LIVE = 1;
	private final static int TYPE_LINK = 2;
	private final static int TYPE_DOC = 3;
	private final static int TYPE_VIDEO = 4;
	private final static int TYPE_FILE = 5;
	private final static int TYPE_NEWS = 6;
	/**
	 * Static, so it is shared by every FeedAdapter instance. It is read on each bind to show or
	 * hide the edit and translate icons, so a change only reaches rows that are bound afterwards.
	 */
	public static boolean isAdmin = false;
	/**
	 * Static and shared by every holder of every FeedAdapter. A tap on any row within 500 ms of
	 * the last accepted tap on any row is dropped. Example: a tap accepted at 10,000 ms blocks one
	 * at 10,400 ms, while one at 10,500 ms passes because 500 is not below 500.
	 */
	private static long mLastClickTime = 0;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Held by reference as passed in, with no copy. Count, type and bind all index it directly, so
	 * the caller's later edits show up once the adapter is notified.
	 */
	private ArrayList<FeedModel> feedModelArrayList;
	/**
	 * These listeners are stored without null checks and called directly from the holders'
	 * onClick, so each must be non-null for any holder type that uses it.
	 */
	private OnMeetingClickListener mOnMeetingClickListener;
	private OnLikeClickListener mOnLikeClickListener;
	private OnSpeakerClickListener onSpeakerClickListener;
	private OnViewPagerClickListener onViewPagerClickListener;
	private OnEditClickListener onEditClickListener;
	private OnTranslateClickListener onTranslateClickListener;
	/**
	 * One instance is shared by every speaker list in live and webinar rows. It is added once per
	 * holder when that holder's speaker adapter is first created.
	 */
	private RecyclerView.OnItemTouchListener speakersTouchListener;

	/**
	 * Stores the context and every listener, then builds the shared touch listener. Nothing is
	 * bound to views until RecyclerView asks for holders.
	 */
	public FeedAdapter(Context context, ArrayList<FeedModel> feedModelArrayList, OnMeetingClickListener onMeetingClickListener, OnLikeClickListener onLikeClickListener, OnEditClickListener onEditClickListener, OnSpeakerClickListener onSpeakerClickListener, OnViewPagerClickListener onViewPagerClickListener, OnTranslateClickListener onTranslateClickListener) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.feedModelArrayList = feedModelArrayList;
		this.mOnMeetingClickListener = onMeetingClickListener;
		this.mOnLikeClickListener = onLikeClickListener;
		this.onSpeakerClickListener = onSpeakerClickListener;
		this.onViewPagerClickListener = onViewPagerClickListener;
		this.onEditClickListener = onEditClickListener;
		this.onTranslateClickListener = onTranslateClickListener;
		// Keeps horizontal drags on a nested speaker list from being taken over by the scrolling
		// containers around it. It returns false, so the speaker list itself still receives and
		// handles every touch.
		this.speakersTouchListener = new RecyclerView.OnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
				// Runs on every intercept check, including the initial down event. A ViewGroup
				// passes this request on to its own parent, so asking the seventh ancestor also
				// blocks interception by every view above it. The chain assumes the list sits at
				// least seven parents deep; with shallower nesting getParent returns null and this
				// call throws.
				rv.getParent().getParent().getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
				// Compares the list's accumulated scroll offsets, not the direction of the current
				// gesture. Example: horizontal offset 120 px and vertical offset 0 gives 0 <= 120,
				// so the block applies. An unscrolled list, at 0 and 0, also qualifies. Only move
				// events are considered.
				if (e.getAction() == MotionEvent.ACTION_MOVE && Math.abs(rv.computeVerticalScrollOffset()) <= Math.abs(rv.computeHorizontalScrollOffset())) {
					// Asking the fourth ancestor extends the block to the fourth, fifth and sixth
					// ancestors as well, because the request travels upward from there.
					rv.getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}

			// Left empty because the listener never claims the gesture, since
			// onInterceptTouchEvent returns false. The interface still requires this method.
			@Override
			public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

			}

			// Left empty. Requests from children to stop interception are not acted on by this
			// listener.
			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

			}
		};
	}

	/**
	 * Inflates the layout against the parent so it gets the right layout params, with attachToRoot
	 * false because RecyclerView attaches the row itself. Each holder receives only the listeners
	 * its onClick uses; the news holder gets no meeting listener.
	 */
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view;
		switch (viewType) {
			// Link and file rows share one layout and holder. The differences between them are
			// applied only at bind time, keyed on the view type.
			case TYPE_LINK:
			case TYPE_FILE:
				view = LayoutInflater.from(mContext).inflate(R.layout.feed_link_gallery_row_layout, parent, false);
				return new LinkViewHolder(view, mOnMeetingClickListener, mOnLikeClickListener, onEditClickListener, onTranslateClickListener);

			case TYPE_DOC:
				view = LayoutInflater.from(mContext).inflate(R.layout.feed_document_row_layout, parent, false);
				return new DocumentViewHolder(view, mOnMeetingClickListener, mOnLikeClickListener, onEditClickListener, onTranslateClickListener);

			case TYPE_VIDEO:
				view = LayoutInflater.from(mContext).inflate(R.layout.feed_videos_row_layout, parent, false);
				return new VideoViewHolder(view, mOnMeetingClickListener, mOnLikeClickListener, onEditClickListener, onTranslateClickListener);

			case TYPE_LIVE:
				view = LayoutInflater.from(mContext).inflate(R.layout.feed_meeting_live_row_layout, parent, false);
				return new LiveViewHolder(view, mOnMeetingClickListener, mOnLikeClickListener, onEditClickListener, onTranslateClickListener);

			case TYPE_WEBINAR:
				view = LayoutInflater.from(mContext).inflate(R.layout.feed_meeting_webinar_row_layout, parent, false);
				return new WebinarViewHolder(view, mOnMeetingClickListener, mOnLikeClickListener, onEditClickListener, onTranslateClickListener);

			case TYPE_NEWS:
				view = LayoutInflater.from(mContext).inflate(R.layout.feed_news_gallery_row_layout, parent, false);
				// The news holder has no meeting listener, so a tap on the body of a news row
				// triggers no callback.
				return new NewsViewHolder(view, mOnLikeClickListener, onEditClickListener, onTranslateClickListener);

			// Covers TYPE_EMPTY and any other value. The plain holder binds no fields, so such
			// rows show only the empty layout.
			default:
				view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, parent, false);
				return new EmptyViewHolder(view);

		}
	}

	/**
	 * Dispatches on the view type the holder was created with, not on a fresh lookup. Each branch
	 * repeats the same steps on its own holder class: margins by position, description, image
	 * slider, like tint, title, admin icons and like count. The type-specific parts are mixed in
	 * between. A null item skips its branch, leaving the holder as it was last bound.
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		FeedModel feedModel = feedModelArrayList.get(position);
		// One counter is reused by the speaker-name and tag loops in several branches. Each loop
		// resets it to 0 before use.
		int i;
		switch (holder.getItemViewType()) {
			case TYPE_VIDEO:
				if (feedModel != null) {
					VideoViewHolder loginViewHolder = (VideoViewHolder) holder;
					// Margins depend on the row's position at bind time. The first row gets 60 dp
					// on top and 10 dp below, the last row 58 dp below with no top margin, and
					// every other row 10 dp below. In a one-item list, position 0 wins, so the
					// single row gets 60/10. When items are appended, the former last row keeps 58
					// dp until it is rebound.
					if (position == 0) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, Util.dpToPx(60), 0, Util.dpToPx(10));
						// The layout params are changed in place, which does not by itself
						// schedule a layout pass. requestLayout makes the new margins take effect.
						loginViewHolder.cardView.requestLayout();
					} else if (position == feedModelArrayList.size() - 1) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(58));
						loginViewHolder.cardView.requestLayout();
					} else {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					}
					// Text counts as absent according to Util.isEmpty, in which case the view is
					// hidden. Otherwise the description is parsed as HTML and the view is shown
					// again, so a holder recycled from a row with no description reappears.
					if (!Util.isEmpty(feedModel.getDescription())) {
						// Set again on every bind, so a line limit changed while showing an
						// earlier row does not carry over to this one.
						loginViewHolder.tvDescription.setMaxLines(5);
						loginViewHolder.tvDescription.setText(Html.fromHtml(feedModel.getDescription()));
						loginViewHolder.tvDescription.setVisibility(View.VISIBLE);
					} else {
						loginViewHolder.tvDescription.setVisibility(View.GONE);
					}

					// A new SliderAdapter is created on every bind and given this row's position,
					// so image taps come back through onImgClick tagged with this row. With two or
					// more images, the tab indicator is attached to the pager and shown. With
					// fewer, it is hidden.
					if (feedModel.getImageGallery().size() > 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						// The boolean argument lets the TabLayout rebuild its tabs when the
						// pager's adapter changes. Here it is set up again for each new adapter.
						loginViewHolder.tabLayoutIndicator.setupWithViewPager(loginViewHolder.viewPagerImages, true);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.VISIBLE);
					} else if (feedModel.getImageGallery().size() == 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					} else {
						// An empty gallery still gets a one-page pager built from a single empty
						// string, so the pager always has an adapter. ArrayList wraps the
						// immutable singleton list to give a mutable one-element list.
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, new ArrayList<>(Collections.singletonList("")), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					}

					// The icon shows the user's own like ("userLike"), the number beside it the
					// like count ("like"); only the exact string "1" colours the icon orange, and
					// a null value here throws.
					if (feedModel.getUserLike().equals("1")) {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));
					} else {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));
					}

					// The title is parsed as HTML, so markup and entities in it are rendered
					// instead of shown literally.
					loginViewHolder.tvVideoTitle.setText(Html.fromHtml(feedModel.getTitle()));

					// Speaker names are joined with ", " by re-reading the text view and parsing
					// it as HTML again on each step; the view is emptied first, so a recycled row
					// with no speakers shows none.
					loginViewHolder.tvAuthorFullName.setText("");
					for (i = 0; i < feedModel.getSpeakerModelArrayList().size(); i++) {
						if (i == 0) {
							loginViewHolder.tvAuthorFullName.setText(Html.fromHtml(feedModel.getSpeakerModelArrayList().get(i).getFull_name()));
						} else {
							loginViewHolder.tvAuthorFullName.setText(Html.fromHtml(loginViewHolder.tvAuthorFullName.getText().toString() + ", " + feedModel.getSpeakerModelArrayList().get(i).getFull_name()));
						}
					}

					// Edit is shown on every row when the flag is set. Translate is shown only
					// when the item has at least one language entry. Both are hidden for
					// non-admins, and all three cases set visibility, so recycled holders are
					// corrected.
					if (isAdmin) {
						loginViewHolder.imgEdit.setVisibility(View.VISIBLE);
						if (feedModel.getLanguageModelArrayList().size() > 0) {
							loginViewHolder.imgTranslate.setVisibility(View.VISIBLE);
						} else {
							loginViewHolder.imgTranslate.setVisibility(View.GONE);
						}
					} else {
						loginViewHolder.imgEdit.setVisibility(View.GONE);
						loginViewHolder.imgTranslate.setVisibility(View.GONE);
					}
					loginViewHolder.tvNrLike.setText(feedModel.getLike());
				}
				break;

			// Document rows follow the video steps and add a type badge chosen by the item's isWeb
			// field.
			case TYPE_DOC:
				if (feedModel != null) {
					DocumentViewHolder loginViewHolder = (DocumentViewHolder) holder;
					if (position == 0) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, Util.dpToPx(60), 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					} else if (position == feedModelArrayList.size() - 1) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(58));
						loginViewHolder.cardView.requestLayout();
					} else {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					}
					if (!Util.isEmpty(feedModel.getDescription())) {
						loginViewHolder.tvDescription.setMaxLines(5);
						loginViewHolder.tvDescription.setText(Html.fromHtml(feedModel.getDescription()));
						loginViewHolder.tvDescription.setVisibility(View.VISIBLE);
					} else {
						loginViewHolder.tvDescription.setVisibility(View.GONE);
					}

					if (feedModel.getImageGallery().size() > 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setupWithViewPager(loginViewHolder.viewPagerImages, true);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.VISIBLE);
					} else if (feedModel.getImageGallery().size() == 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					} else {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, new ArrayList<>(Collections.singletonList("")), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					}

					if (feedModel.getUserLike().equals("1")) {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));
					} else {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));
					}

					// Set after the slider and like tint. Order does not matter here, because each
					// step touches different views.
					loginViewHolder.tvDocTitle.setText(Html.fromHtml(feedModel.getTitle()));

					if (isAdmin) {
						loginViewHolder.imgEdit.setVisibility(View.VISIBLE);
						if (feedModel.getLanguageModelArrayList().size() > 0) {
							loginViewHolder.imgTranslate.setVisibility(View.VISIBLE);
						} else {
							loginViewHolder.imgTranslate.setVisibility(View.GONE);
						}
					} else {
						loginViewHolder.imgEdit.setVisibility(View.GONE);
						loginViewHolder.imgTranslate.setVisibility(View.GONE);
					}

					// "0" shows the PDF icon tinted scarlet with the PDF label. "1" shows the link
					// icon with its tint cleared and the web-link label. Any other non-null value
					// hides the icon and uses the short document label. A null isWeb changes
					// neither the icon nor the label, which keep whatever the holder showed
					// before.
					if (feedModel.getIsWeb() != null) {
						if (feedModel.getIsWeb().equals("0")) {
							// Glide loads a local drawable here, with the same placeholder used
							// while loading and on error.
							Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_pdf_icon)).error(R.drawable.event_thumbnail_placeholder).placeholder(R.drawable.event_thumbnail_placeholder).into(loginViewHolder.imgDocType);
							loginViewHolder.tvDocType.setText(R.string.doc_pdf);
							loginViewHolder.tvDocType.setVisibility(View.VISIBLE);
							loginViewHolder.imgDocType.setVisibility(View.VISIBLE);
							loginViewHolder.imgDocType.setColorFilter(ContextCompat.getColor(mContext, R.color.scarlet));
						} else if (feedModel.getIsWeb().equals("1")) {
							Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_link_icon)).error(R.drawable.event_thumbnail_placeholder).placeholder(R.drawable.event_thumbnail_placeholder).into(loginViewHolder.imgDocType);
							loginViewHolder.tvDocType.setVisibility(View.VISIBLE);
							loginViewHolder.imgDocType.setVisibility(View.VISIBLE);
							// Clears the scarlet tint a recycled holder may still carry from a "0"
							// row, so the link icon shows in its own colours.
							loginViewHolder.imgDocType.setColorFilter(null);
							loginViewHolder.tvDocType.setText(R.string.doc_link_web);
						} else {
							// Only the icon is hidden here. The label's visibility is left as it
							// was, so it stays visible if an earlier "0" or "1" bind showed it.
							loginViewHolder.imgDocType.setVisibility(View.GONE);
							loginViewHolder.tvDocType.setText(R.string.doc_short);
						}
					}

					// Same name-joining as in the video branch, writing to the document holder's
					// author view.
					loginViewHolder.tvAuthorFullName.setText("");
					for (i = 0; i < feedModel.getSpeakerModelArrayList().size(); i++) {
						if (i == 0) {
							loginViewHolder.tvAuthorFullName.setText(Html.fromHtml(feedModel.getSpeakerModelArrayList().get(i).getFull_name()));
						} else {
							loginViewHolder.tvAuthorFullName.setText(Html.fromHtml(loginViewHolder.tvAuthorFullName.getText().toString() + ", " + feedModel.getSpeakerModelArrayList().get(i).getFull_name()));
						}
					}

					loginViewHolder.tvNrLike.setText(feedModel.getLike());
				}
				break;

			// Link rows use no type badge. imgDocType and tvDocType are not touched here, so they
			// show the layout default or whatever a previous file-row bind set on this recycled
			// holder.
			case TYPE_LINK:
				if (feedModel != null) {
					LinkViewHolder loginViewHolder = (LinkViewHolder) holder;
					if (position == 0) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, Util.dpToPx(60), 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					} else if (position == feedModelArrayList.size() - 1) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(58));
						loginViewHolder.cardView.requestLayout();
					} else {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					}
					if (!Util.isEmpty(feedModel.getDescription())) {
						loginViewHolder.tvDescription.setMaxLines(5);
						loginViewHolder.tvDescription.setText(Html.fromHtml(feedModel.getDescription()));
						loginViewHolder.tvDescription.setVisibility(View.VISIBLE);
					} else {
						loginViewHolder.tvDescription.setVisibility(View.GONE);
					}

					// In this branch the title is set before the slider, while the file branch
					// sets it before the description. The visual result is the same.
					loginViewHolder.tvDocTitle.setText(Html.fromHtml(feedModel.getTitle()));

					if (feedModel.getImageGallery().size() > 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setupWithViewPager(loginViewHolder.viewPagerImages, true);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.VISIBLE);
					} else if (feedModel.getImageGallery().size() == 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					} else {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, new ArrayList<>(Collections.singletonList("")), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					}

					if (feedModel.getUserLike().equals("1")) {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));
					} else {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));
					}

					loginViewHolder.tvNrLike.setText(feedModel.getLike());

					if (isAdmin) {
						loginViewHolder.imgEdit.setVisibility(View.VISIBLE);
						if (feedModel.getLanguageModelArrayList().size() > 0) {
							loginViewHolder.imgTranslate.setVisibility(View.VISIBLE);
						} else {
							loginViewHolder.imgTranslate.setVisibility(View.GONE);
						}
					} else {
						loginViewHolder.imgEdit.setVisibility(View.GONE);
						loginViewHolder.imgTranslate.setVisibility(View.GONE);
					}
				}
				break;

			// File rows reuse the link holder. Beyond the link steps, they add a document-type
			// badge chosen by the item's input type.
			case TYPE_FILE:
				if (feedModel != null) {
					LinkViewHolder loginViewHolder = (LinkViewHolder) holder;
					if (position == 0) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, Util.dpToPx(60), 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					} else if (position == feedModelArrayList.size() - 1) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(58));
						loginViewHolder.cardView.requestLayout();
					} else {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					}

					loginViewHolder.tvDocTitle.setText(Html.fromHtml(feedModel.getTitle()));

					if (!Util.isEmpty(feedModel.getDescription())) {
						loginViewHolder.tvDescription.setMaxLines(5);
						loginViewHolder.tvDescription.setText(Html.fromHtml(feedModel.getDescription()));
						loginViewHolder.tvDescription.setVisibility(View.VISIBLE);
					} else {
						loginViewHolder.tvDescription.setVisibility(View.GONE);
					}

					// "1" selects the PDF label and icon, "2" the presentation label and icon. Any
					// other non-null value changes neither, keeping earlier content. A null input
					// type skips the whole block, including the tint.
					if (feedModel.getInputType() != null) {
						if (feedModel.getInputType().equals("1")) {
							loginViewHolder.tvDocType.setText(R.string.doc_pdf);
							Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_pdf_icon)).error(R.drawable.event_thumbnail_placeholder).placeholder(R.drawable.event_thumbnail_placeholder).into(loginViewHolder.imgDocType);
						} else if (feedModel.getInputType().equals("2")) {
							loginViewHolder.tvDocType.setText(R.string.doc_ppt);
							Glide.with(mContext).load(mContext.getResources().getDrawable(R.drawable.ic_power_point_icon)).error(R.drawable.event_thumbnail_placeholder).placeholder(R.drawable.event_thumbnail_placeholder).into(loginViewHolder.imgDocType);
						}
						// Applied for every non-null input type, after either branch or neither.
						// So a value other than "1" or "2" still tints whatever icon the holder
						// already shows.
						loginViewHolder.imgDocType.setColorFilter(ContextCompat.getColor(mContext, R.color.scarlet));
					}

					// The gallery rule matches the other branches, so file rows with several
					// preview images get a paged slider with dots.
					if (feedModel.getImageGallery().size() > 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setupWithViewPager(loginViewHolder.viewPagerImages, true);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.VISIBLE);
					} else if (feedModel.getImageGallery().size() == 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					} else {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, new ArrayList<>(Collections.singletonList("")), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					}

					if (feedModel.getUserLike().equals("1")) {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));
					} else {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));
					}

					loginViewHolder.tvNrLike.setText(feedModel.getLike());

					if (isAdmin) {
						loginViewHolder.imgEdit.setVisibility(View.VISIBLE);
						if (feedModel.getLanguageModelArrayList().size() > 0) {
							loginViewHolder.imgTranslate.setVisibility(View.VISIBLE);
						} else {
							loginViewHolder.imgTranslate.setVisibility(View.GONE);
						}
					} else {
						loginViewHolder.imgEdit.setVisibility(View.GONE);
						loginViewHolder.imgTranslate.setVisibility(View.GONE);
					}
				}
				break;

			// Live rows add a horizontal speaker list, a formatted start and end time, a location
			// and format badges to the shared steps.
			case TYPE_LIVE:
				if (feedModel != null) {
					LiveViewHolder loginViewHolder = (LiveViewHolder) holder;
					if (position == 0) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, Util.dpToPx(60), 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					} else if (position == feedModelArrayList.size() - 1) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(58));
						loginViewHolder.cardView.requestLayout();
					} else {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					}
					if (!Util.isEmpty(feedModel.getDescription())) {
						loginViewHolder.tvDescription.setMaxLines(5);
						loginViewHolder.tvDescription.setText(Html.fromHtml(feedModel.getDescription()));
						loginViewHolder.tvDescription.setVisibility(View.VISIBLE);
					} else {
						loginViewHolder.tvDescription.setVisibility(View.GONE);
					}
					// The speaker section is shown only when the item has speakers. A new
					// horizontal LinearLayoutManager replaces the old one on every bind.
					if (feedModel.getSpeakerModelArrayList().size() > 0) {
						loginViewHolder.rvSpeakers.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
						// Clearing and refilling the holder's own list keeps the same list object
						// that the holder's SpeakersAdapter received at creation. That adapter
						// therefore sees the new speakers after notifyDataSetChanged, without
						// being rebuilt.
						loginViewHolder.speakerModelArrayList.clear();
						loginViewHolder.speakerModelArrayList.addAll(feedModel.getSpeakerModelArrayList());
						loginViewHolder.rvSpeakers.setVisibility(View.VISIBLE);
						loginViewHolder.tvSpeakers.setVisibility(View.VISIBLE);
						// The speaker adapter and the shared touch listener are attached only once
						// per holder; adding the listener on every bind would stack duplicates.
						// The adapter is given the row's position on every bind, as the holder may
						// have been recycled from another row.
						if (loginViewHolder.rvSpeakers.getAdapter() == null) {
							loginViewHolder.speakersAdapter = new SpeakersAdapter(mContext, loginViewHolder.speakerModelArrayList, this, position, true);
							loginViewHolder.rvSpeakers.setAdapter(loginViewHolder.speakersAdapter);
							loginViewHolder.rvSpeakers.addOnItemTouchListener(speakersTouchListener);
						} else {
							// The stored parent position is updated before the refresh, so speaker
							// taps report the row this holder now shows.
							loginViewHolder.speakersAdapter.setParentPosition(position);
							loginViewHolder.rvSpeakers.getAdapter().notifyDataSetChanged();
						}
					} else {
						// With no speakers, the list and its heading are hidden. The holder's
						// speaker list and adapter keep their old contents, which are replaced on
						// the next bind that has speakers.
						loginViewHolder.rvSpeakers.setVisibility(View.GONE);
						loginViewHolder.tvSpeakers.setVisibility(View.GONE);
					}

					if (feedModel.getImageGallery().size() > 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setupWithViewPager(loginViewHolder.viewPagerImages, true);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.VISIBLE);
					} else if (feedModel.getImageGallery().size() == 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					} else {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, new ArrayList<>(Collections.singletonList("")), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					}

					if (feedModel.getUserLike().equals("1")) {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));
					} else {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));
					}

					// Needs start date, start time and end time to be non-null. If any is null,
					// the date text keeps its previous value. Only the start date and end time
					// feed the output; the start time is only checked for null. A null
					// date_undefined value throws at the equals call.
					if (feedModel.getStart_date() != null && feedModel.getStart_time() != null && feedModel.getEnd_time() != null) {
						// When date_undefined is "1", only the month name and year of the start
						// date are shown, with no day or hours, formatted in the device locale.
						if (feedModel.getDate_undefined().equals("1")) {
							loginViewHolder.tvStartDateTime.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(feedModel.getStart_date()));
						} else {
							// Otherwise the event_hours string receives two pieces. The first is
							// the start as day, full month, year and 24-hour time separated by " |
							// "; the second is the end time as two-digit hours and minutes.
							loginViewHolder.tvStartDateTime.setText(mContext.getResources().getString(R.string.event_hours, new SimpleDateFormat("dd MMMM yyyy | HH:mm", Locale.getDefault()).format(feedModel.getStart_date()), new SimpleDateFormat("HH:mm", Locale.getDefault()).format(feedModel.getEnd_time())));
						}
					}

					// The title is parsed as HTML. The location on the next line is set as plain
					// text.
					loginViewHolder.tvMeetingTitle.setText(Html.fromHtml(feedModel.getTitle()));
					loginViewHolder.tvLocation.setText(feedModel.getSede());

					if (isAdmin) {
						loginViewHolder.imgEdit.setVisibility(View.VISIBLE);
						if (feedModel.getLanguageModelArrayList().size() > 0) {
							loginViewHolder.imgTranslate.setVisibility(View.VISIBLE);
						} else {
							loginViewHolder.imgTranslate.setVisibility(View.GONE);
						}
					} else {
						loginViewHolder.imgEdit.setVisibility(View.GONE);
						loginViewHolder.imgTranslate.setVisibility(View.GONE);
					}

					loginViewHolder.tvNrLike.setText(feedModel.getLike());

					// Each tag is lowercased and compared to Italian keywords to show the matching
					// badge. The badges are hidden first, so a recycled row shows only this item's.
					loginViewHolder.tvLive.setVisibility(View.GONE);
					loginViewHolder.tvVideoconference.setVisibility(View.GONE);
					loginViewHolder.tvWebinar.setVisibility(View.GONE);
					if (feedModel.getSons_Array().size() > 0) {
						for (i = 0; i < feedModel.getSons_Array().size(); i++) {
							// toLowerCase uses the default locale. Any tag that matches none of
							// the three keywords is ignored, and a repeated tag just shows its
							// badge again.
							String dato = feedModel.getSons_Array().get(i).toLowerCase();
							switch (dato) {
								case "dal vivo":
									loginViewHolder.tvLive.setVisibility(View.VISIBLE);
									break;

								case "videoconferenza":
									loginViewHolder.tvVideoconference.setVisibility(View.VISIBLE);
									break;

								case "webinar":
									loginViewHolder.tvWebinar.setVisibility(View.VISIBLE);
									break;
							}
						}
					}
				}
				break;

			// Webinar rows match live rows, except that they have no location and use their own
			// date logic, which can span several days.
			case TYPE_WEBINAR:
				if (feedModel != null) {
					WebinarViewHolder loginViewHolder = (WebinarViewHolder) holder;
					if (position == 0) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, Util.dpToPx(60), 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					} else if (position == feedModelArrayList.size() - 1) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(58));
						loginViewHolder.cardView.requestLayout();
					} else {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					}
					if (!Util.isEmpty(feedModel.getDescription())) {
						loginViewHolder.tvDescription.setMaxLines(5);
						loginViewHolder.tvDescription.setText(Html.fromHtml(feedModel.getDescription()));
						loginViewHolder.tvDescription.setVisibility(View.VISIBLE);
					} else {
						loginViewHolder.tvDescription.setVisibility(View.GONE);
					}
					// Same speaker handling as the live branch. The adapter and touch listener are
					// attached once per holder, and later binds refill the list and update the
					// parent position.
					if (feedModel.getSpeakerModelArrayList().size() > 0) {
						loginViewHolder.rvSpeakers.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
						loginViewHolder.speakerModelArrayList.clear();
						loginViewHolder.speakerModelArrayList.addAll(feedModel.getSpeakerModelArrayList());
						loginViewHolder.rvSpeakers.setVisibility(View.VISIBLE);
						loginViewHolder.tvSpeakers.setVisibility(View.VISIBLE);
						if (loginViewHolder.rvSpeakers.getAdapter() == null) {
							loginViewHolder.speakersAdapter = new SpeakersAdapter(mContext, loginViewHolder.speakerModelArrayList, this, position, true);
							loginViewHolder.rvSpeakers.setAdapter(loginViewHolder.speakersAdapter);
							loginViewHolder.rvSpeakers.addOnItemTouchListener(speakersTouchListener);
						} else {
							loginViewHolder.speakersAdapter.setParentPosition(position);
							loginViewHolder.rvSpeakers.getAdapter().notifyDataSetChanged();
						}
					} else {
						loginViewHolder.rvSpeakers.setVisibility(View.GONE);
						loginViewHolder.tvSpeakers.setVisibility(View.GONE);
					}

					// The webinar gallery follows the same three cases: several images, one image
					// or an empty gallery.
					if (feedModel.getImageGallery().size() > 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setupWithViewPager(loginViewHolder.viewPagerImages, true);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.VISIBLE);
					} else if (feedModel.getImageGallery().size() == 1) {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					} else {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, new ArrayList<>(Collections.singletonList("")), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
					}

					if (feedModel.getUserLike().equals("1")) {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));
					} else {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));
					}

					if (isAdmin) {
						loginViewHolder.imgEdit.setVisibility(View.VISIBLE);
						if (feedModel.getLanguageModelArrayList().size() > 0) {
							loginViewHolder.imgTranslate.setVisibility(View.VISIBLE);
						} else {
							loginViewHolder.imgTranslate.setVisibility(View.GONE);
						}
					} else {
						loginViewHolder.imgEdit.setVisibility(View.GONE);
						loginViewHolder.imgTranslate.setVisibility(View.GONE);
					}

					// Runs only when all four date fields are present; otherwise the date text
					// keeps its previous value. Comparing the date-only values decides whether the
					// webinar covers one day or several.
					if (feedModel.getStart_only_date() != null && feedModel.getEnd_only_date() != null && feedModel.getStart_date() != null && feedModel.getEnd_date() != null) {
						// A non-zero compareTo means the start and end fall on different days.
						// With date_undefined "1", the range is given as start month name and end
						// month with year. Otherwise it is day with short month, then day with
						// short month and year.
						if (feedModel.getStart_only_date().compareTo(feedModel.getEnd_only_date()) != 0) {
							if (feedModel.getDate_undefined().equals("1")) {
								loginViewHolder.tvStartDateTime.setText(mContext.getResources().getString(R.string.event_hours, new SimpleDateFormat("MMMM", Locale.getDefault()).format(feedModel.getStart_date()), new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(feedModel.getEnd_date())));
							} else {
								loginViewHolder.tvStartDateTime.setText(mContext.getResources().getString(R.string.event_hours, new SimpleDateFormat("dd MMM", Locale.getDefault()).format(feedModel.getStart_date()), new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(feedModel.getEnd_date())));
							}
						} else if (feedModel.getStart_time() != null && feedModel.getEnd_time() != null) {
							// Same-day webinars take this branch only if both times are present. A
							// null date_undefined throws at equals here and in the multi-day case.
							if (feedModel.getDate_undefined().equals("1")) {
								loginViewHolder.tvStartDateTime.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(feedModel.getStart_date()));
							} else {
								// The start hour uses "H:mm" without a leading zero, while the end
								// and the live branch use "HH:mm". Example: a nine o'clock start
								// shows as 9:00 here but 09:00 in a live row.
								loginViewHolder.tvStartDateTime.setText(mContext.getResources().getString(R.string.event_hours, new SimpleDateFormat("dd MMMM yyyy | H:mm", Locale.getDefault()).format(feedModel.getStart_date()), new SimpleDateFormat("HH:mm", Locale.getDefault()).format(feedModel.getEnd_time())));
							}
						}
					}

					// The title and like count are set after the dates and before the badge reset
					// below. These steps touch separate views.
					loginViewHolder.tvMeetingTitle.setText(Html.fromHtml(feedModel.getTitle()));

					loginViewHolder.tvNrLike.setText(feedModel.getLike());

					// The three badges are reset before the tags are read, as in the live branch,
					// so only this item's formats remain visible.
					loginViewHolder.tvLive.setVisibility(View.GONE);
					loginViewHolder.tvVideoconference.setVisibility(View.GONE);
					loginViewHolder.tvWebinar.setVisibility(View.GONE);
					if (feedModel.getSons_Array().size() > 0) {
						for (i = 0; i < feedModel.getSons_Array().size(); i++) {
							String dato = feedModel.getSons_Array().get(i).toLowerCase();
							switch (dato) {
								case "dal vivo":
									loginViewHolder.tvLive.setVisibility(View.VISIBLE);
									break;

								case "videoconferenza":
									loginViewHolder.tvVideoconference.setVisibility(View.VISIBLE);
									break;

								case "webinar":
									loginViewHolder.tvWebinar.setVisibility(View.VISIBLE);
									break;
							}
						}
					}
				}
				break;

			// News rows have no meeting click. Their pager is hidden outright when there are no
			// images, instead of showing the one empty page the other types use.
			case TYPE_NEWS:
				if (feedModel != null) {
					NewsViewHolder loginViewHolder = (NewsViewHolder) holder;
					if (position == 0) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, Util.dpToPx(60), 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					} else if (position == feedModelArrayList.size() - 1) {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(58));
						loginViewHolder.cardView.requestLayout();
					} else {
						((ViewGroup.MarginLayoutParams) loginViewHolder.cardView.getLayoutParams()).setMargins(0, 0, 0, Util.dpToPx(10));
						loginViewHolder.cardView.requestLayout();
					}

					loginViewHolder.tvTitle.setText(Html.fromHtml(feedModel.getTitle()));
					if (!Util.isEmpty(feedModel.getDescription())) {
						loginViewHolder.tvDescription.setMaxLines(5);
						loginViewHolder.tvDescription.setText(Html.fromHtml(feedModel.getDescription()));
						loginViewHolder.tvDescription.setVisibility(View.VISIBLE);
					} else {
						loginViewHolder.tvDescription.setVisibility(View.GONE);
					}

					if (feedModel.getImageGallery().size() > 1) {
						// With several images, the slider receives null as its image-click
						// listener, while the single-image and empty cases pass this adapter.
						// Whether image taps are then reported depends on how SliderAdapter treats
						// a null listener.
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), null, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setupWithViewPager(loginViewHolder.viewPagerImages, true);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.VISIBLE);
						loginViewHolder.viewPagerImages.setVisibility(View.VISIBLE);
					} else if (feedModel.getImageGallery().size() == 1) {
						// Every case sets the pager's visibility, so a holder recycled from an
						// imageless news row shows its pager again.
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, feedModel.getImageGallery(), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
						loginViewHolder.viewPagerImages.setVisibility(View.VISIBLE);
					} else {
						loginViewHolder.sliderAdapter = new SliderAdapter(mContext, new ArrayList<>(Collections.singletonList("")), this, position);
						loginViewHolder.viewPagerImages.setAdapter(loginViewHolder.sliderAdapter);
						loginViewHolder.tabLayoutIndicator.setVisibility(View.GONE);
						// An empty gallery still gets a one-page adapter, but the pager is then
						// hidden, so nothing from it is visible.
						loginViewHolder.viewPagerImages.setVisibility(View.GONE);
					}

					if (feedModel.getUserLike().equals("1")) {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorOrange));
					} else {
						loginViewHolder.imgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDarkerGrey));
					}

					if (isAdmin) {
						loginViewHolder.imgEdit.setVisibility(View.VISIBLE);
						if (feedModel.getLanguageModelArrayList().size() > 0) {
							loginViewHolder.imgTranslate.setVisibility(View.VISIBLE);
						} else {
							loginViewHolder.imgTranslate.setVisibility(View.GONE);
						}
					} else {
						loginViewHolder.imgEdit.setVisibility(View.GONE);
						loginViewHolder.imgTranslate.setVisibility(View.GONE);
					}

					loginViewHolder.tvNrLike.setText(feedModel.getLike());
				}
				break;

			// TYPE_EMPTY rows and any unknown type bind nothing.
			default:
				break;
		}
	}

	/**
	 * A null or empty list yields zero rows. With a null list RecyclerView then asks for no types
	 * or bindings, so the methods that index the list are not reached.
	 */
	@Override
	public int getItemCount() {
		if (feedModelArrayList != null && !feedModelArrayList.isEmpty()) {
			return feedModelArrayList.size();
		} else return 0;
	}

	/**
	 * Maps each item to a view type by its redirect string. A null item or a null redirect throws
	 * here, since Java's switch on a null String raises NullPointerException. Example: redirect
	 * "1" with is_webinar "0" returns TYPE_LIVE; redirect "1" with a null is_webinar breaks out
	 * and returns TYPE_EMPTY.
	 */
	@Override
	public int getItemViewType(int position) {
			FeedModel mItem = feedModelArrayList.get(position);
			switch (mItem.getRedirect()) {
				case "0":
				case "5":
					// Codes "0" and "5" both become a news row when the item has no link, per
					// Util.isEmpty, and a link row otherwise.
					if (Util.isEmpty(mItem.getLink())) {
						return TYPE_NEWS;
					} else {
						return TYPE_LINK;
					}

				// Only is_webinar equal to "1" gives a webinar row. Any other non-null value gives
				// a live row, and null falls through to TYPE_EMPTY.
				case "1":
					if (mItem.getIs_webinar() != null) {
						if (mItem.getIs_webinar().equals("1")) {
							return TYPE_WEBINAR;
						} else {
							return TYPE_LIVE;
						}
					}
					break;

				case "2":
					return TYPE_DOC;

				case "3":
					return TYPE_VIDEO;

				case "4":
					return TYPE_FILE;

			}
		// Reached by any redirect other than "0" to "5", and by the null is_webinar case above.
		return TYPE_EMPTY;

	}

	/**
	 * Holds the news row's views. Like, edit and translate taps go to their listeners. The row
	 * itself has a click listener, but onClick has no branch for it, so a body tap does nothing
	 * except start the shared 500 ms debounce window.
	 */
	public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		/**
		 * All fields with BindView are null until ButterKnife.bind runs in the constructor, which
		 * fills them from the inflated row by id.
		 */
		@BindView(R.id.tv_meeting_detail_description)
		protected ExpandableTextView tvDescription;
		@BindView(R.id.view_pager_images)
		protected ViewPager viewPagerImages;
		@BindView(R.id.tab_layout_indicator)
		protected TabLayout tabLayoutIndicator;
		@BindView(R.id.tv_like_nr)
		protected TextView tvNrLike;
		@BindView(R.id.img_like_video)
		protected ImageView imgLike;
		@BindView(R.id.img_edit_feed)
		protected ImageView imgEdit;
		@BindView(R.id.img_translate)
		protected ImageView imgTranslate;
		@BindView(R.id.tv_meeting_title)
		protected TextView tvTitle;
		@BindView(R.id.card_feed_news)
		protected CardView cardView;
		/**
		 * Replaced with a new SliderAdapter on each bind. The holder keeps it alongside the pager
		 * that uses it.
		 */
		private SliderAdapter sliderAdapter;
		/**
		 * Copies of the adapter's listeners are kept per holder, so onClick can reach them without
		 * the outer instance's fields.
		 */
		private OnLikeClickListener onLikeClickListener;
		private OnEditClickListener onEditClickListener;
		private OnTranslateClickListener onTranslateClickListener;

		/**
		 * Private, so only this adapter can create it, through onCreateViewHolder.
		 */
		private NewsViewHolder(View itemView, OnLikeClickListener onLikeClickListener, OnEditClickListener onEditClickListener, OnTranslateClickListener onTranslateClickListener) {
			super(itemView);
			// Must come before the setOnClickListener calls below, because the view fields are
			// null until bound.
			ButterKnife.bind(this, itemView);
			this.onLikeClickListener = onLikeClickListener;
			this.onEditClickListener = onEditClickListener;
			this.onTranslateClickListener = onTranslateClickListener;
			imgEdit.setOnClickListener(this);
			imgTranslate.setOnClickListener(this);
			imgLike.setOnClickListener(this);
			// The body listener is set even though onClick ignores it. A tap on the body still
			// updates the shared click time.
			itemView.setOnClickListener(this);
		}

		/**
		 * The debounce check comes first, so a dropped tap neither updates the time nor reaches
		 * any listener. getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row
		 * is being removed or a change is pending, and that value is passed on unchanged.
		 */
		@Override
		public void onClick(View v) {
			if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
				return;
			}
			// Set before dispatch, so a listener that is slow or throws still leaves this tap
			// counted for the next 500 ms.
			mLastClickTime = SystemClock.elapsedRealtime();

			// Separate ifs instead of else-if; a clicked view equals at most one of these, so
			// exactly one listener runs per accepted tap.
			if (v == imgLike) {
				onLikeClickListener.onLikeClick(getAdapterPosition());
			}

			if (v == imgEdit) {
				onEditClickListener.onEditClick(getAdapterPosition());
			}

			if (v == imgTranslate) {
				onTranslateClickListener.onTranslateClick(getAdapterPosition());
			}
		}
	}

	/**
	 * Holds the video row's views. Unlike the news holder, a tap on the row body calls the meeting
	 * listener with the row position.
	 */
	public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.tv_video_title)
		public TextView tvVideoTitle;
		@BindView(R.id.tv_video_author_full_name)
		public TextView tvAuthorFullName;
		@BindView(R.id.tv_video_detail_description)
		protected ExpandableTextView tvDescription;
		@BindView(R.id.view_pager_images)
		protected ViewPager viewPagerImages;
		@BindView(R.id.tab_layout_indicator)
		protected TabLayout tabLayoutIndicator;
		@BindView(R.id.tv_like_nr)
		protected TextView tvNrLike;
		@BindView(R.id.img_like_video)
		protected ImageView imgLike;
		@BindView(R.id.img_edit_feed)
		protected ImageView imgEdit;
		@BindView(R.id.img_translate)
		protected ImageView imgTranslate;
		@BindView(R.id.card_feed_videos)
		protected CardView cardView;
		/**
		 * Set to a fresh adapter on every bind of a video row.
		 */
		private SliderAdapter sliderAdapter;
		private OnMeetingClickListener onMeetingClickListener;
		private OnLikeClickListener onLikeClickListener;
		private OnEditClickListener onEditClickListener;
		private OnTranslateClickListener onTranslateClickListener;

		/**
		 * Fields are bound first, then the four click targets are wired to this holder's onClick.
		 */
		private VideoViewHolder(View itemView, OnMeetingClickListener onMeetingClickListener, OnLikeClickListener onLikeClickListener, OnEditClickListener onEditClickListener, OnTranslateClickListener onTranslateClickListener) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.onMeetingClickListener = onMeetingClickListener;
			this.onLikeClickListener = onLikeClickListener;
			this.onEditClickListener = onEditClickListener;
			this.onTranslateClickListener = onTranslateClickListener;
			imgEdit.setOnClickListener(this);
			imgTranslate.setOnClickListener(this);
			imgLike.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		/**
		 * Same debounce as the other holders, using the same static time, followed by dispatch by
		 * the identity of the clicked view.
		 */
		@Override
		public void onClick(View v) {
			if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();

			// The row body reports a meeting click. The nested pager and the icons have their own
			// listeners, so taps on them do not reach this branch.
			if (v == itemView) {
				onMeetingClickListener.onMeetingClick(getAdapterPosition());
			}

			if (v == imgLike) {
				onLikeClickListener.onLikeClick(getAdapterPosition());
			}

			if (v == imgEdit) {
				onEditClickListener.onEditClick(getAdapterPosition());
			}

			if (v == imgTranslate) {
				onTranslateClickListener.onTranslateClick(getAdapterPosition());
			}
		}
	}

	/**
	 * Holds the document row's views, including the type icon and label that the document branch
	 * sets from isWeb.
	 */
	public class DocumentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.tv_doc_title)
		public TextView tvDocTitle;
		@BindView(R.id.tv_doc_author_full_name)
		public TextView tvAuthorFullName;
		@BindView(R.id.tv_doc_detail_description)
		protected ExpandableTextView tvDescription;
		@BindView(R.id.view_pager_images)
		protected ViewPager viewPagerImages;
		@BindView(R.id.tab_layout_indicator)
		protected TabLayout tabLayoutIndicator;
		@BindView(R.id.tv_like_nr)
		protected TextView tvNrLike;
		@BindView(R.id.img_like_video)
		protected ImageView imgLike;
		@BindView(R.id.img_edit_feed)
		protected ImageView imgEdit;
		@BindView(R.id.img_translate)
		protected ImageView imgTranslate;
		@BindView(R.id.card_feed_doc)
		protected CardView cardView;
		/**
		 * Shown, hidden or tinted by the isWeb rule in onBindViewHolder, so its state depends on
		 * the last bind of this holder.
		 */
		@BindView(R.id.img_doc_type)
		public ImageView imgDocType;
		@BindView(R.id.tv_doc_type)
		public TextView tvDocType;
		/**
		 * Replaced on every bind, like the other holders' slider fields.
		 */
		private SliderAdapter sliderAdapter;
		private OnMeetingClickListener onMeetingClickListener;
		private OnLikeClickListener onLikeClickListener;
		private OnEditClickListener onEditClickListener;
		private OnTranslateClickListener onTranslateClickListener;

		private DocumentViewHolder(View itemView, OnMeetingClickListener onMeetingClickListener, OnLikeClickListener onLikeClickListener, OnEditClickListener onEditClickListener, OnTranslateClickListener onTranslateClickListener) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.onMeetingClickListener = onMeetingClickListener;
			this.onLikeClickListener = onLikeClickListener;
			this.onEditClickListener = onEditClickListener;
			this.onTranslateClickListener = onTranslateClickListener;
			imgEdit.setOnClickListener(this);
			imgTranslate.setOnClickListener(this);
			imgLike.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		/**
		 * Dispatch matches the video holder: the body opens the item, and the icons trigger like,
		 * edit or translate.
		 */
		@Override
		public void onClick(View v) {
			if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();

			if (v == itemView) {
				onMeetingClickListener.onMeetingClick(getAdapterPosition());
			}

			if (v == imgLike) {
				onLikeClickListener.onLikeClick(getAdapterPosition());
			}

			if (v == imgEdit) {
				onEditClickListener.onEditClick(getAdapterPosition());
			}

			if (v == imgTranslate) {
				onTranslateClickListener.onTranslateClick(getAdapterPosition());
			}
		}
	}

	/**
	 * Serves both TYPE_LINK and TYPE_FILE rows from one layout. Only file binds write the type
	 * icon and label.
	 */
	public class LinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.tv_doc_title)
		public TextView tvDocTitle;
		@BindView(R.id.tv_link_detail_description)
		protected ExpandableTextView tvDescription;
		@BindView(R.id.view_pager_images)
		protected ViewPager viewPagerImages;
		@BindView(R.id.tab_layout_indicator)
		protected TabLayout tabLayoutIndicator;
		@BindView(R.id.tv_like_nr)
		protected TextView tvNrLike;
		@BindView(R.id.img_like_video)
		protected ImageView imgLike;
		@BindView(R.id.img_edit_feed)
		protected ImageView imgEdit;
		@BindView(R.id.img_translate)
		protected ImageView imgTranslate;
		@BindView(R.id.card_feed_link)
		protected CardView cardView;
		/**
		 * Written only by the file branch of onBindViewHolder; link binds leave it as it was.
		 */
		@BindView(R.id.img_doc_type)
		public ImageView imgDocType;
		@BindView(R.id.tv_doc_type)
		public TextView tvDocType;
		/**
		 * Replaced on every bind for both link and file rows.
		 */
		private SliderAdapter sliderAdapter;
		OnMeetingClickListener onMeetingClickListener;
		private OnLikeClickListener onLikeClickListener;
		private OnEditClickListener onEditClickListener;
		private OnTranslateClickListener onTranslateClickListener;

		/**
		 * Listeners are stored per holder, and the four click targets are attached after binding.
		 */
		private LinkViewHolder(View itemView, OnMeetingClickListener onMeetingClickListener, OnLikeClickListener onLikeClickListener, OnEditClickListener onEditClickListener, OnTranslateClickListener onTranslateClickListener) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.onMeetingClickListener = onMeetingClickListener;
			this.onLikeClickListener = onLikeClickListener;
			this.onEditClickListener = onEditClickListener;
			this.onTranslateClickListener = onTranslateClickListener;
			imgEdit.setOnClickListener(this);
			imgTranslate.setOnClickListener(this);
			imgLike.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		/**
		 * Translate is checked before edit here, but only one branch can match a given view, so
		 * the order has no effect.
		 */
		@Override
		public void onClick(View v) {
			if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();

			if (v == itemView) {
				onMeetingClickListener.onMeetingClick(getAdapterPosition());
			}

			if (v == imgLike) {
				onLikeClickListener.onLikeClick(getAdapterPosition());
			}

			if (v == imgTranslate) {
				onTranslateClickListener.onTranslateClick(getAdapterPosition());
			}

			if (v == imgEdit) {
				onEditClickListener.onEditClick(getAdapterPosition());
			}
		}
	}

	/**
	 * Live meeting holder; its like icon carries the like tint and click.
	 */
	public class LiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		/**
		 * These three format badges are hidden on each bind and shown again for matching tags
		 * only.
		 */
		@BindView(R.id.tv_webinar)
		public TextView tvWebinar;
		@BindView(R.id.tv_live)
		public TextView tvLive;
		@BindView(R.id.tv_videoconf)
		public TextView tvVideoconference;
		@BindView(R.id.tv_meeting_title)
		public TextView tvMeetingTitle;
		@BindView(R.id.tv_start_date_time)
		public TextView tvStartDateTime;
		@BindView(R.id.tv_end_date_time)
		public TextView tvEndDateTime;
		@BindView(R.id.tv_speakers)
		public TextView tvSpeakers;
		@BindView(R.id.rv_speakers_meeting)
		public RecyclerView rvSpeakers;
		@BindView(R.id.tv_location)
		public TextView tvLocation;
		@BindView(R.id.tv_live_detail_description)
		protected ExpandableTextView tvDescription;
		@BindView(R.id.view_pager_images)
		protected ViewPager viewPagerImages;
		@BindView(R.id.tab_layout_indicator)
		protected TabLayout tabLayoutIndicator;
		@BindView(R.id.tv_like_nr)
		protected TextView tvNrLike;
		/**
		 * Bound to a different id than the like icon of the news, video, document and link
		 * holders, so the live and webinar layouts must define img_like_meeting.
		 */
		@BindView(R.id.img_like_meeting)
		public ImageView imgLike;
		@BindView(R.id.img_edit_feed)
		protected ImageView imgEdit;
		@BindView(R.id.img_translate)
		protected ImageView imgTranslate;
		@BindView(R.id.card_feed_live)
		protected CardView cardView;
		/**
		 * Replaced on every bind of a live row.
		 */
		private SliderAdapter sliderAdapter;
		/**
		 * Owned by the holder and handed to its SpeakersAdapter once. Later binds clear and refill
		 * this same list instead of passing a new one.
		 */
		private ArrayList<SpeakerModel> speakerModelArrayList = new ArrayList<>();
		private OnMeetingClickListener onMeetingClickListener;
		private OnLikeClickListener onLikeClickListener;
		private OnEditClickListener onEditClickListener;
		private OnTranslateClickListener onTranslateClickListener;
		/**
		 * Null until the first bind of an item with speakers. The bind code reuses it whenever the
		 * speaker list already has an adapter, which is only after this field is set.
		 */
		private SpeakersAdapter speakersAdapter;

		/**
		 * Wires the same four click targets as the other meeting holders. The speaker list gets
		 * its adapter and touch listener later, at bind time.
		 */
		private LiveViewHolder(View itemView, OnMeetingClickListener onMeetingClickListener, OnLikeClickListener onLikeClickListener, OnEditClickListener onEditClickListener, OnTranslateClickListener onTranslateClickListener) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.onMeetingClickListener = onMeetingClickListener;
			this.onLikeClickListener = onLikeClickListener;
			this.onEditClickListener = onEditClickListener;
			this.onTranslateClickListener = onTranslateClickListener;
			imgEdit.setOnClickListener(this);
			imgTranslate.setOnClickListener(this);
			imgLike.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		/**
		 * Taps inside the speaker list are handled by SpeakersAdapter and reach onSpeakerClick,
		 * not this method.
		 */
		@Override
		public void onClick(View v) {
			if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();

			if (v == itemView) {
				onMeetingClickListener.onMeetingClick(getAdapterPosition());
			}

			if (v == imgLike) {
				onLikeClickListener.onLikeClick(getAdapterPosition());
			}

			if (v == imgEdit) {
				onEditClickListener.onEditClick(getAdapterPosition());
			}

			if (v == imgTranslate) {
				onTranslateClickListener.onTranslateClick(getAdapterPosition());
			}
		}
	}

	/**
	 * Mirrors the live holder with its own description and card ids and no location view.
	 */
	public class WebinarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.tv_webinar)
		public TextView tvWebinar;
		@BindView(R.id.tv_live)
		public TextView tvLive;
		@BindView(R.id.tv_videoconf)
		public TextView tvVideoconference;
		@BindView(R.id.tv_meeting_title)
		public TextView tvMeetingTitle;
		@BindView(R.id.tv_start_date_time)
		public TextView tvStartDateTime;
		@BindView(R.id.tv_end_date_time)
		public TextView tvEndDateTime;
		@BindView(R.id.tv_speakers)
		public TextView tvSpeakers;
		@BindView(R.id.rv_speakers_meeting)
		public RecyclerView rvSpeakers;
		@BindView(R.id.tv_webinar_detail_description)
		protected ExpandableTextView tvDescription;
		@BindView(R.id.view_pager_images)
		protected ViewPager viewPagerImages;
		@BindView(R.id.tab_layout_indicator)
		protected TabLayout tabLayoutIndicator;
		@BindView(R.id.tv_like_nr)
		protected TextView tvNrLike;
		/**
		 * Shares the meeting like-icon id with the live holder.
		 */
		@BindView(R.id.img_like_meeting)
		public ImageView imgLike;
		@BindView(R.id.img_edit_feed)
		protected ImageView imgEdit;
		@BindView(R.id.img_translate)
		protected ImageView imgTranslate;
		@BindView(R.id.card_feed_webinar)
		protected CardView cardView;
		private SliderAdapter sliderAdapter;
		/**
		 * Refilled on each bind; the SpeakersAdapter created on first use keeps a reference to
		 * this same list.
		 */
		private ArrayList<SpeakerModel> speakerModelArrayList = new ArrayList<>();
		private OnMeetingClickListener onMeetingClickListener;
		private OnLikeClickListener onLikeClickListener;
		private OnEditClickListener onEditClickListener;
		private OnTranslateClickListener onTranslateClickListener;
		/**
		 * Created on the first bind that has speakers, then reused with an updated parent
		 * position.
		 */
		private SpeakersAdapter speakersAdapter;

		/**
		 * Binds the views and wires the click targets as the live holder does.
		 */
		private WebinarViewHolder(View itemView, OnMeetingClickListener onMeetingClickListener, OnLikeClickListener onLikeClickListener, OnEditClickListener onEditClickListener, OnTranslateClickListener onTranslateClickListener) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.onMeetingClickListener = onMeetingClickListener;
			this.onLikeClickListener = onLikeClickListener;
			this.onEditClickListener = onEditClickListener;
			this.onTranslateClickListener = onTranslateClickListener;
			imgEdit.setOnClickListener(this);
			imgTranslate.setOnClickListener(this);
			imgLike.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		/**
		 * Same debounce and dispatch as the live holder, sharing the one static click time.
		 */
		@Override
		public void onClick(View v) {
			if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
				return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();

			if (v == itemView) {
				onMeetingClickListener.onMeetingClick(getAdapterPosition());
			}

			if (v == imgLike) {
				onLikeClickListener.onLikeClick(getAdapterPosition());
			}

			if (v == imgEdit) {
				onEditClickListener.onEditClick(getAdapterPosition());
			}

			if (v == imgTranslate) {
				onTranslateClickListener.onTranslateClick(getAdapterPosition());
			}
		}
	}

	/**
	 * Used for TYPE_EMPTY. It binds no views and has no click handling.
	 */
	public class EmptyViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Only wraps the inflated empty layout.
		 */
		private EmptyViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Called by a speaker list's adapter. parentPosition is the feed row stored at bind time and
	 * position is the speaker's index, and both are passed on unchanged.
	 */
	@Override
	public void onSpeakerClick(int parentPosition, int position) {
		onSpeakerClickListener.onSpeakerClick(parentPosition, position);
	}

	/**
	 * Called by a row's SliderAdapter with the row position it was built with and the tapped
	 * image's index, then forwarded to the outer listener.
	 */
	@Override
	public void onImgClick(int parentPosition, int position) {
		onViewPagerClickListener.onViewPagerClick(parentPosition, position);
	}

	/**
	 * Receives the adapter position of a tapped row body in the video, document, link, file, live
	 * and webinar holders. It may be NO_POSITION during layout changes.
	 */
	public interface OnMeetingClickListener {
		void onMeetingClick(int position);
	}

	/**
	 * Receives the row's adapter position when its like icon is tapped, after the shared debounce
	 * has passed.
	 */
	public interface OnLikeClickListener {
		void onLikeClick(int position);
	}

	/**
	 * Receives the row's adapter position from the edit icon. That icon is visible only while
	 * isAdmin was true at bind time.
	 */
	public interface OnEditClickListener {
		void onEditClick(int position);
	}

	/**
	 * Receives the row's adapter position from the translate icon. That icon is shown only for
	 * admins and only for items with at least one language entry.
	 */
	public interface OnTranslateClickListener {
		void onTranslateClick(int position);
	}

	/**
	 * parentPosition is the feed row given to the SpeakersAdapter at bind. position is the index
	 * within that row's speaker list.
	 */
	public interface OnSpeakerClickListener {
		void onSpeakerClick(int parentPosition, int position);
	}

	/**
	 * parentPosition is the feed row given to the SliderAdapter. position is the index of the
	 * tapped image within that row's gallery.
	 */
	public interface OnViewPagerClickListener {
		void onViewPagerClick(int parentPosition, int position);
	}
}
