/*
 * Module menu that, each time it starts, makes sure both module tables hold questions before its
 * two buttons open their question screens.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.view.View;

import br.com.lorvitix.quizcatolico.db.MatrimonioDao;
import br.com.lorvitix.quizcatolico.db.PrimeiraEucaristiaDao;

/**
 * Modules menu: First Communion and Matrimony. Each module's questions are loaded while its table
 * is empty.
 */
public class ModulosActivity extends CommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modulos);

        activity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The count check runs in onStart, so a table emptied while the app is open is filled
        // again when the menu comes back, and a table with any row is left as it is.
        PrimeiraEucaristiaDao priEucaristiaDao = new PrimeiraEucaristiaDao(getApplicationContext());
        if (priEucaristiaDao.totalNaBase() == 0) {
            priEucaristiaDao.populate();
        }

        MatrimonioDao matrimonioDao = new MatrimonioDao(getApplicationContext());
        if (matrimonioDao.totalNaBase() == 0) {
            matrimonioDao.populate();
        }
    }

    public void onClickPriEucaristia(View view) {
        go(PerguntaPriEucaristiaActivity.class);
    }

    public void onClickMatrimonio(View view) {
        go(PerguntaMatrimonioActivity.class);
    }
}
