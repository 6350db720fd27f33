/*
 * Activity form of the instruction popup. It reads menuid and page_id from the launching intent,
 * then loads either the sub-page rows of page_id or the first instruction page of menuid. The two
 * showData overloads join row titles and descriptions into tvContent, choose an image URL and take
 * the title from the database. The activity finishes when the page has no sub-page rows, or when
 * no row has both a title and a description. Skip sets result code 102 before finishing, and
 * don't-show-again records the choice in the database.
 */
package yw.wemet.ngageapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.liveseeds.MainPageInfo;
import yw.wemet.ngageapp.liveseeds.SubPageInfo;
import yw.wemet.ngageapp.util.PrintUtil;

public class CustomTransActivity extends NgageBaseFragmentActivity implements
		View.OnClickListener {

	TextView tvTitle, tvContent;
	Button btnSkipTrans, btnDontShowAgainTrans, btnNextTrans;
	String title, menu_id, menu_name, pagetitle, pageDescription, pageOrder,
			page_id = null;
	/**
	 * Set when the sub-page list is empty, just before finishing.
	 */
	boolean dismis = false;

	private List<MainPageInfo> listPages;
	private List<SubPageInfo> listSubpages;
	String imageUrl;
	private ImageView imgLogo;
	private int currPosition = 0;

	public static InstructionScreenHandler handler;

	private int menuid = 0;

	public static void setInstructionScreenHandler(
			InstructionScreenHandler handler) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_trans_popup);

		// The intent must carry extras. getInt returns 0 when menuid is absent, and a missing
		// page_id gives null, which selects menu mode.
		Bundle b = getIntent().getExtras();
		menuid = b.getInt("menuid");
		page_id = b.getString("page_id");

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnSkipTrans = (Button) findViewById(R.id.btnSkipTrans);
		btnDontShowAgainTrans = (Button) findViewById(R.id.btnDontShowAgainTrans);
		btnNextTrans = (Button) findViewById(R.id.btnNextTrans);
		imgLogo = (ImageView) findViewById(R.id.imgLogo);

		btnSkipTrans.setOnClickListener(this);
		btnDontShowAgainTrans.setOnClickListener(this);
		btnNextTrans.setOnClickListener(this);

		tvContent = (TextView) findViewById(R.id.tvContent);
		tvContent.setTextColor(Color.WHITE);

		// Exactly one loading path runs: sub-page mode for a given page_id, otherwise menu mode.
		if (page_id != null) {
			setTitleAndDescription(page_id);
		} else {
			setTitleAndDescription();
		}

	}

	/**
	 * Empty rows finish the activity, non-empty rows are shown with Next hidden, and a null list
	 * leaves the screen as laid out.
	 */
	private void setTitleAndDescription(String pageid) {

		DBOpenHelper db = new DBOpenHelper(this);
		listSubpages = db.getAllSubpageInfoDetails(pageid);

		if (listSubpages != null) {
			if (listSubpages.size() > 0) {
				showData(listSubpages, pageid);
				btnNextTrans.setVisibility(View.GONE);
			} else {
				dismis = true;
				finish();
			}
		}

	}

	public void setTitleAndDescription() {

		DBOpenHelper db = new DBOpenHelper(this);
		listPages = db.getAllInstructionInfoDetails(menuid);
		if (listPages != null) {
			if (listPages.size() > 0) {
				MainPageInfo mpage = listPages.get(0);
				showData(mpage);
				btnNextTrans.setVisibility(View.GONE);
			}

		}

	}

	public void setDontShowMeAgain(int menuid, boolean dontshow) {
		DBOpenHelper db = new DBOpenHelper(this);
		db.setDontShowMeAgain(menuid, true);
	}

	public void setDontShowMeAgainSubpageInfo(int menuid, boolean dontshow) {
		DBOpenHelper db = new DBOpenHelper(this);
		db.setDontShowMeAgainSubPageinfo(menuid, true);
	}

	private void showData(MainPageInfo mpage) {

		ArrayList<SubPageInfo> subpagesinfoList = mpage.getSubPageInfoList();
		Boolean hasSomeData = false;

		if (subpagesinfoList != null && subpagesinfoList.size() > 0) {

			String content = "";

			for (int i = 0; i < subpagesinfoList.size(); i++) {

				SubPageInfo subpageinfo = subpagesinfoList.get(i);

				pagetitle = subpageinfo.getSub_page_title();
				pageDescription = subpageinfo.getSub_page_description();

				// Both fields must be non-null and non-empty for the page to count as having
				// content. The check comes before "{}" removal.
				if (pagetitle != null && !(pagetitle.equals(""))
						&& pageDescription != null
						&& !(pageDescription.equals(""))) {
					hasSomeData = true;
				}
				if (pagetitle != null) {
					pagetitle = pagetitle.replace("{}", "");
				}
				if (pageDescription != null) {
					pageDescription = pageDescription.replace("{}", "");
				}
				content += pagetitle + "\n" + pageDescription + "\n";
				// Null URLs and URLs containing "{" are skipped; the last remaining one wins.
				if (subpageinfo.getImageUrl() != null
						&& !subpageinfo.getImageUrl().contains("{")) {
					imageUrl = subpageinfo.getImageUrl();
				}
			}

			tvContent.setText(content);

			// finish() only schedules the close, so the code below still fills the title and
			// image.
			if (hasSomeData == false) {
				finish();
			}

			if (mpage != null) {

				this.title = mpage.getTitle();
				this.menu_id = mpage.getMenu_id();
				this.menu_name = mpage.getMenu_name();

				tvTitle.setText(title);

					if (imageUrl != null) {
						imgLogo.setVisibility(View.VISIBLE);

						// The image is fetched with URLConnection and decoded by BitmapFactory.
						// decodeStream returns null for bytes that are not an image, which leaves
						// the view blank. Bad URLs and I/O errors are printed and leave the view
						// visible but empty.
						try {
							URL url = new URL(imageUrl);
							URLConnection connection = url.openConnection();
							InputStream is = connection.getInputStream();
							Bitmap bitmap = BitmapFactory.decodeStream(is);
							imgLogo.setImageBitmap(bitmap);

						} catch (MalformedURLException e) {
							PrintUtil.printStackTrace(e);
						} catch (IOException e) {
							PrintUtil.printStackTrace(e);
						}

					} else {
						imgLogo.setVisibility(View.GONE);
					}
				// A non-null menu title for menuid overrides the page title.
				DBOpenHelper mmdbOpenHelper = new DBOpenHelper(this);
				String title = mmdbOpenHelper
						.getMenuTitle(String.valueOf(menuid));
				if (null != title) {
					tvTitle.setText(title);
				}
			}
		}
	}

	/**
	 * Filters rows by sub-page id as in the menu overload's caller, prefixes each block with a
	 * newline, and takes the title from the page-structure lookup for page_id.
	 */
	private void showData(List<SubPageInfo> subpagesinfoList, String page_id) {

		Boolean hasSomeData = false;
		if (subpagesinfoList != null && subpagesinfoList.size() > 0) {
			String content = "";
			for (int i = 0; i < subpagesinfoList.size(); i++) {
				SubPageInfo subpageinfo = subpagesinfoList.get(i);
				String subpage = subpageinfo.getSub_page_id();

				// A null page_id or a null row id keeps the row; otherwise rows for other
				// sub-pages are skipped.
				if (page_id != null && subpage != null) {
					if (!subpage.equals(page_id)) {
						continue;
					}
				}

				pagetitle = subpageinfo.getSub_page_title();
				pageDescription = subpageinfo.getSub_page_description();
				if (subpageinfo.getImageUrl() != null
						&& !subpageinfo.getImageUrl().contains("{")) {
					imageUrl = subpageinfo.getImageUrl();
				}
				if (pagetitle != null && !(pagetitle.equals(""))
						&& pageDescription != null
						&& !(pageDescription.equals(""))) {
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
				finish();
			}

			if (imageUrl != null) {
				imgLogo.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadGifImage(imgLogo, imageUrl);
			} else {
				imgLogo.setVisibility(View.GONE);
			}

			{
				DBOpenHelper mmdbOpenHelper = new DBOpenHelper(this);
				String title = mmdbOpenHelper.getPageStructureTitle(String
						.valueOf(page_id));
				if (null != title) {
					tvTitle.setText(title);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSkipTrans:
			// Result 102 lets the launching screen tell Skip apart. The other exits set no result,
			// so the caller receives the default RESULT_CANCELED.
			setResult(102);
			finish();
			break;
		case R.id.btnDontShowAgainTrans:
			if (page_id != null) {
				// page_id must parse as an integer here, or NumberFormatException is thrown.
				setDontShowMeAgainSubpageInfo(Integer.parseInt(page_id), true);
			} else {
				setDontShowMeAgain(menuid, true);
			}
			finish();
			break;
		case R.id.btnNextTrans:
			// Next moves to the following page, re-renders the filtered sub-pages while within
			// their count, and hides itself at listPages.size() - 1.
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
