/*
 * Holds the data for one grid cell: a drawable resource id or a ready Drawable, a label, and
 * optionally a package name, a SocialPlatform, a ResolveInfo, a logo URL and an outside-Ngage
 * mark. Which fields are set depends on the constructor; the others stay 0, null or false.
 * ResolveInfo and logoUrl are set only through their setters, so CustomGridView can read a
 * ResolveInfo only if the caller set one before building the adapter.
 */
package yw.wemet.ngageapp.Sharing;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class GridClass {
    /**
     * Stays 0 when the item is built from a Drawable.
     */
    int imageId;
    String label;
    /**
     * Set only by the package-private Drawable constructor or by setDrawId; the int-based
     * constructors leave it null.
     */
    Drawable drawId;
    String pkgName;
    SocialPlatform shareObj;
    ResolveInfo resolveInfo;
    String logoUrl;
    /**
     * Defaults to false; only the four-argument constructor and the setter can change it.
     */
    boolean outsideNgage = false;

    public GridClass() {
    }

    public GridClass(int imageId) {
        this.imageId = imageId;
    }

    public GridClass(int imageId, String label) {
        this.imageId = imageId;
        this.label = label;
    }

    public GridClass(int imageId, String label, SocialPlatform shareObj, boolean outsideNgage) {
        this.imageId = imageId;
        this.label = label;
        this.shareObj = shareObj;
        this.outsideNgage = outsideNgage;
    }

    GridClass (Drawable imageId, String label, String pkgName) {
        this.drawId = imageId;
        this.label = label;
        this.pkgName = pkgName;
    }

    public ResolveInfo getResolveInfo() {
        return this.resolveInfo;
    }
    public void setResolveInfo(ResolveInfo reInfo) {
        this.resolveInfo = reInfo;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }
    public void setLogoUrl(String url) {
        this.logoUrl = url;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getDrawId() {
        return drawId;
    }

    public void setDrawId(Drawable drawId) {
        this.drawId = drawId;
    }

    public String getPkgName() { return pkgName; }

    public void setPkgName(String pkgName) { this.pkgName = pkgName; }

    public SocialPlatform getShareObj() {
        return this.shareObj;
    }

    public void setShareObj(SocialPlatform shareObj) {
        this.shareObj = shareObj;
    }

    public boolean isOutsideNgage() {
        return outsideNgage;
    }

    public void setOutsideNgage(boolean outsideNgage) {
        this.outsideNgage = outsideNgage;
    }
}
