/*
 * Gives each layer an edit-mode flag, which LayerListSettings.setSelected sets on the newly
 * selected layer and clears on the layer it replaces.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * Base of the layers in {@link LayerListSettings}; the saved state is the layer's own values.
 */
public abstract class AbsLayerSettings extends Settings<Object> {
  private boolean inEditMode = false;

  public boolean isInEditMode() {
    return inEditMode;
  }

  public void setInEditMode(boolean inEditMode) {
    this.inEditMode = inEditMode;
  }
}
