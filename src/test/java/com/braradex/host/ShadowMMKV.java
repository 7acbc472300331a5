// Stands in for MMKV's native storage under Robolectric (Tencent MMKV's work is done by a native
// library built for Android only). Written from the members the app calls. Values are kept per MMKV id
// in memory, encoded as MMKV's native layer encodes them (protobuf varints, little-endian floats,
// length-prefixed strings and bytes), so a key read as another type converts the way MMKV does, and a
// value that can't be read as the asked type gives the default.
package com.braradex.host;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.TempDirectory;

@Implements(MMKV.class)
public class ShadowMMKV {
    private static final String DEFAULT_MMAP_ID = "mmkv.default";

    // One install per Robolectric test. Robolectric runs @Resetter only for shadows of a generated
    // ShadowProvider, so the store is also dropped when the test's temp directory (new per test) changes.
    private static final Map<String, Map<String, byte[]>> stores = new ConcurrentHashMap<>();
    private static String rootDir;
    private static TempDirectory install;

    private String mmapID;

    @Resetter
    public static synchronized void reset() {
        stores.clear();
        rootDir = null;
        install = null;
    }

    private static synchronized void checkInstall() {
        TempDirectory current = RuntimeEnvironment.getTempDirectory();
        if (current != install) {
            reset();
            install = current;
        }
    }

    @Implementation
    protected static String initialize(Context context) {
        checkInstall();
        String root = context.getFilesDir().getAbsolutePath() + "/mmkv";
        new File(root).mkdirs();
        rootDir = root;
        return root;
    }

    @Implementation
    protected static MMKV mmkvWithID(String mmapID) {
        return open(mmapID);
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return open(DEFAULT_MMAP_ID);
    }

    private static MMKV open(String mmapID) {
        checkInstall();
        if (rootDir == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        MMKV kv = ReflectionHelpers.callConstructor(MMKV.class,
                ClassParameter.from(long.class, (long) mmapID.hashCode() | 1L));
        ShadowMMKV shadow = Shadow.extract(kv);
        shadow.mmapID = mmapID;
        return kv;
    }

    private Map<String, byte[]> store() {
        checkInstall();
        return stores.computeIfAbsent(mmapID, id -> new ConcurrentHashMap<>());
    }

    // ---- encode ----

    @Implementation
    protected boolean encode(String key, boolean value) {
        return put(key, varint(new ByteArrayOutputStream(), value ? 1 : 0));
    }

    @Implementation
    protected boolean encode(String key, int value) {
        return put(key, varint(new ByteArrayOutputStream(), value)); // negative ints take 10 bytes, as in protobuf
    }

    @Implementation
    protected boolean encode(String key, long value) {
        return put(key, varint(new ByteArrayOutputStream(), value));
    }

    @Implementation
    protected boolean encode(String key, float value) {
        return put(key, littleEndian(Float.floatToRawIntBits(value), 4));
    }

    @Implementation
    protected boolean encode(String key, double value) {
        return put(key, littleEndian(Double.doubleToRawLongBits(value), 8));
    }

    @Implementation
    protected boolean encode(String key, String value) {
        return value == null ? remove(key) : put(key, lengthPrefixed(value.getBytes(StandardCharsets.UTF_8)));
    }

    @Implementation
    protected boolean encode(String key, byte[] value) {
        return value == null ? remove(key) : put(key, lengthPrefixed(value));
    }

    @Implementation
    protected boolean encode(String key, Set<String> value) {
        if (value == null) return remove(key);
        ByteArrayOutputStream items = new ByteArrayOutputStream();
        for (String s : value) {
            if (s != null) items.writeBytes(lengthPrefixed(s.getBytes(StandardCharsets.UTF_8)));
        }
        return put(key, lengthPrefixed(items.toByteArray()));
    }

    // As MMKV does: the Parcelable is written to a Parcel and kept as its bytes.
    @Implementation
    protected boolean encode(String key, Parcelable value) {
        if (value == null) return remove(key);
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, value.describeContents());
            return encode(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    // ---- decode ----

    @Implementation
    protected boolean decodeBool(String key, boolean defaultValue) {
        return read(key, defaultValue, in -> in.varint() != 0);
    }

    @Implementation
    protected int decodeInt(String key, int defaultValue) {
        return read(key, defaultValue, in -> (int) in.varint());
    }

    @Implementation
    protected long decodeLong(String key, long defaultValue) {
        return read(key, defaultValue, Reader::varint);
    }

    @Implementation
    protected float decodeFloat(String key, float defaultValue) {
        return read(key, defaultValue, in -> Float.intBitsToFloat((int) in.littleEndian(4)));
    }

    @Implementation
    protected double decodeDouble(String key, double defaultValue) {
        return read(key, defaultValue, in -> Double.longBitsToDouble(in.littleEndian(8)));
    }

    @Implementation
    protected String decodeString(String key) {
        return decodeString(key, null);
    }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        return read(key, defaultValue, in -> new String(in.data(), StandardCharsets.UTF_8));
    }

    @Implementation
    protected byte[] decodeBytes(String key, byte[] defaultValue) {
        return read(key, defaultValue, Reader::data);
    }

    @Implementation
    protected Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        return read(key, defaultValue, in -> {
            Reader items = new Reader(in.data());
            Set<String> result = new HashSet<>();
            while (items.pos < items.bytes.length) result.add(new String(items.data(), StandardCharsets.UTF_8));
            return result;
        });
    }

    // As MMKV does: the kept bytes are unmarshalled into a Parcel and read back through the class's CREATOR.
    @Implementation
    @SuppressWarnings("unchecked")
    protected <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = decodeBytes(key, null);
        if (tClass == null || bytes == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator == null ? null : creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    // ---- keys ----

    @Implementation
    protected boolean containsKey(String key) {
        return key != null && store().containsKey(key);
    }

    @Implementation
    protected void removeValueForKey(String key) {
        remove(key);
    }

    @Implementation
    protected void clearAll() {
        store().clear();
    }

    // MMKV gives null, not an empty array, when there are no keys.
    @Implementation
    protected String[] allKeys() {
        String[] keys = store().keySet().toArray(new String[0]);
        return keys.length == 0 ? null : keys;
    }

    // ---- storage and wire format ----

    private boolean put(String key, byte[] data) {
        if (key == null || key.isEmpty()) return false;
        store().put(key, data);
        return true;
    }

    private boolean put(String key, ByteArrayOutputStream data) {
        return put(key, data.toByteArray());
    }

    private boolean remove(String key) {
        if (key != null) store().remove(key);
        return true;
    }

    private <V> V read(String key, V defaultValue, Function<Reader, V> decoder) {
        byte[] data = key == null ? null : store().get(key);
        if (data == null || data.length == 0) return defaultValue;
        try {
            return decoder.apply(new Reader(data));
        } catch (RuntimeException malformed) {
            return defaultValue;
        }
    }

    private static ByteArrayOutputStream varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
        return out;
    }

    private static byte[] littleEndian(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) (value >>> (8 * i));
        return bytes;
    }

    private static byte[] lengthPrefixed(byte[] data) {
        ByteArrayOutputStream out = varint(new ByteArrayOutputStream(), data.length);
        out.writeBytes(data);
        return out.toByteArray();
    }

    private static final class Reader {
        final byte[] bytes;
        int pos;

        Reader(byte[] bytes) {
            this.bytes = bytes;
        }

        long varint() {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                byte b = bytes[pos++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return result;
            }
            throw new IllegalArgumentException("malformed varint");
        }

        long littleEndian(int size) {
            long result = 0;
            for (int i = 0; i < size; i++) result |= (bytes[pos++] & 0xFFL) << (8 * i);
            return result;
        }

        byte[] data() {
            long length = varint();
            if (length < 0 || length > bytes.length - pos) throw new IllegalArgumentException("truncated data");
            byte[] result = Arrays.copyOfRange(bytes, pos, pos + (int) length);
            pos += (int) length;
            return result;
        }
    }
}
