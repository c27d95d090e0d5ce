/*
 * Shows the card profiles held by SparkerSingleton as stacked text cards and swipes the top one
 * away. The children and the list must stay in step: the last child, which is drawn on top, always
 * stands for index 0 of the list, and a swipe removes both once its animation ends. The stack must
 * sit in a MainActivity, whose alert and saveCallback the swipe uses.
 */
package com.zentefen.sparker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quickblox.customobjects.QBCustomObjects;

import java.util.Date;

// The card profiles as a stack of cards, the first on top
public class CardStack extends FrameLayout {
    public CardStack(Context context, OnClickListener onCardClick) {
        super(context);
        for (UserProfile user : SparkerSingleton.getInstance().getCardProfiles()) {
            TextView card = new TextView(context);
            card.setText(String.format(context.getString(R.string.profile_nameage), user.name, user.age));
            card.setTextColor(Color.BLACK);
            card.setBackgroundColor(0xFFFFD6E0);
            card.setGravity(Gravity.BOTTOM);
            card.setOnClickListener(onCardClick);
            // Inserting at index 0 puts each later profile under the earlier ones: for Anna, Ben,
            // Cal the children end as Cal, Ben, Anna, with Anna on top.
            addView(card, 0);
        }
    }

    public void swipeTopCardRight(int duration) {
        swipeTopCard(duration, true);
    }

    public void swipeTopCardLeft(int duration) {
        swipeTopCard(duration, false);
    }

    // Right sparks the user unless the like limit is in force, left rejects them
    private void swipeTopCard(int duration, final boolean spark) {
        // Needs at least one card.
        final View card = getChildAt(getChildCount() - 1);
        card.animate().translationX(spark ? getWidth() : -getWidth()).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(card);
                // A limited like still drops the card and its profile here, but its id never
                // reaches swiped, so MainActivity lists it again on its next load.
                UserProfile user = SparkerSingleton.getInstance().getCardProfiles().remove(0);
                UserProfile me = SparkerSingleton.getInstance().currentUserProfile;
                MainActivity activity = (MainActivity) getContext();
                // In force means likeLimitLifted lies after the current time.
                if (spark && me.likeLimitLifted.after(new Date())) {
                    activity.showAlert(R.string.likes_usedtitle, R.string.likes_usedtext);
                } else {
                    // Ids are kept as strings, the form MainActivity compares with getUserId() +
                    // "".
                    me.addToSwiped(user.userID + "");
                    if (spark)
                        me.increaseLiked();
                    QBCustomObjects.updateObject(me.object).performAsync(activity.saveCallback);
                }
            }
        });
    }
}
