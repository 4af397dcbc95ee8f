package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import ly.img.android.pesdk.backend.model.config.ColorAsset;
import ly.img.android.pesdk.ui.R;
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;

/**
 * colors for the text
 */
public class TextDesignColorItem extends ColorItem {

  /**
   * Create a new TextDesignColorItem
   * @param name the name of the item
   * @param colorConfig the color the item should display
   */
  public TextDesignColorItem(String name, ColorAsset colorConfig) {
    super(name, colorConfig);
  }

  /**
   * Create a new TextDesignColorItem
   * @param name the res id of a String
   * @param colorConfig the color the item should display
   */
  public TextDesignColorItem(int name, ColorAsset colorConfig) {
    super(name, colorConfig);
  }

  /**
   * Used by CREATOR; the superclass reads every field, so its read order must match writeToParcel.
   */
  protected TextDesignColorItem(Parcel in) {
    super(in);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // No extra fields exist, so only the superclass's data is written.
    super.writeToParcel(dest, flags);
  }

  @NonNull
  @Override
  public Class<? extends DataSourceListAdapter.DataSourceViewHolder> getViewHolderClass() {
    // The view holder and layout are those of the shared color list entries.
    return ColorViewHolder.class;
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_color;
  }

  public static final Parcelable.Creator<TextDesignColorItem> CREATOR =
      new Parcelable.Creator<TextDesignColorItem>() {
        @Override
        public TextDesignColorItem createFromParcel(Parcel source) {
          return new TextDesignColorItem(source);
        }

        @Override
        public TextDesignColorItem[] newArray(int size) {
          return new TextDesignColorItem[size];
        }
      };
}
