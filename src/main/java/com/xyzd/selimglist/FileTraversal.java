/*
 * Holds one album, a folder name plus its image paths, as a Parcelable so it can be passed between
 * components.
 */
package com.xyzd.selimglist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册：文件夹名和其中图片的路径
 */
public class FileTraversal implements Parcelable {

	public String folderName;
	public List<String> filePaths = new ArrayList<String>();

	public FileTraversal() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the name and then the path list. createFromParcel must read them back in this
		// same order.
		dest.writeString(folderName);
		dest.writeStringList(filePaths);
	}

	public static final Parcelable.Creator<FileTraversal> CREATOR = new Parcelable.Creator<FileTraversal>() {

		@Override
		public FileTraversal createFromParcel(Parcel source) {
			FileTraversal ft = new FileTraversal();
			ft.folderName = source.readString();
			// Reads into the list made by the field initializer, so filePaths is never null after
			// unparceling.
			source.readStringList(ft.filePaths);
			return ft;
		}

		@Override
		public FileTraversal[] newArray(int size) {
			return new FileTraversal[size];
		}
	};
}
