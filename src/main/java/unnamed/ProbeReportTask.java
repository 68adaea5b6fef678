/*
 * Writes the result of a network probe into the activity's log view, then turns the probe button
 * back on. The report holds the elapsed time, three SystemConfig fields, and the uc value with the
 * count of IndexConfig entries. It then lists at most 12 entries. The task touches views, so it
 * must run on the main thread.
 */
package unnamed;

import com.jalvovex.app.NetworkProbeActivity;

import android.util.Pair;
import com.jalvovex.app.entity.IndexConfig;
import com.jalvovex.app.entity.SystemConfig;

import java.util.List;

public final class ProbeReportTask implements Runnable {
    public final NetworkProbeActivity activity;
    public final long elapsedMs;
    public final Pair<SystemConfig, List> pair;
    public final String uc;

    public ProbeReportTask(NetworkProbeActivity activity, Pair<SystemConfig, List> result, String uc, long elapsedMs) {
        this.activity = activity;
        this.pair = result;
        this.uc = uc;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public final void run() {
        Pair<SystemConfig, List> result = this.pair;
        // first must be a non-null SystemConfig. Every element of second must be an IndexConfig,
        // or the cast below throws.
        SystemConfig systemConfig = result.first;
        List list = result.second;
        StringBuilder report = new StringBuilder("成功 (");
        report.append(this.elapsedMs);
        report.append("ms)\n\n[initialize]\nbu = ");
        report.append(systemConfig.getBu());
        report.append("\nabu = ");
        report.append(systemConfig.getAbu());
        report.append("\nwelcomeAd = ");
        report.append(systemConfig.getWelcomeAd());
        report.append("\n\n[indexConfig] uc=");
        report.append(this.uc);
        report.append(" count=");
        report.append(list.size());
        report.append('\n');
        int count = 0;
        for (Object entry : list) {
            count++;
            IndexConfig indexConfig = (IndexConfig) entry;
            // For example, the third entry prints "03. type | title", with its data URL indented
            // on the next line.
            report.append(String.format("%02d. %s | %s\n    %s\n", count, indexConfig.getType(), indexConfig.getTitle(), indexConfig.getDataurl()));
            // Only the first 12 entries are listed
            if (count >= 12) {
                report.append("… 其余 ");
                report.append(list.size() - count);
                report.append(" 项省略\n");
                break;
            }
        }
        this.activity.logView.setText(report.toString());
        // Turned back on only here, after the report is written.
        this.activity.probeButton.setEnabled(true);
    }
}
