/*
 * Forwards every item-change notification to one of two targets, chosen by kind. With kind 0,
 * insert, remove and move all fold into onChanged, which calls update(true) on an UpdateTarget;
 * with any other kind each event calls notifyChanged on a TabLayoutMediator. Positions are ignored
 * in both cases.
 */
package unnamed;

import com.google.android.material.tabs.TabLayoutMediator;

public final class CallbackAdapter extends kc0{
    public final int kind;
    public final Object target;

    /**
     * target must match kind, an UpdateTarget for 0 and a TabLayoutMediator otherwise, or the
     * first event throws ClassCastException.
     */
    public CallbackAdapter(int kind, Object target){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onInserted(int position) {
        switch(this.kind){
            case(0):
                onChanged();
                break;
            default:
                ((TabLayoutMediator)target).notifyChanged();
                break;
        }
    }

    @Override
    public final void onRemoved(int position) {
        switch(this.kind){
            case(0):
                onChanged();
                break;
            default:
                ((TabLayoutMediator)target).notifyChanged();
                break;
        }
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        switch(this.kind){
            case(0):
                onChanged();
                break;
            default:
                ((TabLayoutMediator)target).notifyChanged();
                break;
        }
    }

    @Override
    public final void onChanged() {
        switch(this.kind){
            case(0):
                ((UpdateTarget)target).update(true);
                break;
            default:
                ((TabLayoutMediator)target).notifyChanged();
                break;
        }
    }
}
