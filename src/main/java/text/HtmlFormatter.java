package text;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.StringRes;

/** HTML text for text views. */
public final class HtmlFormatter {
    private HtmlFormatter() {
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned format(String html) {
        return fromHtml(html);
    }

    /** Shows the HTML of the string resource in the view. */
    public static void setHtmlText(TextView view, @StringRes int html) {
        view.setText(fromHtml(view.getContext().getString(html)));
    }
}
