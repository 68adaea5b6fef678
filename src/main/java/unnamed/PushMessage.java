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
        PushMessage pm = new PushMessage();
        if (text == null) {
            return pm;
        }
        pm.payload = text;
        try {
            JSONObject json = new JSONObject(text);
            pm.type = json.optString("type");
            pm.title = json.optString("title");
            pm.content = json.optString("content");
            pm.albumId = json.optLong("id");
            pm.albumName = json.optString("albumname");
            pm.albumType = json.optInt("albumtype");
        } catch (Exception notJson) {
            // Plain text: shown through the payload.
        }
        return pm;
    }
}
