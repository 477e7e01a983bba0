/*
 * Process-wide holder built eagerly once; every getInstance call returns that same object, whose
 * account stays null until setAccount and is cleared again by passing null.
 */
package br.com.lorvitix.quizcatolico.util;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Holds the signed-in Google account for the whole process.
 */
public class Session {

    private static final Session INSTANCE = new Session();

    private GoogleSignInAccount account;

    public static Session getInstance() {
        return INSTANCE;
    }

    public GoogleSignInAccount getAccount() {
        return account;
    }

    public void setAccount(GoogleSignInAccount account) {
        this.account = account;
    }
}
