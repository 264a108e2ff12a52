/*
 * Parses device reply documents into their code, message and data. It also checks that a document
 * that cannot be parsed is reported as an AppException carrying the raw reply.
 */
package usermgmt.comms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import usermgmt.data.UsersInfoData;
import usermgmt.utils.AppException;
import usermgmt.utils.AppUtils;

public class DeviceResponseTest
{
	@Test
	public void readsCodeMessageAndData() throws Exception
	{
		// Attribute values arrive URL-encoded. 'user%201' becomes 'user 1' only after
		// decodeDOMEncoding, and the user is then found by that decoded id.
		DeviceResponse response = new DeviceResponse("<response><reshdr opcode='1' msg='User exists' ></reshdr>"
				+ "<resdata><users><user id='user%201' group-num='700' /></users></resdata></response>");
		assertEquals(1, response.mResponseCode);
		assertEquals("User exists", response.mResponseMsg);
		UsersInfoData users = new UsersInfoData(AppUtils.decodeDOMEncoding(response.mResponseData));
		assertEquals("user 1", users.getUserId(0));
		assertEquals("700", users.getUserData("user 1").mGroupNumber);

		// An empty resdata element gives null data rather than an empty string.
		DeviceResponse empty = new DeviceResponse("<response><reshdr opcode='0' msg='' ></reshdr><resdata></resdata></response>");
		assertEquals(0, empty.mResponseCode);
		assertNull(empty.mResponseData);
	}

	@Test
	public void replyThatIsNoDocumentIsAnAppException()
	{
		try
		{
			new DeviceResponse("<response><reshdr opcode='0'>");
			fail("accepted a broken reply");
		}
		catch (AppException e)
		{
			// The details hold the unparsed reply text exactly as it was received.
			assertEquals("<response><reshdr opcode='0'>", e.getDetails());
		}
	}
}
