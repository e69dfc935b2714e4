/*
 * Holds one mutable setting of type T, which subclasses may change directly.
 */
package uk.me.diskthrasher.sigma;

public abstract class Control<T> {
	protected T setting;
	
	protected Control(T setting) {
		this.setting = setting;
	}
	
	public T getSetting() {
		return setting;
	}
	
	public void setSetting(T setting) {
		this.setting = setting;
	}
}
