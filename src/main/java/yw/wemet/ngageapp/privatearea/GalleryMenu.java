package yw.wemet.ngageapp.privatearea;

/**
 * The private gallery's selection menu (select all, deselect, delete, make private).
 */
public class GalleryMenu {
}
