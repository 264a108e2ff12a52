/*
 * Builds the request parser, the language list, the privileges tree and three panels from small
 * inline inputs, then checks what each one exposes to its callers.
 */
package usermgmt.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import org.junit.Test;

import usermgmt.comms.ClientRequest;
import usermgmt.utils.AppResources;
import usermgmt.utils.AppUtils;
import usermgmt.widgets.EmptyPanel;
import usermgmt.widgets.GroupPanel;
import usermgmt.widgets.ImageTitlePanel;

/**
 * Classes that the program offers its callers: the request parser, the languages and the panels.
 */
public class CallerClassesTest
{
	@Test
	public void clientRequestReadsHeaderAndFirstDataElement() throws Exception
	{
		// The request holds two user elements, and parsing the kept data yields u1, the first of
		// them.
		ClientRequest request = new ClientRequest("<request><reqhdr opcode='102' source='gui'/>"
				+ "<reqdata><user id='u1' group-id='admin'/><user id='u2'/></reqdata></request>");
		// The opcode attribute is read as a number and the source attribute as text.
		assertEquals(102, request.mOpCode);
		assertEquals("gui", request.mRequestSource);
		assertEquals("u1", AppUtils.getXmlElement(request.mRequestData).getProperty("id"));
	}

	@Test
	public void supportedLanguagesGiveDefaultsAndCountries() throws Exception
	{
		SupportedLanguages languages = new SupportedLanguages(AppUtils.getXmlElement(
				"<languages default-language='english' default-country='US'>"
				+ "<language name='english' country='US'/><language name='german' country='DE'/></languages>"));
		// The defaults come from the attributes of the languages element, not from its first
		// child.
		assertEquals("english", languages.mLang);
		assertEquals("US", languages.mCountry);
		assertEquals(Arrays.asList("english", "german"), languages.getLanguages());
		// The country is found for 'German' although the list says 'german', so the lookup ignores
		// case. A language that is not listed gives null.
		assertEquals("DE", languages.getCountry("German"));
		assertNull(languages.getCountry("french"));
	}

	@Test
	public void privilegesTreePathsEndAtTheirLeaves() throws Exception
	{
		PrivilegesNode tree = new PrivilegesNode("<privileges id='privileges'><tab id='tab_monitor'>"
				+ "<link id='link_dashboard'/><link id='link_qos_stats'/></tab></privileges>");
		// Element 0 of the array stands for the one tab. Each of its path components is itself a
		// TreePath whose last component is a link, in document order.
		TreePath tab = tree.getPrivilegesTreePath()[0];
		assertEquals("link_dashboard", ((TreePath) tab.getPathComponent(0)).getLastPathComponent().toString());
		assertEquals("link_qos_stats", ((TreePath) tab.getPathComponent(1)).getLastPathComponent().toString());
	}

	@Test
	public void panelsShowTheirTitlesAndLabels() throws Exception
	{
		EmptyPanel empty = new EmptyPanel("Nothing here", "Select a tab");
		assertEquals("Nothing here", ((TitledBorder) empty.getBorder()).getTitle());
		assertEquals("Select a tab", ((JLabel) empty.getComponent(0)).getText());

		// setText changes the label that is the panel's first component.
		ImageTitlePanel title = new ImageTitlePanel(null);
		title.setText("User Management");
		assertEquals("User Management", ((JLabel) title.getComponent(0)).getText());

		// The group panel's title and description match the english US texts of the usermgmt
		// resources passed in.
		GroupPanel groups = new GroupPanel(null, AppResources.initialize("english", "US", "usermgmt"));
		assertEquals("Group Management", ((TitledBorder) groups.getBorder()).getTitle());
		assertEquals("Groups defined on the device and the privileges they grant.", ((JLabel) groups.getComponent(0)).getText());
	}
}
