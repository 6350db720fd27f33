/*
 * Maintains one XMPP privacy list named "BlockList" through Smack's PrivacyListManager and keeps
 * it as the default list. block first runs createList so that the list exists, then appends a deny
 * item for the given value with an order after all existing items. unblock fetches the same list,
 * drops items whose value matches, and writes it back. Action and Type are fixed sets of
 * constants, and their check methods map an argument back to a constant. Only Action.ALL leads to
 * a change in block and unblock. Most failures inside block and unblockUser are logged rather than
 * rethrown.
 */
package yw.wemet.ngageapp.xmpp_handler.block_handler;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.privacy.PrivacyList;
import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;

import yw.wemet.ngageapp.util.PrintUtil;

public class BlockUtil  {

    /**
     * Every fetch, create, update and set-default call uses this one name.
     */
    public final String listName = "BlockList";
    /**
     * This flag is static and shared by every connection and instance in the process, so
     * createList resets it and checks the server again on each call.
     */
    static boolean isListCreated = false;
    PrivacyListManager privacyListManager;
    XMPPConnection connection;

    public BlockUtil(XMPPConnection connection) {
        this.connection = connection;
        if (privacyListManager == null) {
            // The manager is looked up for the connection passed in, so each instance works on
            // that connection's list.
            privacyListManager = PrivacyListManager.getInstanceFor(connection);
        }
    }

    /**
     * Type does not override equals, so matching is by identity: a newly constructed Type("jid")
     * is not Type.JID.
     */
    public static class Type {


        public static final Type JID = new Type("jid");
        public static final Type SUBSCRIPTION = new Type("subscription");
        public static final Type GLOBAL = new Type("global");
        public static final Type ROSTER = new Type("roster");


        String value;

        public Type(String value) {
            this.value = value;
        }

        /**
         * Returns the matching constant or null; callers call equals on the result, so a null or
         * non-constant type throws NullPointerException there.
         */
        public static Type checkType(Type type) {
            if (type == null) {
                return null;
            }
            if (Type.JID.equals(type)) {
                return Type.JID;
            } else if (Type.SUBSCRIPTION.equals(type)) {
                return Type.SUBSCRIPTION;
            } else if (Type.GLOBAL.equals(type)) {
                return Type.GLOBAL;
            } else if (Type.ROSTER.equals(type)) {
                return Type.ROSTER;
            }
            return null;

        }

    }

    /**
     * The private constructor limits Action to these five constants; toString yields the lowercase
     * name.
     */
    public static class Action {
        private String value;
        public static final Action LASTSEEN = new Action("lastseen");
        public static final Action PRESENCE_IN = new Action("presence_in");
        public static final Action PRESENCE_OUT = new Action("presence_out");
        public static final Action MESSAGE = new Action("message");
        public static final Action ALL = new Action("all");

        private Action(String value) {
            this.value = value;
        }

        /**
         * Matches the exact, case-sensitive name, e.g. "presence_in" gives PRESENCE_IN while "ALL"
         * gives null.
         */
        public static Action checkAction(String action) {
            if (action == null) {
                return null;
            } else if (Action.LASTSEEN.toString().equals(action)) {
                return Action.LASTSEEN;
            } else if (Action.PRESENCE_IN.toString().equals(action)) {
                return Action.PRESENCE_IN;
            } else if (Action.PRESENCE_OUT.toString().equals(action)) {
                return Action.PRESENCE_OUT;
            } else if (Action.MESSAGE.toString().equals(action)) {
                return Action.MESSAGE;
            } else if (Action.ALL.toString().equals(action)) {
                return Action.ALL;
            }
            return null;

        }

        /**
         * Because only the five constants can exist, any non-null argument is returned as itself.
         */
        public static Action checkAction(Action action) {

            if (action == null) {
                return null;
            } else if (Action.LASTSEEN.equals(action)) {
                return Action.LASTSEEN;
            } else if (Action.PRESENCE_IN.equals(action)) {
                return Action.PRESENCE_IN;
            } else if (Action.PRESENCE_OUT.equals(action)) {
                return Action.PRESENCE_OUT;
            } else if (Action.MESSAGE.equals(action)) {
                return Action.MESSAGE;
            } else if (Action.ALL.equals(action)) {
                return Action.ALL;
            }
            return null;

        }

        @Override
        public String toString() {
            return value;
        }
    }


    /**
     * Counts the list as present only if the server returns it with at least one item; otherwise
     * it creates the list with one item and makes it the default. NoResponse and NotConnected
     * exceptions are passed to the caller.
     */
    public void createList() throws SmackException.NoResponseException, SmackException.NotConnectedException {
        isListCreated = false;
        try {

            // When the fetch throws XMPPException, for example because no list exists yet, the
            // flag stays false and the list is created below.
            PrivacyList list = privacyListManager.getPrivacyList(listName);
            if (list != null) {
                if (!list.getItems().isEmpty())
                    isListCreated = true;
            }

        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<PrivacyItem> list = new ArrayList<PrivacyItem>();
        // The seed item is a group-type deny item with an empty value at order 1, filtering all
        // four stanza kinds.
        list.add(createPrivacyItem("", BlockUtil.Action.ALL, BlockUtil.Type.GLOBAL));
        try {
            if (!isListCreated) {
                privacyListManager.createPrivacyList(listName, list);
                // Making it the default is what lets its rules apply without the client activating
                // the list itself.
                privacyListManager.setDefaultListName(listName);
            }
        } catch (XMPPException e) {
            PrintUtil.printStackTrace(e);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every exception, including a NullPointerException from an unknown action, is caught and
     * logged, so a caller cannot tell if the block succeeded.
     */
    public void block(BlockUtil.Action action, BlockUtil.Type type, String value) {

        try {
            createList();
            if (Action.checkAction(action).equals(Action.LASTSEEN)) {

            } else if (Action.checkAction(action).equals(Action.ALL)) {
                blockUser(action, type, value);
            } else if (Action.checkAction(action).equals(Action.MESSAGE)) {

            } else if (Action.checkAction(action).equals(Action.PRESENCE_IN)) {

            } else if (Action.checkAction(action).equals(Action.PRESENCE_OUT)) {

            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Unlike block, this does not call createList first, and a null action throws from checkAction
     * here without being caught.
     */
    public void unblock(Action action, Type type, String value) {
        if (Action.checkAction(action).equals(Action.LASTSEEN)) {

        } else if (Action.checkAction(action).equals(Action.ALL)) {
            unblockUser(value, action, type);
        } else if (Action.checkAction(action).equals(Action.MESSAGE)) {

        } else if (Action.checkAction(action).equals(Action.PRESENCE_IN)) {

        } else if (Action.checkAction(action).equals(Action.PRESENCE_OUT)) {

        }
    }

    /**
     * Returns null when the server answers with an XMPP error; unblockUser then fails on getItems
     * and only logs it.
     */
    private PrivacyList getBlockList() throws SmackException.NoResponseException, SmackException.NotConnectedException {
        try {
            return privacyListManager.getPrivacyList(listName);
        } catch (XMPPException e) {
            PrintUtil.printStackTrace(e);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void blockUser(Action action, Type type, String value) {
        try {
            List<PrivacyItem> list = new ArrayList<PrivacyItem>();
            try {

                // A failed fetch throws XMPPException and the method returns without writing
                // anything.
                PrivacyList privacylist = privacyListManager.getPrivacyList(listName);
                if (!privacylist.getItems().isEmpty())
                    isListCreated = true;
                else
                    createList();
                list = privacylist.getItems();
                // The new deny item goes at the end with an order above every existing item.
                // Nothing prevents adding the same JID twice.
                long order = 1;
                // Example: existing orders 1 and 3 give max(1, 2, 4) = 4; an empty list leaves the
                // order at 1.
                for (PrivacyItem item : list) {
                    order = Math.max(order, item.getOrder().longValue() + 1);
                }
                list.add(list.size(), createPrivacyItem(value, action, type, order));
            } catch (XMPPException e) {
                e.printStackTrace();
                return;
            }
            try {
                // A failed fetch returns above, so this update writes the fetched items plus the
                // new one.
                privacyListManager.updatePrivacyList(listName, list);
                // Set again after each update so the edited list stays the default.
                privacyListManager.setDefaultListName(listName);
            } catch (XMPPException e) {
                PrintUtil.printStackTrace(e);
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    private void unblockUser(String value, Action action, Type type) {
        try {
            List<PrivacyItem> items = getBlockList().getItems();
            List<PrivacyItem> itemToRemove = new ArrayList<PrivacyItem>();
            for (PrivacyItem item : items
                    ) {
                // Prints each item's value to standard output while searching.
                System.out.println(" the item value is " + item.getValue());
                // Items with no value, such as group rules with none set, are skipped; every
                // duplicate entry for the value matches, so a JID added twice is fully removed.
                if (item.getValue() != null && item.getValue().equalsIgnoreCase(value)) {
                    itemToRemove.add(item);
                }
            }
            // Matches are collected first and removed afterwards, so the list is not changed while
            // the first loop is iterating over it.
            for (PrivacyItem item : itemToRemove
                    ) {
                items.remove(item);
            }

            try {

                // The list is written back even when nothing matched, replacing the server copy
                // with the fetched items.
                privacyListManager.updatePrivacyList(listName, items);
                privacyListManager.setDefaultListName(listName);

            } catch (XMPPException e) {
                PrintUtil.printStackTrace(e);
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Every item is a deny rule, at order 1 unless an order is given. Action chooses which stanza
     * kinds are filtered, and ALL sets all four.
     */
    private PrivacyItem createPrivacyItem(String value, Action action,
                                          Type type) {
        return createPrivacyItem(value, action, type, 1);
    }

    /**
     * Every item is created with allow set to false, making it a deny rule; GLOBAL maps to Smack's
     * group type. ROSTER builds no item, so privacyItem is still null when a filter is set below.
     */
    private PrivacyItem createPrivacyItem(String value, Action action,
                                          Type type, long order) {
        PrivacyItem privacyItem = null;
        if (Type.checkType(type).equals(Type.GLOBAL)) {
            privacyItem = new PrivacyItem(PrivacyItem.Type.group, value, false, order);
        } else if (Type.checkType(type).equals(Type.ROSTER)) {

        } else if (Type.checkType(type).equals(Type.JID)) {
            privacyItem = new PrivacyItem(PrivacyItem.Type.jid, value, false, order);
        } else if (Type.checkType(type).equals(Type.SUBSCRIPTION)) {
            privacyItem = new PrivacyItem(PrivacyItem.Type.subscription, value, false, order);
        }

        // LASTSEEN filters only IQ stanzas, while each of the other single actions sets one
        // matching filter.
        if (Action.checkAction(action).equals(Action.LASTSEEN)) {
            privacyItem.setFilterIQ(true);
        } else if (Action.checkAction(action).equals(Action.MESSAGE)) {
            privacyItem.setFilterMessage(true);
        } else if (Action.checkAction(action).equals(Action.PRESENCE_IN)) {
            privacyItem.setFilterPresenceIn(true);
        } else if (Action.checkAction(action).equals(Action.PRESENCE_OUT)) {
            privacyItem.setFilterPresenceOut(true);
        } else if (Action.checkAction(action).equals(Action.ALL)) {
            privacyItem.setFilterIQ(true);
            privacyItem.setFilterMessage(true);
            privacyItem.setFilterPresenceIn(true);
            privacyItem.setFilterPresenceOut(true);
        }
        // Returns null only when no branch above built an item.
        return privacyItem;
    }
}
