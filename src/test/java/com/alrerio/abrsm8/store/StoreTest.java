package com.alrerio.abrsm8.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.ServerCalls;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import app.settings.ExamConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 13: the store lists the grade's products and, with billing unpaid, nothing is bought. */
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

    /** The server's answer builds the grade's product table; billing is unavailable, so no purchase can start. */
    @Test
    public void listsProductsAndBillingAnswersUnpaid() throws Exception {
        String fail = store.getString(R.string.google_play_connect_fail);
        assertTrue(ServerCalls.await(() -> store.statusText.getText().toString().startsWith(fail)));
        assertEquals("com.alrerio.abrsm.5.english.book1", Store.productIds[0]);
        assertEquals(24, Store.productIds.length);
        assertTrue(store.statusText.getText().toString().contains("(Error Code: 3)"));
        for (Button buy : store.buyButtons) assertFalse(buy.isEnabled());
        assertFalse(ExamConstants.isStarted || ExamConstants.isFinished || ExamConstants.isCorrectionMode);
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
