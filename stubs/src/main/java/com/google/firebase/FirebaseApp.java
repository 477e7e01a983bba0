// Stand-in for Firebase's FirebaseApp: keeps the context it is given.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp app;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        app = new FirebaseApp(context);
        return app;
    }
}
