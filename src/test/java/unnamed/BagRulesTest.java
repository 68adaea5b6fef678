/*
 * Plain JUnit checks, with no Robolectric, of StringUtils' charset repair, Checks' number parsing
 * with defaults, and the size, speed and time texts of DownloadFiles.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Rules of the util bags that the server replies, the VIP decode and the download list rest on. */
public class BagRulesTest {

    /** A GBK msg read as ISO-8859-1 is repaired; decoded text and ASCII pass unchanged. */
    @Test
    public void convertCharsetRepairsGbkOnly() {
        String text = "\u7528\u6237\u540d\u5df2\u5b58\u5728";
        // Encodes the text as GBK and reads those bytes as ISO-8859-1, giving the garbled string a
        // GBK reply turns into when read in the wrong charset; decodeCharset must turn it back.
        String misread = new String(text.getBytes(Charset.forName("GBK")), StandardCharsets.ISO_8859_1);
        assertEquals(text, StringUtils.decodeCharset(misread, "GBK"));
        assertEquals(text, StringUtils.convertCharset(text, "GBK"));
        assertEquals("ok", StringUtils.decodeText("ok", "GBK"));
        // null gives an empty string, not null.
        assertEquals("", StringUtils.convertCharset(null, "GBK"));
    }

    @Test
    public void parseFallsBackToDefault() {
        // The first argument is the default: surrounding spaces are trimmed, while a non-number or
        // null gives the default.
        assertEquals(2, Checks.parseInt(0, " 2 "));
        assertEquals(-1, Checks.parseIntOrDefault(-1, "x"));
        assertEquals(-1, Checks.parseInt(-1, null));
        // A trailing newline is accepted, and text that is not a number gives 0.
        assertEquals(1700000000000L, Checks.parseLong("1700000000000\n"));
        assertEquals(0L, Checks.parseLong("<html>"));
    }

    @Test
    public void sizeSpeedAndEtaTexts() {
        assertEquals("512 B", DownloadFiles.formatSize(512));
        // Each unit divides by 1024: 1536 B is 1.5 KB, and 1280 MB is 1.25 GB, shown with two
        // decimals where MB shows one.
        assertEquals("1.5 KB", DownloadFiles.formatSize(1536));
        assertEquals("20.0 MB", DownloadFiles.formatSize(20L * 1024 * 1024));
        assertEquals("1.25 GB", DownloadFiles.formatSize(1280L * 1024 * 1024));
        assertEquals("2.0 KB/s", DownloadFiles.formatSpeed(2048));
        // 65 s is 1:05; 3725 s is 1 h 2 min 5 s, so hours appear only from one hour on.
        assertEquals("1:05", DownloadFiles.formatEta(65));
        assertEquals("1:02:05", DownloadFiles.formatEta(3725));
    }
}
