package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * An option whose isSelectable() always returns false.
 */
public class TextDesignOption extends OptionItem {
  /**
   * Create a new Option Item
   * @param id the id of the option
   * @param name the res id of the name
   * @param iconSource the icon of the option item
   */
  public TextDesignOption(int id, int name, ImageSource iconSource) {
    super(id, name, iconSource);
  }

  /**
   * Create a new Option Item
   * @param id the id of the option
   * @param name the name of the option
   * @param iconSource the icon of the option item
   */
  public TextDesignOption(int id, String name, ImageSource iconSource) {
    super(id, name, iconSource);
  }


  @Override
  public boolean isSelectable() {
    return false;
  }

  @Override
  public int describeContents() {
    // The parcel holds no file descriptors, hence 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  /**
   * Used by CREATOR; it reads back exactly what writeToParcel wrote through the superclass.
   */
  protected TextDesignOption(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<TextDesignOption> CREATOR =
      new Parcelable.Creator<TextDesignOption>() {
        @Override
        public TextDesignOption createFromParcel(Parcel source) {
          return new TextDesignOption(source);
        }

        @Override
        public TextDesignOption[] newArray(int size) {
          return new TextDesignOption[size];
        }
      };

}
