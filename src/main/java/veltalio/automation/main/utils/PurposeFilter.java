/*
 * Loads the non-blank lines of purpose_filters.txt in the working directory as a list of filter
 * strings, creating the file empty if it is missing. The list is cached in a static field, and the
 * same object is returned afterwards.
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

public class PurposeFilter {

	private final static String FILE_NAME = "purpose_filters.txt";
	private static List<String> filters;

	public static List<String> getFilters() {
		if (filters != null)
			return filters;

		filters = new ArrayList<>();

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

			// A read failure partway through keeps the lines already added, and that partial list
			// stays cached.
			while ((st = br.readLine()) != null) {
				if (!st.isBlank())
					filters.add(st);
			}

			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return filters;
	}
}
