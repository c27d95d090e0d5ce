/*
 * Lists the names of ChatService's matched users and opens the profile of the one tapped.
 */
package com.zentefen.sparker;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class ChatListFragment extends ListFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<String> names = new ArrayList<>();
        for (UserProfile user : ChatService.getInstance().userProfiles)
            names.add(user.name);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Bundle args = new Bundle();
        // The position works as an index into ChatService's userProfiles because the names were
        // copied in that list's order when the view was made.
        args.putInt("index", position);
        ((MainActivity) getActivity()).open(new ProfileFragment(), args);
    }
}
