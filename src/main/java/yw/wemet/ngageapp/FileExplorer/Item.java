/*
 * An immutable row value: all five fields are plain strings fixed by the constructor. compareTo
 * gives rows their natural order, so sorting a list of items puts the rows in alphabetical order
 * by name.
 */
package yw.wemet.ngageapp.FileExplorer;

/**
 * One row of the file browser: a file or folder with its size or item count, its modification
 * date, its full path and the name of the drawable that marks its kind. Rows sort by name,
 * ignoring case.
 */
public class Item implements Comparable<Item> {

    private final String name;
    private final String data;
    private final String date;
    private final String path;
    private final String image;

    public Item(String name, String data, String date, String path, String image) {
        this.name = name;
        this.data = data;
        this.date = date;
        this.path = path;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int compareTo(Item other) {
        // A null name sorts before any named item and two null names compare equal, so sorting
        // never throws on a missing name.
        if (name == null) {
            return other.name == null ? 0 : -1;
        }
        // Both names are lower-cased in the default locale before comparing, so "apple" sorts
        // before "Banana" because "apple" < "banana", whereas a plain compareTo would put "Banana"
        // first.
        return other.name == null ? 1 : name.toLowerCase().compareTo(other.name.toLowerCase());
    }
}
