/*
 * Shows a dialog's content inside a bottom sheet. Each setContentView form passes its view or
 * layout to createContainer, which wraps it in the sheet layout, finds the sheet's
 * BottomSheetBehavior and keeps it in sheetBehavior. That call also copies callback and cancelable
 * into the behavior. setCancelable copies later changes only once sheetBehavior exists. onStart
 * moves a sheet found in state 5 to state 4, either at once or after its pending layout.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.alrerio.abrsm8.R;

import app.handler.BaseDialog;

import app.ui.PasswordTouchListener;

import java.lang.ref.Reference;

import r0.r0_2;

import app.handler.IndexedClickListener;

import app.coordinator.CoordinatorLayoutParams;
import app.coordinator.ViewBehavior;

public final class SheetDialog extends BaseDialog {
   /**
    * Null until a setContentView call has run createContainer, so onStart and setCancelable check
    * it.
    */
   public BottomSheetBehavior sheetBehavior;
   public boolean cancelable;
   public boolean canceledOnTouchOutside;
   /**
    * Copied into the behavior only when createContainer runs; a later change to this field does
    * not reach the behavior.
    */
   public CallbackHandler callback;
   public boolean canceledOnTouchOutsideSet;

   // Wraps the content in the bottom sheet layout and wires up its behavior.
   public final FrameLayout createContainer(View view, int layoutResId, ViewGroup.LayoutParams params) {
      FrameLayout container = (FrameLayout)View.inflate(this.getContext(), R.layout.design_bottom_sheet_dialog, (ViewGroup)null);
      CoordinatorLayout coordinator = (CoordinatorLayout)container.findViewById(R.id.coordinator);
      // A layout id is inflated only when no view was passed. It uses the coordinator for layout
      // params but is not attached, since addView adds it below.
      if (layoutResId != 0 && view == null) {
         view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
      }

      FrameLayout bottomSheet = (FrameLayout)coordinator.findViewById(R.id.design_bottom_sheet);
      ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
      // The bottom sheet must be a coordinator child carrying a BottomSheetBehavior, or one of
      // these two exceptions is thrown.
      if (!(layoutParams instanceof CoordinatorLayoutParams)) {
         throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
      } else {
         ViewBehavior viewBehavior = ((CoordinatorLayoutParams)layoutParams).behavior;
         if (!(viewBehavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
         } else {
            this.sheetBehavior = (BottomSheetBehavior)viewBehavior;
            BottomSheetBehavior behavior = this.sheetBehavior;
            behavior.t = this.callback;
            behavior.j = this.cancelable;
            // Without params the view is added with default layout params.
            if (params == null) {
               bottomSheet.addView(view);
            } else {
               bottomSheet.addView(view, params);
            }

            coordinator.findViewById(R.id.touch_outside).setOnClickListener(new IndexedClickListener(5, this));
            ViewCompat.setAccessibilityDelegate(bottomSheet, new r0_2(2, this));
            bottomSheet.setOnTouchListener(new PasswordTouchListener(1, this));
            return container;
         }
      }
   }

   public SheetDialog(Context context, int theme) {
      super(context, theme);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = this.getWindow();
      if (window != null) {
         window.clearFlags(67108864);
         window.addFlags(Integer.MIN_VALUE);
         window.setLayout(-1, -1);
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
      BottomSheetBehavior behavior = this.sheetBehavior;
      if (behavior != null) {
         int state = behavior.l;
         // Only a sheet in state 5 is moved; any other state is left as it is.
         if (state == 5 && 4 != state) {
            Reference viewRef = behavior.r;
            // With no view reference yet, only the behavior's field is set to 4.
            if (viewRef == null) {
               behavior.l = 4;
               return;
            }

            View sheetView = (View)viewRef.get();
            if (sheetView == null) {
               return;
            }

            ViewParent parent = sheetView.getParent();
            // While the parent still has a layout pending, the change is posted to run after it,
            // if the view is attached.
            if (parent != null && parent.isLayoutRequested()) {
               if (sheetView.isAttachedToWindow()) {
                  sheetView.post(new AppConfig(behavior, sheetView, 4, 0));
                  return;
               }
            }

            behavior.x(sheetView, 4);
         }
      }

   }

   @Override
   public final void setCancelable(boolean cancelable) {
      super.setCancelable(cancelable);
      // The behavior is updated only when the value actually changes.
      if (this.cancelable != cancelable) {
         this.cancelable = cancelable;
         BottomSheetBehavior behavior = this.sheetBehavior;
         if (behavior != null) {
            behavior.j = cancelable;
         }
      }

   }

   @Override
   public final void setCanceledOnTouchOutside(boolean cancel) {
      super.setCanceledOnTouchOutside(cancel);
      // Turning outside-touch cancel on also forces the cancelable field true; turning it off
      // leaves that field unchanged.
      if (cancel && !this.cancelable) {
         this.cancelable = true;
      }

      this.canceledOnTouchOutside = cancel;
      this.canceledOnTouchOutsideSet = true;
   }

   @Override
   public final void setContentView(int layoutResId) {
      // Each setContentView form builds its container through createContainer, so the behavior is
      // found again on every call.
      super.setContentView(this.createContainer((View)null, layoutResId, (ViewGroup.LayoutParams)null));
   }

   @Override
   public final void setContentView(View view) {
      super.setContentView(this.createContainer(view, 0, (ViewGroup.LayoutParams)null));
   }

   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(this.createContainer(view, 0, params));
   }
}
