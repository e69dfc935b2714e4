/*
 * Tests course and descriptor files written to local storage and read back, how CourseManager
 * lists the courses and extends the one it loads, and each feature's within test. saveCourse
 * writes ground at x 0, 10 and 20 with a tree at x 0, a buffer at 5 and a finish line at 15, and
 * the test files are deleted after each test.
 */
package uk.me.diskthrasher.sigma.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

import uk.me.diskthrasher.sigma.HeadlessTest;

public class CourseTest extends HeadlessTest {

	@After
	public void removeFiles() {
		Gdx.files.local("courses/test.data").delete();
		Gdx.files.local("courses/test.desc").delete();
	}

	private static Point point(float x, float y) {
		Point point = new Point();
		point.x = x;
		point.y = y;
		return point;
	}

	private static void saveCourse() {
		Course course = new Course();
		course.setBackColor("80C0FFFF");
		course.getGround().addPoint(point(0, 0));
		course.getGround().addPoint(point(10, 2));
		course.getGround().addPoint(point(20, 2));
		course.addFeature(new TreeDef());
		course.addFeature(new BufferDef(5));
		course.addFeature(new FinishLineDef(15));
		course.save("courses/test.data");
	}

	@Test
	public void courseAndDescriptorAreSavedAndLoadedBack() {
		saveCourse();
		// load is given only the file name and reads it from courses/, where save was given the
		// full path.
		Course course = Course.load("test.data");
		assertEquals("80C0FFFF", course.getBackColor());
		assertEquals(3, course.getGround().getPoints().size());
		assertEquals(10f, course.getGround().getPoints().get(1).x, 0f);
		List<Feature> features = course.getFeatures();
		assertTrue(features.get(0) instanceof TreeDef);
		assertTrue(features.get(1) instanceof BufferDef);
		assertEquals(15f, ((FinishLineDef) features.get(2)).getX(), 0f);

		CourseDescriptor descriptor = new CourseDescriptor();
		descriptor.setName("test");
		descriptor.setDifficulty(3);
		descriptor.save("courses/test.desc");
		CourseDescriptor loaded = CourseDescriptor.load("test.desc");
		assertEquals("test", loaded.getName());
		assertEquals(3, loaded.getDifficulty());
	}

	@Test
	public void coursesAreFoundSortedByDifficultyWithTheirTitles() {
		CourseDescriptor descriptor = new CourseDescriptor();
		descriptor.setName("test");
		descriptor.save("courses/test.desc");
		CourseManager manager = new CourseManager();
		manager.findCourses();
		// The new descriptor's toString is its untranslated title key, and it sorts before the two
		// built-in courses.
		assertEquals("[course.title.test, Kalahari, Sahara]", manager.getDescriptors().toString());
		// Selection starts at the first listed course.
		assertEquals(0, manager.getSelection());
	}

	@Test
	public void missingFilesThrow() {
		try {
			Course.load("missing.data");
			throw new AssertionError("course loaded");
		} catch (IllegalArgumentException expected) {
		}
		try {
			CourseDescriptor.load("missing.desc");
			throw new AssertionError("descriptor loaded");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void loadedCourseIsExtendedWithBuffersAndGroundSections() {
		saveCourse();
		CourseDescriptor descriptor = new CourseDescriptor();
		descriptor.setName("test");
		CourseManager manager = new CourseManager();
		manager.getDescriptors().add(descriptor);
		manager.setSelection(0);
		manager.loadCourse();

		List<Point> points = manager.getCourse().getGround().getPoints();
		// Loading adds a point 10 before the first and 10 after the last, at the last one's
		// height, so x 0, 10, 20 becomes -10, 0, 10, 20, 30.
		assertEquals(5, points.size());
		assertEquals(-10f, points.get(0).x, 0f);
		assertEquals(30f, points.get(4).x, 0f);
		assertEquals(2f, points.get(4).y, 0f);
		int buffers = 0;
		int sections = 0;
		for (Feature feature : manager.getFeatures()) {
			if (feature instanceof GroundSectionDef) {
				sections++;
			} else if (feature instanceof BufferDef && ((BufferDef) feature).getX() != 5f) {
				// Besides the saved buffer at 5, loading adds buffers at 0 and 20, the ends of the
				// saved ground.
				assertTrue(((BufferDef) feature).getX() == 0f || ((BufferDef) feature).getX() == 20f);
				buffers++;
			}
		}
		assertEquals(2, buffers);
		// Four sections, one for each pair of neighbouring points among the five.
		assertEquals(4, sections);

		GroundSectionDef slope = new GroundSectionDef(0, 0, 10, 2);
		// The section spans x 0 to 10, so it overlaps [9, 30] but not [10.5, 30].
		assertTrue(slope.within(9, 30));
		assertFalse(slope.within(10.5f, 30));
		// A TreeDef built with no x sits at 0, inside [-1, 0], since both bounds are inclusive.
		assertTrue(new TreeDef().within(-1, 0));
		// The finish line at 15 lies outside [0, 14].
		assertFalse(new FinishLineDef(15).within(0, 14));
	}
}
