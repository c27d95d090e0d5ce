// Stand-in for the QuickBlox SDK's custom object: fields read back as the service hands them.
package com.quickblox.customobjects.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class QBCustomObject {
    // Set by the store
    public String className, customObjectId;
    public Integer userId;
    public Date updatedAt;
    public HashMap<String, Object> fields = new HashMap<>();

    public QBCustomObject(String className) {
        this.className = className;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void putString(String field, String value) {
        fields.put(field, value);
    }

    public void putInteger(String field, int value) {
        fields.put(field, value);
    }

    public void putArray(String field, List<?> value) {
        fields.put(field, new ArrayList<>(value));
    }

    public void putDate(String field, Date value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        fields.put(field, format.format(value));
    }

    public String getString(String field) {
        return String.valueOf(fields.get(field));
    }

    public Integer getInteger(String field) {
        return fields.containsKey(field) ? Integer.valueOf(getString(field)) : null;
    }

    public ArrayList<String> getArray(String field) {
        if (!fields.containsKey(field))
            return null;
        ArrayList<String> items = new ArrayList<>();
        for (Object item : (List<?>) fields.get(field))
            items.add(String.valueOf(item));
        return items;
    }

    public Date getDate(String field, SimpleDateFormat format) throws ParseException {
        return format.parse(getString(field));
    }

    public QBCustomObject copy() {
        QBCustomObject copy = new QBCustomObject(className);
        copy.customObjectId = customObjectId;
        copy.userId = userId;
        copy.updatedAt = updatedAt;
        copy.fields = new HashMap<>(fields);
        return copy;
    }
}
