package yw.wemet.ngageapp.doodleplus;

import java.util.List;

/**
 * Groups a list of LocalAssetsData entries with one LocationAssetData record. Both stay null until
 * set, and the location accessors are named getLocationData and setLocationData rather than after
 * the field.
 */
public class LocalAssets {

    private List<LocalAssetsData> listLocalAssetData;
    private LocationAssetData locationAssetData;

    public List<LocalAssetsData> getListLocalAssetData() {
        return listLocalAssetData;
    }

    public void setListLocalAssetData(List<LocalAssetsData> listLocalAssetData) {
        this.listLocalAssetData = listLocalAssetData;
    }

    public LocationAssetData getLocationData() {
        return locationAssetData;
    }

    public void setLocationData(LocationAssetData locationAssetData) {
        this.locationAssetData = locationAssetData;
    }
}
