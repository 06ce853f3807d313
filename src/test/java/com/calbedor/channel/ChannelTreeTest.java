/*
 * Exercises ChannelTree's insert, order, walk, delete, move and remove operations on a tree whose
 * root has ID 0, built fresh for each test because JUnit makes a new instance per test method.
 * Channels are linked both by object and by ID strings, and the tests check both. assertCode is
 * shared with other test classes to match a WASException's leading error code.
 */
package com.calbedor.channel;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ChannelTreeTest
{
    ChannelTree tree = new ChannelTree();

    public ChannelTreeTest()
    {
        ChannelData root = new ChannelData();
        root.setchannelID(new Integer(0));
        tree.setRoot(root);
    }

    /**
     * Inserts a channel named c plus its ID under the given parent; order -1 appends, order 1 puts
     * it first.
     */
    ChannelData add(String parentID, int id, int order)
    {
        ChannelData channel = new ChannelData();
        channel.setchannelID(new Integer(id));
        channel.setchannelName("c" + id);
        tree.insertNode(tree.getNode(parentID), channel, order);
        return channel;
    }

    static String sons(ChannelData parent)
    {
        String s = "";
        for(ChannelData son = parent.getSon(); son != null; son = son.getNext())
            s += son.getchannelID() + " ";
        return s.trim();
    }

    static void assertCode(String code, WASException e)
    {
        // Messages must begin with the code and '#', so 406 matches 406#... but not 4061#....
        assertTrue(e.getMessage(), e.getMessage().startsWith(code + "#"));
    }

    @Test
    public void insertsAtOrderAndDeletesWithOrWithoutChildren() throws Exception
    {
        add("0", 1, -1);
        add("0", 2, -1);
        add("0", 3, 1);
        add("1", 11, -1);
        add("1", 12, -1);
        add("3", 31, -1);
        // 3 was added last at order 1, so it comes first: 3 1 2.
        assertEquals("3 1 2", sons(tree.getRoot()));
        // Positions count from 1, so 1 is the second son.
        assertEquals(2, tree.getSonOrder(tree.getRoot(), tree.getNode("1")));
        assertTrue(tree.haveChildrens("1"));
        assertFalse(tree.haveChildrens("2"));
        Vector ids = new Vector();
        tree.getAllChannelID("0", ids);
        // A pre-order walk that starts with the given ID itself.
        assertEquals("[0, 3, 31, 1, 11, 12, 2]", ids.toString());

        assertEquals("c3", tree.deleteNode("3", true).getchannelName());
        assertFalse(tree.containNode("3"));
        assertFalse(tree.containNode("31"));

        tree.deleteNode("1", false);
        // Deleting 1 with false lifts 11 and 12 into its place before 2, under the root, and 11
        // becomes first with no previous.
        assertEquals("11 12 2", sons(tree.getRoot()));
        assertFalse(tree.containNode("1"));
        assertSame(tree.getRoot(), tree.getNode("12").getParent());
        assertNull(tree.getNode("11").getPre());
    }

    @Test
    public void deleteKeepingChildrenOfAnOnlyChildLinksThemInOrder() throws Exception
    {
        ChannelData parent = add("0", 1, -1);
        add("1", 2, -1);
        add("2", 21, -1);
        add("2", 22, -1);
        add("2", 23, -1);
        tree.deleteNode("2", false);

        ChannelData x = tree.getNode("21"), y = tree.getNode("22"), z = tree.getNode("23");
        assertSame(x, parent.getSon());
        assertEquals("21", parent.getSonID());
        int count = 0;
        // The cap of 10 makes a looping next chain fail the count instead of hanging the test.
        for(ChannelData son = parent.getSon(); son != null && count < 10; son = son.getNext())
        {
            assertSame(parent, son.getParent());
            count++;
        }
        assertEquals(3, count);
        assertNull(x.getPre());
        assertSame(y, x.getNext());
        assertSame(x, y.getPre());
        assertSame(z, y.getNext());
        assertSame(y, z.getPre());
        assertNull(z.getNext());
        // Missing neighbours show as ID 0.
        assertEquals("0|22|21|23|22|0", x.getPreID() + "|" + x.getNextID() + "|" + y.getPreID() + "|" + y.getNextID() + "|" + z.getPreID() + "|" + z.getNextID());
    }

    @Test
    public void movesUnderAnotherParentButNotIntoItself() throws Exception
    {
        add("0", 1, -1);
        add("0", 2, -1);
        add("1", 11, -1);
        tree.moveNode("2", "11", -1);
        assertEquals("1", sons(tree.getRoot()));
        assertSame(tree.getNode("11"), tree.getNode("2").getParent());
        try
        {
            // 1 is now an ancestor of 2, so moving it under 2 fails with 525 and leaves it in
            // place.
            tree.moveNode("1", "2", -1);
            fail();
        }
        catch(WASException e)
        {
            assertCode("525", e);
        }
        assertTrue(tree.containNode("1"));
    }

    @Test
    public void removesAllSonsAndReturnsTheirIDs() throws Exception
    {
        add("0", 1, -1);
        add("1", 11, -1);
        add("1", 12, -1);
        add("12", 121, -1);
        // Only the direct sons' IDs are returned, in order, but grandson 121 goes too; with no
        // sons left the call gives null, not an empty array.
        String[] removed = tree.removeAllSon("1");
        assertEquals("11,12", removed[0] + "," + removed[1]);
        assertEquals(2, removed.length);
        assertFalse(tree.containNode("121"));
        assertNull(tree.getNode("1").getSon());
        assertNull(tree.removeAllSon("1"));
    }

    @Test
    public void unknownChannelsAreErrors()
    {
        String[] codes = {"406", "407", "526", "535"};
        for(int i = 0; i < codes.length; i++)
        {
            try
            {
                if(i == 0) tree.deleteNode("9", true);
                if(i == 1) tree.haveChildrens("9");
                if(i == 2) tree.removeAllSon("9");
                if(i == 3) tree.getAllChannelID("9", new Vector());
                // fail throws AssertionError, which the catch does not take, and its message names
                // the code that was missed.
                fail(codes[i]);
            }
            catch(WASException e)
            {
                assertCode(codes[i], e);
            }
        }
    }
}
