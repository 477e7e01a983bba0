/*
 * Keeps a running weekly point total for each signed-in Google account in the Firestore
 * "week_points" collection, and reads the ranking back. savePoints and savePointsModule do nothing
 * when Session holds no account. Otherwise saveOrUpdate finds the account's document by
 * "account_id", adds the new points to the stored total and rewrites the document, or creates one
 * when none exists. searchTop10Firestore reads the highest totals for display in a WebView.
 */
package br.com.lorvitix.quizcatolico.firestore;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.WeekPoints;
import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.util.Session;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeekPointsFirestore {

    public void savePoints(long points) {
        GoogleSignInAccount account = Session.getInstance().getAccount();
        if (account != null) {
            saveOrUpdate(WeekPoints.buildMapToSave(account), points);
        }
    }

    /**
     * Adds pointsModule on top of points and announces the bonus in a toast; for example, points
     * 40 and pointsModule 10 raise the stored total by 50.
     */
    public void savePointsModule(long points, int pointsModule, Activity current) {
        GoogleSignInAccount account = Session.getInstance().getAccount();
        if (account != null) {
            Toast.makeText(current, current.getResources().getString(R.string.modules_extra_points, pointsModule),
                    Toast.LENGTH_SHORT).show();
            saveOrUpdate(WeekPoints.buildMapToSave(account), points + pointsModule);
        }
    }

    /**
     * Adds points to the account's stored total. A stored total of 120 plus 30 points writes 150
     * back to the same document, and with no document a new one is added holding 30. The map from
     * WeekPoints.buildMapToSave gains the "points" key before it is written.
     */
    private void saveOrUpdate(final Map<String, Object> week, final Long points) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("week_points").whereEqualTo("account_id", week.get("account_id")).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            boolean notFound = true;
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // The stored value is cast to Long, so a document without a
                                // "points" field makes the unboxing throw NullPointerException.
                                week.put("points", ((Long) document.get("points")) + points);
                                updateFirestore(week, document.getId());
                                notFound = false;
                            }
                            if (notFound) {
                                week.put("points", points);
                                saveFirestore(week);
                            }
                        } else {
                            Exception ex = task.getException();
                        }
                    }
                });
    }

    /**
     * Reads up to 50 documents ordered by points, highest first, converts each with
     * WeekPoints.convert and passes the list to WeekPoints.writeHtml. A failed query leaves the
     * WebView unchanged.
     */
    public void searchTop10Firestore(final WebView webView) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("week_points").orderBy("points", Query.Direction.DESCENDING).limit(50l).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<WeekPoints> weekPoints = new ArrayList<>(10);
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                WeekPoints points = WeekPoints.convert(document);
                                weekPoints.add(points);
                            }
                            WeekPoints.writeHtml(webView, weekPoints);
                        } else {
                            Exception ex = task.getException();
                        }
                    }
                });
    }

    /**
     * Adds a new auto-id document. The listeners and the catch discard their values, so a failed
     * insert is not reported.
     */
    private void saveFirestore(Map<String, Object> group) {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();

            db.collection("week_points")
                    .add(group)
                    .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                        @Override
                        public void onSuccess(DocumentReference documentReference) {
                            documentReference.toString();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.getMessage();
                        }
                    });
        } catch (final Exception e) {
            e.getMessage();
        }
    }

    /**
     * set overwrites the whole document, so it ends up holding exactly the buildMapToSave fields
     * plus points.
     */
    private void updateFirestore(Map<String, Object> group, final String documentId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("week_points").document(documentId)
                .set(group)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                });
    }
}
