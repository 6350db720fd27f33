/*
 * Holds twenty app theme colours as strings and replaces them from a theme's data.json. The
 * colours start from built-in hex defaults, and several start null. getInstance creates one shared
 * instance on first use and immediately runs setAppThemeParams. That method finds the theme
 * folder, reads <folder>/data.json and hands the text to parseAppThemeJSON. provideJsonFile runs
 * the same parse for each folder in parsedPaths, skipping any path that contains
 * "AssociateThemes". Each parse only overwrites colours whose key is present, so loads layer over
 * earlier values and getters return whatever was applied last.
 */
package yw.wemet.ngageapp;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AppThemeConstansts {

    private static final String TAG = "AppThemeConstansts";
    /**
     * Null until the first getInstance call. After that, every getInstance call returns this same
     * object without reading the theme file again, so a changed theme takes effect only through
     * setAppThemeParams or provideJsonFile.
     */
    public static AppThemeConstansts appThemeConstansts;

    /**
     * Defaults kept when no theme file exists or a key is missing. COLOUR_5, 7, 8, 9, 11, 17, 18
     * and 20 have no default, so their getters return null until a theme supplies the matching
     * colour_N key.
     */
    private String COLOUR_1 = "#162a4f";
    private String COLOUR_2 = "#ffffff";
    private String COLOUR_3 = "#ffffff";
    private String COLOUR_4 = "#111111";
    private String COLOUR_5;
    private String COLOUR_6 = "#111111";
    private String COLOUR_7;
    private String COLOUR_8;
    private String COLOUR_9;
    private String COLOUR_10 = "#ffffff";
    private String COLOUR_11;
    private String COLOUR_12 = "#ffffff";
    private String COLOUR_13 = "#ff0000";
    private String COLOUR_14 = "#ffffff";
    private String COLOUR_15 = "#ffffff";
    private String COLOUR_16 = "#111111";
    private String COLOUR_17;
    private String COLOUR_18;
    private String COLOUR_19 = "#ffffff";
    private String COLOUR_20;

    /**
     * Theme folders for provideJsonFile, visited in list order. This class never adds to it, so it
     * stays empty and provideJsonFile does nothing until other code fills it.
     */
    List<String> parsedPaths = new ArrayList<>();

    public static AppThemeConstansts getInstance() {
        if (appThemeConstansts == null) {
            appThemeConstansts = new AppThemeConstansts();
            appThemeConstansts.setAppThemeParams();
        }
        return appThemeConstansts;
    }

    /**
     * Does nothing for null or empty text. Each colour_N key that is present replaces COLOUR_N and
     * absent keys leave the current value, so a file holding only colour_1 changes COLOUR_1 and
     * keeps the other nineteen.
     */
    private void parseAppThemeJSON(String parsedData) {
        if (!TextUtils.isEmpty(parsedData)) {
            JSONObject jsonObject = null;
            try {
                // If the text is not a valid JSON object, the constructor throws before any colour
                // changes, and the catch below only prints the stack trace.
                jsonObject = new JSONObject(parsedData);
                if (jsonObject.has("colour_1")) {
                    // getString is reached only after has() confirmed the key, and Android's
                    // JSONObject coerces non-string values, so a value of 255 would be stored as
                    // the string "255".
                    COLOUR_1 = jsonObject.getString("colour_1");
                    setCOLOUR_1(COLOUR_1);
                }
                if (jsonObject.has("colour_2")) {
                    COLOUR_2 = jsonObject.getString("colour_2");
                    setCOLOUR_2(COLOUR_2);
                }
                if (jsonObject.has("colour_3")) {
                    COLOUR_3 = jsonObject.getString("colour_3");
                    setCOLOUR_3(COLOUR_3);
                }
                if (jsonObject.has("colour_4")) {
                    COLOUR_4 = jsonObject.getString("colour_4");
                    setCOLOUR_4(COLOUR_4);
                }
                if (jsonObject.has("colour_5")) {
                    COLOUR_5 = jsonObject.getString("colour_5");
                    setCOLOUR_5(COLOUR_5);
                }
                if (jsonObject.has("colour_6")) {
                    COLOUR_6 = jsonObject.getString("colour_6");
                    setCOLOUR_6(COLOUR_6);
                }
                if (jsonObject.has("colour_7")) {
                    COLOUR_7 = jsonObject.getString("colour_7");
                    setCOLOUR_7(COLOUR_7);
                }
                if (jsonObject.has("colour_8")) {
                    COLOUR_8 = jsonObject.getString("colour_8");
                    setCOLOUR_8(COLOUR_8);
                }
                if (jsonObject.has("colour_9")) {
                    COLOUR_9 = jsonObject.getString("colour_9");
                    setCOLOUR_9(COLOUR_9);
                }
                if (jsonObject.has("colour_10")) {
                    COLOUR_10 = jsonObject.getString("colour_10");
                    setCOLOUR_10(COLOUR_10);
                }
                if (jsonObject.has("colour_11")) {
                    COLOUR_11 = jsonObject.getString("colour_11");
                    setCOLOUR_11(COLOUR_11);
                }
                if (jsonObject.has("colour_12")) {
                    COLOUR_12 = jsonObject.getString("colour_12");
                    setCOLOUR_12(COLOUR_12);
                }
                if (jsonObject.has("colour_13")) {
                    COLOUR_13 = jsonObject.getString("colour_13");
                    setCOLOUR_13(COLOUR_13);
                }
                if (jsonObject.has("colour_14")) {
                    COLOUR_14 = jsonObject.getString("colour_14");
                    setCOLOUR_14(COLOUR_14);
                }
                if (jsonObject.has("colour_15")) {
                    COLOUR_15 = jsonObject.getString("colour_15");
                    setCOLOUR_15(COLOUR_15);
                }
                if (jsonObject.has("colour_16")) {
                    COLOUR_16 = jsonObject.getString("colour_16");
                    setCOLOUR_16(COLOUR_16);
                }
                if (jsonObject.has("colour_17")) {
                    COLOUR_17 = jsonObject.getString("colour_17");
                    setCOLOUR_17(COLOUR_17);
                }
                if (jsonObject.has("colour_18")) {
                    COLOUR_18 = jsonObject.getString("colour_18");
                    setCOLOUR_18(COLOUR_18);
                }
                if (jsonObject.has("colour_19")) {
                    COLOUR_19 = jsonObject.getString("colour_19");
                    setCOLOUR_19(COLOUR_19);
                }
                if (jsonObject.has("colour_20")) {
                    COLOUR_20 = jsonObject.getString("colour_20");
                    setCOLOUR_20(COLOUR_20);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Resolves the theme folder. The stored downloaded-themes path wins, and only a null or empty
     * preference falls back to UtilFunctions' theme folder; if both are empty nothing is read. For
     * example, "/t/blue" leads to reading "/t/blue/data.json".
     */
    public void setAppThemeParams() {

        String downloadedAppThemesPath = NgageSharePreferences.getInstance().getDownloadedAppThemesPath(MainApp.getInstance());
        if (TextUtils.isEmpty(downloadedAppThemesPath)) {
            downloadedAppThemesPath = UtilFunctions.getInstance().getAppThemeFolder(MainApp.getInstance());
        }
        try {
            if (!TextUtils.isEmpty(downloadedAppThemesPath)) {

                File file = new File(getAppThemeJsonPath(downloadedAppThemesPath));

                // A missing data.json is not treated as an error: the colours stay as they were.
                if (file.exists()) {
                    FileInputStream is = new FileInputStream(file);
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    String json = new String(buffer, "UTF-8");
                    parseAppThemeJSON(json);
                }
            }

        } catch (Exception e) {
            // Any failure, such as an unreadable file, is only printed, and the colours keep the
            // values they had before the call.
            e.printStackTrace();
        }
    }

    /**
     * Walks parsedPaths in order and parses data.json from each folder whose path lacks
     * "AssociateThemes", with later files overriding earlier ones key by key. For ["/a",
     * "/x/AssociateThemes/b", "/c"] it reads /a/data.json and then /c/data.json, so a colour_1
     * found in both ends up with the value from /c.
     */
    public void provideJsonFile(){
        // A single try wraps the whole loop. An exception on any path, including a null entry
        // reaching contains(), ends the loop without logging, and files parsed before it stay
        // applied.
        try {
            if(parsedPaths.size() > 0){
                for(int i = 0;i < parsedPaths.size();i++){
                    String downloadedAppThemesPath = parsedPaths.get(i);
                    if(!downloadedAppThemesPath.contains("AssociateThemes")){
                        File file = new File(getAppThemeJsonPath(downloadedAppThemesPath));

                        if (file.exists()) {
                            FileInputStream is = new FileInputStream(file);
                            int size = is.available();
                            byte[] buffer = new byte[size];
                            is.read(buffer);
                            is.close();
                            String json = new String(buffer, "UTF-8");
                            parseAppThemeJSON(json);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends "/data.json" with no separator handling, so "/t/blue/" yields "/t/blue//data.json".
     * Both setAppThemeParams and provideJsonFile build their file paths here.
     */
    public String getAppThemeJsonPath(String downloaded_theme_path) {

        return downloaded_theme_path + "/data.json";

    }

    /**
     * The getters and setters below read and write the fields directly. A value set through a
     * setter lasts until a later parse finds that colour's key.
     */
    public String getCOLOUR_1() {
        return COLOUR_1;
    }

    public void setCOLOUR_1(String COLOUR_1) {
        this.COLOUR_1 = COLOUR_1;
    }

    public String getCOLOUR_2() {
        return COLOUR_2;
    }

    public void setCOLOUR_2(String COLOUR_2) {
        this.COLOUR_2 = COLOUR_2;
    }

    public String getCOLOUR_3() {
        return COLOUR_3;
    }

    public void setCOLOUR_3(String COLOUR_3) {
        this.COLOUR_3 = COLOUR_3;
    }

    public String getCOLOUR_4() {
        return COLOUR_4;
    }

    public void setCOLOUR_4(String COLOUR_4) {
        this.COLOUR_4 = COLOUR_4;
    }

    public String getCOLOUR_5() {
        return COLOUR_5;
    }

    public void setCOLOUR_5(String COLOUR_5) {
        this.COLOUR_5 = COLOUR_5;
    }

    public String getCOLOUR_6() {
        return COLOUR_6;
    }

    public void setCOLOUR_6(String COLOUR_6) {
        this.COLOUR_6 = COLOUR_6;
    }

    public String getCOLOUR_7() {
        return COLOUR_7;
    }

    public void setCOLOUR_7(String COLOUR_7) {
        this.COLOUR_7 = COLOUR_7;
    }

    public String getCOLOUR_8() {
        return COLOUR_8;
    }

    public void setCOLOUR_8(String COLOUR_8) {
        this.COLOUR_8 = COLOUR_8;
    }

    public String getCOLOUR_9() {
        return COLOUR_9;
    }

    public void setCOLOUR_9(String COLOUR_9) {
        this.COLOUR_9 = COLOUR_9;
    }

    public String getCOLOUR_10() {
        return COLOUR_10;
    }

    public void setCOLOUR_10(String COLOUR_10) {
        this.COLOUR_10 = COLOUR_10;
    }

    public String getCOLOUR_11() {
        return COLOUR_11;
    }

    public void setCOLOUR_11(String COLOUR_11) {
        this.COLOUR_11 = COLOUR_11;
    }

    public String getCOLOUR_12() {
        return COLOUR_12;
    }

    public void setCOLOUR_12(String COLOUR_12) {
        this.COLOUR_12 = COLOUR_12;
    }

    public String getCOLOUR_13() {
        return COLOUR_13;
    }

    public void setCOLOUR_13(String COLOUR_13) {
        this.COLOUR_13 = COLOUR_13;
    }

    public String getCOLOUR_14() {
        return COLOUR_14;
    }

    public void setCOLOUR_14(String COLOUR_14) {
        this.COLOUR_14 = COLOUR_14;
    }

    public String getCOLOUR_15() {
        return COLOUR_15;
    }

    public void setCOLOUR_15(String COLOUR_15) {
        this.COLOUR_15 = COLOUR_15;
    }

    public String getCOLOUR_16() {
        return COLOUR_16;
    }

    public void setCOLOUR_16(String COLOUR_16) {
        this.COLOUR_16 = COLOUR_16;
    }

    public String getCOLOUR_17() {
        return COLOUR_17;
    }

    public void setCOLOUR_17(String COLOUR_17) {
        this.COLOUR_17 = COLOUR_17;
    }

    public String getCOLOUR_18() {
        return COLOUR_18;
    }

    public void setCOLOUR_18(String COLOUR_18) {
        this.COLOUR_18 = COLOUR_18;
    }

    public String getCOLOUR_19() {
        return COLOUR_19;
    }

    public void setCOLOUR_19(String COLOUR_19) {
        this.COLOUR_19 = COLOUR_19;
    }

    public String getCOLOUR_20() {
        return COLOUR_20;
    }

    public void setCOLOUR_20(String COLOUR_20) {
        this.COLOUR_20 = COLOUR_20;
    }

}
