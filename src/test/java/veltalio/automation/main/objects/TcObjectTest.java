/*
 * Writes robot files and parameter files, then reads them with TcObject.getListTC using the map
 * from ParamObject.getListParam. The checks cover how readRobotFile takes the first test's title
 * and documentation, how setDescription splits objective from purpose, and which files are logged
 * and left out.
 */
package veltalio.automation.main.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

import veltalio.automation.main.TestData;
import veltalio.automation.main.utils.LogMessage;

public class TcObjectTest extends TestData {

	@Test
	public void readsFirstTestAndLeavesOutIncompleteFiles() throws Exception {
		File folder = tmp.getRoot();
		// The appended second test is never reached, because the body scan stops at the first
		// non-indented line after the title.
		write(new File(folder, "T-1.robot"), robot("Session  Establishment",
				"Objective: Verify the first step.\nVerify the second step.\nThe purpose of it is speed.")
				+ "Second Test\n    [Documentation]    Other\n");
		// There is no T-2.ffpt, so the parameter lookup gives null and the file is left out.
		write(new File(folder, "T-2.robot"), robot("No Parameters", "Objective: x"));
		// An empty [Documentation] gives a blank description, so T-3 is left out even though it
		// has a parameter file.
		write(new File(folder, "T-3.robot"), "*** Test Cases ***\nEmpty Documentation\n    [Documentation]\n    Log    run\n");
		String requires = "Requires 2 Test Servers (TS1: 1 port, TS2: 2 ports)";
		// T-1's parameter file gets an extra TS_Percentage element, and isMultiNodal is asserted
		// true for it.
		write(new File(folder, "T-1.ffpt"), ffpt(requires, "TOPO_A", 1, 2)
				.replace("</test>", "<TS_Percentage>50</TS_Percentage></test>"));
		write(new File(folder, "T-3.ffpt"), ffpt(requires, "TOPO_A", 1, 2));
		LogMessage.clearData();

		List<TcObject> tcs = TcObject.getListTC(folder, ParamObject.getListParam(folder, false), false);

		assertEquals(1, tcs.size());
		TcObject tc = tcs.get(0);
		assertEquals("SessionEstablishment", tc.getTitle());
		// The objective loses its "Objective: " label and keeps the newline between its two lines.
		// The purpose starts at the flag.
		assertEquals("Verify the first step.\nVerify the second step.", tc.getObjective());
		assertEquals("The purpose of it is speed.", tc.getPurpose());
		// A space-joined objective is not a substring of the newline-joined description, so this
		// true result comes from comparingString.
		assertTrue(tc.isDescriptionContainObjective("Verify the first step. Verify the second step."));
		assertFalse(tc.isDescriptionContainObjective("Verify the last step."));
		// Without its final dot, the purpose is a plain substring of the description.
		assertTrue(tc.isDescriptionContainPurpose("The purpose of it is speed"));
		assertEquals(Integer.valueOf(2), tc.getRequiredTS());
		assertEquals("12", tc.getRequiredPorts());
		assertEquals("TOPO_A", tc.getTag());
		assertTrue(tc.isMultiNodal());
		String log = LogMessage.getData();
		// One check in getListTC covers title, description and parameter file, and its message
		// carries the absolute path.
		assertTrue(log, log.contains("is missing ==> " + new File(folder, "T-2.robot").getAbsolutePath()));
		assertTrue(log, log.contains("is missing ==> " + new File(folder, "T-3.robot").getAbsolutePath()));
	}
}
