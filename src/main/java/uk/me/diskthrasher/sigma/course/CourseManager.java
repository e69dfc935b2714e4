/*
 * Finds course descriptors, tracks which one is selected, and builds the feature list for the
 * selected course. findCourses must run first, since it fills the descriptors and selects index 0.
 * loadCourse then reads the course data, adds a buffer at each end, widens the ground, and turns
 * each pair of neighbouring ground points into a section feature. dispose deletes each feature's
 * world actor and empties the list.
 */
package uk.me.diskthrasher.sigma.course;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import uk.me.diskthrasher.sigma.TextManager;
import uk.me.diskthrasher.sigma.actors.WorldActor;

public class CourseManager {
	
	private Course course;
	/**
	 * After loadCourse this is the course's own list, so the features added here also go into the
	 * course.
	 */
	private List<Feature> features;
	private List<CourseDescriptor> descriptors;
	/**
	 * -1 means nothing is selected.
	 */
	private int selection;
	
	public CourseManager() {
		super();
		features = new ArrayList<Feature>();
		descriptors = new ArrayList<CourseDescriptor>();
		selection = -1;
	}
	
	public Course getCourse() {
	  return course;
	}
	
	public List<Feature> getFeatures() {
		return features;
	}
	
	public List<CourseDescriptor> getDescriptors() {
		return descriptors;
	}
	
	public int getSelection() {
		return selection;
	}
	public void setSelection(int selection) {
		this.selection = selection;
	}
	
	public CourseDescriptor getSelectedCourse() {
		if (selection == -1) {
			throw new IllegalStateException("No course selected");
		}
		
		return descriptors.get(selection);
	}
	
	/**
	 * Order matters. Buffers are placed at the ground's original ends before extendGround moves
	 * those ends out, and sections are built afterwards so they cover the extension. For ground x
	 * values 0 to 100, buffers sit at 0 and 100 and the sections run from -10 to 110.
	 */
	public void loadCourse() {
		course = Course.load(getSelectedCourse().getName() + ".data");
		features = course.getFeatures();
		
		defineBuffers();
		extendGround();
		defineGroundSections();
	}
	
	public void findCourses() {

		// Lists only files with the desc suffix.
		FileHandle[] files = Gdx.files.internal("courses").list("desc");
		
		for (FileHandle file : files) {
			CourseDescriptor d = CourseDescriptor.load(file.name());
			// Titles are looked up by the text key course.title.<name>.
			d.setTitle(TextManager.getInstance().getText("course.title." + d.getName()));
			descriptors.add(d);
		}

		Collections.sort(descriptors);
		
		// auto select first course
		selection = 0;
	}
	
	public void dispose() {
		
		// delete all the features
		Iterator<Feature> iterator = features.iterator();
		
		while (iterator.hasNext()) {
			Feature f = iterator.next();
			
			if (f.getData() != null) {
				((WorldActor) f.getData()).delete();
				f.setData(null);
			}
			
			// Removing through the iterator also empties the course's list, which is the same
			// object.
			iterator.remove();
		}
		
		course = null;
	}
	
	/**
	 * N ground points produce N-1 sections; points at (0,0), (5,1) and (9,1) give sections
	 * (0,0)-(5,1) and (5,1)-(9,1).
	 */
	private void defineGroundSections() {

		// Coordinates are copied into this Point, so the ground's points are never aliased.
		Point previousPoint = new Point();
		boolean first = true;
		
		for (Point point : course.getGround().getPoints()) {
			
			if (first) {
				first = false;
			} else {
				GroundSectionDef def = new GroundSectionDef(previousPoint.x, previousPoint.y, point.x, point.y);
				features.add(def);
			}
			
			previousPoint.x = point.x;
			previousPoint.y = point.y;
		}

	}
	
	private void defineBuffers() {
		features.add(new BufferDef(course.getGround().firstPoint().x));
		features.add(new BufferDef(course.getGround().lastPoint().x));
	}
	
	/**
	 * Adds a flat 10-unit run at each end, keeping the end heights. An end at (100, 3) gains a
	 * point at (110, 3).
	 */
	private void extendGround() {
		
		Ground ground = course.getGround();
		
		Point firstPoint = new Point();
		firstPoint.x = ground.firstPoint().x - 10;
		firstPoint.y = ground.firstPoint().y;
		
		ground.insertPoint(firstPoint, 0);
		
		Point lastPoint = new Point();
		lastPoint.x = ground.lastPoint().x + 10;
		lastPoint.y = ground.lastPoint().y;

		ground.addPoint(lastPoint);
		
	}

}
