/*
 * Lets the user type text for a text-design layer in a multi-line field that stays above the
 * on-screen keyboard, and writes that text into the layer list when the panel closes. On attach,
 * the panel takes the selected layer if it is a text-design layer. It fills the field from that
 * layer, or from text kept at an earlier detach, and starts listening for global layouts. Each
 * layout pass sizes the content view, lifts the action bar and sets the field's line count from
 * the visible screen frame. The show animation opens the keyboard once it finishes; before detach
 * the panel stops listening, hides the keyboard and, unless changes are reverted, creates, updates
 * or removes the layer.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ly.img.android.PESDK;
import ly.img.android.pesdk.backend.model.chunk.RectRecycler;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.text.TextInBoundsDrawer;
import ly.img.android.pesdk.backend.text_design.layout.TextDesign;
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateTextDesign;
import ly.img.android.pesdk.ui.text_design.R;
import ly.img.android.pesdk.ui.utils.ViewUtils;
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews;
import ly.img.android.pesdk.utils.VectorUtils;

/**
 * Panel for text design.
 */
public class TextDesignToolPanel extends AbstractToolPanel
    implements ViewTreeObserver.OnGlobalLayoutListener, TextView.OnEditorActionListener {

  /**
   * The layout ID for this panel.
   */
  private static final int LAYOUT = R.layout.imgly_panel_tool_text_design;
  /**
   * The ID of this tool.
   */
  public static final String TOOL_ID = "imgly_tool_text_design";

  /**
   * The selected text design layer from {@link #layerSettings}, if any.
   */
  private TextDesignLayerSettings currentDesignSettings;
  /**
   * This is used for easy access to  the {@link ly.img.android.pesdk.ui.text_design.R.id#rootView}
   */
  private View blurView;
  /**
   * The action bar of the editor.
   */
  private View actionBar = null;
  /**
   * The content view of this panel.
   */
  private View contentView = null;
  /**
   * This is the {@link EditText} will get focus and the virtual keyboard will alwas open if this
   * is in the view tree.
   */
  private EditText editText;
  /**
   * Used to get accurate measurments over the text max space.
   */
  private TextInBoundsDrawer textMeasure;
  /**
   * This property will store the text even if the panel get fully detached
   */
  private String currentText = "";
  /**
   * The root view of this panel.
   */
  private View panelView;
  private UiConfigTextDesign uiConfig;
  private UiStateTextDesign uiStateConfig;
  /**
   * Layer list that the selection is read from and that text-design layers are added to, selected
   * in or removed from.
   */
  private LayerListSettings layerSettings;

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Keep
  public TextDesignToolPanel(@NonNull StateHandler stateHandler) {
    super(stateHandler);
    uiConfig = stateHandler.get(UiConfigTextDesign.class);
    uiStateConfig = stateHandler.get(UiStateTextDesign.class);
    layerSettings = stateHandler.get(LayerListSettings.class);
  }

  @Override
  protected int getLayoutResource() {
    return LAYOUT;
  }

  @Nullable
  @Override
  protected Class[] getHistorySettings() {
    return new Class[]{LayerListSettings.class};
  }

  @Override
  protected void onAttached(Context context, @NonNull View panelView) {
    super.onAttached(context, panelView);

    this.panelView = panelView;

    actionBar = panelView.getRootView().findViewById(ly.img.android.pesdk.ui.R.id.imglyActionBar);
    editText = panelView.findViewById(R.id.textInputField);
    blurView = panelView.findViewById(R.id.rootView);
    contentView = panelView.findViewById(R.id.contentView);
    editText.setOnEditorActionListener(this);
    // The five lines are only a starting value, since onGlobalLayout later sets min and max lines
    // from the space left above the keyboard.
    editText.setSingleLine(false);
    editText.setLines(5);

    InputFilter[] filterArray = new InputFilter[]{
        TextInBoundsDrawer.getEditTextFilterEmoji()
    };
    // setFilters replaces every filter already on the field, so this single filter is the only one
    // active.
    editText.setFilters(filterArray);

    String text = "";

    AbsLayerSettings layerSettings = this.layerSettings.getSelected();
    if (layerSettings instanceof TextDesignLayerSettings) {
      currentDesignSettings = (TextDesignLayerSettings) layerSettings;
      text = currentDesignSettings.getText();
    }
    // Text kept by onDetached wins over the layer's text when it is non-empty: if "Hi" was kept
    // and the layer holds "Hello", the field shows "Hi".
    if (!currentText.isEmpty()) {
      text = currentText;
    }

    editText.setText(text);
    // Puts the cursor after the last character so typing appends.
    editText.setSelection(editText.getText().toString().length());

    // onGlobalLayout reads the line height from textMeasure, which is created just below.
    checkKeyboardHeight(true);

    textMeasure = new TextInBoundsDrawer();
    TextPaint textPaint = textMeasure.getPaint();
    // The measuring paint copies the field's typeface and size so its line height matches the
    // lines the field draws.
    textPaint.setTypeface(editText.getTypeface());
    textPaint.setTextSize(editText.getTextSize());
  }

  @NonNull
  @Override
  protected Animator createShowAnimator(@NonNull View panelView) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(blurView, "alpha", 0, 1),
        ObjectAnimator.ofFloat(blurView, "translationY", blurView.getHeight(), 0f)
    );
    animatorSet.addListener(new SetHardwareAnimatedViews(blurView));
    animatorSet.setDuration(300);

    // onAnimationEnd also runs after a cancel, so a canceled show hides the keyboard instead of
    // opening it.
    animatorSet.addListener(new Animator.AnimatorListener() {
      boolean isCanceled = false;

      public void onAnimationStart(Animator animation) {

      }

      public void onAnimationCancel(Animator animation) {
        isCanceled = true;
      }

      public void onAnimationRepeat(Animator animation) {

      }

      public void onAnimationEnd(Animator animation) {
        switchKeyboardVisibility(!isCanceled);
      }
    });

    return animatorSet;
  }

  @NonNull
  @Override
  protected Animator createExitAnimator(@NonNull View panelView) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 1, 0),
        ObjectAnimator.ofFloat(panelView, "translationY", 0, panelView.getHeight())
    );
    animatorSet.addListener(new SetHardwareAnimatedViews(panelView));
    animatorSet.setDuration(300);

    return animatorSet;

  }


  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Every action id and key event is handled the same way: the panel goes back through the menu
    // state, and returning true consumes the action.
    UiStateMenu uiStateMenu = getStateHandler().getStateModel(UiStateMenu.class);
    uiStateMenu.goBackwards(false);
    return true;
  }

  /**
   * This will observe the virtual keyboard and adapt {@link #panelView} to it.
   *
   * @param check pass true if observing should start
   */
  public void checkKeyboardHeight(boolean check) {

    if (panelView != null) {
      // Removing first keeps the listener registered at most once, however often this is called
      // with true.
      panelView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      if (check) {
        panelView.getViewTreeObserver().addOnGlobalLayoutListener(this);
      } else {
        // Stopping also undoes the keyboard offsets that onGlobalLayout applied.
        editText.setTranslationY(0);
        if (actionBar != null) {
          actionBar.setTranslationY(0);
        }
      }
    }
  }

  @Override
  public void onGlobalLayout() {
    if (panelView == null) {
      return;
    }
    final Rect visibleDisplayFrame = ViewUtils.obtainScreenVisibleDisplayFrame(
        panelView.getRootView());
    final int[] panelViewPos = {0, 0};
    panelView.getLocationOnScreen(panelViewPos);
    if (panelViewPos[1] < visibleDisplayFrame.top) {
      panelViewPos[1] += visibleDisplayFrame.top;
    }
    if (editText != null && actionBar != null && contentView != null) {

      // The content gets the visible height minus the action bar, e.g. a 1200 px frame and a 150
      // px bar give 1050 px.
      contentView.getLayoutParams().height = visibleDisplayFrame.height() - actionBar.getHeight();
      contentView.invalidate();

      float originActionBarScreenY = ViewUtils.getOriginScreenViewY(actionBar);
      float originActionBarScreenBottom = originActionBarScreenY + actionBar.getHeight();
      // When the bar's untranslated bottom lies below the visible bottom it is shifted up by the
      // difference, e.g. bottom 1900 and frame bottom 1200 give -700; otherwise the offset clamps
      // to 0.
      float actionBarOffset = originActionBarScreenBottom - visibleDisplayFrame.bottom;
      actionBar.setTranslationY(-Math.max(0, actionBarOffset));

      VectorUtils.cutVerticalIntersection(
          visibleDisplayFrame,
          originActionBarScreenY + actionBar.getTranslationY(),
          originActionBarScreenBottom + actionBar.getTranslationY());


      float originContentViewScreenY = ViewUtils.getOriginScreenViewY(contentView);
      // Only when the bar starts in the upper half of the frame is the content pushed below it, by
      // bar bottom minus content top, at least 0: bottom 200 and top 150 give 50.
      if (originActionBarScreenY < visibleDisplayFrame.centerY()) {
        contentView.setTranslationY(Math.max(0, originActionBarScreenBottom - originContentViewScreenY));
      }

      float textHeight = visibleDisplayFrame.height() - actionBar.getHeight();
      float lineHeight = textMeasure.getUnsafeLineHeight();
      // The line count is the free height divided by one line's height, floored and at least 1:
      // 1050 / 60 = 17.5 gives 17.
      int newLineCount = Math.max(1, (int) (textHeight / lineHeight));

      // TextView requests a new layout when its line limits change, so they are only set when the
      // count differs, which keeps this listener from re-running on every pass.
      if (newLineCount != editText.getMaxLines()) {
        editText.setMinLines(newLineCount);
        editText.setMaxLines(newLineCount);
      }
    }

    // The rect goes back to the recycler pool and must not be read after this.
    RectRecycler.recycle(visibleDisplayFrame);
  }

  protected int getColor() {
    // New and edited layers both take the text color last used in the text-design UI state.
    return uiStateConfig.getLatestUsedTextColor();
  }

  @Override
  protected int onBeforeDetach(@NonNull View panelView, boolean revertChanges) {
    super.onBeforeDetach(panelView, revertChanges);
    if (blurView != null) {
      AnimatorSet animatorSet = new AnimatorSet();
      // Slides the blur view from its current offset down by its measured height, over the same
      // 300 ms returned below.
      animatorSet.playTogether(
          ObjectAnimator.ofFloat(
              blurView,
              "translationY",
              blurView.getTranslationY(), blurView.getMeasuredHeight()
          )
      );
      animatorSet.addListener(new SetHardwareAnimatedViews(panelView));
      animatorSet.setDuration(300);
      animatorSet.start();
    }

    // Layout listening stops before the keyboard is hidden, so the keyboard closing does not
    // trigger another resize pass.
    checkKeyboardHeight(false);
    switchKeyboardVisibility(false);

    if (!revertChanges && editText != null) {
      // Surrounding whitespace is trimmed, so only whitespace counts as empty in onTextChanged.
      String text = editText.getText().toString().trim();
      onTextChanged(text);
    }

    // Returns 300, the duration of the slide-out started above.
    return 300;
  }

  @Override
  protected void onDetached() {
    // Stores the untrimmed text so a later onAttached can restore it, or an empty string when no
    // field was attached.
    currentText = editText != null ? editText.getText().toString() : "";

    View rootView = panelView != null ? panelView.getRootView() : null;
    // Finds the action bar again through the root view and resets any lift that onGlobalLayout
    // left on it.
    View actionBar = rootView != null
        ? rootView.findViewById(ly.img.android.pesdk.ui.R.id.imglyActionBar)
        : null;
    if (actionBar != null) {
      actionBar.setTranslationY(0);
    }
  }

  private void switchKeyboardVisibility(boolean enable) {
    if (editText != null) {
      InputMethodManager imm = (InputMethodManager)
          PESDK.getAppSystemService(Context.INPUT_METHOD_SERVICE);
      if (enable) {
        editText.requestFocusFromTouch();
        // Focus is requested first so the soft keyboard has a focused field to open for; hiding
        // only needs the field's window token.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
      } else {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      }
    }
  }

  /**
   * There are four cases: non-empty text with no layer creates one; non-empty text with a layer
   * updates and selects it; empty text removes an existing layer; empty text with no layer does
   * nothing.
   */
  private void onTextChanged(@NonNull String text) {
    if (!text.trim().isEmpty()) {
      if (currentDesignSettings == null) {
        StateHandler stateHandler = getStateHandler();
        UiStateTextDesign uiStateTextDesign = stateHandler.getStateModel(UiStateTextDesign.class);
        AssetConfig assetConfig = stateHandler.getStateModel(AssetConfig.class);

        // A new layer is built from the text-design asset whose id is the last used layout id.
        TextDesignLayerSettings textDesignLayerSettings = stateHandler.createLayerSettingsModel(
            TextDesignLayerSettings.class,
            assetConfig.requireAssetById(
                TextDesign.class, uiStateTextDesign.getLatestUsedLayoutId())
        );

        textDesignLayerSettings.setText(text);
        textDesignLayerSettings.setColor(getColor());

        boolean selectLayer = stateHandler.getStateModel(CanvasSettings.class).getAutoSelectSprites();

        // With auto-selection on, the layer is added and selected; otherwise it is only added and
        // saveEndState is called.
        if (selectLayer) {
          layerSettings.addAndSelectLayer(textDesignLayerSettings);
        } else {
          layerSettings.addLayer(textDesignLayerSettings);
          saveEndState();
        }
      } else {
        currentDesignSettings.setText(text);
        currentDesignSettings.setColor(getColor());
        // The edited layer is selected again after its text and color change.
        layerSettings.setSelected(currentDesignSettings);
      }
    } else if (currentDesignSettings != null) {
      layerSettings.removeLayer(currentDesignSettings);
    }
  }
}
