/*
 * Measures text through one anti-aliased paint and provides an input filter that strips emoji-like
 * code points from entered text.
 */
package ly.img.android.pesdk.backend.text

import android.text.InputFilter
import android.text.TextPaint

/**
 * Measures text with [paint].
 */
class TextInBoundsDrawer {
    val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)

    /** The height of one line of the paint's font, from its integer metrics. */
    fun getUnsafeLineHeight(): Float {
        val metrics = paint.fontMetricsInt
        // Ascent is negative, so descent minus ascent is the full height: an ascent of -40 and a
        // descent of 10 give 50.
        return (metrics.descent - metrics.ascent).toFloat()
    }

    companion object {
        private const val ZERO_WIDTH_JOINER = 0x200D
        private const val VARIATION_SELECTOR_EMOJI = 0xFE0F

        /**
         * The joiner and the emoji variation selector are dropped as well, so a joined sequence
         * leaves no stray joiner behind.
         */
        private fun isEmoji(codePoint: Int) = when (Character.getType(codePoint)) {
            Character.OTHER_SYMBOL.toInt(), Character.SURROGATE.toInt() -> true
            else -> codePoint == ZERO_WIDTH_JOINER || codePoint == VARIATION_SELECTOR_EMOJI
        }

        /** An input filter that drops emoji and leaves all other text. */
        @JvmStatic
        fun getEditTextFilterEmoji() = InputFilter { source, start, end, _, _, _ ->
            val text = source.subSequence(start, end).toString()
            // Returning null keeps the input as it was entered; otherwise the filtered string
            // replaces it.
            if (text.codePoints().noneMatch(::isEmoji)) {
                null
            } else {
                buildString { text.codePoints().filter { !isEmoji(it) }.forEach { appendCodePoint(it) } }
            }
        }
    }
}
