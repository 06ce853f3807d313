/*
 * Builds a two-tree WCLData, catalog with 体育 as 1001 and topic with WTO as 2001, and checks
 * lookups by ID across all trees or within one owner's tree, plus the error code for each kind of
 * miss. ChannelIdTest reuses data().
 */
package com.calbedor.channel;

import static com.calbedor.channel.ChannelTreeTest.assertCode;
import static org.junit.Assert.*;

import org.junit.Test;

public class ChannelLookupTest
{
    static ChannelTree tree(String owner, int id, String name)
    {
        // Each tree gets a root with ID 0 and one channel appended under it that carries the
        // owner's name.
        ChannelTree tree = new ChannelTree();
        tree.setOwner(owner);
        ChannelData root = new ChannelData();
        root.setchannelID(new Integer(0));
        tree.setRoot(root);
        ChannelData channel = new ChannelData();
        channel.setchannelID(new Integer(id));
        channel.setchannelName(name);
        channel.setOwner(owner);
        tree.insertNode(root, channel, -1);
        return tree;
    }

    static WCLData data()
    {
        ChannelMap map = new ChannelMap();
        map.setChannelTree(tree("catalog", 1001, "体育"));
        map.setChannelTree(tree("topic", 2001, "WTO"));
        WCLData data = new WCLData();
        data.setMapChannel(map);
        return data;
    }

    @Test
    public void findsChannelsAcrossTheOwnersTrees() throws Exception
    {
        WCLData data = data();
        ChannelMap map = data.getMapChannel();
        assertTrue(map.channelPermit("catalog", "1001"));
        assertFalse(map.channelPermit("topic", "1001"));
        // An owner with no tree gives false, not an error.
        assertFalse(map.channelPermit("nobody", "1001"));
        // Without an owner, lookup searches every tree.
        assertEquals("WTO", map.getChannel("2001").getchannelName());
        assertEquals("体育", data.getChannel(1001).getchannelName());
        assertEquals("WTO", data.getChannel(new Integer(2001)).getchannelName());
        assertEquals("体育", data.getChannel(new Integer(1001), "catalog").getchannelName());
        assertEquals("WTO", data.getChannel("2001", "topic").getchannelName());
        // Names come back in the order of the comma-separated IDs; an empty list gives an empty
        // string.
        assertEquals("体育,WTO", PTools.getChannelNames(data, "1001,2001"));
        assertEquals("", PTools.getChannelNames(data, ""));
    }

    @Test
    public void missingChannelsTreesAndMapsAreErrors()
    {
        WCLData data = data();
        try
        {
            data.getMapChannel().getChannel("9");
            fail();
        }
        catch(WASException e)
        {
            // 405: no tree holds the ID.
            assertCode("405", e);
        }
        try
        {
            data.getChannel("1001", "topic");
            fail();
        }
        catch(WASException e)
        {
            // 445: the ID exists, but not in the named owner's tree.
            assertCode("445", e);
        }
        try
        {
            data.getChannel(new Integer(1001), "nobody");
            fail();
        }
        catch(WASException e)
        {
            // 447: no tree for that owner.
            assertCode("447", e);
        }
        try
        {
            new WCLData().getChannel("1001", "catalog");
            fail();
        }
        catch(WASException e)
        {
            // 446: a WCLData with no map set.
            assertCode("446", e);
        }
        try
        {
            PTools.getChannelNames(data, "1001,9");
            fail();
        }
        catch(WASException e)
        {
            // One unknown ID fails the whole list rather than being skipped.
            assertCode("405", e);
        }
    }
}
