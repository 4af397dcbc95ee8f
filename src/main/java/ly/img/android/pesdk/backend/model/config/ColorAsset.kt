package ly.img.android.pesdk.backend.model.config

/**
 * A colour asset, as an ARGB colour int.
 */
class ColorAsset(val color: Int)
