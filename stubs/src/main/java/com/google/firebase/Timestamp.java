// Stand-in for Firebase's Timestamp: the form in which the Firestore stand-in returns a stored Date.
package com.google.firebase;

import java.util.Date;

public class Timestamp {
    private final Date date;

    public Timestamp(Date date) {
        this.date = date;
    }
}
