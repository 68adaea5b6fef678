/*
 * Bridges the fragment transition API to platform android.transition classes. Each Object
 * parameter is cast to Transition, or to TransitionSet where a set is required. The target helpers
 * recurse through TransitionSets and change only leaf transitions that have no id, name or type
 * targets, so leaves already scoped that way keep their targets. The merge methods wrap their
 * inputs in new TransitionSets. The listener and epicenter methods wrap the fragment callbacks in
 * small helper listener and callback classes.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransitionImpl;

import java.util.ArrayList;
import java.util.List;

public final class FrameworkTransition extends FragmentTransitionImpl {
    // True when the transition already targets views by id, name or type.
    public static boolean hasAnyTargets(Transition transition) {
        // True if any of the three id, name or type target lists is non-empty; view targets are
        // not checked here.
        return !isNullOrEmpty(transition.getTargetIds()) || !isNullOrEmpty(transition.getTargetNames()) || !isNullOrEmpty(transition.getTargetTypes());
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final void addTarget2(View view, Object obj) {
        ((Transition) obj).addTarget(view);
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final void addTargets(Object obj, ArrayList arrayList) {
        // Null is a no-op; sets recurse, and a leaf gets every listed view only if it has no
        // targets of any kind yet.
        Transition transition = (Transition) obj;
        if (transition != null) {
            if (transition instanceof TransitionSet) {
                TransitionSet transitionSet = (TransitionSet) transition;
                int transitionCount = transitionSet.getTransitionCount();
                for (int i = 0; i < transitionCount; i++) {
                    addTargets(transitionSet.getTransitionAt(i), arrayList);
                }
            } else if (!hasAnyTargets(transition) && isNullOrEmpty(transition.getTargets())) {
                int size = arrayList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    transition.addTarget((View) arrayList.get(i2));
                }
            }
        }
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final void beginDelayedTransition(ViewGroup viewGroup, Object obj) {
        TransitionManager.beginDelayedTransition(viewGroup, (Transition) obj);
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final boolean canHandle(Object obj) {
        return obj instanceof Transition;
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final Object cloneTransition(Object obj) {
        if (obj != null) {
            return ((Transition) obj).clone();
        }
        return null;
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final Object mergeTransitionsTogether(Object obj, Object obj2, Object obj3) {
        Transition transition;
        Transition transition2 = (Transition) obj;
        Transition transition3 = (Transition) obj2;
        Transition transition4 = (Transition) obj3;
        // The first two are combined: if both exist they go in a set with ordering 1 so they run
        // one after the other; if only one exists it is used alone.
        if (transition2 == null || transition3 == null) {
            if (transition2 != null) {
                transition = transition2;
            } else {
                transition = null;
                if (transition3 != null) {
                    transition = transition3;
                }
            }
        } else {
            transition = new TransitionSet().addTransition(transition2).addTransition(transition3).setOrdering(1);
        }
        if (transition4 == null) {
            return transition;
        }
        // The third transition goes in a new set with default ordering alongside the combined
        // pair, e.g. a, b, c becomes set{ sequential(a, b), c }.
        TransitionSet transitionSet = new TransitionSet();
        if (transition != null) {
            transitionSet.addTransition(transition);
        }
        transitionSet.addTransition(transition4);
        return transitionSet;
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final Object mergeTransitions(Object obj, Object obj2) {
        TransitionSet transitionSet = new TransitionSet();
        // The first transition may be null; the second is always added.
        if (obj != null) {
            transitionSet.addTransition((Transition) obj);
        }
        transitionSet.addTransition((Transition) obj2);
        return transitionSet;
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final void addTargetListener(Object obj, View view, ArrayList arrayList) {
        ((Transition) obj).addListener(new HideViewListener(view, arrayList));
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final void addNamedTargetListener(Object obj, Object obj2, ArrayList arrayList, Object obj3, ArrayList arrayList2) {
        ((Transition) obj).addListener(new TargetSwapListener(this, obj2, arrayList, obj3, arrayList2));
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final void setEpicenterFromView(View view, Object obj) {
        if (view != null) {
            Transition transition = (Transition) obj;
            Rect rect = new Rect();
            // The epicenter is the view's on-screen bounds; a null view leaves the transition's
            // epicenter unchanged.
            FragmentTransitionImpl.getBoundsOnScreen(view, rect);
            transition.setEpicenterCallback(new RectEpicenterCallback(0, rect));
        }
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final void setEpicenterRect(Object obj, Rect rect) {
        ((Transition) obj).setEpicenterCallback(new RectEpicenterCallback(1, rect));
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final void setCallbackListener(Object obj, TransitionEndSignal signal) {
        ((Transition) obj).addListener(new TransitionEndListener(signal));
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final void setNameOverridesTargets(Object obj, View view, ArrayList arrayList) {
        TransitionSet transitionSet = (TransitionSet) obj;
        List<View> targets = transitionSet.getTargets();
        // The set's view targets are replaced by the full hierarchy of each listed view plus the
        // given view.
        targets.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            FragmentTransitionImpl.addViewHierarchy((View) arrayList.get(i), targets);
        }
        targets.add(view);
        // The view is also appended to the caller's list, so addTargets passes it to untargeted
        // leaves along with the others.
        arrayList.add(view);
        addTargets(transitionSet, arrayList);
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final void replaceTargets(Object obj, ArrayList arrayList, ArrayList arrayList2) {
        TransitionSet transitionSet = (TransitionSet) obj;
        if (transitionSet != null) {
            // The top set's own targets are replaced outright with the new list, then the leaves
            // are updated recursively; a null set does nothing.
            transitionSet.getTargets().clear();
            transitionSet.getTargets().addAll(arrayList2);
            replaceTargetsRecursive((Transition) obj, arrayList, arrayList2);
        }
    }

    @Override // androidx.fragment.app.FragmentTransitionImpl
    public final Object wrapWithTransitionSet(Object obj) {
        // Null passes through unwrapped.
        if (obj == null) {
            return null;
        }
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) obj);
        return transitionSet;
    }

    public final void replaceTargetsRecursive(Object obj, ArrayList arrayList, ArrayList arrayList2) {
        Transition transition = (Transition) obj;
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int transitionCount = transitionSet.getTransitionCount();
            for (int i = 0; i < transitionCount; i++) {
                replaceTargetsRecursive(transitionSet.getTransitionAt(i), arrayList, arrayList2);
            }
        } else if (!hasAnyTargets(transition)) {
            List<View> targets = transition.getTargets();
            // A leaf is retargeted only if its targets match the old list as a set (same size, all
            // contained), e.g. targets [A, B] with old [B, A] and new [C] end as [C].
            if (targets != null && targets.size() == arrayList.size() && targets.containsAll(arrayList)) {
                int i2 = 0;
                // A null new list counts as empty, so a matching leaf just loses its old views.
                int size = arrayList2 == null ? 0 : arrayList2.size();
                while (i2 < size) {
                    transition.addTarget((View) arrayList2.get(i2));
                    i2++;
                }
                for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
                    transition.removeTarget((View) arrayList.get(size2));
                }
            }
        }
    }
}
