/*
 * Pairs SQL text with its bound arguments.
 */
package db;

/** A raw SQL select with its bound arguments, run by OortDatabase's dao. */
public class SqlQuery {
    public final String sql;
    public final String[] args;

    public SqlQuery(String sql, String... args) {
        this.sql = sql;
        // A call with no arguments stores null, not an empty array.
        this.args = args.length == 0 ? null : args;
    }
}
