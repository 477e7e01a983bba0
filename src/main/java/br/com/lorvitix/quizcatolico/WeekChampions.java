/*
 * Holds one weekly-champion entry, read from the week_champions collection by convert. writeHtml
 * renders a list of them as a numbered HTML table in a WebView. There is no buildMapToSave in this
 * class; setters let a caller change an entry after it is read.
 */
package br.com.lorvitix.quizcatolico;

import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.WebView;

import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.List;

/**
 * Ranking to show the champion of the week
 */
public class WeekChampions {
    public static final String WEEK_CHAMPIONS_COLLECTION = "week_champions";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String WEEKS = "weeks";

    private String name;
    private String url;
    private Long weeks;

    public WeekChampions() {
    }

    public WeekChampions(final String name,
                            final String url,
                            final Long weeks) {
        this.name = name;
        this.url = url;
        this.weeks = weeks;
    }

    /**
     * Fields are cast directly: missing fields give null, and WEEKS must be stored as a whole
     * number for the Long cast to succeed.
     */
    public static WeekChampions convert(final QueryDocumentSnapshot document)
    {
        return new WeekChampions(
                (String)document.get(NAME),
                (String)document.get(URL),
                (Long)document.get(WEEKS));
    }

    /**
     * Row numbers start at 1 and follow list order, so items must already be ordered. Each row
     * formats the weeks count with ranking_champions_won, where the other tables show points.
     */
    public static void writeHtml(final WebView webView, final List<WeekChampions> items) {
        StringBuilder sb = new StringBuilder();
        Resources resources = webView.getResources();
        int position = 1;

        sb.append("<table class=\"center\">");

        for(WeekChampions item : items) {
            sb.append("<tr>");
            sb.append("<td><b>").append(position++).append("<b/></td>");
            // Encoding the URL and the name stops their characters from being read as markup; a
            // null name leaves the cell empty.
            sb.append("<td>").append(Util.htmlPhoto(item.getUrl() != null ? TextUtils.htmlEncode(item.getUrl()) : null)).append("</td>");
            sb.append("<td><b>").append(item.getName() != null ? TextUtils.htmlEncode(Util.abreviarNome(item.getName())) : "").append("</b><br>");
            sb.append(resources.getString(R.string.ranking_champions_won, item.getWeeks()));
            sb.append("</tr>");
        }

        // Closes the table and loads the full page with a UTF-8 MIME type and a null encoding
        // argument.
        webView.loadData("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><style> .center { margin-left: auto; margin-right: auto; } table { border-spacing: 13px; } </style><body>"
                + sb.append("</table>").toString() + "</body></html>", "text/html; charset=UTF-8", null);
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

    public Long getWeeks() {
        return weeks;
    }

    public void setWeeks(Long weeks) {
        this.weeks = weeks;
    }
}
