/*
 * Constraint-solver widget acting as a guideline: a zero-thickness line with a single anchor that
 * fills every anchor slot. The anchor is the top anchor for orientation 0 and the left anchor for
 * orientation 1. Its position comes from guideBegin, guideEnd or guidePercent, checked in that
 * order, where -1 means unset. addToSolver turns that choice into solver constraints, or pins the
 * line to a value set through updateAnchorValue. applyToSolver then reads the solved position back
 * and stretches the line across the parent.
 */
package unnamed;

import androidx.constraintlayout.core.ArrayRow;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public final class AnchoredGuideline extends ConstraintWidget {
    /**
     * The only anchor: topAnchor for a horizontal line (orientation 0), leftAnchor for a vertical
     * one (orientation 1).
     */
    public ConstraintAnchor anchor;
    /**
     * Set by updateAnchorValue and cleared by addToSolver once it has used the final value; both
     * dirty queries report it.
     */
    public boolean dirty;
    public int guideBegin;
    public int guideEnd;
    public float guidePercent;
    public int orientation;

    public AnchoredGuideline() {
        // -1 marks each positioning mode as unset until a caller assigns one.
        this.guidePercent = -1.0f;
        this.guideBegin = -1;
        this.guideEnd = -1;
        this.anchor = this.topAnchor;
        this.dirty = false;
        this.orientation = 0;
        // Anchor list and slots all point at the one anchor, so any lookup through them finds the
        // guide's line.
        this.anchors.clear();
        this.anchors.add(this.anchor);
        int length = this.anchorSlots.length;
        for (int i = 0; i < length; i++) {
            this.anchorSlots[i] = this.anchor;
        }
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public final boolean isDirty() {
        return this.dirty;
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public final boolean isDirtyForSolver() {
        return this.dirty;
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public final ConstraintAnchor getAnchorForSide(int side) {
        // Ordinals 1 and 3 return the anchor only when orientation is 1, ordinals 2 and 4 only
        // when orientation is 0; every other side gives null.
        switch (PlayerSettings.ordinalOf(side)) {
            case 1:
            case 3:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                return null;
            case 2:
            case 4:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            default:
                return null;
        }
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public final boolean isGuide() {
        return true;
    }

    public final void setOrientation(int newOrientation) {
        // Same orientation is a no-op; otherwise the anchor is swapped and the list and slots are
        // rebuilt to point at it.
        if (this.orientation != newOrientation) {
            this.orientation = newOrientation;
            this.anchors.clear();
            if (this.orientation == 1) {
                this.anchor = this.leftAnchor;
            } else {
                this.anchor = this.topAnchor;
            }
            this.anchors.add(this.anchor);
            int length = this.anchorSlots.length;
            for (int i2 = 0; i2 < length; i2++) {
                this.anchorSlots[i2] = this.anchor;
            }
        }
    }

    public final void updateAnchorValue(int value) {
        // Marking dirty makes the next addToSolver pin the line to this value instead of its
        // begin/end/percent rule.
        this.anchor.setFinalValue(value);
        this.dirty = true;
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public final void applyToSolver(LinearSystem system, boolean optimize) {
        // Without a parent there is nothing to measure the line against, so position and size stay
        // unchanged.
        if (this.parent == null) {
            return;
        }
        // Vertical line: x is the solved anchor value, full parent height, zero width; otherwise a
        // horizontal line at y with full parent width.
        if (this.orientation == 1) {
            this.x = LinearSystem.getObjectVariableValue(this.anchor);
            this.y = 0;
            setHeight(this.parent.getHeight());
            setWidth(0);
            return;
        }
        this.x = 0;
        this.y = LinearSystem.getObjectVariableValue(this.anchor);
        setWidth(this.parent.getWidth());
        setHeight(0);
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public final void addToSolver(LinearSystem system, boolean optimize) {
        ConstraintWidget parentWidget = this.parent;
        if (parentWidget != null) {
            // Bind the guide between the parent's start and end anchors along its orientation.
            ConstraintAnchor startAnchor = parentWidget.getAnchorForSide(2);
            ConstraintAnchor endAnchor = parentWidget.getAnchorForSide(4);
            // Wrap-content is read on the axis the line is positioned along: dimensionBehaviors[0]
            // for orientation 1, [1] for orientation 0, with 2 meaning wrap.
            boolean parentWrapContent = this.parent != null && this.parent.dimensionBehaviors[0] == 2;
            if (this.orientation == 0) {
                startAnchor = parentWidget.getAnchorForSide(3);
                endAnchor = parentWidget.getAnchorForSide(5);
                parentWrapContent = this.parent != null && this.parent.dimensionBehaviors[1] == 2;
            }
            // Normal path whenever no resolved final value is waiting.
            if (!this.dirty || !this.anchor.resolved) {
                if (this.guideBegin != -1) {
                    SolverVariable guideVar = system.createObjectVariable(this.anchor);
                    // Guide equals parent start plus guideBegin at strength 8, e.g. guideBegin 16
                    // puts it 16 after the start; a wrapping parent must also end at or after the
                    // guide.
                    system.addEquality(guideVar, system.createObjectVariable(startAnchor), this.guideBegin, 8);
                    if (parentWrapContent) {
                        system.addGreaterThan(system.createObjectVariable(endAnchor), guideVar, 0, 5);
                    }
                } else if (this.guideEnd != -1) {
                    SolverVariable guideVar = system.createObjectVariable(this.anchor);
                    SolverVariable endVar = system.createObjectVariable(endAnchor);
                    // Guide equals parent end minus guideEnd, e.g. guideEnd 24 puts it 24 before
                    // the end; a wrapping parent must keep it between start and end.
                    system.addEquality(guideVar, endVar, -this.guideEnd, 8);
                    if (parentWrapContent) {
                        system.addGreaterThan(guideVar, system.createObjectVariable(startAnchor), 0, 5);
                        system.addGreaterThan(endVar, guideVar, 0, 5);
                    }
                } else if (this.guidePercent != -1.0f) {
                    SolverVariable guideVar = system.createObjectVariable(this.anchor);
                    SolverVariable endVar = system.createObjectVariable(endAnchor);
                    float percent = this.guidePercent;
                    // Row with -1 on the guide and percent on the end variable ties the guide to
                    // percent × end, e.g. 0.25 with the end at 400 puts it at 100.
                    ArrayRow row = system.createRow();
                    row.variables.put(guideVar, -1.0f);
                    row.variables.put(endVar, percent);
                    system.addConstraint(row);
                }
            } else {
                SolverVariable guideVar = system.createObjectVariable(this.anchor);
                // The final margin fixes the position; the wrap-content inequalities are still
                // added so a wrapping parent grows to contain the line.
                system.addEqualityConstant(guideVar, this.anchor.getFinalMargin());
                if (this.guideBegin != -1) {
                    if (parentWrapContent) {
                        system.addGreaterThan(system.createObjectVariable(endAnchor), guideVar, 0, 5);
                    }
                } else if (this.guideEnd != -1 && parentWrapContent) {
                    SolverVariable endVar = system.createObjectVariable(endAnchor);
                    system.addGreaterThan(guideVar, system.createObjectVariable(startAnchor), 0, 5);
                    system.addGreaterThan(endVar, guideVar, 0, 5);
                }
                // Cleared so later passes go back to the begin/end/percent constraints unless
                // updateAnchorValue is called again.
                this.dirty = false;
            }
        }
    }
}
