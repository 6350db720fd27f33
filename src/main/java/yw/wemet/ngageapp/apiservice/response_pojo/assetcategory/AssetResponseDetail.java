/*
 * Gson data holder for one asset-category response entry. The JSON keys asset_change and
 * collage_category map onto an untyped list and a CollageCategory, which are read and replaced
 * through plain getters and setters.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.assetcategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetResponseDetail {

	@SerializedName("asset_change")
	@Expose
	private List<Object> assetChange = null;
	@SerializedName("collage_category")
	@Expose
	private CollageCategory collageCategory;

	public List<Object> getAssetChange() {
		return assetChange;
	}

	public void setAssetChange(List<Object> assetChange) {
		this.assetChange = assetChange;
	}

	public CollageCategory getCollageCategory() {
		return collageCategory;
	}

	public void setCollageCategory(CollageCategory collageCategory) {
		this.collageCategory = collageCategory;
	}


}
