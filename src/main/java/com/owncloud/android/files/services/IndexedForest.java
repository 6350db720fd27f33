/*
 * Keeps pending transfers in a map from owner-plus-path keys to tree nodes, where each node links
 * to the node of its parent folder and to its children. putIfAbsent adds a node with a payload and
 * creates payload-free placeholder nodes for its folders up to the first folder already present.
 * remove and removePayload undo this, pruning placeholders left without children. Changing methods
 * are synchronized on the forest, while contains and get read the concurrent map without the lock.
 */
package com.owncloud.android.files.services;

import android.util.Pair;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pending transfers of a service, indexed by owner and remote path. Each transfer is a node
 * whose parents are the folders of its path, so a folder "contains" every transfer below it and
 * removing a folder removes them all.
 *
 * The owner of a transfer is an account name, or an xmpp id together with an account type.
 */
public class IndexedForest<V> {

    /**
     * Every node, placeholders included, is in this map, which is why contains also reports
     * folders above pending files.
     */
    private final ConcurrentHashMap<String, Node<V>> mMap = new ConcurrentHashMap<String, Node<V>>();

    private static class Node<V> {
        private final String mKey;
        private final String mOwner;
        private final String mRemotePath;
        private Node<V> mParent = null;
        private final Set<Node<V>> mChildren = new HashSet<Node<V>>();
        /**
         * Null for a placeholder folder, or for a transfer whose payload was removed while
         * transfers below it remain.
         */
        private V mPayload;

        Node(String owner, String remotePath, V payload) {
            mOwner = owner;
            mRemotePath = remotePath;
            mKey = buildKey(owner, remotePath);
            mPayload = payload;
        }

        boolean hasChildren() {
            return !mChildren.isEmpty();
        }
    }

    /**
     * The parts are joined without a separator: owner "acc" and path "/a/b.txt" give
     * "acc/a/b.txt".
     */
    private static String buildKey(String owner, String remotePath) {
        return owner + remotePath;
    }

    private static String owner(String xmppId, String accountType) {
        return xmppId + "@" + accountType;
    }

    /**
     * Non-null results end with the separator. Example: "/a/b.txt" gives "/a/", "/a/" gives "/",
     * and "/" gives null, which ends the walk up.
     */
    private static String parentPath(String remotePath) {
        String path = remotePath.endsWith(File.separator) && remotePath.length() > 1
                ? remotePath.substring(0, remotePath.length() - 1) : remotePath;
        String parent = new File(path).getParent();
        if (parent == null) {
            return null;
        }
        return parent.endsWith(File.separator) ? parent : parent + File.separator;
    }

    /**
     * Adds the transfer of the given owner and path unless one is already there. The answer holds
     * the key of the new transfer and the path of the folder it was linked under, or is null when
     * the path was taken.
     */
    public synchronized Pair<String, String> putIfAbsent(String accountName, String remotePath, V value) {
        String targetKey = buildKey(accountName, remotePath);
        Node<V> valuedNode = new Node<V>(accountName, remotePath, value);
        // A node already at the key stops the insert; only a placeholder, one with no payload,
        // takes the new value, keeping its children and parent.
        Node<V> previous = mMap.putIfAbsent(targetKey, valuedNode);
        if (previous != null) {
            if (previous.mPayload != null) {
                return null;
            }
            previous.mPayload = value;
            return new Pair<String, String>(targetKey, null);
        }

        String linkedTo = null;
        Node<V> child = valuedNode;
        String parentPath = parentPath(remotePath);
        // Walks up creating missing placeholders until it meets a folder already in the map.
        // Example for owner "acc" in an empty forest: adding "/a/b.txt" creates "/" and "/a/", and
        // linkedTo stays null; adding "/a/c.txt" next finds "/a/" and returns it as linkedTo.
        while (parentPath != null) {
            String parentKey = buildKey(accountName, parentPath);
            Node<V> parent = mMap.get(parentKey);
            boolean existed = parent != null;
            if (!existed) {
                parent = new Node<V>(accountName, parentPath, null);
                mMap.put(parentKey, parent);
            }
            parent.mChildren.add(child);
            child.mParent = parent;
            if (existed) {
                linkedTo = parentPath;
                break;
            }
            child = parent;
            parentPath = parentPath(parentPath);
        }
        return new Pair<String, String>(targetKey, linkedTo);
    }

    public Pair<String, String> putIfAbsent(String xmppId, String accountType, String remotePath, V value) {
        return putIfAbsent(owner(xmppId, accountType), remotePath, value);
    }

    /**
     * Takes the transfer of the given owner and path out, with everything below it. The answer
     * holds its payload (null when there was none) and the path of the folder it was under.
     */
    public synchronized Pair<V, String> remove(String accountName, String remotePath) {
        String targetKey = buildKey(accountName, remotePath);
        // Also works on a placeholder folder: it returns a null payload but still removes every
        // transfer below it.
        Node<V> firstRemoved = mMap.remove(targetKey);
        if (firstRemoved == null) {
            return new Pair<V, String>(null, null);
        }
        removeDescendants(firstRemoved);
        String unlinkedFrom = null;
        Node<V> removed = firstRemoved;
        Node<V> parent = removed.mParent;
        // Placeholders left without children are removed walking up; the walk stops at the first
        // ancestor that still has children or a payload, whose path is returned. Example: removing
        // "/a/b.txt" while "/a/c.txt" is pending unlinks it from "/a/".
        while (parent != null) {
            parent.mChildren.remove(removed);
            if (parent.hasChildren() || parent.mPayload != null) {
                unlinkedFrom = parent.mRemotePath;
                break;
            }
            mMap.remove(parent.mKey);
            removed = parent;
            parent = removed.mParent;
        }
        return new Pair<V, String>(firstRemoved.mPayload, unlinkedFrom);
    }

    public Pair<V, String> remove(String xmppId, String accountType, String remotePath) {
        return remove(owner(xmppId, accountType), remotePath);
    }

    /**
     * Clears the map entries of the whole subtree depth first; the payloads of those nodes are
     * dropped without being returned.
     */
    private void removeDescendants(Node<V> node) {
        for (Node<V> child : node.mChildren) {
            mMap.remove(child.mKey);
            removeDescendants(child);
        }
        node.mChildren.clear();
    }

    /**
     * Drops the payload of a finished transfer; its node stays only while transfers below it are
     * still pending. The answer holds the key of the transfer and the path of the folder it was
     * unlinked from, if the node went; both are null when nothing was pending there.
     */
    public synchronized Pair<String, String> removePayload(String accountName, String remotePath) {
        String key = buildKey(accountName, remotePath);
        Node<V> target = mMap.get(key);
        if (target == null) {
            return new Pair<String, String>(null, null);
        }
        target.mPayload = null;
        // A node with pending transfers below it stays as a placeholder, so contains still reports
        // it.
        if (target.hasChildren()) {
            return new Pair<String, String>(key, null);
        }
        // Otherwise the node and any placeholders it leaves empty are pruned as in remove.
        return new Pair<String, String>(key, remove(accountName, remotePath).second);
    }

    public Pair<String, String> removePayload(String xmppId, String accountType, String remotePath) {
        return removePayload(owner(xmppId, accountType), remotePath);
    }

    /**
     * Takes out every transfer of the account.
     */
    public synchronized void remove(String accountName) {
        // Matches on the owner stored in each node, so entries of other owners stay in the map.
        Iterator<Map.Entry<String, Node<V>>> it = mMap.entrySet().iterator();
        while (it.hasNext()) {
            if (accountName.equals(it.next().getValue().mOwner)) {
                it.remove();
            }
        }
    }

    /**
     * True when the path, or anything below it, is pending for the owner.
     */
    public boolean contains(String accountName, String remotePath) {
        return mMap.containsKey(buildKey(accountName, remotePath));
    }

    public boolean contains(String xmppId, String accountType, String remotePath) {
        return contains(owner(xmppId, accountType), remotePath);
    }

    /**
     * The payload stored under a key from {@link #putIfAbsent}, or null.
     */
    public V get(String key) {
        // A placeholder, or a transfer whose payload was removed, gives null just like a missing
        // key.
        Node<V> node = mMap.get(key);
        return node != null ? node.mPayload : null;
    }
}
