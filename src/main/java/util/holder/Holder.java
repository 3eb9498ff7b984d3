package util.holder;

import java.util.List;

/**
 * One page of a fetch-more response: its items and paging fields.
 */
public class Holder<T> {
    public List<T> list;
    public int pageCount;
    public long total;
    public boolean hasMore;
    public String cursor;
}
