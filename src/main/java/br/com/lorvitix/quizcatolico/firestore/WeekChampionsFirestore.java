/*
 * Loads up to 50 documents from the Firestore "week_champions" collection, ordered by the "weeks"
 * field from highest to lowest. Each document is converted with WeekChampions.convert, and the
 * list is passed to WeekChampions.writeHtml to fill the given WebView. The query is asynchronous,
 * and on failure the WebView is left as it was.
 */
package br.com.lorvitix.quizcatolico.firestore;

import android.webkit.WebView;

import br.com.lorvitix.quizcatolico.WeekChampions;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class WeekChampionsFirestore {

    public void searchTop10Firestore(final WebView webView) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("week_champions").orderBy("weeks", Query.Direction.DESCENDING).limit(50l)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // 10 is only a starting capacity; every returned document is kept.
                            List<WeekChampions> weekChampions = new ArrayList<>(10);
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                WeekChampions wc = WeekChampions.convert(document);
                                weekChampions.add(wc);
                            }
                            WeekChampions.writeHtml(webView, weekChampions);
                        } else {
                            Exception ex = task.getException();
                        }
                    }
                });
    }

}
