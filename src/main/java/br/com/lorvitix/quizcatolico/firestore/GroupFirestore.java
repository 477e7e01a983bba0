/*
 * Reads and writes quiz group documents in the Firestore "group" collection, always finding a
 * group by its "idFriendly" field rather than by document id. save adds a new document built from
 * Group.buildMapToSave. groupExists and groupInitialized look a group up and navigate according to
 * its "status" field, and updateStatus rewrites the matching documents with a new status. Every
 * operation is asynchronous: results arrive only in Firestore completion callbacks, so callers get
 * no return value and react through the Navigation, ProgressDialog, Timer and Activity they pass
 * in.
 */
package br.com.lorvitix.quizcatolico.firestore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.Group;
import br.com.lorvitix.quizcatolico.GroupMembers;
import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.activity.group.GroupQuestionActivity;
import br.com.lorvitix.quizcatolico.activity.group.GroupResultActivity;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class GroupFirestore {

    public void save(Group group) {
        saveFirestore(group.buildMapToSave());
    }

    /**
     * Joins the group with the given idFriendly. If its status is "Created", the signed-in account
     * is added as a member with 0 points and the user goes to next, with argName/argValue plus the
     * group's name. Any other status sends the user to GroupResultActivity with ENDED_OR_RUNNING
     * set to true. The progress dialog is dismissed in every branch, and a toast reports a missing
     * group or a failed query.
     */
    public void groupExists(final String idFriendly, final ProgressDialog progressDialog, final Navigation navigation, final Activity current,
                            final Class next, final String argName, final String argValue, final GoogleSignInAccount account) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("group").whereEqualTo("idFriendly", idFriendly).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Stays true only when the query returned no documents, which triggers
                            // the not-found toast.
                            boolean notFound = true;
                            // Each document sharing this idFriendly is handled in turn, so
                            // duplicates would each dismiss the dialog, save a member and
                            // navigate.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                progressDialog.dismiss();

                                // equals is called on the stored value, so a document without a
                                // "status" field throws NullPointerException here.
                                if (document.get("status").equals("Created")) {
                                    GroupMembersFirestore gmf = new GroupMembersFirestore();

                                    Uri uri = account.getPhotoUrl();
                                    // A missing profile photo becomes an empty string, so the
                                    // member record always has a url value.
                                    String url = uri != null ? uri.toString() : "";

                                    gmf.save(new GroupMembers(idFriendly, account.getDisplayName(), url, 0l), idFriendly);
                                    navigation.go(current, next, argName, argValue, "name", (String) document.get("name"));
                                } else {
                                    // Any status other than "Created", such as the "Initialized"
                                    // that GroupMembersFirestore.count sets, leads straight to the
                                    // result screen.
                                    navigation.go(current, GroupResultActivity.class, argName, argValue, "name", (String) document.get("name"),
                                                    "ENDED_OR_RUNNING", true);
                                }
                                notFound = false;
                            }
                            if (notFound) {
                                progressDialog.dismiss();
                                Toast.makeText(current, current.getString(R.string.group_not_found), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(current, R.string.cant_search, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Cancels the given Timer and opens GroupQuestionActivity with the questions, idFriendly and
     * name when it finds a matching group whose status is "Initialized". For any other status it
     * does nothing.
     */
    public void groupInitialized(final String idFriendly, final Navigation navigation, final Activity current,
                            final Class next, final String argName, final String argValue, final Timer timer) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("group").whereEqualTo("idFriendly", idFriendly).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Group g = Group.convert(document);
                                if ("Initialized".equals(g.getStatus())) {
                                    timer.cancel();
                                    // The stored questions are one ';'-separated string; for
                                    // example "12;7;33" becomes {"12", "7", "33"}, which is passed
                                    // as the "questions" extra.
                                    String[] questions = g.getQuestions().split(";");
                                    navigation.go(current, GroupQuestionActivity.class, "questions", questions,
                                            "idFriendly", g.getIdFriendly(), "name", g.getName());
                                }
                            }
                        } else {
                            // A failed query shows a toast but does not cancel the timer.
                            Toast.makeText(current, R.string.cant_search, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Adds the map as a new auto-id document in "group". The success listener, the failure
     * listener and the catch only read values and discard them, so the caller never learns the
     * outcome.
     */
    private void saveFirestore(Map<String, Object> group) {
        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();

            db.collection("group")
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
     * Replaces every document whose idFriendly matches with a map that holds the new status and
     * copies of idFriendly, name, creator, hour and questions. set overwrites the whole document,
     * so any field not copied here is dropped. A failed query is not reported.
     */
    public void updateStatus(final String idFriendly, final String status) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("group").whereEqualTo("idFriendly", idFriendly).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Map<String, Object> group = new HashMap<>();
                                group.put("status", status);
                                group.put("idFriendly", document.get("idFriendly"));
                                group.put("name", document.get("name"));
                                group.put("creator", document.get("creator"));
                                group.put("hour", document.get("hour"));
                                group.put("questions", document.get("questions"));
                                // The write is addressed by the Firestore document id, not by
                                // idFriendly.
                                updateFirestore(group, document.getId());
                            }
                        } else {
                            Exception ex = task.getException();
                        }
                    }
                });
    }

    /**
     * set replaces the document's whole contents with the map. The success listener is empty and
     * no failure listener is attached.
     */
    private void updateFirestore(Map<String, Object> group, final String documentId) {
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        db.collection("group").document(documentId)
                .set(group)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                });
    }

}
