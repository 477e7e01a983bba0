/*
 * Manages the members of one quiz group, kept in a per-group Firestore collection named
 * "group_members_" followed by the group's idFriendly. save adds a member document. count checks
 * that more than one member has joined, then marks the group "Initialized" through GroupFirestore
 * and opens the question screen. updatePoints writes a member's score and adds the same points to
 * the signed-in account's weekly total through WeekPointsFirestore. searchTop30Firestore renders
 * the ranking into a WebView, and every call reports only through its asynchronous callbacks.
 */
package br.com.lorvitix.quizcatolico.firestore;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.GroupMembers;
import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.activity.group.GroupQuestionActivity;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMembersFirestore {

    public void save(GroupMembers groupMembers, String idFriendly) {
        saveFirestore(groupMembers.buildMapToSave(), idFriendly);
    }

    /**
     * The collection name comes from idFriendly, so each group has its own collection: idFriendly
     * "AB12" writes to "group_members_AB12".
     */
    private void saveFirestore(final Map<String, Object> group, String idFriendly) {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();

            db.collection("group_members_" + idFriendly)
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
     * Reads up to 30 members ordered by points, highest first, and hands them to
     * GroupMembers.writeHtml. An empty group still calls writeHtml with an empty list, while a
     * failed query leaves the WebView untouched.
     */
    public void searchTop30Firestore(final WebView webView, String idFriendly) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("group_members_" + idFriendly).orderBy("points", Query.Direction.DESCENDING).limit(30l)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // 10 is only the initial capacity; the list grows to hold all 30
                            // results.
                            List<GroupMembers> gms = new ArrayList<>(10);
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                GroupMembers gm = GroupMembers.convert(document);
                                gms.add(gm);
                            }
                            GroupMembers.writeHtml(webView, gms);
                        } else {
                            Exception ex = task.getException();
                        }
                    }
                });
    }

    /**
     * Matches members by both group_id and name inside the group's collection. Each match is
     * overwritten with the given points, which replace rather than add to the stored value. The
     * same points are also added to the account's weekly total.
     */
    public void updatePoints(final String idFriendly, String name, final int points) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("group_members_" + idFriendly).whereEqualTo("group_id", idFriendly).whereEqualTo("name", name)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Map<String, Object> gm = new HashMap<>();
                                gm.put("group_id", document.get("group_id"));
                                gm.put("name", document.get("name"));
                                gm.put("url", document.get("url"));
                                gm.put("points", points);
                                // The collection is rebuilt from the document's own group_id,
                                // which the query already required to equal idFriendly.
                                updateFirestore(gm, (String) document.get("group_id"), document.getId());
                                // Runs once per matched document, so duplicate member records
                                // would add the points to the weekly total more than once.
                                new WeekPointsFirestore().savePoints(points);
                            }
                        } else {
                            Exception ex = task.getException();
                        }
                    }
                });
    }

    /**
     * Overwrites the whole member document, so afterwards it holds only group_id, name, url and
     * points.
     */
    private void updateFirestore(Map<String, Object> group, String idFriendly, final String documentId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("group_members_" + idFriendly).document(documentId)
                .set(group)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                });
    }

    /**
     * Starts the game only when the group's member collection holds more than one document. With
     * two or more members it sets the group status to "Initialized" and opens
     * GroupQuestionActivity without waiting for that update to finish. With zero or one member it
     * shows the minimum-people toast. A failed query does nothing.
     */
    public void count(final Activity current, final String idFriendly, final String name, final String[] questions) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("group_members_" + idFriendly).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot querySnapshot = task.getResult();

                            // A single member gives size 1 and is refused; a second join makes
                            // size 2 and lets the game start.
                            if (querySnapshot.size() > 1) {
                                new GroupFirestore().updateStatus(idFriendly, "Initialized");
                                new Navigation().go(current, GroupQuestionActivity.class, "questions", questions,
                                        "idFriendly", idFriendly, "name", name);
                            } else {
                                Toast.makeText(current, R.string.min_people, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

}
