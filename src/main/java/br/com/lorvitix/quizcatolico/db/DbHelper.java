/*
 * Creates the app's SQLite database through SQLiteOpenHelper. onCreate builds every table in one
 * pass: the named counters, the frases table filled from two raw SQL files, a one-row level/points
 * table, and four question tables. The question tables (pri_eucaristia, maratona, matrimonio,
 * escriva) share the same columns and start empty. The version is 1 and onUpgrade has no body, so
 * schema changes here reach only databases created afresh. The DAOs get to this class through
 * DbUtil.
 */
package br.com.lorvitix.quizcatolico.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.activity.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored in the file; while it stays 1,
     * onCreate runs only when qc_2025.db does not exist yet.
     */
    static final int DATABASE_VERSION = 1;
    static final String DATABASE_NAME = "qc_2025.db";
    private Context context;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The elapsed nanoseconds are divided by 1000000 for milliseconds; for example, 250000000
        // ns logs as 250 ms.
        long inicio = System.nanoTime();
        // Each table is created before the step that fills it; for example, frases is created
        // before the two insertFromFile calls that insert into it.
        criarTabelaContadores(db);
        populateContadores(db);
        criarTabelaPrimeiraEucaristia(db);
        criarTabelaFrases(db);
        insertFromFile(db, R.raw.i_f);
        insertFromFile(db, R.raw.i_f2);
        criarTabelaPassagemNivel(db);
        popularTabelaPassagemNivel(db);
        criarTabelaMaratona(db);
        criarTabelaMatrimonio(db);
        criarTabelaEscriva(db);
        long tempo = ( System.nanoTime() - inicio) / 1000000;
        Log.d("TEMPO_DE_CRIACAO_DB", "Tempo de criação do banco de dados: " + tempo +" ms");
    }

    /**
     * Seeds one row per counter name for ContadoresDao to find by name; 'ajuda' starts at 100 and
     * every other name starts at 0.
     */
    private void populateContadores(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("insert into contadores (nome, qtde) values ('assunto', 0),");
        sql.append("('rapido', 0),");
        sql.append("('nivel', 0),");
        sql.append("('maratona', 0),");
        sql.append("('ajuda', 100),");
        sql.append("('pri_eucaristia', 0),");
        sql.append("('matrimonio', 0);");
        db.execSQL(sql.toString());
    }

    private void criarTabelaContadores(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table contadores (");
        // nome has no unique constraint, so inserting an existing name again would add a second
        // row rather than replace the first.
        sql.append("id integer primary key autoincrement,");
        sql.append("nome text not null,");
        sql.append("qtde integer not null");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    private void criarTabelaPrimeiraEucaristia(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table pri_eucaristia (");
        // The DAOs read id, arquivo and pergunta as ints and set lido_fg to 'N' or 'S'; correto_fg
        // may be null until a question is answered, then holds 'S' or 'N'.
        sql.append("id integer primary key,");
        sql.append("arquivo integer not null,");
        sql.append("pergunta integer not null,");
        sql.append("lido_fg text not null,");
        sql.append("correto_fg text null");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    /**
     * Created empty here; rows come from MatrimonioDao.populate.
     */
    private void criarTabelaMatrimonio(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table matrimonio (");
        sql.append("id integer primary key,");
        sql.append("arquivo integer not null,");
        sql.append("pergunta integer not null,");
        sql.append("lido_fg text not null,");
        sql.append("correto_fg text null");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    /**
     * Created empty here; rows come from EscrivaDao.populate.
     */
    private void criarTabelaEscriva(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table escriva (");
        sql.append("id integer primary key,");
        sql.append("arquivo integer not null,");
        sql.append("pergunta integer not null,");
        sql.append("lido_fg text not null,");
        sql.append("correto_fg text null");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    private void criarTabelaFrases(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table frases (");
        sql.append("id integer primary key,");
        sql.append("texto text not null,");
        sql.append("autor text not null");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    private void criarTabelaPassagemNivel(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table passagem_nivel (");
        sql.append("id integer primary key autoincrement,");
        sql.append("nivel integer,");
        sql.append("pontos integer");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    /**
     * Inserts a single row at level 1 with 0 points. PassagemNivelDao's updates have no where
     * clause, so they apply to this row as long as it is the only one.
     */
    private void popularTabelaPassagemNivel(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("insert into passagem_nivel (nivel, pontos) values (1, 0);");
        db.execSQL(sql.toString());
    }

    /**
     * Writes through the database handed to onCreate rather than DbUtil, because that handle is
     * the one being created. Each line of the resource must be one full SQL statement.
     */
    private void insertFromFile(SQLiteDatabase db, int resource) {
        try {
            InputStream is = context.getResources().openRawResource(resource);
            BufferedReader buffer = new BufferedReader(new InputStreamReader(is));
            while (buffer.ready()) {
                db.execSQL(buffer.readLine());
            }
            buffer.close();
        } catch (Exception e) {
            Toast.makeText(context, "Erro de carga.", Toast.LENGTH_LONG);
        }
    }

    /**
     * Created empty here; rows come from MaratonaDao.populate.
     */
    private void criarTabelaMaratona(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table maratona (");
        sql.append("id integer primary key,");
        sql.append("arquivo integer not null,");
        sql.append("pergunta integer not null,");
        sql.append("lido_fg text not null,");
        sql.append("correto_fg text null");
        sql.append(")");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
