/*
 * Stores invitation template JSON from a server response as one file per platform, reads such
 * files back as InviteTemplate objects through Gson, and groups template entries by platform.
 * saveData and loadData(String) both pick between the partner and the regular template folder from
 * SharingConstant.partner_invite, so a file saved while the flag is set is found by
 * loadData(String) only while the flag is still set. Both check the file name with isPlainFileName
 * first, so a name containing a path separator is neither written nor read. loadData() reads one
 * fixed file from the regular folder whatever the flag.
 */
package yw.wemet.ngageapp.Sharing;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;

public class LoadInvitationJson {


    /**
     * Buckets entries by platform after lower-casing, so "WhatsApp" and "whatsapp" share the
     * "whatsapp" key; any unrecognised platform lands in the same "all" bucket as entries marked
     * "all". Input order is kept within each bucket, and only non-empty buckets become keys, so an
     * empty input gives an empty map. Example: platforms "SMS", "Pinterest", "all" yield {"sms":
     * [SMS entry], "all": [Pinterest entry, all entry]}. A null platform throws
     * NullPointerException at toLowerCase.
     */
    public HashMap<String, List<TemplateInvite>> createHashMapOfTemplateInvites(List<TemplateInvite> templateInviteList) {
        List<TemplateInvite> genList = new ArrayList<>();
        List<TemplateInvite> FBMsgList = new ArrayList<>();
        List<TemplateInvite> imoList = new ArrayList<>();
        List<TemplateInvite> linkList = new ArrayList<>();
        List<TemplateInvite> twitList = new ArrayList<>();
        List<TemplateInvite> gplusList = new ArrayList<>();
        List<TemplateInvite> smsList = new ArrayList<>();
        List<TemplateInvite> hikeList = new ArrayList<>();
        List<TemplateInvite> fbList = new ArrayList<>();
        List<TemplateInvite> wtsapList = new ArrayList<>();
        List<TemplateInvite> gList = new ArrayList<>();
        List<TemplateInvite> eList = new ArrayList<>();
        List<TemplateInvite> allList = new ArrayList<>();
        List<TemplateInvite> mList = new ArrayList<>();

        for (TemplateInvite entry : templateInviteList) {
            switch (entry.getPlatform().toLowerCase()) {
                case "email":
                    eList.add(entry);
                    break;
                case "gmail":
                    gList.add(entry);
                    break;
                case "whatsapp":
                    wtsapList.add(entry);
                    break;
                case "facebook":
                    fbList.add(entry);
                    break;
                case "hike":
                    hikeList.add(entry);
                    break;
                case "sms":
                    smsList.add(entry);
                    break;
                case "googleplus":
                    gplusList.add(entry);
                    break;
                case "twitter":
                    twitList.add(entry);
                    break;
                case "linkedin":
                    linkList.add(entry);
                    break;
                case "imo":
                    imoList.add(entry);
                    break;
                case "facebook messenger":
                    FBMsgList.add(entry);
                    break;
                case "general":
                    genList.add(entry);
                    break;
                case "all":
                    allList.add(entry);
                    break;
                case "messages":
                    mList.add(entry);
                    break;
                default:
                    allList.add(entry);
                    break;
            }

        }
        HashMap<String, List<TemplateInvite>> map = new HashMap<String, List<TemplateInvite>>();
        if (!eList.isEmpty())
            map.put("email", eList);
        if (!gList.isEmpty())
            map.put("gmail", gList);
        if (!wtsapList.isEmpty())
            map.put("whatsapp", wtsapList);
        if (!fbList.isEmpty())
            map.put("facebook", fbList);
        if (!hikeList.isEmpty())
            map.put("hike", hikeList);
        if (!smsList.isEmpty())
            map.put("sms", smsList);
        if (!gplusList.isEmpty())
            map.put("googleplus", gplusList);
        if (!twitList.isEmpty())
            map.put("twitter", twitList);
        if (!linkList.isEmpty())
            map.put("linkedin", linkList);
        if (!imoList.isEmpty())
            map.put("imo", imoList);
        if (!FBMsgList.isEmpty())
            map.put("facebook messenger", FBMsgList);
        if (!genList.isEmpty())
            map.put("general", genList);
        if (!allList.isEmpty())
            map.put("all", allList);
        if (!mList.isEmpty())
            map.put("messages", mList);

        return map;
    }


    /**
     * Writes the "ResponseDetail" object, not the whole response, to a file named after a
     * template's platform. The loop overwrites test on every entry, so only the last entry of
     * "templatedetail" decides the name: entries with platforms "SMS" then "Email" give
     * email.json. A JSONException is printed and the method still goes on to the name check and
     * the write with whatever was parsed so far.
     */
    public void saveData(String jsonResponse) {
        JSONObject json = null;
        JSONObject jsonObject = null;
        String test = null;

        // try parse the string to a JSON object
        try {
            json = new JSONObject(jsonResponse);
            if (json.has("ResponseDetail")) {
                jsonObject = json.getJSONObject("ResponseDetail");
                if (jsonObject.has("invite_template")) {
                    JSONArray playerArray = jsonObject.getJSONObject("invite_template").getJSONArray("templatedetail");
                    for (int i = 0; i < playerArray.length(); i++) {
                        // Each array element is re-parsed from its string form before
                        // "socialplatform" is read; a missing key throws JSONException, which ends
                        // the loop.
                        JSONObject playerObject = new JSONObject(playerArray.get(i).toString());
                        test = playerObject.getString("socialplatform").toLowerCase();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the file is named after the platform of the last template entry
        if (!isPlainFileName(test + ".json")) {
            return;
        }
        File file;
        if (SharingConstant.partner_invite) {
            file = new File(FolderDirectories.get_NGAGE_FOLDER_INVITATION_TEMPLATES_PARTNER(), test + ".json");
        } else {
            file = new File(FolderDirectories.get_NGAGE_FOLDER_INVITATION_TEMPLATES(), test + ".json");
        }
        // try-with-resources closes the writer even when write fails; any failure is only logged,
        // so callers get no sign that nothing was saved.
        try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(String.valueOf(jsonObject));
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * File.getName returns the last path component, so the name equals it only when it has no
     * separator: "sms.json" passes, while "../sms.json" gives "sms.json" and fails.
     */
    private static boolean isPlainFileName(String fileName) {
        return fileName.equals(new File(fileName).getName());
    }


    /**
     * Returns null when the name is not plain or the file does not exist; a read or Gson failure
     * is logged and also leaves null. The name is expected without the .json suffix, as saveData
     * builds it.
     */
    public InviteTemplate loadData(String name) {
        InviteTemplate pageData = null;
        try {
            if (!isPlainFileName(name + ".json")) {
                return null;
            }
            File file;

            if (SharingConstant.partner_invite) {
                file = new File(FolderDirectories.get_NGAGE_FOLDER_INVITATION_TEMPLATES_PARTNER(), name + ".json");
            } else {
                file = new File(FolderDirectories.get_NGAGE_FOLDER_INVITATION_TEMPLATES(), name + ".json");
            }

            if (file.exists()) {
                try (FileReader fileReader = new FileReader(file)) {
                    pageData = new Gson().fromJson(fileReader, InviteTemplate.class);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            } else {

                return null;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return pageData;
    }

    public InviteTemplate loadData() {
        InviteTemplate pageData = null;
        try {

            File file;

            // This overload ignores partner_invite and always reads InviteTemplate.json from the
            // regular folder.
            file = new File(FolderDirectories.get_NGAGE_FOLDER_INVITATION_TEMPLATES(), "InviteTemplate.json");


            if (file.exists()) {
                try (FileReader fileReader = new FileReader(file)) {
                    pageData = new Gson().fromJson(fileReader, InviteTemplate.class);
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return pageData;
    }
}
