/*
 * A test driver that builds EditorActivity under Robolectric, then reaches its state objects
 * through the activity's StateHandler and its views by id. Every click and button press is
 * followed by idle(), which runs posted main-thread work for 400 ms of fake time. Each step
 * therefore sees the settled UI.
 */
package ly.img.android.pesdk.ui.activity

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.text_design.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Drives the editor Activity as a user does, under Robolectric. */
class Editor {
    /**
     * setup() takes the activity through create, start and resume before the test sees it.
     */
    val activity: EditorActivity = Robolectric.buildActivity(EditorActivity::class.java).setup().get()
    val stateHandler get() = activity.stateHandler
    val menu get() = stateHandler[UiStateMenu::class]
    val layers get() = stateHandler[LayerListSettings::class]
    val selected get() = layers.selected as TextDesignLayerSettings?

    init {
        idle()
    }

    /** Runs what is posted to the main thread for [ms] (animations, delays). */
    fun idle(ms: Long = 400) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The view of the tool on top. */
    val toolView: View get() = activity.findViewById<ViewGroup>(R.id.toolContainer).let { it.getChildAt(it.childCount - 1) }

    val textField: EditText get() = toolView.findViewById(R.id.textInputField)

    fun type(text: String) = textField.setText(text)

    fun accept() = press(R.id.acceptButton)

    fun cancel() = press(R.id.cancelButton)

    private fun press(id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idling after the click lets panel animations and posted reactions finish before the next
        // assertion.
        idle()
    }

    /** The label of each item view in the list [listId] of the tool on top. */
    fun labels(listId: Int): List<String> = itemViews(listId).map { it.findViewById<TextView>(R.id.label).text.toString() }

    fun itemViews(listId: Int): List<View> {
        // The list widget's first child is its row of item views, as HorizontalListView lays it
        // out.
        val row = toolView.findViewById<ViewGroup>(listId).getChildAt(0) as ViewGroup
        return (0 until row.childCount).map { row.getChildAt(it) }
    }

    /**
     * Throws NoSuchElementException when no item view has that label. Views without a label are
     * skipped by the null-safe lookup.
     */
    fun itemView(listId: Int, label: String) = itemViews(listId).first { it.findViewById<TextView>(R.id.label)?.text == label }

    fun click(listId: Int, label: String) {
        itemView(listId, label).performClick()
        idle()
    }

    /** The centre pixel of the options tool's Color item, drawn in the layer's colour. */
    fun colorItemPixel() =
        (itemView(R.id.optionList, "Color").findViewById<ImageView>(R.id.icon).drawable as BitmapDrawable).bitmap.getPixel(24, 24)

    /** Types [text] into the text tool and accepts it. */
    fun addText(text: String) {
        type(text)
        accept()
    }
}
