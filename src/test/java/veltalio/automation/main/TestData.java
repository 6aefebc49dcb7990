package veltalio.automation.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the tests that read files: writes the small inputs that they run on, the list files
 * in the working directory, and a folder set of two documents, their test cases, parameter
 * files and Jira items.
 */
public abstract class TestData {

	private static boolean listFilesWritten;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The loaders read their list file once a run, so every test class writes them all before the
	 * first one is read.
	 */
	@BeforeClass
	public static synchronized void writeListFiles() throws IOException {
		if (listFilesWritten)
			return;
		Files.writeString(Paths.get("tags.txt"), "TOPO_A=1:2\nTOPO_B=1\n");
		Files.writeString(Paths.get("purpose_filters.txt"), "Cut here\n");
		Files.writeString(Paths.get("mode_fireball_tests.txt"), "F-1-CO-Fireball\n");
		Files.writeString(Paths.get("mode_max_tests.txt"), "M-1-CO-Max\n");
		Files.writeString(Paths.get("mode_legacy_tests.txt"), "L-1-CO-Legacy\n");
		Files.writeString(Paths.get("jira_map_tests.txt"), "MAPPED-SUMMARY=TC-1\n");
		listFilesWritten = true;
	}

	public static File write(File file, String content) throws IOException {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
		return file;
	}

	public static void writeDocx(File file, String... paragraphs) throws IOException {
		file.getParentFile().mkdirs();
		try (XWPFDocument document = new XWPFDocument(); OutputStream out = new FileOutputStream(file)) {
			for (String paragraph : paragraphs) {
				document.createParagraph().createRun().setText(paragraph);
			}
			document.write(out);
		}
	}

	/** A parameter file with one test server a port count. */
	public static String ffpt(String description, String tag, int... ports) {
		StringBuilder servers = new StringBuilder();
		for (int port : ports) {
			servers.append("<Testserver><Ports>").append("<Port/>".repeat(port)).append("</Ports></Testserver>\n");
		}
		return String.format("<test>\n<description>%s</description>\n<tags>%s</tags>\n<Testservers>\n%s</Testservers>\n</test>",
				description, tag, servers);
	}

	public static String robot(String title, String documentation) {
		return String.format("*** Settings ***\nLibrary    Collections\n\n*** Test Cases ***\n%s\n    [Documentation]    %s\n    [Tags]    smoke\n    Log    run\n",
				title, documentation.replace("\n", "\n    ...    "));
	}

	public static String jiraItem(String title, String summary, String description, String... components) {
		StringBuilder item = new StringBuilder(String.format("<item>\n<title>%s</title>\n<summary>%s</summary>\n<description>%s</description>\n",
				title, summary, description));
		for (String component : components) {
			item.append(String.format("<component>%s</component>\n", component));
		}
		return item.append("</item>\n").toString();
	}

	/**
	 * TC-1 agrees everywhere; the test case of TC-2 has another objective and its Jira item another
	 * type. Returns the docx folder, the test case folder and the Jira file.
	 */
	public static File[] writeFolderSet(File root) throws IOException {
		File doc = new File(root, "doc");
		File tc = new File(root, "tc");
		String requires = "Requires 2 Test Servers (TS1: 1 port, TS2: 2 ports)";
		writeDocx(new File(doc, "TC-1.docx"), "Session Establishment", "Objective", "Verify that sessions are established.",
				"Procedure", "The purpose of this test is to measure the session rate. This is achieved by many UEs.",
				"Call Flow/s", "UE to AMF", "Jira ticket", "PROJ-1");
		writeDocx(new File(doc, "TC-2.docx"), "Service Data", "Objective", "Verify the data service.", "Procedure",
				"The purpose of this test is to send data.", "Jira ticket", "PROJ-2");
		write(new File(tc, "TC-1.robot"), robot("Session Establishment",
				"Objective: Verify that sessions are established.\nThe purpose of this test is to measure the session rate."));
		write(new File(tc, "TC-2.robot"), robot("Service Data",
				"Objective: Verify the voice service.\nThe purpose of this test is to send data."));
		write(new File(tc, "TC-1.ffpt"), ffpt(requires, "TOPO_A", 1, 2));
		write(new File(tc, "TC-2.ffpt"), ffpt(requires, "TOPO_A", 1, 2));
		String[] components = { "MultiNodal_no", "Topology_TOPO_A", "Mode_Any" };
		File jira = write(new File(root, "jira.xml"), "<rss><channel>\n"
				+ jiraItem("[PROJ-1] Session Establishment", "TC-1", "Objective: Verify that sessions are established. The purpose of this test is to measure the session rate. " + requires,
						"Type_None", components[0], components[1], components[2])
				+ jiraItem("[PROJ-2] Service Data", "TC-2", "Objective: Verify the data service. The purpose of this test is to send data. " + requires,
						"Type_Capacity", components[0], components[1], components[2])
				+ "</channel></rss>\n");
		return new File[] { doc, tc, jira };
	}
}
