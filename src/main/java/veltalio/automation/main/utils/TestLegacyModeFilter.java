/*
 * Decides whether a test summary is in the legacy set, which is read once from the non-blank lines
 * of mode_legacy_tests.txt in the working directory and then cached. The file is created empty if
 * absent, and because original_tests gets no entries here, the file alone supplies the names.
 */
package veltalio.automation.main.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class TestLegacyModeFilter {

	private final static String FILE_NAME = "mode_legacy_tests.txt";
	private static List<String> tests;

	private static List<String> original_tests = new ArrayList<>();

	/**
	 * Returns the cached list itself, so changes a caller makes to it are visible to isLegacyTest.
	 */
	public static List<String> getTests() {
		if (tests != null)
			return tests;

		tests = new ArrayList<>();
		tests.addAll(original_tests);

		Path currentRelativePath = Paths.get("");
		String s = currentRelativePath.toAbsolutePath().toString();
		String localDataFile = String.format("%s%s%s", s, File.separator, FILE_NAME);

		File file = new File(localDataFile);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogMessage.logError("Can't create " + FILE_NAME);
				LogMessage.logError(e);
			}
		}

		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String st = null;

			while ((st = br.readLine()) != null) {
				if (!st.isBlank())
					tests.add(st);
			}

			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return tests;
	}

	public static boolean isLegacyTest(String summary) {
		if (getTests().stream().filter(test -> test.equals(summary)).findAny().orElse(null) != null)
			return true;
		else
			return false;
	}
}
