/*
 * Checks assorted PTools helpers: 1-based item splitting, recoding of request parameter text,
 * setting a request's encoding, deleting files in a folder, copying a blob column to a file and
 * closing a connection. A Proxy implements HttpServletRequest, and an in-memory H2 database
 * supplies the blob.
 */
package com.calbedor.channel;

import static org.junit.Assert.*;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PToolsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void splitsDecodesAndCounts() throws Exception
    {
        assertEquals("b", PTools.getSubItem("a,b,c", 2, ","));
        // Items count from 1; past the last one the result is null.
        assertEquals("c", PTools.getSubItem("a,b,c", 3, ","));
        assertNull(PTools.getSubItem("a,b,c", 4, ","));
        assertEquals("b", PTools.getSubItem2("a||b||c", 2, "||"));
        assertNull(PTools.getSubItem2("a||b||c", 4, "||"));
        // A parameter whose UTF-8 bytes were decoded as ISO-8859-1; recoding with UTF-8 is
        // expected to restore the text.
        String delivered = new String("新闻频道".getBytes("UTF-8"), "ISO-8859-1");
        assertEquals("新闻频道", PTools.encodingParameterValues2(delivered, "UTF-8"));
        assertNull(PTools.encodingParameterValues2(null, "UTF-8"));
        try
        {
            PTools.encodingParameterValues2(delivered, "NO-SUCH-CHARSET");
            fail();
        }
        catch(WASException e)
        {
        }
        // Surrounding spaces are trimmed and values beyond the int range are kept.
        assertEquals(1234567890123L, new WCLData().getLongValue(" 1234567890123 "));
    }

    @Test
    public void setCharacterEncodingSetsItOnTheRequest() throws Exception
    {
        final String[] set = new String[1];
        HttpServletRequest request = (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {HttpServletRequest.class}, new InvocationHandler()
            {
                // Every call on the proxy is treated as setCharacterEncoding: an unsupported name
                // throws as the servlet API does, a supported one is recorded in set.
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    if(!Charset.isSupported((String)args[0]))
                        throw new UnsupportedEncodingException((String)args[0]);
                    set[0] = (String)args[0];
                    return null;
                }
            });
        PTools.setCharacterEncoding(request, "GBK");
        assertEquals("GBK", set[0]);
        try
        {
            PTools.setCharacterEncoding(request, "NO-SUCH-CHARSET");
            fail();
        }
        catch(WASException e)
        {
            // The failure is expected as a WASException whose message ends with the method name
            // and the rejected charset.
            assertTrue(e.getMessage(), e.getMessage().startsWith("XXX#") && e.getMessage().endsWith("#PTools.setCharacterEncoding#NO-SUCH-CHARSET"));
        }
    }

    @Test
    public void deletesImagesOrEnoughFiles() throws Exception
    {
        File dir = folder.getRoot();
        String[] names = {"a.jpg", "b.GIF", "c.bmp", "d.txt", "e.png"};
        for(int i = 0; i < names.length; i++)
            new File(dir, names[i]).createNewFile();
        PTools.deleteAllFile(dir.getPath());
        String[] left = dir.list();
        Arrays.sort(left);
        // Only the .jpg, .GIF and .bmp files go, so the extension match ignores case and .png is
        // not among them.
        assertEquals("[d.txt, e.png]", Arrays.asList(left).toString());
        // With two files left, a limit of 3 deletes nothing and a limit of 2 deletes all, so files
        // go only once their count reaches the limit.
        PTools.deleteAllFile(dir.getPath(), 3);
        assertEquals(2, dir.list().length);
        PTools.deleteAllFile(dir.getPath(), 2);
        assertEquals(0, dir.list().length);
    }

    @Test
    public void writesABlobFieldToAFile() throws Exception
    {
        byte[] image = new byte[20000];
        for(int i = 0; i < image.length; i++)
            image[i] = (byte)(i * 7);
        Connection con = DriverManager.getConnection("jdbc:h2:mem:blob");
        con.createStatement().execute("create table img (id int, data blob)");
        PreparedStatement ps = con.prepareStatement("insert into img values (1, ?)");
        ps.setBytes(1, image);
        ps.execute();
        ResultSet rs = con.createStatement().executeQuery("select id, data from img");
        rs.next();
        File file = new File(folder.getRoot(), "one.jpg");
        PTools.setBinary(rs, "data", file.getPath());
        assertArrayEquals(image, Files.readAllBytes(file.toPath()));
        // This form builds the file name from the folder, the number and the extension, giving
        // 7.gif.
        PTools.setBinary(rs, "data", folder.getRoot().getPath() + "/", 7, ".gif");
        assertArrayEquals(image, Files.readAllBytes(new File(folder.getRoot(), "7.gif").toPath()));
        try
        {
            // A file in a folder that doesn't exist makes setBinary throw.
            PTools.setBinary(rs, "data", new File(folder.getRoot(), "none/x.jpg").getPath());
            fail();
        }
        catch(Exception e)
        {
        }
        PTools.closeConnection(con);
        assertTrue(con.isClosed());
        // A null connection is expected to be ignored.
        PTools.closeConnection(null);
    }
}
