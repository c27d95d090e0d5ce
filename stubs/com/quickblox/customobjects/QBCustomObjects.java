// Stand-in for the QuickBlox custom objects service: an in-memory store of objects,
// answering copies later on the main thread, as a server reply would.
package com.quickblox.customobjects;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.auth.QBSession;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.customobjects.model.QBCustomObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class QBCustomObjects {
    /**
     * The store is a static list shared by the whole process and emptied when the process ends,
     * while the QuickBlox service keeps custom objects on its server across app runs and devices.
     */
    public static final ArrayList<QBCustomObject> store = new ArrayList<>();
    private static int lastId;

    public static Request<QBCustomObject> createObject(final QBCustomObject object) {
        return new Request<QBCustomObject>() {
            @Override
            QBCustomObject perform() {
                QBCustomObject stored = object.copy();
                stored.customObjectId = ++lastId + "";
                stored.userId = userId;
                stored.updatedAt = new Date();
                store.add(stored);
                return stored.copy();
            }
        };
    }

    public static Request<QBCustomObject> updateObject(final QBCustomObject object) {
        return new Request<QBCustomObject>() {
            @Override
            QBCustomObject perform() throws QBResponseException {
                for (QBCustomObject stored : store) {
                    if (stored.customObjectId.equals(object.customObjectId)) {
                        stored.fields = new HashMap<>(object.fields);
                        stored.updatedAt = new Date();
                        return stored.copy();
                    }
                }
                throw new QBResponseException("Object not found");
            }
        };
    }

    public static Request<ArrayList<QBCustomObject>> getObjects(final String className) {
        return new Request<ArrayList<QBCustomObject>>() {
            @Override
            ArrayList<QBCustomObject> perform() {
                ArrayList<QBCustomObject> copies = new ArrayList<>();
                for (QBCustomObject stored : store)
                    if (stored.className.equals(className))
                        copies.add(stored.copy());
                return copies;
            }
        };
    }

    public abstract static class Request<T> {
        // The user signed in when the request is made
        final Integer userId = QBSession.userId;

        abstract T perform() throws QBResponseException;

        public void performAsync(final QBEntityCallback<T> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (userId == null)
                            throw new QBResponseException("Not signed in");
                        callback.onSuccess(perform(), new Bundle());
                    } catch (QBResponseException e) {
                        callback.onError(e);
                    }
                }
            });
        }
    }
}
