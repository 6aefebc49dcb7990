/*
 * Builds docx files with TestData.writeDocx and checks what DocObject.getListDoc keeps. The checks
 * cover how FileUtil.readDocxFile splits paragraphs into title, objective, purpose and Jira
 * ticket, which files are logged and dropped, and in what order the purpose text is cut.
 */
package veltalio.automation.main.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

import veltalio.automation.main.TestData;
import veltalio.automation.main.utils.LogMessage;

public class DocObjectTest extends TestData {

	@Test
	public void readsFieldsAndDropsWhatCantBeRead() throws Exception {
		File folder = tmp.getRoot();
		// readDocxFile drops blank paragraphs before indexing. So the title is the first real
		// line, the two objective lines are joined with a newline, and "PROJ-1" is still the line
		// after the Jira title.
		writeDocx(new File(folder, "A.docx"), "", "Session  Establishment", "Objective", "Verify the first step.", "",
				"Verify the second step.", "Procedure", "Steps", "The purpose of it is speed.", "It runs long.",
				"Registration Procedure", "The purpose of nothing.", "Jira ticket", "", "PROJ-1");
		// A document with only a title is dropped without a read error.
		writeDocx(new File(folder, "B.docx"), "No objective");
		// The purpose runs to the end with no closing dot. The file is expected to be logged as
		// unreadable, which is how readDocxFile handles a purpose the setter rejects.
		writeDocx(new File(folder, "C.docx"), "Title", "Objective", "Verify.", "The purpose of it has no end");
		// getFilePathList walks sub-folders, so this plain-text file is found; XWPFDocument cannot
		// open it, and it is logged.
		write(new File(folder, "sub/~$A.docx"), "lock");
		// Clears the shared log so that only messages from this read are checked.
		LogMessage.clearData();

		List<DocObject> docs = DocObject.getListDoc(folder, false);

		assertEquals(1, docs.size());
		DocObject doc = docs.get(0);
		assertEquals("A", doc.getFileNameWithoutExtension());
		assertEquals("Session  Establishment", doc.getOriginalTitle());
		assertEquals("SessionEstablishment", doc.getTitle());
		assertEquals("Verify the first step.\nVerify the second step.", doc.getObjective());
		// The expected purpose stops before its first dot, so the following line and the text
		// after the registration title are left out.
		assertEquals("The purpose of it is speed", doc.getPurpose());
		assertEquals("PROJ-1", doc.getJiraTicket());
		String log = LogMessage.getData();
		assertTrue(log, log.contains("Can't read docx file ==> " + new File(folder, "sub/~$A.docx").getAbsolutePath()));
		assertTrue(log, log.contains("Can't read docx file ==> " + new File(folder, "C.docx").getAbsolutePath()));
	}

	@Test
	public void purposeIsCutAtMarkerThenFilterThenFirstDot() throws Exception {
		File folder = tmp.getRoot();
		String[] purposes = { "The purpose of A is B. More. This is achieved by C. Cut here",
				"The purpose of D is E. More. Cut here F", "This purpose of G is H. More" };
		for (int i = 0; i < purposes.length; i++) {
			// The assertions index the documents as 0, 1, 2, relying on the sorted path list from
			// getFilePathList.
			writeDocx(new File(folder, i + ".docx"), "Title", "Objective", "Verify.", purposes[i]);
		}

		List<DocObject> docs = DocObject.getListDoc(folder, false);

		// The first purpose is cut before "This is achieved by", the second before "Cut here", the
		// filter line from purpose_filters.txt, and the third, with neither, at its first dot.
		assertEquals("The purpose of A is B. More.", docs.get(0).getPurpose());
		assertEquals("The purpose of D is E. More.", docs.get(1).getPurpose());
		assertEquals("This purpose of G is H", docs.get(2).getPurpose());
		// Files.walk fails on a missing folder, and getFilePathList then returns an empty list.
		assertNull(DocObject.getListDoc(new File(folder, "none"), false).stream().findAny().orElse(null));
	}
}
