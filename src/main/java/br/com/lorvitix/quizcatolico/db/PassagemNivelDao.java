/*
 * Reads and updates the level/points row in passagem_nivel. None of the statements has a where
 * clause, so updates act on every row. The getters return the last row's value, or -1 when the
 * table is empty.
 */
package br.com.lorvitix.quizcatolico.db;

import android.content.Context;

public class PassagemNivelDao extends Dao {

    public PassagemNivelDao(Context context) {
        super(context);
    }

    public int getNivel() {
        String sql = "select nivel from passagem_nivel";
        return getInt(sql);
    }

    public int getPontos() {
        String sql = "select pontos from passagem_nivel";
        return getInt(sql);
    }

    public void incNivel() {
        String sql = "update passagem_nivel set nivel = nivel + 1";
        inc(sql);
    }

    public void incPontos(int pontos) {
        // The points are appended as a number; for example, 10 added to 35 leaves 45.
        String sql = "update passagem_nivel set pontos = pontos + " + pontos;
        inc(sql);
    }

    public void resetLevelAndPoints() {
        // Returns to the same starting values that DbHelper inserts: level 1 and 0 points.
        String sql = "update passagem_nivel set nivel = 1, pontos = 0";
        execute(sql);
    }

    private void inc(String sql) {
        execute(sql);
    }
}
