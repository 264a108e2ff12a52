/*
 * Checks three helpers: the POST body built from name and value pairs and read back by name, the
 * parsing of a malformed XML document, and the numeric range check.
 */
package usermgmt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

import usermgmt.data.KeyValuePair;

public class AppUtilsTest
{
	@Test
	public void requestBodyGivesBackEveryValueWhole() throws Exception
	{
		String privXml = "<privileges ID=\"g,1\"><tab ID=\"t)&amp;x\"/></privileges>";
		Vector fields = new Vector();
		fields.addElement(new KeyValuePair("opcode", "202"));
		// This value holds the body's own separators (comma, parentheses and ampersand) plus a
		// space, a plus sign and a percent sign, and it must still come back whole.
		fields.addElement(new KeyValuePair("id", "a,b)(c&d e+%"));
		fields.addElement(new KeyValuePair("privileges", privXml));
		String body = AppUtils.getPostFormatData(fields);

		// Pairs are written as (name,value), joined by & in the order they were added.
		assertTrue(body.startsWith("(opcode,202)&(id,"));
		assertEquals("202", AppUtils.getParamValue(body, "opcode"));
		assertEquals("a,b)(c&d e+%", AppUtils.getParamValue(body, "id"));
		// An XML value that contains an entity comes back unchanged, and a name that is not in the
		// body gives null.
		assertEquals(privXml, AppUtils.getParamValue(body, "privileges"));
		assertNull(AppUtils.getParamValue(body, "group-num"));
	}

	@Test
	public void malformedDocumentIsADataException()
	{
		try
		{
			// The user element is never closed, so parsing fails with a data exception whose
			// message is 'Invalid XML Data'.
			AppUtils.getXmlElement("<users><user id='u1'></users>");
			fail("parsed a malformed document");
		}
		catch (AppDataException e)
		{
			assertEquals("Invalid XML Data", e.getMessage());
		}
	}

	@Test
	public void rangeIncludesBothBounds()
	{
		// Both 700 and 799 lie inside the range. A letter among the digits or an empty string
		// gives false rather than an exception.
		assertTrue(AppUtils.isValidRange("700", 700, 799));
		assertTrue(AppUtils.isValidRange("799", 700, 799));
		assertFalse(AppUtils.isValidRange("699", 700, 799));
		assertFalse(AppUtils.isValidRange("800", 700, 799));
		assertFalse(AppUtils.isValidRange("7o0", 700, 799));
		assertFalse(AppUtils.isValidRange("", 700, 799));
	}
}
