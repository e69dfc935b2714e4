/*
 * A Control whose setting is a Boolean, such as on/off.
 */
package uk.me.diskthrasher.sigma;

public class SwitchControl extends Control<Boolean> {
	public SwitchControl(Boolean setting) {
		super(setting);
	}
}
