/*
 * Single-method command that EscritaAsyncTask calls off the UI thread through execute().
 */
package br.com.lorvitix.quizcatolico.db.task;

public interface IEscrita {

	public void execute();

}
