/*
 * Inflates one card layout per group and fills it from the items list inherited from ItemAdapter.
 * Each bind attaches a new click listener that forwards the group with action 3 through a
 * ClickHolder wrapping groupActionListener.
 */
package unnamed;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.Group;

/** Cards of the home group list: cover, name and plain-text description; a tap opens the group. */
public final class GroupAdapter extends ItemAdapter {
    public final int kind;
    /**
     * Set this before rows are bound, because each bind captures whatever value it holds at that
     * moment.
     */
    public GroupListCallbacks groupActionListener;

    public GroupAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_card, parent, false));
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        View itemView = holder.itemView;
        Group group = (Group) this.items.get(position);
        ((TextView) itemView.findViewById(R.id.group_name)).setText(group.getName());
        // A null description is treated as empty, so the HTML step never receives null.
        String description = group.getDescription() == null ? "" : group.getDescription();
        ((TextView) itemView.findViewById(R.id.group_desc)).setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString().trim());
        StringUtils.loadImage(itemView.findViewById(R.id.group_thumb), group.getCoverimage());
        // A new listener on every bind ties a recycled card to the group now at this position, not
        // to the one it showed before.
        itemView.setOnClickListener(new DispatchClickListener(new ClickHolder(this.groupActionListener), group, 3));
    }
}
