/*
 * Reads item elements from an XML export into objects holding a title, a description split into
 * objective and purpose, a summary, and component labels, and checks these against one another.
 * The description is parsed first: a "Requires N Test Servers" clause is removed and yields the
 * server count and per-server port digits, and the rest is split at the first purpose opener from
 * DocObject. The summary then sets a test type from a CO, PF, CP or SA code and a test mode from
 * three mode filters. Components are set last, because validating the mode reads the mode already
 * derived from the summary. The public verify and compare methods check type, topology and
 * multi-node labels against the components, and match given objective and purpose text against the
 * description.
 */
package veltalio.automation.main.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import veltalio.automation.main.utils.FileUtil;
import veltalio.automation.main.utils.JiraMapTests;
import veltalio.automation.main.utils.LogMessage;
import veltalio.automation.main.utils.StringUtils;
import veltalio.automation.main.utils.TestFireballModeFilter;
import veltalio.automation.main.utils.TestLegacyModeFilter;
import veltalio.automation.main.utils.TestMaxModeFilter;

public class JiraObject {

	public static final String OBJECTIVE_TITLE = "Objective";
	/**
	 * Group 1 is the text before the server clause on its line, since . does not match line
	 * breaks; it becomes the stored description.
	 */
	private Pattern DESCRIPTION_PATTERN = Pattern.compile("(.*)Requires \\d+ Test Servers");
	/**
	 * Public and static so parameter descriptions are read with the same rule; group 1 is the
	 * server count.
	 */
	public static final Pattern TESTSERVER_PATTERN = Pattern.compile("Requires (\\d+) Test Servers");
	/**
	 * Matched against lower-cased text, so "Ports" and "PORTS" both count; group 1 is one server's
	 * port number.
	 */
	private Pattern PORT_PATTERN = Pattern.compile(":\\s+(\\d+)\\s+port(s)*");
	/**
	 * The two-letter code must sit between - or _ separators, as in ABC-PF-01.
	 */
	public Pattern TYPE_PATTERN = Pattern.compile("[-_](CO|PF|CP|SA)[-_]");
	
	private static final String ITEM_TAG = "item";
	private static final String TITLE_TAG = "title";
	private static final String DESCRIPTION_TAG = "description";
	private static final String SUMMARY_TAG = "summary";
	private static final String COMPONENT_TAG = "component";
	
	private String title;
	private String description = "";
	private String summary = "";
	/**
	 * Null when the description has no server clause; requiredPort is then null as well.
	 */
	private Integer requiredTS;
	private StringBuilder requiredPort;
	private String purpose;
	private String objective;
	private List<String> components;
	private String testType;
	private String testMode;

	private JiraObject(String title) {
		this.title = title.trim();
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		// Parsing runs before the split, so the removed server clause is not part of objective or
		// purpose.
		this.description = parseDescription(description);
		// Example: "Objective: Check X. The purpose of this test is Y. " gives objective "Check
		// X." and purpose "The purpose of this test is Y.", with the opener kept at the start of
		// purpose. If neither opener occurs, both stay null and the getters fall back to the whole
		// description.
		if (this.description.contains(DocObject.PURPOSE_FLAG_1)) {
			this.objective = this.description.substring(0, this.description.indexOf(DocObject.PURPOSE_FLAG_1));
			this.purpose = this.description.substring(this.description.indexOf(DocObject.PURPOSE_FLAG_1));		
		} else 
			if (this.description.contains(DocObject.PURPOSE_FLAG_2)) {
				this.objective = this.description.substring(0, this.description.indexOf(DocObject.PURPOSE_FLAG_2));
				this.purpose = this.description.substring(this.description.indexOf(DocObject.PURPOSE_FLAG_2));		
			} 
		if (this.objective != null) {
			// strip the leading "Objective: " label
			if (this.objective.startsWith("Objective: ")) {
				// 11 is the length of "Objective: "; the check runs on the untrimmed objective, so
				// a leading space keeps the label.
				this.objective = this.objective.substring(11).trim();
			} 
		}
		if (this.purpose != null) {
			this.purpose = this.purpose.trim();
		}
	}
	
	private String parseDescription(String description) {
		Matcher m = DESCRIPTION_PATTERN.matcher(description);
		// Only the first match is used, since the body returns; the clause is parsed from the
		// description with every occurrence of the prefix removed.
		while(m.find()) {
			String s = m.group(1);
			parseRequirement(description.replace(s, ""));
			return s;
		}
		return description;
	}
	
	private void parseRequirement(String requirement) {
		Matcher m = TESTSERVER_PATTERN.matcher(requirement);
		// Only the first server clause counts: m is replaced by the port matcher, and once that is
		// exhausted the outer find fails too. Example: "Requires 2 Test Servers - TS1: 1 port,
		// TS2: 2 ports" sets requiredTS 2 and requiredPort "12".
		while(m.find()) {
			String s = m.group(1);
			requiredTS = Integer.valueOf(s);
			requiredPort = new StringBuilder();
			
			requirement = requirement.toLowerCase();
			m = PORT_PATTERN.matcher(requirement);			
			while(m.find()) {
				s = m.group(1);
				requiredPort.append(s);
			}			
		}
		
	}

	public String getTitle() {
		return title;
	}
	
	public boolean isTitleContainSpecialChar() {
		return StringUtils.isContainSpecialCharacters(title);
	}
	
	public boolean isDescriptionContainSpecialChar() {
		return StringUtils.isContainSpecialCharacters(description);
	}
	
	/**
	 * Every "item" element becomes one object. An unreadable file gives an empty list. An item
	 * lacking a title, description or summary child makes item(0) null, and the caught exception
	 * ends parsing, keeping the items read so far. An item with a blank title is skipped.
	 */
	public static List<JiraObject> getListJiraObject(String path, boolean log) {
		List<JiraObject> result = new ArrayList<JiraObject>();
		JiraObject jiraDoc = null;
		try {
			Document doc = FileUtil.readXMLFile(path);
			if (doc == null) {
				return result;
			}
			NodeList nList = doc.getElementsByTagName(ITEM_TAG);
			for (int temp = 0; temp < nList.getLength(); temp++) {
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					String title = eElement.getElementsByTagName(TITLE_TAG).item(0).getTextContent();
					String description = eElement.getElementsByTagName(DESCRIPTION_TAG).item(0).getTextContent();
					String summary = eElement.getElementsByTagName(SUMMARY_TAG).item(0).getTextContent();
					if (!title.isBlank()) {
						// Order matters: the description is parsed, setSummary derives type and
						// mode, then setComponents checks the mode against the components.
						jiraDoc = new JiraObject(title);
						jiraDoc.setDescription(description);
						jiraDoc.setSummary(summary);
						// The raw summary is checked here because setSummary stored a trimmed
						// copy.
						if (summary.startsWith(" ") || summary.endsWith(" ") ) {
							LogMessage.logError(new StringBuilder("Jira summary start/end with space ===> ").append(title).toString());
						}
						
						NodeList components = eElement.getElementsByTagName(COMPONENT_TAG);
						ArrayList<String> comps = new ArrayList<String>();
						for (int i = 0; i < components.getLength(); i++) {
							String comp = components.item(i).getTextContent();
							comps.add(comp);
						}
						jiraDoc.setComponents(comps);
						
						result.add(jiraDoc);
					} 
				}
			}
		} catch (Exception e) {
			LogMessage.logError("Can't getListJiraObject ===>");
			LogMessage.logError(e);
		}
		
		return result;
	}
	

	private void setSummary(String summary) {
		this.summary = summary.trim();
		setTestTypeFromSummary();
		setTestModeFromSummary();
	}
	
	private void setTestModeFromSummary() {
		
		// Filters are tried in the order Fireball, Max, Legacy, so a summary matching several gets
		// the first; Mode_Any when none match. The chosen string is later compared with the Mode_
		// component.
		if (TestFireballModeFilter.isFireballTest(summary)) {
			testMode = "Mode_Fireball";
		} else if (TestMaxModeFilter.isMaxTest(summary)) {
				testMode = "Mode_Max";
		} else if (TestLegacyModeFilter.isLegacyTest(summary)) {
				testMode = "Mode_Legacy";
		} else {
			testMode = "Mode_Any";
		}
		
	}
	
	private void setTestTypeFromSummary() {
		Matcher m = TYPE_PATTERN.matcher(summary);
		// Only the first code found is used, because each case returns; summary "ABC_CP-7" gives
		// Type_Capacity. With no code, a summary starting with "S-" still counts as security and
		// anything else gets Type_None.
		while(m.find()) {
			String type= m.group(1);
			switch (type) {
			case "CO":
				testType = "Type_Compliance";
				return;
			case "CP":
				testType = "Type_Capacity";
				return;
			case "PF":
				testType = "Type_Performance";
				return;
			case "SA":
				testType = "Type_Security";
				return;
				default:
					;
			}
			testType = "Type_None";
			return;
		}
		if (summary.startsWith("S-")) {
			testType = "Type_Security";
		} else {
			testType = "Type_None";
		}
	}

	public boolean isDescriptionContainObjective(String objective) {
		// True when the description holds the text verbatim; otherwise StringUtils.comparingString
		// decides, on the split objective or, without one, on the description minus its
		// "Objective: " label.
		if (!description.contains(objective)) {
			if (this.objective != null) {
				return StringUtils.comparingString(this.objective, objective, true);
			} else {
				if (description.startsWith("Objective: ")) {
					String des = description.substring(11);
					return StringUtils.comparingString(des, objective, true);
				}
				return StringUtils.comparingString(description, objective, true);
			}
		}
		return true;
	}
	
	public boolean isDescriptionContainPurpose(String purpose) {
		if (!description.contains(purpose)) {
			return StringUtils.comparingString(this.purpose != null ? this.purpose : description, purpose, true);
		} 		
		return true;
	}

	public String getSummary() {
		return summary;
	}

	public String getTestcaseName() {
		// Summaries found as keys in the test-name map resolve to the mapped name; any other
		// summary is its own name.
		if (JiraMapTests.getTestcaseNames().containsKey(summary)) {
			return JiraMapTests.getTestcaseNames().get(summary);
		}
		return summary;
	}

	public boolean isDescriptionContainsSpecialCharacters() {
		return StringUtils.isContainSpecialCharacters(description);
	}

	public Integer getRequiredTS() {
		return requiredTS;
	}
	
	public String getRequiredPort() {
		return requiredPort.toString();
	}
	
	public String getPurpose() {
		// Falls back to the whole description when no purpose opener was found; getObjective does
		// the same.
		return purpose != null ? purpose : description;
	}
	
	public String getObjective() {
		return objective != null ? objective : description;
	}

	public List<String> getComponents() {
		return components;
	}

	private void setComponents(List<String> components) {
		this.components = components;
		validateTestMode();
	}
	
	private void validateTestMode() {
		String componentMode = getModeComponent();
		// A missing Mode_ component gives null, which never equals the derived mode, so it is
		// logged as a mismatch.
		if (!this.testMode.equals(componentMode)) {
			LogMessage.logError(String.format("Test %s has invalid mode. Testmode: %s - Component: %s", 
					this.title, this.testMode, componentMode));
		}
	}
	
	public boolean verifyTestType() {
		// The derived type is never null after setSummary, so a list without a Type_ component
		// gives false.
		return testType.equals(getTestTypeComponent());
	}
	
	public boolean verifyMultiNodal(boolean multiNodal) {
		if (isMultiNodal() == multiNodal) {
			return true;
		}
		return false;
	}
	
	public boolean verifyTopology(String tag) {
		// A comma-separated tag needs every part to match: "A, B" passes only when Topology_
		// components ending in A and in B both exist.
		if (tag.contains(",")) {
			String[] tags = tag.split(",");
			boolean result = true;
			for (String tcTag : tags) {
				result = result && verifyTopology(tcTag.trim());
			}
			return result;
		} else {
			String topoTag = components.stream().filter(comp -> comp.startsWith("Topology_") && comp.endsWith(tag)).findAny().orElse(null);
			return (topoTag != null);
		}
	}
	
	public String getTestTypeComponent() {
		return components.stream().filter(comp -> comp.startsWith("Type_")).findAny().orElse(null);
	}
	
	public String getMultiNodalComponent() {
		return components.stream().filter(comp -> comp.startsWith("MultiNodal_")).findAny().orElse(null);
	}
	
	public String getTopologyComponent() {
		// Unlike the other component getters, this joins every Topology_ label, as in
		// "Topology_A,Topology_B", and gives an empty string when there are none.
		return components.stream().filter(comp -> comp.startsWith("Topology_")).collect(Collectors.joining(","));
	}

	public String getModeComponent() {
		return components.stream().filter(comp -> comp.startsWith("Mode_")).findAny().orElse(null);
	}

	public String getTestType() {
		return testType;
	}

	public String getTestMode() {
		return testMode;
	}

	public boolean isMultiNodal() {
		String comp = getMultiNodalComponent();
		// Only a MultiNodal_ label whose suffix is "no", in any letter case, means single-node;
		// every other suffix counts as multi-nodal.
		if (comp.replace("MultiNodal_", "").toLowerCase().equals("no") ) {
			return false;
		}
		return true;
	}
}
