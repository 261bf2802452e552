/*
 * Runs one of twenty-one numbered jobs, or a default job, from a single Runnable. run() switches
 * on the immutable opcode and casts the three untyped slots, payload, extra and owner, to whatever
 * that opcode expects, so whoever builds a runner must pair each opcode with matching object types
 * or a ClassCastException follows. Opcodes 0 to 15 handle billing timeouts, analytics events,
 * lifecycle replay, install referrer lookup, stored default event parameters, conditional and user
 * properties, app instance id fetches, upload job completion and intent processing. Opcode 16
 * onward, and any opcode without its own case, starts a sign-in, registration or password-reset
 * background task for a screen and schedules a follow-up runnable holding this instance 200 ms
 * later.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import app.audio.paths.ActivityCallbacks;
import app.binder.ParcelProxy;
import app.connection.ServiceBinder;
import app.data.IntentProcessor;
import app.dispatch2.RunnableTask;
import app.download.LoginTask;
import app.download.NewUserTask;
import app.download.PasswordResetTask;
import app.feature.steps.ScreenStepTask;
import app.jobs.UploadJobHandler;
import app.lifecycle.LifecycleHost;
import app.lifecycle.SupportLifecycleHost;
import app.purchase.StorePurchaseHandler;
import app.referrer.ReferrerRequest;
import app.sdk.SdkGuard;
import app.settings.ExamConstants;
import app.analytics.AnalyticsTracker;
import app.support.Checks;
import app.tasks.TaskSignal;
import app.ui2.CallbackHandler;
import app.view.ViewDelegate;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.measurement.m0_2;
import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.internal.measurement.p0_2;
import com.google.android.gms.internal.measurement.q5_2;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.gms.internal.measurement.s0;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.t8;
import com.alrerio.abrsm8.login.PwReset;
import com.alrerio.abrsm8.login.Register;
import com.alrerio.abrsm8.login.SignIn;
import com.alrerio.abrsm8.setting.SwitchLogin;
import com.alrerio.abrsm8.setting.SwitchPwReset;
import com.alrerio.abrsm8.setting.SwitchRegister;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import app.worker.AppContext;
import app.worker.ClientInfo;
import app.worker.ConditionalProperty;
import app.worker.EventInterceptorHolder;
import app.worker.EventNames;
import app.worker.EventParams;
import app.worker.EventRecord;
import app.worker.EventSerializer;
import app.worker.FeatureFlags;
import app.worker.JobFinisher;
import app.worker.MeasurementHandler;
import app.worker.ParamUtils;
import app.worker.PreferenceStore;
import app.worker.ReferrerReader;
import app.worker.SanitizedValue;
import app.worker.ScreenTracker;
import app.worker.ServiceConnection2;
import app.worker.ServiceLogger;
import app.worker.ServiceState;
import app.worker.TaskExecutor;
import app.worker.UploadController;
import app.worker.UserProperty;

/**
 * Runs one of several deferred tasks; the opcode selects which one and how the three
 * object slots are interpreted.
 */
public final class TaskRunner implements Runnable {
   /**
    * Fixed at construction, so a runner always takes the same branch of run() each time it is run.
    */
   public final int opcode;
   /**
    * The slots carry no type of their own, and the same slot means different things per opcode.
    * For example, payload holds the billing client under opcode 0 but a ClientInfo under opcode
    * 12.
    */
   public final Object payload;
   public final Object extra;
   public final Object owner;

   /**
    * Arguments come in the order payload, extra, owner, then opcode. The other constructor takes
    * owner first, so using the wrong constructor silently puts objects into the wrong slots.
    */
   public TaskRunner(Object payload, Object extra, Object owner, int opcode) {
      this.opcode = opcode;
      this.payload = payload;
      this.extra = extra;
      this.owner = owner;
   }

   /**
    * Owner comes first here, followed by payload and extra.
    */
   public TaskRunner(Object owner, Object payload, Object extra, int opcode, int i) {
      this.opcode = opcode;
      this.owner = owner;
      this.payload = payload;
      this.extra = extra;
   }

   /**
    * Opcode 0, a billing request that timed out. The payload is the billing client, extra is the
    * purchase handler and owner holds the acknowledge parameters. The timeout is logged; the
    * parameters and the handler are only checked, as the handler takes no timeout result.
    */
   private void reportStatus() {
      // All three casts happen before any call, so a wrongly typed slot fails before the timeout
      // is reported.
      l1.b_2 billingClient = (l1.b_2) this.payload;
      StorePurchaseHandler purchaseHandler = (StorePurchaseHandler) this.extra;
      l1.a_2 acknowledgeParams = (l1.a_2) this.owner;
      billingClient.getClass();
      l1.g_2 billingResult = l1.u_2.k;
      billingClient.j(l1.s_2.a(24, 4, billingResult));
      acknowledgeParams.getClass();
      purchaseHandler.getClass();
      billingResult.getClass();
   }

   /**
    * Opcode 4. Asks the install referrer service for this package's referrer and logs a _cmp
    * campaign event at most once per install begin time. Every path ends by unbinding the
    * connection held in extra.
    */
   private void logInstallReferrer() {
      ReferrerRequest request = (ReferrerRequest) this.owner;
      ReferrerReader reader = (ReferrerReader) request.client;
      String packageName = (String) request.packageName;
      t1_2 installReferrerService = (t1_2) this.payload;
      ServiceConnection serviceConnection = (ServiceConnection) this.extra;
      AppContext appContext = reader.appContext;
      TaskExecutor executor = appContext.taskExecutor;
      AppContext.requireInit(executor);
      // The binder call and the parsing that follows must run on the worker thread, and the check
      // is repeated after the call.
      executor.checkOnWorkerThread();
      Bundle referrerBundle = new Bundle();
      referrerBundle.putString("package_name", packageName);

      Bundle bundle = null;
      try {
         // The request is a raw binder transaction. The bundle with package_name is written into a
         // parcel, sent through proxy.transact, and the reply is read back as a Bundle.
         ParcelProxy proxy = (m0_2) installReferrerService;
         Parcel parcel = proxy.obtainData();
         com.google.android.gms.internal.measurement.u_2.b(parcel, referrerBundle);
         Parcel reply = proxy.transact(parcel, 1);
         Bundle response = (Bundle) com.google.android.gms.internal.measurement.u_2.a(reply, Bundle.CREATOR);
         // The reply is recycled only after the Bundle has been read from it, because recycling
         // first would discard the data.
         reply.recycle();
         // A null reply bundle is logged and leaves bundle null, so the method skips straight to
         // the final unbind.
         if(response == null) {
            ServiceLogger serviceLogger = appContext.logger;
            AppContext.requireInit(serviceLogger);
            serviceLogger.errorLog.log("Install Referrer Service returned a null response");
         } else {
            bundle = response;
         }
      } catch (Exception e) {
         ServiceLogger serviceLogger = appContext.logger;
         AppContext.requireInit(serviceLogger);
         String message = e.getMessage();
         serviceLogger.errorLog.logValue(message, "Exception occurred while retrieving the Install Referrer");
      }

      TaskExecutor executor1 = appContext.taskExecutor;
      AppContext.requireInit(executor1);
      executor1.checkOnWorkerThread();
      if(bundle != null) {
         // Seconds become milliseconds, so 1500 becomes 1,500,000. A missing key yields 0, which
         // counts as no timestamp and ends processing with a warning.
         long installBegin = bundle.getLong("install_begin_timestamp_seconds", 0L) * 1000L;
         ServiceLogger serviceLogger = appContext.logger;
         if(installBegin == 0L) {
            AppContext.requireInit(serviceLogger);
            serviceLogger.warnLog.log("Service response is missing Install Referrer install timestamp");
         } else {
            String referrer = bundle.getString("install_referrer");
            // An absent or empty referrer string is logged as an error, and nothing is stored.
            if(referrer == null || referrer.isEmpty()) {
               AppContext.requireInit(serviceLogger);
               serviceLogger.errorLog.log("No referrer defined in Install Referrer response");
            } else {
               AppContext.requireInit(serviceLogger);
               serviceLogger.infoLog.logValue(referrer, "InstallReferrer API result");
               ParamUtils paramUtils = appContext.paramUtils;
               AppContext.requireReady(paramUtils);
               // The referrer is turned into a query string by prefixing "?", so "utm_medium=cpc"
               // is parsed as "?utm_medium=cpc". Empty strings were already rejected above, so the
               // length test always picks the concat branch.
               Bundle campaign = paramUtils.parseCampaignParams(Uri.parse(referrer.length() != 0 ? "?".concat(referrer) : new String("?")));
               if(campaign == null) {
                  AppContext.requireInit(serviceLogger);
                  serviceLogger.errorLog.log("No campaign params defined in Install Referrer result");
               } else {
                  String medium = campaign.getString("medium");
                  // A medium that is null, "(not set)" or "organic", compared without case, needs
                  // no click timestamp. Any other medium, such as "cpc", must carry one; otherwise
                  // the method unbinds and returns without logging.
                  if(medium != null && !"(not set)".equalsIgnoreCase(medium) && !"organic".equalsIgnoreCase(medium)) {
                     long clickTimestamp = bundle.getLong("referrer_click_timestamp_seconds", 0L) * 1000L;
                     if(clickTimestamp == 0L) {
                        AppContext.requireInit(serviceLogger);
                        serviceLogger.errorLog.log("Install Referrer is missing click timestamp for ad campaign");
                        // This return skips the unbind at the end of the method, so it unbinds
                        // here itself.
                        ServiceBinder.getInstance().unbind(appContext.context, serviceConnection);
                        return;
                     }

                     campaign.putLong("click_timestamp", clickTimestamp);
                  }

                  PreferenceStore prefStore = appContext.prefStore;
                  AppContext.requireReady(prefStore);
                  // installBegin is the dedup key: if it equals the value stored by an earlier
                  // run, the campaign is not logged again. The key is stored only when logging is
                  // enabled, so a run with logging off leaves it free for a later attempt.
                  if(installBegin == prefStore.installCampaign.get()) {
                     AppContext.requireInit(serviceLogger);
                     serviceLogger.infoLog.log("Install Referrer campaign has already been logged");
                  } else if(appContext.isLoggingEnabled()) {
                     AppContext.requireReady(prefStore);
                     prefStore.installCampaign.set(installBegin);
                     AppContext.requireInit(serviceLogger);
                     serviceLogger.infoLog.logValue("referrer API", "Logging Install Referrer campaign from sdk with ");
                     // The _cis value marks the source, and opcode 7 looks for this same value
                     // when deciding whether to rename a _cmp event.
                     campaign.putString("_cis", "referrer API");
                     EventInterceptorHolder eventInterceptor = appContext.eventInterceptor;
                     AppContext.requireSet(eventInterceptor);
                     eventInterceptor.logEvent("auto", "_cmp", campaign);
                  }
               }
            }
         }
      }

      // Reached on every path except the paid-campaign return above, which unbinds on its own.
      ServiceBinder.getInstance().unbind(appContext.context, serviceConnection);
   }

   /**
    * Opcode 10. Fetches the app instance id into the AtomicReference in payload while holding that
    * reference's monitor, so a thread waiting on it sees the new value once notified. The finally
    * block calls notify on every path, including the consent and tracker returns and a
    * RemoteException, so the waiter is woken whether or not an id was obtained. notify must run
    * inside the synchronized block to be legal.
    */
   private void fetchAppInstanceId() {
      synchronized((AtomicReference) this.payload) {
         try {
            q5_2.b();
            ServiceConnection2 connection = (ServiceConnection2) this.owner;
            // Without analytics storage consent the cached id is cleared instead of fetched
            if(((AppContext) connection.appContext).flags.isEnabled(null, FeatureFlags.instanceIdConsent)) {
               // The consent check applies only while the instanceIdConsent flag is enabled. With
               // the flag off, the id is fetched whatever the consent state.
               PreferenceStore prefStore = ((AppContext) connection.appContext).prefStore;
               AppContext.requireReady(prefStore);
               if(!prefStore.consent().isAnalyticsStorageGranted()) {
                  ServiceLogger serviceLogger = ((AppContext) connection.appContext).logger;
                  AppContext.requireInit(serviceLogger);
                  serviceLogger.verboseLog.log("Analytics storage consent denied; will not get app instance id");
                  EventInterceptorHolder eventInterceptor = ((AppContext) connection.appContext).eventInterceptor;
                  AppContext.requireSet(eventInterceptor);
                  eventInterceptor.cachedAppInstanceId.set(null);
                  PreferenceStore prefStore1 = ((AppContext) connection.appContext).prefStore;
                  AppContext.requireReady(prefStore1);
                  prefStore1.appInstanceIdPref.set(null);
                  ((AtomicReference) this.payload).set(null);
                  // With consent denied, the shared reference is set to null. A missing tracker or
                  // a RemoteException instead leaves whatever value the reference already held.
                  return;
               }
            }

            ScreenTracker tracker = connection.tracker;
            // A null tracker makes the method log and return without calling finishFetch.
            if(tracker == null) {
               ServiceLogger serviceLogger = ((AppContext) connection.appContext).logger;
               AppContext.requireInit(serviceLogger);
               serviceLogger.errorLog.log("Failed to get app instance id");
               return;
            }

            // Here the ClientInfo comes from extra, unlike opcode 11, where it sits in payload.
            Checks.checkNotNull((ClientInfo) this.extra);
            ((AtomicReference) this.payload).set(tracker.getAppInstanceId((ClientInfo) this.extra));
            String appInstanceId = (String) ((AtomicReference) this.payload).get();
            // A null id is still written into the reference but is not cached or persisted, so the
            // earlier cached and stored values survive a null reply.
            if(appInstanceId != null) {
               EventInterceptorHolder eventInterceptor = ((AppContext) connection.appContext).eventInterceptor;
               AppContext.requireSet(eventInterceptor);
               eventInterceptor.cachedAppInstanceId.set(appInstanceId);
               PreferenceStore prefStore = ((AppContext) connection.appContext).prefStore;
               AppContext.requireReady(prefStore);
               prefStore.appInstanceIdPref.set(appInstanceId);
            }

            // finishFetch runs only after the call to the tracker succeeds, whether or not that
            // call returned an id.
            connection.finishFetch();
         } catch (RemoteException e) {
            ServiceLogger serviceLogger = ((AppContext) ((ServiceConnection2) this.owner).appContext).logger;
            AppContext.requireInit(serviceLogger);
            serviceLogger.errorLog.logValue(e, "Failed to get app instance id");
         } finally {
            ((AtomicReference) this.payload).notify();
         }
      }
   }

   /**
    * Opcode 11. Follows the same consent, tracker and caching steps as opcode 10, but there is no
    * lock or notify. The result goes to the t8 receiver in extra, so a caller learns the outcome
    * through that receiver rather than a shared reference.
    */
   private void fetchAppInstanceIdOrLog() {
      ServiceConnection2 connection = (ServiceConnection2) this.owner;
      String appInstanceId = null;
      try {
         q5_2.b();
         if(((AppContext) connection.appContext).flags.isEnabled(null, FeatureFlags.instanceIdConsent)) {
            PreferenceStore prefStore = ((AppContext) connection.appContext).prefStore;
            AppContext.requireReady(prefStore);
            if(!prefStore.consent().isAnalyticsStorageGranted()) {
               ServiceLogger serviceLogger = ((AppContext) connection.appContext).logger;
               AppContext.requireInit(serviceLogger);
               serviceLogger.verboseLog.log("Analytics storage consent denied; will not get app instance id");
               EventInterceptorHolder eventInterceptor = ((AppContext) connection.appContext).eventInterceptor;
               AppContext.requireSet(eventInterceptor);
               eventInterceptor.cachedAppInstanceId.set(null);
               PreferenceStore prefStore1 = ((AppContext) connection.appContext).prefStore;
               AppContext.requireReady(prefStore1);
               prefStore1.appInstanceIdPref.set(null);
               return;
            }
         }

         ScreenTracker tracker = connection.tracker;
         if(tracker == null) {
            ServiceLogger serviceLogger = ((AppContext) connection.appContext).logger;
            AppContext.requireInit(serviceLogger);
            serviceLogger.errorLog.log("Failed to get app instance id");
            return;
         }

         // For this opcode the ClientInfo is in payload.
         Checks.checkNotNull((ClientInfo) this.payload);
         appInstanceId = tracker.getAppInstanceId((ClientInfo) this.payload);
         if(appInstanceId != null) {
            EventInterceptorHolder eventInterceptor = ((AppContext) connection.appContext).eventInterceptor;
            AppContext.requireSet(eventInterceptor);
            eventInterceptor.cachedAppInstanceId.set(appInstanceId);
            PreferenceStore prefStore = ((AppContext) connection.appContext).prefStore;
            AppContext.requireReady(prefStore);
            prefStore.appInstanceIdPref.set(appInstanceId);
         }

         connection.finishFetch();
      } catch (RemoteException e) {
         ServiceLogger serviceLogger = ((AppContext) connection.appContext).logger;
         AppContext.requireInit(serviceLogger);
         serviceLogger.errorLog.logValue(e, "Failed to get app instance id");
      } finally {
         // The result is always delivered, null when no id could be obtained
         ParamUtils paramUtils = ((AppContext) connection.appContext).paramUtils;
         AppContext.requireReady(paramUtils);
         paramUtils.sendResult(appInstanceId, (t8) this.extra);
      }
   }

   /**
    * Copies the slots into locals and switches on opcode. Every case returns, so no case falls
    * through into the next.
    */
   @Override
   public final void run() {
      int opcode = this.opcode;
      Object extra = this.extra;
      Object owner = this.owner;
      Object payload = this.payload;
      switch(opcode) {
      case 0:
         reportStatus();
         return;
      case 1: {
         HashSet behaviors = com.facebook.m_2.a;
         SdkGuard.ensureInitialized();
         // Opcode 1 logs the event named by payload with the Bundle in extra.
         // SdkGuard.ensureInitialized runs first, so the tracker instance is requested only after
         // that setup.
         AnalyticsTracker tracker = AnalyticsTracker.getInstance(com.facebook.m_2.h);
         String eventName = (String) payload;
         tracker.logEvent((Bundle) extra, eventName);
         return;
      }
      case 2: {
         // Replays the lifecycle stages the host has already passed through
         LifecycleHost host = (LifecycleHost) owner;
         // state counts the stages reached. For state 3, onCreate, onStart and onResume are called
         // in that order and onStop is skipped. onCreate gets the saved sub-bundle stored under
         // the key in extra, or null when the host has no saved state.
         if(host.state > 0) {
            LifecycleCallback callback = (LifecycleCallback) payload;
            Bundle savedState = host.savedState;
            callback.onCreate(savedState != null ? savedState.getBundle((String) extra) : null);
         }

         if(host.state >= 2) {
            ((LifecycleCallback) payload).onStart();
         }

         if(host.state >= 3) {
            ((LifecycleCallback) payload).onResume();
         }

         if(host.state >= 4) {
            ((LifecycleCallback) payload).onStop();
         }

         if(host.state >= 5) {
            ((LifecycleCallback) payload).getClass();
         }

         return;
      }
      case 3: {
         SupportLifecycleHost host = (SupportLifecycleHost) owner;
         host.getClass();
         host.getClass();
         host.getClass();
         host.getClass();
         host.getClass();
         return;
      }
      case 4:
         logInstallReferrer();
         return;
      case 5: {
         // Stores the default event parameters for an app id
         MeasurementHandler handler = (MeasurementHandler) payload;
         String appId = (String) extra;
         Bundle params = (Bundle) owner;
         ServiceState serviceState = handler.controller.serviceState;
         UploadController.check(serviceState);
         serviceState.assertInitialized();
         serviceState.assertReady();
         AppContext appContext = (AppContext) serviceState.appContext;
         // appId must be non-empty, or Checks.checkNotEmpty rejects it before any work is done.
         Checks.checkNotEmpty(appId);
         Checks.checkNotEmpty("dep");
         TextUtils.isEmpty("");
         EventParams eventParams;
         // A null or empty bundle still leads to an insert, with an empty parameter list.
         if(params != null && !params.isEmpty()) {
            // Working on a copy leaves the caller's bundle untouched. Each key is normalized, and
            // a non-null result replaces the value. A null key, or a value that normalizes to
            // null, is logged and dropped through iterator.remove.
            Bundle copy = new Bundle(params);
            Iterator<String> iterator = copy.keySet().iterator();
            while(iterator.hasNext()) {
               String key = iterator.next();
               if(key == null) {
                  ServiceLogger serviceLogger = appContext.logger;
                  AppContext.requireInit(serviceLogger);
                  serviceLogger.errorLog.log("Param name can't be null");
               } else {
                  ParamUtils paramUtils = appContext.paramUtils;
                  AppContext.requireReady(paramUtils);
                  Object value = paramUtils.normalizeParamValue(copy.get(key), key);
                  if(value != null) {
                     ParamUtils paramUtils1 = appContext.paramUtils;
                     AppContext.requireReady(paramUtils1);
                     paramUtils1.putParam(copy, key, value);
                     // continue skips the removal below, so only entries that fail checks leave
                     // the copy.
                     continue;
                  }

                  ServiceLogger serviceLogger = appContext.logger;
                  AppContext.requireInit(serviceLogger);
                  EventNames eventNames = appContext.eventNames;
                  AppContext.requireReady(eventNames);
                  String paramName = eventNames.paramDisplayName(key);
                  serviceLogger.warnLog.logValue(paramName, "Param value can't be null");
               }

               iterator.remove();
            }

            eventParams = new EventParams(copy);
         } else {
            eventParams = new EventParams(new Bundle());
         }

         EventSerializer serializer = serviceState.core.serializer;
         UploadController.check(serializer);
         o0_2 builder = p0_2.x();
         if(builder.e) {
            builder.d();
            builder.e = false;
         }

         p0_2.F(0L, (p0_2) builder.d);
         BaseBundle paramBundle = eventParams.bundle;
         // Each surviving pair becomes one nested parameter message, with its name set first and
         // its value written by serializer.writeValue. checkNotNull expects every value left after
         // filtering to be non-null.
         for(String key : paramBundle.keySet()) {
            r0_2 paramBuilder = s0.z();
            paramBuilder.g(key);
            Object value = paramBundle.get(key);
            Checks.checkNotNull(value);
            serializer.writeValue(paramBuilder, value);
            builder.i(paramBuilder);
         }

         // The built message is serialized to bytes, and their length is logged as the data size
         // next to the app's display name.
         byte[] data = ((p0_2) builder.a()).a();
         ServiceLogger serviceLogger = ((AppContext) serviceState.appContext).logger;
         AppContext.requireInit(serviceLogger);
         EventNames eventNames = ((AppContext) serviceState.appContext).eventNames;
         AppContext.requireReady(eventNames);
         String appName = eventNames.displayName(appId);
         Integer dataSize = data.length;
         serviceLogger.infoLog.logValues(appName, dataSize, "Saving default event parameters, appId, data size");
         // The row is keyed by app_id and holds the serialized bytes under parameters.
         ContentValues values = new ContentValues();
         values.put("app_id", appId);
         values.put("parameters", data);

         try {
            // insertWithOnConflict returns -1 when no row was written. Both that case and a thrown
            // SQLiteException are only logged with a sanitized appId, and nothing is rethrown to
            // the caller.
            if(serviceState.database().insertWithOnConflict("default_event_params", null, values, 5) == -1L) {
               ServiceLogger serviceLogger1 = ((AppContext) serviceState.appContext).logger;
               AppContext.requireInit(serviceLogger1);
               serviceLogger1.errorLog.logValue(ServiceLogger.sanitize(appId), "Failed to insert default event parameters (got -1). appId");
            }
         } catch (SQLiteException e) {
            ServiceLogger serviceLogger1 = ((AppContext) serviceState.appContext).logger;
            AppContext.requireInit(serviceLogger1);
            SanitizedValue sanitized = ServiceLogger.sanitize(appId);
            serviceLogger1.errorLog.logValues(sanitized, e, "Error storing default event parameters. appId");
         }

         return;
      }
      case 6: {
         // Opcode 6 starts the controller, then removes the conditional property when its wrapped
         // value is null and sets it otherwise, for the ClientInfo in extra.
         MeasurementHandler handler = (MeasurementHandler) owner;
         handler.controller.ensureStarted();
         ConditionalProperty property = (ConditionalProperty) payload;
         Object value = property.property.getValue();
         UploadController controller = handler.controller;
         ClientInfo clientInfo = (ClientInfo) extra;
         if(value == null) {
            controller.removeConditionalProperty(property, clientInfo);
         } else {
            controller.setConditionalProperty(property, clientInfo);
         }

         return;
      }
      case 7: {
         MeasurementHandler handler = (MeasurementHandler) owner;
         EventRecord event = (EventRecord) payload;
         handler.getClass();
         boolean isCampaign = "_cmp".equals(event.name);
         UploadController controller = handler.controller;
         // Campaign events coming from the referrer are renamed so they are not logged twice
         if(isCampaign) {
            EventParams eventParams = event.params;
            if(eventParams != null) {
               BaseBundle paramBundle = eventParams.bundle;
               // Only a non-empty parameter bundle is inspected, so a _cmp event with no
               // parameters keeps its name. The _cmpx copy keeps the original params, origin and
               // timestamp.
               if(paramBundle.size() != 0) {
                  String source = paramBundle.getString("_cis");
                  if("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                     ServiceLogger serviceLogger = controller.logger();
                     String description = event.toString();
                     serviceLogger.traceLog.logValue(description, "Event has been filtered ");
                     event = new EventRecord("_cmpx", event.params, event.origin, event.timestamp);
                  }
               }
            }
         }

         // Renamed or not, the event is logged with the ClientInfo from extra once the controller
         // has started.
         controller.ensureStarted();
         controller.logEvent(event, (ClientInfo) extra);
         return;
      }
      case 8: {
         // Opcode 8 logs the event in payload for the app id in extra, rather than for a
         // ClientInfo.
         MeasurementHandler handler = (MeasurementHandler) owner;
         handler.controller.ensureStarted();
         EventRecord event = (EventRecord) payload;
         String appId = (String) extra;
         handler.controller.logEventForApp(event, appId);
         return;
      }
      case 9: {
         MeasurementHandler handler = (MeasurementHandler) owner;
         handler.controller.ensureStarted();
         // Opcode 9 mirrors opcode 6 for user properties: a null value removes the property, and
         // any other value sets it.
         UserProperty property = (UserProperty) payload;
         Object value = property.getValue();
         UploadController controller = handler.controller;
         ClientInfo clientInfo = (ClientInfo) extra;
         if(value == null) {
            controller.removeUserProperty(property, clientInfo);
         } else {
            controller.setUserProperty(property, clientInfo);
         }

         return;
      }
      case 10:
         fetchAppInstanceId();
         return;
      case 11:
         fetchAppInstanceIdOrLog();
         return;
      case 12: {
         // Opcode 12 forwards the Bundle in extra as default event parameters through the tracker.
         // Without a tracker, or on a RemoteException, it only logs, and nothing here retries the
         // send.
         ServiceConnection2 connection = (ServiceConnection2) owner;
         ScreenTracker tracker = connection.tracker;
         if(tracker == null) {
            ServiceLogger serviceLogger = ((AppContext) connection.appContext).logger;
            AppContext.requireInit(serviceLogger);
            serviceLogger.errorLog.log("Failed to send default event parameters to service");
         } else {
            try {
               Checks.checkNotNull((ClientInfo) payload);
               tracker.sendDefaultParams((Bundle) extra, (ClientInfo) payload);
            } catch (RemoteException e) {
               ServiceLogger serviceLogger = ((AppContext) connection.appContext).logger;
               AppContext.requireInit(serviceLogger);
               serviceLogger.errorLog.logValue(e, "Failed to send default event parameters to service");
            }
         }

         return;
      }
      case 13: {
         UploadJobHandler jobHandler = (UploadJobHandler) payload;
         ServiceLogger serviceLogger = (ServiceLogger) extra;
         // Opcode 13 logs that the last upload was processed and then passes the JobParameters in
         // owner to the handler's finisher.
         JobParameters parameters = (JobParameters) owner;
         jobHandler.getClass();
         serviceLogger.infoLog.log("AppMeasurementJobService processed last upload request.");
         ((JobFinisher) jobHandler.finisher).finishJob(parameters);
         return;
      }
      case 14:
         if((View) extra != null) {
            ((ViewDelegate) owner).getClass();
         }

         return;
      case 15: {
         // Opcode 15 hands the Intent to the processor. The finally block completes the signal in
         // owner with null even when process throws, and any such exception still propagates
         // afterwards.
         IntentProcessor processor = (IntentProcessor) payload;
         Intent intent = (Intent) extra;
         TaskSignal signal = (TaskSignal) owner;
         processor.getClass();

         try {
            processor.process(intent);
         } finally {
            signal.complete(null);
         }

         return;
      }
      case 16:
         // Opcodes 16 to 20 and the default share one shape. Each changes the screen's window
         // flags, clears its back flag and starts a background task with values from the String
         // array in payload; any exception, including a too-short array, sets a flag instead. A
         // new Handler then posts a follow-up runnable holding this runner after 200 ms on every
         // path. new Handler() uses the calling thread's Looper, so these branches must run on a
         // looper thread. This opcode uses only element 0.
         String[] emailPwReset = (String[]) payload;

         try {
            ((PwReset) owner).getWindow().setFlags(16, 16);
            ((PwReset) owner).backEnabled = false;
            // execute runs the task on AsyncTask's default serial executor, unlike opcodes 19 and
            // 20, which use the thread pool.
            PasswordResetTask task = (PasswordResetTask) (new PasswordResetTask(new CallbackHandler(24, this))).execute(new String[]{emailPwReset[0]});
         } catch (Exception e) {
            ((PwReset) owner).handlerBusy = true;
            ((PwReset) owner).getClass();
         }

         ((PwReset) owner).handler = new Handler();
         ((PwReset) owner).handler.postDelayed(new ScreenStepTask(27, this), 200L);
         return;
      case 17:
         try {
            ((Register) owner).getWindow().setFlags(16, 16);
            ((Register) owner).allowBackNavigation = false;
            // Registration needs seven values, elements 0 to 6 in order. A shorter array throws
            // ArrayIndexOutOfBoundsException, and the catch turns that into registerPending.
            NewUserTask task = (NewUserTask) (new NewUserTask((Register) owner)).execute(new String[]{((String[]) payload)[0], ((String[]) payload)[1], ((String[]) payload)[2], ((String[]) payload)[3], ((String[]) payload)[4], ((String[]) payload)[5], ((String[]) payload)[6]});
         } catch (Exception e) {
            ((Register) owner).registerPending = true;
            ((Register) owner).getClass();
         }

         ((Register) owner).pendingHandler = new Handler();
         ((Register) owner).pendingHandler.postDelayed(new ScreenStepTask(29, this), 200L);
         return;
      case 18:
         try {
            ((SignIn) owner).getWindow().setFlags(16, 16);
            // The two shared exam counters are reset to 1 before sign-in starts, as in opcode 19
            // and the default case. Opcodes 16, 17 and 20 leave them unchanged.
            ExamConstants.elapsedSeconds = 1;
            ExamConstants.questionIndex = 1;
            // Sign-in passes elements 0 and 1 of payload.
            LoginTask task = (LoginTask) (new LoginTask((SignIn) owner)).execute(new String[]{((String[]) payload)[0], ((String[]) payload)[1]});
         } catch (Exception e) {
            ((SignIn) owner).needsReset = true;
            ((SignIn) owner).loginState = -1;
         }

         ((SignIn) owner).uiHandler = new Handler();
         ((SignIn) owner).uiHandler.postDelayed(new RunnableTask(0, this), 200L);
         return;
      case 19:
         // returnToProfile is cleared before anything that can throw, so it ends false even when
         // starting the login fails. The task is kept in loginTask and uses elements 0 and 1.
         try {
            ((SwitchLogin) owner).returnToProfile = false;
            ((SwitchLogin) owner).getWindow().setFlags(16, 16);
            ExamConstants.elapsedSeconds = 1;
            ExamConstants.questionIndex = 1;
            ((SwitchLogin) owner).loginTask = (LoginTask) (new LoginTask((SwitchLogin) owner)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{((String[]) payload)[0], ((String[]) payload)[1]});
         } catch (Exception e) {
            ((SwitchLogin) owner).messageSent = true;
            ((SwitchLogin) owner).getClass();
         }

         ((SwitchLogin) owner).uiHandler = new Handler();
         ((SwitchLogin) owner).uiHandler.postDelayed(new RunnableTask(18, this), 200L);
         return;
      // Opcode 20. Uses the same pooled execution as opcode 19, and the task is kept in
      // passwordResetTask.
      case 20:
         // Only element 0 of payload is passed, and any failure sets messageSent.
         try {
            ((SwitchPwReset) owner).getWindow().setFlags(16, 16);
            ((SwitchPwReset) owner).backEnabled = false;
            ((SwitchPwReset) owner).passwordResetTask = (PasswordResetTask) (new PasswordResetTask(new ActivityCallbacks(9, this))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{((String[]) payload)[0]});
         } catch (Exception e) {
            ((SwitchPwReset) owner).messageSent = true;
            ((SwitchPwReset) owner).getClass();
         }

         ((SwitchPwReset) owner).uiHandler = new Handler();
         ((SwitchPwReset) owner).uiHandler.postDelayed(new RunnableTask(19, this), 200L);
         return;
      default:
         // Any opcode not matched above, negative ones included, lands here. It starts
         // registration for a SwitchRegister owner with seven payload values after resetting the
         // exam counters.
         try {
            ((SwitchRegister) owner).getWindow().setFlags(16, 16);
            ((SwitchRegister) owner).backPressEnabled = false;
            ExamConstants.elapsedSeconds = 1;
            ExamConstants.questionIndex = 1;
            NewUserTask task = (NewUserTask) (new NewUserTask((SwitchRegister) owner)).execute(new String[]{((String[]) payload)[0], ((String[]) payload)[1], ((String[]) payload)[2], ((String[]) payload)[3], ((String[]) payload)[4], ((String[]) payload)[5], ((String[]) payload)[6]});
         } catch (Exception e) {
            ((SwitchRegister) owner).requestPending = true;
            ((SwitchRegister) owner).getClass();
         }

         ((SwitchRegister) owner).handler = new Handler();
         ((SwitchRegister) owner).handler.postDelayed(new RunnableTask(21, this), 200L);
         return;
      }
   }
}
