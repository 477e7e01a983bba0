/*
 * Saves week points for two signed-in accounts and writes two champion rows straight to Firestore.
 * It then checks that the ranking page lists accounts by summed points and that the champions page
 * lists champions by weeks, each as rows of HTML loaded into a WebView.
 */
package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import br.com.lorvitix.quizcatolico.firestore.WeekPointsFirestore;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RankingTest extends QuizTest {

    private static String html(Activity screen) {
        // The page is built as HTML and handed to the WebView as data; the test reads the last
        // such load.
        return shadowOf((WebView) screen.findViewById(R.id.webViewParticipants)).getLastLoadData().data;
    }

    /** The row of name: its photo, shortened name and the given line, after the row of the name before it. */
    private static int row(String html, int after, String photo, String name, String line) {
        // indexOf returns -1 when the exact row markup is absent, which fails the check below,
        // since after is at least -1.
        int at = html.indexOf("<img src=\"" + photo + "\" width=\"40\" height=\"40\" style=\"border-radius: 50%;\"></td><td><b>"
                + name + "</b><br>" + line + "</tr>");
        // Requiring each row to sit past the previous row's index also checks the listing order.
        assertTrue(name + " after the row before it", at > after);
        return at;
    }

    @Test
    public void weekPointsAddUpPerAccountAndTheChampionsListByWeeks() {
        // The modes save the signed-in account's points as a run ends.
        EntradaMenuActivity menu = signIn("r-rui", "Rui d'Ranking");
        // Each save is settled with idle(0), so the write ends before the next save or sign-in.
        new WeekPointsFirestore().savePoints(700_000);
        idle(0);
        // The module points, 600,000 plus 5, on top of the 700,000 above give Rui's 1,300,005.
        new WeekPointsFirestore().savePointsModule(600_000, 5, menu);
        idle(0);
        menu = signIn("r-lia", "Lia Ranking");
        new WeekPointsFirestore().savePoints(1_000_000);
        idle(0);
        // The server's weekly job writes the champions.
        CollectionReference champions = FirebaseFirestore.getInstance().collection("week_champions");
        champions.add(Map.of("name", "Teo Campeao", "url", "https://example.com/teo.png", "weeks", 900_002));
        champions.add(Map.of("name", "Ivo Campeao", "url", "https://example.com/ivo.png", "weeks", 900_005));

        tapText(menu, R.string.ranking);
        RankingActivity ranking = next(menu, RankingActivity.class);
        assertEquals(ranking.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        String html = html(ranking);
        // The apostrophe in the name is dropped in the row, and Rui's larger sum puts him first.
        int rui = row(html, -1, "https://example.com/r-rui.png", "Rui d Ranking", ranking.getString(R.string.ranking_week_points, 1_300_005L));
        row(html, rui, "https://example.com/r-lia.png", "Lia Ranking", ranking.getString(R.string.ranking_week_points, 1_000_000L));

        tap(ranking, R.id.buttonShowChampions);
        idle(1000);
        ChampionsActivity champion = next(ranking, ChampionsActivity.class);
        html = html(champion);
        // Ivo, with more weeks, is listed before Teo, whose row was added first.
        int ivo = row(html, -1, "https://example.com/ivo.png", "Ivo Campeao", champion.getString(R.string.ranking_champions_won, 900_005L));
        row(html, ivo, "https://example.com/teo.png", "Teo Campeao", champion.getString(R.string.ranking_champions_won, 900_002L));

        champion.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(champion, RankingActivity.class);
    }
}
