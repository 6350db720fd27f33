/*
 * Describes a folder group by name, avatar, child name and user id, with a list of folder names
 * and a list of child groups of the same type, so instances can form a tree. Fields are reached
 * only through getter and setter pairs, which store and return the given references without
 * checks.
 */
package yw.wemet.ngageapp.know;

import java.util.List;

public class GroupFolder {

	private List<String> listFolders;
	private String name , avatar, childName,userId;
	private List<GroupFolder> sublist;

	public List<GroupFolder> getSublist() {
		return sublist;
	}

	public void setSublist(List<GroupFolder> sublist) {
		this.sublist = sublist;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getListFolders() {
		return listFolders;
	}

	public void setListFolders(List<String> listFolders) {
		this.listFolders = listFolders;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
