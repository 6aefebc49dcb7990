/*
 * Writes parameter files with TestData.ffpt and checks ParamObject.getListParam. The checks cover
 * which files enter the map and which cross-check messages are logged when the description's
 * "Requires" clause, the topology tag in tags.txt and the listed test servers disagree.
 */
package veltalio.automation.main.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import veltalio.automation.main.TestData;
import veltalio.automation.main.utils.LogMessage;

public class ParamObjectTest extends TestData {

	/**
	 * The doubled backslash writes a literal backslash and t, not a tab, into the file, and the
	 * ports are still expected to parse to "12".
	 */
	private static final String REQUIRES = "Requires 2 Test Servers (TS1:\\t1 port, TS2: 2 ports)";

	@Test
	public void crossChecksLogEachMismatchAndRnhAllowsItsServer() throws Exception {
		File folder = tmp.getRoot();
		// TOPO_A maps to "1:2" in tags.txt, which matches two servers with 1 and 2 ports, so
		// nothing is logged.
		write(new File(folder, "good.ffpt"), ffpt(REQUIRES, "TOPO_A", 1, 2));
		// The ":RNH" suffix allows a third server of 4 ports beyond the tag's two without a
		// mismatch message.
		write(new File(folder, "rnh.ffpt"), ffpt(REQUIRES, "TOPO_A:RNH", 1, 2, 4));
		// The clause says 1 server with 3 ports, the tag gives 2 servers with "12", and the
		// servers hold 1 and 1 ports. Each of the four comparisons therefore fails.
		write(new File(folder, "bad.ffpt"), ffpt("Requires 1 Test Servers (TS1: 3 ports)", "TOPO_A", 1, 1));
		// A file without tags is logged with its absolute path and left out.
		write(new File(folder, "notag.ffpt"), "<test><description>" + REQUIRES + "</description></test>");
		// Unparseable XML is left out, and no message names it.
		write(new File(folder, "broken.ffpt"), "<test>");
		LogMessage.clearData();

		Map<String, ParamObject> params = ParamObject.getListParam(folder, false);

		// The map is keyed by file name without its extension.
		assertEquals(Set.of("good", "rnh", "bad"), params.keySet());
		assertEquals("12", params.get("good").getRequiredPorts());
		assertTrue(params.get("rnh").isSupportRNH());
		String log = LogMessage.getData();
		assertTrue(log, log.contains("Required TS and tag are different ==> bad.ffpt"));
		assertTrue(log, log.contains("Required Ports and tag are different ==> bad.ffpt"));
		assertTrue(log, log.contains("Required TS and <Test Server> are different ==> bad.ffpt"));
		assertTrue(log, log.contains("Required TS and <Test Server> - <Ports> are different ==> bad.ffpt"));
		assertTrue(log, log.contains("Description or tag is empty ==> " + new File(folder, "notag.ffpt").getAbsolutePath()));
		// Mismatch messages name only the file; the missing-field message uses the full path.
		assertFalse(log, log.contains("good.ffpt"));
		assertFalse(log, log.contains("rnh.ffpt"));
		assertFalse(log, log.contains("broken.ffpt"));
	}

	@Test
	public void missingClauseServersOrDescriptionAreLoggedNotFatal() throws Exception {
		File folder = tmp.getRoot();
		// With no "Requires" clause, the required ports are empty, which conflicts with the tag.
		// The file is logged but kept.
		write(new File(folder, "noclause.ffpt"), ffpt("Two servers", "TOPO_A", 1, 2));
		// With no test servers listed, the server count conflicts with the clause; the file is
		// logged but kept.
		write(new File(folder, "noservers.ffpt"), "<test><description>" + REQUIRES + "</description><tags>TOPO_A</tags></test>");
		// Only a missing description or tag drops the file.
		write(new File(folder, "nodescription.ffpt"), "<test><tags>TOPO_A</tags></test>");
		LogMessage.clearData();

		Map<String, ParamObject> params = ParamObject.getListParam(folder, false);

		assertEquals(Set.of("noclause", "noservers"), params.keySet());
		assertEquals("", params.get("noclause").getRequiredPorts());
		String log = LogMessage.getData();
		assertTrue(log, log.contains("Required Ports and tag are different ==> noclause.ffpt"));
		assertTrue(log, log.contains("Required TS and <Test Server> are different ==> noservers.ffpt"));
		assertTrue(log, log.contains("Description or tag is empty ==> " + new File(folder, "nodescription.ffpt").getAbsolutePath()));
	}
}
