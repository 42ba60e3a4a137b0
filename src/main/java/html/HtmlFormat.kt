package html

/** The string's HTML (tone colours) as styled text. */
fun String.htmlFormat(): CharSequence = text.HtmlFormatter.fromHtml(this)
