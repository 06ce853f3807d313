/*
 * Per-session state for tag output: a result map, the current channel text, and the IDs of
 * expanded nodes for the tree named "channel". clickPoint toggles a node between open and closed.
 * clearUp empties the results and open nodes when the object is unbound from its session or
 * finalized.
 */
package com.calbedor.channel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class TRSTagConfig implements HttpSessionBindingListener
{

    public TRSTagConfig()
    {
        application  = null;
    }
    public TRSTagConfig(ServletContext application)
    {
        this.application =application;
    }

    Hashtable mapResult                  = new Hashtable();
    //存放打开点的集合
    Vector    channelTreeOpenPoint       = new Vector();

    Enumeration mapitem             = null;

    String currentChannel           = "";
    ServletContext application      = null;

    /**
     * Only the tree name "channel", in any letter case, is acted on. containPoint keeps duplicate
     * IDs out of the list.
     */
    public void addPoint(Integer pointID,String treeName)
    {
        if(!containPoint(pointID,treeName))
        {
            if(treeName.equalsIgnoreCase("channel"))
                channelTreeOpenPoint.addElement(pointID);
        }
    }
    public void clearOpenPoint(String treeName)
    {
        if(treeName.equalsIgnoreCase("channel"))
            channelTreeOpenPoint.removeAllElements();
    }

    //清空上次结果集
    public void clearUp()
    {
        try
        {
            mapResult.clear();
            clearOpenPoint("channel");
        }
        catch(Throwable e)
        {
        }
    }
    /**
     * An ID not in the open list is added, and one already in it is removed, so two clicks on the
     * same node leave it closed.
     */
    public void clickPoint(Integer pointID,String treeName)
    {
        int index = indexOfOpenPoint(pointID,treeName);
        if(index==-1)
        {
            addPoint(pointID,treeName);
        }
        else
        {
            removePoint(index,treeName);
        }
    }
    
    public boolean containKey(String key)
    {
        return mapResult.containsKey(key);
    }
    
    public boolean containPoint(Integer pointID,String treeName)
    {
        if(indexOfOpenPoint(pointID,treeName)==-1)
            return false;
        else
            return true;
    }

    public void finalize()
    {
        clearUp();
        try
        {
            super.finalize();
        }
        catch(Throwable e)
        {
        }
    }
    public String getCurrentChannel()
    {
        return currentChannel;
    }

    public int getResultCount()
    {
        return mapResult.size();
    }

    /**
     * Returns the same value as getResultCount: the number of entries in mapResult.
     */
    public int getResultSetCount()
    {
        return mapResult.size();
    }

    /**
     * Returns -1 both for an ID that is not open and for any tree name other than "channel".
     */
    public int indexOfOpenPoint(Integer pointID,String treeName)
    {
        if(treeName.equalsIgnoreCase("channel"))
            return channelTreeOpenPoint.indexOf(pointID);
        else
            return -1;
    }

    /**
     * Like indexOfOpenPoint, returns -1 for any tree name other than "channel".
     */
    public int openPointCount(String treeName)
    {
        if(treeName.equalsIgnoreCase("channel"))
            return channelTreeOpenPoint.size();
        return -1;
    }

    public void removePoint(int index,String treeName)
    {
        if(treeName.equalsIgnoreCase("channel"))
            channelTreeOpenPoint.removeElementAt(index);
    }
    
    public void setCurrentChannel(String currentChannel)
    {
        this.currentChannel = currentChannel;
    }
    public void valueBound (HttpSessionBindingEvent event) 
    {
    }
    /**
     * Runs when the object is removed from its HTTP session or the session ends, so stored results
     * and open nodes are released then.
     */
    public void valueUnbound (HttpSessionBindingEvent event) 
    {
        clearUp();
    }
}
