/*
 * Reads and updates named counters in the contadores table, which DbHelper seeds with one row per
 * name. Each getter selects qtde for a fixed name through Dao.getInt, so it returns -1 if that row
 * is missing. Each inc or dec method runs a single UPDATE through Dao.execute, which opens and
 * closes its own connection.
 */
package br.com.lorvitix.quizcatolico.db;

import android.content.Context;

public class ContadoresDao extends Dao {

    public ContadoresDao(Context context) {
        super(context);
    }

    public int getQtdeAssunto() {
        String sql = "select qtde from contadores where nome = 'assunto'";
        // If several rows shared this name, getInt would keep the value from the last row read.
        return getInt(sql);
    }

    public int getQtdeRapido() {
        String sql = "select qtde from contadores where nome = 'rapido'";
        return getInt(sql);
    }

    public int getQtdeAjuda() {
        String sql = "select qtde from contadores where nome = 'ajuda'";
        return getInt(sql);
    }

    public int getQtdePriEucaristia() {
        String sql = "select qtde from contadores where nome = 'pri_eucaristia'";
        return getInt(sql);
    }

    public int getQtdeMaratona() {
        String sql = "select qtde from contadores where nome = 'maratona'";
        return getInt(sql);
    }

    public void incQtdeAssunto() {
        String sql = "update contadores set qtde = qtde + 1 where nome = 'assunto'";
        inc(sql);
    }

    public void incQtdeRapido() {
        String sql = "update contadores set qtde = qtde + 1 where nome = 'rapido'";
        inc(sql);
    }

    /**
     * The amount is written into the SQL as given, so a negative qtde lowers the count; for
     * example, qtde = 5 on the seeded 100 gives 105.
     */
    public void incQtdeAjuda(int qtde) {
        String sql = "update contadores set qtde = qtde + "+qtde+" where nome = 'ajuda'";
        inc(sql);
    }

    public void incQtdePriEucaristia() {
        String sql = "update contadores set qtde = qtde + 1 where nome = 'pri_eucaristia'";
        inc(sql);
    }

    public void incQtdeMaratona() {
        String sql = "update contadores set qtde = qtde + 1 where nome = 'maratona'";
        inc(sql);
    }

    /**
     * This routes through inc even though it subtracts, because inc only executes whatever
     * statement it receives.
     */
    public void decQtdeAjuda() {
        String sql = "update contadores set qtde = qtde - 1 where nome = 'ajuda'";
        inc(sql);
    }

    private void inc(String sql) {
        execute(sql);
    }
}
