/*
 * Colours the fill image's shape onto a mutable ARGB_8888 copy of the background, blending pixel
 * by pixel by alpha.
 */
package ly.img.android.pesdk.utils

import android.graphics.Bitmap
import android.graphics.Color
import ly.img.android.pesdk.backend.decoder.ImageSource

/**
 * Draws the shape of [fill] in a colour over [background].
 */
class ColorFillSource(private val background: ImageSource, private val fill: ImageSource) {

    /** The background with each fill pixel replaced by [color], blended by the fill's alpha. */
    fun getColoredBitmap(color: Int): Bitmap {
        val result = background.bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val shape = fill.bitmap
        // Only the overlap of the two bitmaps is blended; background pixels beyond it keep their
        // values.
        val width = minOf(result.width, shape.width)
        val height = minOf(result.height, shape.height)
        val pixels = IntArray(width * height)
        val alphas = IntArray(width * height)
        result.getPixels(pixels, 0, width, 0, 0, width, height)
        shape.getPixels(alphas, 0, width, 0, 0, width, height)
        for (i in pixels.indices) {
            // The fill's alpha, scaled by the colour's alpha, gives the blend weight. Fill alpha
            // 255 and colour alpha 128 give 128, so a red of 255 over a red of 0 mixes to 255 *
            // 128 / 255 = 128.
            val a = Color.alpha(alphas[i]) * Color.alpha(color) / 255
            val under = pixels[i]
            fun mix(top: Int, bottom: Int) = (top * a + bottom * (255 - a)) / 255
            pixels[i] = Color.argb(
                maxOf(a, Color.alpha(under)),
                mix(Color.red(color), Color.red(under)),
                mix(Color.green(color), Color.green(under)),
                mix(Color.blue(color), Color.blue(under))
            )
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }
}
