package com.alrerio.abrsm8.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.ServerCalls;
import com.alrerio.abrsm8.fullJourney.FullJourney;
import com.alrerio.abrsm8.login.FirstPageActivity;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.settings.ExamConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The store lists the grade's products with their prices and, with billing unpaid, nothing is bought. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    Store store;

    @Before
    public void signedInAtGrade5() throws Exception {
        ServerCalls.start();
        String email = ServerCalls.register("secret123");
        ServerCalls.signedIn(email, "secret123");
        ExamConstants.gradeLevel = 5;
        ExamConstants.currentLabel = "5";
        ExamConstants.isStarted = ExamConstants.isFinished = ExamConstants.isCorrectionMode = false;
        store = Robolectric.buildActivity(Store.class).setup().get();
    }

    /**
     * The server's answer builds the grade's product table, billing lists each product with its
     * price; a buy ends unpaid with the store's failure text and the books stay locked.
     */
    @Test
    public void listsProductsWithPricesAndABuyEndsUnpaid() throws Exception {
        assertTrue(ServerCalls.await(() -> store.buyButtons[3].isEnabled()));
        assertEquals("com.alrerio.abrsm.5.english.book1", Store.productIds[0]);
        assertEquals(24, Store.productIds.length);
        // The six book sets at full price, each on its line after the page's own views.
        int count = store.listContainer.getChildCount();
        for (int i = 0; i < 6; i++) {
            String price = store.productDetails[i].a().a;
            assertFalse(price.isEmpty());
            assertEquals(Store.productIds[i] + "  " + price, ((TextView) store.listContainer.getChildAt(count - 6 + i)).getText().toString());
        }

        store.buyButtons[3].performClick();
        String fail = store.getString(R.string.google_play_connect_fail);
        assertTrue(ServerCalls.await(() -> store.statusText.getText().toString().startsWith(fail)));
        assertFalse(Store.purchaseVerified);
        assertFalse(ExamConstants.isStarted || ExamConstants.isFinished || ExamConstants.isCorrectionMode);
    }

    /**
     * A message written for the server stand-in: the first page fetches it, Full Journey shows its
     * main part and the store, opened from the shop tab, its store part.
     */
    @Test
    public void serverMessageShowsOnFullJourneyAndInTheStore() throws Exception {
        File kept = File.createTempFile("server-message", ".json");
        Files.writeString(kept.toPath(), "{\"main\": {\"contentEN\": \"Exams resume\", \"contentTC\": \"-\", \"contentSC\": \"-\"},"
                + " \"store\": {\"contentEN\": \"Books on sale\", \"contentTC\": \"-\", \"contentSC\": \"-\"}}");
        System.setProperty("stub.messages", kept.toString());
        try {
            ActivityController<FirstPageActivity> first = Robolectric.buildActivity(FirstPageActivity.class).setup();
            assertTrue(ServerCalls.await(() -> ExamConstants.isNotificationEnabled && ExamConstants.isVibrationEnabled));
            first.destroy();
        } finally {
            System.clearProperty("stub.messages");
        }
        FullJourney journey = Robolectric.buildActivity(FullJourney.class).setup().get();
        assertEquals("Exams resume", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        ((BottomNavigationView) journey.findViewById(R.id.bottom_menu)).setSelectedItemId(R.id.m4);
        Intent next = shadowOf(journey).getNextStartedActivity();
        Robolectric.buildActivity(Store.class, next).setup();
        assertEquals("Books on sale", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    /** A purchase whose signature the app cannot verify is refused with its own message; the books stay locked. */
    @Test
    public void unverifiedPurchaseStaysLocked() throws Exception {
        Purchase forged = new Purchase("{\"productId\":\"com.alrerio.abrsm.5.english.book1\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"t\",\"acknowledged\":false}", "bad-signature");
        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(forged));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Invalid Purchase", shadowOf(shown).getMessage().toString());
        assertFalse(Store.purchaseVerified);
        assertFalse(ExamConstants.isStarted || ExamConstants.isFinished || ExamConstants.isCorrectionMode);
    }
}
