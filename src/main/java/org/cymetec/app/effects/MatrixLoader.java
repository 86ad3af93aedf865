package org.cymetec.app.effects;

import org.valmedex.core.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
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
		try (InputStream is = AppContext.getContext().getResources().openRawResource(resId)) {
			// Read the entire asset, however many reads it takes, into a local byte buffer.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			text = bytes.toString("UTF-8");

		} catch (IOException e) {
			throw new IllegalStateException("raw resource " + resId + " cannot be read", e);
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
