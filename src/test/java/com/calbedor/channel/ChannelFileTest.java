/*
 * Reads a generated channel file into WCLData, checks the catalog, srcname and topic trees it
 * yields, writes them out as XML, plain text and a display layout, and reads the results back. The
 * static helpers build that file from nested node strings and flatten each tree into a name[sons]
 * string, so whole trees compare in one assertEquals; ChannelDataTest and ChannelIdTest reuse
 * write, catainfo and shapes. The last two tests write the file at the fixed CATAINFO path because
 * loadData and main take no path.
 */
package com.calbedor.channel;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChannelFileTest
{
    /**
     * Location that loadData and main are expected to read; the tests overwrite any file already
     * there.
     */
    static final String CATAINFO = "E:/Program/trs_inforadar/webpages/conf/catainfo.xml";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static String node(String name, String sname, String topic, String sons)
    {
        // Every node gets release 1 and sim 0, and sons is spliced in verbatim, so nested calls
        // build a subtree.
        return "<node><name>" + name + "</name><sname>" + sname + "</sname><release>1</release><sim>0</sim><topic>"
            + topic + "</topic>" + sons + "</node>";
    }

    static File write(File file, String text) throws Exception
    {
        // Creates missing folders so the fixed paths of the last two tests can be written.
        file.getParentFile().mkdirs();
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        out.write(text);
        out.close();
        return file;
    }

    static File catainfo(File file) throws Exception
    {
        // Two top-level 体育 nodes share a name, one holding 足球 and its son 甲A; srcname and topic
        // hold one node each, and only WTO carries an expression.
        return write(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><catainfor>"
            + "<catalog>" + node("体育", "sport", "", node("足球", "", "", node("甲A", "", "", ""))) + node("体育", "", "", "") + "</catalog>"
            + "<srcname>" + node("新华社", "", "", "") + "</srcname>"
            + "<topic>" + node("WTO", "", "正文=WTO", "") + "</topic></catainfor>");
    }

    /* 把一个频道的子树写成 名称[子频道,...] 的形式 */
    static String shape(ChannelData parent)
    {
        String s = "";
        for(ChannelData son = parent.getSon(); son != null; son = son.getNext())
        {
            s += (s.length() > 0 ? "," : "") + son.getchannelName();
            // Brackets appear only for a channel with sons, so the catalog above flattens to
            // 体育[足球[甲A]],体育.
            if(son.getSon() != null)
                s += "[" + shape(son) + "]";
        }
        return s;
    }

    static String shapes(WCLData data)
    {
        ChannelMap map = data.getMapChannel();
        return shape(map.getChannelTree("catalog").getRoot()) + "|" + shape(map.getChannelTree("srcname").getRoot())
            + "|" + shape(map.getChannelTree("topic").getRoot());
    }

    static List lines(File file) throws Exception
    {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void readsTheThreeTreesAndReadsBackItsOwnExport() throws Exception
    {
        WCLData data = PTools.readDom(catainfo(folder.newFile("catainfo.xml")).getPath());
        // Both 体育 channels survive as separate siblings in file order.
        assertEquals("体育[足球[甲A]],体育|新华社|WTO", shapes(data));
        ChannelData sport = data.getMapChannel().getChannelTree("catalog").getRoot().getSon();
        assertEquals("catalog|sport|1|0", sport.getOwner() + "|" + sport.getSname() + "|" + sport.getRelease() + "|" + sport.getSim());
        // Looking 足球 up by its ID alone must reach a channel whose parent is the same sport
        // object, so reading both links parents and registers IDs.
        assertSame(sport, data.getChannel(sport.getSon().getchannelID()).getParent());
        ChannelData wto = data.getMapChannel().getChannelTree("topic").getRoot().getSon();
        assertEquals("topic|正文=WTO", wto.getOwner() + "|" + wto.getTopictext());

        File exported = folder.newFile("export.xml");
        data.exportFile(exported.getPath());
        WCLData again = PTools.readDom(exported.getPath());
        // Equal shapes after the round trip show the export keeps names and nesting for all three
        // trees.
        assertEquals(shapes(data), shapes(again));
        assertEquals("正文=WTO", again.getMapChannel().getChannelTree("topic").getRoot().getSon().getTopictext());
    }

    @Test
    public void exportsTextAndDisplayOrder() throws Exception
    {
        WCLData data = PTools.readDom(catainfo(folder.newFile("catainfo.xml")).getPath());
        File txt = folder.newFile("catainfo.txt");
        data.exportFiletoTxt(txt.getPath());
        // Exactly two lines are expected: sport with its short name, and the WTO topic with its
        // expression; the other catalog nodes and the srcname node give none.
        assertEquals("[体育|[ sport ], topicWTO|[ WTO ]|正文=WTO]", lines(txt).toString());

        File xml = folder.newFile("display.xml");
        data.exportFiletoXml(xml.getPath());
        List bars = new SAXBuilder().build(xml).getRootElement().getChildren("bar");
        String s = "";
        for(int i = 0; i < bars.size(); i++)
        {
            Element bar = (Element)bars.get(i);
            List items = bar.getChildren();
            s += bar.getAttributeValue("id") + ":";
            for(int j = 0; j < items.size(); j++)
            {
                Element item = (Element)items.get(j);
                // Items without an order attribute add an empty string, so the fixed items of the
                // first bar show bare text.
                s += (item.getAttributeValue("order") == null ? "" : item.getAttributeValue("order")) + item.getText() + " ";
            }
        }
        // Bar 1 holds five fixed items, bar 2 only the two top-level catalog channels numbered 1
        // and 2, and bar 3 the topic; srcname gets no bar.
        assertEquals("1:今日滚动 今日要闻 专题信息 信息回顾 滚动显示 2:1体育 2体育 3:1WTO ", s);
    }

    @Test
    public void pageItemsReadBackAsWritten() throws Exception
    {
        File file = write(folder.newFile("PageItem.xml"), "<system><pageitem>"
            + "<node name=\"今日要闻\" sname=\"要闻\" release=\"1\"/><node name=\"专题信息\" sname=\"专题\" release=\"0\"/>"
            + "</pageitem></system>");
        WCLData data = PTools.readPageItemDom(file.getPath());
        File exported = folder.newFile("export.xml");
        data.exportShowItemFile(exported.getPath());
        // Both items are expected back under the pageitem tree with name, short name and release
        // intact.
        ChannelData item = PTools.readPageItemDom(exported.getPath()).getMapChannel().getChannelTree("pageitem").getRoot().getSon();
        String s = "";
        for(; item != null; item = item.getNext())
            s += item.getchannelName() + "/" + item.getSname() + "/" + item.getRelease() + "/" + item.getOwner() + " ";
        assertEquals("今日要闻/要闻/1/pageitem 专题信息/专题/0/pageitem ", s);
    }

    @Test
    public void loadDataReadsTheChannelFile() throws Exception
    {
        catainfo(new File(CATAINFO));
        assertEquals("体育[足球[甲A]],体育|新华社|WTO", shapes(PTools.loadData()));
    }

    @Test
    public void mainWritesTheTextBesideTheChannelFile() throws Exception
    {
        catainfo(new File(CATAINFO));
        File txt = new File("E:/Program/trs_inforadar/webpages/conf/catainfo.txt");
        // Deleting first keeps a text file from an earlier run from passing the check.
        txt.delete();
        PTools.main(new String[0]);
        assertEquals("[体育|[ sport ], topicWTO|[ WTO ]|正文=WTO]", lines(txt).toString());
    }
}
