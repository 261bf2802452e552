/*
 * Runs Feature67NextStep.decode on encode's own output, on a string that is not a record, and on
 * inputs it must turn down.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push token record: stored as JSON, read back, a bare token kept, a partial record refused. */
@RunWith(RobolectricTestRunner.class)
public class Feature67NextStepTest {
    @Test
    public void tokenRecordRoundTripsAndRejectsPartialRecords() {
        Feature67NextStep read = Feature67NextStep.decode(Feature67NextStep.encode("tok", "1.2", 42L));
        assertEquals("tok", read.token);
        assertEquals("1.2", read.appVersion);
        assertEquals(42L, read.timestamp);

        // A non-record string becomes the token itself, with the fields it cannot carry left at
        // null and 0.
        Feature67NextStep bare = Feature67NextStep.decode("plain-token");
        assertEquals("plain-token", bare.token);
        assertNull(bare.appVersion);
        assertEquals(0L, bare.timestamp);

        // An empty string gives no record, unlike a non-empty bare token.
        assertNull(Feature67NextStep.decode(""));
        // A record with a token but no version or timestamp is refused rather than given defaults.
        assertNull(Feature67NextStep.decode("{\"token\":\"t\"}"));
    }
}
