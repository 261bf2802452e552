package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for an obfuscated outside class name that the code uses for three library classes:
 * - a reader of the downloaded voice packs (zip files): o, getAssetFileDescriptor and
 *   openAssetFile open one entry as an AssetFileDescriptor, as MediaPlayer reads it;
 * - a wrapper of styled attributes (I, F, A, q, y, J);
 * - the push token store (c, j).
 * Written from its callers; the zip reading is real, over the pack's own central directory.
 */
public final class c0_2 {

    /** Where one entry's bytes lie in the zip file. */
    public static final class Entry {
        public final String name;
        public final int method;
        public final long compressedSize;
        public final long size;
        public final long headerOffset;
        public long dataOffset = -1;

        public Entry(String name, int method, long compressedSize, long size, long headerOffset) {
            this.name = name;
            this.method = method;
            this.compressedSize = compressedSize;
            this.size = size;
            this.headerOffset = headerOffset;
        }
    }

    public final File zip;
    public final HashMap<String, Entry> entries = new HashMap<>();
    public final TypedArray array;
    /** The token store's preferences. */
    public final Object c;

    /** Reads the central directory of the zip file at path. */
    public c0_2(String path) throws IOException {
        zip = new File(path);
        array = null;
        c = null;
        try (RandomAccessFile file = new RandomAccessFile(zip, "r")) {
            long length = file.length();
            int tail = (int) Math.min(length, 65557);
            byte[] buffer = new byte[tail];
            file.seek(length - tail);
            file.readFully(buffer);
            int end = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (le32(buffer, i) == 0x06054b50L) {
                    end = i;
                    break;
                }
            }
            if (end < 0) throw new IOException("Not a zip file: " + path);
            int count = le16(buffer, end + 10);
            long directory = le32(buffer, end + 16);
            file.seek(directory);
            byte[] header = new byte[46];
            for (int n = 0; n < count; n++) {
                file.readFully(header);
                if (le32(header, 0) != 0x02014b50L) throw new IOException("Bad central directory in " + path);
                int nameLength = le16(header, 28);
                int skip = le16(header, 30) + le16(header, 32);
                byte[] name = new byte[nameLength];
                file.readFully(name);
                file.skipBytes(skip);
                String entryName = new String(name, "UTF-8");
                entries.put(entryName, new Entry(entryName, le16(header, 10), le32(header, 20), le32(header, 24), le32(header, 42)));
            }
        }
    }

    /** Wraps styled attributes. */
    public c0_2(TypedArray array) {
        this.zip = null;
        this.array = array;
        this.c = null;
    }

    /** The token store over the given preferences. */
    public c0_2(SharedPreferences preferences) {
        this.zip = null;
        this.array = null;
        this.c = preferences;
    }

    public static int le16(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    public static long le32(byte[] b, int i) {
        return ((long) le16(b, i)) | ((long) le16(b, i + 2)) << 16;
    }

    /**
     * Opens an entry of the pack. A stored entry is read in place; a compressed one is first
     * unpacked to a file beside the cache. Returns null when the pack has no such entry.
     */
    public AssetFileDescriptor o(String name) {
        Entry entry = entries.get(name);
        if (entry == null) return null;
        try {
            if (entry.method == ZipEntry.STORED) {
                if (entry.dataOffset < 0) {
                    try (RandomAccessFile file = new RandomAccessFile(zip, "r")) {
                        byte[] local = new byte[30];
                        file.seek(entry.headerOffset);
                        file.readFully(local);
                        entry.dataOffset = entry.headerOffset + 30 + le16(local, 26) + le16(local, 28);
                    }
                }
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(zip, ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(fd, entry.dataOffset, entry.size);
            }
            File out = new File(zip.getParentFile(), ".unpacked/" + zip.getName() + "/" + name);
            if (!out.exists() || out.length() != entry.size) {
                out.getParentFile().mkdirs();
                try (ZipFile zipFile = new ZipFile(zip);
                     InputStream in = zipFile.getInputStream(zipFile.getEntry(name));
                     FileOutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = in.read(buffer)) > 0) os.write(buffer, 0, read);
                }
            }
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(fd, 0, out.length());
        } catch (IOException e) {
            return null;
        }
    }

    public AssetFileDescriptor getAssetFileDescriptor(String name) {
        return o(name);
    }

    public AssetFileDescriptor openAssetFile(String name) {
        return o(name);
    }

    /** Reads the attributes of a view with its default style. */
    public static c0_2 I(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new c0_2(context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public boolean F(int index) {
        return array.hasValue(index);
    }

    public int A(int index, int defValue) {
        return array.getResourceId(index, defValue);
    }

    public ColorStateList q(int index) {
        return array.getColorStateList(index);
    }

    public int y(int index, int defValue) {
        return array.getInt(index, defValue);
    }

    public void J() {
        array.recycle();
    }

    /** The key a token is stored under: the app's subtype, the sender and the scope. */
    public static String j(String subtype, String entity, String scope) {
        return subtype + "|T|" + entity + "|" + scope;
    }
}
