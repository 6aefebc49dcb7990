package veltalio.automation.main.utils;

import java.util.Map;

public class JiraMapTests {

	private final static String FILE_NAME = "jira_map_tests.txt";
	private static Map<String, String> testcaseNames;

	/**
	 * Jira summary to test case name, for tickets whose summary is not the test case file's name.
	 * Built on the first call from the list file and cached.
	 */
	public static Map<String, String> getTestcaseNames() {
		if (testcaseNames == null)
			testcaseNames = FileUtil.readMapFile(FILE_NAME);
		return testcaseNames;
	}
}
