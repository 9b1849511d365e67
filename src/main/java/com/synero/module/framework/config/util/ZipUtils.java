/*
 * Packs and unpacks zip archives on local storage. unZip scans ConfigDataUtil.mSavePath for
 * archives and extracts each one on the AsyncTask thread pool into an "areagif" subfolder,
 * skipping an archive whose name without ".zip" already exists there beside it. Those tasks share
 * the static counter length, guarded by the object lock. The two-argument UnZipFolder streams
 * entries to disk and checks each path through resolveEntry. ZipFolder walks a file or folder
 * recursively through ZipFiles.
 */
package com.synero.module.framework.config.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    public static final String TAG = "ZIP";
    
    /**
     * Lock shared by the background tasks so their updates to length do not interleave.
     */
    private static Object object = new Object();
    
    /**
     * Archives not yet handled: set to the match count before any task starts, then decremented
     * once per task that finishes without an exception.
     */
    private static int length;

    @SuppressLint("StaticFieldLeak")
    public static void unZip(){

        File zipFiles = new File(ConfigDataUtil.mSavePath);
        // Keeps only names ending in lower-case ".zip"; "A.ZIP" is not matched.
        File[] files = zipFiles.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String filename) {
                if (filename != null && filename.endsWith(".zip")) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        
        // Set before the loop starts any task, so every decrement counts down from the full total.
        length = files.length;
        
        if(length == 0){
            return;
        }

        for (final File file:files) {

            // One task per archive on the shared pool, so several archives can extract at the same
            // time.
            new AsyncTask(){
                @Override
                protected Object doInBackground(Object[] params) {
                    try {
                        int fileLength = file.getAbsolutePath().length();
                        // Drops the four characters of ".zip", so "/sd/cfg/map.zip" becomes
                        // "/sd/cfg/map"; if that path exists, the archive is not extracted.
                        File gifFile = new File(file.getAbsolutePath().substring(0,fileLength - 4));

                        if(!gifFile.exists()){
                            ZipUtils.UnZipFolder(file.getAbsolutePath(), ConfigDataUtil.mSavePath + "/areagif");
                        }
                        
                        // Only reached when extraction did not throw, so a failed archive leaves
                        // length above zero.
                        synchronized (object){
                            length -- ;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    synchronized (object){
                        if(length == 0){
                            
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            
        }
    }


    /**
     * Handles entries in stream order: directory entries become folders, and file entries are
     * overwritten with their full contents, copied in 1 KB chunks. The first IOException stops the
     * whole extraction, including a path rejected by resolveEntry.
     */
    public static void UnZipFolder(String zipPath, String distPath) throws Exception{

        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));

        ZipEntry zipEntry;

        String szName="";

        while ((zipEntry = inZip.getNextEntry()) != null) {

            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {

                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);

                // The trailing slash has been cut off, so "img/" is resolved as "img".
                File folder = resolveEntry(distPath, szName);

                folder.mkdirs();

            } else {
                Log.e(TAG,distPath + File.separator + szName);

                File file = resolveEntry(distPath, szName);

                if (!file.exists()){
                    Log.e(TAG, "Create the file:" + distPath + File.separator + szName);
                    // Parent folders are created here because a file entry can come before any
                    // entry for its folder.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);

                int len;

                byte[] buffer = new byte[1024];

                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {

                    // 从缓冲区（0）位置写入（字节）字节

                    out.write(buffer, 0, len);

                    out.flush();

                }

                out.close();

            }

        }

        inZip.close();
    }

    /**
     * Compares canonical paths. With distPath "/sd/out" and entry "../x", the target becomes
     * "/sd/x", which is neither the base nor under "/sd/out/", so this throws. The returned File
     * is the uncanonicalized target.
     */
    private static File resolveEntry(String distPath, String szName) throws IOException {
        String base = new File(distPath + File.separator).getCanonicalPath();
        File target = new File(distPath + File.separator + szName);
        String path = target.getCanonicalPath();
        // Adding the separator keeps "/sd/outer" from passing as a child of "/sd/out".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + szName);
        }
        return target;
    }


    /**
     * Ignores the entry names inside the archive. Every file entry is written to distPath plus
     * name, and each directory entry shortens name by one character before a folder is created
     * from it.
     */
    public static void UnZipFolder(String zipPath, String distPath,String name) throws Exception{

        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));

        ZipEntry zipEntry;

        String szName = name;

        while ((zipEntry = inZip.getNextEntry()) != null) {



            if (zipEntry.isDirectory()) {

                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);

                File folder = new File(distPath + File.separator + szName);

                folder.mkdirs();

            } else {
                Log.e(TAG,distPath + File.separator + szName);

                File file = new File(distPath + File.separator + szName);

                if (!file.exists()){
                    Log.e(TAG, "Create the file:" + distPath + File.separator + szName);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }

                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);

                int len;

                byte[] buffer = new byte[1024];

                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {

                    // 从缓冲区（0）位置写入（字节）字节

                    out.write(buffer, 0, len);

                    out.flush();

                }

                out.close();

            }

        }

        inZip.close();
    }

    /**
     * Starts ZipFiles from the source's parent folder. finish() writes the zip central directory
     * before the stream is closed.
     */
    public static void ZipFolder(String srcFileString, String zipFileString)throws Exception {

        //创建ZIP
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(zipFileString));

        //创建文件
        File file = new File(srcFileString);

        Log.d(TAG, "ZipFolder: " +file.getParent()+"==="+file.getAbsolutePath());

        //压缩
        ZipFiles(file.getParent()+File.separator, file.getName(), outZip);

        //完成和关闭
        outZip.finish();
        outZip.close();

    }

    /**
     * Each entry is named only with fileString, the last path element. Zipping "/a/b" that holds
     * "c.txt" calls ZipFiles("/a/", "b") and then ZipFiles("/a/b/", "c.txt"), which adds the entry
     * "c.txt".
     */
    private static void ZipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam)throws Exception {

        Log.d(TAG, "ZipFiles: folderString:"+folderString+"\nfileString:"+fileString+"\n==========================");

        // A null stream makes the call return without writing anything.
        if(zipOutputSteam == null)
            return;

        File file = new File(folderString+fileString);

        if (file.isFile()) {
            ZipEntry zipEntry =  new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputSteam.putNextEntry(zipEntry);

            int len;
            byte[] buffer = new byte[4096];

            while((len=inputStream.read(buffer)) != -1)
            {
                zipOutputSteam.write(buffer, 0, len);
            }

            zipOutputSteam.closeEntry();
        }
        else {
            // Holds bare child names, which are joined to the folder path in the recursive call.
            String fileList[] = file.list();
            //若是文件夹为空，则创建一个这样的空文件夹
            if (fileList.length <= 0) {
                // The trailing separator marks this as a directory entry, so the empty folder is
                // recreated on extraction.
                ZipEntry zipEntry =  new ZipEntry(fileString+File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }

            //若文件夹不为空，则递归调用压缩
            for (int i = 0; i < fileList.length; i++) {
                ZipFiles(folderString+fileString+"/", fileList[i], zipOutputSteam);
            }
        }
    }


}
