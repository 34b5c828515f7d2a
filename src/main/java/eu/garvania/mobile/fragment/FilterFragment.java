/*
 * Lets the user pick filters grouped in areas and hands the chosen values back to the host
 * activity. The areas arrive in the arguments as a JSON list of AreaFilterModel and are shown
 * through FilterAreaAdapter. Checkbox clicks come back to onCheckBoxClick, which changes
 * selections in the shared list and redraws the area. Apply, reset and close each set the host's
 * changedFilters flag and pop the parent fragment's child back stack. When apply or reset has set
 * saveFilters, onDestroy then passes the filter values to the host through FragmentCallback, which
 * the host activity must implement.
 */
package eu.garvania.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.activity.MenuDetailActivity;
import eu.garvania.mobile.adapter.FilterAreaAdapter;
import eu.garvania.mobile.model.AreaFilterModel;
import eu.garvania.mobile.model.FilterModel;
import eu.garvania.mobile.utils.FragmentCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class FilterFragment extends Fragment implements FilterAreaAdapter.OnCheckClickListener, View.OnClickListener {

    @BindView(R.id.img_close_filter)
    protected ImageView imgClose;
    @BindView(R.id.rv_area_filter)
    protected RecyclerView rvFilters;
    @BindView(R.id.btn_apply_filters)
    protected Button btnApplyFilters;
    @BindView(R.id.tv_reset_filters)
    protected TextView resetFilters;

    private Context context;
    private FilterAreaAdapter areaAdapter;
    /**
     * Parsed from the arguments in onCreate. The adapter shows this list and onCheckBoxClick
     * changes its items, so its selection state is what createFilters reads and what onDestroy
     * hands back.
     */
    private ArrayList<AreaFilterModel> areaFilterModelArrayList = new ArrayList<>();
    private FragmentCallback fragmentCallback;

    /**
     * Ids of the selected items in the thematic and geographical areas; createFilters fills them
     * and reset empties them.
     */
    private List<String> filtriTematiche = new ArrayList<>();
    private List<String> filtriGeografiche = new ArrayList<>();
    /**
     * Name of the single chosen item in a type or language area, or empty when neither or both of
     * that area's first two items are selected.
     */
    private String filtroTipologia = "";
    /**
     * Selection state of the first item in the "FILTRA PER" / "FILTER BY" area.
     */
    private boolean showAll = false;
    /**
     * Apply and reset set this to true and close sets it to false; onDestroy reports filters only
     * when it is true.
     */
    private boolean saveFilters = false;

    public FilterFragment() {
        // Required empty public constructor
    }

    /**
     * filtersJson must be a JSON list of AreaFilterModel, because onCreate reads it back with
     * Gson.
     */
    public static FilterFragment newInstance(String filtersJson) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putString("filterArray", filtersJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String filtersJson = getArguments().getString("filterArray");
            // The TypeToken keeps the element type, so Gson builds AreaFilterModel objects rather
            // than generic maps.
            areaFilterModelArrayList = new Gson().fromJson(filtersJson, new TypeToken<List<AreaFilterModel>>() {
            }.getType());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_filter, container, false);

        ButterKnife.bind(this, view);
        initRv();

        btnApplyFilters.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        resetFilters.setOnClickListener(this);

        return view;
    }

    private void initRv() {
        rvFilters.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvFilters.setNestedScrollingEnabled(false);
        // The adapter gets this fragment as its listener, so checkbox taps call onCheckBoxClick.
        areaAdapter = new FilterAreaAdapter(context, areaFilterModelArrayList, this);
        rvFilters.setAdapter(areaAdapter);

        RecyclerView.ItemAnimator itemAnimator = rvFilters.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException when the host activity does not implement FragmentCallback.
        fragmentCallback = (FragmentCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentCallback = null;
    }

    /**
     * Toggles the item at position in the area at parentPosition. The item named by the "all"
     * string is tied to the item just after it, and the item named "AP" is tied to the item just
     * before it; the tied neighbour takes the state the clicked item gives up. For example, with
     * "all" selected at 0 and another item at 1, clicking 0 clears "all" and selects 1, and
     * clicking it again selects "all" and clears 1. Clicks on other items change only themselves.
     */
    @Override
    public void onCheckBoxClick(int parentPosition, int position) {

        if (areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().get(position).isSelected()) {
            if (areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().get(position).getName().equals(context.getResources().getString(R.string.all))) {
                // The bounds checks leave the neighbour alone when the tied item is the last one
                // ("all") or the first one ("AP").
                if (areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().size() > position + 1) {
                    areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().get(position + 1).setSelected(true);
                }
            } else if (areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().get(position).getName().equals("AP")) {
                if (position - 1 >= 0) {
                    areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().get(position - 1).setSelected(true);
                }
            }
            areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().get(position).setSelected(false);

        } else {
            if (areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().get(position).getName().equals(context.getResources().getString(R.string.all))) {
                if (areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().size() > position + 1) {
                    areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().get(position + 1).setSelected(false);
                }
            } else if (areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().get(position).getName().equals("AP")) {
                if (position - 1 >= 0) {
                    areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().get(position - 1).setSelected(false);
                }
            }
            areaFilterModelArrayList.get(parentPosition).getFilterModelArrayList().get(position).setSelected(true);
        }

        // The whole area row is redrawn, since one click can change two of its items.
        areaAdapter.notifyItemChanged(parentPosition);
    }

    /**
     * Rebuilds the three filter values from the selection state, choosing each area's rule by its
     * Italian or English label; areas with any other label are ignored.
     */
    private void createFilters() {
        filtroTipologia = "";
        filtriGeografiche.clear();
        filtriTematiche.clear();

        for (int i = 0; i < areaFilterModelArrayList.size(); i++) {
            switch (areaFilterModelArrayList.get(i).getAreaName()) {
                case "AREE TEMATICHE":
                case "THEMATIC AREAS":
                    for (int j = 0; j < areaFilterModelArrayList.get(i).getFilterModelArrayList().size(); j++) {
                        if (areaFilterModelArrayList.get(i).getFilterModelArrayList().get(j).isSelected()) {
                            filtriTematiche.add(areaFilterModelArrayList.get(i).getFilterModelArrayList().get(j).getId());
                        }
                    }
                    break;

                case "AREE GEOGRAFICHE":
                case "GEOGRAPHICAL AREAS":
                    for (int j = 0; j < areaFilterModelArrayList.get(i).getFilterModelArrayList().size(); j++) {
                        if (areaFilterModelArrayList.get(i).getFilterModelArrayList().get(j).isSelected()) {
                            filtriGeografiche.add(areaFilterModelArrayList.get(i).getFilterModelArrayList().get(j).getId());
                        }
                    }
                    break;

                case "FILTRA PER":
                case "FILTER BY":
                    // Assumes the area has at least one item.
                    showAll = areaFilterModelArrayList.get(i).getFilterModelArrayList().get(0).isSelected();
                    break;

                case "TIPOLOGIA":
                case "TYPE":
                case "LINGUA":
                case "LANGUAGE":
                    // Only the first two items count, and both must exist; exactly one of them
                    // selected gives its name. Type and language areas share filtroTipologia, so a
                    // later area with exactly one selection replaces an earlier area's value.
                    if (areaFilterModelArrayList.get(i).getFilterModelArrayList().get(0).isSelected()
                            && !areaFilterModelArrayList.get(i).getFilterModelArrayList().get(1).isSelected()) {
                        filtroTipologia = areaFilterModelArrayList.get(i).getFilterModelArrayList().get(0).getName();
                    } else if (!areaFilterModelArrayList.get(i).getFilterModelArrayList().get(0).isSelected()
                            && areaFilterModelArrayList.get(i).getFilterModelArrayList().get(1).isSelected())
                        filtroTipologia = areaFilterModelArrayList.get(i).getFilterModelArrayList().get(1).getName();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Close reports nothing: saveFilters false stops onDestroy from reporting, and the host's
        // flag says nothing changed.
        if (v == imgClose) {
            saveFilters = false;
            // Only MainActivity and MenuDetailActivity carry changedFilters, so any other host
            // gets no flag.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) context).changedFilters = false;
            } else if (getActivity() instanceof MenuDetailActivity) {
                ((MenuDetailActivity) context).changedFilters = false;
            }
            // The filters reach the host only when this pop removes the fragment and onDestroy
            // runs.
            if (getParentFragment() != null)
                getParentFragment().getChildFragmentManager().popBackStack();
        }
        if (v == btnApplyFilters) {
            saveFilters = true;
            createFilters();
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) context).changedFilters = true;
            } else if (getActivity() instanceof MenuDetailActivity) {
                ((MenuDetailActivity) context).changedFilters = true;
            }
            if (getParentFragment() != null)
                getParentFragment().getChildFragmentManager().popBackStack();
        }
        if (v == resetFilters) {
            // Reset clears each selection and each filter value but still reports, so the host
            // receives empty filters.
            saveFilters = true;
            filtroTipologia = "";
            filtriGeografiche.clear();
            filtriTematiche.clear();
            for (int i = 0; i < areaFilterModelArrayList.size(); i++) {
                for (int j = 0; j < areaFilterModelArrayList.get(i).getFilterModelArrayList().size(); j++)
                    areaFilterModelArrayList.get(i).getFilterModelArrayList().get(j).setSelected(false);
            }
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) context).changedFilters = true;
            } else if (getActivity() instanceof MenuDetailActivity) {
                ((MenuDetailActivity) context).changedFilters = true;
            }
            if (getParentFragment() != null)
                getParentFragment().getChildFragmentManager().popBackStack();
        }

    }

    @Override
    public void onDestroy() {
        // onDestroy runs before onDetach clears fragmentCallback, so the callback is still set
        // here when the fragment is removed. The list itself is passed as well, so the host also
        // gets the current selection state.
        if (fragmentCallback != null & saveFilters)
            fragmentCallback.getFilters(filtroTipologia, filtriTematiche, filtriGeografiche, areaFilterModelArrayList, showAll);
        super.onDestroy();
    }
}
