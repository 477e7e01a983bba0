/*
 * Manages the pri_eucaristia question table through Dao: counting, random selection of unread
 * questions, recording answers and loading the raw SQL file. reset keeps the rows and only clears
 * their flags. The total count is read once and then cached in a static field.
 */
package br.com.lorvitix.quizcatolico.db;

import android.content.Context;

import br.com.lorvitix.quizcatolico.activity.R;

public class PrimeiraEucaristiaDao extends Dao {

    /**
     * Shared by all instances through static storage; a value of 0 means the count has not been
     * read yet.
     */
    private static int totalNaBase;

    public PrimeiraEucaristiaDao(Context context) {
        super(context);
    }

    public int getQtdeDePerguntasNaoRespondidas() {
        String sql = "select count(1) from pri_eucaristia where lido_fg = 'N'";
        return getInt(sql);
    }

    public int[] getProxPerguntaDisponivel() {
        // Returns {id, arquivo, pergunta} of a random unread row, or {0, 0, 0} when every row is
        // read.
        String sql = "select id, arquivo, pergunta from pri_eucaristia where lido_fg = 'N' order by random() limit 1";
        return getNColumnsInt(sql);
    }

    /**
     * For example, id 3 answered correctly builds "update pri_eucaristia set lido_fg = 'S',
     * correto_fg = 'S' where id = 3".
     */
    public void marcarPerguntaComoRespondida(int id, boolean correto) {
        String sql = new StringBuilder().append("update pri_eucaristia set lido_fg = ")
                .append("'S'")
                .append(", correto_fg = '")
                .append(correto?"S":"N")
                .append("' where id = ")
                .append(id).toString();
        execute(sql);
    }

    /**
     * Sets every row back to unread with a null result, so the whole set can be played again
     * without reinserting rows.
     */
    public void reset() {
        String sql = new StringBuilder().append("update pri_eucaristia set lido_fg = ")
                .append("'N'")
                .append(", correto_fg = ")
                .append("null").toString();
        execute(sql);
    }

    public int getAcertos() {
        String sql = "select count(1) from pri_eucaristia where correto_fg = 'S'";
        return getInt(sql);
    }

    public int totalNaBase() {
        // The query runs only while the cache is 0, so an empty table is counted again on each
        // call, and later inserts are missed once a nonzero count is cached.
        if (totalNaBase == 0) {
            String sql = "select count(1) from pri_eucaristia";
            totalNaBase = getInt(sql);
        }
        return totalNaBase;
    }

    @Override
    public void populate() {
        executeMultiple(R.raw.i_pri_eucaristia);
    }
}
