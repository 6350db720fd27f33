package yw.wemet.ngageapp.apiservice.response_pojo.assetcategory;

/**
 * The "collage_category" part of an asset reply. No caller reads its fields yet, so it declares
 * none.
 */
public class CollageCategory {
}
