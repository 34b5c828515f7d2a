package eu.garvania.mobile.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.garvania.mobile.AggiornamentoPermanenteAPP;
import eu.garvania.mobile.R;
import eu.garvania.mobile.adapter.DocumentsAdapter;
import eu.garvania.mobile.graphic.BetterRecyclerView;
import eu.garvania.mobile.model.DocumentModel;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.Util;
import eu.garvania.mobile.utils.VolleyRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a list of documents passed in as a JSON array string, and handles open, like and back
 * clicks for each row.
 */
public class DocumentSectionFragment extends Fragment implements View.OnClickListener, DocumentsAdapter.OnDocLikeClickListener, DocumentsAdapter.OnDocumentClickListener, DocumentsAdapter.OnDocLinkClickListener {

    @BindView(R.id.rv_doc_section)
    protected BetterRecyclerView rvDocs;

    @BindView(R.id.img_section_doc_back)
    protected ImageView imgBack;

    @BindView(R.id.tv_section_doc_title)
    protected TextView tvDocTitle;

    @BindView(R.id.cnst_section_doc_root)
    protected ConstraintLayout cnstRoot;

    private Context context;

    private DocumentsAdapter docsSectionAdapter;

    private ArrayList<DocumentModel> documentModelArrayList = new ArrayList<>();

    public DocumentSectionFragment(){

    }

    /**
     * The JSON string is stored in the arguments under "docArray", so the list can be rebuilt when
     * the system recreates the fragment.
     */
    public static DocumentSectionFragment newInstance(String docsArray) {
        DocumentSectionFragment fragment = new DocumentSectionFragment();
        Bundle args = new Bundle();
        args.putString("docArray",docsArray);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String docsArray = getArguments().getString("docArray");
            Type type = new TypeToken<List<DocumentModel>>(){}.getType();
            // Gson returns null when the string is null, so the list can end up null even though
            // the field starts as an empty list.
            documentModelArrayList = new Gson().fromJson(docsArray,type);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_document_section, container, false);
        ButterKnife.bind(this, v);

        // Reads the list size for the title, so this needs a non-null list. It also relies on
        // onAttach having set context before the view is created.
        tvDocTitle.setText(context.getResources().getString(R.string.documents_nr, documentModelArrayList.size()));

        imgBack.setOnClickListener(this);

        initRv();
        // Inflate the layout for this fragment
        return v;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so that the resources, the adapter and the Volley calls have a Context. It is never
        // cleared.
        this.context = context;

    }

    /**
     * Setup recycler view usata per inserire i documenti da
     * visualizzare nella listview;
     * setto il layout manager della recyclerview da dei parametri
     * per impostare il layout manager linearlayout con orientamento verticale e no scrolling orizzontale
     * imposto lo no scrolling per impedire le restrizioni al touch sul div del singolo elemento
     * dichiaro l'adapter e lo setto all'interno della recyclerview
     */
    private void initRv() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvDocs.setLayoutManager(mLayoutManager);
        // Nested scrolling is turned off so the list does not fight an enclosing scroll container
        // for touch events.
        rvDocs.setNestedScrollingEnabled(false);

        // The adapter gets the same list instance, so later edits to an item followed by
        // notifyItemChanged show up in the row.
        docsSectionAdapter = new DocumentsAdapter(context, documentModelArrayList, this, this, this, false);
        rvDocs.setAdapter(docsSectionAdapter);

        /* disabilito l'animazione della recyclerview in modo tale da permettere
        ai notify di cambiare lo stato direttamente e non con animazione*/
        RecyclerView.ItemAnimator animator = rvDocs.getItemAnimator();
        // The check is needed because the animator can be replaced or set to null, and only
        // SimpleItemAnimator has this switch.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void onClick(View view) {
        if(view == imgBack){
            if (getActivity() != null)
                getActivity().onBackPressed();
        }
    }

    /**
     * Callback implementata dichiarata all'interno dell'adapter documenti usata
     * per aprire i documenti sia con webUrl sia con linkNonprivato
     * in entrambe i casi c'è una chiamata volley per impostare la visualizzazione o hits
     * effettuata dopo la riga setDocHit
     * @param position
     */
    @Override
    public void onDocClick(int position) {
        // link_web o linkNoPrivato
        if (Util.isEmpty(documentModelArrayList.get(position).getLink_web())) {
            // Reached only when there is no web link. The document is then opened from its signed
            // URL.
            if (!Util.isEmpty(documentModelArrayList.get(position).getSigned_url())) {
                String signedUrl = documentModelArrayList.get(position).getSigned_url();

                Intent target = new Intent();

                // type = application/pdf fa comparire applicazione checker
                target.setDataAndType(Uri.parse(signedUrl), "application/pdf");
                // The chooser lets the user pick a PDF viewer. If no app matches, the exception is
                // caught and the click does nothing visible.
                try {
                    startActivity(Intent.createChooser(target, getString(R.string.select_app)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // app non disponibile
                }

                // The hit is recorded even when no app could open the document.
                setDocHit(documentModelArrayList.get(position).getId(), position);

            }
            // signedUrl vuoto
            else {
                Snackbar.make(cnstRoot, R.string.no_doc_link_found, Snackbar.LENGTH_LONG).show();
            }
        }
        // in questo caso c'è la webUrl
        else {
            // The web link is opened only when the device is online. Offline, a snackbar is shown
            // and no hit is counted.
            if (AggiornamentoPermanenteAPP.isOnline(context)) {
                String webUrl = documentModelArrayList.get(position).getLink_web();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl).normalizeScheme());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                setDocHit(documentModelArrayList.get(position).getId(), position);

            } else
                Snackbar.make(cnstRoot, R.string.internet_connection_unavailable, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Callback implementata dichiarata all'interno dell'adapter documenti
     * eseguita quando si clicca sull'icona della mano
     * @param position
     */
    @Override
    public void onLikeClick(int position) {
        String action;
        // Any value other than "1", including "0", counts as not liked and leads to a like. A null
        // value throws here.
        if(documentModelArrayList.get(position).getLike().equals("1"))
            action = "0"; //dislike
        else
            action = "1"; //like

        setDocLike(documentModelArrayList.get(position).getId(), action, position);
    }

    /**
     * Chiamata volley che aggiorna il like quando si clicca la mano
     * @param documentId
     * @param like
     * @param documentPosition
     */
    private void setDocLike(String documentId, final String like, final int documentPosition) {
        // The list item is only updated after the server confirms, so a failed request leaves the
        // row unchanged.
        VolleyRequest.setLike(context, documentId, like, 3, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // The callback may arrive after the fragment has been detached. Touching views or
                // snackbars would then fail.
                if (isAdded())
                    try {
                        // A response with no "error" key is ignored silently; a network error is
                        // told to the user.
                        if (response.has("error"))
                            if (!response.getBoolean("error")) {
                                // The position was captured when the row was clicked, so it
                                // assumes the list has not changed order since then.
                                documentModelArrayList.get(documentPosition).setLike(like);
                                docsSectionAdapter.notifyItemChanged(documentPosition);
                            } else
                                Snackbar.make(cnstRoot, R.string.generic_error, Snackbar.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded())
                    Snackbar.make(cnstRoot, R.string.generic_error, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Chiamata volley che aggiorna il numero di HITS
     * @param documentId
     * @param documentPosition
     */
    private void setDocHit(String documentId, final int documentPosition) {
        VolleyRequest.setHits(context, documentId, 3, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded())
                    try {
                        if (response.has("error"))
                            if (!response.getBoolean("error")) {
                                // Hits come as a string. A non-numeric value throws
                                // NumberFormatException, which this catch does not handle.
                                int hits = Integer.parseInt(documentModelArrayList.get(documentPosition).getHits());
                                // The count is raised by one on this device, for example from "4"
                                // to "5", rather than read back from the server.
                                hits++;
                                documentModelArrayList.get(documentPosition).setHits(String.valueOf(hits));
                                docsSectionAdapter.notifyItemChanged(documentPosition);
                            } else
                                Snackbar.make(cnstRoot, R.string.error, Snackbar.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) ;
            }
        });
    }

    @Override
    public void onDocLinkClick(int position) {
        // NON IN USO
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
