/*
 * Keeps one shared dialog and fills it with either a searchable, checkable language list or a
 * short title-and-message box with OK and cancel. Callers run createDialog first, which binds the
 * context and builds the window, then langlistDialog or configureDialog to set the content, then
 * showDialog. closeDialog, or any dismissal of the current dialog, clears the field so the next
 * createDialog builds a fresh one. setCurrentLanguage stores comma-separated ids that
 * langlistDialog marks as selected. Button clicks go to the caller's callback, cast to the
 * interface the chosen layout expects, and no button here dismisses the dialog itself.
 */
package yw.wemet.ngageapp.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.recent_section.Dialog.BaseDialogClicked;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

public class LanguageDialog {
	/**
	 * Context bound by createDialog; langlistDialog uses it for fonts, preferences, the database
	 * and the adapter.
	 */
	private Context con;
	/**
	 * Created eagerly when the class loads, so every caller shares the same dialog and selection
	 * state.
	 */
	private static final LanguageDialog langdialog = new LanguageDialog();
	private int width;
	/**
	 * Null whenever no dialog exists. langlistDialog and configureDialog use it without a check,
	 * so createDialog must run before either.
	 */
	Dialog dialog;
	/**
	 * Comma-separated language ids such as "9,12"; null until setCurrentLanguage is called.
	 */
	private String currLang;
	/**
	 * Held as a field so the search watcher and the OK listener reach the adapter built by the
	 * latest langlistDialog call.
	 */
	LanguageFilterAdapter languageFilterAdapter;

	public static LanguageDialog getInstance() {
		return langdialog;
	}

	/**
	 * Does nothing while a dialog already exists, so the context passed in on later calls is
	 * ignored until the dialog is dismissed or closeDialog clears the field.
	 */
	public void createDialog(final Context con) {
		if (null == dialog) {
			this.con = con;
			final Dialog created = new BaseDialog(con);
			dialog = created;
			// Clears the field only if it still points at this dialog, so dismissing an older
			// dialog cannot null out a newer one created after it.
			created.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					if (dialog == created)
						dialog = null;
				}
			});
			// Requested here because a window feature has to be set before any content is added,
			// which langlistDialog and configureDialog do later.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
	}

	/**
	 * Does nothing if createDialog has not run or the dialog is already on screen.
	 */
	public void showDialog() {
		if (null != dialog) {
			if (!dialog.isShowing())
				dialog.show();
		}
	}

	/**
	 * Clears the field only when the dialog is showing; a created but never shown dialog stays in
	 * place and keeps createDialog from building a new one.
	 */
	public void closeDialog() {
		if (null != dialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	/**
	 * Builds the filter-list content. Rows whose id appears in the stored current language are
	 * marked selected before the adapter is built.
	 */
	public void langlistDialog(List<LanguageInfoStickers> langlist,
			final BaseDialogClicked callback) {
		LayoutInflater inflater = (LayoutInflater) MainApp.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.lang_filter, null);
		dialog.setContentView(view);
		// A colour of 0 is fully transparent, so only the layout's own backgrounds are drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

		AppThemeClass atc = NgageApplication.getInstance().getThemeClass();
		// Runs after setContentView, because initTheme looks up views inside the new content.
		this.initTheme(this.dialog, atc);
		final TextView closeImage = (TextView) dialog.findViewById(R.id.imgclose);
		closeImage.setTypeface(SvgFont.getTypeFace(con));
		closeImage.setText("\ue640");
		final ListView listView = (ListView) dialog.findViewById(R.id.lvfilter);
		TextView okBtn = (TextView) dialog.findViewById(R.id.textokfilter);
		TextView cancelBtn = (TextView) dialog.findViewById(R.id.tv_cancel);
		TextView textFilter = (TextView) dialog.findViewById(R.id.textFiter);
		final EditText edtSearch = (EditText) dialog.findViewById(R.id.edtSearch);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
		// Falls back to 0 when no code has been stored; the same value picks which translated
		// labels are read.
		int languageCode = sp.getInt("LangCode", 0);
		DBOpenHelper dbOpenHelper = new DBOpenHelper(con);
		// Each label below is replaced only when the map holds its key; otherwise the layout's own
		// text stays.
		HashMap<String, String> langvalue = dbOpenHelper.getLanguageForPage("44" ,languageCode);

		if (langvalue != null && langvalue.containsKey("StckrLanFil")) {
			String str = langvalue.get("StckrLanFil");
			textFilter.setText(str);
		}

		if (langvalue != null && langvalue.containsKey("stickerGallry_filtr")) {
			String str = langvalue.get("stickerGallry_filtr");
			okBtn.setText(str);
		}

		langvalue = dbOpenHelper.getLanguageForPage("59" ,languageCode);
		if (langvalue != null && langvalue.containsKey("cancelLbl")) {
			String str = langvalue.get("cancelLbl");
			cancelBtn.setText(str);
		}

		// Example: a currLang of "9,12" gives the list [9, 12], so an item with id "12" is set
		// selected. Items are only ever set here, never cleared.
		if (null != langlist && !langlist.isEmpty()) {
			if (null != this.currLang && !this.currLang.isEmpty()) {
				List<String> selectedLang = Arrays.asList(this.currLang.split(","));
				for (LanguageInfoStickers itemLang : langlist) {
					if (null != itemLang && null != itemLang.getLang_id()
							&& selectedLang.contains(itemLang.getLang_id())) {
						itemLang.setSelected(true);
					}
				}
			}
			this.languageFilterAdapter = new LanguageFilterAdapter(con, R.layout.filter_item, langlist);
			listView.setAdapter(this.languageFilterAdapter);
			this.languageFilterAdapter.notifyDataSetChanged();
		} else {
			// A null or empty list shows a single no-data row instead of the filter adapter.
			listView.setAdapter(UtilFunctions.getNoDataFoundAdapter(con,"Data not found!", 5));
		}

		edtSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field's text rather than s, and every keystroke starts a new filter
				// pass on the adapter.
				String searchStr = edtSearch.getText().toString();
				if (searchStr != null) {
					if (languageFilterAdapter != null) {
						languageFilterAdapter.getFilter().filter(searchStr);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		okBtn.setOnClickListener(new OnClickListener() {

			// Sends the ids joined by commas, or an empty string when no adapter was built. The
			// callback must implement OnLangDialogClicked, or the cast throws ClassCastException.
			public void onClick(View paramView) {
				String selectedlang = "";
				if (null != languageFilterAdapter)
					selectedlang = languageFilterAdapter.getSelectedLang();
				((OnLangDialogClicked) callback).onFilterOk(selectedlang);
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View paramView) {
				((OnLangDialogClicked) callback).onCancel();
			}
		});

	}

	/**
	 * Does nothing for a null theme. Both button backgrounds get 10-pixel corners and a 1-pixel
	 * grey stroke. Each theme colour is applied only when it is non-null and non-empty, and
	 * Color.parseColor throws IllegalArgumentException on a malformed string.
	 */
	private void initTheme(Dialog dialog, AppThemeClass atc) {
		if (null != atc) {
			TextView okBtn = (TextView) dialog.findViewById(R.id.textokfilter);
			TextView textFilter = (TextView) dialog.findViewById(R.id.textFiter);
			TextView cancelBtn = (TextView) dialog.findViewById(R.id.tv_cancel);
			GradientDrawable okdraw = new GradientDrawable();
			okdraw.setCornerRadius(10);
			okdraw.setStroke(1, Color.parseColor("#d3d3d3"));

			final GradientDrawable cnclrg = new GradientDrawable();
			cnclrg.setCornerRadius(10);
			cnclrg.setStroke(1, Color.parseColor("#d3d3d3"));

			okBtn.setBackgroundDrawable(okdraw);
			cancelBtn.setBackgroundDrawable(cnclrg);
			LinearLayout header = (LinearLayout) dialog.findViewById(R.id.header);
			if (null != atc.getPopdet_head_bgclr() && !atc.getPopdet_head_bgclr().equalsIgnoreCase(""))
				header.setBackgroundColor(Color.parseColor(atc.getPopdet_head_bgclr()));

			if (null != atc.getPopdet_body_bgclr() && !atc.getPopdet_body_bgclr().equalsIgnoreCase("") && null != textFilter) {
				textFilter.setTextColor(Color.parseColor(atc.getPopdet_body_bgclr()));
			}
			
			if (null != atc.getPopdet_hlfcncl_btn_txtclr() && !atc.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
				cancelBtn.setTextColor(Color.parseColor(atc.getPopdet_hlfcncl_btn_txtclr()));
			}
			
			if (null != atc.getPopdet_hlfcncl_btn_bgclr() && !atc.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
				cnclrg.setColor(Color.parseColor(atc.getPopdet_hlfcncl_btn_bgclr()));
			}

			if (null != atc.getPopdet_hlfsbt_btn_txtclr() && !atc.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
				okdraw.setColor(Color.parseColor(atc.getPopdet_hlfsbt_btn_txtclr()));
			}
			if (null != atc.getPopdet_hlfsbt_btn_bgclr() && !atc.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
				okBtn.setTextColor(Color.parseColor(atc.getPopdet_hlfsbt_btn_bgclr()));
			}
		}
	}

	/**
	 * Fills the dialog with a title and a message. A yOrign of 1 hides the OK button and a cAncel
	 * of 1 hides cancel; any other value leaves that button shown. The callback must implement
	 * OnDialogClicked.
	 */
	public void configureDialog(String title,String content,int yOrign,int cAncel,final BaseDialogClicked callback){
		if (!this.dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE))
			this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) MainApp.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.clear_conversation, null);
		dialog.setContentView(view);

		this.width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance());
		// Takes 90 percent of the screen width, for example 1080 pixels gives 972, while the
		// height wraps the content.
		double w = ((float) this.width / 100) * 90;
		this.dialog.getWindow().setLayout((int)w, LayoutParams.WRAP_CONTENT);

		AppThemeClass atc = NgageApplication.getInstance().getThemeClass();
		this.initTheme(this.dialog, atc);

		final Button cancelBtn = (Button) this.dialog.findViewById(R.id.button_clearconversation_cancel);
		final Button okBtn = (Button) this.dialog.findViewById(R.id.button_clearconversation_ok);

		okBtn.setTypeface(SvgFont.getTypeFace(MainApp.getInstance()));
		okBtn .setText("\ue618");

		if (yOrign == 1) {
			okBtn.setVisibility(View.GONE);
		}

		if (cAncel == 1) {
			cancelBtn.setVisibility(View.GONE);
		}

		final TextView textHeader = (TextView) this.dialog.findViewById(R.id.header_clearconversation);
		TextView textClearChatMsg = (TextView) this.dialog.findViewById(R.id.clearconversation_content);
		textClearChatMsg.setGravity(Gravity.CENTER);
		textHeader.setText(title);
		textClearChatMsg.setText(content);

		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((OnDialogClicked) callback).onCancel();
			}
		});

		okBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				((OnDialogClicked) callback).onOk();
			}
		});
	}

	/**
	 * Must be called before langlistDialog for these ids to be pre-selected.
	 */
	public void setCurrentLanguage(String lang) {
		this.currLang = lang;
	}
}
