/*
 * Holds a user's weekly points entry. buildMapToSave turns a GoogleSignInAccount into a record to
 * write, convert reads stored documents back, and writeHtml renders a list of entries as a
 * numbered table in a WebView. Writing and reading use the same key constants, so both work with
 * the same field names.
 */
package br.com.lorvitix.quizcatolico;

import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.WebView;

import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ranking to show the points of the week
 */
public class WeekPoints {
    public static final String WEEK_POINTS_COLLECTION = "week_points";
    public static final String ACCOUNT_ID= "account_id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String POINTS = "points";
    public static final String HOUR = "hour";

    private String accountId;
    private String name;
    private String url;
    private Long points;
    private Timestamp hour;

    public WeekPoints() {
    }

    public WeekPoints(final String accountId,
                      final String name,
                      final String url,
                      final Long points,
                      final Timestamp hour) {
        this.accountId = accountId;
        this.name = name;
        this.url = url;
        this.points = points;
        this.hour = hour;
    }

    /**
     * Fields are cast directly: missing fields give null, POINTS must be a whole number for the
     * Long cast, and HOUR must hold a Firestore Timestamp.
     */
    public static WeekPoints convert(final QueryDocumentSnapshot document)
    {
        return new WeekPoints(
                (String)document.get(ACCOUNT_ID),
                (String)document.get(NAME),
                (String)document.get(URL),
                (Long)document.get(POINTS),
                (Timestamp)document.get(HOUR));
    }

    /**
     * The map has no POINTS entry; a null account throws NullPointerException at getId.
     */
    public static Map<String, Object> buildMapToSave(final GoogleSignInAccount account) {
        Map<String, Object> recordToSave = new HashMap<>();

        recordToSave.put(ACCOUNT_ID, account.getId());
        recordToSave.put(NAME, account.getDisplayName());
        // A missing photo is stored as an empty string rather than null, so writeHtml later passes
        // "" to Util.htmlPhoto instead of null.
        recordToSave.put(URL, account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");
        // HOUR is the current time when the map is built.
        recordToSave.put(HOUR, new Date());

        return recordToSave;
    }

    /**
     * Numbers rows from 1 in list order, so the ranking shown depends on the caller's ordering.
     * Each row formats points with ranking_week_points, and an empty list gives an empty table.
     */
    public static void writeHtml(final WebView webView, final List<WeekPoints> items) {
        StringBuilder sb = new StringBuilder();
        Resources resources = webView.getResources();
        int position = 1;

        sb.append("<table class=\"center\">");

        for(WeekPoints item : items) {
            sb.append("<tr>");
            sb.append("<td><b>").append(position++).append("<b/></td>");
            sb.append("<td>").append(Util.htmlPhoto(item.getUrl() != null ? TextUtils.htmlEncode(item.getUrl()) : null)).append("</td>");
            sb.append("<td><b>").append(item.getName() != null ? TextUtils.htmlEncode(Util.abreviarNome(item.getName())) : "").append("</b><br>");
            sb.append(resources.getString(R.string.ranking_week_points, item.getPoints()));
            sb.append("</tr>");
        }

        // Closes the table and loads the full page, declaring UTF-8 in the MIME type with a null
        // encoding argument.
        webView.loadData("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><style> .center { margin-left: auto; margin-right: auto; } table { border-spacing: 13px; } </style><body>"
                + sb.append("</table>").toString() + "</body></html>", "text/html; charset=UTF-8", null);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public Timestamp getHour() {
        return hour;
    }

    public void setHour(Timestamp hour) {
        this.hour = hour;
    }
}
