// Stand-in for the QuickBlox SDK's error: a request the service refused.
package com.quickblox.core.exception;

public class QBResponseException extends Exception {
    public QBResponseException(String message) {
        super(message);
    }
}
