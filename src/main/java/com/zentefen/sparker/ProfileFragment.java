/*
 * Shows one user's profile, picked by the arguments bundle: photos in a pager with a dot
 * indicator, name and age, distance, last-active time and bio. If "own_profile" is set, it shows
 * the current user with an edit button. Otherwise, if "cards" is true, it shows the top swipe card
 * with like and pass buttons. Otherwise it shows the chat profile at "index". Like and pass close
 * this screen and then swipe the top card. Report asks for confirmation, creates a "reports"
 * custom object in QuickBlox, and shows the outcome in a dialog.
 */
package com.zentefen.sparker;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.QBCustomObjects;
import com.quickblox.customobjects.model.QBCustomObject;
import com.viewpagerindicator.CirclePageIndicator;

import org.ocpsoft.prettytime.PrettyTime;

public class ProfileFragment extends Fragment {
    UserProfile user;

    /**
     * True when the "cards" argument is false or absent, because Bundle.getBoolean returns false
     * for a missing key.
     */
    Boolean alreadyMatched;

    ImageViewPagerAdapter imageViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Back button
        ImageButton backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // Like button
        ImageButton likeButton = view.findViewById(R.id.like_button);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SwipeFragment is read from the activity before the back stack is popped,
                // while getActivity still returns the host.
                final SwipeFragment swipeFragment = ((MainActivity)getActivity()).swipeFragment;
                Handler handler = new Handler();
                // The swipe is posted 250 ms later, while the pop below runs at once, so the card
                // animates after the swipe screen is visible again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Spark user
                        swipeFragment.cardStack.swipeTopCardRight(250);
                    }
                }, 250);
                // The pop is synchronous, so this profile is gone before the delayed swipe fires.
                getFragmentManager().popBackStackImmediate();
            }
        });

        // Pass button
        ImageButton passButton = view.findViewById(R.id.pass_button);
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SwipeFragment swipeFragment = ((MainActivity)getActivity()).swipeFragment;
                Handler handler = new Handler();
                // Same timing as the like button, but the top card is swiped left.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reject user
                        swipeFragment.cardStack.swipeTopCardLeft(250);
                    }
                }, 250);
                getFragmentManager().popBackStackImmediate();
            }
        });

        // Edit button
        Button editButton = view.findViewById(R.id.edit_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                // This replaces the shared R.id.layout container and adds to the back stack, so
                // pressing back returns to this profile.
                final FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.layout, editProfileFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // Report button
        Button reportButton = view.findViewById(R.id.report_button);
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmReport();
            }
        });

        // Get passed UserProfile
        Bundle args = getArguments();
        alreadyMatched = !args.getBoolean("cards");
        // "own_profile" is checked first, so it wins even when "cards" is also true.
        if (args.getBoolean("own_profile")) {
            user = SparkerSingleton.getInstance().currentUserProfile;

            // Show edit button
            editButton.setVisibility(View.VISIBLE);
        } else if (!alreadyMatched) {
            // Index 0 is the top card, the same card that the like and pass buttons swipe.
            user = SparkerSingleton.getInstance().getCardProfiles().get(0);

            // Show like/pass buttons
            likeButton.setVisibility(View.VISIBLE);
            passButton.setVisibility(View.VISIBLE);
        } else {
            // "index" is a position in ChatService's userProfiles list; getInt gives 0 when the
            // key is missing.
            user = ChatService.getInstance().userProfiles.get(args.getInt("index"));
        }

        // Image pager
        imageViewAdapter = new ImageViewPagerAdapter(getContext(), user.images);

        SquareViewPager imageViewPager = view.findViewById(R.id.image_pager);
        imageViewPager.setAdapter(imageViewAdapter);
        // Keeps up to six pages on each side of the current one alive, so swiping through photos
        // does not rebuild their views.
        imageViewPager.setOffscreenPageLimit(6);

        CirclePageIndicator imagePageControl = view.findViewById(R.id.image_page_control);
        imagePageControl.setViewPager(imageViewPager);

        // Name/age
        TextView nameAgeLabel = view.findViewById(R.id.name_age_label);
        nameAgeLabel.setText(String.format(getString(R.string.profile_nameage), user.name, user.age));

        // Distance
        TextView distanceLabel = view.findViewById(R.id.distance_label);
        // distanceTo gives metres as a float; Math.round makes it an int and integer division
        // truncates to whole kilometres. For example, 2700.4 m becomes 2700, which shows as 2 km,
        // and anything under 1000 m shows 0.
        int km = Math.round(user.location.distanceTo(SparkerSingleton.getInstance().currentUserProfile.location)) / 1000;
        distanceLabel.setText(String.format(getString(R.string.profile_distance), km));

        // Last active
        TextView lastActiveLabel = view.findViewById(R.id.last_active_label);
        PrettyTime p = new PrettyTime();
        // PrettyTime renders updatedAt relative to the current time, as a phrase such as "3 hours
        // ago".
        lastActiveLabel.setText(String.format(getString(R.string.profile_lastactive), p.format(user.updatedAt)));

        // Bio heading
        TextView bioHeadingLabel = view.findViewById(R.id.bio_heading_label);
        bioHeadingLabel.setText(String.format(getString(R.string.profile_aboutheading), user.name));

        // Bio
        TextView bioLabel = view.findViewById(R.id.bio_label);
        bioLabel.setText(user.bio);

        return view;
    }

    /**
     * Only the positive button leads to report(); the Dismiss button has a null listener and just
     * closes the dialog.
     */
    private void confirmReport() {
        AlertDialogFragment alert = new AlertDialogFragment();
        alert.setCancelable(true);
        alert.setTitle(getString(R.string.profile_reportbutton));
        alert.setMessage(getString(R.string.profile_reporttext));
        alert.addNeutralButton("Dismiss", null);
        alert.addPositiveButton("Report Profile", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
        alert.show(getFragmentManager(), "user_report_dialog");
    }

    private void report() {
        QBCustomObject report = new QBCustomObject("reports");
        // The numeric userID is stored as a string field by concatenating it with an empty string.
        report.putString("reported_user", user.userID + "");

        QBCustomObjects.createObject(report).performAsync(new QBEntityCallback<QBCustomObject>() {
            @Override
            public void onSuccess(QBCustomObject qbCustomObject, Bundle bundle) {
                // The callback can arrive after the fragment is detached; returning early avoids
                // calling getString or getFragmentManager on a fragment with no host.
                if (!isAdded())
                    return;
                AlertDialogFragment alert = new AlertDialogFragment();
                alert.setCancelable(true);
                alert.setTitle(getString(R.string.profile_reportconfirmtitle));
                alert.setMessage(getString(R.string.profile_reportconfirmtext));
                alert.addNeutralButton("Dismiss", null);
                alert.show(getFragmentManager(), "user_reported_dialog");
            }

            @Override
            public void onError(QBResponseException e) {
                // Same detach guard as on success; the dialog shows generic error text and does
                // not include the exception.
                if (!isAdded())
                    return;
                AlertDialogFragment alert = new AlertDialogFragment();
                alert.setCancelable(true);
                alert.setTitle(getString(R.string.alert_errortitle));
                alert.setMessage(getString(R.string.alert_generalerrortext));
                alert.addNeutralButton("Dismiss", null);
                alert.show(getFragmentManager(), "user_report_error_dialog");
            }
        });
    }
}
