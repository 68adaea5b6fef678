/*
 * Immutable section record. The constructor turns a null title or subtitle into an empty string
 * and null items into an empty list. subItem and extraItems are stored as given and may be null.
 */
package unnamed;

import com.jalvovex.app.entity.SubItem;

import java.util.Collections;
import java.util.List;

public final class SectionData {
    public final int type;
    public final String title;
    public final String subtitle;
    public final List items;
    public final SubItem subItem;
    public final List extraItems;

    public SectionData(int type, String title, String subtitle, List items, SubItem subItem, List extraItems) {
        this.type = type;
        this.title = title == null ? "" : title;
        this.subtitle = subtitle == null ? "" : subtitle;
        // Collections.EMPTY_LIST is immutable, so items cannot be added to when none were passed
        // in.
        this.items = items == null ? Collections.EMPTY_LIST : items;
        this.subItem = subItem;
        this.extraItems = extraItems;
    }
}
