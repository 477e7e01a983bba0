/*
 * Base class for the table DAOs. Each helper creates a fresh DbUtil, runs one statement or query,
 * and closes the connection before returning, so no connection is shared between calls. The query
 * helpers walk every row but keep only the last one's values, which fits the count(1) and "limit
 * 1" queries the subclasses send.
 */
package br.com.lorvitix.quizcatolico.db;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Dao {

    protected Context context;

    public Dao(Context context) {
        super();
        this.context = context;
    }

    protected int getInt(String sql) {
        DbUtil db = new DbUtil(context);
        Cursor cursor = db.consultar(sql);
        // Callers get -1 when the query returns no rows.
        int valor = -1;

        // Each row overwrites valor, so with several rows the last one wins.
        while (cursor.moveToNext()) {
            valor = cursor.getInt(0);
        }
        db.fecharCursor(cursor);
        db.fecharConexao();
        return valor;
    }

    protected int[] getNColumnsInt(String sql) {
        DbUtil db = new DbUtil(context);
        Cursor cursor = db.consultar(sql);
        int columns = cursor.getColumnCount();
        // With no rows the array keeps its default zeros at the column count; for example, a
        // random pick from an empty question table returns {0, 0, 0}.
        int[] values = new int[columns];

        while (cursor.moveToNext()) {
            for (int i = 0; i < columns; i++) {
                values[i] = cursor.getInt(i);
            }
        }
        db.fecharCursor(cursor);
        db.fecharConexao();
        return values;
    }

    protected String[] getNColumnsText(String sql) {
        DbUtil db = new DbUtil(context);
        Cursor cursor = db.consultar(sql);
        int columns = cursor.getColumnCount();
        // With no rows every entry stays null.
        String[] values = new String[columns];

        while (cursor.moveToNext()) {
            for (int i = 0; i < columns; i++) {
                values[i] = cursor.getString(i);
            }
        }
        db.fecharCursor(cursor);
        db.fecharConexao();
        return values;
    }

    protected void execute(String sql) {
        DbUtil db = new DbUtil(context);
        db.escrever(sql);
        db.fecharConexao();
    }

    /**
     * Runs each line of the raw resource as its own SQL statement over one open connection, which
     * is closed only after the last line. Each line of the file therefore has to hold one complete
     * statement.
     */
    protected void executeMultiple(int resource) {
        try {
            InputStream is = context.getResources().openRawResource(resource);
            BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
            DbUtil db = new DbUtil(context);
            // The loop stops as soon as ready() reports no more input available.
            while (buffer.ready())
                db.escreverSemFechar(buffer.readLine());
            db.fecharConexao();
            buffer.close();
        } catch (Exception e) {
            Toast.makeText(context, "Erro de carga.", Toast.LENGTH_LONG);
        }
    }

    /**
     * DbUtil.delete opens and closes the connection itself, so there is nothing to close here.
     */
    protected void delete(String nomeTabela, String whereClause, String[] whereArgs) {
        DbUtil db = new DbUtil(context);
        db.delete(nomeTabela, whereClause, whereArgs);
    }

    /**
     * Subclasses that ship a question file override this to load it.
     */
    public void populate() {
        // do nothing
    }
}
