/*
 * Encrypts and decrypts chat database files with an AES key derived from a fixed password, and
 * restores a chat backup into the live chat database. getImageFile reads a whole file into memory
 * for both encryptDatabase and decryptDatabase, and both call generateKey with the same password
 * so the output of one can be read by the other. getChatDbBackUp opens the backup file, upgrades
 * its schema, attaches it and copies its tables row for row.
 */
package yw.wemet.ngageapp.chats.backup;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.CryptClass;
import yw.wemet.ngageapp.databse.UpgradeDatabase;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ChatBackUpHelper {

    public static byte[] generateKey(String password)
            throws Exception {
        byte[] keyStart = password.getBytes("UTF-8");

        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        // Seeding SHA1PRNG before any output makes its stream depend only on the password, so the
        // same password yields the same 128-bit key on every call.
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        sr.setSeed(keyStart);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] key = skey.getEncoded();
        return key;

    }

    public void decryptDatabase(String srcFile) {
        try {

            CryptClass crypt = new CryptClass();
            byte[] imageBlob1 = getImageFile(new File(srcFile));
            // The decoded bytes overwrite srcFile in place, so the encrypted copy is gone after
            // this write.
            byte[] decodeBlob = crypt.decodeFile(generateKey("<CHAT_BACKUP_KEY>"), imageBlob1);
            File newFile = new File(srcFile);
            FileOutputStream fos = new FileOutputStream(newFile);
            fos.write(decodeBlob);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    public byte[] getImageFile(File file) throws FileNotFoundException {

        // The buffer is sized from the file length cast to int, so an empty file gives a
        // zero-length array; exceptions are logged and the buffer is returned as filled so far.
        byte[] buffer = new byte[(int) file.length()];
        try {
            InputStream inputStream = new FileInputStream(file);
            inputStream.read(buffer);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        return buffer;

    }

    public void encryptDatabase(File file, boolean isFromBackup, File encryptedfile) {
        try {

            CryptClass cryptClass = new CryptClass();

            byte[] chunk1 = getImageFile(file);

            byte[] encryptedChunk = cryptClass.encodeFile(generateKey("<CHAT_BACKUP_KEY>"), chunk1);
            BufferedOutputStream bos;
            // With isFromBackup the ciphertext goes to encryptedfile and the source stays plain;
            // otherwise the source file itself is overwritten.
            if (isFromBackup)
                bos = new BufferedOutputStream(new FileOutputStream(encryptedfile));
            else
                bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(encryptedChunk);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    public void getChatDbBackUp(Context context) {
        try {

            Chat_Db_Helper chatDatabaseHelper = new Chat_Db_Helper();

            SQLiteDatabase ngageDb = chatDatabaseHelper.getChatDb().getWritableDatabase();
            UtilFunctions utilFunction = UtilFunctions.getInstance();

            // The backup is found by name, Backup_ plus the user's own mobile number plus .db,
            // inside the chat backup folder.
            String myDBPlainPath = FolderDirectories.CHAT_BACKUP_PATH + "/Backup_" + utilFunction.getSelfMobileNo(context) + ".db";

            SQLiteDatabase oldSiccuraDb = SQLiteDatabase.openDatabase(myDBPlainPath, null, SQLiteDatabase.OPEN_READWRITE);

            // The backup schema is brought up to date first, because the INSERT ... SELECT *
            // copies below match columns by position.
            new UpgradeDatabase().onSiccuraDbUpgrade(oldSiccuraDb, oldSiccuraDb.getVersion());

            // Attaching the file as c lets statements on the live database name backup tables as
            // c.table.
            String query = "ATTACH DATABASE '" + myDBPlainPath + "' as c";
            ngageDb.execSQL(query);

            ngageDb.rawQuery("SELECT * FROM c.chats", null);
            // Rows are appended to what the live tables already hold; each statement runs on its
            // own, so a failure partway leaves the earlier tables copied.
            ngageDb.execSQL("INSERT INTO chats SELECT * FROM c.chats");

            ngageDb.execSQL("INSERT INTO recent SELECT * FROM c.recent");
            ngageDb.execSQL("INSERT INTO chatThumb SELECT * FROM c.chatThumb");
            ngageDb.execSQL("INSERT INTO grouplist SELECT * FROM c.grouplist");
            ngageDb.execSQL("INSERT INTO group_name SELECT * FROM c.group_name");
            ngageDb.execSQL("INSERT INTO premium_feature SELECT * FROM c.premium_feature");
            ngageDb.execSQL("INSERT INTO premium_feature_mine SELECT * FROM c.premium_feature_mine");
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }
}
