/*
 * Whole-file byte helpers. readBytes loads a file into memory and returns null on any I/O failure.
 * writeBytes creates the directory path if needed and overwrites the named file with the given
 * bytes, printing errors and never throwing.
 */
package com.welbetec.kiki.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static byte[] readBytes(String fileName)
    {
        byte[] result = null;
        try
        {
            File path = new File(fileName);
            FileInputStream fis = new FileInputStream(path);
            // The in-memory buffer starts at 1000 bytes and grows as chunks are appended, so the
            // file size need not be known in advance.
            ByteArrayOutputStream mem = new ByteArrayOutputStream(1000);
            byte[] buf = new byte[1000];
            int readLen = 0;
            while((readLen=fis.read(buf))!=-1) {
                mem.write(buf, 0, readLen);
            }
            fis.close();
            mem.close();
            // Only reached after a full read. Any exception skips it, and null is returned.
            result = mem.toByteArray();

        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        return result;
    }
    public static void writeBytes(byte[] b,String path,String fileName) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File dir = new File(path);
            if(!dir.exists()){//判断文件目录是否存在
                // mkdirs also creates any missing parent directories. Its result is not checked,
                // so a failure shows up as an exception when the file is opened.
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            // FileOutputStream truncates an existing file with this name.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    // Closing the buffered stream flushes it and closes fos. The second close
                    // below finds fos already closed.
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


}
