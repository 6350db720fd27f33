package com.owncloud.android.datamodel;

/**
 * Kinds of virtual folders: lists of files gathered from anywhere in the tree rather than one
 * server folder.
 */
public enum VirtualFolderType {
    FAVORITE, PHOTOS, NONE
}
