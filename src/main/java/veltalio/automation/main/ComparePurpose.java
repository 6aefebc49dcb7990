/*
 * Cross-checks three sources describing the same tests: documents from a docx folder, test cases
 * from a test-case folder and entries from a Jira XML export, driven either from the command line
 * through main or from the GUI through compareFunction. compareFunction loads each source into a
 * list, then runs two passes: one per document, matching it to a test case by title and then to a
 * Jira entry by test-case file name, and one per Jira entry, matching it back to a test case by
 * name. Each pass logs mismatches and a total/passed/failed/not-found line through LogMessage.
 * With export on, the per-document JSON and the log are written to the working directory.
 */
package veltalio.automation.main;

import com.beust.jcommander.JCommander;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import veltalio.automation.main.objects.DocObject;
import veltalio.automation.main.objects.JiraObject;
import veltalio.automation.main.objects.ParamObject;
import veltalio.automation.main.objects.Tags;
import veltalio.automation.main.objects.TcObject;
import veltalio.automation.main.utils.CompareArgs;
import veltalio.automation.main.utils.FileUtil;
import veltalio.automation.main.utils.LogMessage;
import veltalio.automation.main.utils.StringUtils;

public class ComparePurpose {

	/**
	 * JCommander fills CompareArgs from args; the returned text is discarded here, so on the
	 * console only the two file paths printed during export report anything.
	 */
	public static void main(String args[]) {

		CompareArgs compareArgs = new CompareArgs();
		JCommander.newBuilder().addObject(compareArgs).build().parse(args);
		String docPath = compareArgs.getDocFolder();
		String fiveGCPath = compareArgs.getTcFolder();
		String jiraPath = compareArgs.getJiraFile();
		boolean log = compareArgs.isLog();
		boolean export = compareArgs.isExport();

		compareFunction(docPath, fiveGCPath, jiraPath, log, export);
	}

	/**
	 * Returns the text the GUI shows: an error message when a path is missing, "Done" when export
	 * is off, otherwise the full collected log.
	 */
	public static String compareFunction(String docPath, String fiveGCPath, String jiraPath, boolean log,
			boolean export) {
		LogMessage.clearData();
		
		File docFolder = new File(docPath);
		File fiveGCFolder = new File(fiveGCPath);
		File jiraFile = new File(jiraPath);
		// Only existence is checked, not whether each path is a folder or a file; on failure
		// nothing is loaded and no file is written.
		if (!docFolder.exists() || !fiveGCFolder.exists() || !jiraFile.exists()) {
			LogMessage.logError("Folder or File does not exist.");
			return "Folder or File does not exist.";
		}

		Tags.getTags();

		// Create List of Param and List robot test case
		Map<String, ParamObject> paramObjects = ParamObject.getListParam(fiveGCFolder, log);
		// The four lists are built once and shared by both passes; the test-case list is built
		// with the parameters read from the same folder.
		List<JiraObject> jiraObjects = JiraObject.getListJiraObject(jiraPath, log);
		List<TcObject> tcObjects = TcObject.getListTC(fiveGCFolder, paramObjects, log);
		List<DocObject> docs = DocObject.getListDoc(docFolder, log);

		JSONArray array = new JSONArray();

		boolean isFailed = false;

		// Reused by the second pass after a reset; in each pass every item lands in exactly one of
		// passed, failed or notFound. Example: 5 documents, one with no test case and one with an
		// objective mismatch, give TOTAL 5, PASSED 3, FAILED 1, NOT FOUND 1.
		int total = 0;
		int passed = 0;
		int failed = 0;
		int notFound = 0;

		LogMessage.log(
				"<---------------------------------------------- DOCX validation --------------------------------------------------------------->");
		for (DocObject doc : docs) {
			total++;
			isFailed = false;
			JSONObject obj = new JSONObject();

			// Keeps the first test case in list order that StringUtils.comparingTitle accepts, so
			// when two test cases match one document only the earlier is checked.
			TcObject tcObject = tcObjects.stream().filter(tcO -> StringUtils.comparingTitle(tcO.getTitle(), doc.getTitle())).findFirst().orElse(null);

			if (tcObject == null) {
				LogMessage.logError(String.format("Can't find test case: %s", doc.getOriginalTitle()));
				obj.put("tcName", "");
				// A document with no test case counts only as not found and skips every later
				// check, but still gets a JSON entry with an empty tcName.
				notFound++;
			} else {
				obj.put("tcName", tcObject.getPath());
				// Check Objective and purpose

				// Tc validation
				if (!tcObject.isDescriptionContainObjective(doc.getObjective())) {
					LogMessage.log(String.format("<===== %s =====>", tcObject.getFileNameWithoutExtension()));
					LogMessage.log("<----- Description does not contain Objective ----->");
					LogMessage.log(String.format("<----- Tc  Objective: %s", tcObject.getObjective()));
					LogMessage.log(String.format("<----- Doc Objective: %s", doc.getObjective()));
					LogMessage.log("<=================== ============ ===================>");

					isFailed = true;
				}
				// The purpose checks run only when the document has a purpose; the objective check
				// has no such guard.
				if (doc.getPurpose() != null && !tcObject.isDescriptionContainPurpose(doc.getPurpose())) {
					LogMessage.log(String.format("<===== %s =====>", tcObject.getFileNameWithoutExtension()));
					LogMessage.log("<----- Description does not contain purpose ----->");
					LogMessage.log(String.format("<----- Tc  purpose: %s", tcObject.getPurpose()));
					LogMessage.log(String.format("<----- Doc purpose: %s", doc.getPurpose()));
					LogMessage.log("<=================== =========== ===================>");

					isFailed = true;
				}

				// Jira validation
				JiraObject jiraObject = jiraObjects.stream()
						.filter(ob -> tcObject.getFileNameWithoutExtension().equals(ob.getTestcaseName())).findAny()
						.orElse(null);

				// Unlike a missing test case, a missing Jira entry counts as failed, not as not
				// found.
				if (jiraObject == null) {
					LogMessage.logError(String.format("Can't find in Jira: %s", tcObject.getFileNameWithoutExtension()));
					isFailed = true;
				} else {
					if (!jiraObject.isDescriptionContainObjective(doc.getObjective())) {
						LogMessage.log(String.format("<===== %s =====>", jiraObject.getSummary()));
						LogMessage.log("<----- Description does not contain Objective ----->");
						LogMessage.log(String.format("<----- Jira Objective: %s", jiraObject.getObjective()));
						LogMessage.log(String.format("<----- Doc  Objective: %s", doc.getObjective()));
						LogMessage.log(String.format("<----- Jira    ticket: %s", jiraObject.getTitle()));
						LogMessage.log("<=================== ============ ===================>");

						isFailed = true;
					}

					if (doc.getPurpose() != null && !jiraObject.isDescriptionContainPurpose(doc.getPurpose())) {
						LogMessage.log(String.format("<===== %s =====>", jiraObject.getSummary()));
						LogMessage.log("<----- Description does not contain purpose ----->");
						LogMessage.log(String.format("<----- Jira purpose: %s", jiraObject.getPurpose()));
						LogMessage.log(String.format("<----- Doc  purpose: %s", doc.getPurpose()));
						LogMessage.log(String.format("<----- Jira ticket : %s", jiraObject.getTitle()));
						LogMessage.log("<=================== =========== ===================>");

						isFailed = true;
					}

					// The ports comparison sits in the else branch, so it runs only when the TS
					// requirements agree; a case with both mismatched logs just the TS block.
					if (tcObject.getRequiredTS() != jiraObject.getRequiredTS()) {
						LogMessage.log(String.format("<===== %s =====>", jiraObject.getSummary()));
						LogMessage.log("<----- Requires TS does not match ----->");
						LogMessage.log(String.format("<----- Jira requires: %d", jiraObject.getRequiredTS()));
						LogMessage.log(String.format("<----- TC   requires: %d", tcObject.getRequiredTS()));
						LogMessage.log(String.format("<----- Jira  ticket : %s", jiraObject.getTitle()));
						LogMessage.log("<=================== =========== ===================>");

						isFailed = true;
					} else if (!tcObject.getRequiredPorts().equals(jiraObject.getRequiredPort())) {
						LogMessage.log(String.format("<===== %s =====>", jiraObject.getSummary()));
						LogMessage.log("<----- Requires ports does not match ----->");
						LogMessage.log(String.format("<----- Jira requires: %s", jiraObject.getRequiredPort()));
						LogMessage.log(String.format("<----- TC   requires: %s", tcObject.getRequiredPorts()));
						LogMessage.log(String.format("<----- Jira  ticket : %s", jiraObject.getTitle()));
						LogMessage.log("<=================== =========== ===================>");

						isFailed = true;
					}
				}

				// Result
				if (!isFailed) {
					passed++;
					if (log) {
						LogMessage.log(String.format("[PASSED]: %s", tcObject.getFileNameWithoutExtension()));
					}
				} else {
					failed++;
					if (log) {
						LogMessage.log(String.format("[FAILED]: %s", tcObject.getFileNameWithoutExtension()));
					}
				}

			}

			// Added for every document, matched or not. org.json's put removes a key whose value
			// is null, so a document whose getJiraTicket is null yields an entry without a "jira"
			// key.
			obj.put("name", doc.getFileNameWithoutExtension());
			obj.put("title", doc.getTitle());
			obj.put("objective", doc.getObjective());
			obj.put("jira", doc.getJiraTicket());
			array.put(obj);
		}

		LogMessage.log(String.format("[TOTAL]: %d - [PASSED]: %d - [FAILED]: %d - [NOT FOUND]: %d", total, passed,
				failed, notFound));

		LogMessage.log(
				"<---------------------------------------------- Jira XML validation --------------------------------------------------------------->");

		total = 0;
		passed = 0;
		failed = 0;
		notFound = 0;

		// Starts from the Jira list rather than the documents, so Jira entries that no document
		// led to are still checked here.
		for (JiraObject jira : jiraObjects) {
			total++;
			isFailed = false;
			TcObject tcOne = tcObjects.stream()
					.filter(tc -> tc.getFileNameWithoutExtension().equals(jira.getTestcaseName())).findAny()
					.orElse(null);

			if (tcOne == null) {
				// The missing test case is logged under the Jira summary and counted as not found.
				LogMessage.logError(String.format("<----- Can't find TC name: %s", jira.getSummary()));
				notFound++;
			} else {
				if (!jira.verifyTestType()) {
					LogMessage.log(String.format("<===== %s =====>", jira.getTitle()));
					LogMessage.log("<----- Wrong Test Type ----->");
					LogMessage.log(String.format("<----- Jira type: %s", jira.getTestTypeComponent()));
					LogMessage.log(String.format("<----- Test type: %s", jira.getTestType()));
					isFailed = true;
				}

				// The multi-nodal flag and the tag come from the matched test case; the test type
				// is checked on the Jira entry alone.
				if (!jira.verifyMultiNodal(tcOne.isMultiNodal())) {
					LogMessage.log(String.format("<===== %s =====>", jira.getTitle()));
					LogMessage.log("<----- Wrong MultipNodal Component ----->");
					LogMessage.log(String.format("<----- Jira Component: %s", jira.getMultiNodalComponent()));
					LogMessage.log(String.format("<----- TC   Component: %s", tcOne.isMultiNodal()));
					isFailed = true;
				}

				if (!jira.verifyTopology(tcOne.getTag())) {
					LogMessage.log(String.format("<===== %s =====>", jira.getTitle()));
					LogMessage.log("<----- Wrong Tag/Topology ----->");
					LogMessage.log(String.format("<----- Jira Topology component: %s", jira.getTopologyComponent()));
					LogMessage.log(String.format("<----- Tc   Topology component: %s", tcOne.getTag()));
					isFailed = true;
				}

				if (!isFailed) {
					passed++;
					if (log) {
						LogMessage.log(String.format("[PASSED]: %s", jira.getTitle()));
					}
				} else {
					failed++;
					if (log) {
						LogMessage.log(String.format("[FAILED]: %s", jira.getTitle()));
					}
				}
			}
		}
		LogMessage.log(String.format("[TOTAL]: %d - [PASSED]: %d - [FAILED]: %d - [NOT FOUND]: %d", total, passed,
				failed, notFound));

		// Without export no file is written and the caller gets only "Done", so the GUI shows none
		// of the log.
		if (!export) {
			return "Done";
		}
		
		// Write file
		Path currentRelativePath = Paths.get("");
		// Resolving the empty path to an absolute one gives the working directory, where both
		// output files are placed.
		String s = currentRelativePath.toAbsolutePath().toString();
		// Built with the system's separator; a working directory of C:\tools gives
		// C:\tools\jsonData.txt.
		String localDataFile = String.format("%s%sjsonData.txt", s, File.separator);
		String localLogFile = String.format("%s%slog.txt", s, File.separator);

		// The JSON array holds one object per document, in the order DocObject.getListDoc returned
		// them.
		FileUtil.writeFile(localDataFile, array.toString());
		System.out.println("Json Data file: " + localDataFile);

		FileUtil.writeFile(localLogFile, LogMessage.getData());
		System.out.println("Log file: " + localLogFile);
		
		// The same text written to log.txt is returned, which is what the GUI's result area
		// displays.
		return LogMessage.getData();
	}
}
