/*
 * One shared list of matched profiles, which MainActivity clears and refills on each load and
 * ChatListFragment reads by position.
 */
package com.zentefen.sparker;

import java.util.ArrayList;

// Matched users' profiles, in chat-list order
public class ChatService
{
    private static final ChatService instance = new ChatService();
    final ArrayList<UserProfile> userProfiles = new ArrayList<>();

    public static ChatService getInstance()
    {
        return instance;
    }
}
