/*
 * Unit tests fixing the expected matching of StringUtils' comparison helpers: comparingString
 * should tolerate one differing character, extra whitespace and list markers, while comparingTitle
 * should reject any differing letter.
 */
package veltalio.automation.main.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void comparingStringAllowsOneDifferenceAndSkipsListMarkers() {
		assertTrue(StringUtils.comparingString("Objective: verify the data service.", "verify the data", true));
		assertTrue(StringUtils.comparingString("verify the data service", "verify the dbta service", true));
		// Two changed letters, data to dbtb, exceed the one allowed difference.
		assertFalse(StringUtils.comparingString("verify the data service", "verify the dbtb service", true));
		assertTrue(StringUtils.comparingString("steps:\n- attach the UE", "steps: attach the UE\u2019s", true));
		assertTrue(StringUtils.comparingString("verify  the\u00a0data   service", "verify the data service", false));
		// Same pair as the next line; only the true flag lets the extra trailing word pass.
		assertFalse(StringUtils.comparingString("verify the data", "verify the dbta service", false));
		assertTrue(StringUtils.comparingString("verify the data", "verify the dbta service", true));
		assertTrue(StringUtils.comparingString("send data\n -", "send data.\n - and voice", true));
	}

	@Test
	public void comparingTitleAllowsNoDifference() {
		assertTrue(StringUtils.comparingTitle("PDU  Session Establishment", "PDU Session Establishment"));
		// A single wrong letter is enough to fail here.
		assertFalse(StringUtils.comparingTitle("PDU Session Establishment", "PDU Session Establishmant"));
	}
}
