/*
 * Runs Dao.populate() on a background thread while a non-cancelable "wait a moment" progress
 * dialog covers the given Activity. The dialog is created and shown in onPreExecute before the
 * work starts, and closed in onPostExecute after populate returns. The Activity passed to the
 * constructor must therefore still be usable at both points.
 */
package br.com.lorvitix.quizcatolico.db.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.db.Dao;

public class EscritaAsyncTaskWithProgressDialog extends AsyncTask<Void, Void, Void> {

	private Activity activity;
	private Dao dao;
	private ProgressDialog progressDialog;

	public EscritaAsyncTaskWithProgressDialog(Activity activity, Dao dao) {
		super();
		this.activity = activity;
		this.dao = dao;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.wait_a_moment));
        // Non-cancelable, so the user cannot close the dialog before populate finishes.
        progressDialog.setCancelable(false);
        progressDialog.show();
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(Void... params) {
		dao.populate();
		return null;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The null and isShowing checks skip the dismiss when the dialog is already gone.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
