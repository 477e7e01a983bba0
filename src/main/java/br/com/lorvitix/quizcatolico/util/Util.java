/*
 * Static helpers for a quiz app. It hands out subject indices by consuming a caller-owned array,
 * and derives a question index and one of the 24 orderings of four answers from the current clock
 * second, with no randomness involved. It also builds HTML table fragments, writes POST bodies,
 * strips accents from names, computes score percentages, and scales points by the multipliers
 * switched on in the app's preferences. No mutable state lives here; the only side effect on the
 * caller is that obterProximoAssunto clears entries in the array it is given.
 */
package br.com.lorvitix.quizcatolico.util;

import android.app.Activity;

import br.com.lorvitix.quizcatolico.WeightPoints;
import br.com.lorvitix.quizcatolico.preferences.QCPreferences;

import java.io.DataOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * responsável por sortear perguntas e respostas
 */
public class Util {

    public static final String PROTOCOL = "https://";
    public static final String IP_ADDRESS = "203.0.113.10";
    public static final String PORT = "8443";
    public static final int distracao = 7416081;
    public static final String PERGUNTA = "PERGUNTA";
    public static final String ARQUIVO = "ARQUIVO";
    public static final String adUnitIdAjuda = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Calendar.HOUR is the 12-hour clock field, so the value returned lies in 0..11, with both
     * noon and midnight reading 0.
     */
    public static int obterHoraDoDia() {
        return Calendar.getInstance().get(Calendar.HOUR);
    }

    /**
     * Maps exactly 12 to 11 and passes every other value through, so any input up to 12 comes back
     * at most 11.
     */
    public static int tratarHoraDoDia(int horaDoDia) {
        return (horaDoDia == 12) ? horaDoDia - 1 : horaDoDia;
    }

    /**
     * Turns a one-based position into a zero-based index, for example 5 becomes 4; an input of 0
     * yields -1.
     */
    public static int tratarIndiceProximoAssunto(int indiceProximoAssunto) {
        return indiceProximoAssunto - 1;
    }

    /**
     * Scans the array in order, returns the first entry that is not -1 and overwrites that slot
     * with -1 in the caller's array, so repeated calls consume entries one by one. For example,
     * {3, -1, 7} returns 3 and leaves {-1, -1, 7}, and the next call returns 7. An empty or fully
     * consumed array returns -1, which callers must treat as "none left".
     */
    public static int obterProximoAssunto(int[] assuntosUtilizados) {
        for (int i = 0, length = assuntosUtilizados.length; i < length; i++) {
            int indiceAleatorio = assuntosUtilizados[i];
            if (indiceAleatorio != -1) {
                assuntosUtilizados[i] = -1;
                return indiceAleatorio;
            }
        }
        return -1;
    }

    // Derives an index from the current second, shifted by the last digit of nanoTime
    public static int obterIndiceProximaPergunta() {
        // The second starts in 0..59. Last digits 2 to 7 leave it unchanged. Digit 0 maps 31..59
        // to 1..29. Digit 1 maps 31..59 to 16..44. Digit 8 maps 0..29 to 10..39, and digit 9 maps
        // 0..29 to 25..54. The result therefore always stays in 0..59; for example, second 45 with
        // last digit 1 gives 30.
        int segundoDoMinuto = Calendar.getInstance().get(Calendar.SECOND);
        // Only the final character is used; even if nanoTime were negative, the last character of
        // its decimal string is still a digit, so parseInt cannot fail here.
        String nanoTime = "" + System.nanoTime();
        int ultimoDigito = Integer.parseInt(nanoTime.substring(nanoTime.length() - 1));
        if (!betweenMinAndMax(ultimoDigito, 2, 7)) {
            if (ultimoDigito == 0) {
                if (segundoDoMinuto > 30) {
                    segundoDoMinuto = segundoDoMinuto - 30;
                }
            } else if (ultimoDigito == 1) {
                if (segundoDoMinuto > 30) {
                    segundoDoMinuto = segundoDoMinuto - 15;
                }
            } else if (ultimoDigito == 8) {
                if (segundoDoMinuto < 30) {
                    segundoDoMinuto = segundoDoMinuto + 10;
                }
            } else {
                if (segundoDoMinuto < 30) {
                    segundoDoMinuto = segundoDoMinuto + 25;
                }
            }
        }
        return segundoDoMinuto;
    }

    /**
     * Needs at least four answers and reads only the first four, returning a new list and leaving
     * the input untouched. The current second picks one of 24 windows, each mapped to a distinct
     * permutation in lexicographic order, so every answer lands in every position. Calls within
     * the same window produce the same order; for example, second 45 yields answers 3, 0, 2, 1.
     */
    public static ArrayList<String> embaralharRespostas(List<String> respostas) {
        int segundoDoMinuto = Calendar.getInstance().get(Calendar.SECOND);
        ArrayList<String> respostasEmbaralhadas = new ArrayList<String>(4);
        // The windows are not equal in width. The first twelve windows cover two seconds each
        // (0..23). The next six cover three seconds each (24..41), except 24..29, which use
        // two-second steps. The last five cover four seconds each (42..57) and 58..59 closes the
        // table. Later permutations therefore come up slightly more often.
        if (segundoDoMinuto < 2) {
            respostasEmbaralhadas.add(0, respostas.get(0));
            respostasEmbaralhadas.add(1, respostas.get(1));
            respostasEmbaralhadas.add(2, respostas.get(2));
            respostasEmbaralhadas.add(3, respostas.get(3));
        } else if (segundoDoMinuto < 4) {
            respostasEmbaralhadas.add(0, respostas.get(0));
            respostasEmbaralhadas.add(1, respostas.get(1));
            respostasEmbaralhadas.add(2, respostas.get(3));
            respostasEmbaralhadas.add(3, respostas.get(2));
        } else if (segundoDoMinuto < 6) {
            respostasEmbaralhadas.add(0, respostas.get(0));
            respostasEmbaralhadas.add(1, respostas.get(2));
            respostasEmbaralhadas.add(2, respostas.get(1));
            respostasEmbaralhadas.add(3, respostas.get(3));
        } else if (segundoDoMinuto < 8) {
            respostasEmbaralhadas.add(0, respostas.get(0));
            respostasEmbaralhadas.add(1, respostas.get(2));
            respostasEmbaralhadas.add(2, respostas.get(3));
            respostasEmbaralhadas.add(3, respostas.get(1));
        } else if (segundoDoMinuto < 10) {
            respostasEmbaralhadas.add(0, respostas.get(0));
            respostasEmbaralhadas.add(1, respostas.get(3));
            respostasEmbaralhadas.add(2, respostas.get(1));
            respostasEmbaralhadas.add(3, respostas.get(2));
        } else if (segundoDoMinuto < 12) {
            respostasEmbaralhadas.add(0, respostas.get(0));
            respostasEmbaralhadas.add(1, respostas.get(3));
            respostasEmbaralhadas.add(2, respostas.get(2));
            respostasEmbaralhadas.add(3, respostas.get(1));
        } else if (segundoDoMinuto < 14) {
            respostasEmbaralhadas.add(0, respostas.get(1));
            respostasEmbaralhadas.add(1, respostas.get(0));
            respostasEmbaralhadas.add(2, respostas.get(2));
            respostasEmbaralhadas.add(3, respostas.get(3));
        } else if (segundoDoMinuto < 16) {
            respostasEmbaralhadas.add(0, respostas.get(1));
            respostasEmbaralhadas.add(1, respostas.get(0));
            respostasEmbaralhadas.add(2, respostas.get(3));
            respostasEmbaralhadas.add(3, respostas.get(2));
        } else if (segundoDoMinuto < 18) {
            respostasEmbaralhadas.add(0, respostas.get(1));
            respostasEmbaralhadas.add(1, respostas.get(2));
            respostasEmbaralhadas.add(2, respostas.get(0));
            respostasEmbaralhadas.add(3, respostas.get(3));
        } else if (segundoDoMinuto < 20) {
            respostasEmbaralhadas.add(0, respostas.get(1));
            respostasEmbaralhadas.add(1, respostas.get(2));
            respostasEmbaralhadas.add(2, respostas.get(3));
            respostasEmbaralhadas.add(3, respostas.get(0));
        } else if (segundoDoMinuto < 22) {
            respostasEmbaralhadas.add(0, respostas.get(1));
            respostasEmbaralhadas.add(1, respostas.get(3));
            respostasEmbaralhadas.add(2, respostas.get(0));
            respostasEmbaralhadas.add(3, respostas.get(2));
        } else if (segundoDoMinuto < 24) {
            respostasEmbaralhadas.add(0, respostas.get(1));
            respostasEmbaralhadas.add(1, respostas.get(3));
            respostasEmbaralhadas.add(2, respostas.get(2));
            respostasEmbaralhadas.add(3, respostas.get(0));
        } else if (segundoDoMinuto < 26) {
            respostasEmbaralhadas.add(0, respostas.get(2));
            respostasEmbaralhadas.add(1, respostas.get(0));
            respostasEmbaralhadas.add(2, respostas.get(1));
            respostasEmbaralhadas.add(3, respostas.get(3));
        } else if (segundoDoMinuto < 28) {
            respostasEmbaralhadas.add(0, respostas.get(2));
            respostasEmbaralhadas.add(1, respostas.get(0));
            respostasEmbaralhadas.add(2, respostas.get(3));
            respostasEmbaralhadas.add(3, respostas.get(1));
        } else if (segundoDoMinuto < 30) {
            respostasEmbaralhadas.add(0, respostas.get(2));
            respostasEmbaralhadas.add(1, respostas.get(1));
            respostasEmbaralhadas.add(2, respostas.get(0));
            respostasEmbaralhadas.add(3, respostas.get(3));
        } else if (segundoDoMinuto < 33) {
            respostasEmbaralhadas.add(0, respostas.get(2));
            respostasEmbaralhadas.add(1, respostas.get(1));
            respostasEmbaralhadas.add(2, respostas.get(3));
            respostasEmbaralhadas.add(3, respostas.get(0));
        } else if (segundoDoMinuto < 36) {
            respostasEmbaralhadas.add(0, respostas.get(2));
            respostasEmbaralhadas.add(1, respostas.get(3));
            respostasEmbaralhadas.add(2, respostas.get(0));
            respostasEmbaralhadas.add(3, respostas.get(1));
        } else if (segundoDoMinuto < 39) {
            respostasEmbaralhadas.add(0, respostas.get(2));
            respostasEmbaralhadas.add(1, respostas.get(3));
            respostasEmbaralhadas.add(2, respostas.get(1));
            respostasEmbaralhadas.add(3, respostas.get(0));
        } else if (segundoDoMinuto < 42) {
            respostasEmbaralhadas.add(0, respostas.get(3));
            respostasEmbaralhadas.add(1, respostas.get(0));
            respostasEmbaralhadas.add(2, respostas.get(1));
            respostasEmbaralhadas.add(3, respostas.get(2));
        } else if (segundoDoMinuto < 46) {
            respostasEmbaralhadas.add(0, respostas.get(3));
            respostasEmbaralhadas.add(1, respostas.get(0));
            respostasEmbaralhadas.add(2, respostas.get(2));
            respostasEmbaralhadas.add(3, respostas.get(1));
        } else if (segundoDoMinuto < 50) {
            respostasEmbaralhadas.add(0, respostas.get(3));
            respostasEmbaralhadas.add(1, respostas.get(1));
            respostasEmbaralhadas.add(2, respostas.get(0));
            respostasEmbaralhadas.add(3, respostas.get(2));
        } else if (segundoDoMinuto < 54) {
            respostasEmbaralhadas.add(0, respostas.get(3));
            respostasEmbaralhadas.add(1, respostas.get(1));
            respostasEmbaralhadas.add(2, respostas.get(2));
            respostasEmbaralhadas.add(3, respostas.get(0));
        } else if (segundoDoMinuto < 58) {
            respostasEmbaralhadas.add(0, respostas.get(3));
            respostasEmbaralhadas.add(1, respostas.get(2));
            respostasEmbaralhadas.add(2, respostas.get(0));
            respostasEmbaralhadas.add(3, respostas.get(1));
        } else {
            respostasEmbaralhadas.add(0, respostas.get(3));
            respostasEmbaralhadas.add(1, respostas.get(2));
            respostasEmbaralhadas.add(2, respostas.get(1));
            respostasEmbaralhadas.add(3, respostas.get(0));
        }
        return respostasEmbaralhadas;
    }

    /**
     * setDoOutput must run before getOutputStream, otherwise HttpURLConnection refuses to open an
     * output stream. DataOutputStream.writeBytes keeps only the low byte of each char, so the
     * parameters must already be ASCII, such as URL-encoded text. Reading the response is left to
     * the caller, and any I/O exception propagates.
     */
    public static void writePostParameters(HttpURLConnection httpURLConnection, StringBuilder parameters) throws Exception {
        httpURLConnection.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
        wr.writeBytes(parameters.toString());
        wr.flush();
        wr.close();
    }

    /**
     * Inclusive on both ends: value must lie in [min, max]. When min is greater than max, the
     * result is always false.
     */
    public static boolean betweenMinAndMax(int value, int min, int max) {
        return value >= min && value <= max;
    }

    /**
     * A null or empty value is replaced by a fixed default image URL, so callers always get a
     * non-empty string to embed.
     */
    public static String getUrl(String url) {
        return (url == null || url.equals("")) ? "https://lh3.googleusercontent.com/uPpZapQO32gCKWztePKdTRzpg7rCr4_40vlgIAslU9JyF135ZdGvC33DbzA2mdmOTNK6qgbu7xWfKkR9rfJUwaK20saGLsFW9yw014GdOKBVEN9zow=h120" : url;
    }

    /**
     * Truncation to 25 characters happens before accents are stripped, and stripping can drop
     * characters, so the result is at most 25 characters long. For example, a 30-character name
     * keeps its first 25. A null text throws NullPointerException.
     */
    public static String abreviarNome(String text) {
        if (text.length() > 25) return tratarCaracteresEspeciais(text.substring(0, 25));
        else return tratarCaracteresEspeciais(text);
    }

    public static String removeAccents(String str) {
        // NFD splits an accented letter into its base letter plus a combining mark, so the ASCII
        // filter below drops only the mark: "ação" becomes "acao". Characters with no ASCII base
        // are removed entirely.
        str = Normalizer.normalize(str, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("[^\\p{ASCII}]");
        str = pattern.matcher(str).replaceAll("");
        return str;
    }

    private static String tratarCaracteresEspeciais(String text) {
        // After accent removal, each remaining character outside letters and digits becomes one
        // space, so "Ana-Maria!" becomes "Ana Maria ".
        return removeAccents(text).replaceAll("[^a-zA-Z0-9]", " ");
    }

    public static BigDecimal percentual(Integer acertos, Integer questoesTotal) {
        // The quotient is rounded HALF_UP to 5 decimals and then multiplied by 100, which leaves
        // two trailing zeros, so setScale(3) without a rounding mode never needs to round. Final
        // rounding is to 2 places: 2 of 3 gives 0.66667, then 66.66700, then 66.67. A zero total
        // throws ArithmeticException, and null arguments fail on unboxing.
        return (new BigDecimal(acertos)).divide(new BigDecimal(questoesTotal), 5, RoundingMode.HALF_UP).multiply(new BigDecimal(100)).setScale(3).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * The open and close helpers below are meant to be used in matching pairs; a row opened here
     * is centered and must end with htmlCloseTableLine.
     */
    public static String htmlNewTableLine() {
        return "<tr align=\"center\">";
    }

    public static String htmlNewSimpleCell() {
        return "<td>";
    }

    /**
     * Opens both a cell and a bold tag, so it must be closed with htmlCloseBoldCell, which closes
     * them in reverse order, and not with htmlCloseSimpleCell.
     */
    public static String htmlNewBoldCell() {
        return "<td><b>";
    }

    public static String htmlCloseTableLine() {
        return "</tr>";
    }

    public static String htmlCloseSimpleCell() {
        return "</td>";
    }

    public static String htmlCloseBoldCell() {
        return "</b></td>";
    }

    public static int getAjudas() {
        Random r = new Random();
        // nextInt(90) returns 0..89, so the result is a number of helps from 10 to 99 inclusive.
        int foraDo90 = r.nextInt(90);
        return 10 + foraDo90;
    }

    public static String htmlPhoto(String urlFoto) {
        String foto = "";
        try {
            // The image is drawn 40 by 40 pixels and rounded into a circle; a missing photo falls
            // back to the default image from getUrl.
            foto = "<img src=\"" + getUrl(urlFoto) + "\" width=\"40\" height=\"40\" style=\"border-radius: 50%;\">";
        } catch (Exception e) {
        }
        return foto;
    }

    public static String htmlEmptyTableLine() {
        // A single cell holding a non-breaking space gives the spacer row visible height, which an
        // empty cell may not.
        return "<tr><td>&nbsp;</td></tr>";
    }

    /**
     * A new preferences object is created for each check, and the 2x promotion is queried only
     * when the 5x preference is off. For example, 10 points with a weight value of 3 give 150 with
     * 5x, 60 with 2x and 30 with neither.
     */
    public static long calculatePoints(Activity context, int points, WeightPoints weightPoints) {
        // The 5x preference is checked first and wins when both apply. The promotion branch
        // multiplies by 2.
        if (new QCPreferences().isMessagingPrefTimePointsMultBy5Available(context))
            return points * weightPoints.getValue() * 5;
        else if (new QCPreferences().isPromoTimePointsMultBy2Available(context))
            return points * weightPoints.getValue() * 2;
        else return points * weightPoints.getValue();
    }

    public static boolean isPortuguese() {
        // Only the language part of the locale is compared, so both Brazilian and European
        // Portuguese locales return true.
        String language = Locale.getDefault().getLanguage();
        if (language == null) {
            return false;
        } else {
            if (language.equals("pt")) return true;
            else return false;
        }
    }
}
