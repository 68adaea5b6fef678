/*
 * Launches an activity-result request through an ActivityResultRegistry under a fixed key. launch
 * looks up the request code registered for the key, marks the key as launched and hands the code,
 * contract and input to the registry's b method, while unregister releases the key in the
 * registry. The key must be registered before launch is called, or a state error is raised
 * instead.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;

public final class ActivityResultLauncherImpl extends ActivityResultLauncher{
    public final androidx.activity.result.ActivityResultRegistry registry;
    public final String key;
    public final IntentResultContract contract;
    public final int kind;

    public ActivityResultLauncherImpl(androidx.activity.result.ActivityResultRegistry registry, String key, IntentResultContract contract, int mode){
        this.kind = mode;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }


    public final void launch(Object input) {

        String key4 = key;
        androidx.activity.result.ActivityResultRegistry registry2 = registry;
        IntentResultContract contract2 = contract;
        // A null code means the key has no registration in mKeyToRc, which sends control to the
        // error branch.
        Integer requestCode = (Integer) registry2.mKeyToRc.get(key4);
        if (requestCode != null) {
            // The key is marked as launched before the registry call and unmarked if that call
            // throws, so a failed launch leaves no launched mark before the exception is rethrown.
            registry2.mLaunchedKeys.add(key4);
            try {
                registry2.b(requestCode.intValue(), contract2, input);
            } catch (Exception e) {
                registry2.mLaunchedKeys.remove(key4);
                throw e;
            }
        } else {
            LogUtil.throwStateError("Attempting to launch an unregistered ActivityResultLauncher with contract ",
                    contract2, " and input ", input,
                    ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
    }

    public void unregister() {
        this.registry.unregister(this.key);
    }
}
