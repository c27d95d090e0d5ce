/*
 * Holds the signed-in profile, which is null until the first load succeeds, and the live card list
 * that MainActivity refills and CardStack removes from at index 0.
 */
package com.zentefen.sparker;

import java.util.ArrayList;

public class SparkerSingleton
{
    private static final SparkerSingleton instance = new SparkerSingleton();
    UserProfile currentUserProfile;
    private final ArrayList<UserProfile> cardProfiles = new ArrayList<>();

    public static SparkerSingleton getInstance()
    {
        return instance;
    }

    public ArrayList<UserProfile> getCardProfiles()
    {
        return cardProfiles;
    }
}
