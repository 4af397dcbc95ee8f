/*
 * Decodes the drawable resource into a new Bitmap on every read of bitmap, using the application
 * context in PESDK, which must be set before the first read.
 */
package ly.img.android.pesdk.backend.decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.DrawableRes
import ly.img.android.PESDK

/**
 * An image from a drawable resource of the app, decoded when asked for.
 */
class ImageSource private constructor(@DrawableRes val resourceId: Int) {
    val bitmap: Bitmap
        get() = BitmapFactory.decodeResource(PESDK.appContext.resources, resourceId)

    companion object {
        @JvmStatic
        fun create(@DrawableRes resourceId: Int) = ImageSource(resourceId)
    }
}
