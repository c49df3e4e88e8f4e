/*
 * Helpers for the app's media files on external storage. The directory getters build and create
 * folders under a Quavilin folder at the storage root. getHomeLogo copies a bundled drawable into
 * the image folder on first use and decodes it through BitmapUtils. The path helpers turn an
 * intent or content URI into a file path. The insert methods hand files to background tasks;
 * AudioInsertTask calls back into insertIntoCollection. The storage flags are static and change
 * only when updateStorageState runs.
 */
package com.quavilin.android.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.quavilin.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaUtils {
	
	/**
	 * Both flags are false until updateStorageState is first called. The getters return the last
	 * computed state.
	 */
	private static boolean storageReadable = false;
	private static boolean storageWritable = false;

	public MediaUtils()
	{}
	
	public static Bitmap getHomeLogo(Context context, int desiredWidth, int desiredHeight)
	{
		Bitmap homeLogo = null;
		
		try
		{
			// getImageDirectory ends with a slash, so the file name is appended directly.
			String pathToLogo = MediaUtils.getImageDirectory() + "home_logo.jpg";
			File logoFile = new File(pathToLogo);
			
			if(!logoFile.exists())
			{
				MediaUtils.copyRawResource(R.drawable.home_bg1, pathToLogo, context);
			}
			
			// Only exceptions reach the resource fallback below. decodeSampledFile reports its own
			// IO and memory failures by returning null, and that null is returned as is.
			homeLogo = BitmapUtils.decodeSampledFile(pathToLogo, desiredWidth, desiredHeight);
		}
		catch(Exception err)
		{
			err.printStackTrace();
			
			try
            {
                homeLogo = BitmapUtils.loadResourceBitmap(context, R.drawable.home_bg1, desiredWidth, desiredHeight);
            }
			catch(Exception err1)
			{
				err1.printStackTrace();
			}
		}
		
		return homeLogo;
	}

	public static String getPathFromIntent(Intent extras, Context mainActivity)
	{
		String filePath = null;
		Uri uri;
		
		try
		{
			if(extras != null)
			{
				if((uri = extras.getData()) != null)
				{
					if((filePath = MediaUtils.getPathFromUri(uri, mainActivity)) == null || !(new File(filePath).exists()))
					{
						filePath = uri.toString().replace("file://", "");
		
						if(!MediaUtils.isImageFile(filePath))
						{
							// A path without an image extension is renamed on disk to add .png,
							// e.g. /sdcard/a/pic becomes /sdcard/a/pic.png. The new path is
							// returned, or null if the rename fails.
							filePath = (new File(filePath)).renameTo(new File(filePath + ".png")) ? filePath + ".png" : null;
						}
					}
				}
			}
		}
		catch(Exception err)
		{
			err.printStackTrace();
			filePath = null;
		}

		return filePath;
	}
	
	public static String getPathFromUri(Uri uri, Context context)
	{
		String filePath = null;
		
		try {
			if (uri != null) {
	            // Reads the DATA column of the first row. A null URI, a failed query or an empty
	            // result all give null.
	            String[] projection = {MediaStore.Images.Media.DATA};

	            Cursor cursor = context.getContentResolver().
	                    query(uri, projection, null,
	                    null, null);
	            try {
	                cursor.moveToFirst();

	                int columnIndex = cursor.getColumnIndex(projection[0]);
	                filePath = cursor.getString(columnIndex);
	            } finally {
	                cursor.close();
	            }
	        }
		}
		catch(Exception err)
		{
			err.printStackTrace();
			filePath = null;
		}
		
		return filePath;
	}

	public static void updateStorageState() {

		String state = Environment.getExternalStorageState();

		if(Environment.MEDIA_MOUNTED.equals(state)) {
			//We can read and write the media
			storageWritable = true;
			storageReadable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			//We can only read the media
			storageReadable = true;
			storageWritable = false;
		} else {
			//We can neither read nor write
			storageWritable = false;
			storageReadable = false;
		}
	}

    /**
     * Writes a raw resource to path, replacing any existing file. If the output cannot be opened,
     * the input is closed before the exception is rethrown; after that, copy closes both streams.
     */
    public static void copyRawResource(int resourceId, String path, Context context) throws IOException
    {
        InputStream in = context.getResources().openRawResource(resourceId);
        OutputStream out;
        try
        {
            out = new FileOutputStream(new File(path));
        }
        catch (IOException e)
        {
            in.close();
            throw e;
        }
        copy(in, out);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        // Copies in 1024-byte chunks until read returns -1, and closes both streams even when a
        // read or write fails.
        byte[] buff = new byte[1024];
        int read = 0;

        try
        {
            while ((read = in.read(buff, 0, buff.length)) != -1) {
                out.write(buff, 0, read);
            }
        }
        finally {
            in.close();
            out.close();
        }
    }

    /**
     * Adds a file to one of the device's media collections. The media provider places the item's
     * file itself, so the row goes in without one and the file's bytes are then written into it.
     */
    static void insertIntoCollection(Context context, Uri collection, ContentValues values, String filePath)
    {
        Uri item = context.getContentResolver().insert(collection, values);
        // A null insert result means the provider created no row, so there is nothing to fill or
        // clean up.
        if (item == null)
        {
            return;
        }
        try
        {
            InputStream in = new FileInputStream(filePath);
            OutputStream out;
            try
            {
                out = context.getContentResolver().openOutputStream(item);
            }
            catch (IOException e)
            {
                in.close();
                throw e;
            }
            copy(in, out);
        }
        catch (IOException e)
        {
            Log.e(MediaUtils.class.getSimpleName(), "Could not add " + filePath + " to " + collection, e);
            // The row is removed after a failed copy, so the collection keeps no entry without
            // content.
            context.getContentResolver().delete(item, null, null);
        }
    }

    public static void loadVideoThumbnail(ImageView holder, String path)
    {
        // The thumbnail is loaded off the UI thread, and the view is set when it is ready.
        ThumbnailLoadTask task = new ThumbnailLoadTask(path, holder);
        task.execute();
    }

    public static void removeFromImageCache(String key)
    {
        if(key != null)
        {
            com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            loader.getMemoryCache().remove(key);
        }
    }

    public static void insertAudio(String filePath, Context context)
    {
        AudioInsertTask insertTask = new AudioInsertTask(filePath, context);
        insertTask.execute();
    }

    public static void insertVideo(String filePath, Context context)
    {
        RefreshRunnable refreshTask = new RefreshRunnable(filePath, context);
        refreshTask.execute();
    }

	public static boolean isStorageReadable()
	{
		return storageReadable;
	}
	
	/**
	 * Determines if the provided file path has image extension (jpg, jpeg, png, gif, or bmp)
	 */
	public static boolean isImageFile(String filePath)
	{
		if(filePath != null)
		{
			filePath = filePath.toLowerCase();
			return filePath.endsWith(".jpg") || filePath.endsWith(".jpeg") || filePath.endsWith(".png") ||
				   filePath.endsWith(".gif") || filePath.endsWith(".bmp");
		}
		
		return false;
	}
	
	public static void insertImage(String mediaPath, Context context)
	{ 
		new MyKeepersClickListener(mediaPath, context).execute();
	}
	
	public static boolean isStorageWritable()
	{
		return storageWritable;
	}
	
	public static String getAudioDirectory()
	{
		// Each directory getter creates its folder if it is missing, without checking whether
		// mkdirs succeeded, and returns the path with a trailing slash.
		String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Quavilin/Quavilin Audio/";
		
		File outputFile = new File(externalRoot);
		
		if(!outputFile.exists())
		{
			outputFile.mkdirs();
		}
		
		return externalRoot;
	}
	
	public static String getVideoDirectory()
	{
		String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Quavilin/Quavilin Videos/";
		
		File outputFile = new File(externalRoot);
		
		if(!outputFile.exists())
		{
			outputFile.mkdirs();
		}
		
		return externalRoot;
	}
	
	public static String getImageDirectory()
	{
		String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Quavilin/Quavilin Images/";
		
		File outputFile = new File(externalRoot);
		
		if(!outputFile.exists())
		{
			outputFile.mkdirs();
		}
		
		return externalRoot;
	}
}
