/*
 * Shows a full-screen, transparent dialog that fills a title, a block of text and an optional
 * animated image from instruction rows in the local database, with skip, don't-show-again and next
 * buttons. showTransparentDialog inflates the layout, wires the buttons to onClick and, when a
 * page id was given, loads that page's sub-page rows through setTitleAndDescription(String) before
 * showing. The loading methods pass their rows to one of two showData overloads, which join each
 * row's title and description into tvContent and pick an image URL. The dismis flag is set when
 * the page has no rows, and it stops showTransparentDialog from calling show() on a dialog that
 * was already dismissed.
 */
package yw.wemet.ngageapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.liveseeds.MainPageInfo;
import yw.wemet.ngageapp.liveseeds.SubPageInfo;
import yw.wemet.ngageapp.util.UtilFunctions;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {

    TextView tvTitle, tvContent;
    Button btnSkipTrans, btnDontShowAgainTrans, btnNextTrans;
    /**
     * pagetitle and pageDescription hold the row most recently handled by showData. A non-null
     * page_id selects sub-page mode for both loading and the don't-show-again button.
     */
    String title, menu_id, menu_name, pagetitle, pageDescription, pageOrder,
            page_id = null;
    /**
     * Set only by setTitleAndDescription(String) when the page has no sub-page rows;
     * showTransparentDialog reads it after setContentView.
     */
    boolean dismis = false;

    private List<MainPageInfo> listPages;
    private List<SubPageInfo> listSubpages;
    /**
     * Last image URL accepted by showData. It is not reset between calls, so a later page with no
     * usable URL keeps the earlier one.
     */
    String imageUrl;
    private ImageView imgLogo;
    /**
     * Index into listPages of the page on screen; onClick advances it on Next.
     */
    private int currPosition = 0;
    private Context context;
    private int menuid = 0;

    /**
     * The context field stays null with this constructor, and every database method here passes
     * that field to DBOpenHelper.
     */
    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * page_id may be null, which means menu mode; menuid is used for the menu-mode lookups and for
     * don't-show-again when page_id is null.
     */
    public CustomDialog(Context context, int menuid, String page_id) {
        super(context);
        this.context = context;
        this.menuid = menuid;
        this.page_id = page_id;
    }

    public void showTransparentDialog() {
        Window window = getWindow();
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Full-screen layout plus a transparent background let the popup layout cover the screen
        // while the screen underneath shows through.
        window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        window.setGravity(Gravity.FILL);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.new_trans_popup, null);

        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        btnSkipTrans = (Button) view.findViewById(R.id.btnSkipTrans);
        btnDontShowAgainTrans = (Button) view
                .findViewById(R.id.btnDontShowAgainTrans);
        btnNextTrans = (Button) view.findViewById(R.id.btnNextTrans);
        imgLogo = (ImageView) view.findViewById(R.id.imgLogo);

        btnSkipTrans.setOnClickListener(this);
        btnDontShowAgainTrans.setOnClickListener(this);
        btnNextTrans.setOnClickListener(this);

        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent.setTextColor(Color.WHITE);

        // Only sub-page mode loads content here. With a null page_id the views keep their layout
        // defaults unless the caller invokes the no-argument setTitleAndDescription.
        if (page_id != null) {
            setTitleAndDescription(page_id);
        }

        setContentView(view);
        // the dialog may already have been dismissed when no sub page data exists
        if (dismis == false) {
            show();
        }
        // The dialog registers with UtilFunctions even when it was dismissed and never shown.
        UtilFunctions.getInstance().setInstructionScreenDialog(this);
    }

    /**
     * Needs the views from showTransparentDialog, because showData and btnNextTrans use them.
     * Non-empty rows are shown with Next hidden, an empty list dismisses the dialog, and a null
     * list leaves everything unchanged.
     */
    public void setTitleAndDescription(String pageid) {
        DBOpenHelper db = new DBOpenHelper(context);
        listSubpages = db.getAllSubpageInfoDetails(pageid);

        if (listSubpages != null) {
            if (listSubpages.size() > 0) {
                showData(listSubpages, pageid);
                btnNextTrans.setVisibility(View.GONE);
            } else {
                dismis = true;
                dismiss();
            }
        }

    }

    /**
     * Loads the instruction pages for menuid and shows only the first one, with Next hidden.
     */
    public void setTitleAndDescription() {
        DBOpenHelper db = new DBOpenHelper(context);
        listPages = db.getAllInstructionInfoDetails(menuid);
        if (listPages != null) {
            if (listPages.size() > 0) {
                MainPageInfo mpage = listPages.get(0);
                showData(mpage);
                btnNextTrans.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes true to the database helper for the given menu id.
     */
    public void setDontShowMeAgain(int menuid, boolean dontshow) {
        DBOpenHelper db = new DBOpenHelper(context);
        db.setDontShowMeAgain(menuid, true);
    }

    /**
     * Passes true to the database helper's sub-page flag for the given id.
     */
    public void setDontShowMeAgainSubpageInfo(int menuid, boolean dontshow) {
        DBOpenHelper db = new DBOpenHelper(context);
        db.setDontShowMeAgainSubPageinfo(menuid, true);
    }

    /**
     * Joins every sub-page of the page without filtering. For example, rows ("Intro", "Tap{}") and
     * ("Chat", "Send") give "Intro\nTap\nChat\nSend\n". The page title is shown first, then
     * replaced by the menu title from the database when one exists.
     */
    private void showData(MainPageInfo mpage) {

        ArrayList<SubPageInfo> subpagesinfoList = mpage.getSubPageInfoList();
        Boolean hasSomeData = false;

        if (subpagesinfoList != null && subpagesinfoList.size() > 0) {

            String content = "";

            for (int i = 0; i < subpagesinfoList.size(); i++) {

                SubPageInfo subpageinfo = subpagesinfoList.get(i);

                pagetitle = subpageinfo.getSub_page_title();
                pageDescription = subpageinfo.getSub_page_description();

                // This test runs before "{}" is stripped, so a title of just "{}" counts as data
                // but is shown empty.
                if (!(pagetitle.equals("")) && !(pageDescription.equals(""))) {
                    hasSomeData = true;
                }
                if (pagetitle != null) {
                    pagetitle = pagetitle.replace("{}", "");
                }
                if (pageDescription != null) {
                    pageDescription = pageDescription.replace("{}", "");
                }
                content += pagetitle + "\n" + pageDescription + "\n";
                // URLs containing "{" are skipped. When several rows qualify, the last one wins.
                if (!subpageinfo.getImageUrl().contains("{")) {
                    imageUrl = subpageinfo.getImageUrl();
                }
            }

            tvContent.setText(content);

            // The dismiss happens after the text is set, and the method still goes on to fill the
            // title and image.
            if (hasSomeData == false) {
                dismiss();
            }

            if (mpage != null) {

                this.title = mpage.getTitle();
                this.menu_id = mpage.getMenu_id();
                this.menu_name = mpage.getMenu_name();

                tvTitle.setText(title);

                if (imageUrl != null) {
                    imgLogo.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadGifImage(imgLogo, imageUrl);
                } else {
                    imgLogo.setVisibility(View.GONE);
                }
                // A non-null menu title for menuid takes priority over the page's own title.
                DBOpenHelper mmdbOpenHelper = new DBOpenHelper(context);
                String title = mmdbOpenHelper
                        .getMenuTitle(String.valueOf(menuid));
                if (null != title) {
                    tvTitle.setText(title);
                }
            }
        }
    }

    /**
     * Shows only the rows whose sub-page id equals page_id; rows with a null id, or a null
     * page_id, let every row through. Each block starts with a newline, so ("A", "B") gives
     * "\nA\nB\n". The title comes from the page-structure lookup for page_id and is set only when
     * that lookup returns non-null.
     */
    private void showData(List<SubPageInfo> subpagesinfoList, String page_id) {

        Boolean hasSomeData = false;
        if (subpagesinfoList != null && subpagesinfoList.size() > 0) {
            String content = "";
            for (int i = 0; i < subpagesinfoList.size(); i++) {
                SubPageInfo subpageinfo = subpagesinfoList.get(i);
                String subpage = subpageinfo.getSub_page_id();

                // Rows for other sub-pages are skipped, so those rows affect neither the text nor
                // the image.
                if (page_id != null && subpage != null) {
                    if (!subpage.equals(page_id)) {
                        continue;
                    }
                }

                pagetitle = subpageinfo.getSub_page_title();
                pageDescription = subpageinfo.getSub_page_description();
                if (!subpageinfo.getImageUrl().contains("{")) {
                    this.imageUrl = subpageinfo.getImageUrl();
                    // Spaces are encoded for the URL, so "my pic.gif" becomes "my%20pic.gif".
                    this.imageUrl = imageUrl.replaceAll(" ", "%20");
                }
                if (!(pagetitle.equals("")) && !(pageDescription.equals(""))) {
                    hasSomeData = true;
                }
                if (pagetitle != null) {
                    pagetitle = pagetitle.replace("{}", "");
                }
                if (pageDescription != null) {
                    pageDescription = pageDescription.replace("{}", "");
                }
                content += "\n" + pagetitle + "\n" + pageDescription + "\n";
            }
            tvContent.setText(content);

            if (hasSomeData == false) {
                dismiss();
            }

            if (imageUrl != null) {
                imgLogo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadGifImage(imgLogo, imageUrl);
            } else {
                imgLogo.setVisibility(View.GONE);
            }

            {
                DBOpenHelper mmdbOpenHelper = new DBOpenHelper(context);
                String title = mmdbOpenHelper.getPageStructureTitle(String
                        .valueOf(page_id));
                if (null != title) {
                    tvTitle.setText(title);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked button; every id not listed is ignored.
        switch (view.getId()) {
            case R.id.btnSkipTrans:
                dismiss();
                break;
            // In sub-page mode page_id must be a decimal integer string, or Integer.parseInt
            // throws NumberFormatException.
            case R.id.btnDontShowAgainTrans:
                if (page_id != null) {
                    setDontShowMeAgainSubpageInfo(Integer.parseInt(page_id),
                            true);
                } else {
                    setDontShowMeAgain(menuid, true);
                }
                dismiss();
                break;
            case R.id.btnNextTrans:
                // Next shows the page at the new position and re-renders the filtered sub-pages
                // while the position is still within their count.
                currPosition = currPosition + 1;

                if (listPages != null) {
                    if (listPages.size() > 0) {
                        if (currPosition < listPages.size()) {
                            MainPageInfo mainpageinfo = listPages
                                    .get(currPosition);
                            showData(mainpageinfo);
                        }
                    }
                    if (listSubpages.size() > 0) {
                        if (currPosition < listSubpages.size()) {
                            showData(listSubpages, page_id);
                        }
                    }

                    // With 3 pages, the second press reaches position 2 and hides Next.
                    if (currPosition == listPages.size() - 1) {
                        btnNextTrans.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
