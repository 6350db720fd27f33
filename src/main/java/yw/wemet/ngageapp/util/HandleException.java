/*
 * Exception type whose instance method appends a stack trace to errorlog.txt in the asset log
 * folder, alongside static helpers that write raw text to that same file or delete it. Each helper
 * prints its own failure instead of throwing it.
 */
package yw.wemet.ngageapp.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class HandleException extends Exception {

    public HandleException() {
        super();
    }

    public HandleException(String message) {

        System.out.println(message);
    }

    
    public static void writeAssetLog(String logData, boolean isLastAppend) {
        try {
            File file = new File(FolderDirectories.get_NGAGE_FOLDER_LOG_ASSET() + "/" + "errorlog" + ".txt");
            if (!file.exists()) {
                file.createNewFile();
            }

            // With isLastAppend false the FileWriter truncates, so the file then holds only
            // logData.
            FileWriter fw = new FileWriter(file, isLastAppend); //true appends to the existing log
            fw.append(logData);
            fw.close();

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }
    
    public static void deleteAssetLog() {
        try {


            File file = new File(FolderDirectories.get_NGAGE_FOLDER_LOG_ASSET() + "/" + "errorlog" + ".txt");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    
    public Exception writeAssetLog(Exception e) {
        PrintWriter pw = null;

        try {

            File file = new File(FolderDirectories.get_NGAGE_FOLDER_LOG_ASSET() + "/" + "errorlog" + ".txt");
            if (!file.exists()) {
                file.createNewFile();
            }

            FileWriter fw = new FileWriter(file, true); //the true will append the new data
            pw = new PrintWriter(fw);
            // Closing pw in finally also closes the FileWriter beneath it; if the file cannot be
            // opened, pw stays null and nothing is closed.
            e.printStackTrace(pw);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
        }


        return null;
    }
}
