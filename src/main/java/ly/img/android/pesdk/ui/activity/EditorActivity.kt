/*
 * Builds the editor screen around one StateHandler, which the preview and the tool menu share.
 * Accept closes the top tool and keeps its changes, and Cancel closes it and reverts them.
 */
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import ly.img.android.PESDK
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.text_design.R
import ly.img.android.pesdk.ui.widgets.EditorPreview

/**
 * The editor: the preview, the open tools over it and the action bar (Accept, Cancel). It starts
 * with the text design tool open.
 */
class EditorActivity : Activity() {
    lateinit var stateHandler: StateHandler
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, before anything decodes resources through PESDK.
        PESDK.appContext = applicationContext
        setContentView(R.layout.imgly_activity_editor)
        stateHandler = StateHandler(this)
        findViewById<EditorPreview>(R.id.editorPreview).stateHandler = stateHandler
        val menu = stateHandler[UiStateMenu::class]
        // The container must be set before any tool opens, because opening a tool attaches its
        // panel to it.
        menu.container = findViewById(R.id.toolContainer)
        findViewById<View>(R.id.acceptButton).setOnClickListener { menu.goBackwards(false) }
        findViewById<View>(R.id.cancelButton).setOnClickListener { menu.goBackwards(true) }
        menu.openMainTool(TextDesignToolPanel.TOOL_ID)
    }
}
