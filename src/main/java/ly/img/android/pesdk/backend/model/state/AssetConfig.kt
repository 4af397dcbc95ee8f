/*
 * Maps each asset class to its assets by id; associateBy keeps the list order, so the text designs
 * come back as Plain, Bold, Framed.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.text_design.layout.TextDesign

/**
 * The assets of the editor by type, each map keyed by asset id in the order shown.
 */
class AssetConfig {
    private val assets = hashMapOf<Class<*>, Map<String, Any>>(
        TextDesign::class.java to listOf(
            TextDesign("imgly_text_design_plain", "Plain"),
            TextDesign("imgly_text_design_bold", "Bold"),
            TextDesign("imgly_text_design_framed", "Framed")
        ).associateBy { it.id }
    )

    /**
     * A class with no assets gives an empty map, not null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getAssetMap(cls: Class<T>): Map<String, T> = assets[cls].orEmpty() as Map<String, T>

    /**
     * Throws NoSuchElementException naming the class and the id when the id is absent.
     */
    fun <T> requireAssetById(cls: Class<T>, id: String): T =
        getAssetMap(cls)[id] ?: throw NoSuchElementException("No ${cls.simpleName} with id $id")
}
