/*
 * Normalises and compares text that may differ in spacing or in typographic characters.
 * comparingString can first collapse spaces and map special characters to plain ones. It then
 * accepts strings where one contains the other, and otherwise walks both position by position,
 * skipping whitespace on a mismatch and counting mismatches against a limit. comparingTitle and
 * the three-argument overload fix those options, while optimizeString chains XML unescaping,
 * special-character mapping and space removal.
 */
package veltalio.automation.main.utils;

public class StringUtils {
	private static String specialSpaceChar = String.valueOf((char)160);
	private static String specialTQSpaceChar = String.valueOf((char)8239);
	private static String spaceChar = " ";
	
	private static String specialDashChar = String.valueOf((char)8211);
	private static String dashChar = "-";
	
	private static String specialSingleQuoteChar = String.valueOf((char)8217);
	private static String singleQuoteChar = "'";
	
	private static String specialColonChar = String.valueOf((char)65306);
	private static String colonChar = ":";
	
	private static String specialTQDashChar = "\u00e2\u20ac\u201c";
	
	private static String specialXMLAndChar = "&amp;";
	private static String xmlAndChar = "&";
	
	
	
	/**
	 * Returns true as soon as containment holds, so an empty string matches anything and "abc"
	 * matches "abcdef" even with ignoreLength false. Example with limit 1: "abcd" against "abxd"
	 * has one mismatch at index 2 and returns true.
	 */
	public static boolean comparingString(String s, String d, int maxNumberOfDifferent, boolean ignoreMultispace, boolean ignoreLength, boolean ignoreSpecialCharacter)
	{
		if(ignoreMultispace) 
		{
			s = replaceMultipleSpace(s);
			d = replaceMultipleSpace(d);
		}
		
		if(ignoreSpecialCharacter) 
		{
			s = replaceSpecialCharacters(s);
			d = replaceSpecialCharacters(d);
		}
		
		if(s.contains(d) || d.contains(s))
		{
			return true;
		}
		
		if(!ignoreLength)
			if(Math.abs(s.length() - d.length()) > maxNumberOfDifferent)
				return false;
		
		int diff = 0;
		int minLength = Math.min(s.length(), d.length());
		
		for(int i = 0, j = 0; i < minLength; i++) 
		{
			if(s.charAt(i) != d.charAt(j)) 
			{
				// on a mismatch, skip whitespace and line-break list markers in both strings
				do 
				{
					if(s.charAt(i) == ' ' || s.charAt(i) == '\n' || s.charAt(i) == '\r')
					{
						// The i < minLength - 2 guard keeps the two-character lookahead in range,
						// and a newline followed by " -" or "- " is skipped as one three-character
						// unit.
						if(s.charAt(i) == '\n' && i < minLength - 2)
						{
							if(s.charAt(i + 1) == ' ' && s.charAt(i + 2) == '-')
								i += 2;
							else if(s.charAt(i + 1) == '-' && s.charAt(i + 2) == ' ')
								i += 2;
						}
						i++;
					}
					else
						break;
				}
				while (i < minLength);
				
				do 
				{
					if(d.charAt(j) == ' ' || d.charAt(j) == '\n' || d.charAt(j) == '\r')
					{
						if(d.charAt(j) == '\n' && j < minLength - 2)
						{
							if(d.charAt(j + 1) == ' ' && d.charAt(j + 2) == '-')
								j += 2;
							else if(d.charAt(j + 1) == '-' && d.charAt(j + 2) == ' ')
								j += 2;
						}
							j++;
					}
					else
						break;
				}
				while (j < minLength);
				
				// skipping can run off the end of the shorter string, where the comparison stops
				if(i == s.length() || j == d.length())
					break;
				
				if(s.charAt(i) != d.charAt(j))
					diff++;
			}
			
			if(diff > maxNumberOfDifferent)
				return false;
			
			// j moves in step with i except where the skip loops advanced them separately, and the
			// loop also ends once j reaches the shorter length.
			j++;
			
			if(j == minLength)
				break;
		}
		return true;
	}
	
	public static boolean comparingTitle(String s, String d) 
	{
		return comparingString(s, d, 0, true, false, false); 
	}
	
	public static boolean comparingString(String s, String d, boolean ignoreLength) 
	{
		return comparingString(s, d, 1, true, ignoreLength, true); 
	}
	
	public static boolean isContainSpecialCharacters(String s)
	{
		if(	s.contains(specialSpaceChar) || 
			s.contains(specialDashChar) || 
			s.contains(specialSingleQuoteChar) || 
			s.contains(specialColonChar) || 
			s.contains(specialTQDashChar) || 
			s.contains(specialTQSpaceChar))
			
			return true;
		else
			return false;
	}
	public static String replaceSpecialCharacters(String s)
	{
		// Trim runs after most replacements, so special spaces converted at either end are removed
		// as well.
		return s.replace(specialSpaceChar, spaceChar)
				.replace(specialDashChar, dashChar)
				.trim().replace(specialSingleQuoteChar, singleQuoteChar).trim()
				.replace(specialColonChar, colonChar)
				.trim()
				.replace(specialTQDashChar, dashChar)
				.trim()
				.replace(specialTQSpaceChar, spaceChar)
				.trim()
				
				;
	}
	
	public static String replaceMultipleSpace(String s)
	{
		while(s.contains("  ")) 
		{
			s = s.replace("  ", " ");
		}
		return s.trim();
	}
	
	/**
	 * Removes every ordinary space, not only repeated ones, while other whitespace such as tabs is
	 * left in place.
	 */
	public static String removeMultipleSpace(String s)
	{
		return s.replace(" ", "").trim();
	}	
	
	private static String replaceXMLChars(String s)
	{
		return s.replace(specialXMLAndChar, xmlAndChar);
	}
	
	public static String optimizeString(String s)
	{
		// XML unescaping runs first: "A &amp; B" becomes "A & B", and then "A&B" once spaces are
		// removed.
		return removeMultipleSpace(replaceSpecialCharacters(replaceXMLChars(s)));
	}	
}
