/*
 * Maintains one channel tree. Nodes are linked through ChannelData's parent, first-son and sibling
 * references and are also indexed in mapChannelNode by the decimal text of their channel ID.
 * insertNode links a node under a parent at a 1-based position and indexes its whole subtree.
 * deleteNode unlinks a node, drops its subtree from the index, and either keeps the children under
 * it or splices them into its old place. moveNode combines the two after checking that the target
 * is not the node itself or a descendant. Every link change also updates the matching string ID
 * fields.
 */
package com.calbedor.channel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ChannelTree
{

    /**
     * Index from channel ID text to node. containNode, getNode and haveChildrens consult only this
     * map, so a node is found only after setRoot, insertNode or putChannel has added it.
     */
    Hashtable mapChannelNode;
    ChannelData root         = null;
    String owner        ="";

    public ChannelTree()
    {
        mapChannelNode = new Hashtable();
    }
    
    public boolean containNode(String channelID)
    {
        ChannelData temp = (ChannelData)mapChannelNode.get(channelID);
        if(temp==null)
            return false;
        else
            return true;
    }

    /**
     * @param channelID "要删除的频道"
     * @return ChannelData
     */
    public ChannelData deleteNode(String channelID, boolean releaseBaby) throws WASException
    {
        ChannelData basechannel  = null;
        int order = 0;
        int i = 0;
        
        // Unlinks the node from its siblings, moving the parent's first-son link when the node was
        // the first child. With releaseBaby true, the subtree stays under the returned node but
        // leaves the index. With false, the children are re-inserted under the old parent starting
        // at the deleted node's position. The returned node has its parent and sibling links
        // cleared.
        if(!containNode(channelID))
            throw new WASException("406#频道\""+channelID+"\"不存在#ChannelTree.deleteNode#");
        else
        {
            basechannel = getNode(channelID);
            // The 1-based position is taken before unlinking. It is the slot where the first
            // released child goes.
            order = getSonOrder(basechannel.m_parent, basechannel);
            if(basechannel.m_pre == null)
            {
                basechannel.m_parent.m_son = basechannel.m_next;
                basechannel.m_parent.setSonID(basechannel.getNextID());
            }
            else
            {
                basechannel.m_pre.m_next = basechannel.m_next;
                basechannel.m_pre.setNextID(basechannel.getNextID());
            }
            if(basechannel.m_next != null)
            {
                basechannel.m_next.m_pre = basechannel.m_pre;
                basechannel.m_next.setPreID(basechannel.getPreID());
            }
            // Drops the node and its entire subtree from the index. Children re-inserted below are
            // indexed again by insertNode.
            removeChannel(basechannel);
            if(!releaseBaby)
            {
                // 子节点挂到被删节点的父节点下, 占据被删节点原来的位置
                ChannelData channel = basechannel.m_son;
                while(true)
                {
                    if(channel == null)
                    {
                        break;
                    }
                    else
                    {
                        // Saved first because insertNode overwrites channel.m_next when it links
                        // the child into its new sibling list.
                        ChannelData nexts = channel.m_next;

                        // Example with siblings A, B, C, where B is at order 2 and has children X,
                        // Y. After unlinking, the list is A, C. X goes in at 2, giving A, X, C,
                        // then Y goes in at 3, giving A, X, Y, C.
                        insertNode(basechannel.m_parent,channel, order+i);
                        channel = nexts;
                        i++;
                    }
                }                
                basechannel.m_son = null;
                basechannel.setSonID("0");

            }
            basechannel.setParentID("0");
            basechannel.setParent(null);
            basechannel.setPreID("0");
            basechannel.setPre(null);
            basechannel.setNextID("0");
            basechannel.setNext(null);
            return basechannel;
        }
    }

    /**
     * Adds channelID and then, depth first, every descendant's ID in pre-order. For root R with
     * child A (which has child A1) and child B, the list becomes R, A, A1, B. A null list returns
     * silently, and an unknown ID throws.
     */
    public void getAllChannelID(String channelID, java.util.Vector channelIDs) throws WASException
    {
        ChannelData channel        = null;
        ChannelData channelSon       = null;
        try
        {
            if(channelIDs==null)
                return ;
            channel =  getNode(channelID);
            if(channel==null)
                throw new WASException("535#指定的频道\""+channelID+"\"不存在#ChannelTree.getAllChannelID#");
            channelIDs.add(channelID);
            channelSon = channel.getSon();
            if(channelSon==null)
                return ;
            while(channelSon != null)
            {
                String channelid = String.valueOf(channelSon.getchannelID());
                getAllChannelID(channelid, channelIDs);
                channelSon = channelSon.getNext();
            }
            return ;
        }
        catch(WASException wase)
        {
            throw wase;
        }
    }
    
    /**
     * Returns null for an unknown ID rather than throwing.
     */
    public ChannelData getNode(String channelID)
    {
        ChannelData channeldata = (ChannelData)mapChannelNode.get(channelID);
        return channeldata;
    }
    
    public String getOwner()
    {
        return owner;
    }

    public ChannelData getRoot()
    {
        return this.root;
    }
    
    /**
     * Counts from 1 along the parent's child list and returns son's position, or -1 when son is
     * not among them. For children A, B, C and son C, the result is 3.
     */
    public int getSonOrder(ChannelData parent,ChannelData son)
    {
        ChannelData temp = null;
        int i = 0;
        int flag = 0;
        temp = parent.m_son;
        while(flag==0 && temp!=null)
        {
            i++;
            if(temp==son)
            {
                flag = 1;
            }
            else
            {
                temp = temp.m_next;
            }
        }
        
        if(flag==0)
        {
            return -1;
        }
        else
        {
            return i;
        }
    }
 
     public boolean haveChildrens(String channelID)  throws WASException
    {
        ChannelData temp = (ChannelData)mapChannelNode.get(channelID);
        if(temp==null)
        {
            throw new WASException("407#频道\""+channelID+"\"不存在#ChannelTree.haveChildrens#");
        }
        else if(temp.m_son==null)
            return false;
        else
            return true;
    }

    /**
     * @param   parent "要插入的基准资源"
     * @param   son    "要插入的新增资源"
     * @param   order  "节点在基准资源中的顺序(1 start)"
     */
    public void insertNode(ChannelData parent, ChannelData son, int order)
    {
        int i = 0;
        ChannelData temp = null;
        
        // Nothing happens if either node is null. Otherwise son becomes parent's only child when
        // the list is empty. If not, son is placed before the child at position order, or appended
        // after the last child when order is beyond the list or below 1.
        if(parent==null || son==null)
            return;
        son.m_parent = parent;
        son.setParentID(parent.getchannelID().toString());

        if(parent.m_son==null)
        {
            son.m_pre = null;
            son.setPreID("0");
            son.m_next = null;
            son.setNextID("0");
            parent.m_son = son;
            parent.setSonID(son.getchannelID().toString());
        }
        else
        {
            temp = parent.m_son;
            i = 1;
            // Stops on the child at position order, or on the last child if the list is shorter.
            // The value of i tells which case was reached.
            while(true)
            {
                if(i==order || temp.m_next==null)
                {
                    break;
                }
                else
                {
                    temp = temp.m_next;
                    i++;
                }
            }
            // Example with children A, B, C. With order 2, temp is B and son goes between A and B.
            // With order 5, temp stops at C with i equal to 3, and son is appended.
            if(i==order)
            {
                son.m_pre = temp.m_pre;
                son.setPreID(temp.getPreID());
                son.m_next = temp;
                son.setNextID(temp.getchannelID().toString());
                if(temp.m_pre!=null)
                {
                    temp.m_pre.m_next = son;
                    temp.m_pre.setNextID(son.getchannelID().toString());
                }
                temp.m_pre = son;
                temp.setPreID(son.getchannelID().toString());
            }
            else
            {
                son.m_pre = temp;
                son.setPreID(temp.getchannelID().toString());
                son.m_next = temp.m_next;
                son.setNextID(temp.getNextID());
                if(temp.m_next!=null)
                {
                    temp.m_next.m_pre = son;
                    temp.m_next.setPreID(son.getchannelID().toString());
                }
                temp.m_next = son;
                temp.setNextID(son.getchannelID().toString());
            }
            // At position 1 the old first child had no predecessor to relink, so parent's
            // first-son link must move to son here.
            if(order==1)
            {
                parent.m_son = son;
                parent.setSonID(son.getchannelID().toString());
            }
        }
        // Indexes son and all its descendants, which also restores a subtree that deleteNode
        // removed from the index.
        putChannel(son);
    }

    /**
     *  Method   moveNode
     *
     *  @param   String channelID 要移动的频道
     *  @param   String newParentID 移动到的目的频道
     *  @param   int order 位置
     *  @return  void
     */
    public void moveNode(String channelID, String newParentID, int order) throws WASException
    {
        ChannelData channelSource    = null;
        ChannelData channelTarget    = null;
        ChannelData channelMoved     = null;

        // If either ID is unknown, the call returns without change or error.
        if(containNode(channelID) && containNode(newParentID))
        {
            channelSource = getNode(channelID);
            channelTarget = getNode(newParentID);
            // Climbs from the target through its ancestors. Meeting the moved node means the
            // target lies inside the moved subtree.
            while(true)
            {
                if(channelTarget==null)
                {
                    //目标父节点不在原树节点的子节点上，可以移动不发生逻辑错误
                    break;
                }
                else if(channelTarget==channelSource)
                {
                    throw new WASException("525#目的节点\""+newParentID+"\"是被移动节点\""+channelID+"\"自身或子节点#ChannelTree.moveNode#");
                }
                else
                {
                    channelTarget = channelTarget.getParent();
                }
            }
            try
            {
                // Passing true keeps the subtree attached to the moved node, so it travels with
                // it.
                channelMoved = deleteNode(channelID,true);
            }
            catch(WASException wase)
            {
                throw wase;
            }
            // Fetched again because the ancestor walk above left channelTarget null.
            channelTarget = getNode(newParentID);
            insertNode(channelTarget, channelMoved, order);
        }
    }

    public void putChannel(ChannelData channel)
    {
        if(channel==null)
            return ;
        ChannelData temp = null;
        // Keys are String.valueOf of the Integer ID, so a node with a null ID is stored under
        // "null".
        mapChannelNode.put(String.valueOf(channel.getchannelID()), channel);
        temp = channel.m_son;
        while(true)
        {
            if(temp==null)
                break;
            putChannel(temp);
            temp = temp.m_next;
        }
    }

    /**
     *  Method   removeAllSon
     *
     *  @param   String channelID 要删除所有子节点的频道
     *  @return  String[]
     */
    public String[] removeAllSon(String channelID) throws WASException
    {
        ChannelData parentChannel  = null;
        ChannelData channel        = null;
        Vector nodes               = null;
        String[] strNodes          = null;
        int size = 0;
        Enumeration e   = null;
        try
        {
            parentChannel = getNode(channelID);

            if(parentChannel==null)
                throw new WASException("526#指定的父频道\""+channelID+"\"不存在#ChannelTree.removeAllSon#");
            channel = parentChannel.getSon();
            // Returns null, not an empty array, when the channel has no children.
            if(channel==null)
                return null;
            nodes = new Vector();
            while(channel != null)
            {
                String channelid = String.valueOf(channel.getchannelID());
                nodes.add(channelid);
                // The next sibling is read before deleteNode, because deleteNode clears the
                // detached node's sibling links.
                channel = channel.getNext();
                if(deleteNode(channelid,true) == null)
                    break;
            }
            size = nodes.size();
            if(size==0)
                return null;
            e = nodes.elements();
            strNodes = new String[size];
            for(int i=0;e.hasMoreElements() && i<size;i++)
                strNodes[i] = (String)e.nextElement();
            return strNodes;
        }
        catch(WASException wase)
        {
            throw wase;
        }
    }
    public void removeChannel(ChannelData channel)
    {
        if(channel==null)
            return ;
        ChannelData temp = null;
        // Removes the node and, recursively, every descendant from the index without touching any
        // links.
        mapChannelNode.remove(String.valueOf(channel.getchannelID()));
        temp = channel.m_son;
        while(true)
        {
            if(temp==null)
                break;
            removeChannel(temp);
            temp = temp.m_next;
        }
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }
    
    public void setRoot(ChannelData root)
    {
        this.root = root;
        // Only the root itself is indexed. Nodes already linked under it become reachable by ID
        // only after putChannel is called on it.
        mapChannelNode.put(String.valueOf(this.root.getchannelID()), this.root);
    }

}
