/*
 * Screen that runs a network probe as soon as it is created, against a host read from the
 * umeng_channel string resource. The work runs on a single background thread, and a click listener
 * is attached to the probe button. startProbe disables the button and clears the log before
 * queuing the task. onDestroy shuts the thread down immediately, interrupting a probe still in
 * progress.
 */
package com.jalvovex.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.jalvovex.app.ui.BaseActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionClickListener;
import unnamed.ProbeTask;

public class NetworkProbeActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TextView logView;
    public Button probeButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_probe);

        logView = findViewById(R.id.tv_log);
        probeButton = findViewById(R.id.btn_probe);
        probeButton.setOnClickListener(new ActionClickListener(this, 12));

        // Runs after the views are bound, since startProbe uses both of them.
        startProbe();
    }

    @Override
    public final void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * The button is disabled before the task is queued so a click while it runs cannot queue a
     * second probe; the log is cleared so output from earlier runs does not remain.
     */
    public final void startProbe() {
        probeButton.setEnabled(false);
        logView.setText("");
        String probeHost = getString(R.string.umeng_channel);
        ProbeTask task = new ProbeTask(this, probeHost, 1);
        executor.execute(task);
    }
}
