/*
 * Main menu that manages Google Sign-In and stores the signed-in account in the Session singleton.
 * Group play and the ranking are allowed only while that account is set and a network is active.
 * On every start it creates the general notification channel, subscribes to the "qcat_geral"
 * topic, and restores a previously signed-in account without a toast. On Android 13 and later the
 * subscription first asks for the notification permission. Most buttons and the contact option
 * start their target screen and finish the menu. The options menu also shares text, opens the
 * store page and signs out.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import br.com.lorvitix.quizcatolico.activity.group.GroupIntroActivity;
import br.com.lorvitix.quizcatolico.preferences.QCPreferences;
import br.com.lorvitix.quizcatolico.util.Session;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class EntradaMenuActivity extends FragmentActivity {

    /**
     * Request code matched in onRequestPermissionsResult to recognise the notification-permission
     * answer.
     */
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 1;
    
    /**
     * Request code passed to startActivityForResult in signIn and checked in onActivityResult.
     */
    private int RC_SIGN_IN = 777;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Looked up in initGoogleSignIn; hideSignInButton and showSignInButton depend on it being set
     * there in onCreate.
     */
    private SignInButton signInButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entrada_menu);

        initGoogleSignIn();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The channel is created before subscribing, so topic notifications have a channel to post
        // to on Android 8 and later.
        createChannel();
        subscribe();

        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // A remembered account is put back into Session with no toast, and the sign-in button is
        // hidden.
        if(account!=null) {
            welcome(account,false);
            hideSignInButton();
        }
    }

    public void onClickPorAssunto(View view){
        Intent i = new Intent(EntradaMenuActivity.this, PrePorAssuntoActivity.class);
        startActivity(i);
        finish();
    }

    public void onClickSpinTheWheel(View view){
        Intent i = new Intent(EntradaMenuActivity.this, SpinTheWheelActivity.class);
        startActivity(i);
        finish();
    }

    public void onClickPlayWithGroup(View view){
        // Both an active network and a signed-in account are required. If either is missing, the
        // same check-connection message is shown.
        if (isConnected() && (Session.getInstance().getAccount()!=null)) {
            Intent i = new Intent(this, GroupIntroActivity.class);
            startActivity(i);
            finish();
        } else {
            String msg = getResources().getString(R.string.check_connection);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickModulos(View view){
        Intent i = new Intent(EntradaMenuActivity.this, ModulosActivity.class);
        startActivity(i);
        finish();
    }

    public void onClickDesafios(View view){
        Intent i = new Intent(EntradaMenuActivity.this, DesafiosActivity.class);
        startActivity(i);
        finish();
    }

    public void onClickGanheAjuda(View view){
        Intent i = new Intent(EntradaMenuActivity.this, AjudaActivity.class);
        startActivity(i);
        finish();
    }

    public void onClickRanking(View view){
        if (isConnected() && (Session.getInstance().getAccount()!=null)) {
            Intent i = new Intent(this, RankingActivity.class);
            startActivity(i);
            finish();
        } else {
            String msg = getResources().getString(R.string.check_connection);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_compartilhar) {
            Resources resources = getResources();

            String msg = resources.getString(R.string.share_generic);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, resources.getString(R.string.share_dialog)));

        } else if (id == R.id.action_avaliacao) {

            Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=br.com.lorvitix.quizcatolico.activity");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } else if (id == R.id.action_contato) {

            Intent i = new Intent(EntradaMenuActivity.this, ContatoActivity.class);
            startActivity(i);
            finish();
            
        } else if (id == R.id.action_desconectar) {
            logout();
            
        }
        // After handling the item, the result of the superclass method is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Counts any active network as connected; it does not test whether the internet is actually
     * reachable.
     */
    private boolean isConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null);
    }

    // abre o dialog de seleção de conta
    // ao final, chama o handleSignInResult
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();

        // inicia o dialog de seleção de conta
        // ao final, chama o onActivityResult
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    // recebe o resultado da seleção de conta
    // que será sucesso ou erro
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Task returned from this call is always completed, no need to attach
        // a listener.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    // trata o sucesso ou o erro do login
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            welcome(account, true);
            hideSignInButton();
        } catch (ApiException e) {
            String msg = "Erro: " + e.getMessage();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * avisaNaTela is true only after a fresh sign-in, so only then does the user see the welcome
     * toast. In both cases the account is stored in Session, which gates group play and the
     * ranking.
     */
    private void welcome(GoogleSignInAccount account, boolean avisaNaTela){
        if (avisaNaTela) {
            String msg = getResources().getString(R.string.menu_welcome_msg, account.getDisplayName());
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }

        Session session = Session.getInstance();
        session.setAccount(account);
    }
    
    /**
     * The sign-in button and the orientation text are hidden and shown together, so they always
     * match the signed-in state.
     */
    private void hideSignInButton(){
        signInButton.setVisibility(View.GONE);
        TextView textView = findViewById(R.id.orientacao);
        textView.setVisibility(View.GONE);
    }

    private void showSignInButton(){
        signInButton.setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.orientacao);
        textView.setVisibility(View.VISIBLE);
    }
    
    private void initGoogleSignIn(){
        // cria o cliente do Google sign in
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // The client is kept so that signIn can build the account-picker intent and logout can
        // sign out.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Botão de login do Google
        signInButton = findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }
    
    // logout do Google
    private void logout() {
        // The completion listener runs whether or not sign-out succeeded. It shows the
        // disconnected toast, brings back the sign-in button and clears the Session account.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // ... Avisa ao usuário que desconectou
                        String msg = getResources().getString(R.string.menu_disconnected);
                        Toast.makeText(EntradaMenuActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // ... Mostra o botão de entrar
                        showSignInButton();
                        // ... Limpa a conta da sessão
                        Session session = Session.getInstance();
                        session.setAccount(null);
                    }
                });
    }

    // prepara a inscrição do aparelho no tópico QC@Geral
    private void subscribe(){
        QCPreferences pref = new QCPreferences();
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            // abaixo do Android 13 não há permissão de notificação
            // basta saber se já inscreveu ou não
            // se não, inscreve
            if (!pref.isSubscribedGeral(this))
                subscribeTopicGeral(pref, this);
        } else {
            // a partir do Android 13
            // verifica se tem permissão para receber notificações do app
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // se não tem permissão
                // solicita a permissão
                ActivityCompat.requestPermissions(this, new String[]{ android.Manifest.permission.POST_NOTIFICATIONS }, REQUEST_CODE_POST_NOTIFICATIONS);
            } else {
                // se já tem permissão
                // só inscreve
                subscribeTopicGeral(pref, this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request can return an empty grantResults, so the length check comes
        // before reading the first entry.
        if (requestCode == REQUEST_CODE_POST_NOTIFICATIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permitiu
                // inscreve
                subscribeTopicGeral(new QCPreferences(), this);
            }
        }
    }

    // faz a inscrição no tópico QC@Geral
    private void subscribeTopicGeral(QCPreferences pref, Activity activity){
        // The completion listener also fires when the subscription fails; the flag is saved only on
        // success, so a failed subscription is tried again on the next start.
        FirebaseMessaging.getInstance()
                .subscribeToTopic("qcat_geral")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Salva nas SHAREDPREFERENCES que inscreveu
                        if (task.isSuccessful()) {
                            pref.saveSubscribeGeral(activity);
                        }
                    }
                });
    }

    // cria o canal geral
    private void createChannel(){
        // Notification channels exist only from Android 8 (API 26). Calling this on every start is
        // harmless, since recreating a channel with the same id does not reset the user's settings
        // for it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create channel to show qcat notifications in Android 8.0 (API level 26)
            NotificationChannel channel = new NotificationChannel(
                    "CHANNEL_GERAL",
                    "Geral",
                    NotificationManager.IMPORTANCE_DEFAULT);
            String strDesc = "Comunicações gerais do Quiz Católico";
            channel.setDescription(strDesc);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

}
