/*
 * Holds package-wide screen dimensions as static ints. setScreenSize stores the width, height and
 * two extents, plus their halves and quarters by integer division, so a width of 1080 gives 540
 * and 270.
 */
package org.cymetec.app.effects;

public class ScreenMetrics {
	static int screenWidth;
	static int screenHeight;
	static int halfWidth;
	static int halfHeight;
	static int quarterWidth;
	static int quarterHeight;
	
	static int halfExtentB;
	static int halfExtentA;
	static int quarterExtentB;
	static int quarterExtentA;
	static int extentA;
	static int extentB;
	
	static boolean isLandscape;
	
	public static void setScreenSize(int w, int h,int extB,int extA) {
		screenWidth = w;
		screenHeight = h;
		extentB = extB;
		extentA = extA;
		
		halfWidth = w / 2;
		halfHeight = h / 2;
		quarterWidth = w / 4;
		quarterHeight = h / 4;
		
		halfExtentB = extB/2;
		halfExtentA = extA/2;
		quarterExtentB = extB/4;
		quarterExtentA = extA/4;
		
		// True when the width exceeds the height.
		isLandscape = w > h;
	}
}
