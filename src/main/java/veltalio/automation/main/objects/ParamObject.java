/*
 * Collects the .ffpt parameter files for a test-case folder into a map keyed by file name without
 * extension, and cross-checks each one's test-server needs. The folder path is redirected from the
 * testcases tree to the parameters tree when it matches the known layout. For each file the
 * description is parsed for the server count and per-server port digits with the shared server
 * pattern, then the tags are set and compared with a tag table, then the multi-node flag is
 * derived, and finally the Testservers block is counted and compared with the description.
 * Mismatches are only logged; a file is left out of the map when it cannot be read as XML or its
 * description or tags are blank.
 */
package veltalio.automation.main.objects;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.map.HashedMap;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import veltalio.automation.main.utils.FileUtil;
import veltalio.automation.main.utils.LogMessage;
import veltalio.automation.main.utils.MultiNodalTests;

public class ParamObject {
	
	/**
	 * Backslash form of the folder path that triggers the redirect; the next constant is the
	 * forward-slash form, so both path styles are recognized.
	 */
	private static final String TESTCASE_PATTERN = "Landslide_5GC\\ai_LS_5G\\testcases";
	private static final String TESTCASE_LINUX_PATTERN = "Landslide_5GC/ai_LS_5G/testcases";
	private static final String PARAMETER_EXTENSION = ".ffpt";
	private static final String DESCRIPTION_TAG = "description";
	private static final String PORTS_TAG = "Ports";
	private static final String TEXT_TAG = "#text";
	private static final String RNH_NAME = "RNH";
	public static final String PARAMETER_FOLDER = "parameters";
	private static final String TESTSERVERS_TAG = "Testservers";
	private static final String TAGS_TAG = "tags";
	private static final String TS_PERCENTAGE_TAG = "TS_Percentage";
	/**
	 * Group 3 is the port number; the text is lower-cased first, and the optional middle group
	 * lets a literal backslash followed by t sit between the colon and the number.
	 */
	private Pattern PORT_PATTERN = Pattern.compile(":(\\s*)(\\\\t)*(\\d+)\\s+port(s)*");
	
	private String title;
	private String description;
	private String path;
	private String fileName;
	private String fileNameWithoutExtension;
	/**
	 * Starts empty rather than null so the comparisons still work when the description has no
	 * server clause.
	 */
	private StringBuilder requiredPort = new StringBuilder();
	private int requiredTS;
	private String tag;
	private String multiNodal;

	/**
	 * Boxed flags defaulting to false; setTag and updateParamObject only ever switch them on.
	 */
	private Boolean isSupportRNH = false;
	private Boolean isMultiple = false;

	
	private ParamObject(String path) {
		this.path = path;
		description = "";
		title = "";
	}
	
	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}
	
	
	
	private static List<String> getListParamFilePath(File tcFolder) {
		String folderPath = tcFolder.getAbsolutePath();
		if (folderPath.contains(
				TESTCASE_PATTERN)
				|| folderPath.contains(
						TESTCASE_LINUX_PATTERN)) {
			// String.replace changes every "testcases" in the path, not only the last segment.
			folderPath = folderPath.replace("testcases", PARAMETER_FOLDER);
		}
		return FileUtil.getFilePathList(folderPath, PARAMETER_EXTENSION);
	}
	
	public static Map<String, ParamObject> getListParam(File tcFolder, boolean log) {
		List<String> paths = getListParamFilePath(tcFolder);
		return getListParam(paths, log);
	}
	
	private static Map<String, ParamObject> getListParam(List<String> paths, boolean log) {
		// Keyed by base name, so two paths with the same base name leave only the later one in the
		// map.
		Map<String, ParamObject> map = new HashedMap<String, ParamObject>();
		ParamObject doc = null;
		for (String path : paths) {
			doc = new ParamObject(path);
			Document xmlDoc = FileUtil.readXMLFile(path);
			// Unreadable files are skipped without a log here; invalid ones are logged and left
			// out.
			if (xmlDoc != null) {
				updateParamObject(doc, xmlDoc, path);
				if (doc.isValid()) {
					map.put(doc.getFileNameWithoutExtension(), doc);
				} else {
					LogMessage.logError(String.format("Description or tag is empty ==> %s", doc.getPath()));
				}
			}
		}
		
		return map;
	}
	
	private String getPath() {
		return path;
	}
	
	/**
	 * The description must be parsed before setTag, which compares against requiredTS and
	 * requiredPort. Without a description or tags the method returns early: no multi-nodal or
	 * Testservers checks run, and isValid fails.
	 */
	private static void updateParamObject(ParamObject doc, Document xmlDoc, String path) {
		File file = new File(path);
		// The file name is set first so every later log line can name the file.
		doc.setFileName(file.getName());
		NodeList descriptionNode = xmlDoc.getElementsByTagName(DESCRIPTION_TAG);
		if (descriptionNode.getLength() == 0) {
			return;
		}
		doc.updateDescription(descriptionNode.item(0).getTextContent());
		NodeList tagsNode = xmlDoc.getElementsByTagName(TAGS_TAG);
		if (tagsNode == null || tagsNode.getLength() == 0) {
			return;
		}
		doc.setTag(tagsNode.item(0).getTextContent());
		
		NodeList percentageNode = xmlDoc.getElementsByTagName(TS_PERCENTAGE_TAG);
		// A TS_Percentage element marks the test multi-nodal; otherwise its base name must appear
		// in the MultiNodalTests list.
		if (percentageNode.item(0) != null) {
			doc.setMultipleNodal(true);
		} else {
			String test = MultiNodalTests.getMultiNodalTests().stream()
					.filter(name -> doc.getFileNameWithoutExtension().equals(name))
					.findAny().orElse(null);
			if (test != null) {
				doc.setMultipleNodal(true);
			}
		}
		NodeList tsNode = xmlDoc.getElementsByTagName(TESTSERVERS_TAG);
		validateParam(doc, tsNode);
	}

	/**
	 * Non-text children of the first Testservers element count as servers, and each one's Ports
	 * children are counted as a digit. For example, two servers with 1 and 2 ports give reqTS 2
	 * and reqPorts "12". Without a Testservers element there are no servers.
	 */
	private static void validateParam(ParamObject doc, NodeList tsNodes) {
		int length = tsNodes.getLength() == 0 ? 0 : tsNodes.item(0).getChildNodes().getLength();
		int reqTS = 0;
		StringBuilder reqPorts = new StringBuilder();
		for (int i = 0; i < length; i++) {
			Node tsNode = tsNodes.item(0).getChildNodes().item(i);
			if (!tsNode.getNodeName().equals(TEXT_TAG)) {
				reqTS++;
				for (int j = 0; j < tsNode.getChildNodes().getLength(); j++) {
					Node childNode = tsNode.getChildNodes().item(j);
					if (childNode.getNodeName().equals(PORTS_TAG)) {
						int pNum = 0;
						for (int k = 0; k < childNode.getChildNodes().getLength(); k++) {
							if (!childNode.getChildNodes().item(k).getNodeName().equals(TEXT_TAG)) {
								pNum++;
							}
						}
						// A Ports element with three non-text children appends "3"; a server with
						// two Ports elements appends two digits.
						reqPorts.append(pNum);
					}
				}
			}
		}
		// an RNH test server comes on top of the ones required in the description
		if (	(reqTS != doc.getRequiredTS() && !doc.isSupportRNH()) || 
				(doc.isSupportRNH() && reqTS != doc.getRequiredTS() + 1)) {
			LogMessage.logError(String.format("Required TS and <Test Server> are different ==> %s", doc.getFileName()));
			LogMessage.logError(String.format("Required in parameter   ==> %s", reqTS));
			LogMessage.logError(String.format("Required in description ==> %s", doc.getRequiredTS()));
		}
		// With RNH the description's digits need only prefix the counted ones, so "12" accepts
		// "121" from an extra one-port server.
		if ((!reqPorts.toString().equals(doc.getRequiredPorts()) && !doc.isSupportRNH()) ||
				(doc.isSupportRNH() && !reqPorts.toString().startsWith(doc.getRequiredPorts()))) {
			LogMessage.logError(String.format("Required TS and <Test Server> - <Ports> are different ==> %s", doc.getFileName()));
			LogMessage.logError(String.format("Required in parameter   ==> %s", reqPorts));
			LogMessage.logError(String.format("Required in description ==> %s", doc.getRequiredPorts()));
		}
	}

	private void setMultipleNodal(boolean multiple) {
		isMultiple = multiple;
	}

	/**
	 * The description is stored unchanged. Without a clause, requiredTS stays 0 and requiredPort
	 * stays empty.
	 */
	private void updateDescription(String textContent) {
		description = textContent;
		Matcher m = JiraObject.TESTSERVER_PATTERN.matcher(textContent);
		// Only the first server clause is read: m is swapped for the port matcher, whose
		// exhaustion also ends the outer loop.
		while(m.find()) {
			String s = m.group(1);
			requiredTS = Integer.valueOf(s);
			requiredPort = new StringBuilder();
			
			textContent = textContent.toLowerCase();
			// Example: "Requires 2 Test Servers - TS1: 1 port, TS2: 2 ports" gives requiredTS 2
			// and requiredPort "12".
			m = PORT_PATTERN.matcher(textContent);			
			while(m.find()) {
				s = m.group(3);
				requiredPort.append(s);
			}			
		}
		
	}

	private boolean isValid() {
		// Runs after updateParamObject: an early return there leaves the description empty or the
		// tag null, and either one fails here.
		if (description.isBlank() || tag == null || tag.isBlank()) {
			return false;
		}
		return true;
	}
	
	private String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
		fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));
	}
	
	public String getFileNameWithoutExtension() {
		return fileNameWithoutExtension;
	}


	public void setTag(String tag) {
		this.tag = tag;
		// An RNH tag carries extra text after a colon; only the part before the first colon is
		// looked up, while the full tag stays stored.
		if (tag.contains(RNH_NAME)) {
			isSupportRNH = true;
			tag = tag.split(":")[0];
		}
		// A table value lists one port count per server, separated by colons, so "1:2" must match
		// requiredTS 2 and requiredPort "12". Tags not in the table are not checked.
		if (Tags.getTags().containsKey(tag)) {
			String ports = Tags.getTags().get(tag);
			if (ports.split(":").length != requiredTS) {
				LogMessage.logError(String.format("Required TS and tag are different ==> %s", this.getFileName()));
				LogMessage.logError(String.format("Tag          ==> %s", tag));
				LogMessage.logError(String.format("Description  ==> %s", requiredTS));
			}
			if (!ports.replace(":", "").equals(requiredPort.toString())) {
				LogMessage.logError(String.format("Required Ports and tag are different ==> %s", this.getFileName()));
				LogMessage.logError(String.format("Tag          ==> %s", ports.replace(":", "")));
				LogMessage.logError(String.format("Description  ==> %s", this.getRequiredPorts()));
			}
		}
	}

	public String getRequiredPorts() {
		return requiredPort.toString();
	}

	public int getRequiredTS() {
		return requiredTS;
	}

	public String getTag() {
		return tag;
	}
	
	public String getMultiNodal() {
		return multiNodal;
	}

	public Boolean isSupportRNH() {
		return isSupportRNH;
	}

	public Boolean isMultiple() {
		return isMultiple;
	}
}
