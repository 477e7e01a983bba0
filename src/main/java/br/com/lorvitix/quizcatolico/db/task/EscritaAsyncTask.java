/*
 * Runs the first IEscrita passed to execute() on the AsyncTask background thread and returns
 * nothing; any further arguments are ignored.
 */
package br.com.lorvitix.quizcatolico.db.task;

import android.os.AsyncTask;

public class EscritaAsyncTask extends AsyncTask<IEscrita, Void, Void> {

	@Override
	protected Void doInBackground(IEscrita... command) {
		command[0].execute();
		return null;
	}

}
