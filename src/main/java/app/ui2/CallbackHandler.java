/*
 * Routes several unrelated callbacks through one final class. The biggest part turns a bottom
 * navigation tap on one of many lesson screens into starting one of five destination screens with
 * no transition animation, then finishing the current screen; some screens first call their own
 * release method. The other paths are small. A finished task completes a bind request, cancels a
 * scheduled future or logs a token. An integer result is stored in a register screen or starts the
 * time lock. UPC-A barcodes are encoded through an EAN-13 writer, and a messaging success may
 * start a topic sync. The only state is the kind and target pair given at construction.
 */
package app.ui2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import app.audio.paths.BundleResultHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.cadence.CadenceG6;
import com.alrerio.abrsm8.cadence.CadenceG7;
import com.alrerio.abrsm8.cadence.CadenceG8;
import com.alrerio.abrsm8.change.Change;
import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.clap.ClapG45;
import com.alrerio.abrsm8.clap.ClapG67;
import com.alrerio.abrsm8.echo.Echo;
import com.alrerio.abrsm8.feature.Feature;
import com.alrerio.abrsm8.feature.FeatureG45;
import com.alrerio.abrsm8.feature.FeatureG67;
import com.alrerio.abrsm8.feature.FeatureG8;
import com.alrerio.abrsm8.fullJourney.FullJourney;
import com.alrerio.abrsm8.login.Register;
import com.alrerio.abrsm8.modulation.Modulation;
import com.alrerio.abrsm8.note.Note;
import com.alrerio.abrsm8.record.Record;
import com.alrerio.abrsm8.section.SelectSection;
import com.alrerio.abrsm8.setting.Setting;
import com.alrerio.abrsm8.store.Store;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import app.feature.steps.ScreenStepTask;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.encoders.DataEncoder;


import app.data.BindRequest;
import app.data.TopicSyncTask;

import app.download.ResultListener;

import app.local.LocalDataHelper;

import app.base.ScaledActivity;

/**
 * One class carries many unrelated callbacks. kind picks the branch in onComplete, onResult and
 * onNavigationItemSelected, and target must be the type that branch casts it to, or a
 * ClassCastException follows. encode, then, writeTo and onSuccess ignore kind and cast target to
 * one fixed type each.
 */
public final class CallbackHandler implements OnCompleteListener, Continuation, OnSuccessListener, com.google.zxing.Writer, BottomNavigationView.OnNavigationItemSelectedListener, ResultListener {
   // Selects which of the bundled callbacks this instance performs.
   public final int kind;
   /**
    * The object every target-reading branch casts and acts on. It is public and not final, so it
    * can be replaced after construction. The SwipeDismissBehavior constructor never assigns it, so
    * it stays null there.
    */
   public Object target;

   /**
    * encode() casts target to EAN13Writer, so this constructor sets kind 10 with one that encode()
    * can use.
    */
   public CallbackHandler() {
      this.kind = 10;
      this.target = new EAN13Writer();
   }

   /**
    * The caller must pair kind with the type its branch expects. For example, kind 9 needs a
    * ScheduledFuture, kind 25 a ScreenStepTask whose target is a Register, and kind 13 a
    * CadenceG8. Nothing here checks the pairing until the cast runs.
    */
   public CallbackHandler(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Only configures the given behavior and fixes kind at 1. The behavior is not stored, and
    * target is left null.
    */
   public CallbackHandler(SwipeDismissBehavior behavior) {
      this.kind = 1;
      // Each value is clamped into 0..1: Math.max(0, 0.1) is 0.1 and Math.min(0.1, 1) stays 0.1;
      // the same steps keep 0.6 as 0.6.
      behavior.setStartAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.1F), 1.0F));
      behavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.6F), 1.0F));
      behavior.setSwipeDirection(0);
   }

   /**
    * Accepts UPC_A only and rejects every other format with the exception below. The content
    * is delegated to the writer in target as EAN_13.
    */
   @Override
   public final BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
      // A UPC-A code is an EAN-13 code with a leading zero, so "123456789012" is passed on as
      // "0123456789012" in EAN_13 format. String.valueOf turns null contents into "0null" rather
      // than throwing here.
      if (format == BarcodeFormat.UPC_A) {
         EAN13Writer writer = (EAN13Writer)this.target;
         return writer.encode("0".concat(String.valueOf(contents)), BarcodeFormat.EAN_13, width, height, hints);
      } else {
         // Every other format lands here, including EAN_13 itself, even though the writer in
         // target could encode it.
         throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
      }
   }

   /**
    * The same with no hints.
    */
   @Override
   public final BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
      // Passes null hints on, so the UPC_A check and the zero prefix apply just as in the
      // five-argument form.
      return encode(contents, format, width, height, null);
   }

   @Override
   public final Object then(Task task) {
      // Ignores this object's kind and switches on the handler's own kind. Both case 4 and every
      // other value call handleResult on the task's result, cast to Bundle, so the returned String
      // is the same whichever kind the handler has. The result is read without checking
      // isSuccessful first.
      BundleResultHandler handler = (BundleResultHandler)this.target;
      String result;
      switch (handler.kind) {
         case 4:
            result = handler.handleResult((Bundle)task.getResult());
            break;
         default:
            result = handler.handleResult((Bundle)task.getResult());
      }
      return result;
   }

   @Override
   public final void onComplete(Task task) {
      // Kind 8 and kind 9 ignore the task's outcome entirely; only the default branch looks at
      // success and result.
      switch (this.kind) {
         case 8:
            // Completes the request's completion with null once the task finishes, whether the
            // task succeeded or failed.
            BindRequest step = (BindRequest)this.target;
            step.completion.complete(null);
            break;
         case 9:
            ((ScheduledFuture)this.target).cancel(false);
            return;
         default:
            // Logs only when the task succeeded with a non-null result. Otherwise this branch does
            // nothing.
            if (task.isSuccessful() && task.getResult() != null) {
               // getResult is read a second time here and turned into text with toString, so any
               // result type is accepted.
               String token = task.getResult().toString();
               System.out.println("!!! onComplete, token " + token);
            }
      }
   }

   @Override
   public final void onResult(Integer result) {
      // Kind 24 and kind 25 have their own branches; any other kind falls to the default branch,
      // which needs a ScaledActivity as target.
      switch (this.kind) {
         case 24:
            // The password reset screen does nothing with the result.
            return;
         case 25:
            ((Register)((ScreenStepTask)this.target).target).spareCounter = result;
            PrintStream out = System.out;
            Register register = (Register)((ScreenStepTask)this.target).target;
            out.println("!!! testResult 00: " + register.spareCounter);
            break;
         default:
            System.out.println("!!! TimeLockGetTime.java - result: " + result);
            // The application context is handed to initTimeLock rather than the activity itself.
            ScaledActivity activity = (ScaledActivity)this.target;
            LocalDataHelper.initTimeLock(activity.getApplicationContext());
      }
   }

   @Override
   public final boolean onNavigationItemSelected(MenuItem item) {
      // Each listed kind casts target to one screen class. The method returns true once it has
      // started a new screen; FullJourney's own item also returns true. It returns false when the
      // item id is not m1 to m5.
      switch (this.kind) {
         case 11:
            // Maps the tapped id to a choice: m1 gives 1 through m5 giving 5, and any other id
            // gives 0. Choice 1 opens FullJourney, 2 SelectSection, 3 Record, 4 Store and 5
            // Setting, the same for every screen below.
            byte g6Choice;
            switch (item.getItemId()) {
               case R.id.m1:
                  g6Choice = 1;
                  break;
               case R.id.m2:
                  g6Choice = 2;
                  break;
               case R.id.m3:
                  g6Choice = 3;
                  break;
               case R.id.m4:
                  g6Choice = 4;
                  break;
               case R.id.m5:
                  g6Choice = 5;
                  break;
               default:
                  g6Choice = 0;
            }

            Object g6Intent = null;
            switch (g6Choice) {
               case 1:
                  g6Intent = new Intent((CadenceG6)this.target, FullJourney.class);
                  break;
               case 2:
                  g6Intent = new Intent((CadenceG6)this.target, SelectSection.class);
                  break;
               case 3:
                  g6Intent = new Intent((CadenceG6)this.target, Record.class);
                  break;
               case 4:
                  g6Intent = new Intent((CadenceG6)this.target, Store.class);
                  break;
               case 5:
                  g6Intent = new Intent((CadenceG6)this.target, Setting.class);
            }

            // Starting the screen, passing 0 for both animations and finishing this screen always
            // go together. finish() closes the old screen so it is not left under the new one.
            if (g6Intent != null) {
               ((CadenceG6)this.target).startActivity((Intent)g6Intent);
               ((CadenceG6)this.target).overridePendingTransition(0, 0);
               ((CadenceG6)this.target).finish();
               return true;
            }
            // Reached only for choice 0, where no intent was built; the break falls through to the
            // final return false.
            break;
         // Same mapping as kind 11, with CadenceG7 as the starting screen.
         case 12:
            byte g7Choice;
            switch (item.getItemId()) {
               case R.id.m1:
                  g7Choice = 1;
                  break;
               case R.id.m2:
                  g7Choice = 2;
                  break;
               case R.id.m3:
                  g7Choice = 3;
                  break;
               case R.id.m4:
                  g7Choice = 4;
                  break;
               case R.id.m5:
                  g7Choice = 5;
                  break;
               default:
                  g7Choice = 0;
            }

            Object g7Intent = null;
            switch (g7Choice) {
               case 1:
                  g7Intent = new Intent((CadenceG7)this.target, FullJourney.class);
                  break;
               case 2:
                  g7Intent = new Intent((CadenceG7)this.target, SelectSection.class);
                  break;
               case 3:
                  g7Intent = new Intent((CadenceG7)this.target, Record.class);
                  break;
               case 4:
                  g7Intent = new Intent((CadenceG7)this.target, Store.class);
                  break;
               case 5:
                  g7Intent = new Intent((CadenceG7)this.target, Setting.class);
            }

            // For example, tapping m4 gives g7Choice 4, so Store starts from CadenceG7 and
            // CadenceG7 finishes.
            if (g7Intent != null) {
               ((CadenceG7)this.target).startActivity((Intent)g7Intent);
               ((CadenceG7)this.target).overridePendingTransition(0, 0);
               ((CadenceG7)this.target).finish();
               return true;
            }
            break;
         // Same mapping with CadenceG8 as the starting screen.
         case 13:
            byte g8Choice;
            switch (item.getItemId()) {
               case R.id.m1:
                  g8Choice = 1;
                  break;
               case R.id.m2:
                  g8Choice = 2;
                  break;
               case R.id.m3:
                  g8Choice = 3;
                  break;
               case R.id.m4:
                  g8Choice = 4;
                  break;
               case R.id.m5:
                  g8Choice = 5;
                  break;
               default:
                  g8Choice = 0;
            }

            Object g8Intent = null;
            switch (g8Choice) {
               case 1:
                  g8Intent = new Intent((CadenceG8)this.target, FullJourney.class);
                  break;
               case 2:
                  g8Intent = new Intent((CadenceG8)this.target, SelectSection.class);
                  break;
               case 3:
                  g8Intent = new Intent((CadenceG8)this.target, Record.class);
                  break;
               case 4:
                  g8Intent = new Intent((CadenceG8)this.target, Store.class);
                  break;
               case 5:
                  g8Intent = new Intent((CadenceG8)this.target, Setting.class);
            }

            if (g8Intent != null) {
               ((CadenceG8)this.target).startActivity((Intent)g8Intent);
               ((CadenceG8)this.target).overridePendingTransition(0, 0);
               ((CadenceG8)this.target).finish();
               return true;
            }
            break;
         // Same mapping with Change as the starting screen; nothing is released before leaving.
         case 14:
            byte changeChoice;
            switch (item.getItemId()) {
               case R.id.m1:
                  changeChoice = 1;
                  break;
               case R.id.m2:
                  changeChoice = 2;
                  break;
               case R.id.m3:
                  changeChoice = 3;
                  break;
               case R.id.m4:
                  changeChoice = 4;
                  break;
               case R.id.m5:
                  changeChoice = 5;
                  break;
               default:
                  changeChoice = 0;
            }

            Object changeIntent = null;
            switch (changeChoice) {
               case 1:
                  changeIntent = new Intent((Change)this.target, FullJourney.class);
                  break;
               case 2:
                  changeIntent = new Intent((Change)this.target, SelectSection.class);
                  break;
               case 3:
                  changeIntent = new Intent((Change)this.target, Record.class);
                  break;
               case 4:
                  changeIntent = new Intent((Change)this.target, Store.class);
                  break;
               case 5:
                  changeIntent = new Intent((Change)this.target, Setting.class);
            }

            if (changeIntent != null) {
               ((Change)this.target).startActivity((Intent)changeIntent);
               ((Change)this.target).overridePendingTransition(0, 0);
               ((Change)this.target).finish();
               return true;
            }
            break;
         // Clap must call releaseResources before leaving for choices 2 to 5, but not before
         // FullJourney.
         case 15:
            byte clapChoice;
            switch (item.getItemId()) {
               case R.id.m1:
                  clapChoice = 1;
                  break;
               case R.id.m2:
                  clapChoice = 2;
                  break;
               case R.id.m3:
                  clapChoice = 3;
                  break;
               case R.id.m4:
                  clapChoice = 4;
                  break;
               case R.id.m5:
                  clapChoice = 5;
                  break;
               default:
                  clapChoice = 0;
            }

            // The FullJourney intent is kept apart from the others so that only the non-journey
            // path is tied to the release call.
            Object clapJourneyIntent = null;
            Object clapIntent = null;
            switch (clapChoice) {
               case 1:
                  clapJourneyIntent = new Intent((Clap)this.target, FullJourney.class);
                  clapIntent = null;
                  break;
               case 2:
                  ((Clap)this.target).releaseResources();
                  clapIntent = new Intent((Clap)this.target, SelectSection.class);
                  clapJourneyIntent = null;
                  break;
               case 3:
                  ((Clap)this.target).releaseResources();
                  clapIntent = new Intent((Clap)this.target, Record.class);
                  clapJourneyIntent = null;
                  break;
               case 4:
                  ((Clap)this.target).releaseResources();
                  clapIntent = new Intent((Clap)this.target, Store.class);
                  clapJourneyIntent = null;
                  break;
               case 5:
                  ((Clap)this.target).releaseResources();
                  clapIntent = new Intent((Clap)this.target, Setting.class);
                  clapJourneyIntent = null;
                  break;
               default:
                  clapIntent = null;
            }

            // The released path is checked first and FullJourney second. With neither intent, for
            // an id outside m1 to m5, this returns false without touching the screen.
            if (clapIntent == null) {
               if (clapJourneyIntent != null) {
                  ((Clap)this.target).startActivity((Intent)clapJourneyIntent);
                  ((Clap)this.target).overridePendingTransition(0, 0);
                  ((Clap)this.target).finish();
               } else {
                  return false;
               }
            } else {
               ((Clap)this.target).startActivity((Intent)clapIntent);
               ((Clap)this.target).overridePendingTransition(0, 0);
               ((Clap)this.target).finish();
            }

            return true;
         // ClapG45 leaves through clearBeforeLeave instead, again for choices 2 to 5 only.
         case 16:
            byte clapG45Choice;
            switch (item.getItemId()) {
               case R.id.m1:
                  clapG45Choice = 1;
                  break;
               case R.id.m2:
                  clapG45Choice = 2;
                  break;
               case R.id.m3:
                  clapG45Choice = 3;
                  break;
               case R.id.m4:
                  clapG45Choice = 4;
                  break;
               case R.id.m5:
                  clapG45Choice = 5;
                  break;
               default:
                  clapG45Choice = 0;
            }

            Object clapG45JourneyIntent = null;
            Object clapG45Intent = null;
            switch (clapG45Choice) {
               case 1:
                  clapG45JourneyIntent = new Intent((ClapG45)this.target, FullJourney.class);
                  clapG45Intent = null;
                  break;
               case 2:
                  ((ClapG45)this.target).clearBeforeLeave();
                  clapG45Intent = new Intent((ClapG45)this.target, SelectSection.class);
                  break;
               case 3:
                  ((ClapG45)this.target).clearBeforeLeave();
                  clapG45Intent = new Intent((ClapG45)this.target, Record.class);
                  break;
               case 4:
                  ((ClapG45)this.target).clearBeforeLeave();
                  clapG45Intent = new Intent((ClapG45)this.target, Store.class);
                  break;
               case 5:
                  ((ClapG45)this.target).clearBeforeLeave();
                  clapG45Intent = new Intent((ClapG45)this.target, Setting.class);
            }

            // Both intents end in the same start, no-animation and finish sequence; only which one
            // was built differs.
            if (clapG45Intent != null) {
               ((ClapG45)this.target).startActivity((Intent)clapG45Intent);
               ((ClapG45)this.target).overridePendingTransition(0, 0);
               ((ClapG45)this.target).finish();
               return true;
            } else if (clapG45JourneyIntent != null) {
               ((ClapG45)this.target).startActivity((Intent)clapG45JourneyIntent);
               ((ClapG45)this.target).overridePendingTransition(0, 0);
               ((ClapG45)this.target).finish();
               return true;
            }
            break;
         // ClapG67 calls releasePlayers before choices 2 to 5; choice 1 goes to FullJourney
         // without it.
         case 17:
            byte clapG67Choice;
            switch (item.getItemId()) {
               case R.id.m1:
                  clapG67Choice = 1;
                  break;
               case R.id.m2:
                  clapG67Choice = 2;
                  break;
               case R.id.m3:
                  clapG67Choice = 3;
                  break;
               case R.id.m4:
                  clapG67Choice = 4;
                  break;
               case R.id.m5:
                  clapG67Choice = 5;
                  break;
               default:
                  clapG67Choice = 0;
            }

            Object clapG67JourneyIntent = null;
            Object clapG67Intent = null;
            switch (clapG67Choice) {
               case 1:
                  clapG67JourneyIntent = new Intent((ClapG67)this.target, FullJourney.class);
                  clapG67Intent = null;
                  break;
               case 2:
                  ((ClapG67)this.target).releasePlayers();
                  clapG67Intent = new Intent((ClapG67)this.target, SelectSection.class);
                  break;
               case 3:
                  ((ClapG67)this.target).releasePlayers();
                  clapG67Intent = new Intent((ClapG67)this.target, Record.class);
                  break;
               case 4:
                  ((ClapG67)this.target).releasePlayers();
                  clapG67Intent = new Intent((ClapG67)this.target, Store.class);
                  break;
               case 5:
                  ((ClapG67)this.target).releasePlayers();
                  clapG67Intent = new Intent((ClapG67)this.target, Setting.class);
            }

            if (clapG67Intent != null) {
               ((ClapG67)this.target).startActivity((Intent)clapG67Intent);
               ((ClapG67)this.target).overridePendingTransition(0, 0);
               ((ClapG67)this.target).finish();
               return true;
            } else if (clapG67JourneyIntent != null) {
               ((ClapG67)this.target).startActivity((Intent)clapG67JourneyIntent);
               ((ClapG67)this.target).overridePendingTransition(0, 0);
               ((ClapG67)this.target).finish();
               return true;
            }
            break;
         // Echo calls releaseResources before choices 2 to 5, the same way Clap does.
         case 18:
            byte echoChoice;
            switch (item.getItemId()) {
               case R.id.m1:
                  echoChoice = 1;
                  break;
               case R.id.m2:
                  echoChoice = 2;
                  break;
               case R.id.m3:
                  echoChoice = 3;
                  break;
               case R.id.m4:
                  echoChoice = 4;
                  break;
               case R.id.m5:
                  echoChoice = 5;
                  break;
               default:
                  echoChoice = 0;
            }

            Object echoJourneyIntent = null;
            Object echoIntent = null;
            switch (echoChoice) {
               case 1:
                  echoJourneyIntent = new Intent((Echo)this.target, FullJourney.class);
                  echoIntent = null;
                  break;
               case 2:
                  ((Echo)this.target).releaseResources();
                  echoIntent = new Intent((Echo)this.target, SelectSection.class);
                  break;
               case 3:
                  ((Echo)this.target).releaseResources();
                  echoIntent = new Intent((Echo)this.target, Record.class);
                  break;
               case 4:
                  ((Echo)this.target).releaseResources();
                  echoIntent = new Intent((Echo)this.target, Store.class);
                  break;
               case 5:
                  ((Echo)this.target).releaseResources();
                  echoIntent = new Intent((Echo)this.target, Setting.class);
            }

            // For example, m2 on an Echo screen first calls releaseResources and then starts
            // SelectSection, while m1 skips the release and starts FullJourney.
            if (echoIntent != null) {
               ((Echo)this.target).startActivity((Intent)echoIntent);
               ((Echo)this.target).overridePendingTransition(0, 0);
               ((Echo)this.target).finish();
               return true;
            } else if (echoJourneyIntent != null) {
               ((Echo)this.target).startActivity((Intent)echoJourneyIntent);
               ((Echo)this.target).overridePendingTransition(0, 0);
               ((Echo)this.target).finish();
               return true;
            }
            break;
         // Feature, FeatureG45, FeatureG67 and FeatureG8 follow the plain pattern below, with no
         // release step.
         case 19:
            byte featureChoice;
            switch (item.getItemId()) {
               case R.id.m1:
                  featureChoice = 1;
                  break;
               case R.id.m2:
                  featureChoice = 2;
                  break;
               case R.id.m3:
                  featureChoice = 3;
                  break;
               case R.id.m4:
                  featureChoice = 4;
                  break;
               case R.id.m5:
                  featureChoice = 5;
                  break;
               default:
                  featureChoice = 0;
            }

            Object featureIntent = null;
            switch (featureChoice) {
               case 1:
                  featureIntent = new Intent((Feature)this.target, FullJourney.class);
                  break;
               case 2:
                  featureIntent = new Intent((Feature)this.target, SelectSection.class);
                  break;
               case 3:
                  featureIntent = new Intent((Feature)this.target, Record.class);
                  break;
               case 4:
                  featureIntent = new Intent((Feature)this.target, Store.class);
                  break;
               case 5:
                  featureIntent = new Intent((Feature)this.target, Setting.class);
            }

            if (featureIntent != null) {
               ((Feature)this.target).startActivity((Intent)featureIntent);
               ((Feature)this.target).overridePendingTransition(0, 0);
               ((Feature)this.target).finish();
               return true;
            }
            break;
         // Same as kind 19 with FeatureG45 as the starting screen.
         case 20:
            byte featureG45Choice;
            switch (item.getItemId()) {
               case R.id.m1:
                  featureG45Choice = 1;
                  break;
               case R.id.m2:
                  featureG45Choice = 2;
                  break;
               case R.id.m3:
                  featureG45Choice = 3;
                  break;
               case R.id.m4:
                  featureG45Choice = 4;
                  break;
               case R.id.m5:
                  featureG45Choice = 5;
                  break;
               default:
                  featureG45Choice = 0;
            }

            Object featureG45Intent = null;
            switch (featureG45Choice) {
               case 1:
                  featureG45Intent = new Intent((FeatureG45)this.target, FullJourney.class);
                  break;
               case 2:
                  featureG45Intent = new Intent((FeatureG45)this.target, SelectSection.class);
                  break;
               case 3:
                  featureG45Intent = new Intent((FeatureG45)this.target, Record.class);
                  break;
               case 4:
                  featureG45Intent = new Intent((FeatureG45)this.target, Store.class);
                  break;
               case 5:
                  featureG45Intent = new Intent((FeatureG45)this.target, Setting.class);
            }

            if (featureG45Intent != null) {
               ((FeatureG45)this.target).startActivity((Intent)featureG45Intent);
               ((FeatureG45)this.target).overridePendingTransition(0, 0);
               ((FeatureG45)this.target).finish();
               return true;
            }
            break;
         // Same as kind 19 with FeatureG67 as the starting screen.
         case 21:
            byte featureG67Choice;
            switch (item.getItemId()) {
               case R.id.m1:
                  featureG67Choice = 1;
                  break;
               case R.id.m2:
                  featureG67Choice = 2;
                  break;
               case R.id.m3:
                  featureG67Choice = 3;
                  break;
               case R.id.m4:
                  featureG67Choice = 4;
                  break;
               case R.id.m5:
                  featureG67Choice = 5;
                  break;
               default:
                  featureG67Choice = 0;
            }

            Object featureG67Intent = null;
            switch (featureG67Choice) {
               case 1:
                  featureG67Intent = new Intent((FeatureG67)this.target, FullJourney.class);
                  break;
               case 2:
                  featureG67Intent = new Intent((FeatureG67)this.target, SelectSection.class);
                  break;
               case 3:
                  featureG67Intent = new Intent((FeatureG67)this.target, Record.class);
                  break;
               case 4:
                  featureG67Intent = new Intent((FeatureG67)this.target, Store.class);
                  break;
               case 5:
                  featureG67Intent = new Intent((FeatureG67)this.target, Setting.class);
            }

            if (featureG67Intent != null) {
               ((FeatureG67)this.target).startActivity((Intent)featureG67Intent);
               ((FeatureG67)this.target).overridePendingTransition(0, 0);
               ((FeatureG67)this.target).finish();
               return true;
            }
            break;
         // Same as kind 19 with FeatureG8 as the starting screen.
         case 22:
            byte featureG8Choice;
            switch (item.getItemId()) {
               case R.id.m1:
                  featureG8Choice = 1;
                  break;
               case R.id.m2:
                  featureG8Choice = 2;
                  break;
               case R.id.m3:
                  featureG8Choice = 3;
                  break;
               case R.id.m4:
                  featureG8Choice = 4;
                  break;
               case R.id.m5:
                  featureG8Choice = 5;
                  break;
               default:
                  featureG8Choice = 0;
            }

            Object featureG8Intent = null;
            switch (featureG8Choice) {
               case 1:
                  featureG8Intent = new Intent((FeatureG8)this.target, FullJourney.class);
                  break;
               case 2:
                  featureG8Intent = new Intent((FeatureG8)this.target, SelectSection.class);
                  break;
               case 3:
                  featureG8Intent = new Intent((FeatureG8)this.target, Record.class);
                  break;
               case 4:
                  featureG8Intent = new Intent((FeatureG8)this.target, Store.class);
                  break;
               case 5:
                  featureG8Intent = new Intent((FeatureG8)this.target, Setting.class);
            }

            if (featureG8Intent != null) {
               ((FeatureG8)this.target).startActivity((Intent)featureG8Intent);
               ((FeatureG8)this.target).overridePendingTransition(0, 0);
               ((FeatureG8)this.target).finish();
               return true;
            }
            break;
         // Here target is FullJourney itself, so choice 1 has no destination of its own.
         case 23:
            byte journeyChoice;
            switch (item.getItemId()) {
               case R.id.m1:
                  journeyChoice = 1;
                  break;
               case R.id.m2:
                  journeyChoice = 2;
                  break;
               case R.id.m3:
                  journeyChoice = 3;
                  break;
               case R.id.m4:
                  journeyChoice = 4;
                  break;
               case R.id.m5:
                  journeyChoice = 5;
                  break;
               default:
                  journeyChoice = 0;
            }

            Object journeyIntent = null;
            switch (journeyChoice) {
               case 1:
                  // Already on FullJourney: reports the tap as handled without starting a screen
                  // or finishing this one.
                  return true;
               case 2:
                  journeyIntent = new Intent((FullJourney)this.target, SelectSection.class);
                  break;
               case 3:
                  journeyIntent = new Intent((FullJourney)this.target, Record.class);
                  break;
               case 4:
                  journeyIntent = new Intent((FullJourney)this.target, Store.class);
                  break;
               case 5:
                  journeyIntent = new Intent((FullJourney)this.target, Setting.class);
            }

            if (journeyIntent != null) {
               ((FullJourney)this.target).startActivity((Intent)journeyIntent);
               ((FullJourney)this.target).overridePendingTransition(0, 0);
               ((FullJourney)this.target).finish();
               return true;
            }
            break;
         // Same plain pattern with Modulation as the starting screen.
         case 27:
            byte modulationChoice;
            switch (item.getItemId()) {
               case R.id.m1:
                  modulationChoice = 1;
                  break;
               case R.id.m2:
                  modulationChoice = 2;
                  break;
               case R.id.m3:
                  modulationChoice = 3;
                  break;
               case R.id.m4:
                  modulationChoice = 4;
                  break;
               case R.id.m5:
                  modulationChoice = 5;
                  break;
               default:
                  modulationChoice = 0;
            }

            Object modulationIntent = null;
            switch (modulationChoice) {
               case 1:
                  modulationIntent = new Intent((Modulation)this.target, FullJourney.class);
                  break;
               case 2:
                  modulationIntent = new Intent((Modulation)this.target, SelectSection.class);
                  break;
               case 3:
                  modulationIntent = new Intent((Modulation)this.target, Record.class);
                  break;
               case 4:
                  modulationIntent = new Intent((Modulation)this.target, Store.class);
                  break;
               case 5:
                  modulationIntent = new Intent((Modulation)this.target, Setting.class);
            }

            if (modulationIntent != null) {
               ((Modulation)this.target).startActivity((Intent)modulationIntent);
               ((Modulation)this.target).overridePendingTransition(0, 0);
               ((Modulation)this.target).finish();
               return true;
            }
            break;
         // Every kind not listed above reaches this branch and is cast to Note, not just the kind
         // meant for it.
         default:
            byte noteChoice;
            switch (item.getItemId()) {
               case R.id.m1:
                  noteChoice = 1;
                  break;
               case R.id.m2:
                  noteChoice = 2;
                  break;
               case R.id.m3:
                  noteChoice = 3;
                  break;
               case R.id.m4:
                  noteChoice = 4;
                  break;
               case R.id.m5:
                  noteChoice = 5;
                  break;
               default:
                  noteChoice = 0;
            }

            Object noteJourneyIntent = null;
            Object noteIntent = null;
            switch (noteChoice) {
               case 1:
                  noteJourneyIntent = new Intent((Note)this.target, FullJourney.class);
                  noteIntent = null;
                  break;
               case 2:
                  ((Note)this.target).releaseResources();
                  noteIntent = new Intent((Note)this.target, SelectSection.class);
                  break;
               case 3:
                  ((Note)this.target).releaseResources();
                  noteIntent = new Intent((Note)this.target, Record.class);
                  break;
               case 4:
                  ((Note)this.target).releaseResources();
                  noteIntent = new Intent((Note)this.target, Store.class);
                  break;
               case 5:
                  ((Note)this.target).releaseResources();
                  noteIntent = new Intent((Note)this.target, Setting.class);
            }

            if (noteIntent == null) {
               if (noteJourneyIntent != null) {
                  ((Note)this.target).startActivity((Intent)noteJourneyIntent);
                  ((Note)this.target).overridePendingTransition(0, 0);
                  ((Note)this.target).finish();
               } else {
                  return false;
               }
            } else {
               ((Note)this.target).startActivity((Intent)noteIntent);
               ((Note)this.target).overridePendingTransition(0, 0);
               ((Note)this.target).finish();
            }

            return true;
      }

      // Reached through the break of each listed case when the choice was 0.
      return false;
   }

   /**
    * target is the JSON data encoder; each call writes one value.
    */
   public final void writeTo(Object value, Writer writer) throws IOException {
      ((DataEncoder)this.target).encode(value, writer);
      // Flushing after each encode pushes the value through to the underlying output, not just
      // into a buffer.
      writer.flush();
   }

   /**
    * target is the FirebaseMessaging instance and value must be a TopicSyncTask. A sync starts
    * only when auto-init is enabled and task.store.peek() is non-null.
    */
   @Override
   public final void onSuccess(Object value) {
      // Ignores kind, like writeTo; target must be the messaging instance.
      FirebaseMessaging messaging = (FirebaseMessaging)this.target;
      TopicSyncTask task = (TopicSyncTask)value;
      if (messaging.isAutoInitEnabled()) {
         // A null from peek() means the store has nothing, so no sync is started.
         if (task.store.peek() != null) {
            boolean syncStarted;
            // syncStarted is read under the task's own monitor. The lock is released before
            // startSync is called below.
            synchronized(task) {
               syncStarted = task.syncStarted;
            }

            if (syncStarted) {
               return;
            }

            // Starts the sync with the argument 0L.
            task.startSync(0L);
         }
      }

   }
}
