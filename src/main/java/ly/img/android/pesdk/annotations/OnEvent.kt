package ly.img.android.pesdk.annotations

/**
 * Describes which named events ("ClassName.EVENT") call the annotated method; the generated
 * `$<Class>_EventAccessor` does the routing.
 */
@Target(AnnotationTarget.FUNCTION)
annotation class OnEvent(
    vararg val value: String,
    val triggerDelay: Int = 0,
    val doInitCall: Boolean = true,
    val ignoreReverts: Boolean = false
)
