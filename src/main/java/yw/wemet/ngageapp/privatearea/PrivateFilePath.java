/*
 * A GalleryImage built from a bare path; the constructor always sets its subcategory to "image".
 */
package yw.wemet.ngageapp.privatearea;

/**
 * A picture listed in the private gallery, by its path on the storage; the gallery's grid shows it
 * as an image item.
 */
public class PrivateFilePath extends GalleryImage {

    public PrivateFilePath(String path) {
        setImagepath(path);
        setSubcategory("image");
    }
}
