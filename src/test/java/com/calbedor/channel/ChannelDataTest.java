/*
 * Checks how ChannelData rewrites a topic expression from a field file of name=field lines,
 * through getTopictext with a given path and through main, whose printed output is captured.
 */
package com.calbedor.channel;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChannelDataTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 10000)
    public void topicExpressionTakesTheFieldsOfItsNames() throws Exception
    {
        // The blank line, the line without '=' and the line with nothing before '=' are expected
        // to change nothing.
        File fields = ChannelFileTest.write(folder.newFile("fields.txt"), "正文=content\n\n分类=category\nno pair\n=empty\n标题=标题 or 主题\n");
        ChannelData channel = new ChannelData();
        channel.setTopictext("正文=WTO and 分类=中国 and 标题=x");
        // Each name before '=' is swapped for its field, and WTO comes back as wto.
        assertEquals("content=wto and category=中国 and 标题 or 主题=x", channel.getTopictext(fields.getPath()));
        channel.setTopictext("正文=WTO and 分类=中国");
        // With no field file the names stay as written, but the value is still lower-cased.
        assertEquals("正文=wto and 分类=中国", channel.getTopictext(new File(folder.getRoot(), "none.txt").getPath()));
    }

    @Test
    public void mainShowsTheExpressionWithTheFieldsOfItsFile() throws Exception
    {
        // main is expected to read its fields from this name under the working directory, so the
        // file is written there first.
        ChannelFileTest.write(new File(new File("").getAbsoluteFile(), "D:\\user\\radar\\test.txt"), "正文=content\n标题=title\n分类=category\n");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try
        {
            ChannelData.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
        }
        assertEquals("content=wto and category=中国 and content=!龙永图; and title=wto;!美国 and content=篮球", printed.toString("UTF-8").trim());
    }
}
