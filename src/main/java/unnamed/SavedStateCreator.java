/*
 * One creator serves seven saved-state classes, picked by the type given at construction: 0 for
 * AbsSavedState; 1 to 5 for the drawer, extendable, fragment, navigation-view and sparse-array
 * states; and any other value for ViewPager. Both createFromParcel overloads use the same mapping,
 * and newArray follows it, so adding a type means changing all three switches together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.internal.ParcelableSparseArray;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.stateful.ExtendableSavedState;

public final class SavedStateCreator implements android.os.Parcelable.ClassLoaderCreator {

    public final int type;
    public SavedStateCreator(int type) {
        this.type = type;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        // Each branch reads with the supplied loader; the loaderless overload below passes null
        // instead.
        switch (type) {
            case 0: {
                // Only an empty super state is accepted: a null read returns the shared
                // EMPTY_STATE, and anything else logs a warning and yields null.
                Parcelable superState = source.readParcelable(loader);
                if (superState == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                LogUtil.warn("superState must be null");
                return null;
            }
            case 1:
                return new DrawerLayout.SavedState(source, loader);
            case 2:
                return new ExtendableSavedState(source, loader);
            case 3:
                return new Fragment.SavedState(source, loader);
            case 4:
                return new NavigationView.SavedState(source, loader);
            case 5:
                return new ParcelableSparseArray(source, loader);
            // Any type outside 0 to 5, such as 7, lands here.
            default:
                return new ViewPager.SavedState(source, loader);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // The array element class matches the class createFromParcel yields for the same type.
        switch (type) {
            case 0:
                return new AbsSavedState[size];
            case 1:
                return new DrawerLayout.SavedState[size];
            case 2:
                return new ExtendableSavedState[size];
            case 3:
                return new Fragment.SavedState[size];
            case 4:
                return new NavigationView.SavedState[size];
            case 5:
                return new ParcelableSparseArray[size];
            default:
                return new ViewPager.SavedState[size];
        }
    }

    /**
     * Same mapping as the loader overload, with null as the class loader.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        switch (type) {
            case 0: {
                Parcelable superState = source.readParcelable(null);
                if (superState == null) {
                    return AbsSavedState.EMPTY_STATE;
                }
                LogUtil.warn("superState must be null");
                return null;
            }
            case 1:
                return new DrawerLayout.SavedState(source, null);
            case 2:
                return new ExtendableSavedState(source, null);
            case 3:
                return new Fragment.SavedState(source, null);
            case 4:
                return new NavigationView.SavedState(source, null);
            case 5:
                return new ParcelableSparseArray(source, null);
            default:
                return new ViewPager.SavedState(source, null);
        }
    }
}
