// Stand-in for the AdMob SDK's ad sizes, which no registry serves: just the banner that AndroidGame asks for.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
