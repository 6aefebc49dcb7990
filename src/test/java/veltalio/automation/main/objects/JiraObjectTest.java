/*
 * Writes a Jira XML export with TestData.jiraItem and checks what JiraObject.getListJiraObject
 * makes of it. The checks cover the objective, purpose and server counts parsed from the
 * description, the summary, and the type, multi-nodal, topology and mode components. They also
 * cover the summary lookups in the list files written by TestData.
 */
package veltalio.automation.main.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;

import veltalio.automation.main.TestData;
import veltalio.automation.main.utils.LogMessage;

public class JiraObjectTest extends TestData {

	@Test
	public void readsDescriptionSummaryAndComponents() throws Exception {
		// Five items: a full one, a padded legacy one, one mapped by jira_map_tests.txt, and one
		// each from the fireball and max mode lists.
		File xml = write(new File(tmp.getRoot(), "jira.xml"), "<rss><channel>\n"
				+ jiraItem("[P-1] Max", "A-AMF-SMF-1-PF-UE_Triggered_SrvReq",
						"Objective: Check it. The purpose of it is speed. Requires 2 Test Servers (TS1: 1 Port, TS2: 3 PORTS)",
						"Type_Performance", "MultiNodal_yes", "Topology_TOPO_A", "Topology_TOPO_B", "Mode_Max")
				+ jiraItem("[P-2] Legacy", " L-1-CO-Legacy ", "Objective: Only objective", "Type_Capacity",
						"MultiNodal_No", "Topology_TOPO_A", "Mode_Any")
				+ jiraItem("[P-3] Mapped", "MAPPED-SUMMARY", "x", "Type_None", "MultiNodal_no", "Mode_Any")
				+ jiraItem("[P-4] Fireball", "F-1-CO-Fireball", "x", "Mode_Fireball")
				+ jiraItem("[P-5] Listed max", "M-1-CO-Max", "x", "Mode_Max")
				+ "</channel></rss>");
		LogMessage.clearData();

		List<JiraObject> items = JiraObject.getListJiraObject(xml.getPath(), false);

		assertEquals(5, items.size());
		JiraObject max = items.get(0);
		assertEquals("Check it.", max.getObjective());
		// The objective loses its "Objective: " label, and the purpose ends before the "Requires"
		// clause.
		assertEquals("The purpose of it is speed.", max.getPurpose());
		assertEquals(Integer.valueOf(2), max.getRequiredTS());
		// Ports are read regardless of case ("Port", "PORTS") and joined in server order: 1 then 3
		// gives "13".
		assertEquals("13", max.getRequiredPort());
		assertEquals("Mode_Max", max.getTestMode());
		assertTrue(max.verifyTestType());
		assertTrue(max.verifyMultiNodal(true));
		assertFalse(max.verifyMultiNodal(false));
		assertTrue(max.verifyTopology("TOPO_A, TOPO_B"));
		assertFalse(max.verifyTopology("TOPO_A, TOPO_C"));
		// When the summary is not in the map, the test case name equals the summary.
		assertEquals("A-AMF-SMF-1-PF-UE_Triggered_SrvReq", max.getTestcaseName());

		JiraObject legacy = items.get(1);
		// The summary is trimmed, and its padding is logged.
		assertEquals("L-1-CO-Legacy", legacy.getSummary());
		// Listed in mode_legacy_tests.txt, the summary gives Mode_Legacy even though the component
		// says Mode_Any. That disagreement is the invalid-mode message asserted below.
		assertEquals("Mode_Legacy", legacy.getTestMode());
		assertFalse(legacy.verifyTestType());
		// "MultiNodal_No" with a capital N still counts as not multi-nodal.
		assertTrue(legacy.verifyMultiNodal(false));
		// With no "Requires" clause the server count stays null.
		assertNull(legacy.getRequiredTS());
		assertTrue(legacy.isDescriptionContainObjective("Only objective"));
		// MAPPED-SUMMARY maps to TC-1 in jira_map_tests.txt.
		assertEquals("TC-1", items.get(2).getTestcaseName());
		assertEquals("Mode_Fireball", items.get(3).getTestMode());
		assertEquals("Mode_Max", items.get(4).getTestMode());
		String log = LogMessage.getData();
		assertTrue(log, log.contains("Jira summary start/end with space ===> [P-2] Legacy"));
		assertTrue(log, log.contains("Test [P-2] Legacy has invalid mode. Testmode: Mode_Legacy - Component: Mode_Any"));
		assertFalse(log, log.contains("[P-1] Max has invalid mode"));
	}
}
