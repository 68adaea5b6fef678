/*
 * Holds one State element of a constraint state set: its id, the resource id of its constraints,
 * and a list of constraint ids. The first constructor takes the values directly. The second reads
 * them from the attributes of a State XML element.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.R;

import java.util.ArrayList;

public final class ConstraintStateSet {

    public final ArrayList constraintIds;

    public int id;

    public int constraintsId;

    public ConstraintStateSet(ArrayList constraintIds, int id, int constraintsId) {
        this.constraintIds = constraintIds;
        this.id = id;
        this.constraintsId = constraintsId;
    }

    public ConstraintStateSet(Context context, XmlResourceParser xmlResourceParser) {
        this.constraintIds = new ArrayList();
        // constraintsId starts at -1, so it stays -1 when the element has no constraints
        // attribute; id keeps its default of 0 when android:id is absent.
        this.constraintsId = -1;
        TypedArray typedArray = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), R.styleable.State);
        int attrCount = typedArray.getIndexCount();
        // getIndexCount covers only the attributes actually present on the element, so absent ones
        // leave the fields at their defaults.
        for (int i = 0; i < attrCount; ++i) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.State_android_id) {
                this.id = typedArray.getResourceId(attr, this.id);
                continue;
            }
            if (attr == R.styleable.State_constraints) {
                this.constraintsId = typedArray.getResourceId(attr, this.constraintsId);
                String constraintsIdName = context.getResources().getResourceTypeName(this.constraintsId);
                String constraintsName = context.getResources().getResourceName(this.constraintsId);
                // Only a constraints reference of type layout is inflated. The cast requires that
                // layout's root to be a ConstraintLayout, or it throws ClassCastException.
                if (!"layout".equals(constraintsIdName)) continue;
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.load((ConstraintLayout) LayoutInflater.from(context).inflate(this.constraintsId, null));
                continue;
            }
        }
        // The TypedArray is recycled once all attributes are read and must not be used after this.
        typedArray.recycle();
    }
}
