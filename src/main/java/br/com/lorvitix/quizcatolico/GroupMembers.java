/*
 * Holds one member's score in a group. It maps to and from Firestore through the same key
 * constants in buildMapToSave and convert. writeHtml renders a list of members as a numbered HTML
 * ranking table in a WebView.
 */
package br.com.lorvitix.quizcatolico;

import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.WebView;

import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Member of a group and its points
 */
public class GroupMembers {
    public static final int REFRESH_TIME = 3000;
    public static final String GROUP_MEMBERS_COLLECTION = "group_members_";
    public static final String GROUP_ID = "group_id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String POINTS = "points";

    private String groupId;
    private String name;
    private String url;
    private Long points;

    public GroupMembers() {
    }

    public GroupMembers(final String groupId,
                        final String name,
                        final String url,
                        final Long points) {
        this.groupId = groupId;
        this.name = name;
        this.url = url;
        this.points = points;
    }

    public Map<String, Object> buildMapToSave() {
        Map<String, Object> recordToSave = new HashMap<>();

        recordToSave.put(GROUP_ID, groupId);
        recordToSave.put(NAME, name);
        recordToSave.put(URL, url);
        recordToSave.put(POINTS, points);

        return recordToSave;
    }

    /**
     * Fields are cast directly: absent fields become null, and POINTS must be stored as a whole
     * number so it arrives as Long, or the cast throws ClassCastException.
     */
    public static GroupMembers convert(final QueryDocumentSnapshot document)
    {
        return new GroupMembers(
                (String)document.get(GROUP_ID),
                (String)document.get(NAME),
                (String)document.get(URL),
                (Long)document.get(POINTS));
    }

    /**
     * Rows are numbered from 1 in list order, so the caller must sort items for the numbers to be
     * ranks; an empty list gives an empty table.
     */
    public static void writeHtml(final WebView webView, final List<GroupMembers> items) {
        StringBuilder sb = new StringBuilder();
        Resources resources = webView.getResources();
        int position = 1;

        sb.append("<table class=\"center\">");

        for(GroupMembers item : items) {
            sb.append("<tr>");
            sb.append("<td><b>").append(position++).append("<b/></td>");
            // The URL and the name are HTML-encoded before insertion; a null URL passes null to
            // Util.htmlPhoto, and a null name leaves the cell blank.
            sb.append("<td>").append(Util.htmlPhoto(item.getUrl() != null ? TextUtils.htmlEncode(item.getUrl()) : null)).append("</td>");
            sb.append("<td><b>").append(item.getName() != null ? TextUtils.htmlEncode(Util.abreviarNome(item.getName())) : "").append("</b><br>");
            // Points are formatted into the ranking_week_points string resource, and null points
            // are passed as they are.
            sb.append(resources.getString(R.string.ranking_week_points, item.getPoints()));
            sb.append("</tr>");
        }

        // Closes the table and loads the whole page, declaring UTF-8 in the MIME type and passing
        // null as the encoding argument.
        webView.loadData("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><style> .center { margin-left: auto; margin-right: auto; } table { border-spacing: 13px; } </style><body>"
                + sb.append("</table>").toString() + "</body></html>", "text/html; charset=UTF-8", null);
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Long getPoints() {
        return points;
    }
}
