package com.sollatro.buyue.pick;

/**
 * Holds a path, a name and a count. ChildAdapter returns an empty one for its camera cell.
 */
public class ImageBean {
	private String path;
	private String name;
	private int count;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
