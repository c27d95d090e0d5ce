/*
 * Edits the signed-in user's name, age and bio. The form starts from the current profile, and Save
 * writes the fields back into that profile, sends its object to the server and leaves the screen.
 */
package com.zentefen.sparker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quickblox.customobjects.QBCustomObjects;

public class EditProfileFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        final UserProfile user = SparkerSingleton.getInstance().currentUserProfile;
        final EditText nameField = view.findViewById(R.id.name_field);
        final EditText ageField = view.findViewById(R.id.age_field);
        final EditText bioField = view.findViewById(R.id.bio_field);
        nameField.setText(user.name);
        // Appending "" turns the number into text for the field.
        ageField.setText(user.age + "");
        bioField.setText(user.bio);

        view.findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setName(nameField.getText().toString());
                // An empty age keeps the stored one
                if (ageField.length() > 0)
                    user.setAge(Integer.parseInt(ageField.getText().toString()));
                user.setBio(bioField.getText().toString());
                // The screen closes at once without waiting for the save; the answer reaches
                // MainActivity's saveCallback, which keeps the server's copy or shows the error
                // alert.
                QBCustomObjects.updateObject(user.object).performAsync(((MainActivity) getActivity()).saveCallback);
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
