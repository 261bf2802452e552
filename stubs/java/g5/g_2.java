package g5;

import java.util.Map;

/**
 * Stand-in for an obfuscated barcode library class: writes 13-digit EAN-13 codes (format 8) as
 * bars. The check digit must be right; the code gets a quiet zone of nine modules each side.
 */
public final class g_2 implements b5.d_2 {
    public static final String[] L = {"0001101", "0011001", "0010011", "0111101", "0100011", "0110001", "0101111", "0111011", "0110111", "0001011"};
    public static final String[] G = {"0100111", "0110011", "0011011", "0100001", "0011101", "0111001", "0000101", "0010001", "0001001", "0010111"};
    public static final String[] R = {"1110010", "1100110", "1101100", "1000010", "1011100", "1001110", "1010000", "1000100", "1001000", "1110100"};
    /** Which left digits use the G set, by the first digit: 0 for L, 1 for G. */
    public static final String[] PARITY = {"000000", "001011", "001101", "001110", "010011", "011001", "011100", "010101", "010110", "011010"};

    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }

    @Override
    public d5.b_2 b(String contents, int format, int width, int height, Map hints) {
        if (format != 8) throw new IllegalArgumentException("Can only encode EAN_13");
        if (contents.length() != 13 || !contents.matches("[0-9]+")) throw new IllegalArgumentException("Requested contents should be 13 digits long");
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (contents.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        if ((10 - sum % 10) % 10 != contents.charAt(12) - '0') throw new IllegalArgumentException("Contents do not pass checksum");
        StringBuilder modules = new StringBuilder("101");
        String parity = PARITY[contents.charAt(0) - '0'];
        for (int i = 1; i <= 6; i++) {
            int digit = contents.charAt(i) - '0';
            modules.append(parity.charAt(i - 1) == '0' ? L[digit] : G[digit]);
        }
        modules.append("01010");
        for (int i = 7; i <= 12; i++) modules.append(R[contents.charAt(i) - '0']);
        modules.append("101");
        int codeWidth = modules.length() + 18;
        int outWidth = Math.max(width, codeWidth);
        int outHeight = Math.max(1, height);
        int scale = outWidth / codeWidth;
        int left = (outWidth - modules.length() * scale) / 2;
        d5.b_2 matrix = new d5.b_2(outWidth, outHeight);
        for (int i = 0; i < modules.length(); i++) {
            if (modules.charAt(i) == '1') matrix.setRegion(left + i * scale, 0, scale, outHeight);
        }
        return matrix;
    }
}
