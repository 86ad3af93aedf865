/*
 * Persists five object types, each in its own file in the app's private storage: board.dat,
 * game.dat, stat.dat, daily.dat and RtLog.dat. Every save writes the object into a pooled Parcel
 * with writeValue and stores its marshalled bytes, replacing the old file. Every load reads the
 * whole file back, unmarshalls it, rewinds and reads the object with that type's class loader.
 * Loads return null on any exception, including a missing file, and saves return false when
 * opening or writing fails. The Parcel is recycled in finally on every path.
 */
package com.raldarel.spider.helper;

import android.os.Parcel;

import com.raldarel.spider.game.App;
import com.raldarel.spider.game.Game;
import com.raldarel.spider.model.IntArrayBundle;
import com.raldarel.spider.model.NameListBundle;
import com.raldarel.spider.model.PileGroup;
import com.raldarel.spider.model.RtLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class GameFileStore {
	// Read board from file
	public static IntArrayBundle loadBoard() {
		IntArrayBundle result = null;
		// Parcels come from a shared pool; the finally block returns this one even when reading
		// fails.
		Parcel p = Parcel.obtain();
		try {

			// Read all bytes from the file
			FileInputStream inStream = App.getAppContext().openFileInput("board.dat");

			// Initialize a byte array of size of the file
			byte[] objData = new byte[inStream.available()];
			inStream.read(objData); // start read to byte buffer
			inStream.close();
			p.unmarshall(objData, 0, objData.length);
			// unmarshall leaves the read position at the end of the data, so it is rewound to 0;
			// without this, readValue would find nothing to read.
			p.setDataPosition(0);
			// Unmarshal from bytes
			result = (IntArrayBundle) p.readValue(IntArrayBundle.class.getClassLoader());
		} catch (Exception e) {
			// Every exception lands here, so a missing file, truncated data or a stored object of
			// another type all end in a null result.
			e.printStackTrace();
		} finally {
			// Recycle native resource
			p.recycle();
		}
		return result;
	}

	// Save board to file
	public static boolean saveBoard(IntArrayBundle value) {
		Parcel p = Parcel.obtain();
		boolean result = false;
		try {
			p.writeValue(value);

			// MODE_PRIVATE replaces any earlier board.dat, so only the latest board is kept.
			FileOutputStream fos = App.getAppContext().openFileOutput("board.dat", android.content.Context.MODE_PRIVATE);
			fos.write(p.marshall()); // marshall to bytes
			fos.flush();
			fos.close();
			// Set only after write, flush and close have all succeeded.
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Recycle native resource
			p.recycle();
		}
		return result;
	}

	// Read game from file
	public static Game loadGame() {
		Game result = null;
		Parcel p = Parcel.obtain();
		try {

			// Read all bytes from the file
			FileInputStream inStream = App.getAppContext().openFileInput("game.dat");

			// Initialize a byte array of size of the file
			byte[] objData = new byte[inStream.available()];
			inStream.read(objData); // start read to byte buffer
			inStream.close();
			p.unmarshall(objData, 0, objData.length);
			p.setDataPosition(0);

			// Unmarshal from bytes
			result = (Game) p.readValue(Game.class.getClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Recycle native resource
			p.recycle();
		}
		return result;
	}
	
	// Save game to file
	public static boolean saveGame(Game value) {

		// Create a parcel to write the object
		Parcel p = Parcel.obtain();
		boolean result = false;
		try {

			// Marshall obj into bytes using an empty Parcel
			p.writeValue(value);

			// Get a file output stream
			FileOutputStream fos = App.getAppContext().openFileOutput("game.dat", android.content.Context.MODE_PRIVATE);

			// Write all bytes to the file
			fos.write(p.marshall());
			fos.flush();
			fos.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			// Recycle native resource
			p.recycle();
		}
		return result;
	}
	
	/**
	 * Same scheme as saveGame, applied to the statistics and stored in stat.dat.
	 */
	public static boolean saveStats(PileGroup value) {
		Parcel p = Parcel.obtain();
		boolean result = false;
		try {
			p.writeValue(value);
			FileOutputStream fos = App.getAppContext().openFileOutput("stat.dat", android.content.Context.MODE_PRIVATE);
			fos.write(p.marshall());
			fos.flush();
			fos.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			p.recycle();
		}
		return result;
	}

	/**
	 * Returns null when stat.dat is missing or unreadable, so callers must handle having no saved
	 * statistics.
	 */
	public static PileGroup loadStats() {
		PileGroup result = null;
		Parcel p = Parcel.obtain();
		try {
			FileInputStream inStream = App.getAppContext().openFileInput("stat.dat");
			byte[] objData = new byte[inStream.available()];
			inStream.read(objData);
			inStream.close();
			p.unmarshall(objData, 0, objData.length);
			p.setDataPosition(0);
			result = (PileGroup) p.readValue(PileGroup.class.getClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.recycle();
		}
		return result;
	}
	
	/**
	 * Reads the daily data saved by saveDaily from daily.dat; returns null when the file is absent
	 * or unreadable.
	 */
	public static NameListBundle loadDaily() {
		NameListBundle result = null;
		Parcel p = Parcel.obtain();
		try {
			FileInputStream inStream = App.getAppContext().openFileInput("daily.dat");
			byte[] objData = new byte[inStream.available()];
			inStream.read(objData);
			inStream.close();
			p.unmarshall(objData, 0, objData.length);
			p.setDataPosition(0);
			result = (NameListBundle) p.readValue(NameListBundle.class
					.getClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.recycle();
		}
		return result;
	}
	
	/**
	 * Returns false at once on a null log or flag list; otherwise it stores the undo flags inside
	 * the given log, changing the caller's object, and writes both together to RtLog.dat.
	 */
	public static boolean saveRtLog(RtLog value, List<Boolean> undoFlags){
		if (value == null || undoFlags == null)
			return false;
		value.setUndoFlags(undoFlags);
		Parcel p = Parcel.obtain();
		boolean result = false;
		try{
			p.writeValue(value);
			FileOutputStream fos = App.getAppContext().openFileOutput("RtLog.dat", android.content.Context.MODE_PRIVATE);
			fos.write(p.marshall());
			fos.flush();
			fos.close();
			result = true;
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e){
			e.printStackTrace();
		} finally{
			p.recycle();
		}
		return result;
	}
	
	/**
	 * Reads back the log written by saveRtLog, undo flags included; returns null when the file is
	 * missing or unreadable.
	 */
	public static RtLog loadRtLog(){
		RtLog result = null;
		Parcel p = Parcel.obtain();
		try{
			FileInputStream inStream = App.getAppContext().openFileInput("RtLog.dat");
			byte[] objData = new byte[inStream.available()];
			inStream.read(objData);
			inStream.close();
			p.unmarshall(objData, 0, objData.length);
			p.setDataPosition(0);
			result = (RtLog) p.readValue(RtLog.class.getClassLoader());
		}catch (Exception e) {
			e.printStackTrace();
		} finally{
			p.recycle();
		}
		return result;
		
	}
	
	/**
	 * Writes the daily data to daily.dat, replacing the previous copy.
	 */
	public static boolean saveDaily(NameListBundle value) {
		Parcel p = Parcel.obtain();
		boolean result = false;
		try {
			p.writeValue(value);
			FileOutputStream fos = App.getAppContext().openFileOutput("daily.dat", android.content.Context.MODE_PRIVATE);
			fos.write(p.marshall());
			fos.flush();
			fos.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			p.recycle();
		}
		return result;
	}
}
