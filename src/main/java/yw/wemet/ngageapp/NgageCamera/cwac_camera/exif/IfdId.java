package yw.wemet.ngageapp.NgageCamera.cwac_camera.exif;

/**
 * This is a class for the various IFD types
 * that are defined in the Exif spec.
 */
public interface IfdId {
    int TYPE_IFD_0 = 0;
    int TYPE_IFD_1 = 1;
    int TYPE_IFD_EXIF = 2;
    int TYPE_IFD_INTEROPERABILITY = 3;
    int TYPE_IFD_GPS = 4;
    /**
     * TYPE_IFD_COUNT is one past the last IFD id, so it can size arrays indexed by these
     * constants.
     */
    int TYPE_IFD_COUNT = 5;
}
