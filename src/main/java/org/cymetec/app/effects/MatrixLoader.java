package org.cymetec.app.effects;

import org.valmedex.core.AppContext;

import java.io.InputStream;

public class MatrixLoader {
	
	/**
	 * load an integer matrix from resource file
	 * @param resId int
	 * @return int[][], or null if a value is not an integer
	 */
	public static int[][] loadMatrix(int resId) {
		int[][] m;
		String text = "";
		try {
			InputStream is = AppContext.getContext().getResources().openRawResource(resId);
			// available() may report fewer bytes than the resource holds, and a single read() may
			// fill only part of the buffer.
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			text = new String(buffer, "UTF-8");
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String[] splitted = text.split("\n");
		try {
			m = new int[splitted.length][];
			for(int i=0;i<splitted.length;i++){
				String row = splitted[i];
				// Splits on single whitespace characters, so two spaces in a row yield an empty
				// field, which makes the whole result null.
				String[] strs = row.split("\\s");
				int[] vs = new int[strs.length];
				for(int j=0;j<strs.length;j++){
					vs[j] = Integer.parseInt(strs[j]);
				}
				m[i] = vs;
			}
		} catch (NumberFormatException e) {
			m = null;
		}

		return m;
	}
}
