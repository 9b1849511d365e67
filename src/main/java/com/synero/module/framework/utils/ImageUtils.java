/*
 * Prepares photos for saving and resolves content URIs to file paths. compressFile first calls
 * decodeFile, which downsamples toward a 1080 by 1920 bound. It then turns the bitmap upright from
 * its EXIF tag with readPictureDegree and rotaingImageView, encodes it as JPEG at quality 90 in
 * memory, writes it with getFileFromBytes and recycles both bitmaps. getPath sends media-document
 * URIs through getDataColumn using the id from the document ID, and queries other URIs directly
 * for the _data column.
 */
package com.synero.module.framework.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * 将图片转换为JPG格式保存到目标路径
	 *
	 * @param sourcePath
	 * @param descPath
	 */
	public static void convertPngToJpg(String sourcePath, String descPath) {
		// Any format BitmapFactory can decode is accepted, not only PNG; an undecodable source
		// returns without writing anything.
		Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
		if (bitmap == null) {
			return;
		}
		try (BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(descPath))) {
			// try-with-resources closes the stream even when compress fails; errors are only
			// printed.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)) {
				bos.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 压缩图片并旋转并保存到新的路径
	 *
	 * @param srcPath
	 * @param incidentLocalPath
	 */

	//获取压缩后图片
	public static File compressFile(String srcPath,String incidentLocalPath ) {
		// Returns null when the source cannot be decoded; otherwise returns the File from
		// getFileFromBytes, which is non-null even if writing it failed.
		Bitmap bitmap = ImageUtils.decodeFile(srcPath);
		if (bitmap == null) {
			return null;
		}
		Bitmap rotatedBitmap = ImageUtils.ratingImage(srcPath, bitmap);

		// 第一次压缩到指定质量并取得byte数组
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		byte[] imageByte = baos.toByteArray();

		File newPictureFile = null;
		try {
			newPictureFile = ImageUtils.getFileFromBytes(imageByte,
					incidentLocalPath);
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Bitmap.createBitmap can return the source itself for an immutable bitmap and an
			// identity matrix (angle 0), so rotatedBitmap and bitmap may be one object. The
			// isRecycled check on the second avoids recycling it twice.
			if (!rotatedBitmap.isRecycled()) {
				rotatedBitmap.recycle();
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		return newPictureFile;
	}
	/**
	 * 按照片角度旋转图片
	 *
	 * @return
	 */
	private static Bitmap ratingImage(String imagePath, Bitmap bitmap) {
		// An image without an orientation tag gives 0 and so keeps its orientation.
		int degree = readPictureDegree(imagePath);
		return rotaingImageView(degree, bitmap);
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("旋转图片角度 angle = " + angle);
		// createBitmap fits the result to the rotated bounds, so width and height swap for 90 and
		// 270 degrees.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Described: 读取照片的角度
	 */
	public static int readPictureDegree(String imagePath) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are mapped; flipped or transposed orientations, and
			// any IOException, give 0.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

	/**
	 * Overwrites outputFile. The File object is returned even when opening or writing threw, so a
	 * non-null result alone does not show the bytes were written.
	 */
	public static File getFileFromBytes(byte[] b, String outputFile) {
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}


	/**
	 * 压缩图片尺寸
	 *
	 * @param pathOfInputImage 输入的图片的路径
	 * @return
	 */
	public static Bitmap decodeFile(String pathOfInputImage) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true; // 只去得到图片的大小
		options.inDither = false; /* 不进行图片抖动处理 */
		options.inPurgeable = true;
		options.inInputShareable = true;
		BitmapFactory.decodeFile(pathOfInputImage, options);
		// Landscape images wider than 1080 use floor(width/1080), portrait images taller than 1920
		// use floor(height/1920), and square images keep 1. For 4000 by 3000, 4000/1080 is 3.7,
		// giving 3, which the decoder rounds down to the power of two 2, about 2000 by 1500.
		int be = 1;
		if (options.outWidth > options.outHeight
				&& options.outWidth > 1080f) {
			be = (int) (options.outWidth / 1080f);
		} else if (options.outWidth < options.outHeight
				&& options.outHeight > 1920f) {
			be = (int) (options.outHeight / 1920f);
		}
		if (be <= 0)
			be = 1;
		Log.i("scale", "scale =" + be);
		options.inJustDecodeBounds = false;
		options.inSampleSize = be;
		Bitmap bm = BitmapFactory.decodeFile(pathOfInputImage, options);
		// Copies to a non-mutable ARGB_8888 bitmap; bm is null when the file cannot be decoded,
		// and null is then returned.
		if (bm != null) {
			bm = bm.copy(Bitmap.Config.ARGB_8888, false);
		}
		return bm;
	}

	public static String getPath(Context context, Uri uri) {
		if (isMediaDocument(uri)) {
			// The last path segment is taken as the document ID, and its id part is matched
			// against the _ID column of the chosen table.
			String docId = uri.getLastPathSegment();
			// A media document ID has the form "type:id". "image", "video" and "audio" set a content
			// URI; for any other type the query runs with a null URI.
			String[] split = docId.split(":");
			String type = split[0];
			Uri contentUri = null;
			if ("image".equals(type)) {
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			} else if ("video".equals(type)) {
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if ("audio".equals(type)) {
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			String selection = MediaStore.Images.Media._ID + "=?";
			String[] selectionArgs = new String[]{split[1]};

			return getDataColumn(context, contentUri, selection, selectionArgs);
		}
		
		// Other URIs are queried directly and the first row's _data column is read. A null cursor
		// returns the URI's own path, and an empty result returns null.
		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
				return path;
			}
			cursor.close();
		} else {
			return uri.getPath();
		}
		
		return null;
	}
	
	public static boolean isMediaDocument(Uri uri) {
		// Matches only the authority of the media documents provider.
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}
	
	/**
	 * Returns the _data value of the first matching row, or null when there is none. The cursor is
	 * closed in finally even when getColumnIndexOrThrow throws for a missing column.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection,
									   String[] selectionArgs) {
		Cursor cursor = null;
		String column = MediaStore.Images.Media.DATA;
		String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
	
}
