/*
 * Empty subclass of androidx.fragment.app.l; it adds no fields or methods.
 */
package unnamed;

public final class PlaceholderFragment extends androidx.fragment.app.l {}
