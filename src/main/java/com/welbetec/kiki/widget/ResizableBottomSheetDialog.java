/*
 * A bottom-sheet dialog whose peek height and window height can be set at construction or later.
 * The values are stored first and pushed to the BottomSheetBehavior and window in onCreate; after
 * that, the setters apply them immediately. The behavior is looked up lazily from the
 * design_bottom_sheet view, which is given a transparent background. A callback dismisses the
 * dialog when the sheet is swiped hidden.
 */
package com.welbetec.kiki.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welbetec.kiki.R;

public class ResizableBottomSheetDialog extends BottomSheetDialog {

  private BottomSheetBehavior behavior;

  /**
   * Set in onCreate; before then the setters only store values, since the sheet view may not exist
   * yet.
   */
  private boolean created;
  /**
   * Pixel heights; zero or negative values are skipped and the defaults are kept.
   */
  private int peekHeight;
  private int windowHeight;
  private Window window;

  private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
      new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
          if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // After dismissing, the state is reset to collapsed, so showing the same dialog again
            // does not start hidden.
            dismiss();
            BottomSheetBehavior.from(bottomSheet).setState(
                BottomSheetBehavior.STATE_COLLAPSED);
          }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
      };

  public ResizableBottomSheetDialog(@NonNull Context context, int peekHeight, int windowHeight) {
    super(context);
    initSizes(peekHeight, windowHeight);
  }

  public ResizableBottomSheetDialog(@NonNull Context context, int theme, int peekHeight, int windowHeight) {
    super(context, theme);
    initSizes(peekHeight, windowHeight);
  }

  public ResizableBottomSheetDialog(@NonNull Context context, boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener,
                                    int peekHeight, int windowHeight) {
    super(context, cancelable, cancelListener);
    initSizes(peekHeight, windowHeight);
  }

  private void initSizes(int peekHeight, int windowHeight) {
    this.window = getWindow();
    this.peekHeight = peekHeight;
    this.windowHeight = windowHeight;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    created = true;
    applyPeekHeight();
    applyWindowHeight();
    setupBehaviorCallback();
  }

  public void setPeekHeight(int peekHeight) {
    this.peekHeight = peekHeight;
    if (created) applyPeekHeight();
  }

  public void setWindowHeight(int windowHeight) {
    this.windowHeight = windowHeight;
    if (created) applyWindowHeight();
  }

  /**
   *  Applies the peek height to the bottom sheet behavior, if one is set.
   */
  private void applyPeekHeight() {
    if (peekHeight <= 0) {
      return;
    }
    // getBehavior fills the behavior field as a side effect, so behavior is non-null once this
    // check passes.
    if (getBehavior() != null) behavior.setPeekHeight(peekHeight);
  }

  private void applyWindowHeight() {
    if (windowHeight <= 0) {
      return;
    }
    // Full width, fixed height, anchored to the bottom of the screen.
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, windowHeight);
    window.setGravity(Gravity.BOTTOM);
  }

  private BottomSheetBehavior getBehavior() {
    if (behavior != null) return behavior;

    int bottomSheetId = R.id.design_bottom_sheet;
    View bottomSheet = window.findViewById(bottomSheetId);
    // Nothing is cached when the sheet view is absent, so a later call looks it up again.
    if (bottomSheet == null) return null;

    bottomSheet.setBackground(getContext().getDrawable(R.color.transparent));
    behavior = BottomSheetBehavior.from(bottomSheet);
    return behavior;
  }

  private void setupBehaviorCallback() {
    if (getBehavior() != null) behavior.setBottomSheetCallback(bottomSheetCallback);
  }

  public void setCancelableFlag(boolean flag) {
    // no-op
  }
}
