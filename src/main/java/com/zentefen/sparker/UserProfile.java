/*
 * Wraps a stored QuickBlox custom object as a profile with typed fields, reading each field once
 * in the constructor and falling back to a default when it is missing or unreadable. Each setter
 * and add method updates the field and writes the same value back into the wrapped object, so the
 * two stay in step. Profiles can also pass through an Android Parcel, which carries only the plain
 * fields in a fixed order.
 */
package com.zentefen.sparker;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.quickblox.customobjects.model.QBCustomObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Class which wraps a Quickblox Custom Object. Gives easier access to the fields.
 */
public class UserProfile implements Parcelable
{
    /**
     * This is the backing record that every setter writes into, so it must be set before any
     * setter runs.
     */
    QBCustomObject object;
    int userID;
    String name;
    String bio;
    Location location;
    ArrayList<String> images;
    int age;
    ArrayList<String> matched;
    ArrayList<String> swiped;
    int gender;
    int interestedIn;
    int liked;
    Date updatedAt;
    Date likeLimitLifted;

    public UserProfile(QBCustomObject object)
    {
        this.object = object;
        this.userID = object.getUserId();

        // A stored literal "null" string becomes an empty name, and the same rule applies to bio
        // below.
        this.name = !object.getString("name").equals("null") ? object.getString("name") : "";
        this.bio = !object.getString("bio").equals("null") ? object.getString("bio") : "";
        location = new Location("QB");
        try
        {
            // The array holds longitude at index 0 and latitude at index 1, the same order
            // setLocation writes.
            List<String> locationList = (List<String>) object.getArray("location");
            location.setLatitude(Double.parseDouble(locationList.get(1)));
            location.setLongitude(Double.parseDouble(locationList.get(0)));
        }
        catch(Exception e)
        {
            // A missing, short or unparsable location array falls back to these fixed default
            // coordinates.
            location.setLatitude(51.5072);
            location.setLongitude(0.1275);
        }
        if(object.getArray("images") != null)
            images = (ArrayList<String>) object.getArray("images");
        else
            images = new ArrayList<>();
        try
        {
            this.age = object.getInteger("age");
        } catch (Exception e)
        {
            // Defaults here go through the setters, so each default is also written back into the
            // object, whereas liked below is set on the field only.
            setAge(18);
        }

        if(object.getArray("matched") != null)
            matched = (ArrayList<String>) object.getArray("matched");
        else
            matched = new ArrayList<>();

        if(object.getArray("swiped") != null)
            swiped = (ArrayList<String>) object.getArray("swiped");
        else
            swiped = new ArrayList<>();

        try
        {
            this.gender = object.getInteger("gender");
        }
        catch(Exception e)
        {
            setGender(0);
        }

        try
        {
            this.interestedIn = object.getInteger("interested_in");
        }
        catch(Exception e)
        {
            setInterestedIn(1);
        }

        try
        {
            this.liked = object.getInteger("liked");
        }
        catch(Exception e)
        {
            this.liked = 0;
        }

        try
        {
            // Stored dates are parsed as UTC timestamps with a literal trailing Z.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.likeLimitLifted = object.getDate("likeLimitLifted", fmt);
        }
        catch(Exception e)
        {
            this.likeLimitLifted = new Date();
        }
        // A null result is handled like a parse failure, so the lift time falls back to the moment
        // of construction.
        if(likeLimitLifted == null)
            likeLimitLifted = new Date();

        this.updatedAt = object.getUpdatedAt();
    }

    public void setAge(int age)
    {
        this.age = age;
        object.putInteger("age", age);
    }
    public void setBio(String bio)
    {
        this.bio = bio;
        object.putString("bio", bio);
    }
    public void setGender(int gender)
    {
        this.gender = gender;
        object.putInteger("gender", gender);
    }
    public void setImages(ArrayList<String> images)
    {
        this.images = images;
        object.putArray("images", images);
    }
    public void setInterestedIn(int interestedIn)
    {
        this.interestedIn = interestedIn;
        object.putInteger("interested_in", interestedIn);
    }

    /**
     * Adds one like and stores the count. When the count reaches AppConfig.likeLimit, the lift
     * time becomes now plus AppConfig.likeLimitTime seconds and the count resets. For example,
     * with a limit of 5 and a count of 4, the count hits 5, the lift time is set, and 0 is stored.
     */
    public void increaseLiked()
    {
        this.liked += 1;
        if(this.liked >= AppConfig.likeLimit)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.SECOND, AppConfig.likeLimitTime);
            setLikeLimit(cal.getTime());
            this.liked = 0;
        }
        object.putInteger("liked", this.liked);
    }

    public void setLikeLimit(Date timeLifted)
    {
        this.likeLimitLifted = timeLifted;
        object.putDate("likeLimitLifted", timeLifted);
    }

    public void setLocation(Location location)
    {
        this.location = location;
        // Longitude goes first and latitude second, which matches the order the constructor reads
        // back.
        List locationArray = new ArrayList();
        locationArray.add(location.getLongitude());
        locationArray.add(location.getLatitude());
        object.putArray("location", locationArray);
    }
    public void addToMatched(String userID)
    {
        // Nothing checks for duplicates, so adding the same ID twice stores it twice, and the
        // whole list is put back each time.
        matched.add(userID);
        object.putArray("matched", matched);
    }
    public void setName(String name)
    {
        this.name = name;
        object.putString("name", name);
    }
    public void addToSwiped(String userID)
    {
        // Like matched, this list keeps every ID added, including repeats, and is rewritten in
        // full.
        swiped.add(userID);
        object.putArray("swiped", swiped);
    }
    public void setUserID(int userID)
    {
        this.userID = userID;
        object.setUserId(userID);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The writes must come in exactly the order the Parcel constructor reads them, and neither
        // the wrapped object nor likeLimitLifted is written.
        dest.writeInt(this.userID);
        dest.writeString(this.name);
        dest.writeString(this.bio);
        // Location travels as a two-element list, longitude then latitude.
        dest.writeList(Arrays.asList(new Double[] {location.getLongitude(), location.getLatitude()}));
        dest.writeList(images);
        dest.writeInt(this.age);
        dest.writeList(matched);
        dest.writeList(swiped);
        dest.writeInt(this.gender);
        dest.writeInt(this.interestedIn);
        dest.writeInt(this.liked);
        // updatedAt is sent as epoch milliseconds, so it must be non-null here.
        dest.writeLong(updatedAt.getTime());
    }

    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    /**
     * Rebuilds only the plain fields in write order, leaving object and likeLimitLifted unset.
     */
    private UserProfile(Parcel in)
    {
        this.userID = in.readInt();
        this.name = in.readString();
        this.bio = in.readString();
        List loc = new ArrayList();
        in.readList(loc, null);
        this.location = new Location("QB");
        // The indexes mirror the longitude-then-latitude list written in writeToParcel.
        this.location.setLongitude((Double) loc.get(0));
        this.location.setLatitude((Double) loc.get(1));
        this.images = new ArrayList<String>();
        in.readList(this.images, null);
        this.age = in.readInt();
        this.matched = new ArrayList<String>();
        in.readList(this.matched, null);
        this.swiped = new ArrayList<String>();
        in.readList(this.swiped, null);
        this.gender = in.readInt();
        this.interestedIn = in.readInt();
        this.liked = in.readInt();
        this.updatedAt = new Date(in.readLong());
    }
}
