/*
 * Holds the command-line options of ComparePurpose, filled in by JCommander's Parameter
 * annotations and read back through plain getters.
 */
package veltalio.automation.main.utils;

import com.beust.jcommander.Parameter;

/**
 * Command-line options of ComparePurpose: the three inputs are required, the two flags are off
 * unless given.
 */
public class CompareArgs {

	/**
	 * With required set, JCommander's parse fails if the option is missing, so the three input
	 * getters are not null after a successful parse.
	 */
	@Parameter(names = "-doc", description = "Folder of the docx documents", required = true)
	private String docFolder;

	@Parameter(names = "-tc", description = "Folder of the test cases", required = true)
	private String tcFolder;

	@Parameter(names = "-jira", description = "Jira XML export file", required = true)
	private String jiraFile;

	/**
	 * JCommander sets a boolean option to true when its name appears with no value; when the name
	 * is absent, the false default stays.
	 */
	@Parameter(names = "-log", description = "Log the result of each test")
	private boolean log = false;

	@Parameter(names = "-export", description = "Write jsonData.txt and log.txt")
	private boolean export = false;

	public String getDocFolder() {
		return docFolder;
	}

	public String getTcFolder() {
		return tcFolder;
	}

	public String getJiraFile() {
		return jiraFile;
	}

	public boolean isLog() {
		return log;
	}

	public boolean isExport() {
		return export;
	}
}
