/*
 * Builds one DownloadGalleryFragment2 page per banner for a tabbed pager and titles each tab with
 * the banner's name. The constructor's settings go into every page's argument bundle, and only the
 * banner id differs from page to page.
 */
package yw.wemet.ngageapp.chats.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import yw.wemet.ngageapp.chats.fragment.DownloadGalleryFragment2;
import yw.wemet.ngageapp.doodleplus.SVGStructureHelper;
import yw.wemet.ngageapp.model.BannerInfo;

public class DownloadGalleryPagerAdapter extends FragmentPagerAdapter {

    List<BannerInfo> bannerinfo;
    String catid, key, sendType_id, type_id;
    String mediaTypeId;
    boolean stickerGif, stickerCutout;
    SVGStructureHelper.MODULE module;

    public DownloadGalleryPagerAdapter(FragmentManager fm, List<BannerInfo> bannerinfo, String catid, String key, String type_id,
                                       SVGStructureHelper.MODULE module, boolean stickerCutout, boolean stickerGif, String mediaTypeId) {
        super(fm);
        // With a null or empty list no field is set, and getCount then reports no pages.
        if (bannerinfo != null && bannerinfo.size() > 0) {
            this.bannerinfo = bannerinfo;
            this.catid = catid;
            this.key = key;
            // The type_id argument is stored as sendType_id and passed on under KEY_SENDTYPE_ID;
            // the type_id field itself is left unset.
            this.sendType_id = type_id;
            this.module = module;
            this.stickerCutout = stickerCutout;
            this.stickerGif = stickerGif;
            this.mediaTypeId = mediaTypeId;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when the fragment manager holds no fragment for the position.
        // A page's data therefore travels in its arguments, which the manager keeps when it
        // recreates the fragment.
        BannerInfo bannerInfo = bannerinfo.get(position);
        DownloadGalleryFragment2 fragment = new DownloadGalleryFragment2();
        Bundle bundle = new Bundle();
        bundle.putString(DownloadGalleryFragment2.KEY_TABID, bannerInfo.getBanner_id());
        bundle.putString(DownloadGalleryFragment2.KEY_CATID, catid);
        bundle.putString(DownloadGalleryFragment2.KEY, key);
        bundle.putString(DownloadGalleryFragment2.KEY_SENDTYPE_ID, sendType_id);
        // module must be Parcelable to go into the bundle. The two sticker flags use plain string
        // keys, not constants of the fragment.
        bundle.putParcelable("module", module);
        bundle.putBoolean("stickerGif", stickerGif);
        bundle.putBoolean("stickerCutout", stickerCutout);
        bundle.putString(DownloadGalleryFragment2.KEY_MEDIATYPEID, mediaTypeId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return bannerinfo == null ? 0 : bannerinfo.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return bannerinfo.get(position).getBanner_name();
    }

    public int getItemPosition(Object object) {
        // Reports every page as no longer present, so after notifyDataSetChanged the pager removes
        // the visible pages and instantiates them again.
        return POSITION_NONE;
    }

}
