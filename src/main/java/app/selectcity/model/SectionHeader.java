/*
 * Holds the title text shown on a city list section header row.
 */
package app.selectcity.model;

public class SectionHeader {
	
	public String title;
	
	public SectionHeader(String title) {
		super();
		this.title = title;
	}
	
}
