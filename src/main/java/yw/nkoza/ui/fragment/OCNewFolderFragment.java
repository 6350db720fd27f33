/*
 * Lets the user pick folders to create under a parent folder. The folder list comes either from a
 * remote API (getFolders) or from an inline JSON sample (getfolders2), and is flattened into
 * OCFolder entries. Top-level entries carry parent "0" and subfolders carry their parent's id.
 * SelectedFolder keeps selctdList in step with the list's check states. Page script calls
 * selectedFolders, or code calls createFolder, with a JSON list of relative paths; entries holding
 * a ".." segment are dropped, the rest get the parent's remote path prefixed and go to the
 * activity's file operations helper, so mParentFolder must be set in onCreateView before the
 * script calls in.
 */
package yw.nkoza.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yw.nkoza.datamodel.CacheManager;
import com.owncloud.android.datamodel.OCFile;
import yw.nkoza.datamodel.OCFolder;
import yw.nkoza.jsonmodel.folder_structure.Folder;
import yw.nkoza.ui.activity.ComponentsGetter;
import yw.nkoza.ui.adapter.FolderAdapter;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.apiservice.builders.param.OwnCloudApiConfig;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.apiservice.util.ApiFactory;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class OCNewFolderFragment extends Fragment {

    TextView tv_newfolder;
    private FolderAdapter folderAdapter;
    /**
     * Filled only by the success branch of getFolders or by getfolders2; until then it has no
     * adapter.
     */
    private NewFolderListView default_folder_list;
    /**
     * Flat list whose order matches the adapter's rows, so a row position indexes straight into
     * it.
     */
    private ArrayList<OCFolder> list;
    private OCFile mParentFolder;
    Button AddFolders;
    ProgressBar pBar;
    /**
     * Final reference: SelectedFolder changes its contents but never replaces the list.
     */
    final  ArrayList<OCFolder> selctdList= new ArrayList<>();
    WebView webView;
    EditText user_input;
    LinearLayout llayout;

    String newfolder_url= "";
    /**
     * Stores the parent under "ARG_PARENT_FOLDER", the key onCreateView reads back; a fragment
     * built any other way has no arguments bundle and fails at that read.
     */
    public static OCNewFolderFragment newInstance(OCFile folder) {
        OCNewFolderFragment fragment = new OCNewFolderFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARG_PARENT_FOLDER", folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before either JavaScript method is called, because both build paths from this
        // folder.
        mParentFolder = getArguments().getParcelable("ARG_PARENT_FOLDER");


        // Not attached here because the FragmentManager adds the returned view to the container
        // itself.
        View view =
                inflater.inflate(R.layout.add_new_folder_container_web,
                        container,
                        false); // do not attach to parent
        // The text view used by the folder-created receiver is never assigned in this class.
        webView=(WebView)view.findViewById(R.id.folder_webview);
        default_folder_list=(NewFolderListView)view.findViewById(R.id.default_folder_list);
        pBar=(ProgressBar)view.findViewById(R.id.progressBar);
        return view;
    }

    /**
     * Called from page script with a JSON array that Gson maps into OCFolder objects, each holding
     * a path relative to the parent folder. After the list is handed to the file operations
     * helper, the back stack is popped so the fragment closes.
     */
    @JavascriptInterface
    public void selectedFolders(String names) {
        Log.e("TAG", names.toString());

        Type listType = new TypeToken<ArrayList<OCFolder>>() {}.getType();
        Gson gson = new GsonBuilder().create();
        ArrayList<OCFolder> nameList = gson.fromJson(names.toString(), listType);

        // An explicit iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<OCFolder> iterator = nameList.iterator();
        while (iterator.hasNext()) {
            OCFolder folder = iterator.next();
            // Example: "a/../b" is removed here, while "Work" passes on to be prefixed.
            if (!staysInParent(folder.getRemotePath())) {
                iterator.remove();
                continue;
            }
            Log.e("TAG",mParentFolder.getRemotePath()+" == "+mParentFolder.getRemotePath()+folder.getRemotePath() );
            // Plain concatenation adds no separator: "/Docs/" + "Work" gives "/Docs/Work", but
            // "/Docs" + "Work" gives "/DocsWork".
            folder.setRemotePath(mParentFolder.getRemotePath() + folder.getRemotePath());
        }
        ((ComponentsGetter)getActivity()).getFileOperationsHelper().createMultipleFolder(false,  nameList);

        getActivity().getSupportFragmentManager().popBackStack();

    }

    /**
     * The info argument is ignored; the call only pops this fragment off the back stack.
     */
    @JavascriptInterface
    public void closeAppDialog(String info){

        getActivity().getSupportFragmentManager().popBackStack();

    }


    /**
     * Sends the "getKeyword"/"folder_stru" request for the current user. The callback rebuilds the
     * list and the adapter only when the response reports success, and hides the progress bar
     * after both the success and the failure branch.
     */
    public void getFolders(){

        OwnCloudApiConfig.Configuration configuration = new OwnCloudApiConfig.Configuration();
        configuration.setType("getKeyword");
        configuration.setRequest_type("folder_stru");
        configuration.setUid(UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
        // The current UTC time string goes through CryptoHelper.encryptWithRSAPrivateKey and is
        // sent as T_Dt.
        String date=TimeUtil.UTCfromLocalTime();
        String  encrypteddate = CryptoHelper.encryptWithRSAPrivateKey(date);
        configuration.setT_Dt(encrypteddate);
        ApiInteractor apiInteractor = ApiFactory.getApiInteractor(configuration.configure());
        // When the factory returns null, no request is made and no callback runs.
        if(apiInteractor!=null) {
            apiInteractor.setCallback(new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    Log.d("TAG", data.toString());
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data.toString());
                        Log.d("TAG", jsonObject.toString());
                        // Response_Details sits inside Response_Header, not beside it, and
                        // Response_Type is compared without regard to case.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Response_Header");
                        String respon_type = jsonObject1.getString("Response_Type");

                        if (respon_type.equalsIgnoreCase("success")) {
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("Response_Details");

                            // The cache is written before any parsing, so it is updated even if
                            // building the list throws later.
                            CacheManager.writeObject(getActivity().getApplicationContext(),"FOLDER_STRUCTURE",jsonObject2.toString());

                            ArrayList<String> arrCode = new ArrayList<String>
                                    (Arrays.asList("School", "Utility Bills", "Work", "Insurance"));

                            list = new ArrayList<>();
                            // Only the first element of folder_structure is read; any further
                            // elements are ignored.
                            JSONArray jsonArray = jsonObject2.getJSONArray("folder_structure").getJSONObject(0).getJSONArray("Folder");
                            Type listType = new TypeToken<ArrayList<Folder>>() {
                            }.getType();
                            Gson gson = new GsonBuilder().create();
                            List<Folder> folders = gson.fromJson(jsonArray.toString(), listType);

                            Log.e("Size of Folders is", jsonArray.length()+"<<>>"+folders.size());

                            // Each top-level folder is followed right away by its subfolders, so a
                            // parent always comes before its children in the list.
                            for(Folder folder:folders) {
                                OCFolder ocFolder = new OCFolder();
                                ocFolder.setIconId(folder.getFolder_icon_id());
                                ocFolder.setDefault_name(folder.getFolder_default_name());
                                ocFolder.setColor(folder.getFolder_color());
                                ocFolder.setIsSubFolder(false);
                                // "0" marks a top-level entry; subfolders instead carry the id of
                                // the folder they belong to.
                                ocFolder.setParent("0");
                                ocFolder.setId(folder.getFolder_id());
                                ocFolder.setIconBase64(folder.getFolder_icon());
                                ocFolder.setLocal_name(folder.getFolder_local_name());
                                list.add(ocFolder);



                                // If the Subfolders field is missing, Gson leaves it null, and the
                                // exception from size() is caught below.
                                if(folder.getSubfolders().size()>0) {
                                    for(Folder.SubFolders subFolder:folder.getSubfolders()) {
                                        OCFolder ocsubFolder = new OCFolder();
                                        ocsubFolder.setIconId(subFolder.getSub_folder_icon_id());
                                        ocsubFolder.setDefault_name(subFolder.getSub_folder_default_name());
                                        ocsubFolder.setColor(subFolder.getSub_folderClr());
                                        ocsubFolder.setIsSubFolder(true);
                                        ocsubFolder.setParent(subFolder.getParent_folder_id());
                                        // Subfolders get no id of their own; they are linked only
                                        // through their parent id.
                                        ocsubFolder.setId("N/A");
                                        ocsubFolder.setIconBase64(subFolder.getSub_folder_icon());

                                        ocsubFolder.setLocal_name(subFolder.getSub_folder_local_name());
                                        list.add(ocsubFolder);
                                    }
                                }
                            }

                            // A new SelectedFolder is passed to the adapter for check changes, and
                            // each success replaces the previous adapter.
                            folderAdapter = new FolderAdapter(getActivity().getApplicationContext(),  new SelectedFolder(),
                                    R.layout.add_list_layout, list);
                            default_folder_list.setAdapter(folderAdapter);
                            // Multiple choice lets several rows be checked at once, which matches
                            // the add and remove logic in SelectedFolder.
                            default_folder_list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

                                                    }
                                                else
                        {
                            // On a non-success response the current list and adapter stay as they
                            // are.
                            Toast.makeText(getActivity(),"Something went Wrong, Please Try Again Later !!! ",Toast.LENGTH_SHORT).show();

                        }

                                                } catch (Exception e) {

                        // Any parsing or JSON error, including a missing key, ends up here, and
                        // the list may be partly built.
                        PrintUtil.printStackTrace(e);

                    } finally {

                        // In finally, so the progress bar is hidden whether the response
                        // succeeded, failed or threw.
                        pBar.setVisibility(View.GONE);
                    }


                }

                @Override
                public void onError(Object error) {
                    // Shows the error object's string form as the toast text.
                    Toast.makeText(getActivity(),error.toString(),Toast.LENGTH_SHORT).show();
                }
            });
            ApiFactory.requestApi(apiInteractor);
        }

        // Reads the FOLDER_STRUCTURE cache entry at once, without waiting for the request above;
        // every exception here is caught and ignored.
        try {
            JSONObject jsonObject = new JSONObject((String) CacheManager.readObject(getActivity().getApplicationContext(),"FOLDER_STRUCTURE"));
            JSONObject jsonObject1 = jsonObject.getJSONObject("Response_Header");
            String respon_type = jsonObject1.getString("Response_Type");
            if (respon_type.equalsIgnoreCase("success")) {
                JSONObject jsonObject2 = jsonObject1.getJSONObject("Response_Details");

            }

        }
        catch (Exception e)
        {
        }
    }

    /**
     * Builds the list from an inline JSON string of the same shape as the API response. Fields are
     * read by key with JSONObject getters instead of Gson, and Response_Type is not checked. The
     * progress bar is shown at the start and hidden in finally.
     */
    public void getfolders2()
    {
        /**injected dummy data**/
        pBar.setVisibility(View.VISIBLE);
        try {

            String msgs="{\"Response_Header\":{\"Response_Type\":\"success\",\"Response_Details\":{\"folder_structure\":[{\"Folder\":[{\"Subfolders\":[],\"folder_id\":\"9\",\"folder_name\":\"Calendar\",\"folder_color\":\"FF2562\",\"folder_icon\":\"http:\\/\\/files.example\\/N-koza\\/icons\\/th.jpg\",\"folder_local_name\":\"कैलेंडर\",\"folder_default_name\":\"Calendar\",\"country_name\":\"India\"},{\"Subfolders\":[{\"parent_folder_name\":\"Health\",\"parent_folder_id\":\"10\",\"sub_foldername\":\"Physical health\",\"sub_folderClr\":\"FF40B2\",\"sub_folder_icon\":\"http:\\/\\/files.example\\/N-koza\\/icons\\/\",\"sub_folder_default_name\":\"Physical health\",\"sub_folder_local_name\":\"शारीरिक स्वास्थ्य\",\"sub_country_name\":\"India\"},{\"parent_folder_name\":\"Health\",\"parent_folder_id\":\"10\",\"sub_foldername\":\"Health insuranse\",\"sub_folderClr\":\"93FF7D\",\"sub_folder_icon\":\"http:\\/\\/files.example\\/N-koza\\/icons\\/lying_secretary_bird_514158.jpg\",\"sub_folder_default_name\":\"Health insuranse\",\"sub_folder_local_name\":\"स्वास्थ्य insuranse\",\"sub_country_name\":\"India\"}],\"folder_id\":\"10\",\"folder_name\":\"Health\",\"folder_color\":\"45BBFF\",\"folder_icon\":\"http:\\/\\/files.example\\/N-koza\\/icons\\/\",\"folder_local_name\":\"स्वास्थ्य\",\"folder_default_name\":\"Health\",\"country_name\":\"India\"}]}]}}}";
            JSONObject jsonObject = new JSONObject(msgs);
            JSONObject jsonObject1 = jsonObject.getJSONObject("Response_Header");
            JSONObject jsonObject2 = jsonObject1.getJSONObject("Response_Details");

            ArrayList<String> arrCode = new ArrayList<String>
                    (Arrays.asList("School", "Utility Bills", "Work", "Insurance"));

            list = new ArrayList<>();
            JSONArray jsonArray = jsonObject2.getJSONArray("folder_structure").getJSONObject(0).getJSONArray("Folder");

            // With the inline data, Calendar has no subfolders and Health has two, so this loop
            // adds four entries.
            for (int i = 0; i < jsonArray.length(); i++) {
                String name = jsonArray.getJSONObject(i).getString("folder_name");
                String color = jsonArray.getJSONObject(i).getString("folder_color");
                String icon = jsonArray.getJSONObject(i).getString("folder_icon");
                String local_name = jsonArray.getJSONObject(i).getString("folder_local_name");
                String default_name = jsonArray.getJSONObject(i).getString("folder_default_name");
                String folder_id = jsonArray.getJSONObject(i).getString("folder_id");
                OCFolder ocFolder = new OCFolder();
                // The folder_icon string is stored through setIconId here, while getFolders uses
                // it for setIconBase64.
                ocFolder.setIconId(icon);
                ocFolder.setDefault_name(default_name);
                ocFolder.setColor(color);
                ocFolder.setIsSubFolder(false);
                ocFolder.setParent("0");
                ocFolder.setId(folder_id);
                list.add(ocFolder);

                JSONArray SubfolderjsonArray = jsonArray.getJSONObject(i).getJSONArray("Subfolders");
                // This length check only avoids an empty loop; a missing Subfolders key would
                // throw from getJSONArray first.
                if (SubfolderjsonArray.length() > 0) {
                    for (int j = 0; j < SubfolderjsonArray.length(); j++) {
                        String sub_name = SubfolderjsonArray.getJSONObject(j).getString("sub_foldername");
                        String sub_color = SubfolderjsonArray.getJSONObject(j).getString("sub_folderClr");
                        String sub_icon = SubfolderjsonArray.getJSONObject(j).getString("sub_folder_icon");
                        String sub_local_name = SubfolderjsonArray.getJSONObject(j).getString("sub_folder_local_name");
                        String sub_default_name = SubfolderjsonArray.getJSONObject(j).getString("sub_folder_default_name");
                        String parent_folder_id = SubfolderjsonArray.getJSONObject(j).getString("parent_folder_id");


                        OCFolder ocSubFolder = new OCFolder();
                        ocSubFolder.setIconId(sub_icon);
                        ocSubFolder.setDefault_name(sub_default_name);
                        ocSubFolder.setColor(sub_color);
                        ocSubFolder.setIsSubFolder(true);
                        ocSubFolder.setParent(parent_folder_id);
                        list.add(ocSubFolder);
                    }
                }
            }

            // Appends four entries that set only a default name, so the inline data gives eight
            // rows: four from the loop and four from this list.
            for (String code : arrCode) {
                OCFolder ocCodesFolder = new OCFolder();
                ocCodesFolder.setDefault_name(code);
                list.add(ocCodesFolder);
            }

            folderAdapter = new FolderAdapter(getActivity().getApplicationContext(),  new SelectedFolder(),R.layout.add_list_layout, list);
            default_folder_list.setAdapter(folderAdapter);
            default_folder_list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);


        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        finally {
            pBar.setVisibility(View.GONE);
        }

    }

    /**
     * Callback handed to FolderAdapter. The position must be an index into list, which holds as
     * long as the adapter was built from that same list.
     */
    public class SelectedFolder {

        public void selectItem ( int position, boolean isChecked){
            if (isChecked) {
                selctdList.add(list.get(position));
            }

            else
            {
                // ArrayList.remove uses OCFolder's equals and removes only the first matching
                // entry.
                selctdList.remove(list.get(position));
            }
        }

    }

    /**
     * Handles only the "yw.nkoza.FOLDER_CREATED" action and shows the intent's "FolderName" extra.
     */
    BroadcastReceiver mFolderCreate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent != null && intent.getAction().equals("yw.nkoza.FOLDER_CREATED")) {
                tv_newfolder.setText(intent.getStringExtra("FolderName"));

            }
        }

    };


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Does the same filtering and prefixing as selectedFolders, but against the given parent
     * instead of mParentFolder, and leaves the fragment on the back stack.
     */
    public void createFolder(String names, OCFile parentFolder) {
        Log.e("TAG", names.toString());

        Type listType = new TypeToken<ArrayList<OCFolder>>() {}.getType();
        Gson gson = new GsonBuilder().create();
        ArrayList<OCFolder> nameList = gson.fromJson(names.toString(), listType);

        Iterator<OCFolder> iterator = nameList.iterator();
        while (iterator.hasNext()) {
            OCFolder folder = iterator.next();
            if (!staysInParent(folder.getRemotePath())) {
                iterator.remove();
                continue;
            }
            Log.e("TAG", parentFolder.getRemotePath()+" == "+parentFolder.getRemotePath()+folder.getRemotePath() );
            folder.setRemotePath(parentFolder.getRemotePath() + folder.getRemotePath());
        }
        ((ComponentsGetter)getActivity()).getFileOperationsHelper().createMultipleFolder(false, nameList);
    }

    /**
     * Returns false when any "/"-separated segment is exactly "..". Example: "a/../b" splits into
     * "a", "..", "b" and is rejected, while "a..b" and "./x" pass. A leading "/" only adds an
     * empty first segment, and a null path passes.
     */
    private static boolean staysInParent(String relativePath) {
        if (relativePath == null) {
            return true;
        }
        for (String segment : relativePath.split("/")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }
}
