/*
 * Parses playlist text line by line into an array of url and title pairs, indexed by the 1-based
 * number after File or Title and sized by the numberofentries line, clamped between 0 and the line
 * count.
 */
package app.obdevan.and.wpmusicfree;

public final class PlaylistParser {
	private String content;
	public  int numberOfEntries = 0;
	/**
	 * The array starts empty, so File and Title lines seen before numberofentries are dropped.
	 */
	private String [][] entries = new String [numberOfEntries][2];
	
	public PlaylistParser(String content) {
		this.content = content;
	}
	
	public final String[][] parse() {
		int location;
		String[] lines = content.split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].contains("numberofentries")) {
				numberOfEntries = Integer.parseInt(lines[i].substring(lines[i].indexOf("=") + 1, lines[i].length()));
				// a playlist cannot list more entries than it has lines
				numberOfEntries = Math.min(Math.max(numberOfEntries, 0), lines.length);
				entries = new String[numberOfEntries][2];
			} else if (lines[i].contains("File")) {
				// For a line "File2=...http..." the number 2 fills entries[1][0]; a malformed
				// number makes parseInt throw to the caller, and entries that are never filled
				// stay null.
				location = Integer.parseInt(lines[i].substring(lines[i].indexOf("File") + 4, lines[i].indexOf("=")));
				// the URL is taken from "http" to the end of the line
				if (isValidLocation(location) && lines[i].indexOf("http") >= 0) {
					entries[location - 1][0] = lines[i].substring(lines[i].indexOf("http"));
				}
			} else if (lines[i].contains("Title")) {
				location = Integer.parseInt(lines[i].substring(lines[i].indexOf("Title") + 5, lines[i].indexOf("=")));
				if (isValidLocation(location)) {
					entries[location - 1][1] = lines[i].substring(lines[i].indexOf("=") + 1);
				}
				
			}
		}
		
		return entries;
	}
	
	private boolean isValidLocation(int location) {
		return location >= 1 && location <= entries.length;
	}
}
