/*
 * Runs ComparePurpose both from its command line and through compareFunction. The runs use
 * TestData's folder set and a missing path, and the checks read the shared LogMessage buffer and
 * the exported files.
 */
package veltalio.automation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.Test;

import veltalio.automation.main.utils.LogMessage;

public class ComparePurposeTest extends TestData {

	/**
	 * One summary line for the folder set: TC-1 agrees everywhere, while TC-2 differs in objective
	 * and type.
	 */
	private static final String TOTAL = "[TOTAL]: 2 - [PASSED]: 1 - [FAILED]: 1 - [NOT FOUND]: 0";

	@Test
	public void commandLineCountsBothPassesAndExports() throws Exception {
		File[] set = writeFolderSet(tmp.getRoot());

		ComparePurpose.main(new String[] { "-doc", set[0].getPath(), "-tc", set[1].getPath(), "-jira", set[2].getPath(),
				"-log", "-export" });

		String log = LogMessage.getData();
		assertTrue(log, log.contains("[PASSED]: TC-1\n"));
		assertTrue(log, log.contains("<----- Tc  Objective: Verify the voice service."));
		assertTrue(log, log.contains("[FAILED]: TC-2\n"));
		assertTrue(log, log.contains("<----- Jira type: Type_Capacity"));
		// The brackets are regex metacharacters, hence the quote. A split limit of -1 keeps
		// trailing empty pieces, so the piece count minus one equals the number of occurrences,
		// which is expected to be two.
		assertEquals(log, 2, log.split(java.util.regex.Pattern.quote(TOTAL), -1).length - 1);

		// The export flag writes log.txt into the working directory, and its content must match
		// the log buffer exactly.
		assertEquals(log, Files.readString(Paths.get("log.txt")));
		JSONArray json = new JSONArray(Files.readString(Paths.get("jsonData.txt")));
		assertEquals(2, json.length());
		// The JSON entries follow the order of the sorted test case paths, so TC-1 comes first.
		assertTrue(json.getJSONObject(0).getString("tcName").endsWith("TC-1.robot"));
		assertEquals("PROJ-2", json.getJSONObject(1).getString("jira"));
	}

	@Test
	public void missingPathStopsBeforeReading() {
		// Only the doc path is missing, yet the buffer is expected to hold just the one message,
		// so no folder is read at all.
		String result = ComparePurpose.compareFunction(new File(tmp.getRoot(), "missing").getPath(), tmp.getRoot().getPath(),
				tmp.getRoot().getPath(), true, true);

		assertEquals("Folder or File does not exist.", result);
		assertEquals("Folder or File does not exist.\n", LogMessage.getData());
	}
}
