/*
 * Picks one random row from frases and returns it as {texto, autor}, or {null, null} when the
 * table is empty.
 */
package br.com.lorvitix.quizcatolico.db;

import android.content.Context;

public class FrasesDao extends Dao {

	public FrasesDao(Context context) {
		super(context);
	}

	public String[] get() {
		String sql = "select texto, autor from frases order by random() limit 1";
		return getNColumnsText(sql);
	}

}
