/*
 * Shows a tree sprite standing at y 0 at a course x position, with no physics body, so
 * WorldActor.draw keeps the actor's own position. create sets the position and type before adding
 * the tree to the stage, because adding triggers setStage, and setStage picks the texture region
 * by type. Instances are pooled.
 */
package uk.me.diskthrasher.sigma.actors;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pool;

import uk.me.diskthrasher.sigma.WorldStage;
import uk.me.diskthrasher.sigma.course.TreeDef;

public class Tree extends WorldActor implements Pool.Poolable {
  private static final float HEIGHT = 5f;
  private static final float WIDTH = 2.618f;
  private static final ObjectPool POOL = new ObjectPool();
  private Type type;

  private Tree() {
		setSize(Tree.WIDTH, Tree.HEIGHT);
		setOrigin(Tree.WIDTH / 2f, 0f);
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
        if (stage != null) {
			switch (this.type){
				case PALM:
					this.region = getGame().getWorldTextures().findRegion(
							"palm_tree");
					break;
			}
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public void delete() {
		Tree.POOL.free(this);
		super.delete();
	}

	public static Tree create(WorldStage stage, TreeDef treeDef) {
		Tree tree = Tree.POOL.obtain();
		tree.setPosition(treeDef.getX(), 0f);
		// The type is assigned on every create, so a pooled tree never keeps a previous type. A
		// null type would make the switch in setStage throw, and any id other than 1 throws
		// IllegalArgumentException.
		tree.type = Tree.Type.valueOf(treeDef.getTypeId());
		stage.addActor(tree);
		return tree;
	}

	private static class ObjectPool extends Pool<Tree> {
		@Override
		public Tree newObject() {
			return new Tree();
		}
	}

	public static enum Type{
		PALM(1);

		private int id;

		private Type(final int id){
			this.id = id;
		}

		public int getId(){
			return this.id;
		}

		public static Type valueOf(final int id) {
			switch (id) {
				case 1:
					return PALM;
				default:
					throw new IllegalArgumentException("Unknown type");
			}
		}
	}
}
