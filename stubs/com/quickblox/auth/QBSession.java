// Stand-in for QuickBlox sign-in, which is not rebuilt: holds the signed-in user's id, or null.
package com.quickblox.auth;

public class QBSession {
    public static Integer userId;
}
