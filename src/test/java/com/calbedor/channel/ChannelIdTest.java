/*
 * Tests how channel IDs are handed out and how trees are rebuilt from IDs alone. Fixtures come
 * from ChannelLookupTest.data, a catalog tree holding 1001 and a topic tree holding 2001, and from
 * the file built by ChannelFileTest.catainfo; error codes are matched with
 * ChannelTreeTest.assertCode.
 */
package com.calbedor.channel;

import static com.calbedor.channel.ChannelTreeTest.assertCode;
import static org.junit.Assert.*;

import java.util.Enumeration;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChannelIdTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void setChannelGivesAnIDThatNoTreeHolds() throws Exception
    {
        WCLData data = ChannelLookupTest.data();
        ChannelTree tree = data.getMapChannel().getChannelTree("catalog");
        // Every ID from 1000 through 59998 is taken, so the ID setChannel picks below is expected
        // to be 59999, just past them, and to be stored on the channel too.
        for(int id = 1000; id < 59999; id++)
        {
            ChannelData channel = new ChannelData();
            channel.setchannelID(new Integer(id));
            tree.putChannel(channel);
        }
        ChannelData channel = new ChannelData();
        assertEquals(new Integer(59999), data.setChannel(channel));
        assertEquals(new Integer(59999), channel.getchannelID());
        // A given ID is used as it is rather than searched for.
        assertEquals(new Integer(7), data.setChannel(channel, new Integer(7)));
        int id = PTools.produceID(10, 20);
        // produceID is expected to include its lower bound and exclude its upper one.
        assertTrue(id >= 10 && id < 20);
    }

    @Test
    public void producesSubChannelsWithTheirTopicExpressions() throws Exception
    {
        WCLData data = ChannelLookupTest.data();
        // Adds one son per name under 1001, the part before & in 1001&1, and returns the new IDs
        // joined by commas in name order.
        String ids = PTools.producesubChannel(new String[] {"足球", "篮球"}, "1001&1", "分类=", data, "catalog");
        ChannelData parent = data.getChannel("1001", "catalog");
        String s = "";
        for(ChannelData son = parent.getSon(); son != null; son = son.getNext())
            s += son.getchannelID() + ":" + son.getchannelName() + ":" + son.getOwner() + ":" + son.getTopictext() + ",";
        String[] id = ids.split(",");
        // Each son's expression is the prefix followed by its name in single quotes, so 分类= and 足球
        // give 分类='足球'.
        assertEquals(id[0] + ":足球:catalog:分类='足球'," + id[1] + ":篮球:catalog:分类='篮球',", s);
        assertSame(parent, data.getChannel(id[1], "catalog").getParent());
        try
        {
            // Here the prefix lacks '=' and the parent has no & part; the 450 error carries 482#
            // further into its message.
            PTools.producesubChannel(new String[] {"足球"}, "1001", "分类", data, "catalog");
            fail();
        }
        catch(WASException e)
        {
            assertCode("450", e);
            assertTrue(e.getMessage().indexOf("482#") > 0);
        }
        try
        {
            // A parent ID the catalog tree does not hold also gives 450.
            PTools.producesubChannel(new String[] {"足球"}, "9&1", "分类=", data, "catalog");
            fail();
        }
        catch(WASException e)
        {
            assertCode("450", e);
        }
    }

    @Test
    public void buildTreeRebuildsATreeFromItsIDs() throws Exception
    {
        WCLData data = PTools.readDom(ChannelFileTest.catainfo(folder.newFile("catainfo.xml")).getPath());
        Hashtable mapChannel = new Hashtable();
        for(Enumeration owners = data.getMapChannel().getKeys(); owners.hasMoreElements();)
        {
            ChannelTree tree = data.getMapChannel().getChannelTree((String)owners.nextElement());
            // setID runs before the copy loop, which reads the parent, son, next and previous IDs
            // of every channel.
            PTools.setID(tree.getRoot());
            Hashtable table = new Hashtable();
            for(Enumeration e = tree.mapChannelNode.elements(); e.hasMoreElements();)
            {
                ChannelData channel = (ChannelData)e.nextElement();
                // Roots, ID 0, are left out, so buildTree has to supply each tree's root itself.
                if(channel.getchannelID().intValue() == 0)
                    continue;
                ChannelData copy = new ChannelData();
                copy.setchannelID(channel.getchannelID());
                copy.setchannelName(channel.getchannelName());
                copy.setParentID(channel.getParentID());
                copy.setSonID(channel.getSonID());
                copy.setNextID(channel.getNextID());
                copy.setPreID(channel.getPreID());
                table.put(channel.getchannelID().toString(), copy);
            }
            mapChannel.put(tree.getOwner(), table);
        }
        WCLData rebuilt = new WCLData();
        // buildTree gets one ID-keyed table per owner whose copies hold only IDs and names, and is
        // expected to turn link IDs back into parent, son, next and previous objects, as the
        // checks below show.
        PTools.buildTree(rebuilt, mapChannel);
        assertEquals(ChannelFileTest.shapes(data), ChannelFileTest.shapes(rebuilt));
        ChannelData sport = rebuilt.getMapChannel().getChannelTree("catalog").getRoot().getSon();
        assertSame(sport, rebuilt.getChannel(sport.getSonID()).getParent());
        assertSame(sport, sport.getNext().getPre());
    }
}
