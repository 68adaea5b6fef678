/*
 * Abstract fragment base that keeps selection listeners in insertion order; adding the same
 * listener twice has no effect.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.google.android.material.datepicker.OnSelectionChangedListener;

import java.util.LinkedHashSet;

/**
 * Fragment 基类，持有一组监听器
 */
public abstract class BaseListenerFragment extends Fragment {

    public final LinkedHashSet listeners = new LinkedHashSet<>();

    public void addListener(OnSelectionChangedListener listener) {
        this.listeners.add(listener);
    }
}
