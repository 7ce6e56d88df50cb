/*
 * Walks external storage depth-first and builds one FileTraversal for each folder that directly
 * holds image files. getAlbums starts the walk at the storage root, and scan fills one shared list
 * by recursion.
 */
package com.xyzd.selimglist;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 扫描存储卡，按所在文件夹把图片分成相册（只列出有图片的文件夹）
 */
public class AlbumLoader {

	private final Context context;

	public AlbumLoader(Context context) {
		this.context = context;
	}

	public List getAlbums() {
		List<FileTraversal> albums = new ArrayList<FileTraversal>();
		scan(Environment.getExternalStorageDirectory(), albums);
		return albums;
	}

	private void scan(File dir, List<FileTraversal> albums) {
		// listFiles returns null for an unreadable path or a non-directory, and that quietly ends
		// this branch.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Sorting by path gives a stable order for images and albums. Subfolders recurse inside
		// the loop, so a nested album is added before its parent.
		Arrays.sort(files);
		FileTraversal album = new FileTraversal();
		album.folderName = dir.getName();
		for (File f : files) {
			if (f.getName().startsWith(".")) {
				continue;
			}
			if (f.isDirectory()) {
				scan(f, albums);
			}
			else if (isImage(f.getName())) {
				album.filePaths.add(f.getAbsolutePath());
			}
		}
		// 空文件夹不算相册（列表要取第一张做封面）
		if (album.filePaths.size() > 0) {
			albums.add(album);
		}
	}

	/**
	 * Matches by extension only and ignores case. For example, "IMG.JPG" passes, while a ".webp"
	 * file or a name with no extension does not.
	 */
	private static boolean isImage(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif") || n.endsWith(".bmp");
	}
}
