/*
 * Hosts the app's screens in R.id.layout and loads every stored profile on start. The load picks
 * out the signed-in user's own profile and creates it on the server if it is new. It then splits
 * the other profiles into card profiles and matched chats in the two shared holders, and only
 * after that shows the swipe screen. Other screens change the view through open and report through
 * showAlert, and saves of the user's profile answer through saveCallback.
 */
package com.zentefen.sparker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.quickblox.auth.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
    /**
     * One instance is kept for the activity's life; tests reach its card stack through it.
     */
    SwipeFragment swipeFragment = new SwipeFragment();

    // Saves of the current user's profile keep the server's copy, which holds its id
    final QBEntityCallback<QBCustomObject> saveCallback = new QBEntityCallback<QBCustomObject>() {
        @Override
        public void onSuccess(QBCustomObject qbCustomObject, Bundle bundle) {
            // Only the object is swapped; the profile's own fields keep their values.
            SparkerSingleton.getInstance().currentUserProfile.object = qbCustomObject;
        }

        @Override
        public void onError(QBResponseException e) {
            showAlert(R.string.alert_errortitle, R.string.alert_generalerrortext);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        QBCustomObjects.getObjects("profiles").performAsync(new QBEntityCallback<ArrayList<QBCustomObject>>() {
            @Override
            public void onSuccess(ArrayList<QBCustomObject> objects, Bundle bundle) {
                SparkerSingleton sparker = SparkerSingleton.getInstance();
                // Used when no stored profile has the session's user id, so a first sign-in gets a
                // fresh object.
                QBCustomObject own = new QBCustomObject("profiles");
                own.setUserId(QBSession.userId);
                // If several objects carry that id, the last one wins.
                for (QBCustomObject object : objects)
                    if (QBSession.userId.equals(object.getUserId()))
                        own = object;
                UserProfile me = sparker.currentUserProfile = new UserProfile(own);
                // A new profile, with the defaults its constructor wrote
                if (own.getUpdatedAt() == null)
                    QBCustomObjects.createObject(own).performAsync(saveCallback);

                // Cleared first so that a second load does not add each profile twice.
                sparker.getCardProfiles().clear();
                ChatService.getInstance().userProfiles.clear();
                for (QBCustomObject object : objects) {
                    if (object == own)
                        continue;
                    // The two checks are independent: a matched user who is not yet swiped shows
                    // both as a card and in the chat list.
                    if (!me.swiped.contains(object.getUserId() + ""))
                        sparker.getCardProfiles().add(new UserProfile(object));
                    if (me.matched.contains(object.getUserId() + ""))
                        ChatService.getInstance().userProfiles.add(new UserProfile(object));
                }
                // The swipe screen comes only after the lists are filled, since its CardStack
                // reads them when built; a failed load never shows it.
                getSupportFragmentManager().beginTransaction().replace(R.id.layout, swipeFragment).commit();
            }

            @Override
            public void onError(QBResponseException e) {
                saveCallback.onError(e);
            }
        });
    }

    // Back returns to the screen before
    void open(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout, fragment).addToBackStack(null).commit();
    }

    void showAlert(int title, int message) {
        AlertDialogFragment alert = new AlertDialogFragment();
        alert.setTitle(getString(title));
        alert.setMessage(getString(message));
        alert.addNeutralButton("Dismiss", null);
        alert.show(getSupportFragmentManager(), "alert_dialog");
    }
}
