/*
 * Keeps a best-time report per course guid in memory and writes the whole object to progress.json
 * in local storage. load falls back to an empty Progress when the file is missing or cannot be
 * parsed, and save drops write errors. A report exposes its stored time only after getReport marks
 * it existing; otherwise getBestTime gives positive infinity, which formatTime renders as an empty
 * string.
 */
package uk.me.diskthrasher.sigma;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Records progress reports, such as best completion times, and persists
 * them as JSON in local storage.
 *
 */
public class Progress {
	public static final String FILE_NAME = "progress.json";
	
	private final ObjectMap<String, Report> reports = new ObjectMap<String, Report>();
	
	public boolean hasReport(String guid) {
		return reports.containsKey(guid);
	}
	
	public Report getReport(String guid) {
		Report report = null;
		if (hasReport(guid)) {
			report = reports.get(guid);
			// existing is transient and false after loading, so fetching here is what makes the
			// saved bestTime visible.
			report.existing = true;
		}
		return report;
	}
	
	public Report addReport(String guid, Report report) {
		if (hasReport(guid)) {
			// A guid can be added at most once.
			throw new IllegalStateException("Progress report for '" + guid + "' already exists");
		}
		reports.put(guid, report);
		return report;
	}
	
	public void save() {
		Json json = new Json();
		// Registered in both save and load, so the "report" alias in the JSON maps back to Report.
		json.addClassTag(Report.ALIAS, Report.class);
		FileHandle handle = Gdx.files.local(FILE_NAME);
		try {
			json.toJson(this, handle);
		} catch (Exception ignored) {
			
		}
	}
	
	public static Progress load() {
		FileHandle handle = Gdx.files.local(FILE_NAME);
		Progress progress;
		if (handle.exists()) {
			Json json = new Json();
			json.addClassTag(Report.ALIAS, Report.class);
			try {
				progress = json.fromJson(Progress.class, handle);
			} catch (Exception ignored) {
				progress = new Progress();
			}
		} else {
			progress = new Progress();
		}
		return progress;
	}
	
	public static String formatTime(float time, String format) {
		// For example, formatTime(Float.POSITIVE_INFINITY, format) yields "".
		return time < Float.POSITIVE_INFINITY ? String.format(format, time) : "";
	}
	
	/**
	 * Report for the best attained completion time
	 *
	 */
	public static class Report {
		
		public static final String ALIAS = "report";
		
		private float bestTime;
		
		private transient boolean existing;
		
		public float getBestTime() {
			return this.existing ? this.bestTime : Float.POSITIVE_INFINITY;
		}
		
		public void setBestTime(float bestTime) {
			this.bestTime = bestTime;
		}
		
		public boolean isExisting() {
			return existing;
		}
	}
}
