/*
 * Keeps one ChannelTree per owner name and answers lookups across them. channelPermit checks a
 * single named tree, while getChannel searches every tree and throws a WASException when none
 * holds the ID.
 */
package com.calbedor.channel;

import java.util.Enumeration;
import java.util.Hashtable;

public class ChannelMap
{

    Hashtable mapChannel   = new Hashtable();

    public boolean channelPermit(String tablename,String channelID) throws WASException
    {
        // Returns false both when no tree is registered under tablename and when that tree lacks
        // the ID.
        ChannelTree channeltree = (ChannelTree)mapChannel.get(tablename);
        
        if(channeltree == null)
        {
            return false;
        }
        else
        {
            if(channeltree.containNode(channelID))
            {
                return true;
            }
            else
            {
               return false; 
            }
        }
    }

    public ChannelData getChannel(String channelID) throws WASException
    {
        ChannelTree channel = null;
        Enumeration e = getKeys();
        while(e.hasMoreElements())
        {
            // Trees are visited in Hashtable enumeration order, so if two trees hold the same ID,
            // which node is returned is not fixed.
            channel = getChannelTree((String)e.nextElement());
            if(channel.containNode(channelID))
            {
                return channel.getNode(channelID);
            }
            
        }
        throw new WASException("405#频道\""+channelID+"\"不存在#ChannelMap.getChannel#");
    
    }

    public ChannelTree getChannelTree (String tableName) 
    {
        return (ChannelTree)mapChannel.get(tableName);
    }

    public int getCount () 
    {
        return mapChannel.size();
    }
    

        public Enumeration getKeys()
    {
        return mapChannel.keys();
    }
    public void setChannelTree(ChannelTree channelTree) 
    {
        // The map is keyed by the tree's owner, so registering a second tree with the same owner
        // replaces the first.
        this.mapChannel.put(channelTree.getOwner(), channelTree);
    }
}
