package eu.garvania.mobile.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import eu.garvania.mobile.R;

import java.util.List;

/**
 * MainActivity's pager over the five tab containers. getItem returns the container from the given
 * list itself, the instance that is attached, because MainActivity reaches into it. Only the tab
 * shown is resumed: each tab screen's onResume sets the shared search field and toolbar button.
 */
public class SectionPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private final List<Fragment> fragmentList;
    private final int[] tabIcons;
    public int[] tabTitles;

    public SectionPagerAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragmentList, int[] tabIcons, int[] tabTitles) {
        // Without this flag every created tab would be resumed. The last one resumed would then
        // own the shared search field and toolbar button.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mContext = context;
        this.fragmentList = fragmentList;
        this.tabIcons = tabIcons;
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * The tab's icon over its title; the selected tab is orange and bold, the others grey.
     */
    public View getTabView(int position, boolean selected) {
        // Inflated without a parent, so the root's layout params are dropped and the tab layout
        // sizes the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_tab_layout, null);
        ImageView imgTab = view.findViewById(R.id.img_tab_icon);
        TextView tvTab = view.findViewById(R.id.tv_tab_title);

        int color = ContextCompat.getColor(mContext, selected ? R.color.colorOrange : R.color.colorDarkerGrey);
        // tabIcons and tabTitles need an entry for each position of fragmentList. Shorter arrays
        // throw here.
        imgTab.setImageResource(tabIcons[position]);
        // The tint gives the icon the same color as the title.
        imgTab.setColorFilter(color);
        tvTab.setText(tabTitles[position]);
        tvTab.setTextColor(color);
        tvTab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
