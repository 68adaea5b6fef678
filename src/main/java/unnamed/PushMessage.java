/*
 * Turns a push message's text into fields. Each field keeps its default ("" or 0) when its key is
 * missing or the text is not a JSON object. The raw text is stored before parsing, so it survives
 * a parse failure.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A push message's text. A JSON object gives type, title, content and the album to open (id,
 * albumname, albumtype); any other text is kept only as payload, which is always the raw text.
 */
public final class PushMessage {
    public String type = "";
    public String title = "";
    public String content = "";
    public String payload = "";
    public long albumId;
    public String albumName = "";
    public int albumType;

    public static PushMessage parse(String text) {
        PushMessage message = new PushMessage();
        // Null text returns all defaults, payload included.
        if (text == null) {
            return message;
        }
        message.payload = text;
        try {
            JSONObject json = new JSONObject(text);
            message.type = json.optString("type");
            message.title = json.optString("title");
            message.content = json.optString("content");
            message.albumId = json.optLong("id");
            message.albumName = json.optString("albumname");
            message.albumType = json.optInt("albumtype");
        } catch (Exception notJson) {
            // Plain text: shown through the payload.
        }
        return message;
    }
}
