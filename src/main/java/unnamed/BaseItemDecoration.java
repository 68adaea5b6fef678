package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An ItemDecoration allows the application to add a special drawing and layout offset
 * to specific item views of a RecyclerView.
 */
public abstract class BaseItemDecoration {

  /**
   * Draws decorations before the item views are drawn. Does nothing by default.
   *
   * @param canvas    Canvas to draw into
   * @param parent    RecyclerView this ItemDecoration is drawing into
   */
  public void onDraw(Canvas canvas, RecyclerView parent) {
  }

  /**
   * Draws decorations after the item views are drawn. Does nothing by default.
   *
   * @param canvas    Canvas to draw into
   * @param parent    RecyclerView this ItemDecoration is drawing into
   */
  public void onDrawOver(
      Canvas canvas,
      RecyclerView parent) {
  }

  /**
   * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
   * the number of pixels that the item view should be inset by, similar to padding or margin.
   * The default implementation sets the bounds of outRect to 0 and returns.
   *
   * @param outRect Rect to receive the output.
   * @param view    The child view to decorate
   * @param parent  RecyclerView this ItemDecoration is decorating
   */
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
    // fails if the view has no view holder
    ((RecyclerView.LayoutParams) view.getLayoutParams()).viewHolder.getClass();
    // This line is reached only when the layout params are RecyclerView.LayoutParams; any other type
    // throws ClassCastException first. Every edge is zero, so items get no inset unless a subclass
    // overrides this.
    outRect.set(0, 0, 0, 0);
  }
}
