package util;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * A device name (Build.MANUFACTURER, Build.MODEL) as a form value: never null, trimmed.
     */
    public static String sanitize(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * HTML as styled text, without the trailing line breaks Html adds after blocks; null reads
     * as empty.
     */
    public static Spanned fromHtml(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(
                Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.delete(end, text.length());
    }
}
