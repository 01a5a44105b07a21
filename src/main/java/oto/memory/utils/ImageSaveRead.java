/*
 * Saves a bitmap as a JPEG in an app-private directory and downloads a bitmap over HTTP. Both
 * static helpers catch their I/O errors and print the stack trace instead of throwing, so callers
 * see failure only as a null bitmap or a file that was never written.
 */
package oto.memory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageSaveRead{

    /**
     * Writes to the fixed name "profile.jpg", so each call overwrites the last image. It returns
     * the directory's absolute path, not the file's, so a reader must append "profile.jpg". The
     * path comes back even when writing failed.
     */
    public static String saveToInternalStorage(Context context, Bitmap bitmapImage)
    {
        // private app directory "imageDir"
        File directory = new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE);
        FileOutputStream fos = null;
        File imagePath = new File(directory, "profile.jpg");
        try
        {
            // Opening the stream truncates any existing file before the JPEG is compressed into it
            // at quality 70 on the 0–100 scale.
            fos = new FileOutputStream(imagePath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The constructor may throw before fos is assigned, so fos can still be null here.
                if (fos != null) {
                    fos.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return directory.getAbsolutePath();
    }

    /**
     * Returns null if the URL is malformed, the connection fails, or the data is not a decodable
     * image. The nested finally blocks close the stream and then disconnect, in that order, even
     * when decoding throws. On Android this must run off the main thread, because network access
     * there throws a runtime exception that is not caught here.
     */
    public static Bitmap getBitmapFromURL(String src)
    {
        Bitmap myBitmap = null;
        try
        {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try
            {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try
                {
                    myBitmap = BitmapFactory.decodeStream(input);
                }
                finally
                {
                    input.close();
                }
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return myBitmap;
    }

    private void loadImageFromStorage(String path, Activity activity)
    {

    }


}
