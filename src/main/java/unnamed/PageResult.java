/*
 * Holds one page of comments. On the first page, items can be longer than count, because the hot
 * comments are not counted.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One page of comments: items (hot ones first on the first page), count = the new comments in it,
 * which the next page starts after, and total = the server's count of new comments.
 */
public final class PageResult {
    public final ArrayList items;
    public final int count;
    public final int total;

    public PageResult(ArrayList items, int count, int total) {
        this.items = items;
        this.count = count;
        this.total = total;
    }
}
