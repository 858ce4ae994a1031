/*
 * Holds a folder's name, the path of its top image and its image count through plain getters and
 * setters with no checks.
 */
package com.sollatro.buyue.pick;

public class ImageBean {
	private String path;
	private String name;
	private int count;

	public String getTopImagePath() {
		return path;
	}

	public void setTopImagePath(String path) {
		this.path = path;
	}

	public String getFolderName() {
		return name;
	}

	public void setFolderName(String name) {
		this.name = name;
	}

	public int getImageCount() {
		return count;
	}

	public void setImageCount(int count) {
		this.count = count;
	}

}
