package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the app's list adapters; every row holder is a ViewHolder. */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
}
