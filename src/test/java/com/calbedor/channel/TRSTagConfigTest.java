/*
 * Checks that TRSTagConfig tracks open points of the channel tree, toggled by clicks.
 */
package com.calbedor.channel;

import static org.junit.Assert.*;

import org.junit.Test;

public class TRSTagConfigTest
{
    @Test
    public void clickOpensAndClosesPointsOfTheChannelTree()
    {
        TRSTagConfig config = new TRSTagConfig();
        Integer point = new Integer(1001);
        config.clickPoint(point, "channel");
        // The owner matches regardless of case, so 1002 under CHANNEL counts toward channel.
        config.clickPoint(new Integer(1002), "CHANNEL");
        assertTrue(config.containPoint(point, "channel"));
        assertEquals(2, config.openPointCount("channel"));
        config.clickPoint(point, "channel");
        assertFalse(config.containPoint(point, "channel"));
        assertEquals(1, config.openPointCount("channel"));

        config.clickPoint(point, "topic");
        // Points of other owners such as topic are not tracked: count and index both give -1.
        assertEquals(-1, config.openPointCount("topic"));
        assertEquals(-1, config.indexOfOpenPoint(new Integer(1002), "topic"));

        config.clearUp();
        assertEquals(0, config.openPointCount("channel"));
        config.clickPoint(point, "channel");
        // valueUnbound with a null event clears the open points as clearUp does.
        config.valueUnbound(null);
        assertEquals(0, config.openPointCount("channel"));
    }
}
