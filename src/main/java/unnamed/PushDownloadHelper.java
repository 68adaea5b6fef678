/*
 * Static helpers whose only state of their own is the pushPreInit flag. The push set-up methods
 * register the intent service, bind the logged-in username as the alias, tag the channel and
 * upload the stored client id; all of them read the user through getUserId. Every download path is
 * built from externalRoot plus DOWNLOAD_DIR and then passed through normalizePath. Check-in dates
 * live in their own preference file, keyed by username, and loadCheckinState derives today's flag,
 * the streak and the reward from them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.jalvovex.app.R$string;
import com.jalvovex.app.download.DownloadActivity;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.push.GetuiIntentService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import okhttp3.ResponseBody;

/**
 * Helpers: push set-up, paged request URLs, model name rows, download folders and the local
 * daily check-in dates.
 */
public final class PushDownloadHelper {
    /**
     * Set once PushManager.preInit has run in this process.
     */
    public static volatile boolean pushPreInit;
    /**
     * Folder under externalRoot that holds every album folder and the .covers folder.
     */
    public static final String DOWNLOAD_DIR = DownloadActivity.APP_FILES_DIR_NAME;
    /**
     * Name of the check-in preference file; each key is a username and each value is a set of
     * yyyy-MM-dd strings.
     */
    public static final String CHECKIN_PREFS = "checkin";

    /**
     * Binds the logged-in username as the push alias (SessionManager.logout unbinds it); a guest
     * has none.
     */
    public static void bindPush(Context context) {
        String username = getUserId(context);
        if (!TextUtils.isEmpty(username)) {
            // The third argument is the current time in milliseconds as text, so each bind call
            // passes a different value.
            PushManager.getInstance().bindAlias(context, username, String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * GetuiIntentService receives the push events.
     */
    public static void registerPush(Context context) {
        PushManager.getInstance().registerPushIntentService(context, GetuiIntentService.class);
    }

    /**
     * Sends the kept client id, with the username ("" for a guest), to the app's server
     * (user/uploadClientId.jsp), off the main thread; failures are ignored.
     */
    public static void uploadClientId(Context context) {
        // Read from the default preferences under getui_client_id; nothing is sent until an id has
        // been stored there.
        String clientId = SettingsHelper.initPreferences(context).getString("getui_client_id", "");
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        // Both query values are URL-encoded. The URL is built on the calling thread, so only the
        // network call runs on the executor.
        String url = new WebApiClient(context, 0).buildUrl("user/uploadClientId.jsp?cid=" + StringUtils.urlEncode(clientId)
                + "&un=" + StringUtils.urlEncode(getUserId(context)));
        GlobalState.executor.execute(() -> {
            try {
                // execute() blocks, which is fine on the executor thread; the body is never read
                // and is closed only to release the connection.
                ResponseBody body = ApiClients.getInstance().getSecondaryService().fetchUrl(url).execute().body();
                if (body != null) {
                    body.close();
                }
            } catch (IOException ignored) {
            }
        });
    }

    /**
     * Tags the install with the app's channel; GetuiIntentService.onReceiveCommandResult gets the
     * result (action 10009).
     */
    public static void setTags(Context context) {
        Tag channel = new Tag();
        channel.setName(context.getString(R$string.umeng_channel));
        // A time-based string is the third argument, as in bindPush.
        PushManager.getInstance().setTag(context, new Tag[]{channel}, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * first = url with the page as its only p= parameter, second = its signature (the csk header).
     */
    public static Pair<String, String> buildRequest(Context context, int page, String url) {
        // withPageParam sets p= to the page. The signature is computed over that paged URL, so the
        // page number is covered by it.
        String paged = WebApiClient.withPageParam(page, url);
        String sign = StringUtils.sign(context, paged);
        // A null signature becomes "", so second is never null.
        return new Pair<>(paged, sign == null ? "" : sign);
    }

    /**
     * The logged-in username, or "" for a guest.
     */
    public static String getUserId(Context context) {
        // A null session, a null user and a null username all give "".
        SessionManager session = SessionManager.getInstance();
        User user = session == null ? null : session.getUser();
        return user == null || user.getUsername() == null ? "" : user.getUsername();
    }

    /**
     * Shows the name and, when there is one, the Chinese name beside it; TaskRunnable 8 stacks
     * them once the row is laid out if they do not fit on one line.
     */
    public static void bindNames(LinearLayout row, TextView nameView, TextView chineseView, String name, String chineseName) {
        nameView.setText(name == null ? "" : name);
        chineseView.setText(chineseName == null ? "" : chineseName);
        // The Chinese view is gone when the Chinese name is null or empty, so the name takes all
        // the space.
        chineseView.setVisibility(TextUtils.isEmpty(chineseName) ? View.GONE : View.VISIBLE);
        // The 6 dp gap is converted to pixels and rounded, e.g. 12 px at density 2.0. Resetting to
        // one line here matters when a reused row was stacked by an earlier bind.
        placeInline(row, chineseView, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, row.getResources().getDisplayMetrics())));
        // Posting it means the check runs after this bind returns, when the row can be measured
        // with the new texts.
        row.post(new TaskRunnable(row, nameView, chineseView, 8));
    }

    public static void bindModelNames(LinearLayout row, TextView nameView, TextView chineseView, String name, String chineseName) {
        bindNames(row, nameView, chineseView, name, chineseName);
    }

    /**
     * One line, the Chinese name gap pixels after the name.
     */
    public static void placeInline(LinearLayout row, TextView chineseView, int gap) {
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The existing params are reused so their width and weight survive; only the margins
        // change.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chineseView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // The left margin becomes the gap; the top, right and bottom margins are reset to 0.
        layoutParams.setMargins(gap, 0, 0, 0);
        chineseView.setLayoutParams(layoutParams);
    }

    // Both run before download settings are read from the default preferences.
    public static void prepare(Context context) {
        SettingsHelper.initPreferences(context);
    }

    public static void refreshMediaState(Context context) {
        SettingsHelper.initPreferences(context);
    }

    /**
     * The app's external files folder, or its internal one when there is no external storage.
     */
    public static String externalRoot(Context context) {
        // Null when external storage is not available; the internal files folder is then used, so
        // the result always names a folder.
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * Collapses every run of two or more slashes into one, e.g. "/a//b///" becomes "/a/b/". This
     * lets callers join parts with "/" without checking their ends.
     */
    public static String normalizePath(String path) {
        return path.replaceAll("/{2,}", "/");
    }

    /**
     * The folder of a download: root/DOWNLOAD_DIR/directory/, the album id when directory is empty.
     */
    public static String getDownloadPath(Context context, DownloadRecord record) {
        // A directory of "trip/", for example, gives root/DOWNLOAD_DIR/trip/ once the doubled
        // slash is collapsed.
        String directory = TextUtils.isEmpty(record.directory) ? String.valueOf(record.id) : record.directory;
        return normalizePath(externalRoot(context) + "/" + DOWNLOAD_DIR + "/" + directory + "/");
    }

    /**
     * The folder of the download covers (DispatchTask 11), beside the album folders, so a cover is
     * never counted or shown as one of the album's photos.
     */
    public static String coversDir(Context context, DownloadRecord record) {
        // One shared folder for all records.
        return normalizePath(externalRoot(context) + "/" + DOWNLOAD_DIR + "/.covers/");
    }

    /**
     * This method and the next two all return the album folder from getDownloadPath.
     */
    public static String resolveTaskFile(Context context, DownloadRecord record) {
        return getDownloadPath(context, record);
    }

    public static String taskDirectory(Context context, DownloadRecord record) {
        return getDownloadPath(context, record);
    }

    public static String resolveFilePath(Context context, DownloadRecord record) {
        return getDownloadPath(context, record);
    }

    /**
     * A new formatter each call: SimpleDateFormat is not thread-safe.
     */
    public static SimpleDateFormat dateFormat() {
        // Locale.US keeps the digits ASCII whatever the device locale, so stored and compared
        // strings always match.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * The user's check-in days as yyyy-MM-dd; a copy the caller may change.
     */
    public static HashSet<String> loadCheckInDates(Context context, String username) {
        // Null when the user has never checked in. The copy matters because the set that
        // SharedPreferences returns must not be modified.
        Set<String> saved = context.getSharedPreferences(CHECKIN_PREFS, Context.MODE_PRIVATE).getStringSet(username, null);
        return saved == null ? new HashSet<>() : new HashSet<>(saved);
    }

    public static void saveCheckInDates(Context context, String username, HashSet<String> dates) {
        SharedPreferences.Editor editor = context.getSharedPreferences(CHECKIN_PREFS, Context.MODE_PRIVATE).edit();
        // A fresh copy is stored, so later changes the caller makes to dates do not alter the
        // saved set.
        editor.putStringSet(username, new HashSet<>(dates));
        editor.apply();
    }

    /**
     * Consecutive days in dates ending today when todayChecked, else ending yesterday.
     */
    public static int countStreak(HashSet<String> dates, boolean todayChecked) {
        SimpleDateFormat format = dateFormat();
        // The device's current time and default time zone decide which day counts as today.
        Calendar cal = Calendar.getInstance();
        if (!todayChecked) {
            // Without today's check-in the streak can still be alive from yesterday, so counting
            // starts one day back.
            cal.add(Calendar.DAY_OF_YEAR, -1);
        }
        int streak = 0;
        // Walks back one day at a time until a date is missing. With {today, yesterday, 3 days
        // ago} and todayChecked, the result is 2.
        while (dates.contains(format.format(cal.getTime()))) {
            streak++;
            cal.add(Calendar.DAY_OF_YEAR, -1);
        }
        return streak;
    }

    /**
     * A guest (null username) has no check-ins. Every 7th day of a streak gives 30 XP, the others
     * 10.
     */
    public static CheckinState loadCheckinState(Context context, String username) {
        // An empty username is treated the same as null.
        HashSet<String> dates = TextUtils.isEmpty(username) ? new HashSet<>() : loadCheckInDates(context, username);
        // Today's date, formatted the same yyyy-MM-dd way, decides checkedIn.
        boolean checkedIn = dates.contains(dateFormat().format(new Date()));
        int streak = countStreak(dates, checkedIn);
        String lastDate = "";
        // yyyy-MM-dd strings sort in the same order as the dates they name, so the greatest string
        // is the latest day; an empty set leaves "".
        for (String date : dates) {
            if (date.compareTo(lastDate) > 0) {
                lastDate = date;
            }
        }
        // cycleDay is today's place in the 7-day cycle, whether the check-in is done or still to
        // do. Checked in with streak 7: (7-1)%7+1 = 7, giving 30 XP; with streak 8 it is 1, giving
        // 10 XP. Not checked in with streak 6: 6%7+1 = 7, so today's check-in would earn 30.
        int cycleDay = checkedIn ? (streak - 1) % 7 + 1 : streak % 7 + 1;
        return new CheckinState(checkedIn, lastDate, streak, cycleDay, cycleDay == 7 ? 30 : 10);
    }
}
