package unnamed;

import com.jalvovex.app.NetworkProbeActivity;
import com.jalvovex.app.entity.IndexConfig;
import com.jalvovex.app.entity.SystemConfig;

import java.util.List;

/**
 * Shows the probe result in logView and re-enables the probe button. The first item of pair is the
 * system config and the second is the index config list. It touches views, so it has to run on the
 * UI thread.
 */
public final class ProbeReportTask implements Runnable {
    public final NetworkProbeActivity activity;
    public final long elapsedMs;
    public final ValuePair pair;
    public final String uc;

    public ProbeReportTask(NetworkProbeActivity networkProbeActivity, ValuePair result, String uc, long elapsedMs) {
        this.activity = networkProbeActivity;
        this.pair = result;
        this.uc = uc;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public final void run() {
        int i = NetworkProbeActivity.DEFAULT_VALUE;
        ValuePair result = this.pair;
        SystemConfig systemConfig = (SystemConfig) result.first;
        List list = (List) result.second;
        // The report opens with the success marker and elapsed time, then the initialize fields,
        // then the index config entries.
        StringBuilder sb2 = new StringBuilder("成功 (");
        sb2.append(this.elapsedMs);
        sb2.append("ms)\n\n[initialize]\nbu = ");
        sb2.append(systemConfig.getBu());
        sb2.append("\nabu = ");
        sb2.append(systemConfig.getAbu());
        sb2.append("\nwelcomeAd = ");
        sb2.append(systemConfig.getWelcomeAd());
        sb2.append("\n\n[indexConfig] uc=");
        sb2.append(this.uc);
        sb2.append(" count=");
        sb2.append(list.size());
        sb2.append('\n');
        int count = 0;
        for (Object obj : list) {
            count++;
            IndexConfig indexConfig = (IndexConfig) obj;
            // Entries are numbered from 01, for example "03. type | title" with the dataurl on an
            // indented second line.
            sb2.append(String.format("%02d. %s | %s\n    %s\n", Integer.valueOf(count), indexConfig.getType(), indexConfig.getTitle(), indexConfig.getDataurl()));
            // Only the first 12 entries are listed
            if (count >= 12) {
                // Notes how many entries were left out. With 20 entries, 12 are listed and 8 are
                // noted. With exactly 12, a line noting 0 is still appended.
                sb2.append("… 其余 ");
                sb2.append(list.size() - count);
                sb2.append(" 项省略\n");
                break;
            }
        }
        NetworkProbeActivity networkProbeActivity = this.activity;
        networkProbeActivity.logView.setText(sb2.toString());
        networkProbeActivity.probeButton.setEnabled(true);
    }
}
