/*
 * Builds the grid of downloadable SVG structure packs for a store screen. Each row shows an icon
 * and a button whose look comes from the pack's price id, its activated feature and whether its
 * files are already on disk. The row button downloads a missing pack or deletes an installed one,
 * and a locked premium pack opens a purchase dialog instead. A comma-separated language filter
 * narrows the shown list, and a long press opens a larger preview. The file also holds an animated
 * GIF view that fetches and loops a Movie.
 */
package yw.wemet.ngageapp.doodleplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.options.PremiumFeatureHelper;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Keeps two list references: values is the list the adapter shows and the filter replaces, and
 * valuesFilter is the full list it filters from and resetData restores.
 */
public class StorePreviewAdapterSvgStructure extends ArrayAdapter<Svg_Structure_Doodle> implements Filterable {

	private Activity activity;
	private List<Svg_Structure_Doodle> values;
	private List<Svg_Structure_Doodle> valuesFilter;
	private ContactFilter contactFilter;
	private int viewResourceId;
	private ArrayList<String> checklist;
	private ArrayList<String> checklistname;
    boolean isDoddlePlus;
    private String feature_id;
    private String price_id;
	/**
	 * State labels stored on each item by download and removal code, and shown as the button text
	 * when the item's price id is "1".
	 */
	private final String STATE_REMOVE = "Remove";
	private static final String STATE_DOWNLOADING = "Downloading";
	private static final String STATE_DOWNLOAD = "Download";
	private static final String STATE_REMOVING = "Removing";

	private int width;
	 String goldHdr = null,goldSubHdr = null;
	 private boolean IsGoldSub = false;

	/**
	 * Both list fields start as the same list, so filtering never alters the caller's list; it
	 * only points values at a new one.
	 */
	public StorePreviewAdapterSvgStructure
	(Activity activity, int viewResourceId, ArrayList<Svg_Structure_Doodle> values,boolean isDoddlePlus) {
		super(activity, viewResourceId, values);
		this.activity = activity;
		this.values = values;
		this.valuesFilter = values;
		this.viewResourceId = viewResourceId;
		this.isDoddlePlus = isDoddlePlus;

		// Loads the localized header strings before any row is bound, so the premium dialog can
		// use them.
		initAppLanguage();
	}

	/**
	 * Reads the LangCode preference (0 if unset) and looks up page "44" strings in the local
	 * database. A missing map or key leaves the header fields null, and the dialog then falls back
	 * to built-in English text.
	 */
	private void initAppLanguage() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		int lang_id = prefs.getInt("LangCode", 0);

		DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
		HashMap<String, String> hmLang = dbOpenHelper.getLanguageForPage("44",lang_id);
		if (hmLang != null && hmLang.containsKey("gldTierHdr"))
			goldHdr = hmLang.get("gldTierHdr");
		if (hmLang != null && hmLang.containsKey("gldTierSubHdr"))
			goldSubHdr = hmLang.get("gldTierSubHdr");
	}

	@Override
	public int getCount() {
        return values.size();
    }

	@Override
	public Svg_Structure_Doodle getItem(int position) {
        return values.get(position);
    }

	@Override
	public long getItemId(int position) {
		// The id comes from the item's hashCode, so it stays stable only while that hashCode does,
		// and two items may share an id.
		return values.get(position).hashCode();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 1. Create the view
		ViewHold viewhold;
			Svg_Structure_Doodle sticker = values.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(viewResourceId, parent, false);
			initHolder(viewhold = new ViewHold(), convertView,sticker);
			convertView.setTag(viewhold);
		}
		else
			viewhold = (ViewHold) convertView.getTag();

		initView(viewhold,sticker);
		populateHolder(viewhold, convertView, values.get(position),position);
		return convertView;
	}

	/**
	 * Sets the button's base look. A price id of "1" shows the stored state text with one
	 * background color for Download/Downloading and another for Remove/Removing, or "Download"
	 * when no state is set. Any other price id shows the icon glyph, with the red background when
	 * the feature is not activated.
	 */
	private void initView(ViewHold holder,Svg_Structure_Doodle sticker) {
		price_id = sticker.getSvg_assetPrice_id();
		feature_id = sticker.getSvg_assetFeature_id();

		holder.downloadText.setVisibility(View.GONE);

		String state =sticker.getState();
		// price_id is assumed non-null; a null would throw here.
		if(price_id.equals("1")) {
			holder.downloadText.setVisibility(View.VISIBLE);
			holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
			holder.downloadText.setText("\ue6d5");
			holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);

			if (state == null) {
				holder.downloadText.setText(STATE_DOWNLOAD);
			} else {
				holder.downloadText.setText(state);
				if (state.equals(STATE_DOWNLOAD)) {
					holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));
				} else if (state.equals(STATE_DOWNLOADING)) {
					holder.downloadText.setBackgroundColor(Color.parseColor("#0099cc"));
				} else if (state.equals(STATE_REMOVE)) {
					holder.downloadText.setBackgroundColor(Color.parseColor("#ff0000"));
				} else if (state.equals(STATE_REMOVING)) {
					holder.downloadText.setBackgroundColor(Color.parseColor("#ff0000"));
				}
			}
		}else {
			if (UtilFunctions.getInstance().isFeatureActivated(activity,feature_id)) {
				holder.downloadText.setVisibility(View.VISIBLE);
				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue6d5");
				holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);
			}else {
				holder.downloadText.setVisibility(View.VISIBLE);
				holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue6d5");
			}
		}
	}

	/**
	 * Applies the download-state look on top of initView. When isDoddlePlus is set, a pack whose
	 * files exist gets the remove glyph and red background, overriding earlier choices. It then
	 * loads the icon and wires the click and long-press handlers.
	 */
	private ViewHold populateHolder(ViewHold holder, View convertView, final Svg_Structure_Doodle sticker, int position) {
		String zipUrl =sticker.getSvg_zipUrl();
		String state =sticker.getStatus();

		// Reads getStatus, a different getter from the getState used in initView. Only the
		// "Downloading" status turns the spinner on here.
		if(state!=null && state.equals("Downloading")){
			holder.circularProgress.setVisibility(View.VISIBLE);
		}

		if(isDoddlePlus){

			holder.downloadText.setVisibility(View.VISIBLE);
			price_id = sticker.getSvg_assetPrice_id();
			 // Free price ids "1" and "0" always get the download look. Paid ones get it only when
			 // their feature is activated; otherwise the look from initView stays.
			 if(price_id.equals("1") || price_id.equals("0")){
				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue6d5");
				holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);
			} else {
			    if (UtilFunctions.getInstance().isFeatureActivated(activity,feature_id)) {
                    holder.downloadText.setVisibility(View.VISIBLE);
					holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
					holder.downloadText.setText("\ue6d5");
					holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg);
                }
			}
			// Pack files live under root/type_id/category/price_id. Without a category the check
			// falls back to root/type_id.
			String path = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE()+"/"+sticker.getType_id();
			String catpath = path;
			if (sticker.getCategory_name()!=null) {
				catpath = path + "/"+sticker.getCategory_name()+"/"+price_id;
			}

			if (UtilFunctions.getInstance().checkPackExist(catpath, zipUrl)) {
                holder.circularProgress.setVisibility(View.GONE);
				holder.downloadText.setTypeface(SvgFont.getTypeFace(activity));
				holder.downloadText.setText("\ue606");
				holder.downloadText.setBackgroundResource(R.drawable.download_circular_bg_red);
            }
		}


		String image =sticker.getSvg_icon_path();
		holder.imvicon.setScaleType(ScaleType.FIT_XY);
		ImageLoader.getInstance().loadGifImage(holder.imvicon, image);

		// The click toggles the pack: it downloads when absent and deletes when present. Paid
		// packs whose feature is not activated open the purchase dialog instead.
		holder.downloadText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// price_id and feature_id are read from this sticker, not from the shared
					// fields that hold the last bound row's values.
					final String price_id = sticker.getSvg_assetPrice_id();
					final String feature_id = sticker.getSvg_assetFeature_id();
					if (price_id.equals("1") || price_id.equals("0")) {
						// catPath is where the zip is extracted, and folderPath is its parent
						// category folder, which is removed too once it is empty.
						String catPath = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/" + sticker.getType_id() + "/" + sticker.getCategory_name()+"/"+price_id;
						String folderPath = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/" + sticker.getType_id() + "/" + sticker.getCategory_name();
						if (!UtilFunctions.getInstance().checkPackExist(catPath, zipUrl)) {
							UtilFunctions.getInstance().downloadSvgStructureZip(activity, zipUrl, catPath);
							holder.circularProgress.setVisibility(View.VISIBLE);
						} else if (UtilFunctions.getInstance().checkPackExist(catPath, zipUrl)) {
							sticker.setState("Removing");
							UtilFunctions.getInstance().deletePack(new File(catPath + "/" + zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf("."))));
							File lastFile = new File(catPath + "/" + zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf(".")) + ".zip");
							if (lastFile.exists()) {
								lastFile.delete();
							}
							File lastFolder = new File(catPath);
							// Empty folders are pruned from the bottom up, price folder first and
							// then category folder, so no empty directories are left on disk.
							if (lastFolder.listFiles().length == 0) {
								UtilFunctions.getInstance().deletePack(lastFolder);
							}
							notifyDataSetChanged();

							File lastCatFile = new File(folderPath);
							if (lastCatFile.listFiles().length == 0) {
								lastCatFile.delete();
							}
							((Svg_Structure_StorePreview) activity).refreshStore = true;
						}

					} else {

					// A paid pack whose feature is not activated gets a modal purchase prompt
					// instead of a download.
					if (!UtilFunctions.getInstance().isFeatureActivated(activity,feature_id)) {
						AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
						final Dialog dialog = new BaseDialog(activity);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						// The dialog cannot be dismissed by back or outside touches; only its two
						// buttons close it.
						dialog.setCancelable(false);
						dialog.setCanceledOnTouchOutside(false);
						dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.mute_popup, null));
						Window window = dialog.getWindow();
						float percentage = ((float) 90);
						// Width is 90 percent of the screen width, so a 1080-pixel screen gives a
						// 972-pixel dialog.
						double dialogWidth = UtilFunctions.getInstance().getScreenWidth(activity) / 100F * percentage;
						dialog.getWindow().setLayout((int) dialogWidth, LayoutParams.WRAP_CONTENT);
						window.setGravity(Gravity.CENTER);

						final TextView tv_headercontent = (TextView) dialog.findViewById(R.id.textcontent);
						final Button cancelbtn = (Button) dialog.findViewById(R.id.button_clearconversation_cancel);

							if (goldSubHdr != null)
								tv_headercontent.setText(goldSubHdr);
							else
								tv_headercontent.setText("Gold Tier is a Premium Feature. Please go to the Premium Feature Store to purchase.");


						TextView tv_headertext = (TextView) dialog.findViewById(R.id.header_clearconversation);
						if (goldHdr != null)
							tv_headertext.setText(goldHdr);
						else
							tv_headertext.setText("Gold Tier");

						final Button okbtn = (Button) dialog.findViewById(R.id.button_clearconversation_ok);
						okbtn.setTypeface(SvgFont.getTypeFace(activity));
						okbtn.setText("\ue618");


						UtilFunctions.getInstance().initTheme(dialog,themeClass);

						cancelbtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						okbtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();

										// Dismisses first, then opens the online detail page for
										// this pack's feature.
										new PremiumFeatureHelper().callFeatureDetailOnline(feature_id, "", activity);

							}
						});

						// isDestroyed is only called on API 18 and above; older versions only
						// check for null before showing the dialog.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
							if (activity == null || activity.isDestroyed()) {
								// no need to do anything
							}else {
								dialog.show();
							}

						} else {
							if (activity == null){
								// no need to do anything
							}else {
								dialog.show();
							}
						}

                    } else {
						String catPath = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/" + sticker.getType_id() + "/" + sticker.getCategory_name()+"/"+price_id;
						String folderPath = FolderDirectories.get_NGAGE_FOLDER_SVG_STRUCTURE() + "/" + sticker.getType_id() + "/" + sticker.getCategory_name();
						if (!UtilFunctions.getInstance().checkPackExist(catPath, zipUrl)) {
							UtilFunctions.getInstance().downloadSvgStructureZip(activity, zipUrl, catPath);
							holder.circularProgress.setVisibility(View.VISIBLE);
						} else if (UtilFunctions.getInstance().checkPackExist(catPath, zipUrl)) {
							sticker.setState("Removing");
							UtilFunctions.getInstance().deletePack(new File(catPath + "/" + zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf("."))));
							File lastFile = new File(catPath + "/" + zipUrl.substring(zipUrl.lastIndexOf("/") + 1, zipUrl.lastIndexOf(".")) + ".zip");
							if (lastFile.exists()) {
								lastFile.delete();
							}
							File lastFolder = new File(catPath);
							File[] listFiles = lastFolder.listFiles();
							// This branch treats a null listing the same as an empty folder and
							// deletes it.
							if (listFiles == null || listFiles.length == 0) {
								UtilFunctions.getInstance().deletePack(lastFolder);
							}

							notifyDataSetChanged();

							File lastCatFile = new File(folderPath);
							if (lastCatFile.listFiles().length == 0) {
								lastCatFile.delete();
							}
							((Svg_Structure_StorePreview) activity).refreshStore = true;
						}
					}
					}
				}
				catch (Exception e){
					e.printStackTrace();
				}

			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				OpenPopup(image);
				// Returning false leaves the long press unconsumed after the preview opens.
				return false;
			}
		});

        return holder;
    }

	/**
	 * Maps type ids "1" to "5" to tier names; any other id returns null, and a null id throws.
	 */
	private String getTypeName(String type_id){
		String type_name = null;
		if(type_id.equals("1")){
			type_name = "Free";
		}
		if(type_id.equals("2")){
			type_name = "Silver";
		}
		if(type_id.equals("3")){
			type_name = "Gold";
		}
		if(type_id.equals("4")){
			type_name = "Platinum";
		}
		if(type_id.equals("5")){
			type_name = "Titanium";
		}
		return type_name;
	}

	/**
	 * Shows the image at 200 by 200 in a centered dialog that closes on outside touch. Failures
	 * are logged and no dialog appears.
	 */
	protected void OpenPopup(String imagePath) {
		try
		{
			final Dialog dialog = new BaseDialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.image_preview_popup);
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();

			dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);

			ImageView imvImage = (ImageView) dialog.findViewById(R.id.image_preview_popup_imvImage);
			ImageLoader.getInstance().loadImageWithHeightWidth(imvImage, imagePath, 200, 200);

			dialog.show();
		}
		catch(Exception e)
		{
			PrintUtil.printStackTrace(e);
		}


	}

	/**
	 * Caches the icon, button and spinner lookups once for each inflated row, so recycled rows
	 * skip findViewById.
	 */
	private ViewHold initHolder(ViewHold holder, View convertView,Svg_Structure_Doodle catData) {
		holder.imvicon = (ImageView) convertView.findViewById(R.id.store_item_imvImage);
		holder.downloadText = (TextView) convertView.findViewById(R.id.downloadTextStore);
		holder.circularProgress = (ProgressBar) convertView.findViewById(R.id.circularProgress);
		return holder;
	}

	public void resetData() {
        values = valuesFilter;
        notifyDataSetChanged();
    }

	private class ContactFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			if (constraint!=null && constraint.length() != 0) {
				checklist = new ArrayList<String>();

				String str = constraint.toString();
				String[] checkings = str.split(",");
				checklist = new ArrayList<String>(Arrays.asList(checkings));

				List<Svg_Structure_Doodle> resultList = new ArrayList<Svg_Structure_Doodle>();
				for (int i = 0; i < checklist.size(); i++) {
					for (Svg_Structure_Doodle sticker : valuesFilter) {
						if (sticker.getSvg_asset_lang().toLowerCase().startsWith(checklist.get(i).toLowerCase())) {
							resultList.add(sticker);
						}
					}
				}
				results.values = resultList;
				results.count = resultList.size();
			} else {

				// An empty or null constraint returns the full original list.
				results.values = valuesFilter;
				results.count = valuesFilter.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults results) {
			// No matches installs an empty list and invalidates the data, rather than only
			// notifying of a change.
			if (results.count == 0) {
				values = new ArrayList<>();
				notifyDataSetInvalidated();
			} else {
				values = (List<Svg_Structure_Doodle>) results.values;
				notifyDataSetChanged();
			}

		}

	}

	/**
	 * Caches child views for one row; circularProgress is public so it can be reached outside the
	 * adapter.
	 */
	public class ViewHold {
		ImageView imvicon;
		TextView downloadText;
		public ProgressBar circularProgress;
	}

	/**
	 * Downloads a GIF from a fixed address on a background thread, then animates it by seeking a
	 * Movie to the elapsed time on each draw.
	 */
	public class GifView extends View
	{
		static final String gifAddr = "http://goo.gl/ZHn9K7";

		private Movie gifMovie;
		private int movieWidth, movieHeight;
		private long movieDuration;

		private long mMovieStart;

		private InputStream gifInputStream;

		private static final boolean DECODE_STREAM = true;

		public GifView(Context context)
		{
			super(context);
			init(context);
		}

		public GifView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			init(context);
		}

		public GifView(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			init(context);
		}

		/**
		 * Clears the movie state, then starts the fetch. Until decoding succeeds, the view
		 * measures 0 by 0 and draws nothing.
		 */
		private void init(Context context)
		{
			setFocusable(true);

			gifMovie = null;
			movieWidth = movieHeight = 0;
			movieDuration = 0;

			new Thread(new Runnable() {
				public void run() {
					try {

						URL gifUrl = new URL(gifAddr);
						HttpURLConnection conn = (HttpURLConnection) gifUrl.openConnection();

						gifInputStream = conn.getInputStream();

						// Decode Movie directly from stream
						gifMovie = Movie.decodeStream(gifInputStream);
						// A stream that cannot be decoded leaves the movie null and the view
						// empty, with no UI update.
						if (gifMovie == null) {
							return;
						}

						movieWidth = gifMovie.width();
						movieHeight = gifMovie.height();
						movieDuration = gifMovie.duration();

						// Invalidate and requestLayout must run on the UI thread; the new size
						// then reaches onMeasure, and a toast shows the width, height and
						// duration.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								invalidate();
								requestLayout();
								Toast toast = Toast.makeText(context,
										movieWidth + " x " + movieHeight + '\n' + movieDuration,
										Toast.LENGTH_LONG);
								toast.show();
							}
						});

					} catch (MalformedURLException e) {
						PrintUtil.printStackTrace(e);
					} catch (IOException e) {
						PrintUtil.printStackTrace(e);
					}
				}
			}).start();
		}

		/**
		 * Copies the stream in 1024-byte chunks until read returns a negative value. An
		 * IOException is swallowed and returns the bytes read so far.
		 */
		private byte[] streamToBytes(InputStream is)
		{
			ByteArrayOutputStream os = new ByteArrayOutputStream(1024);

			byte[] buffer = new byte[1024];
			int len;

			try
			{
				while((len = is.read(buffer)) >= 0)
					os.write(buffer, 0, len);
			}
			catch(java.io.IOException e)
			{
			}

			return os.toByteArray();
		}

		@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// Ignores the parent's measure specs and uses the decoded movie size.
			setMeasuredDimension(movieWidth, movieHeight);
		}

		public int getMovieWidth()
		{
			return movieWidth;
		}

		public int getMovieHeight()
		{
			return movieHeight;
		}

		public long getMovieDuration()
		{
			return movieDuration;
		}

		@Override protected void onDraw(Canvas canvas)
		{
			long now = SystemClock.uptimeMillis();

			// The first draw fixes the animation start time.
			if (mMovieStart == 0)
				mMovieStart = now;

			if(gifMovie != null)
			{
				int duration = gifMovie.duration();
				// A zero duration is treated as 1000 ms so the modulo below never divides by zero.
				if(duration == 0)
					duration = 1000;

				// Elapsed time wraps at the duration, so the animation loops. For example, a start
				// at 1000 ms, now at 3500 ms and a 1000 ms duration give 500.
				int relTime = (int)((now - mMovieStart) % duration);

				gifMovie.setTime(relTime);

				gifMovie.draw(canvas, 0, 0);
				// Asks for another draw right away, which keeps the animation running while the
				// movie is set.
				invalidate();
			}
		}
	}

}
