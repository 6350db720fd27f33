/*
 * Keeps one shared, in-memory list of endpoint accounts and answers lookups against it. An account
 * is added only when no listed account has the same host, and accounts are removed one at a time
 * or all at once. Lookups walk the list in insertion order. Type, username and JID queries match
 * on the network string, the duplicate check matches on host, and the self check matches on the
 * local part of a JID.
 */
package yw.wemet.ngageapp.account;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import yw.wemet.ngageapp.xmpp_handler.xmppconnection.EndpointServer;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class NgageAccountManager {
	/**
	 * Eager singleton: getInstance always returns this one object, so every caller shares the same
	 * list.
	 */
	private static final NgageAccountManager accountManager = new NgageAccountManager();
	List<EndpointServer> accountList;
	
	{
		accountList = new ArrayList<EndpointServer>();
	}

	public static NgageAccountManager getInstance() {
		return accountManager;
	}

	public void addAccount(EndpointServer user) {
		if (!userAlreadyExist(user)) {
			accountList.add(user);
		}
	}

	public void removeAccount(EndpointServer user) {
		accountList.remove(user);
	}

	public void removeAllAccount() {
		accountList.clear();
	}

	/**
	 * Returns the backing list itself, so changes made through it are seen by the manager.
	 */
	public List<EndpointServer> getAccountList() {
		return accountList;
	}
	
	/**
	 * Returns the first matching account's type, or null when no account has this network.
	 */
	public NgageAccount.Type getAccountType(String network) {
		Iterator<EndpointServer> userListIt = accountList.iterator();
		EndpointServer user = null;

		while (userListIt.hasNext()) {
			user = userListIt.next();
			if (user.getNetwork().equals(network)) {
				return user.getType();
			}
		}

		return null;
	}

	public boolean userAlreadyExist(EndpointServer user) {
		boolean result = false;
		for (int i = 0; i < accountList.size(); i++) {
			if (accountList.get(i).getHost().equals(user.getHost())) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean checkIfSelfXmppJid(String xmppJid) {
		String userName = StringUtils.parseName(xmppJid);
		boolean result = false;
		for (int i = 0; i < accountList.size(); i++) {
			if (accountList.get(i).getUsername().equals(userName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * When several accounts share the network, the last match wins because the loop never stops
	 * early; no match gives null.
	 */
	public String getUsername(String server) {
		String username = null;
		Iterator<EndpointServer> userListIt = accountList.iterator();
		EndpointServer user = null;

		while (userListIt.hasNext()) {
			user = userListIt.next();
			if (user.getNetwork().equals(server)) {
				username = user.getUsername();
			}
		}

		return username;
	}

	/**
	 * Builds username@host from the last account whose network equals host; for example, username
	 * a and host h give a@h.
	 */
	public String getXmppJid(String host) {
		String username = null;
		Iterator<EndpointServer> userListIt = accountList.iterator();
		EndpointServer user = null;

		while (userListIt.hasNext()) {
			user = userListIt.next();
			if (user.getNetwork().equals(host)) {
				username = user.getUsername();
				username = username + "@" + host;
			}
		}

		return username;
	}

	public int getCorpId(String host) {
		// code to be done
		return 0;
	}
}
