/*
 * Manages the matrimonio question table through Dao: counting, random selection of unread
 * questions, recording answers and loading the raw SQL file. Its reset keeps the rows and only
 * clears their flags. The total count is cached in a static field once it has been read.
 */
package br.com.lorvitix.quizcatolico.db;

import android.content.Context;

import br.com.lorvitix.quizcatolico.activity.R;

public class MatrimonioDao extends Dao {

    /**
     * Because this field is static, the cached count is shared by every instance for the life of
     * the process; 0 means it has not been read yet.
     */
    private static int totalNaBase;

    public MatrimonioDao(Context context) {
        super(context);
    }

    public int getQtdeDePerguntasNaoRespondidas() {
        String sql = "select count(1) from matrimonio where lido_fg = 'N'";
        return getInt(sql);
    }

    public int[] getProxPerguntaDisponivel() {
        // Yields {id, arquivo, pergunta} of a random unread row, or {0, 0, 0} once every row is
        // read.
        String sql = "select id, arquivo, pergunta from matrimonio where lido_fg = 'N' order by random() limit 1";
        return getNColumnsInt(sql);
    }

    public void marcarPerguntaComoRespondida(int id, boolean correto) {
        String sql = new StringBuilder().append("update matrimonio set lido_fg = ")
                .append("'S'")
                .append(", correto_fg = '")
                .append(correto?"S":"N")
                .append("' where id = ")
                .append(id).toString();
        execute(sql);
    }

    /**
     * Marks every row unread with no result, so all questions become available again without
     * reloading the file.
     */
    public void reset() {
        String sql = new StringBuilder().append("update matrimonio set lido_fg = ")
                .append("'N'")
                .append(", correto_fg = ")
                .append("null").toString();
        execute(sql);
    }

    public int getAcertos() {
        String sql = "select count(1) from matrimonio where correto_fg = 'S'";
        return getInt(sql);
    }

    public int totalNaBase() {
        // Only a zero triggers the query, so an empty table is queried again on each call. After
        // the first nonzero count, rows added later are not reflected while the process lives.
        if (totalNaBase == 0) {
            String sql = "select count(1) from matrimonio";
            totalNaBase = getInt(sql);
        }
        return totalNaBase;
    }

    @Override
    public void populate() {
        executeMultiple(R.raw.i_matrimonio);
    }
}
