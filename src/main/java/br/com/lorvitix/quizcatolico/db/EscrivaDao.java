/*
 * Manages the escriva question table through Dao. It counts unanswered and correct questions,
 * picks a random unanswered one and records answers. It can also empty the table or refill it from
 * a raw SQL file. Each call opens and closes its own connection.
 */
package br.com.lorvitix.quizcatolico.db;

import android.content.Context;

import br.com.lorvitix.quizcatolico.activity.R;

public class EscrivaDao extends Dao {

    public EscrivaDao(Context context) {
        super(context);
    }

    public int getQtdeDePerguntasNaoRespondidas() {
        String sql = "select count(1) from escriva where lido_fg = 'N'";
        return getInt(sql);
    }

    /**
     * Returns {id, arquivo, pergunta}; when no unanswered row is left, all three are 0.
     */
    public int[] getProxPerguntaDisponivel() {
        String sql = "select id, arquivo, pergunta from escriva where lido_fg = 'N' order by random() limit 1";
        return getNColumnsInt(sql);
    }

    /**
     * For example, id 7 answered wrongly builds "update escriva set lido_fg = 'S', correto_fg =
     * 'N' where id = 7".
     */
    public void marcarPerguntaComoRespondida(int id, boolean correto) {
        String sql = new StringBuilder().append("update escriva set lido_fg = ")
                .append("'S'")
                .append(", correto_fg = '")
                .append(correto?"S":"N")
                .append("' where id = ")
                .append(id).toString();
        execute(sql);
    }

    /**
     * Removes rows instead of clearing their flags, so getProxPerguntaDisponivel finds nothing
     * until rows are inserted again, for example by populate.
     */
    public void reset() {
        delete("escriva", "id <> -1234", null);
    }

    @Override
    public void populate() {
        executeMultiple(R.raw.i_escriva);
    }

    public int getAcertos() {
        String sql = "select count(1) from escriva where correto_fg = 'S'";
        return getInt(sql);
    }

    public int totalNaBase() {
        String sql = "select count(1) from escriva";
        return getInt(sql);
    }
}
