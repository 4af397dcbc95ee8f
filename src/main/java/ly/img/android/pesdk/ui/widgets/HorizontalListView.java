/*
 * Puts all item views of a DataSourceListAdapter into one LinearLayout, the scroll view's only
 * child. Setting an adapter has it create its views in that row, and setting null clears the row.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter;
import ly.img.android.pesdk.ui.panels.item.AbstractItem;

/**
 * A horizontal row of the views of a {@link DataSourceListAdapter}, scrolled sideways.
 */
public class HorizontalListView extends HorizontalScrollView {
  private final LinearLayout row;
  private DataSourceListAdapter adapter;

  public HorizontalListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    row = new LinearLayout(context);
    addView(row);
  }

  public DataSourceListAdapter getAdapter() {
    return adapter;
  }

  public void setAdapter(DataSourceListAdapter adapter) {
    this.adapter = adapter;
    if (adapter == null) {
      row.removeAllViews();
    } else {
      adapter.createViews(row);
    }
  }

  /** Scrolls so that the view of the item is shown. */
  public void scrollItemToVisibleArea(AbstractItem item) {
    View view = adapter != null ? adapter.getView(item) : null;
    if (view != null) {
      // Centres the view in the visible width. With the view's left at 500, its width 100 and the
      // list 300 wide, the target is 500 - (300 - 100) / 2 = 400. The visible span is then
      // 400..700 and the view sits at 500..600.
      smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
    }
  }
}
