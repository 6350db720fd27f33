package yw.wemet.ngageapp.util;

/**
 * The name the registration screen uses for FolderDirectories' module paths.
 */
public class PathUtil extends FolderDirectories {
}
