/*
 * Models a quiz group stored in Firestore. The key constants are the field names used both by
 * buildMapToSave when writing and by convert when reading a QueryDocumentSnapshot back into a
 * Group. generateId and generateQuestions create values for a new group, and the questions value
 * is a ";"-joined list of "category-number" pairs. isOver and current take that list already split
 * into an array, where used entries equal USED, and report whether every entry is used and which
 * index is next.
 */
package br.com.lorvitix.quizcatolico;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Group to run a quiz
 */
public class Group {
    public static final int REFRESH_TIME = 3000;
    public static final String GROUP_COLLECTION = "group";
    public static final String ID = "id";
    public static final String ID_FRIENDLY = "idFriendly";
    public static final String NAME = "name";
    public static final String CREATOR = "creator";
    public static final String HOUR = "hour";
    public static final String STATUS = "status";
    public static final String QUESTIONS = "questions";
    public static final String SEPARATOR_1 = "-";
    public static final String SEPARATOR_2 = ";";

    public static final String STATUS_CREATED = "Created";
    public static final String STATUS_INITIALIZED = "Initialized";
    public static final String STATUS_FINISHING = "Finishing";
    public static final String STATUS_ENDED = "Ended";
    /**
     * Entries equal to this exact string count as used; isOver and current compare with equals, so
     * case matters.
     */
    public static final String USED = "USED";
    /**
     * Number of pairs generateQuestions builds for each group.
     */
    public static final int QUESTIONS_LIMIT = 12;
    public static final String PSEUDO_STATUS = "ENDED_OR_RUNNING";

    private String id;
    private String idFriendly;
    private String name;
    private String creator;
    private Timestamp hour;
    private String status;
    private String questions;

    public Group() {
    }

    public Group(final String id, final String idFriendly,
                 final String name, final String creator, final Timestamp hour, final String status,
                 final String questions) {
        this.id = id;
        this.idFriendly = idFriendly;
        this.name = name;
        this.creator = creator;
        this.hour = hour;
        this.status = status;
        this.questions = questions;
    }

    /**
     * Leaves id null, so getId returns null for a Group built this way.
     */
    public Group(final String idFriendly,
                 final String name, final String creator, final Timestamp hour, final String status,
                 final String questions) {
        this.idFriendly = idFriendly;
        this.name = name;
        this.creator = creator;
        this.hour = hour;
        this.status = status;
        this.questions = questions;
    }

    public Map<String, Object> buildMapToSave() {
        Map<String, Object> recordToSave = new HashMap<>();

        recordToSave.put(ID_FRIENDLY, idFriendly);
        recordToSave.put(NAME, name);
        recordToSave.put(CREATOR, creator);
        // HOUR gets the current time when the map is built rather than the hour field, and the map
        // has no ID entry.
        recordToSave.put(HOUR, new Date());
        recordToSave.put(STATUS, status);
        recordToSave.put(QUESTIONS, questions);

        return recordToSave;
    }

    public String getId() {
        return id;
    }

    public String getIdFriendly() {
        return idFriendly;
    }

    public String getStatus() {
        return status;
    }

    public String getQuestions() {
        return questions;
    }

    public String getName() {
        return name;
    }

    public static String generateId() {
        // The prefix is the millisecond of the current second (0 to 999) and the suffix is the
        // first three UUID characters in upper case, e.g. 457 and "3f2" give "457+3F2".
        return Calendar.getInstance().get(Calendar.MILLISECOND) + "+" + UUID.randomUUID().toString().substring(0, 3).toUpperCase(Locale.ROOT);
    }

    /**
     * Builds "category-number" pairs joined by ";"
     */
    public static String generateQuestions() {
        StringBuilder questions = new StringBuilder();
        Random random = new Random();

        for(int i = 0; i < QUESTIONS_LIMIT; i++) {
            // Category is drawn from 0 to 41 and number from 0 to 59, each pair independently, so
            // the same pair can repeat.
            int category = random.nextInt(42);

            int number = random.nextInt(60);

            questions.append(category).append(SEPARATOR_1).append(number).append(SEPARATOR_2);
        }

        String aux = questions.toString();
        // Drops the trailing ";" added after the last pair, e.g. "5-17;40-3;" becomes "5-17;40-3";
        // QUESTIONS_LIMIT is positive, so the string is never empty here.
        return aux.substring(0, aux.length()-1);
    }

    public static Group convert(QueryDocumentSnapshot document)
    {
        // Each field is cast directly: a missing field gives null, and a value of another type
        // throws ClassCastException. ID is read as a document field, not as the snapshot's
        // document id.
        return new Group(
                (String)document.get(ID),
                (String)document.get(ID_FRIENDLY),
                (String)document.get(NAME),
                (String)document.get(CREATOR),
                (Timestamp)document.get(HOUR),
                (String)document.get(STATUS),
                (String)document.get(QUESTIONS));
    }

    /**
     * True only when every entry equals USED, so an empty array returns true; a null entry throws
     * NullPointerException.
     */
    public static boolean isOver(final String[] questions) {
        boolean aux = true;

        for(int i = 0; i < questions.length; i++) {
            if(!questions[i].equals(USED)) {
                aux = false;
            }
        }

        return aux;
    }

    /**
     * Returns the index of the first entry not equal to USED, e.g. {USED, "3-9", "7-2"} gives 1.
     * It also returns 0 when all entries are used or the array is empty, so call isOver first to
     * tell those cases apart from a first question still pending.
     */
    public static int current(final String[] questions) {
        for(int i = 0; i < questions.length; i++) {
            if(!questions[i].equals(USED)) {
                return i;
            }
        }

        return 0;
    }
}
