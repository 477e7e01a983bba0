/*
 * Only inflates the contact layout and records itself in the activity field inherited from
 * CommonActivity.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;

/**
 * Contact screen.
 */
public class ContatoActivity extends CommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contato);

        activity = this;
    }
}
