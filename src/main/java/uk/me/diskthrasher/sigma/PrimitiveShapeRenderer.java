package uk.me.diskthrasher.sigma;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Shared shape renderer. Use it as a singleton!
 *
 */
public class PrimitiveShapeRenderer extends ShapeRenderer {

	/**
	 * The single instance of this class
	 */
	private static PrimitiveShapeRenderer instance;

	/**
	 * Lazy and unsynchronised; call only from the render thread, as ShapeRenderer needs a GL
	 * context.
	 */
	public static PrimitiveShapeRenderer getInstance() {
		if (instance == null) {
			instance = new PrimitiveShapeRenderer();
		}
		return instance;
	}

	/**
	 * Disposing the single instance lets the next getInstance() create a live one.
	 */
	@Override
	public void dispose() {
		super.dispose();
		instance = null;
	}
}
