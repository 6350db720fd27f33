package yw.wemet.ngageapp.friends;

/**
 * A simple common interface used to accept multiple view types in the RecyclerView
 */
public interface Item {

    /**
     * Check if the object is a section header or list item, used to determine the appropriate layout
     * @return true if the Item is a section header
     */
    boolean isSection();

}
