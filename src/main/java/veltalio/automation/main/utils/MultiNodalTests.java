/*
 * Builds a list of test names on first call from a built-in set plus the non-blank lines of
 * multiple_tests.txt in the working directory, and creates that file empty if it is absent. The
 * list is cached in a static field and the same object is returned on every later call, so file
 * edits made after the first call are not picked up, and changes a caller makes to the list are
 * seen by later callers.
 */
package veltalio.automation.main.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class MultiNodalTests {

	private final static String FILE_NAME = "multiple_tests.txt";
	private static List<String> tests;
	
	/**
	 * Built-in names always come first in the returned list, file lines are appended after them,
	 * and duplicates are kept.
	 */
	private static List<String> original_tests = new ArrayList<>();
	
	static {
		original_tests.add("E-5GC-1-CP-PDU_Session_Establishment-1_PDU_per_UE");
		original_tests.add("E-5GC-2-PF-PDU_Session_Establishment-1_PDU_per_UE");
		original_tests.add("E-5GC-3-CP-PDU_Session_Establishment-3_PDU_per_UE");
		original_tests.add("E-5GC-4-PF-PDU_Session_Establishment-3_PDU_per_UE");
		original_tests.add("E-5GC-5-PF-N3-N6_Stateless_Throughput-IPv4");
		original_tests.add("E-5GC-6-PF-Services_Data");
		original_tests.add("E-5GC-8-PF-UserPlane-vs-Xn-HO-Decoupling");
		original_tests.add("E-5GC-10-PF-UserPlane-vs-N2-HO-Decoupling");
		
		original_tests.add("I-BSF-2-PF_PcfRegistersBindingInfoForSubscriberSession"); 
		original_tests.add("I-NSSF-2-PF_NsGetRequest"); 
		original_tests.add("I-SCP-2-PF-IndirectCommCreateResourceSubscription"); 
		original_tests.add("I-UDM-5-CP-UE_Registration_with_5G_AKA-Auth_prerequisite");
		original_tests.add("I-UDM-9-PF_PDUSessionEstablishmentRegistrationPreReq");
		original_tests.add("A-AMF-SMF-4-PF-AN_Release");
		
	}
	public static List<String> getMultiNodalTests()
	{
		if(tests != null)
			return tests;
		
		tests = new ArrayList<>();
		tests.addAll(original_tests);
		
		Path currentRelativePath = Paths.get("");
	    String s = currentRelativePath.toAbsolutePath().toString();
		// The working directory and the file name are joined with the system's separator.
		String localDataFile = String.format("%s%s%s", s, File.separator, FILE_NAME);
		
		File file = new File(localDataFile);
		
		if (!file.exists())
		{
			try {
				// If creation fails, the error is logged and the FileReader below throws
				// FileNotFoundException, so the list holds only the built-in names.
				file.createNewFile();
			} catch (IOException e) {
				LogMessage.logError("Can't create " + FILE_NAME);
				LogMessage.logError(e);
			}
		}
		
		try {
		      BufferedReader br = new BufferedReader(new FileReader(file));
		      String st = null;

		      while ((st = br.readLine()) != null) {
		        // Lines are not trimmed, so a name with stray trailing spaces is stored as
		        // written.
		        if(!st.isBlank())
					tests.add(st);
		      }
		      
		      br.close();
		}catch (IOException e) {
		      e.printStackTrace();
		    }
				
		return tests;
	}
}
