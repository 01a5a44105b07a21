/*
 * A read-only benefit category: a numeric id and a title.
 */
package oto.benefits.data.models;

public class Category {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
