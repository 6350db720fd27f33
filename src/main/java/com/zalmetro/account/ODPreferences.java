/*
 * Keeps an in-memory index of OneDrive accounts by UUID and by user name, backed by the settings
 * store. Three kinds of key hold the data: a comma-separated UUID list, one user name per UUID
 * under "acc_user_<uuid>", and a JSON array of user names under "od_acc". loadAccounts builds the
 * maps lazily. An account passed to newAccount goes straight into the maps and is held so that the
 * next rebuild still includes it, before save persists it.
 */
package com.zalmetro.account;

import com.owncloud.android.datamodel.FileDataStorageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class ODPreferences {


    private Map<String, OnedriveAccount> accounts;
    private Map<String, OnedriveAccount> accountsEmailWise;
    private FileDataStorageManager storage;
    private static String ACCOUNT_UUIDS = "od_accountUuids";
    private static String ACC_USER = "acc_user_";
    private OnedriveAccount newAccount;

    private static ODPreferences INSTANCE;

    private ODPreferences(){
        storage = new FileDataStorageManager(SmsDatabaseHelper.getAllSettingsDB());
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls produce a single
     * instance.
     */
    public static ODPreferences getInstance(){
        if(INSTANCE == null){
           synchronized (ODPreferences.class){
               if(INSTANCE ==  null){
                   INSTANCE = new ODPreferences();
               }
           }
        }
        return INSTANCE;
    }

    /**
     * Rebuilds both maps from the stored UUID list, dropping anything held only in memory except
     * the pending newAccount.
     */
    private synchronized void loadAccounts(){
        accounts = new HashMap<>();
        accountsEmailWise = new HashMap<>();
        String uuids = storage.getPrefData(ACCOUNT_UUIDS);
        if(!StringUtils.isNullOrEmpty(uuids)){
            // Each UUID becomes an account whose user name is read from its "acc_user_" key; for
            // example, stored "u1,u2" yields two accounts.
            for(String uuid:uuids.split(",")){
                OnedriveAccount account = getAccount(uuid);
                accounts.put(account.getUUID(),account);
                accountsEmailWise.put(account.getAccountUserName(),account);
            }
        }
        // Re-adding the pending account keeps it visible even though save may not have recorded it
        // yet; clearing it means only one reload does this.
        if(newAccount != null){
            accounts.put(newAccount.getUUID(),newAccount);
            accountsEmailWise.put(newAccount.getAccountUserName(), newAccount);
            // this is because cause we push it in account map same time of registration is successful
            newAccount = null;
        }
    }

    public synchronized void newAccount(OnedriveAccount newAccount) {
        // Loads the maps first if loadAccounts has not created them yet.
        if(accounts == null || accountsEmailWise == null){
            loadAccounts();
        }
        // Held so that a later loadAccounts, which rebuilds the maps from storage, puts this
        // account back.
        this.newAccount = newAccount;
        accounts.put(newAccount.getUUID(), this.newAccount);
        accountsEmailWise.put(this.newAccount.getAccountUserName(), this.newAccount);
    }

    /**
     * Appends the UUID to the stored list only when absent, so "u1,u2" plus u3 becomes "u1,u2,u3".
     * It then writes the user name under the per-UUID key and adds it to the "od_acc" list.
     * Presence is a substring test on the whole stored string.
     */
    public synchronized void save(OnedriveAccount account){
        String uuidsStr = storage.getPrefData(ACCOUNT_UUIDS);
        String[] uuids;
        if(StringUtils.isNullOrEmpty(uuidsStr)){
            uuids = new String[0];
        }else{
            uuids = uuidsStr.split(",");
        }
        if(StringUtils.isNullOrEmpty(uuidsStr) || !uuidsStr.contains(account.getUUID())) {
            List<String> uuidList = new ArrayList<>(Arrays.asList(uuids));
            uuidList.add(account.getUUID());
            storage.setPrefData(ACCOUNT_UUIDS, uuidsStr, String.join(",", uuidList));
        }
        String accKey = ACC_USER+account.getUUID();
        String oldUserName = storage.getPrefData(accKey);
        storage.setPrefData(accKey, oldUserName, account.getAccountUserName());
        saveAccount(account.getAccountUserName());
    }

    private OnedriveAccount getAccount(String uuid){
        OnedriveAccount account = new OnedriveAccount(uuid);
        account.setAccountUserName(storage.getPrefData(ACC_USER+uuid));
        return account;
    }

    public OnedriveAccount getAccountByAccountUserName(String accUserName){
        // An empty map also triggers a reload, so with no stored accounts each lookup reads
        // storage again.
        if(accountsEmailWise == null || accountsEmailWise.isEmpty()){
            loadAccounts();
        }
        return accountsEmailWise.get(accUserName);
    }


    /**
     * Lists accounts in "od_acc" array order, and names missing from the index get a fresh account
     * with a null UUID. A parse error ends the loop and returns what was collected so far.
     */
    public List<OnedriveAccount> getAllAccount(){
        List<OnedriveAccount> accounts = new ArrayList<>();
        String acc = storage.getPrefData("od_acc");
        if(!StringUtils.isNullOrEmpty(acc)) {
            try {
                JSONArray jsonArray = new JSONArray(acc);
                for(int i=0;i<jsonArray.length();i++) {
                    String name = jsonArray.getString(i);
                    OnedriveAccount account = getAccountByAccountUserName(name);
                    if(account == null){
                        account = new OnedriveAccount();
                        account.setUUID(null);
                    }
                    account.setAccountUserName(name);
                    accounts.add(account);
                }
            }catch (Exception e){
                e.toString();
            }
        }
        return accounts;
    }

    // Account user names are also kept as a JSON list under "od_acc".
    public void saveAccount(String oneDrive){
        List<String> list = new ArrayList<>();
        list.add(oneDrive);
        saveAccount(list);
    }

    /**
     * Adds each name not already found in the stored string, again by substring test, and writes
     * the whole array back; a parse error skips the write.
     */
    public void saveAccount(List<String> oneDrive){
        try{
            String acc = storage.getPrefData("od_acc");
            boolean blank = StringUtils.isNullOrEmpty(acc);
            JSONArray jsonArray;
            if(blank){
                jsonArray = new JSONArray();
            }else{
                jsonArray = new JSONArray(acc);
            }
            for(String one:oneDrive){
                if(blank || !acc.contains(one))
                    jsonArray.put(one);
            }
            storage.setPrefData("od_acc", acc, jsonArray.toString());
        }catch (Exception e){
              e.toString();
        }
    }
}
