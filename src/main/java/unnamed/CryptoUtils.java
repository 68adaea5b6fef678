/*
 * Turns text into a hex string and back using a key string, and shapes views. encrypt draws a
 * fresh salt, gets a Cipher from cipher() and writes the salt, then the body, with appendHex.
 * decrypt parses the hex, takes the first 16 bytes as the salt and hands the rest to a Cipher made
 * the same way. The view helpers install a RoundOutline as the view's outline and turn on clipping
 * to it; the alias methods all end in roundCorners or applyCircleMask.
 */
package unnamed;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.jalvovex.app.R;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text encryption for request bodies, stored user data and the VIP content, plus small view
 * helpers (rounded corners, round avatars, count badges).
 * <p>
 * Ciphertext = hex of salt (16 random bytes) followed by AES/CBC/PKCS5 of the UTF-8 text. Key and
 * IV are the two halves of PBKDF2-HMAC-SHA256(key string, salt, 1000 rounds, 256 bits), so the
 * same key string decrypts on any device or server.
 */
public final class CryptoUtils {
    public static final int SALT_LENGTH = 16;
    /**
     * Shared by all calls. Each encrypt draws 16 new bytes, so the same text and key give a
     * different output every time.
     */
    public static final SecureRandom random = new SecureRandom();
    public static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String encrypt(String text, String key) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        byte[] salt = new byte[SALT_LENGTH];
        random.nextBytes(salt);
        // Example: "hello" is 5 UTF-8 bytes, padded to one 16-byte block, so the output is 16 salt
        // bytes plus 16 body bytes, which is 64 hex characters.
        byte[] body = cipher(Cipher.ENCRYPT_MODE, key, salt).doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder((salt.length + body.length) * 2);
        appendHex(sb, salt);
        appendHex(sb, body);
        return sb.toString();
    }

    /**
     * The login, register and reset bodies use the same scheme as encrypt.
     */
    public static String encryptPayload(String text, String key) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        return encrypt(text, key);
    }

    /**
     * Throws when the text is not hex, too short, or was made with another key (bad padding).
     */
    public static String decrypt(String text, String key) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Valid input holds whole bytes and more than the 16 salt bytes; 32 or fewer characters
        // leave no body. A body that is not a multiple of 16 bytes still fails later, in doFinal.
        if (text.length() % 2 != 0 || text.length() <= SALT_LENGTH * 2) {
            throw new IllegalBlockSizeException("not a ciphertext");
        }
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Character.digit accepts both upper and lower case, so lowercase hex decrypts even
            // though encrypt writes uppercase.
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalBlockSizeException("not hex");
            }
            data[i] = (byte) (high << 4 | low);
        }
        byte[] salt = new byte[SALT_LENGTH];
        System.arraycopy(data, 0, salt, 0, SALT_LENGTH);
        // The offset and length skip the salt, so the body is read in place without copying it to
        // a second array.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key, salt).doFinal(data, SALT_LENGTH, data.length - SALT_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    public static Cipher cipher(int mode, String key, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException {
        // The 256-bit result is split, so the cipher is AES-128. The salt must be the same 16
        // bytes for encryption and decryption, or the derived key and IV differ.
        byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(key.toCharArray(), salt, 1000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        try {
            cipher.init(mode, new SecretKeySpec(derived, 0, 16, "AES"), new IvParameterSpec(derived, 16, 16));
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidKeyException(e);
        }
        return cipher;
    }

    public static void appendHex(StringBuilder sb, byte[] bytes) {
        for (byte b : bytes) {
            // The shift keeps the sign, so the & 15 is needed: byte 0xFF (-1) gives HEX[15] twice,
            // "FF", and 0x3A gives "3A".
            sb.append(HEX[(b >> 4) & 15]).append(HEX[b & 15]);
        }
    }

    /**
     * Clips the view to a rounded rectangle; the radius is in dp.
     */
    public static void roundCorners(View view, float radiusDp) {
        if (view == null) {
            return;
        }
        // The radius is turned into pixels here: 8 dp at density 2.0 gives 16 px. Clipping only
        // takes effect together with setClipToOutline(true).
        view.setOutlineProvider(new RoundOutline(radiusDp * view.getResources().getDisplayMetrics().density));
        view.setClipToOutline(true);
    }

    public static void setCornerRadius(View view, float radiusDp) {
        roundCorners(view, radiusDp);
    }

    /**
     * Clips the view to a circle (avatars). Kept across image loads, so it may be called before
     * or after the image is set.
     */
    public static void applyCircleMask(View view) {
        if (view == null) {
            return;
        }
        // -1 is RoundOutline's oval marker. The outline reads the view's size each time it is
        // asked, so the circle follows later size changes.
        view.setOutlineProvider(new RoundOutline(-1f));
        view.setClipToOutline(true);
    }

    public static void setCircle(View view) {
        applyCircleMask(view);
    }

    public static void applyAvatarStyle(View view) {
        applyCircleMask(view);
    }

    public static void clearImage(View view) {
        applyCircleMask(view);
    }

    public static void refreshImage(View view) {
        applyCircleMask(view);
    }

    /**
     * Shows count on a badge, "99+" above 99; hides the badge for 0 or less.
     */
    public static void setBadge(TextView badge, int count) {
        if (badge == null) {
            return;
        }
        // 0 or less hides the badge without touching its text; 7 shows "7", and 120 shows "99+".
        if (count <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }

    /**
     * Level 2 and up is SVIP, level 1 VIP.
     */
    public static String vipLevelName(Context context, int vipLevel) {
        // Any level below 2, including 0 and negative levels, gives the VIP label.
        return context.getString(vipLevel >= 2 ? R.string.vip_label_svip : R.string.vip_label_vip);
    }

    /**
     * A radius below 0 gives an oval.
     */
    public static final class RoundOutline extends ViewOutlineProvider {
        /**
         * In pixels, not dp; a negative value selects the oval.
         */
        public final float radius;

        public RoundOutline(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            if (this.radius < 0f) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            } else {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
            }
        }
    }
}
