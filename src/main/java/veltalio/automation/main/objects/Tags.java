package veltalio.automation.main.objects;

import java.util.Map;

import veltalio.automation.main.utils.FileUtil;

public class Tags {

	private final static String FILE_NAME = "tags.txt";
	private static Map<String, String> tags;

	/**
	 * Topology tag to the ports of each test server joined by ':', so "1:2" is two servers with 1
	 * and 2 ports. Built on the first call from the list file and cached.
	 */
	public static Map<String, String> getTags() {
		if (tags == null)
			tags = FileUtil.readMapFile(FILE_NAME);
		return tags;
	}
}
