/*
 * Prepares a book's chapter list on a background thread. An optional patch archive is first
 * unpacked into the book directory if there is room. Then chapters.txt is read, tagged with the
 * book name and handed back by a message to MyChapters.handler. The text is appended to
 * chapters.datas, which the activity shares.
 */
package com.apps.year.mustread.act;

import android.os.Environment;
import android.os.StatFs;

import com.apps.year.mustread.data.ZipUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

final class ChapterLoader extends Thread
{

	private MyChapters chapters;

	/**
	 * Path of the patch archive; it may not exist.
	 */
	private final String path;
	/**
	 * Book directory, given without a trailing slash, that holds chapters.txt.
	 */
	private final String dir;

	ChapterLoader(MyChapters chapters, String patchPath, String dir)
	{
		this.chapters = chapters;
		path = patchPath;
		this.dir = dir;
	}

	public final void run()
	{
		try
		{
			File patchfile = new File(path);
			if(patchfile.exists())
			{
				File datadirectory = Environment.getDataDirectory();
				StatFs statfs = new StatFs(datadirectory.getPath());
				// Storing these in longs makes the product below long arithmetic. Example:
				// 4096-byte blocks with 300 free give 1,228,800 bytes, which is 1200 KB, more than
				// 1024, so unzip runs.
				long blockSize = statfs.getBlockSize();
				long availableBlocks = statfs.getAvailableBlocks();
				// only unpack when more than 1 MB is free on the data partition
				boolean bEnoughMemory = blockSize * availableBlocks / 1024L > 1024L;
				if(bEnoughMemory)
				{
					ZipUtils.unzip(path, dir + "/");
					// The patch is deleted only after unzip succeeds. When space is short or unzip
					// fails it stays on disk and is tried again on the next run.
					patchfile.delete();
				}
			}
			File file = new File(dir + "/chapters.txt");
			FileReader filereader = new FileReader(file);
			BufferedReader bufferedreader = new BufferedReader(filereader);
			String line;
			for (line = bufferedreader.readLine(); line != null; line = bufferedreader.readLine())
			{
				// Lines are joined with no separator, so the file's line breaks are dropped; datas
				// is appended to here, not reset.
				chapters.datas = chapters.datas + line;
			}

			// Puts the book name first in each "{\"chapters" occurrence, so {"chapters":[...]}
			// becomes {"bookname":"Title","chapters":[...]}. quote escapes the name.
			chapters.datas = chapters.datas.replace("{\"chapters",
					"{\"bookname\":" + JSONObject.quote(chapters.bookName) + ",\"chapters");

			bufferedreader.close();
			filereader.close();
			Thread.sleep(500);
			// A missing chapters.txt throws FileNotFoundException before this point, so no message
			// is sent.
			chapters.handler.sendMessage(chapters.handler.obtainMessage());
		} catch (FileNotFoundException filenotfoundexception)
		{
			filenotfoundexception.printStackTrace();
		} catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		} catch (InterruptedException interruptedexception)
		{
			interruptedexception.printStackTrace();
		}
	}
}
