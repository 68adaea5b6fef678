/*
 * Models one attachment point of a ConstraintWidget for a constraint solver. An anchor may target
 * one other anchor, and each target keeps a set of the anchors pointing at it, so links can be
 * walked in both directions. connect and connectTo create links after isValidConnection checks
 * that the two anchor kinds fit, and reset undoes them. getFinalMargin, getResolvedMargin and the
 * solver variable feed layout once values are known. Anchor kinds are plain ints mapped through
 * PlayerSettings.ordinal before each switch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public final class ConstraintAnchor {
    /**
     * Anchors whose target is this one; created on first connection and set back to null when the
     * last one disconnects.
     */
    public HashSet dependents = null;
    /**
     * Position stored by setFinalValue; meaningful only while resolved is true.
     */
    public int finalValue;
    /**
     * Margin used when the target's widget is gone; Integer.MIN_VALUE means none was given.
     */
    public int goneMargin;
    public int margin = 0;
    public final ConstraintWidget owner;
    public boolean resolved;
    public SolverVariable solverVariable;
    public ConstraintAnchor target;
    public final int type;

    public ConstraintAnchor(ConstraintWidget owner, int type) {
        this.goneMargin = Integer.MIN_VALUE;
        this.owner = owner;
        this.type = type;
    }

    /**
     * Connects without a gone margin and without forcing, so an incompatible target makes
     * connectTo return false and the result is dropped.
     */
    public final void connect(ConstraintAnchor target, int margin) {
        connectTo(target, margin, Integer.MIN_VALUE, false);
    }

    public final boolean connectTo(ConstraintAnchor target, int margin, int goneMargin, boolean forceConnect) {
        // A null target means disconnect, which counts as success.
        if (target == null) {
            reset();
            return true;
        }
        if (!forceConnect && !isValidConnection(target)) {
            return false;
        }
        this.target = target;
        // Registers this anchor with its target so the target can reach its dependents in
        // addToSolver and hasDependentConnection.
        if (this.target.dependents == null) {
            this.target.dependents = new HashSet();
        }
        HashSet hashSet = this.target.dependents;
        if (hashSet != null) {
            hashSet.add(this);
        }
        this.margin = margin;
        this.goneMargin = goneMargin;
        return true;
    }

    /**
     * Passes each dependent's owner widget, with the given margin, to ArrayConstants.addToSolver;
     * does nothing when no anchor depends on this one.
     */
    public final void addToSolver(int margin, LinearSystem linearSystem, ArrayList arrayList) {
        if (this.dependents != null) {
            Iterator<ConstraintAnchor> it = this.dependents.iterator();
            while (it.hasNext()) {
                ConstraintAnchor next = it.next();
                ArrayConstants.addToSolver(next.owner, margin, arrayList, linearSystem);
            }
        }
    }

    public final int getFinalMargin() {
        // Visibility 8 is GONE. Example: margin 16 and goneMargin 4 give 0 when this owner is
        // gone, 4 when only the target's owner is gone, and 16 otherwise.
        if (this.owner.visibility == 8) {
            return 0;
        }
        if (this.goneMargin != Integer.MIN_VALUE && this.target != null && this.target.owner.visibility == 8) {
            return this.goneMargin;
        }
        return this.margin;
    }

    /**
     * Returns 0 until setFinalValue has marked the anchor resolved.
     */
    public final int getResolvedMargin() {
        if (!this.resolved) {
            return 0;
        }
        return this.finalValue;
    }

    // The anchor on the opposite side of the owner
    public final ConstraintAnchor getTargetAnchor() {
        switch (PlayerSettings.ordinal(this.type)) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
                return this.owner.rightAnchor;
            case 2:
                return this.owner.bottomAnchor;
            case 3:
                return this.owner.leftAnchor;
            case 4:
                return this.owner.topAnchor;
            default:
                throw new AssertionError(PlayerSettings.typeName(this.type));
        }
    }

    /**
     * True when some anchor pointing here belongs to a widget whose anchor on the opposite side is
     * also connected.
     */
    public final boolean hasDependentConnection() {
        if (this.dependents == null) {
            return false;
        }
        Iterator<ConstraintAnchor> it = this.dependents.iterator();
        while (it.hasNext()) {
            ConstraintAnchor dependent = it.next();
            if (dependent.getTargetAnchor().isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    public final boolean isValidConnection(ConstraintAnchor anchor) {
        boolean sameAxis;
        if (anchor == null) {
            return false;
        }
        ConstraintAnchor target = anchor;
        ConstraintWidget constraintWidget = target.owner;
        int targetType = target.type;
        // Anchors of the same kind fit, with baselines as the only checked case.
        if (targetType == this.type) {
            // Baselines connect only when both widgets have one
            if (this.type == 6) {
                return constraintWidget.hasBaseline && this.owner.hasBaseline;
            }
            return true;
        }
        // Ordinals 1 and 3 accept target types 2 or 4 (guideline owners also 8), 2 and 4 accept 3
        // or 5 (guideline owners also 9), 5 rejects 2 and 4, 6 rejects 6, 8 and 9, and 0, 7 and 8
        // accept none.
        switch (PlayerSettings.ordinal(this.type)) {
            case 1:
            case 3:
                sameAxis = targetType == 2 || targetType == 4;
                if (constraintWidget instanceof AnchoredGuideline) {
                    if (sameAxis || targetType == 8) {
                        return true;
                    }
                    return false;
                }
                return sameAxis;
            case 2:
            case 4:
                sameAxis = targetType == 3 || targetType == 5;
                if (constraintWidget instanceof AnchoredGuideline) {
                    if (sameAxis || targetType == 9) {
                        return true;
                    }
                    return false;
                }
                return sameAxis;
            case 5:
                return targetType != 2 && targetType != 4;
            case 6:
                return (targetType == 6 || targetType == 8 || targetType == 9) ? false : true;
            case 0:
            case 7:
            case 8:
                return false;
            default:
                throw new AssertionError(PlayerSettings.typeName(this.type));
        }
    }

    public final void reset() {
        // Removes this anchor from the old target's dependents and drops that set once it is
        // empty, so addToSolver and hasDependentConnection on the target stop seeing it.
        if (this.target != null && this.target.dependents != null) {
            this.target.dependents.remove(this);
            if (this.target.dependents.size() == 0) {
                this.target.dependents = null;
            }
        }
        this.dependents = null;
        this.target = null;
        this.margin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.resolved = false;
        this.finalValue = 0;
    }

    public final void createSolverVariable() {
        // Reuses an existing variable by resetting it instead of allocating a new one.
        if (this.solverVariable == null) {
            this.solverVariable = new SolverVariable(1);
        } else {
            this.solverVariable.reset();
        }
    }

    public final void setFinalValue(int value) {
        this.finalValue = value;
        this.resolved = true;
    }

    @Override
    public final String toString() {
        return this.owner.debugName + ":" + PlayerSettings.typeName(this.type);
    }
}
