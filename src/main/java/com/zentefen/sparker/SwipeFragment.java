/*
 * Builds the swipe screen: a fresh card stack from the card profiles left, plus profile and chat
 * buttons. One listener serves the cards and both buttons and tells them apart by view id.
 */
package com.zentefen.sparker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SwipeFragment extends Fragment {
    CardStack cardStack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe, container, false);
        // Needs a MainActivity host, whose open makes the screen changes.
        final MainActivity activity = (MainActivity) getActivity();

        // The top card opens its profile, the buttons one's own profile and the chat list
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.chats_button) {
                    activity.open(new ChatListFragment(), null);
                    return;
                }
                Bundle args = new Bundle();
                // Cards are built without an id, so they fall through to "cards"; only the profile
                // button sets "own_profile".
                args.putBoolean(v.getId() == R.id.profile_button ? "own_profile" : "cards", true);
                activity.open(new ProfileFragment(), args);
            }
        };
        // Built anew with each view, from the card profiles left
        cardStack = new CardStack(activity, open);
        ((ViewGroup) view.findViewById(R.id.card_frame)).addView(cardStack);
        view.findViewById(R.id.profile_button).setOnClickListener(open);
        view.findViewById(R.id.chats_button).setOnClickListener(open);
        return view;
    }
}
