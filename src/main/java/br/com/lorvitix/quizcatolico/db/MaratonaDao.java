/*
 * Manages the maratona question table through Dao. It counts all, unanswered and correct
 * questions, picks a random unanswered one and records answers. It can also empty the table or
 * refill it from a raw SQL file.
 */
package br.com.lorvitix.quizcatolico.db;

import android.content.Context;

import br.com.lorvitix.quizcatolico.activity.R;

public class MaratonaDao extends Dao {

	public MaratonaDao(Context context) {
		super(context);
	}

    public int getQtdeDePerguntasNaoRespondidas() {
        String sql = "select count(1) from maratona where lido_fg = 'N'";
        return getInt(sql);
    }

    public int totalNaBase() {
        String sql = "select count(1) from maratona";
        return getInt(sql);
    }

    /**
     * Gives {id, arquivo, pergunta} of one random unread row, or {0, 0, 0} when none remains.
     */
    public int[] getProxPerguntaDisponivel() {
        String sql = "select id, arquivo, pergunta from maratona where lido_fg = 'N' order by random() limit 1";
        return getNColumnsInt(sql);
    }

    /**
     * For example, id 12 answered correctly builds "update maratona set lido_fg = 'S', correto_fg
     * = 'S' where id = 12".
     */
    public void marcarPerguntaComoRespondida(int id, boolean correto) {
        String sql = new StringBuilder().append("update maratona set lido_fg = ")
                .append("'S'")
                .append(", correto_fg = '")
                .append(correto?"S":"N")
                .append("' where id = ")
                .append(id).toString();
        execute(sql);
    }

    /**
     * Deletes rows rather than resetting flags, so the table has no questions to offer until rows
     * are inserted again, for example by populate.
     */
    public void reset() {
        delete("maratona", "id <> -1234", null);
    }

	public int getAcertos() {
		String sql = "select count(1) from maratona where correto_fg = 'S'";
		return getInt(sql);
	}

	@Override
	public void populate() {
		executeMultiple(R.raw.i_maratona);
	}
	
}
