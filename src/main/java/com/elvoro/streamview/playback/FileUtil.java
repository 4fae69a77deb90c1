/*
 * Lists the picture or video files directly inside one folder, judged only by file extension. Each
 * lookup walks the listing twice: the first pass counts matches to size the array and the second
 * fills it, so the result has no empty slots. Subfolders are skipped, and names come back without
 * the folder path.
 */
package com.elvoro.streamview.playback;

import java.io.File;

public class FileUtil {

	public static String[] getImageNames(String path) {

		String[] fileNames = null;
		String[] imageNames = null;
		fileNames = list(path);
		int i = 0;
		int j = 0;
		int count = 0;
		// The first pass only counts, so the result array can be sized exactly.
		for (i = 0; i < fileNames.length; i++) {
			File file = new File(path + "/" + fileNames[i]);
			if (file.isDirectory()) {
				continue;
			} else {
				// 判断是否是图片类型的文件，是则考虑加入记录
				if (isImageFile(file.getName())) {
					count++;
				}
			}
		}

		imageNames = new String[count];

		// This pass must apply the same tests as the counting pass, or j would not end at count.
		for (i = 0; i < fileNames.length; i++) {

			File file = new File(path + "/" + fileNames[i]);
			if (file.isDirectory()) {
				continue;
			} else {
				// 判断是否是图片类型的文件，是则考虑加入记录
				if (isImageFile(file.getName())) {
					imageNames[j] = file.getName();
					j++;
				}
			}

		}

		// Names keep the File.list order, which is not sorted.
		return imageNames;
	}
	
	public static String[] getVideoNames(String path) {

		String[] fileNames = null; 
		String[] videoNames = null; 
		fileNames = list(path);
		int i = 0;
		int j = 0;
		int count = 0;
		// Same count-then-fill scheme as getImageNames, with the video test.
		for (i = 0; i < fileNames.length; i++) {
			File file = new File(path + "/" + fileNames[i]);
			if (file.isDirectory()) {
				continue;
			} else {
				// 判断是否是视频类型的文件，是则考虑加入记录
				if (isVideoFile(file.getName())) {
					count++;
				}
			}
		}

		videoNames = new String[count];

		for (i = 0; i < fileNames.length; i++) {

			File file = new File(path + "/" + fileNames[i]);
			if (file.isDirectory()) {
				continue;
			} else {
				// 判断是否是视频类型的文件，是则考虑加入记录
				if (isVideoFile(file.getName())) {
					videoNames[j] = file.getName();
					j++;
				}
			}

		}

		return videoNames;
	}

	/**
	 * A folder that is missing or cannot be read lists as empty.
	 */
	private static String[] list(String path) {
		// File.list returns null when the path is missing, is not a folder or cannot be read.
		String[] fileNames = new File(path).list();
		return fileNames != null ? fileNames : new String[0];
	}

	/**
	 * 根据文件名判断是否为图片文件
	 */
	private static boolean isImageFile(String fileName) {

		// 获取扩展名
		String fileEnd = fileName
				.substring(fileName.lastIndexOf(".") + 1, fileName.length());
		// The extension is the text after the last dot, compared ignoring case: "a.b.PNG" gives
		// "PNG" and matches, while a name with no dot is compared whole.
		if (fileEnd.equalsIgnoreCase("jpg") || fileEnd.equalsIgnoreCase("png")
				|| fileEnd.equalsIgnoreCase("bmp")) {
			return true;
		} else {
			return false;
		}

	}
	
	private static boolean isVideoFile(String fileName) {

		// 获取扩展名
		String fileEnd = fileName
				.substring(fileName.lastIndexOf(".") + 1, fileName.length());
		// Only mp4 counts as video.
		if (fileEnd.equalsIgnoreCase("mp4")) {
			return true;
		} else {
			return false;
		}

	}
}
