/*
 * Robolectric tests that drive MainActivity against the in-memory QBCustomObjects store. Before
 * each test the store holds users 2, 3 and 4 (Anna, Ben, Cal). start signs in as user 1 and runs
 * the main looper so the profile load is answered, and own reads user 1's stored profile back.
 * Clicks advance the looper so that posted replies finish before the asserts.
 */
package com.zentefen.sparker;

import android.app.AlertDialog;
import android.location.Location;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quickblox.auth.QBSession;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SparkerTest {
    MainActivity activity;

    // Stores a profile of the given user, as the server holds it
    private static QBCustomObject put(int userId, String name) {
        QBCustomObject object = new QBCustomObject("profiles");
        object.setUserId(userId);
        // put skips createObject, so the name serves as the object id that updateObject matches
        // on, and updatedAt stays null, which MainActivity takes as a profile never stored.
        object.customObjectId = name;
        object.putString("name", name);
        QBCustomObjects.store.add(object);
        return object;
    }

    private static QBCustomObject own() {
        for (QBCustomObject object : QBCustomObjects.store)
            if (object.getUserId() == 1)
                return object;
        return null;
    }

    @Before
    public void storeThreeUsers() {
        // The store is static and outlives each test, so it is emptied first.
        QBCustomObjects.store.clear();
        put(2, "Anna");
        put(3, "Ben");
        put(4, "Cal");
    }

    private void start() {
        // Set before the activity starts, because each request keeps the user id it sees when it
        // is made.
        QBSession.userId = 1;
        activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
    }

    private void click(View view) {
        view.performClick();
        // Advances the main looper by 600 ms so that replies and work scheduled in that span, such
        // as a card's swipe, finish.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void openTopCard() {
        CardStack cards = activity.swipeFragment.cardStack;
        click(cards.getChildAt(cards.getChildCount() - 1));
    }

    private AlertDialog dialog(String tag) {
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void startShowsCardsAndSavesNewProfile() {
        start();
        assertEquals(3, activity.swipeFragment.cardStack.getChildCount());
        // The new profile was created with age 18, read here from the store.
        assertEquals(Integer.valueOf(18), own().getInteger("age"));
    }

    // Opens the top card's profile, Anna's, and likes or passes her
    private void swipe(int button) {
        start();
        openTopCard();
        // Anna was stored first, so she heads the card list and her card is on top.
        assertEquals("Anna, 18", text(R.id.name_age_label));
        click(button);
        assertEquals(2, activity.swipeFragment.cardStack.getChildCount());
        assertEquals("[2]", own().getArray("swiped").toString());
    }

    @Test
    public void likeSparksTopCardUpToLimit() {
        swipe(R.id.like_button);
        assertEquals(Integer.valueOf(1), own().getInteger("liked"));
        // The like that reaches the limit starts it; while it is in force a like records nothing
        SparkerSingleton.getInstance().currentUserProfile.liked = AppConfig.likeLimit - 1;
        openTopCard();
        click(R.id.like_button);
        // Reaching the limit leaves liked stored as 0.
        assertEquals(Integer.valueOf(0), own().getInteger("liked"));
        openTopCard();
        click(R.id.like_button);
        assertNotNull(dialog("alert_dialog"));
        // Cal's like fell under the limit, so swiped still holds only Anna's and Ben's ids.
        assertEquals("[2, 3]", own().getArray("swiped").toString());
    }

    @Test
    public void passRejectsTopCard() {
        swipe(R.id.pass_button);
        // A pass never writes liked, so the field is missing and reads as null.
        assertNull(own().getInteger("liked"));
    }

    @Test
    public void chatListOpensMatchedProfile() {
        // This own profile is stored through put without updatedAt, so start also creates it anew;
        // its matched list makes Ben, id 3, the only chat.
        put(1, "Dee").putArray("matched", Arrays.asList("3"));
        start();
        click(R.id.chats_button);
        ListFragment chats = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout);
        chats.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Ben, 18", text(R.id.name_age_label));
        // A profile opened from the chat list hides the like button.
        assertEquals(View.GONE, activity.findViewById(R.id.like_button).getVisibility());
    }

    @Test
    public void reportStoresReportOrShowsError() {
        start();
        openTopCard();
        click(R.id.report_button);
        // Back before the answer: stored, and no crash
        dialog("user_report_dialog").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Anna, Ben and Cal fill indexes 0 to 2 and the created own profile fills index 3, so the
        // report, the next object added, is at index 4.
        QBCustomObject report = QBCustomObjects.store.get(4);
        assertEquals("reports", report.className);
        assertEquals("2", report.getString("reported_user"));

        // Requests made from here on carry no user and answer with onError.
        QBSession.userId = null;
        openTopCard();
        click(R.id.report_button);
        click(dialog("user_report_dialog").getButton(AlertDialog.BUTTON_POSITIVE));
        assertNotNull(dialog("user_report_error_dialog"));
    }

    @Test
    public void editSavesAndShowsProfile() {
        start();
        click(R.id.profile_button);
        click(R.id.edit_button);
        ((EditText) activity.findViewById(R.id.name_field)).setText("Dee");
        ((EditText) activity.findViewById(R.id.age_field)).setText("");
        click(R.id.save_button);
        // The age field was emptied, so the stored 18 is kept.
        assertEquals("Dee, 18", text(R.id.name_age_label));
        assertEquals("Dee", own().getString("name"));
    }

    @Test
    public void ownProfileShowsEditAndGoesBack() {
        start();
        click(R.id.profile_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_button).getVisibility());
        click(R.id.back_button);
        // Back pops the profile screen that open put on the back stack.
        assertTrue(activity.swipeFragment.isVisible());
    }

    @Test
    public void locationSurvivesObjectAndParcel() {
        UserProfile user = new UserProfile(put(5, "Eve"));
        Location location = new Location("test");
        location.setLatitude(10);
        location.setLongitude(20);
        user.setLocation(location);
        // Gives the object a stored time, which is the mark MainActivity uses to tell a stored
        // profile from a new one, before a second profile is built from it.
        user.object.updatedAt = new Date();
        Parcel parcel = Parcel.obtain();
        new UserProfile(user.object).writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0);
        user = UserProfile.CREATOR.createFromParcel(parcel);
        assertEquals("Eve", user.name);
        assertEquals(10, user.location.getLatitude(), 0);
        assertEquals(20, user.location.getLongitude(), 0);
    }
}
