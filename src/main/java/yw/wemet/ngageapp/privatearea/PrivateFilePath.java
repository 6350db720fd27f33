package yw.wemet.ngageapp.privatearea;

/**
 * A picture listed in the private gallery, by its path on the storage.
 */
public class PrivateFilePath {

    private final String path;

    public PrivateFilePath(String path) {
        this.path = path;
    }
}
