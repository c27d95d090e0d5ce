/*
 * Fixed limit settings; 12 * 60 * 60 makes likeLimitTime 43,200 seconds, or twelve hours.
 */
package com.zentefen.sparker;

// After likeLimit likes, liking pauses for likeLimitTime seconds
public class AppConfig
{
    public static final int likeLimit = 10;
    public static final int likeLimitTime = 12 * 60 * 60;
}
