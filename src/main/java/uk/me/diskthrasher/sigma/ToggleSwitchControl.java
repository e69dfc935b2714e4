/*
 * A switch control that can flip its Boolean setting in place.
 */
package uk.me.diskthrasher.sigma;

public class ToggleSwitchControl extends SwitchControl {
	public ToggleSwitchControl(Boolean setting) {
		super(setting);
	}
	
	public void toggleSetting() {
		setting = !setting;
	}
}
