/*
 * Tests the progress file: best times saved by course name and loaded back, empty progress from a
 * broken file, and rejection of a duplicate report. The file is deleted after each test.
 */
package uk.me.diskthrasher.sigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

public class ProgressTest extends HeadlessTest {

	@After
	public void removeProgress() {
		Gdx.files.local(Progress.FILE_NAME).delete();
	}

	@Test
	public void bestTimesAreSavedAndLoadedByCourse() {
		Progress progress = new Progress();
		Progress.Report report = new Progress.Report();
		report.setBestTime(12.5f);
		progress.addReport("desert1", report);
		progress.save();

		Progress loaded = Progress.load();
		assertEquals(12.5f, loaded.getReport("desert1").getBestTime(), 0f);
		assertFalse(loaded.hasReport("desert2"));
	}

	@Test
	public void unreadableFileGivesEmptyProgress() {
		// A JSON array that is never closed makes the file unreadable; load must give empty
		// progress rather than throw.
		Gdx.files.local(Progress.FILE_NAME).writeString("{\"reports\": [", false);
		assertFalse(Progress.load().hasReport("desert1"));
	}

	@Test(expected = IllegalStateException.class)
	public void secondReportForACourseThrows() {
		Progress progress = new Progress();
		progress.addReport("desert1", new Progress.Report());
		// A second report under the same course name must throw IllegalStateException.
		progress.addReport("desert1", new Progress.Report());
	}
}
