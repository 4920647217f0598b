/*
 * Reads a text file from the app's assets into one string through a buffered reader, which is
 * closed by try-with-resources.
 */
package com.welbetec.kiki.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public String readAssetAsString(Context context,String name)
    {
        StringBuilder sb=new StringBuilder();
        AssetManager am=context.getAssets();
        try(BufferedReader br=new BufferedReader(new InputStreamReader(am.open(name))))
        {
            String tempLine;
            while((tempLine=br.readLine())!=null)
            {
                // readLine strips line terminators and none are appended back, so the lines are
                // joined end to end, for example "a\nb" becomes "ab".
                sb.append(tempLine);
            }
        }
        catch(IOException e){e.printStackTrace();}
        // If opening or reading throws IOException, the trace is printed and whatever was read so
        // far is returned, possibly an empty string.
        return sb.toString();
    }
}
