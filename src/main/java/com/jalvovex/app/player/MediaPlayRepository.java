/*
 * Loads the photo and video lists for an album from signed HTTP requests and prepares a chosen
 * video's playable URLs. Both loaders stamp the current time and sign a string built from it and
 * the album id with StringUtils.sign. They add the session token, or the device token when
 * SessionManager throws IllegalStateException, and resolve the relative path onto the configured
 * base URL. Each request then runs synchronously through apiService, so callers must stay off the
 * main thread. loadVideos produces Video entries whose videoUrl prepareVideo later splits into the
 * mediaFileList, appending a server-time signature for URLs on the video CDN host. Failures are
 * logged and returned as null, except that loadPhotos passes a server error message out as
 * IllegalStateException.
 */
package com.jalvovex.app.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvovex.app.R;
import com.jalvovex.app.config.SystemConfigService;
import com.jalvovex.app.entity.Photo;
import com.jalvovex.app.entity.Video;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import unnamed.ApiService;
import unnamed.Checks;
import unnamed.Constants;
import unnamed.DeviceInfo;
import unnamed.Logger;
import unnamed.SessionManager;
import unnamed.StringUtils;
import unnamed.ApiClients;

/**
 * 负责播放相关的数据加载与签名。
 */
public final class MediaPlayRepository {

    /**
     * Application context taken in the constructor, so the repository keeps no reference to an
     * Activity passed in.
     */
    public final Context appContext;
    /**
     * Data service from ApiClients; every request here goes through its fetchResponseBody with a
     * full URL plus the signature as a second argument.
     */
    public final ApiService apiService;
    /**
     * Used only to map a top-level JSON array into Photo objects; the other responses are walked
     * by hand with JsonParser.
     */
    public final Gson gson = new Gson();

    public MediaPlayRepository(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
        this.apiService = ApiClients.getInstance().getDataService();
    }

    @Nullable
    public List<Photo> loadPhotos(int worktype, long albumId) throws IOException {

        Context applicationContext = appContext.getApplicationContext();
        long ts = System.currentTimeMillis();
        // The signed text joins the timestamp, album id and worktype with the literals 0 and 1000,
        // the latter matching the ps value in the URL; for ts 5000, album 42 and worktype 1 it
        // reads 500042101000.
        String signedText = ts + String.valueOf(albumId) + worktype + 0 + 1000;
        String cs = StringUtils.sign(applicationContext, signedText);
        // A null signature is sent as an empty cs value rather than the text null.
        if (cs == null) {
            cs = "";
        }
        String userToken;
        // When there is no session, because getInstance or getToken throws IllegalStateException,
        // the device-level token is used instead.
        try {
            userToken = SessionManager.getInstance().getToken();
        } catch (IllegalStateException ignored) {
            userToken = DeviceInfo.INSTANCE.token;
        }
        // hd carries the worktype, and the same timestamp and signature appear in the query; cs is
        // also passed separately to fetchResponseBody.
        String url = "detail.jsp?id=" + albumId + "&ps=1000&hd=" + worktype + "&t=" + ts + "&cs="
                + Checks.orDefault(cs, "");
        url += "&utoken=" + Checks.orDefault(userToken, "");

        String buBaseUrl = SystemConfigService.getInstance(applicationContext)
                .getBuBaseUrl(applicationContext);
        // 相对路径拼接到业务域名上
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (StringUtils.isBlank(buBaseUrl)) {
                buBaseUrl = Constants.DEFAULT_BASE_URL;
            }
            // Exactly one slash is kept at the join, and a blank base URL first falls back to
            // Constants.DEFAULT_BASE_URL; e.g. base b with path p gives b/p, base b/ with /p drops
            // one slash to give b/p, and mixed cases are concatenated as they are.
            if (!buBaseUrl.endsWith("/") && !url.startsWith("/")) {
                url = buBaseUrl + "/" + url;
            } else if (buBaseUrl.endsWith("/") && url.startsWith("/")) {
                url = buBaseUrl.concat(url.substring(1));
            } else {
                url = buBaseUrl.concat(url);
            }
        }

        // Synchronous call; an IOException from the network or from reading the body propagates to
        // the caller as declared.
        Response<ResponseBody> response = apiService.fetchResponseBody(url, cs).execute();
        String jsonStr = "";
        // A missing body leaves jsonStr empty, which falls through to the final log and null.
        if (response.body() != null) {
            jsonStr = response.body().string();
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            // A top-level array is the success shape; any other body is read as an error object.
            if (jsonStr.trim().startsWith("[")) {
                Type type = new TypeToken<List<Photo>>() {}.getType();
                List<Photo> result;
                // A cut-short array, or one of entries that are not objects, is malformed JSON too.
                try {
                    result = gson.fromJson(jsonStr, type);
                } catch (JsonParseException ex) {
                    result = null;
                }
                // An empty array also counts as failure, so callers get either null, an exception
                // or at least one Photo.
                if (result != null && !result.isEmpty()) {
                    return result;
                }
                Logger.log(appContext.getString(R.string.play_photos_empty));
                return null;
            }

            try {
                // The thrown IllegalStateException carries the server's msg, or the generic
                // empty-photos text, out to the caller. The first catch lets it through, while the
                // second turns JSON syntax errors into a logged null. A body that parses but is
                // not an object also reaches the caller as IllegalStateException, thrown by
                // getAsJsonObject.
                JsonObject errorObject = JsonParser.parseString(jsonStr).getAsJsonObject();
                String msg = errorObject.has("msg") ?
                        errorObject.get("msg").getAsString() : appContext.getString(R.string.play_photos_empty);
                throw new IllegalStateException(msg);
            } catch (IllegalStateException ex) {
                throw ex;
            } catch (Exception ex) {
                Logger.log(appContext.getString(R.string.play_photos_empty));
                return null;
            }
        }
        Logger.log(appContext.getString(R.string.play_photos_empty));
        return null;
    }

    @Nullable
    public static String getStringOrNull(JsonObject jsonObject, String key) {
        // Treats an absent key and an explicit JSON null alike and returns null; primitive values
        // go through getAsString, so numbers and booleans come back as text.
        if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsString();
        }
        return null;
    }

    @Nullable
    public ArrayList<Video> loadVideos(int worktype, long albumId) throws IOException {

        Context appContext = this.appContext.getApplicationContext();
        long ts = System.currentTimeMillis();
        // Only the timestamp and album id are signed here, unlike loadPhotos; e.g. ts 5000 and
        // album 42 sign the text 500042.
        String signedText = ts + String.valueOf(albumId);

        String cs = StringUtils.sign(appContext, signedText);
        if (cs == null) {
            cs = "";
        }

        String userToken;
        String mac;
        // kd is the non-VIP flag, taken from the session or, without one, from DeviceInfo; mac
        // comes from DeviceInfo in both branches.
        boolean kd;
        try {
            SessionManager sm = SessionManager.getInstance();
            userToken = sm.getToken();
            mac = DeviceInfo.INSTANCE.mac;
            kd = sm.isNotVip();
        } catch (IllegalStateException ignored) {
            userToken = DeviceInfo.INSTANCE.token;
            mac = DeviceInfo.INSTANCE.mac;
            kd = DeviceInfo.INSTANCE.notVip;
        }

        String albumDetailVideoUrlFormat = "albumDetailVideoUrl.jsp?id=[id]&cs=[cs]&t=[t]&uc=[uc]&pn=[pn]&mac=[mac]&idx=[idx]";
        // Each bracketed token is filled by plain text replacement. The worktype goes into idx,
        // the channel string resource into uc, and the app's own package name is the default
        // passed to Checks.orDefault for pn.
        String path = albumDetailVideoUrlFormat
                .replace("[id]", String.valueOf(albumId))
                .replace("[idx]", String.valueOf(worktype))
                .replace("[t]", String.valueOf(ts))
                .replace("[cs]", Checks.orDefault(cs, ""))
                .replace("[uc]", Checks.orDefault(appContext.getString(R.string.umeng_channel), ""))
                .replace("[pn]", Checks.orDefault(DeviceInfo.INSTANCE.packageName, appContext.getPackageName()))
                .replace("[mac]", Checks.orDefault(mac, ""));
        path += "&utoken=" + Checks.orDefault(userToken, "");
        // kd is appended as the literal text true or false.
        path += "&kd=" + kd;

        String buBaseUrl = SystemConfigService.getInstance(appContext)
                .getBuBaseUrl(appContext);
        // 相对路径拼接到业务域名上
        if (TextUtils.isEmpty(path)) {
            path = "";
        } else if (!path.startsWith("http://") && !path.startsWith("https://")) {
            if (StringUtils.isBlank(buBaseUrl)) {
                buBaseUrl = Constants.DEFAULT_BASE_URL;
            }
            if (!buBaseUrl.endsWith("/") && !path.startsWith("/")) {
                path = buBaseUrl + "/" + path;
            } else if (buBaseUrl.endsWith("/") && path.startsWith("/")) {
                path = buBaseUrl.concat(path.substring(1));
            } else {
                path = buBaseUrl.concat(path);
            }
        }

        Response<ResponseBody> response = apiService.fetchResponseBody(path, cs).execute();
        String jsonStr = "";
        if (response.body() != null) {
            jsonStr = response.body().string();
        }
        if (!TextUtils.isEmpty(jsonStr)) {

            // Unlike loadPhotos, the body must be a JSON object; a syntax error or a non-object
            // body throws out of this method rather than returning null.
            JsonObject root = JsonParser.parseString(jsonStr).getAsJsonObject();
            // A missing code reads as -1, so only an explicit code 0 counts as success; otherwise
            // the server msg or a generic failure text is logged.
            int code = root.has("code") ? root.get("code").getAsInt() : -1;
            if (code != 0) {
                String msg = root.has("msg") ?
                        root.get("msg").getAsString() : this.appContext.getString(R.string.play_video_url_failed);
                Logger.log(msg);
                return null;
            }

            // A missing videoList yields an empty list, not null, so a success response always
            // returns a non-null list.
            JsonArray videoList = root.getAsJsonArray("videoList");
            ArrayList<Video> videos = new ArrayList<>();
            if (videoList != null) {
                for (JsonElement element : videoList) {
                    // Null and non-object entries are skipped instead of failing the whole list.
                    if (element == null || !element.isJsonObject()) {
                        continue;
                    }
                    JsonObject entry = element.getAsJsonObject();
                    Video video = new Video();
                    // Numeric fields default to 0 when absent and string fields to null; the album
                    // id comes from the request, not from the entry.
                    video.setId(entry.has("id") ? entry.get("id").getAsLong() : 0L);
                    video.setAlbumid(albumId);
                    video.setFiledirectory(getStringOrNull(entry, "filedirectory"));
                    video.setFilename(getStringOrNull(entry, "filename"));
                    video.setFileType(getStringOrNull(entry, "fileType"));
                    video.setPortrait(entry.has("portrait") ? entry.get("portrait").getAsInt() : 0);
                    video.setWorktype(entry.has("worktype") ? entry.get("worktype").getAsInt() : 0);
                    video.setVd(entry.has("vd") ? entry.get("vd").getAsInt() : 0);
                    video.setVdDesc(getStringOrNull(entry, "vdDesc"));
                    video.setVideoUrl(getStringOrNull(entry, "videoUrl"));
                    video.setReferer(getStringOrNull(entry, "referer"));
                    videos.add(video);
                }
            }
            return videos;
        }
        Logger.log(this.appContext.getString(R.string.play_video_url_failed));
        return null;
    }

    @Nullable
    public Video prepareVideo(Context context, List<Video> videoList, int index) {
        // An out-of-range index logs the generic failure and returns null; an empty list always
        // lands here.
        if (index < 0 || index >= videoList.size()) {
            Logger.log(context.getString(R.string.play_video_url_failed));
            return null;
        }
        Video video = videoList.get(index);
        ArrayList<String> list = new ArrayList<>();
        String videoUrl = video.getVideoUrl();
        // A videoUrl containing || holds alternates: it is split on the literal || and each
        // non-empty part is trimmed, so "a || b||" gives [a, b].
        if (!TextUtils.isEmpty(videoUrl) && videoUrl.contains("||")) {
            String[] urlParts = videoUrl.split("\\|\\|");
            for (String url : urlParts) {
                if (!TextUtils.isEmpty(url)) {
                    list.add(url.trim());
                }
            }
        } else if (!TextUtils.isEmpty(videoUrl)) {
            String safeUrl = videoUrl.trim();

            // Only a single URL on the video CDN host gets the blk/blt signature; any failure
            // inside is swallowed and the URL is used unsigned.
            if (safeUrl.contains("video-cdn.example")) {
                try {

                    String buBaseUrl = SystemConfigService.getInstance(appContext)
                            .getBuBaseUrl(appContext);
                    if (StringUtils.isBlank(buBaseUrl)) {
                        buBaseUrl = Constants.DEFAULT_BASE_URL;
                    }

                    // Server time comes from time.jsp, with the local time only as a query value;
                    // the body must parse to a positive long, or no signature is added.
                    String timeUrl = "time.jsp?t=" + System.currentTimeMillis();
                    if (!timeUrl.startsWith("http://") && !timeUrl.startsWith("https://")) {
                        if (!buBaseUrl.endsWith("/") && !timeUrl.startsWith("/")) {
                            timeUrl = buBaseUrl + "/" + timeUrl;
                        } else if (buBaseUrl.endsWith("/") && timeUrl.startsWith("/")) {
                            timeUrl = buBaseUrl.concat(timeUrl.substring(1));
                        } else {
                            timeUrl = buBaseUrl.concat(timeUrl);
                        }
                    }
                    Response<ResponseBody> timeResponse = apiService.fetchResponseBody(timeUrl, "").execute();
                    String timeResult = timeResponse.body() != null ? timeResponse.body().string() : "";
                    long serverTime = Checks.parseLong(timeResult);
                    if (serverTime > 0) {

                        // albumId is the value of the first id= query parameter of the video URL;
                        // when there is none it stays null and is concatenated as the text null.
                        String albumId = null;
                        try {
                            URI uri = new URI(safeUrl);
                            String query = uri.getQuery();
                            if (query != null) {
                                String[] params = query.split("&");
                                for (String param : params) {
                                    if (param.startsWith("id=")) {
                                        String[] kv = param.split("=");
                                        albumId = kv[1];
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        // The hash covers the signature of null, the album id and the server time.
                        // blk carries the hash and blt the server time, joined with & or ?
                        // depending on whether the URL already has a query.
                        String authStr = StringUtils.sign(context, null);
                        String sign = StringUtils.hash(authStr + albumId + serverTime);
                        if (safeUrl.contains("?")) {
                            safeUrl += "&blk=" + sign + "&blt=" + serverTime;
                        } else {
                            safeUrl += "?blk=" + sign + "&blt=" + serverTime;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            list.add(safeUrl);
        } else if (!TextUtils.isEmpty(video.getReferer())) {
            Logger.log(context.getString(R.string.play_video_referer_unsupported));
            return null;
        }

        if (list.isEmpty()) {
            Logger.log(context.getString(R.string.play_video_url_failed));
            return null;
        }
        // On success the Video from the caller's list is updated in place with its candidate URLs
        // and returned.
        video.setMediaFileList(list);
        return video;
    }
}
