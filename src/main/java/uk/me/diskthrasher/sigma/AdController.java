package uk.me.diskthrasher.sigma;

/**
 * Implemented so the game loop can toggle ads without touching Android views itself.
 */
public interface AdController {
	/**
	 * Specify whether to show ads or not
	 * @param show <tt>true</tt> to show ads
	 */
	void showAds(boolean show);
}
