/*
 * Entry screen that sets up Firebase App Check with the Play Integrity provider. It schedules its
 * own run() 500 ms later and meanwhile asks Firebase Dynamic Links for a link in the launching
 * intent. Both the link listener and run() execute on the main thread, sharing the arq and perg
 * fields. If the lookup has filled them by the time run() fires, the shared question screen opens.
 * Otherwise routing follows the notification extras "x5" or "gr" in the intent, or falls back to
 * the main menu.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.activity.group.GroupEntranceActivity;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;
import br.com.lorvitix.quizcatolico.db.DbUtil;
import br.com.lorvitix.quizcatolico.preferences.QCPreferences;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class EntradaActivity extends Activity implements Runnable {

	/**
	 * Delay in milliseconds before run() routes away; it is also the time the dynamic-link lookup
	 * has to set arq and perg.
	 */
	private final int DELAY = 500;
	/**
	 * Set together with perg only by the dynamic-link listener; they stay null when no link was
	 * found or when parsing failed.
	 */
	private Integer arq;
	private Integer perg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entrada);

		initializeCheck();

		// The no-argument Handler binds to the current (main) looper, so run() executes on the UI
		// thread like the link listener.
		new Handler().postDelayed(this, DELAY);

		lerChamadaExterna();
	}
	
    @Override
    protected void onStart(){
        super.onStart();
    }

	@Override
	public void run() {
		// The link lookup sets both fields together, or neither.
		if ((arq != null) || (perg != null)){
			Intent i = new Intent(this, PerguntaCompartilhadaActivity.class);
			i.putExtra("ARQUIVO", arq);
			i.putExtra("PERGUNTA", perg);
			startActivity(i);
			finish();
		} else {
			// The "x5" extra takes precedence over "gr". Each saves a flag in
			// MESSAGING_PREFERENCES before navigating, so the next screen can read it.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				String x5 = bundle.getString("x5");
				String gr = bundle.getString("gr");
				Navigation navigation = new Navigation();
				if (x5 != null){
					SharedPreferences preferences = getSharedPreferences("MESSAGING_PREFERENCES", Context.MODE_PRIVATE);
					new QCPreferences().saveMessagingPrefTimePointsMultBy5(preferences);
					navigation.go(this, EntradaMenuActivity.class);
				} else if (gr != null) {
					SharedPreferences preferences = getSharedPreferences("MESSAGING_PREFERENCES", Context.MODE_PRIVATE);
					new QCPreferences().saveMessagingPrefGroup(preferences, gr);
					navigation.go(this, GroupEntranceActivity.class);
				} else {
					navigation.go(this, EntradaMenuActivity.class);
				}
			} else {
				// With no extras at all the menu is opened directly and this screen is finished.
				startActivity(new Intent(this, EntradaMenuActivity.class));
				finish();
			}
		}
	}

	@Override
	protected void onRestart(){
		super.onRestart();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	private void forcarCriacaoDoBanco(){
		try {
			DbUtil dbUtil = new DbUtil(getApplicationContext());
			dbUtil.abrirConexao();
			dbUtil.fecharConexao();
		} catch (Exception e){
			e.getMessage();
		}
	}

	/**
	 * Reads the "toborrosco" query parameter as the file number and "factum" as the question
	 * number, then subtracts Util.distracao from the question number. A missing or non-numeric
	 * parameter makes parseInt throw, which shows an error toast and leaves both fields null.
	 */
	private void lerChamadaExterna(){
		FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
			@Override
			public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
				if (pendingDynamicLinkData != null) {
					try {
						Uri deepLink;
						deepLink = pendingDynamicLinkData.getLink();
						if (deepLink != null) {
							String strArq = deepLink.getQueryParameter("toborrosco");
							String strPer = deepLink.getQueryParameter("factum");

							int arquivoLido = Integer.parseInt(strArq);
							perg = Integer.parseInt(strPer) - Util.distracao;
							// Assigned last, so arq is set only after both numbers parsed.
							arq = arquivoLido;
						}
					} catch (Exception e){
						Toast.makeText(EntradaActivity.this, "Erro ao carregar pergunta.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Runs first in onCreate so Firebase and App Check are ready before the dynamic-link call uses
	 * Firebase.
	 */
	private void initializeCheck(){
		FirebaseApp.initializeApp(this);
		FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
		firebaseAppCheck.installAppCheckProviderFactory(
				PlayIntegrityAppCheckProviderFactory.getInstance()
		);
	}

}
