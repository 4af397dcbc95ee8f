/*
 * The list is ordered bottom first and at most one layer is selected. Changes to the list dispatch
 * LAYER_LIST and selection changes dispatch SELECTED_LAYER. Selecting a layer also tells
 * UiStateMenu, so the tools shown follow the selection.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * The layers of the image, bottom to top, and the selected one. The saved state is the layer
 * order, the selection and each layer's saved state.
 */
public class LayerListSettings extends Settings<List<Object>> {
  private final ArrayList<AbsLayerSettings> layers = new ArrayList<>();
  private AbsLayerSettings selected = null;

  public List<AbsLayerSettings> getLayers() {
    // A read-only view, so later changes to the list show through it.
    return Collections.unmodifiableList(layers);
  }

  public AbsLayerSettings getSelected() {
    return selected;
  }

  /**
   * Selects the layer (null clears the selection) and puts it in edit mode; the menu opens or
   * closes the options tool for it.
   */
  public void setSelected(AbsLayerSettings layer) {
    if (selected == layer) {
      return;
    }
    if (selected != null) {
      selected.setInEditMode(false);
    }
    selected = layer;
    if (layer != null) {
      layer.setInEditMode(true);
    }
    dispatchEvent("SELECTED_LAYER");
    // The menu is told last, after the edit-mode flags and the event, so any tool it opens sees
    // the new selection.
    getStateHandler().get(UiStateMenu.class).onSelectedLayerChanged(layer);
  }

  public void addLayer(AbsLayerSettings layer) {
    layers.add(layer);
    dispatchEvent("LAYER_LIST");
  }

  public void addAndSelectLayer(AbsLayerSettings layer) {
    addLayer(layer);
    setSelected(layer);
  }

  public void removeLayer(AbsLayerSettings layer) {
    if (layers.remove(layer)) {
      dispatchEvent("LAYER_LIST");
      // The selection is cleared after LAYER_LIST, and only when the removed layer was the
      // selected one.
      if (selected == layer) {
        setSelected(null);
      }
    }
  }

  public boolean isLayerAtTop(AbsLayerSettings layer) {
    return !layers.isEmpty() && layers.get(layers.size() - 1) == layer;
  }

  public void bringLayerToFront(AbsLayerSettings layer) {
    if (layers.remove(layer)) {
      layers.add(layer);
      dispatchEvent("LAYER_LIST");
    }
  }

  @Override
  public List<Object> createSaveState() {
    List<Object> state = new ArrayList<>();
    // The state holds the list copy at index 0, the selected layer at index 1, then each layer's
    // state from index 2.
    state.add(new ArrayList<>(layers));
    state.add(selected);
    for (AbsLayerSettings layer : layers) {
      state.add(layer.createSaveState());
    }
    return state;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void revertState(List<Object> state) {
    layers.clear();
    layers.addAll((List<AbsLayerSettings>) state.get(0));
    for (int i = 0; i < layers.size(); i++) {
      // Layer i's state is at i + 2; with two layers the state has four entries.
      layers.get(i).revertState(state.get(i + 2));
    }
    dispatchEvent("LAYER_LIST");
    // The selection is set last, after the list and the layer states are back; setSelected returns
    // early if it is unchanged.
    setSelected((AbsLayerSettings) state.get(1));
  }
}
