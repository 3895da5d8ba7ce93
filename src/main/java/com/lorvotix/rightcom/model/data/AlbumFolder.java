/*
 * Immutable value object for an album folder: its name, the path of the image used as its icon,
 * and how many images it holds, all fixed at construction.
 */
package com.lorvotix.rightcom.model.data;

public class AlbumFolder {
	
	private final String mFolderName;
	private final String mImageIconPath;
	private final int mImagesInFolderCount;
	
	public AlbumFolder(String folderName, String imageIconPath, int imagesInFolderCount) {
		mFolderName = folderName;
		mImageIconPath = imageIconPath;
		mImagesInFolderCount = imagesInFolderCount;
	}

	public String getFolderName() {
		return mFolderName;
	}

	public String getImageIconPath() {
		return mImageIconPath;
	}

	public int getImagesInFolderCount() {
		return mImagesInFolderCount;
	}
}
