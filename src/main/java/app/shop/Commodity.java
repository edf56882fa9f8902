/*
 * Immutable holder for one commodity table row, with fields in the order of the table's columns.
 * Price is a long to match the INTEGER column, and is_separator is an int flag.
 */
package app.shop;

/**
 * One row of the commodity table. A row with is_separator 1 marks the end of its day.
 */
public final class Commodity {
    public final int id;
    public final String name;
    public final long price;
    public final String description;
    public final String photo;
    public final int day;
    /**
     * 1 for a row that closes a day, 0 for a bought item.
     */
    public final int is_separator;

    public Commodity(int id, String name, long price, String description, String photo, int day, int is_separator) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.description = description;
        this.photo = photo;
        this.day = day;
        this.is_separator = is_separator;
    }
}
