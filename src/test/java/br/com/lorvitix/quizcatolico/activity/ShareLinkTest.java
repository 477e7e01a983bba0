/*
 * Shares a warm-up question through a short-link service served by a local stub, then opens the
 * app from the resulting link and checks that the same question comes back. The service address is
 * passed in the dynamiclinks.url system property, which stopServer clears after each test along
 * with stopping the stub. The second test checks the toast for each failure: an HTTP error, no
 * answer, no network, and a link whose question cannot be read.
 */
package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.dynamiclinks.ShortLinksServer;

public class ShareLinkTest extends QuizTest {

    /**
     * There is a new stub per test instance; start(0) is given port 0, and the port it returns
     * goes into the URL.
     */
    private final ShortLinksServer server = new ShortLinksServer();

    @After
    public void stopServer() {
        System.clearProperty("dynamiclinks.url");
        server.stop();
    }

    /**
     * Taps the share button. Retrofit picks its callback executor by the VM name; on a device
     * (Dalvik) its callbacks run on the main thread, so the VM is named Dalvik while the app
     * builds its Retrofit. Then waits for the HTTP answer and the main-thread callback.
     */
    private static void share(Activity question, String url) throws InterruptedException {
        System.setProperty("dynamiclinks.url", url);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            tapText(question, R.string.share);
        } finally {
            // The name is restored in finally, so the real VM name comes back even if the tap
            // throws.
            System.setProperty("java.vm.name", vm);
        }
        assertEquals(question.getString(R.string.processing), ShadowToast.getTextOfLatestToast());
        // Polls at most 1500 times at 10 ms, about 15 s, and ends early once a second toast (a
        // failure) shows or the chooser starts. idle(0) runs the callback that the HTTP answer
        // posts to the main looper.
        for (int i = 0; i < 1500 && ShadowToast.shownToastCount() < 2 && shadowOf(question).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
    }

    private static PerguntaPorAssuntoActivity question() {
        PrePorAssuntoActivity pre = start(PrePorAssuntoActivity.class);
        tap(pre, R.id.checkBoxMissa);
        tap(pre, R.id.checkBoxSantos);
        tap(pre, R.id.buttonSalvar);
        return next(pre, PerguntaPorAssuntoActivity.class);
    }

    private static String text(Activity screen) {
        return ((TextView) screen.findViewById(R.id.textViewPergunta)).getText().toString();
    }

    @Test
    public void aSharedQuestionOpensFromItsLink() throws Exception {
        PerguntaPorAssuntoActivity question = question();
        String asked = text(question); // "<file> <id>"
        share(question, "http://127.0.0.1:" + server.start(0) + "/");

        Intent chooser = shadowOf(question).getNextStartedActivity();
        assertEquals(question.getString(R.string.share_challenge), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The shared text has the question prompt on its first line and the short link on its
        // second.
        String[] said = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals(question.getString(R.string.share_question), said[0]);
        // The stub maps the short link back to the long link it was made from.
        Uri link = Uri.parse(server.longLink(said[1]));
        assertEquals("br.com.lorvitix.quizcatolico.activity", link.getQueryParameter("id"));
        // The factum parameter is the question id plus 7416081, e.g. id 3 gives 7416084.
        assertEquals(Integer.parseInt(asked.split(" ")[1]) + 7416081, Integer.parseInt(link.getQueryParameter("factum")));

        EntradaActivity splash = Robolectric.buildActivity(EntradaActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // idle(600) lets the splash screen's posted work run and start the next screen.
        idle(600);
        PerguntaCompartilhadaActivity shared = next(splash, PerguntaCompartilhadaActivity.class);
        assertEquals(asked, text(shared)); // the same file (toborrosco) and question
        ok(answer(shared, true));
        // Answering the shared question leads to the menu.
        next(shared, EntradaMenuActivity.class);
    }

    @Test
    public void failuresAreTold() throws Exception {
        PerguntaPorAssuntoActivity question = question();
        int port = server.start(0);
        // An HTTP error answer (no such path), then no answer at all (server stopped).
        share(question, "http://127.0.0.1:" + port + "/none/");
        // The HTTP error answer gives the share_not_possible toast.
        assertEquals(question.getString(R.string.share_not_possible), ShadowToast.getTextOfLatestToast());
        server.stop();
        // Clearing the toasts sets the count back to 0, so the next share's wait loop holds until
        // its own failure toast.
        ShadowToast.reset();
        share(question, "http://127.0.0.1:" + port + "/");
        assertEquals(question.getString(R.string.share_not_possible_now), ShadowToast.getTextOfLatestToast());
        // With no active network the share is refused with a toast, and no chooser starts.
        shadowOf(question.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tapText(question, R.string.share);
        assertEquals(question.getString(R.string.check_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(question).getNextStartedActivity());

        // A link whose factum is not a number cannot give a question.
        Uri bad = Uri.parse("https://play.google.com/store/apps/details?id=x&toborrosco=x1&factum=y");
        EntradaActivity splash = Robolectric.buildActivity(EntradaActivity.class, new Intent(Intent.ACTION_VIEW, bad)).setup().get();
        idle(600);
        assertEquals("Erro ao carregar pergunta.", ShadowToast.getTextOfLatestToast());
        // After the error the splash still moves on to the menu.
        next(splash, EntradaMenuActivity.class);
    }
}
