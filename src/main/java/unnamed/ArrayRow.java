/*
 * One row of a linear constraint system, read as key = constant + Σ coefficient·variable over the
 * entries in variables. The create methods fill in a fresh row. setKey solves the row for a chosen
 * variable. removeFromRow and updateFromRow substitute known values or other rows into it, and
 * both raise the system's emptyRowFound flag when the row runs out of variables. getPivotCandidate
 * picks the variable that setKey can pivot on.
 */
package unnamed;

import java.util.ArrayList;

import androidx.constraintlayout.core.ArrayLinkedVariables;
import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;

public class ArrayRow {
    public SolverVariable key = null;
    public final ArrayLinkedVariables variables;
    public float constant = 0.0f;
    public final ArrayList constraints = new ArrayList<>();
    public boolean empty = false;

    public ArrayRow(Cache cache) {
        this.variables = new ArrayLinkedVariables(this, cache);
    }

    /**
     * Asks the system for two error variables of the same sign and enters the first with
     * coefficient +1 and the second with -1.
     */
    public final void addSingleError(LinearSystem system, int sign) {
        this.variables.put(system.createErrorVariable(sign), 1.0f);
        this.variables.put(system.createErrorVariable(sign), -1.0f);
    }

    /**
     * A zero margin leaves constant untouched rather than resetting it. A negative margin flips
     * every sign. For example, margin 5 gives constant 5 with A -1, B +1, C +1, while margin -5
     * gives constant 5 with A +1, B -1, C -1.
     */
    public final void createRowGreaterThan(SolverVariable A, SolverVariable B, SolverVariable C, int margin) {
        boolean negated = false;
        if (margin != 0) {
            if (margin < 0) {
                negated = true;
                margin *= -1;
            }
            this.constant = margin;
        }
        if (!negated) {
            this.variables.put(A, -1.0f);
            this.variables.put(B, 1.0f);
            this.variables.put(C, 1.0f);
        } else {
            this.variables.put(A, 1.0f);
            this.variables.put(B, -1.0f);
            this.variables.put(C, -1.0f);
        }
    }

    /**
     * Same as createRowGreaterThan except that C takes the sign opposite to B's. For example,
     * margin 5 gives constant 5 with A -1, B +1, C -1.
     */
    public final void createRowLowerThan(SolverVariable A, SolverVariable B, SolverVariable C, int margin) {
        boolean negated = false;
        if (margin != 0) {
            if (margin < 0) {
                negated = true;
                margin *= -1;
            }
            this.constant = margin;
        }
        if (!negated) {
            this.variables.put(A, -1.0f);
            this.variables.put(B, 1.0f);
            this.variables.put(C, -1.0f);
        } else {
            this.variables.put(A, 1.0f);
            this.variables.put(B, -1.0f);
            this.variables.put(C, 1.0f);
        }
    }

    public SolverVariable pickPivot(boolean[] restrictedVars) {
        return getPivotCandidate(restrictedVars, null);
    }

    public boolean isEmpty() {
        return this.key == null && this.constant == 0.0f && this.variables.size() == 0;
    }

    /**
     * Only negative coefficients on variables of type 3 or 4 are considered, skipping restricted
     * ids and skipVar, and the most negative one wins. restrictedVars must be long enough for
     * every id in the row. For example, coefficients -1 (type 3), -3 (type 4) and -2 (type 3)
     * select the second variable. Returns null when nothing qualifies.
     */
    public final SolverVariable getPivotCandidate(boolean[] restrictedVars, SolverVariable skipVar) {
        int pivotCandidate = -1;
        ArrayLinkedVariables variableList = this.variables;
        int currentSize = variableList.size();
        float candidateValue = 0.0f;
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 >= currentSize) {
                break;
            }
            float value = variableList.valueAt(i2);
            if (value < 0.0f) {
                SolverVariable variable = variableList.variableAt(i2);
                if ((restrictedVars == null || !restrictedVars[variable.id]) && variable != skipVar) {
                    // When the entry cannot become the candidate, value is reset to the current
                    // best, so the assignment below leaves candidateValue unchanged.
                    if ((variable.type != 3 && variable.type != 4) || value >= candidateValue) {
                        value = candidateValue;
                    } else {
                        pivotCandidate = i2;
                    }
                    candidateValue = value;
                }
            }
            i = i2 + 1;
        }
        if (pivotCandidate == -1) {
            return null;
        }
        return variableList.variableAt(pivotCandidate);
    }

    /**
     * Any previous key is moved back into the row with coefficient -1 and its rowIndex is cleared.
     * The new key's coefficient is then removed and its negation divides the constant and every
     * coefficient. For example, 0 = 6 - 2x + 4y keyed on x becomes x = 3 + 2y. The new key must be
     * present with a nonzero coefficient, since that coefficient becomes the divisor.
     */
    public final void setKey(SolverVariable key) {
        float pivotValue;
        if (this.key != null) {
            this.variables.put(this.key, -1.0f);
            this.key.rowIndex = -1;
            this.key = null;
        }
        ArrayLinkedVariables rowVariables = this.variables;
        float removed = rowVariables.remove(key, true);
        float divisor = removed * -1.0f;
        this.key = key;
        if (divisor == 1.0f) {
            return;
        }
        this.constant /= divisor;
        ArrayLinkedVariables list = this.variables;
        int i = list.head;
        int i2 = 0;
        // Walks the linked entries from head through next[]. The count bound stops the walk even
        // if the links do not end in -1.
        while (i != -1 && i2 < list.count) {
            float[] values = list.values;
            pivotValue = values[i] / divisor;
            values[i] = pivotValue;
            i = list.next[i];
            i2++;
        }
    }

    /**
     * Applies only to resolved variables and does nothing for unresolved ones. The variable's
     * value times its coefficient moves into the constant. For example, constant 1 with 2v and v =
     * 4 becomes constant 9. With destroy set, v is also detached from this row.
     */
    public final void removeFromRow(LinearSystem system, SolverVariable v, boolean destroy) {
        if (v.resolved) {
            float amount = this.variables.get(v);
            this.constant += v.value * amount;
            this.variables.remove(v, destroy);
            if (destroy) {
                v.detachRow(this);
            }
            if (this.variables.size() == 0) {
                this.empty = true;
                system.emptyRowFound = true;
            }
        }
    }

    /**
     * Replaces other.key with other's definition. For example, k = 1 + 2x with x = 3 + y becomes k
     * = 7 + 2y: y is added with coefficient 2·1 and the constant gains 3·2. Unlike removeFromRow,
     * the empty flag is set here only when this row has a key.
     */
    public void updateFromRow(LinearSystem system, ArrayRow other, boolean removeFromSystem) {
        float currentAmount = this.variables.get(other.key);
        this.variables.remove(other.key, removeFromSystem);
        ArrayLinkedVariables otherVars = other.variables;
        int currentSize = otherVars.size();
        int i = 0;
        while (i < currentSize) {
            SolverVariable variable = otherVars.variableAt(i);
            this.variables.add(variable, otherVars.get(variable) * currentAmount, removeFromSystem);
            i++;
        }
        this.constant += other.constant * currentAmount;
        if (removeFromSystem) {
            other.key.detachRow(this);
        }
        if (this.key != null && this.variables.size() == 0) {
            this.empty = true;
            system.emptyRowFound = true;
        }
    }

    /**
     * Prints as key = constant ± terms, with a null key shown as 0 and unit coefficients written
     * without a number. For example, constant 3 with y:2 and z:-1, under a key printing as x,
     * gives "x = 3.0 + 2.0 y - z". A row with no key, no constant and no terms prints "0 = 0.0".
     */
    public String toString() {
        float value;
        String sb = this.key == null ? "0" : "" + this.key;
        String s = sb + " = ";
        int i = 0;
        if (this.constant != 0.0f) {
            i = 1;
            s = new StringBuilder(s).append(this.constant).toString();
        }
        int i2 = this.variables.size();
        int i3 = i;
        String ss = s;
        int i4 = 0;
        while (true) {
            int i5 = i4;
            if (i5 < i2) {
                SolverVariable variable = this.variables.variableAt(i5);
                if (variable != null && (value = this.variables.valueAt(i5)) != 0.0f) {
                    String nameNoVar = variable.toString();
                    // i3 records whether a term has been written yet. Only the first term uses a
                    // bare leading "- ", and later terms get a spaced operator.
                    if (i3 != 0) {
                        if (value > 0.0f) {
                            ss = ss + " + ";
                        } else {
                            ss = ss + " - ";
                            value *= -1.0f;
                        }
                    } else if (value < 0.0f) {
                        ss = ss + "- ";
                        value *= -1.0f;
                    }
                    ss = value == 1.0f ? ss + nameNoVar : new StringBuilder(ss).append(value).append(" ").append(nameNoVar).toString();
                    i3 = 1;
                }
                i4 = i5 + 1;
            } else if (i3 != 0) {
                return ss;
            } else {
                return ss + "0.0";
            }
        }
    }
}
