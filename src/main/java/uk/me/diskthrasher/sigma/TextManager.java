package uk.me.diskthrasher.sigma;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Singleton to resolve text keys to localised descriptions, falling back
 * to the key itself
 *
 */
public class TextManager {

	private static TextManager instance;
	
	private final ObjectMap<String, String> texts = new ObjectMap<String, String>();
	
	/**
	 * Lazy, unsynchronised singleton creation.
	 */
	public static TextManager getInstance() {
		if (instance == null) {
			instance = new TextManager();
		}
		return instance;
	}
	
	{
		this.texts.put("course.title.desert1", "Kalahari");
		this.texts.put("course.title.desert2", "Sahara");		
	}
	
	public String getText(String key) {
		// Unknown keys are returned unchanged, so a missing translation shows the raw key.
		return texts.containsKey(key) ? texts.get(key) : key;
	}
}
