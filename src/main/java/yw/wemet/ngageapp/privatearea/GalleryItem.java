package yw.wemet.ngageapp.privatearea;

/**
 * An entry of the private gallery's grid (the screen keeps the one last touched).
 */
public class GalleryItem {
}
