/*
 * Static file helpers for reading and writing text, copying, moving, recursive deleting, and
 * reading bundled assets and raw resources. Failures are caught, logged or printed, and reported
 * as false or "" instead of thrown. readFile joins trimmed lines with no separator, so a one-line
 * value such as the identifier written by DeviceUtils reads back unchanged.
 */
package com.synero.module.framework.utils;

import android.content.Context;
import android.util.Log;

import com.synero.module.framework.PalauApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * 文件工具类，包括文件读取，文件写入，文件拷贝，文件删除。
 */
public abstract class FileUtils {

	/**
	 * 往文件中写入数据
	 */
	public static boolean writeFile(String filePath, String content) {
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileWriter without the append flag replaces any previous content.
			BufferedWriter bw = new BufferedWriter(new FileWriter(filePath));
			bw.write(content);
			bw.flush();
			bw.close();
			return true;
		} catch (Exception e) {
			Log.e("FileUtils", e.getMessage());
			return false;
		}
	}

	/**
	 * 从文件中读取文本内容
	 */
	public static String readFile(String filePath) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(filePath));
			StringBuilder content = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				// Line breaks and surrounding whitespace are lost: the lines " ab" and "cd " read
				// back as "abcd".
				content.append(line.trim());
			}
			br.close();
			return content.toString();
		} catch (Exception e) {
			Log.e("FileUtils", e.getMessage());
			return "";
		}
	}

	/**
	 * 从src到dst拷贝文件，如果目标文件不存在，新建文件。
	 */
	public static boolean copyFile(String srcpath, String dstpath) {
		// Null paths return false. A missing destination is created, and an existing one is
		// truncated by FileOutputStream.
		if (srcpath == null || dstpath == null)
			return false;
		File source = new File(srcpath);
		File dest = new File(dstpath);
		try {
			if (!dest.exists()) {
				dest.createNewFile();
			}
			FileChannel srcChannel = new FileInputStream(source).getChannel();
			FileChannel dstChannel = new FileOutputStream(dest).getChannel();
			// transferTo can copy fewer bytes than asked for in one call, so it is repeated until the
			// whole file is copied; the channels are not closed when an exception is thrown.
			long size = srcChannel.size();
			long position = 0;
			long count;
			while (position < size && (count = srcChannel.transferTo(position, size - position, dstChannel)) > 0) {
				position += count;
			}
			srcChannel.close();
			dstChannel.close();
			// True only when every source byte was transferred, so an empty source also gives
			// true.
			return position == size;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 移动文件：先拷贝再删除源文件。
	 */
	public static boolean moveFile(String srcpath, String dstpath) {
		// The source is deleted only after a complete copy, and the result is then that of the
		// delete.
		if (copyFile(srcpath, dstpath))
			return deleteFile(srcpath);
		else
			return false;
	}

	/**
	 * 删除文件或者文件夹。
	 */
	public static boolean deleteFile(String delpath) {
		// Missing paths return false. A directory's children are removed depth-first before the
		// directory itself, and their results are ignored, so the final delete reports whether the
		// directory could be removed.
		if (delpath == null)
			return false;
		File file = new File(delpath);
		if (!file.exists())
			return false;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				deleteFile(f.getAbsolutePath());
			}
		}
		return file.delete();
	}

	/**
	 * 根据文件名称读取asset里面的文件
	 */
	public static String readAssetFile(String filename) {
		// Reads the whole asset into one buffer and decodes it as UTF-8; any failure returns "".
		try {
			Context context = PalauApplication.getContext();
			InputStream in = context.getResources().getAssets().open(filename);
			byte[] buff = new byte[in.available()];
			in.read(buff);
			in.close();
			return new String(buff, "UTF-8");
		} catch (Exception e) {
			Log.e("FileUtils", e.getMessage());
			return "";
		}
	}

	/**
	 * 根据id读取res/raw里面的文件
	 */
	public static String readRawFile(int id) {
		// Works like readAssetFile but for a resource ID from res/raw.
		try {
			Context context = PalauApplication.getContext();
			InputStream in = context.getResources().openRawResource(id);
			byte[] buff = new byte[in.available()];
			in.read(buff);
			in.close();
			return new String(buff, "UTF-8");
		} catch (Exception e) {
			Log.e("FileUtils", e.getMessage());
			return "";
		}
	}
}
