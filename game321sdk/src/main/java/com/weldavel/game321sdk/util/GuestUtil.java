/*
 * Saves a guest ID and its token to two files named "guest" and reads them back. createGuestFile
 * writes the ID alone to a file under Util.SD_ROOT_PATH and the game path, and writes the ID and
 * token on two lines to a file in the app's files directory. getGuestIsExist and getLocalGuest
 * look only at the first file, and getLocalGuestToken reads only the second, so a lookup sees data
 * only after createGuestFile has written that file.
 */
package com.weldavel.game321sdk.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

public class GuestUtil {
	public static final String TAG = "GuestUtil";

	public static void createGuestFile(Context context, String guestID, String token) {
		File dirFile = Util.createDirOnSDCard(Util.getGamePath(context));
		// If the directory or the file cannot be created, the method returns early and neither
		// file is written.
		if (dirFile == null) {
			return;
		}
		File res = Util.createFileOnSDCard("guest", Util.getGamePath(context));
		if (res == null) {
			return;
		}
		Util.getIMEI(context);
		// 游客ID留在SD卡上；ID和令牌写在应用私有目录，别的应用读不到令牌
		Util.writeFileSdcard(res.getAbsolutePath(), guestID);
		Util.writeFileSdcard(new File(context.getFilesDir(), "guest").getPath(), guestID + "\n" + token);
	}

	public static boolean getGuestIsExist(Context context) {
		String guestFilePath = Util.SD_ROOT_PATH + "/" + Util.getGamePath(context) + "/" + "guest";
		return Util.getFileIsExist(guestFilePath);
	}

	public static String getLocalGuest(Context context) throws IOException {
		
		String filename = Util.SD_ROOT_PATH+"/"+Util.getGamePath(context)+"/"
	               + "guest";
		
		File file = new File(filename);
		
		// The method returns null when the path is missing or is a directory. Otherwise it returns
		// only the first line, which is null for an empty file.
		if (file.exists() && !file.isDirectory()) {

			InputStream instream = new FileInputStream(file);
			if (instream != null) {
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader bufferreader = new BufferedReader(inputreader);
				String guestID = bufferreader.readLine();
				Log.d(TAG, "guestID:" + guestID);
				instream.close();
				return guestID;
			}
		}
		return null;
	}
	public static String getLocalGuestToken(Context context) throws IOException {
		
		File file = new File(context.getFilesDir(), "guest");
		
		if (file.exists() && !file.isDirectory()) {

			Scanner fileScanner = new Scanner(file);
			try {
				// The second nextLine call needs the two-line layout that createGuestFile writes.
				// The first line, the ID, is read and dropped.
				if (fileScanner.hasNextLine()) {
					// first line holds the guest ID, second line the token
					fileScanner.nextLine();
					return fileScanner.nextLine();
				}
			} finally {
				fileScanner.close();
			}
		}
		return null;
	}
}
