/*
 * Gathers unrelated roles in one class, with instances told apart by an integer mode: shared
 * instances exist for modes 1 to 10, and the two-source constructor uses 21. Static helpers turn
 * data URLs, Base64 text, hex text, strings and byte arrays into byte streams or okio ByteStrings.
 * As a Glide encoder it writes a ByteBuffer to a file, and as a transcoder it turns a Bitmap into
 * JPEG bytes unless the mode is 8. Most other interface methods do nothing or allocate and recycle
 * bitmaps directly.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import okio.ByteString;

public class MediaHelper implements Encoder, Pool, Disposable, ImageCache, BitmapPool, Releasable, DiskCache, Listener, ResourceTranscoder {
    /**
     * Only two values change behaviour in the shown methods: 8 makes transcode pass its input
     * through, and 5 gives toString a fixed name.
     */
    public final int mode;

    /**
     * Ten shared instances, one for each mode from 1 to 10, each created once when the class
     * loads.
     */
    public static final MediaHelper MODE_1;
    static {
        MODE_1 = new MediaHelper(1);
    }

    public static final MediaHelper MODE_10;
    static {
        MODE_10 = new MediaHelper(10);
    }

    public static final MediaHelper MODE_2;
    static {
        MODE_2 = new MediaHelper(2);
    }

    public static final MediaHelper MODE_3;
    static {
        MODE_3 = new MediaHelper(3);
    }

    public static final MediaHelper MODE_4;
    static {
        MODE_4 = new MediaHelper(4);
    }

    public static final MediaHelper MODE_5;
    static {
        MODE_5 = new MediaHelper(5);
    }

    public static final MediaHelper MODE_6;
    static {
        MODE_6 = new MediaHelper(6);
    }

    public static final MediaHelper MODE_7;
    static {
        MODE_7 = new MediaHelper(7);
    }

    public static final MediaHelper MODE_8;
    static {
        MODE_8 = new MediaHelper(8);
    }

    public static final MediaHelper MODE_9;
    static {
        MODE_9 = new MediaHelper(9);
    }

    public MediaHelper(int i) {
        this.mode = i;
    }

    /**
     * A null for either source throws NullPointerException, and the instance always gets mode 21.
     */
    public MediaHelper(ImageSource src, ImageSource fallback2) {
        this.mode = 21;
        Objects.requireNonNull(src);
        Objects.requireNonNull(fallback2);
        // constant range check, never fails
        if (!(0.0f <= 0.0f)) {
            Requirements.fail();
            throw null;
        }
    }

    public Signature[] getSignatures(PackageManager pm, String pkg) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, which is needed for the signatures array to be
        // filled; a package that is not installed throws NameNotFoundException to the caller.
        return pm.getPackageInfo(pkg, 64).signatures;
    }

    public static ByteArrayInputStream decodeDataUrl(String url) {
        // Each failed check logs a reason and returns null. For "data:image/png;base64,AAAA" the
        // comma sits at index 21, the header "data:image/png;base64" passes, and "AAAA" is
        // decoded.
        if (!url.startsWith("data:image")) {
            LogUtil.i("Not a valid image data URL.");
            return null;
        }

        int i = url.indexOf(',');
        if (i == -1) {
            LogUtil.i("Missing comma in data URL.");
            return null;
        }

        String header = url.substring(0, i);
        if (!header.endsWith(";base64")) {
            LogUtil.i("Not a base64 image data URL.");
            return null;
        }

        byte[] decoded = Base64.decode(url.substring(i + 1), Base64.DEFAULT);
        return new ByteArrayInputStream(decoded);
    }

    public static ByteString decodeBase64(String str) {
        Objects.requireNonNull(str);

        // Trailing padding and whitespace are cut first, so an empty or all-padding string yields
        // an empty ByteString.
        int limit = str.length();
        while (limit > 0) {
            char c = str.charAt(limit - 1);
            if (c == '=' || c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                limit--;
            } else {
                break;
            }
        }

        // Six bits per character give at most limit*6/8 bytes, computed in long so a very long
        // string cannot overflow int; skipped interior whitespace makes this an overestimate.
        byte[] result = new byte[(int) ((limit * 6L) / 8L)];
        int pos = 0;
        int out = 0;
        int buffer = 0;
        int bits = 0;

        while (pos < limit) {
            // Both the standard and the URL-safe alphabets are accepted ('+' or '-' is 62, '/' or
            // '_' is 63); any other non-whitespace character, including an inner '=', makes the
            // whole decode return null.
            int ch = str.charAt(pos);
            int val;
            if (ch >= 65 && ch < 91) val = ch - 65;
            else if (ch >= 97 && ch < 123) val = ch - 97 + 26;
            else if (ch >= 48 && ch < 58) val = ch - 48 + 52;
            else if (ch == 43 || ch == 45) val = 62;
            else if (ch == 47 || ch == 95) val = 63;
            else if (ch == 10 || ch == 13 || ch == 32 || ch == 9) {
                pos++;
                continue;
            } else {
                return null;
            }

            // The variable out counts decoded characters and bits is the write index into result;
            // every fourth character leaves three whole bytes in buffer's low 24 bits, and the
            // byte casts drop older bits above them, so buffer never needs clearing.
            buffer = (buffer << 6) | val;
            out++;
            if (out % 4 == 0) {
                result[bits++] = (byte) (buffer >> 16);
                result[bits++] = (byte) (buffer >> 8);
                result[bits++] = (byte) buffer;
            }
            pos++;
        }

        // One leftover character holds only 6 bits, too few for a byte, so it is rejected; two
        // leftovers give one byte and three give two. "TWE=" trims to "TWE", buffer 79236 shifts
        // to 5071104, and the output bytes are 77 and 97 ("Ma").
        switch (out % 4) {
            case 1:
                return null;
            case 2:
                // This keeps the top 8 of the 12 fresh bits: "TQ" gives buffer 1232 and byte 77.
                result[bits++] = (byte) ((buffer << 12) >> 16);
                break;
            case 3:
                buffer <<= 6;
                result[bits++] = (byte) (buffer >> 16);
                result[bits++] = (byte) (buffer >> 8);
                break;
        }

        // Trims the slack left when interior whitespace was skipped.
        if (bits != result.length) {
            result = Arrays.copyOf(result, bits);
        }
        return new ByteString(result);
    }

    public static ByteString decodeHex(String str) {
        // An odd length cannot pair into bytes; an empty string gives an empty ByteString.
        if (str.length() % 2 != 0) {
            LogUtil.d("Unexpected hex string: " + str);
            return null;
        }

        int len = str.length() / 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; i++) {
            // Each output byte is the hexValue of the pair's first character times 16, plus the
            // hexValue of the second.
            int hi = AppStats.hexValue(str.charAt(i * 2)) << 4;
            int lo = AppStats.hexValue(str.charAt(i * 2 + 1));
            result[i] = (byte) (hi + lo);
        }

        return new ByteString(result);
    }

    public static ByteString fromString(String str) {
        Objects.requireNonNull(str);
        // The source string is kept in utf8 next to its UTF-8 bytes.
        ByteString bytes = new ByteString(str.getBytes(Charsets.UTF_8));
        bytes.utf8 = str;
        return bytes;
    }

    public static ByteString copyBytes(byte[] src) {
        ByteString bytes = ByteString.EMPTY;
        int len = src.length;

        Checks.checkOffsetAndCount(src.length, 0L, len);
        ArrayConstants.checkRange(len, src.length);

        // Because the bytes are copied, later writes to src do not reach the result; a null src
        // throws NullPointerException already at src.length.
        byte[] copy = Arrays.copyOfRange(src, 0, len);
        return new ByteString(Objects.requireNonNull(copy));
    }

    @Override
    public boolean canAccept(MenuPresenter presenter) {
        return false;
    }

    @Override
    public void onDispose(MenuPresenter presenter, boolean b) {
    }

    @Override
    public boolean encode(Object item, File out, Options options) {
        // An item that is not a ByteBuffer throws ClassCastException. Only an IOException from the
        // write is caught; it is logged when the tag allows debug output, and false is returned.
        ByteBuffer buffer = (ByteBuffer) item;
        try {
            BufferIo.writeToFile(buffer, out);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
            return false;
        }
    }

    @Override
    public File getCacheFile(Key key) {
        // Always null, so no key is ever found.
        return null;
    }

    @Override
    public void onClose(ResourceHandle handle) {
    }

    @Override
    public Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
        // Always a fresh bitmap, here and in acquireBitmap; nothing is pooled.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void putBitmap(BitmapPool pool, Bitmap bitmap) {
    }

    @Override
    public Bitmap acquireBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void recycleBitmap(Bitmap bitmap) {
        // The bitmap is recycled immediately, so the caller must not use it afterwards.
        bitmap.recycle();
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onLoaded(Key key, PendingQueue queue) {
    }

    @Override
    public void onTrim(int i) {
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        // Mode 8 passes the resource through untouched; any other mode needs it to hold a Bitmap,
        // or the cast fails.
        if (mode != 8) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ((Bitmap) resource.get()).compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // The resource is released only after compress has read every pixel, since releasing
            // can hand the bitmap back for reuse.
            resource.release();
            resource = new BytesResource(baos.toByteArray());
        }
        return resource;
    }

    @Override
    public void closeHandle(ResourceHandle handle) {
        handle.close();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public String toString() {
        // Every other mode gets Object's default class-and-hash text.
        return (mode == 5) ? "NonDisposableHandle" : super.toString();
    }
}
