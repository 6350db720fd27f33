/*
 * Lets the user pick a message template from a category tree served over HTTP, edit it and share
 * it as text. On creation the views are bound and the category structure is fetched by POST on a
 * background task, or read from a cached file when there is no network; every parsed response is
 * first written back to that cache. Clicking a category whose total_count is above zero replaces
 * the list with its children and pushes that node onto history, whose last entry categoryAt reads;
 * a category with zero children stores its cat_id and loads its templates through the same fetch,
 * cache and parse path. Picking a template fills the input, the send button hands the text to a
 * share task, and navState decides whether back closes the activity or only leaves the template
 * list.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import github.ankushsachdeva.emojicon.EmojiconEditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Sharing.ShareTasks.ShareTask;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.FolderPaths;

public class Template extends NgageBaseFragmentActivity implements View.OnClickListener {

	private int screenHeight;

	private LinearLayout messageLayout, categoryLayout;
	private HorizontalListView categoryList;
	private ListView messageList;
	private EmojiconEditText messageInput;
	private TextView sendButton;
	private TextView closeButton, closeMessagesButton;
	private int screenWidth;
	/**
	 * 0 while categories are shown, 1 after a leaf category opened its templates; onBackPressed
	 * switches on it, and any other value finishes the activity.
	 */
	private int navState = 0;
	private HorizontalListView messageTemplateList;
	/**
	 * Every node passed to parseCategoryTree, in order; the last entry is the level currently on
	 * screen and is what categoryAt maps a click position against.
	 */
	private ArrayList<JSONObject> history = new ArrayList<JSONObject>();
	/**
	 * Overwritten both by parseCategoryTree, which leaves it on the last catinfo it added, and by
	 * the category click handler.
	 */
	private JSONObject currentCategory;
	private JSONObject responseRoot;
	private JSONArray catInfoArray;
	private JSONObject responseDetail;
	private JSONObject responseHeader;
	private ArrayList<MessageTemplate> messageTemplates;
	private ArrayList<Category> categories;
	private int totalCount;
	private String totalCountText;
	/**
	 * Incremented once per level opened by a category click.
	 */
	private int depth;
	/**
	 * addCategory overwrites catId for every parsed category, so the leaf click must set it before
	 * loadMessageTemplates, which sends it as cat_id.
	 */
	private String catId,catIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template);
		Display display = getWindowManager().getDefaultDisplay();
		// noinspection deprecation
		this.screenWidth = display.getWidth();
		// noinspection deprecation
		this.screenHeight = display.getHeight();

		// Must follow setContentView, since initViews looks its views up in that layout and
		// loadCategories uses messageInput.
		setup();
	}

	private void setup() {
		initViews();
		loadCategories();
	}

	private void loadCategories() {
		// Uses messageInput's window token, so initViews has to have run first.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);

		// without network the cached structure is used
		if (AppUtils.getInstance().isNetworkAvailable(this)) {

			// Asynchronous; parsing happens later in onPostExecute on the main thread.
			new StructureLoader().execute();
		} else if (new File(AppConstants.structureFile)
				.exists()) {
			// Offline path reads and parses synchronously; with neither network nor cache file,
			// nothing is loaded and no loader is shown.
			Object obj = AppUtils.getInstance().readFile(
					AppConstants.structureFile);
			parseCategories(obj);
		}
	}

	/**
	 * onPreExecute shows the loader, doInBackground fetches the body, and onPostExecute parses it
	 * and closes the loader on the UI thread.
	 */
	private class StructureLoader extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return fetchStructure(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onStructureLoaded(result);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppUtils.showLoader(Template.this);

		}

	}

	/**
	 * POSTs the common payload form-encoded to the first base URL plus the structure path and
	 * joins the body lines without separators, which leaves JSON intact. An exception before
	 * reading yields null, while an IOException during reading returns whatever text was read so
	 * far.
	 */
	protected String fetchStructure(Void[] params) {
		String BaseURl;
		try {
			BaseURl = AppUtils.getInstance().getUrl(this)[0]
					+ "Subscriptionmodule/nonngage_structurev1";
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(BaseURl);
			List<NameValuePair> contactOBjects = PayloadBuilder.getinstance()
					.commonpaylod(this);

			try {
				post.setEntity(new UrlEncodedFormEntity(contactOBjects));
				HttpResponse response = client.execute(post);
				HttpEntity entity = response.getEntity();
				System.out.println("response entity " + response.getEntity());
				System.out.println(" response " + response.toString());
				System.out.println("received contacts form server ");

				InputStream in = entity.getContent();

				StringBuilder builder = new StringBuilder();
				String line;
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				System.out.println("got the contact ");
				try {
					while ((line = reader.readLine()) != null) {
						builder.append(line);
						System.out.println("reading the contact");
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println(" builder " + builder);
				return builder.toString();
			}

			catch (Exception e) {

				e.printStackTrace();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null result makes parseCategories return at once, so the cache and the lists stay as
		// they were.
		return null;
	}

	/**
	 * Closes the loader after parsing, whether or not the result parsed.
	 */
	protected void onStructureLoaded(String result) {
		parseCategories(result);
		AppUtils.closeLoader();
	}

	/**
	 * Takes Object because the offline path passes the value from readFile; only its toString is
	 * used.
	 */
	private void parseCategories(Object result) {

		if (result == null) {
			return;
		}

		try {
			String structure = result.toString();

			// cache the response for offline use
			File imageFileFolder = new File(
					FolderPaths.get_NGAGE_FOLDER_TEMP());
			// The cache is written only when the temp folder exists, and before the response is
			// parsed, so an error response also replaces the cached copy.
			if (imageFileFolder.exists()) {
				File file = new File(AppConstants.structureFile);

				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
				OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
				myOutWriter.append(structure);
				myOutWriter.close();
				fOut.close();

			}

			// Reset here and filled by parseCategoryTree through addCategory.
			categories = new ArrayList<Category>();
			responseRoot = new JSONObject(structure);
			responseHeader = responseRoot.getJSONObject("ResponseHeader");
			// Only a request_type of "success" shows the list; any other value leaves the views
			// untouched.
			if (responseHeader.getString("request_type").equals("success")) {
				responseDetail = responseRoot.getJSONObject("ResponseDetail");
				parseCategoryTree(responseDetail);

				categoryLayout.setVisibility(View.VISIBLE);
				categoryList.setVisibility(View.VISIBLE);
				CategoryAdapter adapter = new CategoryAdapter(
						getApplicationContext(), categories);
				categoryList.setAdapter(adapter);
				// Drilling down reads "total_count" from the item at the clicked position in the
				// level that is currently shown.
				categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {

						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								messageInput.getWindowToken(), 0);
						try {
							currentCategory = categoryAt(position);
							totalCountText = currentCategory
									.getString("total_count");
							totalCount = Integer.parseInt(totalCountText);

							// a category with children opens the next level,
							// otherwise its message templates are loaded
							if (totalCount > 0) {

								// The field is reassigned before the adapter is built, so the
								// adapter wraps the same list that parseCategoryTree then appends
								// the children to.
								depth++;
								categories = new ArrayList<Category>();
								CategoryAdapter adapter = new CategoryAdapter(
										getApplicationContext(), categories);
								categoryList.setAdapter(adapter);

								parseCategoryTree(currentCategory);

								// Set again after filling so the list shows the children just
								// added.
								categoryList.setAdapter(adapter);

							}

							else
							{

								// categories was built from the shown level's catinfo in order, so
								// the same position gives the clicked leaf's id.
								catId=categories.get(position).getCatis();
								navState = 1;
								messageList.setVisibility(View.VISIBLE);
								loadMessageTemplates();
							}
						}

						catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pushes the node onto history before reading its children, so later clicks are resolved
	 * against this level. Example: a root whose catinfo is an array of three; clicking position 2
	 * with total_count "4" pushes catinfo[2] and appends its own catinfo entries to categories.
	 */
	private void parseCategoryTree(final JSONObject currCategory) throws JSONException {

		history.add(currCategory);
		JSONObject catStructure = currCategory
				.getJSONObject("catstructure");

		// "catinfo" is either a single object or an array of them
		Object obj = currCategory.getJSONObject("catstructure").get(
				"catinfo");
		if (obj instanceof JSONArray) {
			catInfoArray = catStructure.getJSONArray("catinfo");
			for (int i = 0; i < catInfoArray.length(); i++) {
				currentCategory = catInfoArray.getJSONObject(i);
				addCategory(currentCategory);
			}
		} else if (obj instanceof JSONObject) {
			// A single object yields one category, which categoryAt later returns for position 0.
			currentCategory = catStructure.getJSONObject("catinfo");
			addCategory(currentCategory);
		}
	}

	/**
	 * For a single catinfo object the position is ignored and that object is returned.
	 */
	private JSONObject categoryAt(int position) throws JSONException {
		Object obj = history.get(history.size() - 1).getJSONObject("catstructure").get("catinfo");
		return obj instanceof JSONArray ? ((JSONArray) obj).getJSONObject(position) : (JSONObject) obj;
	}

	/**
	 * Also leaves catId and catIcon set to the last category parsed; a node missing cat_id or
	 * cat_icon is skipped after the stack trace.
	 */
	private void addCategory(JSONObject catObject) {
		try {
			catId = catObject.getString("cat_id");
			catIcon = catObject.getString("cat_icon");
			Category category = new Category();
			category.setcatis(catId);
			category.setcaticon(catIcon);

			categories.add(category);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same network-or-cache choice as loadCategories, using a separate cache file.
	 */
	private void loadMessageTemplates() {

			// without network the cached templates are used
			if (AppUtils.getInstance().isNetworkAvailable(this)) {
				new MessageTemplateLoader().execute();

			} else if (new File(AppConstants.templateFile)
					.exists()) {
				Object obj = AppUtils.getInstance().readFile(
						AppConstants.templateFile);
				parseMessageTemplates(obj);
			}

	}

	private class MessageTemplateLoader extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return fetchMessageTemplates(params);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			onMessagesLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppUtils.showLoader(Template.this);
		}

	}

	/**
	 * Sends the common payload plus cat_id and app_version. Unlike fetchStructure, a read failure
	 * goes to the outer catch, so the result is null rather than partial text.
	 */
	protected String fetchMessageTemplates(Void[] params) {

		try {

			String BaseURl = AppUtils.getInstance().getUrl(this)[0]
					+ "Subscriptionmodule/nonngage_message_template";
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(BaseURl);
			List<NameValuePair> messageTemplateObjects = PayloadBuilder
					.getinstance().commonpaylod(this);
			messageTemplateObjects.add(new BasicNameValuePair("cat_id", catId));
			String version = AppUtils.getInstance().getApplicationVersionName(
					this);

			messageTemplateObjects
					.add(new BasicNameValuePair("app_version", version));

			try {
				post.setEntity(new UrlEncodedFormEntity(messageTemplateObjects));
				HttpResponse response = client.execute(post);
				HttpEntity entity = response.getEntity();
				System.out.println("response entity " + response.getEntity());
				System.out.println(" response " + response.toString());
				System.out.println("received contacts form server ");

				InputStream in = entity.getContent();

				// the body is read here, off the main thread
				StringBuilder builder = new StringBuilder();
				String line;
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				return builder.toString();
			}

			catch (Exception e) {

				e.printStackTrace();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	protected void onMessagesLoaded(String result) {
		parseMessageTemplates(result);

		// Closes the loader whether or not parsing succeeded.
		AppUtils.closeLoader();

	}

	private void parseMessageTemplates(Object obj) {

		if (obj == null) {
			return;
		}
		JSONObject responseRoot;
		try {
			final String msgTemplate = obj.toString();
			// cache the response for offline use
			File imageFileFolder = new File(
					FolderPaths.get_NGAGE_FOLDER_TEMP());
			// Same caching rule as parseCategories: written before parsing, only when the temp
			// folder exists.
			if (imageFileFolder.exists()) {
				File file = new File(AppConstants.templateFile);

				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
				OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
				myOutWriter.append(msgTemplate);
				myOutWriter.close();
				fOut.close();

			}

			// A fresh list per response, so templates from the previously opened category are not
			// kept.
			messageTemplates = new ArrayList<MessageTemplate>();
			responseRoot = new JSONObject(msgTemplate);
			JSONObject responseHeader = responseRoot
					.getJSONObject("ResponseHeader");
			if (responseHeader.getString("request_type").equals("success")) {
				JSONObject responseDetail = responseRoot
						.getJSONObject("ResponseDetail");

				if (responseDetail.has("messaging_template")) {
					// "template_info" is either an array or a single object
					if (responseDetail.getJSONObject("messaging_template").get(
							"template_info") instanceof JSONArray) {
						JSONArray templateArray = responseDetail.getJSONObject(
								"messaging_template").getJSONArray(
								"template_info");

						for (int i = 0; i < templateArray.length(); i++) {
							JSONObject message = templateArray.getJSONObject(i);
							MessageTemplate messageTemplate = new MessageTemplate();
							messageTemplate.setmsg(message.getString("msg"));
							messageTemplates.add(messageTemplate);

							// Rebuilt on each element, but every adapter wraps the same
							// messageTemplates list, so the one left bound after the loop shows
							// all entries.
							MessageAdapter adapter = new MessageAdapter(
									getApplicationContext(), messageTemplates);
							messageList.setAdapter(adapter);

							messageList
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												final View view, int position,
												long id) {

											// The template text is parsed as HTML into the input,
											// and the screen returns to the category view.
											String message = messageTemplates
													.get(position).getmsg();

											messageLayout
													.setVisibility(View.GONE);
											categoryLayout
													.setVisibility(View.VISIBLE);
											messageList
													.setVisibility(View.GONE);
											categoryList
													.setVisibility(View.VISIBLE);
											messageTemplateList
													.setVisibility(View.GONE);
											messageInput.setText(Html
													.fromHtml(message));
										}
									});
						}
					} else {
						MessageTemplate messageTemplate = new MessageTemplate();
						messageTemplate.setmsg(responseDetail
								.getJSONObject("messaging_template")
								.getJSONObject("template_info").getString("msg"));
						messageTemplates.add(messageTemplate);
						MessageAdapter adapter = new MessageAdapter(
								getApplicationContext(), messageTemplates);
						messageList.setAdapter(adapter);

						messageList
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent,
											final View view, int position,
											long id) {

										String message = messageTemplates.get(
												position).getmsg();

										messageLayout.setVisibility(View.GONE);
										categoryLayout
												.setVisibility(View.VISIBLE);
										messageList.setVisibility(View.GONE);
										categoryList
												.setVisibility(View.VISIBLE);
										messageTemplateList
												.setVisibility(View.GONE);
										messageInput.setText(Html
												.fromHtml(message));
									}
								});

					}

				} else {
					// A response without messaging_template binds an empty adapter, so no
					// templates from an earlier category remain visible.
					messageTemplates.clear();
					MessageAdapter adapter = new MessageAdapter(
							getApplicationContext(), messageTemplates);
					messageList.setAdapter(adapter);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {

		sendButton = (TextView) findViewById(R.id.sendButtonTExt);
		sendButton.setTypeface(FontHelper.getTypeFace(this));
		sendButton.setText("\ue628");
		categoryLayout = (LinearLayout) findViewById(R.id.linearcatTemplate);
		messageLayout = (LinearLayout) findViewById(R.id.linearmsgTemplate);
		messageInput = (EmojiconEditText) findViewById(R.id.text);
		messageList = (ListView) findViewById(R.id.lsvmsgtemplate);
		closeButton = (TextView) findViewById(R.id.tvClosetemplate);
		categoryList = (HorizontalListView) findViewById(R.id.lsvTemplate);
		messageTemplateList = (HorizontalListView) findViewById(R.id.lsvTemplatemsg);
		closeButton.setTypeface(FontHelper.getTypeFace(this));
		closeButton.setText("\ue6ce");
		// Both close buttons route to this activity's onClick, which tells them apart by view id.
		closeButton.setOnClickListener(this);
		closeMessagesButton = (TextView) findViewById(R.id.tvClosetemplatemsg);
		closeMessagesButton.setTypeface(FontHelper.getTypeFace(this));
		closeMessagesButton.setText("\ue6ce");
		closeMessagesButton.setOnClickListener(this);

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String messageContent = messageInput.getText().toString();
				// Empty input shows an alert instead of starting a share.
				if (messageContent.length() > 0) {

					SocialPlatform platform = new SocialPlatform();
					platform.setData(messageContent);
					platform.setActivity(Template.this);
					platform.setContext(Template.this);
					platform.setType("text/Emojicon");
					platform.setShortCodeActivate(false);
					ShareTask tasks = new ShareTask(platform);
					// The thread pool executor lets this task run alongside other AsyncTasks
					// rather than queueing behind them on the default serial executor.
					tasks.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} else {
					AppUtils.getInstance().showAlert(Template.this,
							"Please enter text to send");

				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		// navState tracks only whether templates are shown, so from any category level, the root
		// or a sub-level, back finishes the activity.
		switch (navState) {
		case 0:
			finish();
			break;
		case 1:
			// Back from the template list returns to the category level it was opened from and
			// clears navState.
			navState = 0;
			categoryLayout.setVisibility(View.VISIBLE);
			messageTemplateList.setVisibility(View.GONE);
			categoryList.setVisibility(View.VISIBLE);
			messageList.setVisibility(View.GONE);
			messageLayout.setVisibility(View.GONE);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvClosetemplate:
			finish();
			break;
		case R.id.tvClosetemplatemsg:
			// Hides the template views the same way as back, but leaves navState as it was.
			categoryLayout.setVisibility(View.VISIBLE);
			messageTemplateList.setVisibility(View.GONE);
			categoryList.setVisibility(View.VISIBLE);
			messageList.setVisibility(View.GONE);
			messageLayout.setVisibility(View.GONE);
			break;

		}
	}
}
