/*
 * Wraps one lazily opened writable connection from DbHelper. escrever and delete open, run and
 * close in a single call. escreverSemFechar and consultar leave the connection open, so the caller
 * must call fecharConexao afterwards. With consultar, the caller closes the cursor first, as Dao
 * does.
 */
package br.com.lorvitix.quizcatolico.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbUtil {

    private SQLiteDatabase db = null;
    private DbHelper helper = null;

    public DbUtil(Context context) {
        helper = new DbHelper(context);
    }

    /**
     * Reuses the handle while one is open, so a run of escreverSemFechar calls shares a single
     * connection.
     */
    public void abrirConexao() {
        if (db == null) {
            db = helper.getWritableDatabase();
        }
    }

    public void fecharConexao() {
        if (db != null && db.isOpen()) {
            db.close();
            // Resetting to null makes the next abrirConexao fetch a new handle.
            db = null;
        }
    }

    public void escrever(String sql) {
        abrirConexao();
        db.execSQL(sql);
        fecharConexao();
    }

    public void delete(String tableName, String whereClause, String[] whereArgs) {
        abrirConexao();
        db.delete(tableName, whereClause, whereArgs);
        fecharConexao();
    }

    public void escreverSemFechar(String sql) {
        abrirConexao();
        db.execSQL(sql);
    }

    public Cursor consultar(String sql) {
        abrirConexao();
        return db.rawQuery(sql, null);
    }

    public void fecharCursor(Cursor cursor) {
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

}
