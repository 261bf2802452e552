package com.google.android.gms.internal.play_billing;

/**
 * Stand-in for an obfuscated class of the billing library: the log entry of one failed billing
 * call (why it failed, which call, and the result code and message).
 */
public final class g2_2 {
    public final int reason;
    public final int operation;
    public final int responseCode;
    public final String debugMessage;

    public g2_2(int reason, int operation, int responseCode, String debugMessage) {
        this.reason = reason;
        this.operation = operation;
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "reason=" + reason + ", operation=" + operation + ", responseCode=" + responseCode + ", debugMessage=" + debugMessage;
    }
}
