/*
 * Each setter dispatches its event even when the value is the same. The saved state is a list of
 * text, colour, inversion and design, in that order, and revertState reads it back by those
 * positions, so the two methods must change together.
 */
package ly.img.android.pesdk.backend.model.state.layer;

import java.util.Arrays;
import java.util.List;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;

/**
 * A text layer drawn in a text design. Text, inversion, design and seed changes dispatch CONFIG,
 * colour changes COLOR.
 */
public class TextDesignLayerSettings extends AbsLayerSettings {
  private TextDesign stickerConfig;
  private String text = "";
  private int color = 0xFFFFFFFF;
  private boolean inverted = false;
  private long seed = 0;

  /**
   * The layer starts with empty text and the given design; its events are dispatched only once it
   * is bound to a StateHandler, for example through createLayerSettingsModel.
   */
  public TextDesignLayerSettings(TextDesign stickerConfig) {
    this.stickerConfig = stickerConfig;
  }

  public TextDesign getStickerConfig() {
    return stickerConfig;
  }

  public void setStickerConfig(TextDesign stickerConfig) {
    this.stickerConfig = stickerConfig;
    dispatchEvent("CONFIG");
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
    dispatchEvent("CONFIG");
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
    dispatchEvent("COLOR");
  }

  public boolean isInverted() {
    return inverted;
  }

  public void setInverted(boolean inverted) {
    this.inverted = inverted;
    dispatchEvent("CONFIG");
  }

  public long getSeed() {
    return seed;
  }

  public void setSeed(long seed) {
    this.seed = seed;
    dispatchEvent("CONFIG");
  }

  @Override
  public Object createSaveState() {
    return Arrays.asList(text, color, inverted, stickerConfig);
  }

  @Override
  public void revertState(Object state) {
    // Fields are set directly rather than through the setters, so exactly one CONFIG and one COLOR
    // event follow, however many values changed.
    List<?> values = (List<?>) state;
    text = (String) values.get(0);
    color = (Integer) values.get(1);
    inverted = (Boolean) values.get(2);
    stickerConfig = (TextDesign) values.get(3);
    dispatchEvent("CONFIG");
    dispatchEvent("COLOR");
  }
}
