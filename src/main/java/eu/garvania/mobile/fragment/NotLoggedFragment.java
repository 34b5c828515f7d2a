package eu.garvania.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MenuDetailActivity;

/**
 * The guests' fifth tab in place of the network: it says that a login is needed and opens the
 * menu, where the login form is.
 */
public class NotLoggedFragment extends Fragment {

    public NotLoggedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_logged, container, false);
        // Opens MenuDetailActivity, whose first screen is the menu with the login form for guests.
        view.findViewById(R.id.btn_not_logged_login).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), MenuDetailActivity.class)));
        return view;
    }
}
