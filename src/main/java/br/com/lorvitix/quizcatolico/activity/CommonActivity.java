/*
 * Abstract base activity for the quiz screens. It picks a Portuguese or English question file by
 * question index, finds one question by id in the parsed XML, and reveals the question and its
 * four answers on a stagger. It then checks the tapped answer, records the result through the DAO
 * that matches the screen's runtime type, and chooses the next question screen or the result
 * screen. It also handles the share menu, help that disables wrong answers, billing, sharing
 * through a short-link service, and promotional dialogs. The shared fields `activity`, `question`,
 * `contador`, `perg` and `arquivo` carry state between these steps. A subclass must supply
 * `obterAssunto`, and `findQuestion` has to run before answers are shown or checked.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import br.com.lorvitix.quizcatolico.Question;
import br.com.lorvitix.quizcatolico.WeightPoints;
import br.com.lorvitix.quizcatolico.activity.group.GroupIntroActivity;
import br.com.lorvitix.quizcatolico.activity.group.GroupQuestionActivity;
import br.com.lorvitix.quizcatolico.activity.group.GroupResultActivity;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;
import br.com.lorvitix.quizcatolico.contador.Contador;
import br.com.lorvitix.quizcatolico.db.ContadoresDao;
import br.com.lorvitix.quizcatolico.db.EscrivaDao;
import br.com.lorvitix.quizcatolico.db.FrasesDao;
import br.com.lorvitix.quizcatolico.db.MaratonaDao;
import br.com.lorvitix.quizcatolico.db.MatrimonioDao;
import br.com.lorvitix.quizcatolico.db.PassagemNivelDao;
import br.com.lorvitix.quizcatolico.db.PrimeiraEucaristiaDao;
import br.com.lorvitix.quizcatolico.db.task.EscritaAsyncTask;
import br.com.lorvitix.quizcatolico.db.task.IEscrita;
import br.com.lorvitix.quizcatolico.firestore.GroupMembersFirestore;
import br.com.lorvitix.quizcatolico.firestore.WeekPointsFirestore;
import br.com.lorvitix.quizcatolico.preferences.QCPreferences;
import br.com.lorvitix.quizcatolico.reader.Reader;
import br.com.lorvitix.quizcatolico.retrofit.ConfigRetrofit;
import br.com.lorvitix.quizcatolico.retrofit.model.AndroidInfo;
import br.com.lorvitix.quizcatolico.retrofit.model.DynamicLinkInfo;
import br.com.lorvitix.quizcatolico.retrofit.model.DynamicLinksRequest;
import br.com.lorvitix.quizcatolico.retrofit.model.DynamicLinksResult;
import br.com.lorvitix.quizcatolico.retrofit.model.Suffix;
import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Session;
import br.com.lorvitix.quizcatolico.util.Util;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.common.collect.ImmutableList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most behaviour here branches on `instanceof` checks against the field `activity`, so a subclass
 * changes its flow mainly through its own type. Subclasses override the hooks `obterAssunto` and
 * `decidirImagem`.
 */
public abstract class CommonActivity extends Activity {

    /**
     * Screen used for the type checks and as the context for toasts, dialogs and billing. It stays
     * null until a subclass or `checkAnswer` assigns it. While it is null, `onKeyDown` skips its
     * custom routing.
     */
    protected Activity activity;

    /**
     * Intent extra key for the serialized `Contador` that travels between question and result
     * screens.
     */
    public static final String CONTADOR = "contador";

    /**
     * Key names and subject codes follow. The mass subject's code is the string "JESUS", so
     * comparisons use that value and not the constant's name.
     */
    protected final String INDEX_WHEEL = "index_wheel";
    protected final String CONFIGURACOES = "configuracoes";
    protected final String EXIBIR_RESPOSTA_CORRETA = "exibirRespostaCorreta";
    protected final String ASSUNTO_MISSA = "JESUS";
    protected final String ASSUNTO_EVANGELHOS = "EVANGELHOS";
    protected final String ASSUNTO_MANDAMENTOS = "MANDAMENTOS";
    protected final String ASSUNTO_SACRAMENTOS = "SACRAMENTOS";
    protected final String ASSUNTO_ANTIGO_TESTAMENTO = "ANTIGO_TESTAMENTO";
    protected final String ASSUNTO_NOVO_TESTAMENTO = "NOVO_TESTAMENTO";
    protected final String ASSUNTO_APOSTOLOS = "APOSTOLOS";
    protected final String ASSUNTO_DIVERSOS = "DIVERSOS";
    protected final String ASSUNTO_PECADOS_CAPITAIS = "PECADOS_CAPITAIS";
    protected final String ASSUNTO_PAPAS = "PAPAS";
    protected final String ASSUNTO_FESTAS_DIVERSOS = "FESTAS_DIVERSOS";
    protected final String ASSUNTO_SANTOS = "SANTOS";

    /**
     * Extra key for the shuffled subject order; `next()` forwards it to the following question
     * screen.
     */
    protected final String ORDEM_DOS_ASSUNTOS = "ordemDosAssuntos";

    // constantes para controle, nivel
    protected final int END_LEVEL = 50;

    /**
     * Filled by `findQuestion`. `checkAnswer` reads its correct text, and `ajuda` reads its answer
     * list and correct text.
     */
    protected Question question;
    /**
     * May still be null when `next()` runs; `next()` then loads it from the intent. It holds the
     * hit count and answered-question count for the session.
     */
    protected Contador contador;

    /**
     * Question id passed to the `marcarResposta*` DAO calls. It defaults to -1 until a subclass
     * sets it.
     */
    protected int id = -1;

    /**
     * Countdown used by group and survival modes. Those flows call `cancel()` on it without a null
     * check, so it must exist there.
     */
    protected CountDownTimer timer;
    /**
     * When false, a correct answer is still recorded in the DAOs but adds nothing to `contador`'s
     * hits.
     */
    protected boolean incAcertos;
    /**
     * Remaining seconds. In group and survival modes, a correct answer adds this value to the hits
     * instead of 1.
     */
    protected long segundos;
    protected boolean acertou;
    /**
     * Index of the current question, set by `findQuestion`. `buildQueryParameters` embeds it in
     * share links.
     */
    protected int perg;

    /**
     * Delays in ms for revealing answer buttons 1 to 4. Each is measured from the same moment, so
     * the answers appear 1.25 s apart.
     */
    private final int TIME_ANSWER_1 = 1250;
    private final int TIME_ANSWER_2 = 2500;
    private final int TIME_ANSWER_3 = 3750;
    private final int TIME_ANSWER_4 = 5000;

    protected String textoParaCompartilhar;
    /**
     * Each `choose*` method overwrites this with the id of the resource it opened, so it names the
     * last file chosen. Share links include it.
     */
    protected int arquivo;
    /**
     * `SystemClock.elapsedRealtime()` of the last completed help click; `ajuda` ignores taps that
     * come within 1100 ms of it.
     */
    protected long lastClickAjuda;
    /**
     * Shuffled subject order received by subject screens; `next()` passes it on unchanged.
     */
    protected int[] arrayOrdemDosAssuntos;

    // usado para Jogar com Amigos
    protected String groupId, groupName;

    /**
     * Question ids for group mode. `next()` marks the slot at `current` as "USED" before
     * navigating, so the following screen can skip it.
     */
    protected String[] questionsArray;
    protected int current;

    // perguntas do modo sobrevivência
    protected String[] qArray;

    /**
     * Created by `purchaseUpdate`. `verifyPayment` and `launchPurchaseFlow` dereference it, so
     * `purchaseUpdate` must run first.
     */
    protected BillingClient billingClient;

    /**
     * Takes the first "qs" element in document order as the root; `findQuestion` looks up the "q"
     * elements beneath it.
     */
    protected Element obterRaizDoDocument(Document doc) {
        Element raizDoDocument = (Element) doc.getElementsByTagName("qs").item(0);

        return raizDoDocument;
    }

    /**
     * Hook that subclasses override to parse the XML for a subject type. `findQuestion` uses the
     * result directly, so an override must return a document.
     */
    protected Document obterAssunto(int tipoAssunto) throws Exception {
        return null;
    }

    /**
     * Reads the counter passed as an intent extra under `CONTADOR`. When no extra is present it
     * creates a fresh `Contador`, so the result is non-null.
     */
    protected Contador obterContador() {
        Intent i = getIntent();
        Contador contadorTemp = (Contador) i.getSerializableExtra(CONTADOR);
        if (contadorTemp == null) {
            contadorTemp = new Contador();
        }
        return contadorTemp;
    }

    /**
     * Picks one of five file pairs by the index's position in a cycle of five over 0..59. For
     * example, 0,5,…,55 give the first pair, 1,6,…,56 the second, and 17 the third. Indexes
     * 4,9,…,59, and anything outside 0..58, fall to the fifth pair. `Util.isPortuguese()` chooses
     * the Portuguese or English file, the id is stored in `arquivo`, and the caller owns the
     * returned stream.
     */
    protected InputStream chooseAt(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (conditionalTwelve(perg, 0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55)) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.at1;
            } else {
                arquivo = R.raw.at1_e;
            }
            is = res.openRawResource(arquivo);
        } else if (conditionalTwelve(perg, 1, 6, 11, 16, 21, 26, 31, 36, 41, 46, 51, 56)) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.at2;
            } else {
                arquivo = R.raw.at2_e;
            }
            is = res.openRawResource(arquivo);
        } else if (conditionalTwelve(perg, 2, 7, 12, 17, 22, 27, 32, 37, 42, 47, 52, 57)) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.at3;
            } else {
                arquivo = R.raw.at3_e;
            }
            is = res.openRawResource(arquivo);
        } else if (conditionalTwelve(perg, 3, 8, 13, 18, 23, 28, 33, 38, 43, 48, 53, 58)) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.at4;
            } else {
                arquivo = R.raw.at4_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.at5;
            } else {
                arquivo = R.raw.at5_e;
            }
            is = res.openRawResource(arquivo);
        }
        return is;
    }

    /**
     * Cycle of six over 0..58: remainders 0 to 4 map to the first five pairs through explicit
     * lists. For example, 20 is in the third list (20 % 6 = 2). Remainder 5, 59 and any
     * out-of-range index go to the sixth pair.
     */
    protected InputStream chooseD(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (existe(perg, new int[] { 0, 6, 12, 18, 24, 30, 36, 42, 48, 54 })) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d1;
            } else {
                arquivo = R.raw.d1_e;
            }
            is = res.openRawResource(arquivo);
        } else if (existe(perg, new int[] { 1, 7, 13, 19, 25, 31, 37, 43, 49, 55 })) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d2;
            } else {
                arquivo = R.raw.d2_e;
            }
            is = res.openRawResource(arquivo);
        } else if (existe(perg, new int[] { 2, 8, 14, 20, 26, 32, 38, 44, 50, 56 })) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d3;
            } else {
                arquivo = R.raw.d3_e;
            }
            is = res.openRawResource(arquivo);
        } else if (existe(perg, new int[] { 3, 9, 15, 21, 27, 33, 39, 45, 51, 57 })) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d4;
            } else {
                arquivo = R.raw.d4_e;
            }
            is = res.openRawResource(arquivo);
        } else if (existe(perg, new int[] { 4, 10, 16, 22, 28, 34, 40, 46, 52, 58 })) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d5;
            } else {
                arquivo = R.raw.d5_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d6;
            } else {
                arquivo = R.raw.d6_e;
            }
            is = res.openRawResource(arquivo);
        }
        return is;
    }

    /**
     * Consecutive blocks of nine indexes: 0–8 first pair, 9–17 second, up to 45–53 sixth, and 54
     * or more a seventh pair. For example, 30 falls in 27–35 and opens the fourth pair. Negative
     * indexes take the first branch.
     */
    protected InputStream chooseMiscellaneous(int perg) {
        Resources res = getResources();
        InputStream is = null;

        if (perg < 9) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d1;
            } else {
                arquivo = R.raw.d1_e;
            }
            is = res.openRawResource(arquivo);
        } else if (perg < 18) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d2;
            } else {
                arquivo = R.raw.d2_e;
            }
            is = res.openRawResource(arquivo);
        } else if (perg < 27) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d3;
            } else {
                arquivo = R.raw.d3_e;
            }
            is = res.openRawResource(arquivo);
        } else if (perg < 36) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d4;
            } else {
                arquivo = R.raw.d4_e;
            }
            is = res.openRawResource(arquivo);
        } else if (perg < 45) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d5;
            } else {
                arquivo = R.raw.d5_e;
            }
            is = res.openRawResource(arquivo);
        } else if (perg < 54) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.d6;
            } else {
                arquivo = R.raw.d6_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.pc;
            } else {
                arquivo = R.raw.pc_e;
            }
            is = res.openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Blocks of seven: 0–6 first, 7–13 second, and so on to 42–48 seventh; 49 and above use the
     * eighth pair. For example, 15 opens the third pair.
     */
    protected InputStream chooseEl(int perg) {
        InputStream is = null;
        if (perg < 7) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.el1;
            } else {
                arquivo = R.raw.el1_e;
            }
            is = getResources().openRawResource(arquivo);
        } else if (perg < 14) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.el2;
            } else {
                arquivo = R.raw.el2_e;
            }
            is = getResources().openRawResource(arquivo);
        } else if (perg < 21) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.el3;
            } else {
                arquivo = R.raw.el3_e;
            }
            is = getResources().openRawResource(arquivo);
        } else if (perg < 28) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.el4;
            } else {
                arquivo = R.raw.el4_e;
            }
            is = getResources().openRawResource(arquivo);
        } else if (perg < 35) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.el5;
            } else {
                arquivo = R.raw.el5_e;
            }
            is = getResources().openRawResource(arquivo);
        } else if (perg < 42) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.el6;
            } else {
                arquivo = R.raw.el6_e;
            }
            is = getResources().openRawResource(arquivo);
        } else if (perg < 49) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.el7;
            } else {
                arquivo = R.raw.el7_e;
            }
            is = getResources().openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.el8;
            } else {
                arquivo = R.raw.el8_e;
            }
            is = getResources().openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Blocks of ten that cycle through the first three pairs used by `chooseEl`: 0–9, 10–19 and
     * 20–29 give pairs one to three, and 30–59 repeat that order. For example, 55 gives the third
     * pair. Indexes of 60 or more stay on the third.
     */
    protected InputStream chooseEl2(int perg) {
        InputStream is;

        if (perg < 10) {
            int idEl1 = R.raw.el1;
            if (!Util.isPortuguese()) {
                idEl1 = R.raw.el1_e;
            }
            arquivo = idEl1;
            is = getResources().openRawResource(arquivo);
        } else if (perg < 20) {
            int idEl2 = R.raw.el2;
            if (!Util.isPortuguese()) {
                idEl2 = R.raw.el2_e;
            }
            arquivo = idEl2;
            is = getResources().openRawResource(arquivo);
        } else if (perg < 30) {
            int idEl3 = R.raw.el3;
            if (!Util.isPortuguese()) {
                idEl3 = R.raw.el3_e;
            }
            arquivo = idEl3;
            is = getResources().openRawResource(arquivo);
        } else if (perg < 40) {
            int idEl1 = R.raw.el1;
            if (!Util.isPortuguese()) {
                idEl1 = R.raw.el1_e;
            }
            arquivo = idEl1;
            is = getResources().openRawResource(arquivo);
        } else if (perg < 50) {
            int idEl2 = R.raw.el2;
            if (!Util.isPortuguese()) {
                idEl2 = R.raw.el2_e;
            }
            arquivo = idEl2;
            is = getResources().openRawResource(arquivo);
        } else {
            int idEl3 = R.raw.el3;
            if (!Util.isPortuguese()) {
                idEl3 = R.raw.el3_e;
            }
            arquivo = idEl3;
            is = getResources().openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Same blocks of ten as `chooseEl2`, but cycling through the fourth, fifth and sixth pairs
     * used by `chooseEl`. For example, 42 falls in 40–49 and gets the fifth pair.
     */
    protected InputStream chooseEl3(int perg) {
        InputStream is;

        if (perg < 10) {
            int idEl4 = R.raw.el4;
            if (!Util.isPortuguese()) {
                idEl4 = R.raw.el4_e;
            }
            arquivo = idEl4;
            is = getResources().openRawResource(arquivo);
        } else if (perg < 20) {
            int idEl5 = R.raw.el5;
            if (!Util.isPortuguese()) {
                idEl5 = R.raw.el5_e;
            }
            arquivo = idEl5;
            is = getResources().openRawResource(arquivo);
        } else if (perg < 30) {
            int idEl6 = R.raw.el6;
            if (!Util.isPortuguese()) {
                idEl6 = R.raw.el6_e;
            }
            arquivo = idEl6;
            is = getResources().openRawResource(arquivo);
        } else if (perg < 40) {
            int idEl4 = R.raw.el4;
            if (!Util.isPortuguese()) {
                idEl4 = R.raw.el4_e;
            }
            arquivo = idEl4;
            is = getResources().openRawResource(arquivo);
        } else if (perg < 50) {
            int idEl5 = R.raw.el5;
            if (!Util.isPortuguese()) {
                idEl5 = R.raw.el5_e;
            }
            arquivo = idEl5;
            is = getResources().openRawResource(arquivo);
        } else {
            int idEl6 = R.raw.el6;
            if (!Util.isPortuguese()) {
                idEl6 = R.raw.el6_e;
            }
            arquivo = idEl6;
            is = getResources().openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Alternates two file pairs by parity: even indexes take the first pair. A negative odd index
     * gives `perg % 2 == -1` in Java, so it also lands in the second branch.
     */
    protected InputStream chooseP(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (perg % 2 == 0) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.p1;
            } else {
                arquivo = R.raw.p1_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.p2;
            } else {
                arquivo = R.raw.p2_e;
            }
            is = res.openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Parity split between two file pairs, as in `chooseP`; even indexes open the first.
     */
    protected InputStream chooseSm(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (perg % 2 == 0) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.sm;
            } else {
                arquivo = R.raw.sm_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.sm2;
            } else {
                arquivo = R.raw.sm2_e;
            }
            is = res.openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Parity split between two file pairs, as in `chooseP`; even indexes open the first.
     */
    protected InputStream chooseAp(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (perg % 2 == 0) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.ap;
            } else {
                arquivo = R.raw.ap_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.ap2;
            } else {
                arquivo = R.raw.ap2_e;
            }
            is = res.openRawResource(arquivo);
        }
        return is;
    }

    /**
     * Parity split between two file pairs, as in `chooseP`; even indexes open the first.
     */
    protected InputStream chooseS(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (perg % 2 == 0) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.s1;
            } else {
                arquivo = R.raw.s1_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.s2;
            } else {
                arquivo = R.raw.s2_e;
            }
            is = res.openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Cycle of three over 0..58: multiples of 3 take the first pair, remainder 1 the second, and
     * remainder 2 with anything out of range the third. For example, 10 is in the second list.
     */
    protected InputStream chooseMass(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (conditionalTwenty(perg, 0, 3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36, 39, 42, 45, 48, 51, 54, 57)) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.mss1;
            } else {
                arquivo = R.raw.mss1_e;
            }
            is = res.openRawResource(arquivo);
        } else if (conditionalTwenty(perg, 1, 4, 7, 10, 13, 16, 19, 22, 25, 28, 31, 34, 37, 40, 43, 46, 49, 52, 55, 58)) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.mss2;
            } else {
                arquivo = R.raw.mss2_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.mss3;
            } else {
                arquivo = R.raw.mss3_e;
            }
            is = res.openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Same cycle-of-three mapping as `chooseMass`, applied to a different set of three file pairs.
     */
    protected InputStream chooseNt(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (conditionalTwenty(perg, 0, 3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36, 39, 42, 45, 48, 51, 54, 57)) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.nt1;
            } else {
                arquivo = R.raw.nt1_e;
            }
            is = res.openRawResource(arquivo);
        } else if (conditionalTwenty(perg, 1, 4, 7, 10, 13, 16, 19, 22, 25, 28, 31, 34, 37, 40, 43, 46, 49, 52, 55, 58)) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.nt2;
            } else {
                arquivo = R.raw.nt2_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.nt3;
            } else {
                arquivo = R.raw.nt3_e;
            }
            is = res.openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Cycle of seven: the first four lists reach 59 and the fifth and sixth stop at 53 and 54.
     * Remainder 6, and any index not listed, opens the seventh pair. For example, 25 (25 % 7 = 4)
     * is in the fifth list, while 60 is in no list and goes to the seventh.
     */
    protected InputStream choosePr(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (existe(perg, new int[] { 0, 7, 14, 21, 28, 35, 42, 49, 56 })) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.o1;
            } else {
                arquivo = R.raw.o1_e;
            }
            is = res.openRawResource(arquivo);
        } else if (existe(perg, new int[] { 1, 8, 15, 22, 29, 36, 43, 50, 57 })) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.o2;
            } else {
                arquivo = R.raw.o2_e;
            }
            is = res.openRawResource(arquivo);
        } else if (existe(perg, new int[] { 2, 9, 16, 23, 30, 37, 44, 51, 58 })) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.o3;
            } else {
                arquivo = R.raw.o3_e;
            }
            is = res.openRawResource(arquivo);
        } else if (existe(perg, new int[] { 3, 10, 17, 24, 31, 38, 45, 52, 59 })) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.o4;
            } else {
                arquivo = R.raw.o4_e;
            }
            is = res.openRawResource(arquivo);
        } else if (existe(perg, new int[] { 4, 11, 18, 25, 32, 39, 46, 53 })) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.o5;
            } else {
                arquivo = R.raw.o5_e;
            }
            is = res.openRawResource(arquivo);
        } else if (existe(perg, new int[] { 5, 12, 19, 26, 33, 40, 47, 54 })) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.o6;
            } else {
                arquivo = R.raw.o6_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.o7;
            } else {
                arquivo = R.raw.o7_e;
            }
            is = res.openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Parity split that reuses the first and sixth pairs from `choosePr`; even indexes get the
     * first.
     */
    protected InputStream choosePr16(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (perg % 2 == 0) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.o1;
            } else {
                arquivo = R.raw.o1_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.o6;
            } else {
                arquivo = R.raw.o6_e;
            }
            is = res.openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Parity split over the second and third pairs from `choosePr`; even indexes get the second.
     */
    protected InputStream choosePr23(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (perg % 2 == 0) {
            if (Util.isPortuguese()) {
                arquivo = R.raw.o2;
            } else {
                arquivo = R.raw.o2_e;
            }
            is = res.openRawResource(arquivo);
        } else {
            if (Util.isPortuguese()) {
                arquivo = R.raw.o3;
            } else {
                arquivo = R.raw.o3_e;
            }
            is = res.openRawResource(arquivo);
        }

        return is;
    }

    /**
     * Parity split over the fourth and fifth pairs from `choosePr`; even indexes get the fourth.
     */
    protected InputStream choosePr45(int perg) {
        Resources res = getResources();
        InputStream is = null;
        if (perg % 2 == 0) {
            int id4 = R.raw.o4;
            if (!Util.isPortuguese()) {
                id4 = R.raw.o4_e;
            }
            arquivo = id4;
            is = res.openRawResource(arquivo);
        } else {
            int id5 = R.raw.o5;
            if (!Util.isPortuguese()) {
                id5 = R.raw.o5_e;
            }
            arquivo = id5;
            is = res.openRawResource(arquivo);
        }

        return is;
    }

    /**
     * On the level-end result screen it first clears the updated-level flag on the counter from
     * this screen's intent. It then opens the main menu and finishes this screen so it leaves the
     * back stack.
     */
    public void onClickInicio(View view) {
        if (activity != null && activity instanceof ResultLevelEndActivity) {
            obterContador().setNivelAtualizado(false);
        }
        startActivity(new Intent(this, EntradaMenuActivity.class));
        finish();
    }

    /**
     * Posts the text change to a `Handler` bound to the calling thread's looper. Called from the
     * UI thread, the button therefore updates there after `delay` ms.
     */
    private void setTextAfterDelay(final Button button, final String text, int delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setText(text);
            }
        }, delay);
    }

    /**
     * Sets the question text at once and schedules the four answers at 1.25 s steps.
     * `listRespostas` needs at least four entries. Enabling the buttons undoes any disabling that
     * help applied to the previous question.
     */
    protected void defineDataOnScreen(String perg, List<String> listRespostas) throws Exception {
        TextView textView = findViewById(R.id.textViewPergunta);

        Button button1 = findViewById(R.id.buttonResposta1);
        Button button2 = findViewById(R.id.buttonResposta2);
        Button button3 = findViewById(R.id.buttonResposta3);
        Button button4 = findViewById(R.id.buttonResposta4);

        textView.setText(perg);
        setTextAfterDelay(button1, listRespostas.get(0), TIME_ANSWER_1);
        setTextAfterDelay(button2, listRespostas.get(1), TIME_ANSWER_2);
        setTextAfterDelay(button3, listRespostas.get(2), TIME_ANSWER_3);
        setTextAfterDelay(button4, listRespostas.get(3), TIME_ANSWER_4);
        button1.setEnabled(true);
        button2.setEnabled(true);
        button3.setEnabled(true);
        button4.setEnabled(true);
    }

    /**
     * Same as `defineDataOnScreen`, except an answer starting with the all-alternatives prefix is
     * moved to the fourth button while the others keep their order. For example, with [A, Todas…,
     * B, C] the index found is 1, the remaining indexes are [0, 2, 3], and the buttons read A, B,
     * C, Todas….
     */
    protected void defineDataOnScreen2(String perg, List<String> listRespostas) throws Exception {
        TextView textView = findViewById(R.id.textViewPergunta);

        Button button1 = findViewById(R.id.buttonResposta1);
        Button button2 = findViewById(R.id.buttonResposta2);
        Button button3 = findViewById(R.id.buttonResposta3);
        Button button4 = findViewById(R.id.buttonResposta4);

        textView.setText(perg);

        // Returns -1 when no answer starts with the prefix, and then the plain order below is
        // used.
        int resposta4Correta = temTodasAsAlternativasEstaoCorretas(listRespostas);
        if (resposta4Correta != -1) {
            List<Integer> outrasPossibilidades = respostasQueSobraram(resposta4Correta);
            setTextAfterDelay(button1, listRespostas.get(outrasPossibilidades.get(0)), TIME_ANSWER_1);
            setTextAfterDelay(button2, listRespostas.get(outrasPossibilidades.get(1)), TIME_ANSWER_2);
            setTextAfterDelay(button3, listRespostas.get(outrasPossibilidades.get(2)), TIME_ANSWER_3);
            setTextAfterDelay(button4, listRespostas.get(resposta4Correta), TIME_ANSWER_4);
        } else {
            setTextAfterDelay(button1, listRespostas.get(0), TIME_ANSWER_1);
            setTextAfterDelay(button2, listRespostas.get(1), TIME_ANSWER_2);
            setTextAfterDelay(button3, listRespostas.get(2), TIME_ANSWER_3);
            setTextAfterDelay(button4, listRespostas.get(3), TIME_ANSWER_4);
        }

        button1.setEnabled(true);
        button2.setEnabled(true);
        button3.setEnabled(true);
        button4.setEnabled(true);
    }

    /**
     * `seq` is incremented before the test, so the first element reports index 0. The first
     * matching answer wins.
     */
    private int temTodasAsAlternativasEstaoCorretas(List<String> listRespostas) {
        int seq = -1;
        for (String s : listRespostas) {
              seq++;
              if (s.startsWith("Todas as alternativas")) {
                  return seq;
              }
        }

        return -1;
    }

    /**
     * Lists 0..3 in ascending order without the given index. That gives three entries when the
     * index is in 0..3, which the three `get` calls in `defineDataOnScreen2` rely on.
     */
    private List<Integer> respostasQueSobraram(int todasAcertadas) {
        List<Integer> outrasPossibilidades = new ArrayList<Integer>(3);
        int index = 0;

        while (index < 4) {
            if (index == todasAcertadas) {
                index++;
                continue;
            }
            outrasPossibilidades.add(index);
            index++;
        }

        return outrasPossibilidades;
    }

    /**
     * Uses `setClickable(false)` rather than disabling, so the `isEnabled()` state that
     * `countHelps` reads for help is left untouched.
     */
    protected void blockClickOnAnswers() {
        Button button1 = findViewById(R.id.buttonResposta1);
        Button button2 = findViewById(R.id.buttonResposta2);
        Button button3 = findViewById(R.id.buttonResposta3);
        Button button4 = findViewById(R.id.buttonResposta4);

        button1.setClickable(false);
        button2.setClickable(false);
        button3.setClickable(false);
        button4.setClickable(false);
    }

    // ON CLICK RESPOSTAS
    public void onClickResposta1(View view) {
        // inibindo respostas quando clicado
        blockClickOnAnswers();

        // Looked up by id and not taken from the view argument, so the same text comparison path
        // serves all four handlers. Clicks were blocked first, so a second tap cannot queue a
        // second check during the delay.
        Button button = findViewById(R.id.buttonResposta1);
        preCheckAnswer(button);
    }

    public void onClickResposta2(View view) {
        // inibindo respostas quando clicado
        blockClickOnAnswers();

        Button button = findViewById(R.id.buttonResposta2);
        preCheckAnswer(button);
    }

    public void onClickResposta3(View view) {
        // inibindo respostas quando clicado
        blockClickOnAnswers();

        Button button = findViewById(R.id.buttonResposta3);
        preCheckAnswer(button);
    }

    public void onClickResposta4(View view) {
        // inibindo respostas quando clicado
        blockClickOnAnswers();

        Button button = findViewById(R.id.buttonResposta4);
        preCheckAnswer(button);
    }
    // ===== FINAL RESPOSTAS =====

    private void preCheckAnswer(final Button buttonAnswer) {
        // verifica a resposta após um pequeno atraso
        Handler handler = new Handler();
        // Runs `checkAnswer` 300 ms later on the UI thread through this handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAnswer(buttonAnswer);
            }
        }, 300);
    }

    // FUNCAO QUE VERIFICA A RESPOSTA
    private void checkAnswer(final Button btn) {
        String texto = "";
        try {

            // Assigning `this` here makes the type checks below and in `next()` work even if the
            // subclass never set `activity`.
            activity = this;

            // carregar opcao de ok do dialog
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                // Default OK action moves on to the next question or result. Survival mode
                // replaces it when the answer is wrong.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    next();
                }
            };

            // Se Certa
            if (question.getCorrect().equals(btn.getText())) {

                // Adds marathon points worth one hit, and does so only on the marathon screen.
                saveFirestoreMarathon();

                // Each `marcarResposta*` call is a no-op unless `activity` is that DAO's screen
                // type, so a given screen writes to at most its own table.
                marcarRespostaPriEucaristia(id, true);

                marcarRespostaMatrimonio(id, true);

                marcarRespostaMaratona(id, true);

                marcarRespostaEscriva(id, true);

                acertou = true;

                if (incAcertos) {

                    // In timed modes the score grows by the seconds left. For example, answering
                    // with 7 s remaining adds 7 to the hits instead of 1.
                    if (activity instanceof GroupQuestionActivity || activity instanceof SurvivalActivity) {
                        int acertos = contador.getAcertos();
                        contador.setAcertos(acertos + (int) segundos);
                    } else {
                        contador.incAcertos();
                    }

                }

                // construir
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // colocando imagem e texto em um dialog
                builder.setView(getLayoutInflater().inflate(R.layout.resposta_dialog, null));

                // The OK button is the path onward; it calls `next()` through the listener.
                builder.setPositiveButton(R.string.warm_up_ok, listener);

                // janela nao fecha ao tocar fora
                AlertDialog alerta = builder.create();
                // A tap outside the dialog does not dismiss it, so the user has to press OK to
                // continue.
                alerta.setCanceledOnTouchOutside(false);

                // exibir
                alerta.show();

                // Text and image are filled after `show()`, once the dialog's inflated layout is
                // installed and `findViewById` on it can find the views.
                carregarTextoRespostaCorreta(alerta);

                carregarImagemRespostaCorreta(alerta);
            }
            // Se errada
            else {

                marcarRespostaPriEucaristia(id, false);

                marcarRespostaMatrimonio(id, false);

                marcarRespostaMaratona(id, false);

                marcarRespostaEscriva(id, false);

                acertou = false;

                // The correction shown to the user is the correct answer passed through
                // `Translator.tratar`, appended below the correction label.
                String correct = question.getCorrect();

                Resources res = getResources();
                texto = res.getString(R.string.answer_correction) + "\n"
                        + Translator.tratar(correct);

                // Criar o gerador do AlertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // colocando imagem e texto em um dialog
                builder.setView(getLayoutInflater().inflate(R.layout.resposta_errada_dialog, null));

                // In survival mode a wrong answer ends the game. This listener skips `next()`,
                // cancels the countdown, saves hits times the survival weight, and opens the
                // survival result with the counter.
                if (activity instanceof SurvivalActivity) {
                    // no modo sobrevivência o erro encerra a partida
                    listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            timer.cancel();

                            new WeekPointsFirestore().savePoints(contador.getAcertos() * WeightPoints.SURVIVAL.getValue());

                            new Navigation().go(activity, SurvivalResultActivity.class, CONTADOR, contador);
                        }
                    };

                }

                // setando botao ok
                builder.setPositiveButton(R.string.warm_up_ok, listener);
                // janela nao fecha ao tocar fora
                AlertDialog alerta = builder.create();
                alerta.setCanceledOnTouchOutside(false);

                // exibir
                alerta.show();

                carregarTextoRespostaErrada(alerta, texto);
                carregarImagemRespostaErrada(alerta);
            }

        } catch (Exception e) {
            // Any failure during checking, for example `question` still being null, ends in a
            // generic toast and no dialog.
            Toast.makeText(this, "Ocorreu um erro inesperado.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * `Util.calculatePoints` receives one hit with the marathon weight, so points are saved per
     * correct answer and not at the end of the run.
     */
    private void saveFirestoreMarathon() {
        if (activity instanceof PerguntaMaratonaActivity) {
            new WeekPointsFirestore().savePoints(Util.calculatePoints(activity, 1, WeightPoints.MARATHON));
        }
    }

    /**
     * The drawable id is resolved by name at runtime through `getIdentifier`, using a name picked
     * at random by `getNomeImagemRespostaCorreta`.
     */
    private void carregarImagemRespostaCorreta(Dialog dialog) {
        // Recuperar recursos do app
        Resources res = getResources();

        // obtendo o drawable
        Drawable drawable = ResourcesCompat.getDrawable(res,
                res.getIdentifier("@drawable/" + getNomeImagemRespostaCorreta(), null, getPackageName()), null);

        // obtendo o componente
        ImageView logo_jogo = (ImageView) dialog.findViewById(R.id.imagemResposta);

        // definindo o drawable no componente
        logo_jogo.setImageDrawable(drawable);
    }

    /**
     * The message depends on the current second of the minute; see `createMotivationPhrase`.
     */
    private void carregarTextoRespostaCorreta(Dialog dialog) {

        String textoCoerenteComMomentoDoDia = createMotivationPhrase();

        // obtendo o componente
        TextView logo_texto_correto = (TextView) dialog.findViewById(R.id.textoResposta);

        // definindo o texto no componente
        logo_texto_correto.setText(textoCoerenteComMomentoDoDia);
    }

    public String getNomeImagemRespostaCorreta() {
        // gerando numero aleatorio entre 0 e 33
        Random random = new Random();
        // `nextInt(34)` yields 0..33, and the switch maps each of those values to a drawable name.
        int x = random.nextInt(34);

        switch (x) {
            case 0:
                return "rc_add_user";
            case 1:
                return "rc_ascension";
            case 2:
                return "rc_ascension__";
            case 3:
                return "rc_check";
            case 4:
                return "rc_check_";
            case 5:
                return "rc_christ";
            case 6:
                return "rc_correct";
            case 7:
                return "rc_correct_";
            case 8:
                return "rc_eucharist";
            case 9:
                return "rc_goal__";
            case 10:
                return "rc_guadalupe";
            case 11:
                return "rc_guadalupe__";
            case 12:
                return "rc_happy";
            case 13:
                return "rc_happy___";
            case 14:
                return "rc_happy____";
            case 15:
                return "rc_holy_grail";
            case 16:
                return "rc_jesus";
            case 17:
                return "rc_jesus_";
            case 18:
                return "rc_jesus__";
            case 19:
                return "rc_jesus___";
            case 20:
                return "rc_jesuss";
            case 21:
                return "rc_j";
            case 22:
                return "rc_mass";
            case 23:
                return "rc_pastor";
            case 24:
                return "rc_pastor___";
            case 25:
                return "rc_pope";
            case 26:
                return "rc_pope__";
            case 27:
                return "rc_priest";
            case 28:
                return "rc_smile_face";
            case 29:
                return "rc_smile";
            case 30:
                return "rc_smile__";
            case 31:
                return "rc_smile___";
            case 32:
                return "rc_smiling";
            case 33:
                return "rc_tick";
            default:
                return "rc_virgin_mary";
        }
    }

    /**
     * Same lookup as the correct-answer image, with a name chosen by
     * `getNomeImagemRespostaErrada`.
     */
    private void carregarImagemRespostaErrada(Dialog dialog) {
        // Recuperar recursos do app
        Resources res = getResources();

        // obtendo o drawable
        Drawable drawable = ResourcesCompat.getDrawable(res,
                res.getIdentifier("@drawable/" + getNomeImagemRespostaErrada(), null, getPackageName()), null);

        // obtendo o componente
        ImageView logo_jogo = (ImageView) dialog.findViewById(R.id.imagemResposta);

        // definindo o drawable no componente
        logo_jogo.setImageDrawable(drawable);
    }

    private void carregarTextoRespostaErrada(Dialog dialog, String resposta) {
        // obtendo o componente
        TextView logo_texto_erro = (TextView) dialog.findViewById(R.id.textoResposta);

        // definindo o texto no componente
        logo_texto_erro.setText(resposta);
    }

    public String getNomeImagemRespostaErrada() {
        // gerando numero aleatorio entre 0 e 24
        Random random = new Random();
        // `nextInt(25)` yields 0..24; cases cover 0..23 and the value 24 reaches the default name.
        int x = random.nextInt(25);

        switch (x) {
            case 0:
                return "re_blood";
            case 1:
                return "re_boom_";
            case 2:
                return "re_circular__arrow";
            case 3:
                return "re_dynamite";
            case 4:
                return "re_dynamite__";
            case 5:
                return "re_explosion";
            case 6:
                return "re_explosion__";
            case 7:
                return "re_forbidden";
            case 8:
                return "re_girl";
            case 9:
                return "re_no_bomb";
            case 10:
                return "re_no";
            case 11:
                return "re_no_";
            case 12:
                return "re_no__";
            case 13:
                return "re_no_racism";
            case 14:
                return "re_no_stopping";
            case 15:
                return "re_no_stopping__";
            case 16:
                return "re_sadness";
            case 17:
                return "re_sad";
            case 18:
                return "re_sad_";
            case 19:
                return "re_teacher";
            case 20:
                return "re_teacher_";
            case 21:
                return "re_time_bomb";
            case 22:
                return "re_wrong";
            case 23:
                return "re_wrong_";
            default:
                return "re_wrong__";
        }
    }

    /**
     * Marca a pergunta como respondida, indicando se o usuário acertou.
     * @param id
     * @param correto
     */
    private void marcarRespostaPriEucaristia(final int id, final boolean correto) {
        // The DAO is created on the calling thread, while the write runs inside `EscritaAsyncTask`
        // so the UI is not blocked. `id` and `correto` are captured as finals for the callback.
        if (activity instanceof PerguntaPriEucaristiaActivity) {
            final PrimeiraEucaristiaDao dao = new PrimeiraEucaristiaDao(getApplicationContext());

            new EscritaAsyncTask().execute(new IEscrita() {
                @Override
                public void execute() {
                    dao.marcarPerguntaComoRespondida(id, correto);
                }
            });
        }
    }

    /**
     * Marca a pergunta como respondida, indicando se o usuário acertou.
     */
    private void marcarRespostaMatrimonio(final int id, final boolean correto) {
        // Same asynchronous write pattern, for the matrimony screen.
        if (activity instanceof PerguntaMatrimonioActivity) {
            final MatrimonioDao dao = new MatrimonioDao(getApplicationContext());

            new EscritaAsyncTask().execute(new IEscrita() {
                @Override
                public void execute() {
                    dao.marcarPerguntaComoRespondida(id, correto);
                }
            });
        }
    }

    /**
     * Marca a pergunta como respondida, indicando se o usuário acertou.
     */
    private void marcarRespostaMaratona(final int id, final boolean correto) {
        // Same asynchronous write pattern, for the marathon screen.
        if (activity instanceof PerguntaMaratonaActivity) {
            final MaratonaDao dao = new MaratonaDao(getApplicationContext());

            new EscritaAsyncTask().execute(new IEscrita() {
                @Override
                public void execute() {
                    dao.marcarPerguntaComoRespondida(id, correto);
                }
            });
        }
    }

    /**
     * Marca a pergunta como respondida, indicando se o usuário acertou.
     * @param id
     * @param correta
     */
    private void marcarRespostaEscriva(final int id, final boolean correta) {
        // Same asynchronous write pattern, for its own screen type.
        if (activity instanceof PerguntaEscrivaActivity) {
            final EscrivaDao dao = new EscrivaDao(getApplicationContext());

            new EscritaAsyncTask().execute(new IEscrita() {
                @Override
                public void execute() {
                    dao.marcarPerguntaComoRespondida(id, correta);
                }
            });
        }
    }

    /**
     * Scans every "q" element under the root for one whose "id" attribute equals the decimal text
     * of `perg`, for example "12" when `perg` is 12. Answers are appended to the caller's list
     * without clearing it, so callers pass an empty list. If nothing matches, `question` is a
     * fresh, empty `Question`. If several match, later ones overwrite the text and add more
     * answers to the list.
     */
    protected void findQuestion(int perg, ArrayList<String> list, int tipoAssunto) throws Exception {
        this.perg = perg;

        Document doc = obterAssunto(tipoAssunto);
        Element raiz = obterRaizDoDocument(doc);

        NodeList qs = raiz.getElementsByTagName("q");

        // Percorrendo o document
        int nQs = qs.getLength();

        // Instanciando a questão
        question = new Question();

        // procurando a questao com o id informado
        for(int i=0; i < nQs; i++) {
            Node node  = qs.item(i);
            // `NodeList.item` can return null and non-element nodes cannot be cast, so both are
            // skipped.
            if ((node == null) ||
                    (node.getNodeType() != Node.ELEMENT_NODE)) { continue;}
            Element e = (Element) node;
            if (e.getAttribute("id").equals(perg+"")) {
                // carregar valor do desafio
                question.setText(e.getAttribute("v"));
                question.setIde(e.getAttribute("ide"));

                // setando as alternativas para a question
                NodeList nodeA = e.getElementsByTagName("a");
                // Percorrendo alternativas
                int nqt = nodeA.getLength();
                for (int z=0; z<nqt; z++) {
                    Node node2 = nodeA.item(z);
                    if ((node2 == null) ||
                            (node2.getNodeType() != Node.ELEMENT_NODE)) {
                        continue;
                    }
                    Element ez = (Element) node2;
                    // Para adicionar a lista de respostas
                    String resposta = ez.getAttribute("v");
                    list.add(resposta);
                    // DOM `getAttribute` returns an empty string for a missing attribute, so only
                    // answers carrying a non-empty "c" become correct. If several are marked, the
                    // last one wins.
                    if (!ez.getAttribute("c").equals("")) {
                        question.setCorrect(resposta);
                    }
                }
                // The question keeps a reference to the caller's list rather than a new one.
                question.setAnswers(list);
            }
        }
    }


    // ===== MENU COMPARTILHAR =====
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the share, rating and contact items handled in `onOptionsItemSelected`.
        inflater.inflate(R.menu.menu, menu);

        return true;
    }

    // listener do menu usado para compartilhar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_compartilhar:

                // ver qual o texto a ser compartilhado
                String texto = "";
                Resources res = getResources();

                // Compares the runtime class name, so any subclass whose name contains
                // "ClassificacaoActivity" shares the ranking text.
                if (this.getClass().getName().contains("ClassificacaoActivity")) {
                    texto = res.getString(R.string.share_ranking);
                } else {
                    texto = res.getString(R.string.share_generic);
                }

                // efetuar compartilhamento via SMS, Email, etc
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, texto);
                intent.setType("text/plain");
                // The chooser lets the user pick any app that accepts plain-text `ACTION_SEND`.
                startActivity(Intent.createChooser(intent, res.getString(R.string.share_dialog)));

                break;

            case R.id.action_avaliacao:

                // Opens the app's store listing with an `ACTION_VIEW` intent.
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=br.com.lorvitix.quizcatolico.activity");
                Intent intent2 = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent2);
                break;

            case R.id.action_contato:

                // Opening contact finishes this screen, unlike share and rate, which leave it
                // underneath.
                startActivity(new Intent(this, ContatoActivity.class));

                finish();

                break;
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }
    // ===== FINAL MENU COMPARTILHAR =====

    protected boolean isConnected() {
        // Counts the device as connected when any active network exists; it does not test whether
        // that network reaches the internet.
        ConnectivityManager connectivityManager =
                            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // verifica se a conexão está ativa
        boolean connected = connectivityManager.getActiveNetworkInfo() != null;

        return connected;
    }

    /**
     * Runs only in Portuguese. It picks one of six phrase files by the current second in
     * ten-second buckets; for example, second 37 opens the fourth. Element 0 of the returned array
     * is the phrase and element 1 the author.
     */
    protected void definirFrase(Resources res) {
        String[] fraEAutor = null;

        if (Util.isPortuguese()) {
            // pegando segundos atuais
            Calendar calendar = Calendar.getInstance();
            int segundos = calendar.get(Calendar.SECOND);

            if (segundos < 10) {
                fraEAutor = Reader.getFraseAndAutor(res.openRawResource(R.raw.fra1));
            } else if (segundos < 20) {
                fraEAutor = Reader.getFraseAndAutor(res.openRawResource(R.raw.fra2));
            } else if (segundos < 30) {
                fraEAutor = Reader.getFraseAndAutor(res.openRawResource(R.raw.fra3));
            } else if (segundos < 40) {
                fraEAutor = Reader.getFraseAndAutor(res.openRawResource(R.raw.fra4));
            } else if (segundos < 50) {
                fraEAutor = Reader.getFraseAndAutor(res.openRawResource(R.raw.fra5));
            } else {
                fraEAutor = Reader.getFraseAndAutor(res.openRawResource(R.raw.fra6));
            }

            TextView textViewFrase = findViewById(R.id.textViewTexto);
            TextView textViewAutor = findViewById(R.id.textViewAutor);

            textViewFrase.setText(fraEAutor[0]);
            textViewAutor.setText(fraEAutor[1]);
        }
    }

    // avança para a próxima pergunta ou para a tela de resultado
    private void next() {

        // -1 means no database limit applies. `maxQuestions` defaults to 12, which the subject,
        // group and shared-question screens use.
        int checkQuestions = -1;
        int maxQuestions = 12;
        Class<?> clazz = null, clazzResult = null;

        // The counter may not have been loaded by the subclass yet, so it is read from the intent
        // before counting.
        if (contador == null) {
            contador = obterContador();
        }
        // The question just answered is counted before the comparison below. In 25-question mode,
        // for example, the 25th answer makes the count 25 and leads to the result.
        contador.incPerguntas();

        // The first matching type wins, so the branch order matters whenever one screen class
        // extends another.
        if (activity instanceof Pergunta25Activity) {
            maxQuestions = 25;
            clazz = Pergunta25Activity.class;
            clazzResult = Resultado25Activity.class;
        } else if (activity instanceof LevelActivity) {
            maxQuestions = 10;
            clazz = LevelActivity.class;
            clazzResult = ResultLevelActivity.class;
        } else if (activity instanceof PerguntaPriEucaristiaActivity) {
            clazz = PerguntaPriEucaristiaActivity.class;
            clazzResult = ResultPriEucarisitaActivity.class;
            PrimeiraEucaristiaDao dao = new PrimeiraEucaristiaDao(getApplicationContext());
            checkQuestions = dao.getQtdeDePerguntasNaoRespondidas();
            // In database-backed modes `maxQuestions` is set to 0 and the end is decided by
            // `checkQuestions` reaching 0 unanswered questions.
            maxQuestions = 0;
        } else if (activity instanceof PerguntaMatrimonioActivity) {
            clazz = PerguntaMatrimonioActivity.class;
            clazzResult = ResultMatrimonioActivity.class;
            MatrimonioDao dao = new MatrimonioDao(getApplicationContext());
            checkQuestions = dao.getQtdeDePerguntasNaoRespondidas();
            maxQuestions = 0;
        } else if (activity instanceof PerguntaMaratonaActivity) {
            clazz = PerguntaMaratonaActivity.class;
            clazzResult = ResultMaratonaActivity.class;
            MaratonaDao dao = new MaratonaDao(getApplicationContext());
            checkQuestions = dao.getQtdeDePerguntasNaoRespondidas();
            maxQuestions = 0;
        } else if (activity instanceof PerguntaEscrivaActivity) {
            clazz = PerguntaEscrivaActivity.class;
            clazzResult = ResultEscrivaActivity.class;
            EscrivaDao dao = new EscrivaDao(getApplicationContext());
            checkQuestions = dao.getQtdeDePerguntasNaoRespondidas();
            maxQuestions = 0;
        } else if (activity instanceof PerguntaWheelActivity) {
            clazz = SpinTheWheelActivity.class;
            clazzResult = SpinTheWheelActivity.class;
            // For the wheel, `checkQuestions` = 0 forces the result path on every answer, and that
            // path leads back to the wheel screen.
            checkQuestions = 0;
            maxQuestions = 0;
        } else if (activity instanceof GroupQuestionActivity) {
            clazzResult = GroupResultActivity.class;
            clazz = GroupQuestionActivity.class;
        } else if (activity instanceof SurvivalActivity) {
            maxQuestions = SurvivalIntroActivity.QUESTIONS_LIMIT;
            clazzResult = SurvivalResultActivity.class;
            clazz = SurvivalActivity.class;
        } else {
            clazzResult = ResultadoPorAssuntoActivity.class;
            clazz = PerguntaPorAssuntoActivity.class;
        }

        // verifica se devem existir mais perguntas: o limite de perguntas
        // nao foi atingido e ainda ha perguntas nao respondidas
        int qtdePerguntas = contador.getPerguntas();
        // Continues while the count differs from the limit and unanswered questions remain. The
        // value -1 means no database check applies.
        if (qtdePerguntas != maxQuestions &&
                checkQuestions != 0) {

            // A shared question is a single question, so after it the user returns to the main
            // menu.
            if (activity instanceof PerguntaCompartilhadaActivity) {
                go(EntradaMenuActivity.class);
            } else if (activity instanceof GroupQuestionActivity) {
                timer.cancel();
                // Marks the used question before handing the array to the next group screen,
                // together with the group id, group name and counter.
                questionsArray[current] = "USED";
                Navigation navigation = new Navigation();
                navigation.go(this,
                        GroupQuestionActivity.class,
                        "questions", questionsArray,
                        "idFriendly", groupId,
                        "name", groupName,
                        CONTADOR, contador);
            } else if (activity instanceof SurvivalActivity) {
                timer.cancel();
                // Same marking as group mode, for the survival question array.
                qArray[current] = "USED";
                Navigation navigation = new Navigation();
                navigation.go(activity,
                        SurvivalActivity.class,
                        "QUESTIONS_SURVIVAL", qArray, CONTADOR, contador);
            } else {
                // Relaunches the same question class with the counter and subject order. Finishing
                // the current screen keeps the back stack from growing.
                Intent proximaTela = new Intent(activity, clazz);

                // passando o array que foi embaralhado
                proximaTela.putExtra(ORDEM_DOS_ASSUNTOS, arrayOrdemDosAssuntos);

                proximaTela.putExtra(CONTADOR, contador);

                startActivity(proximaTela);

                activity.finish();
            }
        } else {
            if (activity instanceof GroupQuestionActivity) {
                timer.cancel();

                questionsArray[current] = "USED";

                // Needs a signed-in account in `Session`, because the member's points are stored
                // under its display name.
                String userName = Session.getInstance().getAccount().getDisplayName();

                // The group result score is the hit count doubled, for example 5 hits give 10
                // points.
                new GroupMembersFirestore().updatePoints(groupId, userName, contador.getAcertos() * 2);

                Navigation navigation = new Navigation();
                navigation.go(activity,
                        GroupResultActivity.class,
                        "questions", questionsArray,
                        "idFriendly", groupId,
                        "name", groupName);
            } else if (activity instanceof SurvivalActivity) {
                timer.cancel();

                qArray[current] = "USED";

                // Survival points are the hits multiplied by the survival weight's value.
                new WeekPointsFirestore().savePoints(contador.getAcertos() * WeightPoints.SURVIVAL.getValue());

                Navigation navigation = new Navigation();
                navigation.go(activity,
                        SurvivalResultActivity.class,
                        CONTADOR, contador);
            } else {
                isConnected();

                // Can swap the result screen for level mode; other modes keep the class chosen
                // above.
                Class<?> clazzTmp = evaluateClazzResult(contador, clazzResult);

                // Points are saved according to the result class chosen here, before that screen
                // opens.
                savePoints(clazzTmp);

                Intent resultado = new Intent(activity, clazzTmp);

                resultado.putExtra(CONTADOR, contador);

                startActivity(resultado);

                activity.finish();
            }
        }
    }

    /**
     * Each branch reads the counter from this screen's intent extra through `obterContador`, not
     * from the `contador` field that `next()` updated.
     */
    private void savePoints(Class<?> clazzTmp) {
        // Random-question mode scores its hits with the random weight.
        if (clazzTmp == Resultado25Activity.class) {
            Contador cTmp = obterContador();
            long points = Util.calculatePoints(this, cTmp.getAcertos(), WeightPoints.RANDOM);
            new WeekPointsFirestore().savePoints(points);
        } else if (clazzTmp == ResultadoPorAssuntoActivity.class) {
            Contador cTmp = obterContador();
            long points = Util.calculatePoints(this, cTmp.getAcertos(), WeightPoints.CATEGORY);
            new WeekPointsFirestore().savePoints(points);
        } else if (clazzTmp == GroupQuestionActivity.class) {
            Contador cTmp = obterContador();
            long points = Util.calculatePoints(this, cTmp.getAcertos(), WeightPoints.MATRIMONY);
            new WeekPointsFirestore().savePoints(points);
        } else if (clazzTmp == SpinTheWheelActivity.class) {
            Contador cTmp = obterContador();
            int perguntas = cTmp.getPerguntas();
            int acertos = cTmp.getAcertos();

            // a cada 3 perguntas acumula acertos de categorias
            if (perguntas % 3 == 0 && acertos > 0) {
                long points = Util.calculatePoints(this, acertos, WeightPoints.CATEGORY);
                new WeekPointsFirestore().savePoints(points);
                cTmp.reset();
            }

        }
    }

    /**
     * The phrase is chosen by the current second in uneven buckets. For example, second 25 falls
     * in 22–26 and gives the "glorious" string, and 58 gives "perfect". The initial value is
     * replaced in every branch.
     */
    private String createMotivationPhrase() {
        String comentario = "Excelente";

        // pegando segundos atuais
        Calendar calendar = Calendar.getInstance();
        int val = calendar.get(Calendar.SECOND);

        Resources res = getResources();

        if (val < 4) {
            comentario = res.getString(R.string.answer_motivation_very_good);
        } else if (val < 10) {
            comentario = res.getString(R.string.answer_motivation_congratulations);
        } else if (val < 16) {
            comentario = res.getString(R.string.answer_motivation_thats_it);
        } else if (val < 22) {
            comentario = res.getString(R.string.answer_motivation_excellent);
        } else if (val < 27) {
            comentario = res.getString(R.string.answer_motivation_glorious);
        } else if (val < 33) {
            comentario = res.getString(R.string.answer_motivation_superb);
        } else if (val < 39) {
            comentario = res.getString(R.string.answer_motivation_awesome);
        } else if (val < 44) {
            comentario = res.getString(R.string.answer_motivation_very_well);
        } else if (val < 49) {
            comentario = res.getString(R.string.answer_motivation_wonderful);
        } else if (val < 54) {
            comentario = res.getString(R.string.answer_motivation_impressive);
        } else if (val < 57) {
            comentario = res.getString(R.string.answer_motivation_splendid);
        } else {
            comentario = res.getString(R.string.answer_motivation_perfect);
        }

        return comentario;
    }

    /**
     * Only the level screen at level 50 is handled here. It saves level-weighted points, and then
     * 9 or more hits schedule an asynchronous update that adds the hits to the stored points and
     * raises the level, with the end-of-level screen as the result. Fewer hits lead to the level
     * result screen.
     */
    private Class<?> evaluateClazzResult(Contador contador, Class<?> clazz) {
        if (activity instanceof LevelActivity) {
            if (contador.getNivel() == END_LEVEL) {

                new WeekPointsFirestore().savePoints(Util.calculatePoints(activity, contador.getAcertos(), WeightPoints.LEVEL));

                if (contador.getAcertos() > 8) {
                    final PassagemNivelDao dao = new PassagemNivelDao(getApplicationContext());

                    new EscritaAsyncTask().execute(new IEscrita() {
                        @Override
                        public void execute() {
                            dao.incPontos(contador.getAcertos());
                            dao.incNivel();
                        }
                    });

                    clazz = ResultLevelEndActivity.class;
                } else {
                    clazz = ResultLevelActivity.class;
                }
            }

        }

        return clazz;
    }

    /**
     * Maps the back key to a destination per screen. `go()` opens that screen and finishes this
     * one. The superclass handler still runs for every key.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity != null) {

                // The main menu keeps the default back behaviour.
                if (activity instanceof EntradaMenuActivity) {
                    // no menu principal mantém o comportamento padrão
                } else if (activity instanceof IntroLevel || activity instanceof IntroMaratonaActivity
                            || activity instanceof PrePergunta25Activity || activity instanceof PrePorAssuntoActivity
                            || activity instanceof PerguntaPorAssuntoActivity || activity instanceof SurvivalIntroActivity) {
                    go(DesafiosActivity.class);
                } else if (activity instanceof PerguntaPriEucaristiaActivity
                            || activity instanceof PerguntaMatrimonioActivity) {
                    go(ModulosActivity.class);
                } else if (activity instanceof ChampionsActivity) {
                    go(RankingActivity.class);
                } else if (activity instanceof GroupQuestionActivity) {
                    // The countdown is cancelled before leaving.
                    timer.cancel();
                    go(GroupIntroActivity.class);
                } else if (activity instanceof SurvivalActivity) {
                    timer.cancel();
                    go(EntradaMenuActivity.class);
                } else {
                    // botão voltar
                    go(EntradaMenuActivity.class);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Linear search; returns true when `referencia` equals any element of `valores`.
     */
    private boolean existe(int referencia, int[] valores) {
        for (int val : valores) {
            if (referencia == val) {
                return true;
            }
        }

        return false;
    }

    // usa uma ajuda para desabilitar uma alternativa errada
    public synchronized void ajuda(View view) {
        // Taps within 1100 ms of the last completed help are ignored. The timestamp is updated
        // only at the end, so early returns below do not restart the window.
        try {
            // evitando cliques enquanto ainda nao terminou o click
            if (SystemClock.elapsedRealtime() - lastClickAjuda < 1100) {
                return;
            }

            ContadoresDao dao = new ContadoresDao(getApplicationContext());
            // Remaining help count read from storage on the UI thread; the decrement happens
            // later, asynchronously.
            final int ajudas = dao.getQtdeAjuda();

            if (ajudas > 0) {

                Button button1 = findViewById(R.id.buttonResposta1);
                Button button2 = findViewById(R.id.buttonResposta2);
                Button button3 = findViewById(R.id.buttonResposta3);
                Button button4 = findViewById(R.id.buttonResposta4);

                String resposta1 = button1.getText().toString();
                String resposta2 = button2.getText().toString();
                String resposta3 = button3.getText().toString();
                String resposta4 = button4.getText().toString();

                // verificar se jah existem 2 erradas desabilitadas
                // e travar mais ajudas
                if (countHelps(button1, button2, button3, button4) == 2) {
                    Toast.makeText(activity,
                            R.string.two_help, Toast.LENGTH_LONG).show();
                    return;
                } else {

                    // 3 when no answer has been removed yet, otherwise 2. The value sizes the list
                    // and selects a branch; both branches pick uniformly among the wrong answers
                    // collected.
                    int tamanhoVetor = 2;

                    if (countHelps(button1, button2, button3, button4) == 0) {
                        tamanhoVetor = 3;
                    }

                    List<String> respostasErradas = new ArrayList<>(tamanhoVetor);

                    // Collects answers shown on an enabled button that are not the correct one.
                    // Answers whose delayed text has not appeared yet cannot match, so early taps
                    // find none.
                    for (String answer : question.getAnswers()) {
                        if (wrongAnswerAvailable(answer, question.getCorrect(), button1, button2, button3, button4)) {
                            respostasErradas.add(answer);
                        }
                    }

                    // para quem possui 4 alternativas ainda
                    // controla 3 possibilidades
                    if (tamanhoVetor == 3) {

                        if (respostasErradas.isEmpty()) {
                            Resources resources = getResources();
                            String msg = resources.getString(R.string.wait_answers_help);
                            Toast.makeText(activity,
                                    msg, Toast.LENGTH_LONG).show();
                            return;
                        }

                        Random random = new Random();
                        // Drawn among the wrong answers already shown, here and in the branch below.
                        int index = random.nextInt(respostasErradas.size());
                        String valorAcessado = respostasErradas.get(index);

                        // The chosen text is matched back to a button. If none of the first three
                        // match, button 4 is disabled.
                        if (resposta1.equals(valorAcessado)) {
                            button1.setEnabled(false);
                        } else if (resposta2.equals(valorAcessado)) {
                            button2.setEnabled(false);
                        } else if (resposta3.equals(valorAcessado)) {
                            button3.setEnabled(false);
                        } else {
                            button4.setEnabled(false);
                        }
                    } else { // 2 possibilidades

                        if (respostasErradas.isEmpty()) {
                            Resources resources = getResources();
                            String msg = resources.getString(R.string.wait_answers_help);
                            Toast.makeText(activity,
                                    msg, Toast.LENGTH_LONG).show();
                            return;
                        }

                        Random random = new Random();
                        int index = random.nextInt(respostasErradas.size());
                        String valorAcessado = respostasErradas.get(index);

                        if (resposta1.equals(valorAcessado)) {
                            button1.setEnabled(false);
                        } else if (resposta2.equals(valorAcessado)) {
                            button2.setEnabled(false);
                        } else if (resposta3.equals(valorAcessado)) {
                            button3.setEnabled(false);
                        } else {
                            button4.setEnabled(false);
                        }
                    }

                }

                // decrementa a ajuda de forma assíncrona pra não travar o
                // aplicativo
                Resources resources = getResources();
                // The toast shows the count minus one before the stored decrement has run, for
                // example "2 remaining" when 3 were available.
                String msg = resources.getString(R.string.help_remaining, ajudas - 1);
                Toast.makeText(activity, msg,
                        Toast.LENGTH_SHORT).show();

                new EscritaAsyncTask().execute(
                        new IEscrita() {
                            @Override
                            public void execute() {
                                dao.decQtdeAjuda();
                            }
                        }
                );

            }
            else {
                // With no help left, nothing is disabled and the count is unchanged.
                Resources resources = getResources();
                String msg = resources.getString(R.string.help_over);
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }

            // registra o momento do clique,
            // desta forma evita bloqueio por muitos cliques
            lastClickAjuda = SystemClock.elapsedRealtime();

        } catch (Exception e) {
            // Exceptions end the attempt silently; the click timestamp is not updated.
            e.getMessage();
        }

    }

    /**
     * Replaces, in place, every entry equal to `resposta` with `mensagem`.
     */
    private void updateResponseList(List<String> respostasErradas, String resposta, String mensagem) {
        for (int i = 0; i < respostasErradas.size(); i++) {
            if (resposta.equals(respostasErradas.get(i))) {
                respostasErradas.set(i, mensagem);
            }
        }
    }

    /**
     * Counts disabled answer buttons, which here means wrong answers already removed by help.
     */
    private int countHelps(Button button1, Button button2, Button button3, Button button4) {
        int qtdeRespostasErradas = 0;

        if (!button1.isEnabled()) {
            qtdeRespostasErradas++;
        }
        if (!button2.isEnabled()) {
            qtdeRespostasErradas++;
        }
        if (!button3.isEnabled()) {
            qtdeRespostasErradas++;
        }
        if (!button4.isEnabled()) {
            qtdeRespostasErradas++;
        }

        return qtdeRespostasErradas;
    }

    /**
     * True when `answer` appears on at least one enabled button and differs from the correct
     * answer.
     */
    private boolean wrongAnswerAvailable(String answer, String correctAnswer, Button button1, Button button2, Button button3, Button button4) {
        if (wrongAnswerAvailable(answer, correctAnswer, button1)) {
            return true;
        }
        if (wrongAnswerAvailable(answer, correctAnswer, button2)) {
            return true;
        }
        if (wrongAnswerAvailable(answer, correctAnswer, button3)) {
            return true;
        }
        if (wrongAnswerAvailable(answer, correctAnswer, button4)) {
            return true;
        }

        return false;
    }

    /**
     * A button qualifies when it is enabled, shows exactly this text and the text is not the
     * correct answer.
     */
    private boolean wrongAnswerAvailable(String answer, String correctAnswer, Button button) {
        return button.isEnabled() &&
                button.getText().equals(answer) &&
                !answer.equals(correctAnswer);
    }

    /**
     * Counts how many of the four texts equal the correct answer.
     */
    private int countHelps(String resposta1, String resposta2, String resposta3, String resposta4, String correctAnswer) {
        int qtdeRespostasErradas = 0;

        if (resposta1.equals(correctAnswer)) {
            qtdeRespostasErradas++;
        }
        if (resposta2.equals(correctAnswer)) {
            qtdeRespostasErradas++;
        }
        if (resposta3.equals(correctAnswer)) {
            qtdeRespostasErradas++;
        }
        if (resposta4.equals(correctAnswer)) {
            qtdeRespostasErradas++;
        }

        return qtdeRespostasErradas;
    }

    /**
     * Runs only in Portuguese. It reads a phrase and author from `FrasesDao`, and an author of "-"
     * is shown as blank.
     */
    protected void definirFrase() {
        if (Util.isPortuguese()) {
            FrasesDao dao = new FrasesDao(getApplicationContext());
            String[] fraseAndAutor = dao.get();

            TextView textViewFrase = findViewById(R.id.textViewTexto);
            TextView textViewAutor = findViewById(R.id.textViewAutor);

            textViewFrase.setText(fraseAndAutor[0]);

            String autor = fraseAndAutor[1];
            if (autor.equals("-")) {
                autor = "";
            }

            textViewAutor.setText(autor);
        }
    }

    /**
     * Adds `ajudas` to the stored help count through `EscritaAsyncTask`, off the UI thread.
     */
    private void incAjudaTask(final ContadoresDao dao, final int ajudas) {
        new EscritaAsyncTask().execute(
                new IEscrita() {
                    @Override
                    public void execute() {
                        dao.incQtdeAjuda(ajudas);
                    }
                }
        );
    }

    /**
     * The reward amount comes from `Util.getAjudas()`, and the same number appears in the toast.
     * `activity` must already be set, because it is the toast context.
     */
    protected void premioAjuda(ContadoresDao dao) {
        // premiação de ajudas
        final int ajudas = Util.getAjudas();

        // incrementa a ajuda de forma assíncrona pra não travar o aplicativo
        incAjudaTask(dao, ajudas);

        Resources resources = getResources();
        String msg = resources.getString(R.string.get_help_sucess, ajudas);
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The subclass supplies the drawable name through `decidirImagem`. A lookup or display failure
     * shows a toast instead of crashing.
     */
    protected void carregarImagem(int acertos) {
        try {
            // Recuperar recursos do app
            Resources res = getResources();

            // obtendo o drawable
            Drawable drawable = ResourcesCompat.getDrawable(res,
                    res.getIdentifier("@drawable/" + decidirImagem(acertos), null, getPackageName()), null);

            // obtendo o componente
            ImageView logo_jogo = findViewById(R.id.imagemResultado);

            // definindo o drawable no componente
            logo_jogo.setImageDrawable(drawable);

        } catch (Exception e) {
            Toast.makeText(this, "N\u00e3o foi poss\u00edvel carregar a imagem.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Hook for subclasses to name the result image from the hit count.
     */
    protected String decidirImagem(int acertos) {
        return "";
    }

    /**
     * The ad view used is the one found by id in the current layout, so `setContentView` with an
     * `adView` element must come first.
     */
    protected void carregarBanner(AdView adView) {
        // Gerando anúncio mediante AdMob
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds the client with a listener that sends each purchase from a successful update to
     * `verifyPayment`. A null list or a non-OK code is ignored.
     */
    protected void purchaseUpdate() {
        billingClient = BillingClient
                .newBuilder(getApplicationContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        //if item newly purchased
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && list != null) {
                            for (Purchase purchase : list) {
                                verifyPayment(purchase);
                            }
                        }
                    }
                })
                .enablePendingPurchases()
                .build();
    }

    /**
     * Acknowledges a purchased, unacknowledged item. On a successful acknowledgement, the first
     * SKU decides whether the marathon or level mode starts. A purchase that is already
     * acknowledged leads to no action here. Pending purchases only show a message.
     */
    protected void verifyPayment(final Purchase purchase) {
        //if item is purchased
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //if item is purchased and not acknowledged
            if (!purchase.isAcknowledged()) {
                //create AcknowledgePurchaseParams object
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                //acknowledge purchase
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if ("maratona".equals(purchase.getSkus().get(0))) {
                                iniciarMaratona();
                            } else if ("nivel".equals(purchase.getSkus().get(0))) {
                                iniciarNivel();
                            }
                        }
                    }
                });
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            //show pending message
            pending();
        }
    }

    /**
     * `indexOffer` selects the subscription offer whose token goes into the flow. For a product
     * with no subscription offers, the library returns null here, and an index past the end
     * throws.
     */
    protected void launchPurchaseFlow(ProductDetails productDetails, int indexOffer) {
        //create list of product details params
        String offerToken =
                productDetails.getSubscriptionOfferDetails().get(indexOffer).getOfferToken();
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                );

        //build billing flow params
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        //launch billing flow
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Uses `runOnUiThread` so the toast appears on the main thread whichever thread calls this.
     */
    protected void pending() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), "A compra est\u00e1 em processamento, volte em alguns instantes.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts the marathon questions and finishes the current screen.
     */
    protected void iniciarMaratona() {
        startActivity(new Intent(activity, PerguntaMaratonaActivity.class));
        activity.finish();
    }

    /**
     * Starts level mode with the current counter, which may be null if it was never loaded.
     */
    protected void iniciarNivel() {
        Intent intent = new Intent(activity, LevelActivity.class);
        //enviar o objeto contador atual
        intent.putExtra(CONTADOR, contador);

        startActivity(intent);

        activity.finish();
    }

    /**
     * Opens the given screen and finishes this one, so back does not return here.
     */
    protected void go(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        finish();
    }

    /**
     * Checks connectivity, then sends the link-creation request asynchronously; on Android,
     * Retrofit delivers the callbacks on the main thread. A successful response with a body shares
     * the short link, and every other outcome ends in a toast.
     */
    public synchronized void compartilharPergunta(View view) {
        if (isConnected()) {
            try {
                toastShort(getResources().getString(R.string.processing));

                Call<DynamicLinksResult> call = new ConfigRetrofit().getDynamicLinksService().createLink(jsonObject());

                // execute the request
                call.enqueue(new Callback<DynamicLinksResult>() {
                    @Override
                    public void onResponse(Call<DynamicLinksResult> call,
                            Response<DynamicLinksResult> response) {
                        if (response.isSuccessful()) {
                            DynamicLinksResult result = response.body();

                            if (result !=  null) {
                                String shortUrl = result.getShortLink();

                                compartilharPergunta(shortUrl);
                            } else {
                                toastLong(getResources().getString(R.string.share_problem_try_later));
                            }
                        } else {
                            toastLong(getResources().getString(R.string.share_not_possible));
                        }
                    }

                    @Override
                    public void onFailure(Call<DynamicLinksResult> call,
                                          Throwable t) {
                        toastLong(getResources().getString(R.string.share_not_possible_now));
                    }
                });

            } catch (Exception e) {
                toastLong(getResources().getString(R.string.share_error));
            }
        } else {
            toastLong(getResources().getString(R.string.check_connection));
        }
    }

    /**
     * Appends the link on a new line below the share text and opens a plain-text chooser.
     */
    protected void compartilharPergunta(String url) {
        Resources res = getResources();
        String resource = res.getString(R.string.share_question) + "\n" + url;

        // efetuar compartilhamento via SMS, Email, etc
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, resource);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, res.getString(R.string.share_challenge)));
    }

    /**
     * Builds the link-service request: the Android package, the link domain, and a store-listing
     * URL with the question parameters appended. The suffix option asks for the unguessable link
     * form.
     */
    protected DynamicLinksRequest jsonObject() {
        AndroidInfo androidInfo = new AndroidInfo("br.com.lorvitix.quizcatolico.activity");

        DynamicLinkInfo dynamicLinkInfo = new DynamicLinkInfo("app-links.example",
                "https://play.google.com/store/apps/details?id=br.com.lorvitix.quizcatolico.activity" + buildQueryParameters(), androidInfo);

        Suffix suffix = new Suffix("UNGUESSABLE");

        return new DynamicLinksRequest(dynamicLinkInfo, suffix);
    }

    /**
     * Embeds `arquivo` and `perg` plus `Util.distracao` to identify the question. A random hex
     * value, a dash-free UUID and `System.nanoTime()` make each generated link differ.
     */
    protected String buildQueryParameters() {
        return "&xulambs=" + hex() +
                "&toborrosco=" +
                arquivo +
                "&factum=" +
                (perg + Util.distracao) +
                "&hymnum=" +
                UUID.randomUUID().
                        toString()
                        .replace("-", "") +
                "&gaudium=" +
                System.nanoTime();
    }

    /**
     * Random value from 0 to 9,999,999 written as lowercase hex without padding, for example 255
     * becomes "ff".
     */
    protected String hex() {
        return Integer.toHexString(
                new Random().nextInt(10000000));
    }

    private void toastLong(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    private void toastShort(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * When either points-multiplier promotion is active, the layout with ads is used and a banner
     * is loaded into it; otherwise the plain help layout is set.
     */
    protected void defineLayout(AdView adView) {
        QCPreferences preferences = new QCPreferences();

        if (preferences.isMessagingPrefTimePointsMultBy5Available(activity) ||
            preferences.isPromoTimePointsMultBy2Available(activity)) {
            setContentView(R.layout.pergunta_com_ajuda_e_ads);
            carregarBanner(adView);
        } else {
            setContentView(R.layout.pergunta_com_ajuda);
        }
    }

    /**
     * Returns early for one specific signed-in display name, or when the times-5 promotion is
     * active. Otherwise, when the times-2 offer is due again, it stores the promotion state before
     * showing the dialog.
     */
    protected void encourage() {
        QCPreferences preferences = new QCPreferences();

        GoogleSignInAccount accountTemp = Session.getInstance().getAccount();
        String nameTemp = "";

        if (accountTemp != null) {
            nameTemp = accountTemp.getDisplayName();
        }

        if (nameTemp.contains("Pedro Exemplo") ||
                preferences.isMessagingPrefTimePointsMultBy5Available(activity)) {
          return;
        }

        if (preferences.offerMultiplicationPointsAgain(activity)) {
            SharedPreferences prefs = getSharedPreferences("PROMO_PREFERENCES", Context.MODE_PRIVATE);
            new QCPreferences().savePromoTimePointsMultBy2(prefs);
            encourageDialog();
        }
    }

    /**
     * Runs only when connected. The first run (stored value -1) only records the time. Later runs
     * show the dialog once the stored time is older than the 30-day check, and they record a new
     * time so the dialog waits another period.
     */
    protected void helpMeWithMoneySubscription() {
        if (isConnected()) {
            QCPreferences preferences = new QCPreferences();
            long timeInMichroSeconds = preferences.readHelpMeUnitMoneySubscription(activity);

            // first time only saves the date
            if (timeInMichroSeconds == -1) {
                SharedPreferences prefs = getSharedPreferences("HELP_ME_WITH_MONEY_PREF", Context.MODE_PRIVATE);
                new QCPreferences().saveHelpMeUnitMoneySubscription(prefs);
            } else  if (preferences.isLastHelpRequestAfter30Days(activity, timeInMichroSeconds)) {
                SharedPreferences prefs = getSharedPreferences("HELP_ME_WITH_MONEY_PREF", Context.MODE_PRIVATE);
                new QCPreferences().saveHelpMeUnitMoneySubscription(prefs);
                moneyDialog();
            }
        }
    }


    /**
     * Reuses the correct-answer dialog layout with a help-me text. OK opens the level intro and
     * finishes this screen.
     */
    private void moneyDialog() {
        // carregar opcao de ok do dialog
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(activity, IntroLevel.class);
                startActivity(intent);

                activity.finish();
            }
        };

        // Criar o gerador do AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // colocando imagem e texto em um dialog
        builder.setView(getLayoutInflater().inflate(R.layout.resposta_dialog, null));

        // setando botao ok
        builder.setPositiveButton(R.string.warm_up_ok, listener);
        // janela nao fecha ao tocar fora
        AlertDialog alerta = builder.create();
        alerta.setCanceledOnTouchOutside(false);

        // exibir
        alerta.show();

        TextView logo_texto_correto = (TextView) alerta.findViewById(R.id.textoResposta);

        Resources res = getResources();

        String moneyResponse = res.getString(R.string.help_me_with_money);

        // definindo o texto no componente
        logo_texto_correto.setText(moneyResponse);
    }

    /**
     * A null listener means OK simply dismisses the dialog. The image is a fixed happy drawable
     * rather than a random one.
     */
    private void encourageDialog() {
        // Criar o gerador do AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // colocando imagem e texto em um dialog
        builder.setView(getLayoutInflater().inflate(R.layout.resposta_dialog, null));

        // setando botao ok
        builder.setPositiveButton(R.string.warm_up_ok, null);
        // janela nao fecha ao tocar fora
        AlertDialog alerta = builder.create();
        alerta.setCanceledOnTouchOutside(false);

        // exibir
        alerta.show();

        TextView logo_texto_correto = (TextView) alerta.findViewById(R.id.textoResposta);

        final Resources res = getResources();

        final String encourageResponse = res.getString(R.string.keep_play_20_min);

        // definindo o texto no componente
        logo_texto_correto.setText(encourageResponse);

        // Recuperar recursos do app
        Resources r = getResources();

        // obtendo o drawable
        Drawable drawable = ResourcesCompat.getDrawable(r,
                r.getIdentifier("@drawable/" + "rc_happy___", null, getPackageName()), null);

        // obtendo o componente
        ImageView logo_jogo = (ImageView) alerta.findViewById(R.id.imagemResposta);

        // definindo o drawable no componente
        logo_jogo.setImageDrawable(drawable);
    }

    /**
     * Pass thresholds rise with `value`: 1–10 needs 5 hits, 11–20 needs 6, 21–30 needs 7, 31–40
     * needs 8, 41–50 needs 9. For example, `value` 25 with 7 hits passes. A `value` above 50
     * returns false, and values below 11, including 0 and negatives, use the first rule.
     */
    protected boolean checkApproved(int value, int numberOfCorrectAnswers) {
        if (value < 11) {
            if (numberOfCorrectAnswers > 4) {
                return true;
            }
        } else if (value < 21) {
            if (numberOfCorrectAnswers > 5) {
                return true;
            }
        } else if (value < 31) {
            if (numberOfCorrectAnswers > 6) {
                return true;
            }
        } else if (value < 41) {
            if (numberOfCorrectAnswers > 7) {
                return true;
            }
        } else if (value < 51) {
            if (numberOfCorrectAnswers > 8) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when `perg` equals any of the fifteen values.
     */
    private boolean conditionalFifteen(int perg, int value1, int value2, int value3, int value4,
                                             int value5, int value6, int value7, int value8, int value9,
                                             int value10, int value11, int value12, int value13,
                                             int value14, int value15) {
        return perg == value1 ||
                perg == value2 ||
                perg == value3 ||
                perg == value4 ||
                perg == value5 ||
                perg == value6 ||
                perg == value7 ||
                perg == value8 ||
                perg == value9 ||
                perg == value10 ||
                perg == value11 ||
                perg == value12 ||
                perg == value13 ||
                perg == value14 ||
                perg == value15;
    }

    /**
     * True when `perg` equals any of the twelve values; the `choose*` methods use it as a
     * membership test.
     */
    private boolean conditionalTwelve(int perg, int value1, int value2, int value3, int value4,
                                             int value5, int value6, int value7, int value8, int value9,
                                             int value10, int value11, int value12) {
        return perg == value1 ||
                perg == value2 ||
                perg == value3 ||
                perg == value4 ||
                perg == value5 ||
                perg == value6 ||
                perg == value7 ||
                perg == value8 ||
                perg == value9 ||
                perg == value10 ||
                perg == value11 ||
                perg == value12;
    }

    /**
     * True when `perg` equals any of the twenty values; used by the cycle-of-three file choosers.
     */
    private boolean conditionalTwenty(int perg, int value1, int value2, int value3, int value4,
                                             int value5, int value6, int value7, int value8, int value9,
                                             int value10, int value11, int value12, int value13,
                                             int value14, int value15, int value16, int value17,
                                             int value18, int value19, int value20) {
        return perg == value1 ||
                perg == value2 ||
                perg == value3 ||
                perg == value4 ||
                perg == value5 ||
                perg == value6 ||
                perg == value7 ||
                perg == value8 ||
                perg == value9 ||
                perg == value10 ||
                perg == value11 ||
                perg == value12 ||
                perg == value13 ||
                perg == value14 ||
                perg == value15 ||
                perg == value16 ||
                perg == value17 ||
                perg == value18 ||
                perg == value19 ||
                perg == value20;
    }

}
