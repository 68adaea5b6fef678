/*
 * Gson deserializer that turns a JSON object into a CommentPage by reading its totalCount number
 * and its data array. Input that is null, JSON null or not an object gives null instead of an
 * exception.
 */
package com.jalvovex.app.network.gson;

import com.jalvovex.app.entity.Comment;
import com.jalvovex.app.entity.CommentPage;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class CommentPageDeserializer implements JsonDeserializer<CommentPage> {
    @Override
    public CommentPage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull() || !json.isJsonObject()) {
            return null;
        }

        JsonObject object = json.getAsJsonObject();
        CommentPage page = new CommentPage();
        // A missing or null totalCount leaves the page's default; a value that getAsInt cannot
        // read, such as "abc", sets 0.
        if (object.has("totalCount") && !object.get("totalCount").isJsonNull()) {
            try {
                page.setTotalCount(object.get("totalCount").getAsInt());
            } catch (Exception ignored) {
                page.setTotalCount(0);
            }
        }
        // data is read only when it is an array, so any other value leaves the list unset.
        if (object.has("data") && object.get("data").isJsonArray()) {
            // Goes through the context so each Comment uses whatever adapters are registered; the
            // anonymous TypeToken keeps the List<Comment> element type.
            List<Comment> comments = context.deserialize(
                    object.get("data"),
                    new TypeToken<List<Comment>>() {
                    }.getType());
            page.setData(comments);
        }
        return page;
    }
}
