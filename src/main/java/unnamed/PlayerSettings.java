/*
 * Static helpers only; the private constructor prevents instances. All the join methods reduce to
 * concat, which skips null parts. All the decode-mode converters reduce to toDecodeMode, which
 * clamps a value into the four-entry DECODE_LABELS table. Labels are read through the static
 * resources field, so that field must be set before the first label lookup.
 */
package unnamed;

import android.content.res.Resources;

import com.jalvovex.app.R$string;

import retrofit2.Response;

/**
 * String joins for URLs, keys and log lines, and the player's decode modes.
 *
 * Decode modes, stored as they are under the int preference "play_decode_mode": 0 the system
 * player, 1 PLDroid choosing itself, 2 PLDroid hardware decoding, 3 PLDroid software decoding.
 */
public final class PlayerSettings {
    /**
     * Indexed by decode mode, so its length of 4 bounds every valid mode.
     */
    private static final int[] DECODE_LABELS = {R$string.settings_play_decode_system,
            R$string.settings_play_decode_pl_auto, R$string.settings_play_decode_pl_hw, R$string.settings_play_decode_pl_sw};
    /** The application's resources, which the labels are read from; JalvovexApp sets them at start. */
    public static Resources resources;

    private PlayerSettings() {
    }

    // ---- joins ----

    /**
     * The parts one after another; a null part adds nothing.
     */
    public static String concat(String... parts) {
        // Nulls are skipped here because StringBuilder.append(String) would otherwise add the text
        // null.
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) sb.append(part);
        }
        return sb.toString();
    }

    public static String join(String... parts) {
        return concat(parts);
    }

    public static String joinWithSeparator(String first, String separator, String second) {
        return concat(first, separator, second);
    }

    /**
     * A model's two names, e.g. "Anna / 安娜".
     */
    public static String joinNames(String name, String nameCn) {
        return concat(name, " / ", nameCn);
    }

    /**
     * Appends to the caller's builder and returns its whole text, so the builder keeps the added
     * text for later appends.
     */
    public static String appendParam(StringBuilder sb, String separator, String param) {
        return sb.append(separator).append(param).toString();
    }

    public static String appendLong(StringBuilder sb, long value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendSuffix(String value, String suffix) {
        return concat(value, suffix);
    }

    /**
     * The HTTP status of a failed call after the given prefix, e.g. "HTTP 404 Not Found".
     */
    public static String appendCode(Response<?> response, StringBuilder sb) {
        // When the message is null or empty, only the code is added, giving e.g. "HTTP 404" with
        // no trailing space.
        sb.append(response.code());
        String message = response.message();
        if (message != null && !message.isEmpty()) sb.append(' ').append(message);
        return sb.toString();
    }

    public static String describeResponse(Response<?> response, StringBuilder sb) {
        return appendCode(response, sb);
    }

    public static String describeFailure(Response<?> response, StringBuilder sb) {
        return appendCode(response, sb);
    }

    // ---- decode modes ----

    /**
     * A stored value as a mode; unknown values give 0.
     */
    public static int toDecodeMode(int value) {
        // Example: 2 stays 2, while -1 or 7 both become 0, the system player.
        return value >= 0 && value < DECODE_LABELS.length ? value : 0;
    }

    /**
     * Menu choice, preference value, index and mode all share one numbering, so each of these
     * converters is the same clamp.
     */
    public static int fromChoice(int choice) {
        return toDecodeMode(choice);
    }

    public static int toPrefValue(int mode) {
        return toDecodeMode(mode);
    }

    public static int indexOfValue(int value) {
        return toDecodeMode(value);
    }

    public static int valueOfIndex(int index) {
        return toDecodeMode(index);
    }

    /**
     * The first count modes in menu order.
     */
    public static int[] getDecodeModes(int count) {
        // The length is clamped to 0..4. getDecodeModes(2) gives {0, 1}, a count of 9 gives {0, 1,
        // 2, 3}, and a negative count gives an empty array.
        int[] modes = new int[Math.max(0, Math.min(count, DECODE_LABELS.length))];
        for (int i = 0; i < modes.length; i++) modes[i] = i;
        return modes;
    }

    public static String decodeModeLabel(int mode) {
        // The mode is clamped first, so the table is never indexed out of range. A null resources
        // field throws here.
        return resources.getString(DECODE_LABELS[toDecodeMode(mode)]);
    }

    public static String getDecodeModeLabel(int mode) {
        return decodeModeLabel(mode);
    }

    public static String displayName(int mode) {
        return decodeModeLabel(mode);
    }
}
