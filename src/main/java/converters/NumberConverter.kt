/*
 * Converts numbers between int and Chinese numerals: toChinese writes tens digit, 十, units digit,
 * dropping a leading 一 and a zero unit; fromChinese reads them back around the 十.
 */
package converters

/** Numbers 0 to 99 written with Chinese numerals (一, 十, 十二, 二十三) and back. */
object NumberConverter {
    private const val DIGITS = "零一二三四五六七八九"

    @JvmStatic
    fun toChinese(number: Int): String = when {
        number < 10 -> DIGITS[number].toString()
        number < 20 -> "十" + (if (number % 10 == 0) "" else DIGITS[number % 10].toString())
        else -> DIGITS[number / 10] + "十" + (if (number % 10 == 0) "" else DIGITS[number % 10].toString())
    }

    @JvmStatic
    fun fromChinese(text: String): Int {
        val ten = text.indexOf('十')
        if (ten < 0) return DIGITS.indexOf(text[0])
        // A leading 十 means one ten, so "十二" gives 1 * 10 + 2 = 12.
        val tens = if (ten == 0) 1 else DIGITS.indexOf(text[0])
        // A final 十 has no units: "二十" gives 20.
        val units = if (ten == text.length - 1) 0 else DIGITS.indexOf(text[ten + 1])
        return tens * 10 + units
    }
}
