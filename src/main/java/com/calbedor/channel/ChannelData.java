/*
 * Holds one channel's attributes and its place in a tree. The tree links are the parent, the first
 * son and the previous and next siblings, and each link is mirrored by a string ID in which "0"
 * means no link. ChannelTree rewires both forms together when nodes are inserted, deleted or
 * moved. The getters for expand, release, sim and sname substitute defaults for null or empty
 * values. getTopictext(filename) rewrites the topic expression using name=field pairs read from a
 * UTF-8 text file.
 */
package com.calbedor.channel;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Vector;

public class ChannelData implements Serializable {
    private Integer channelID;
    private String  channelName        ="";
    private String  sname			   ="";    //别称
    private String  Owner              ="";
    private String  topictext          ="";
    private String  release            ="1";
    private String  sim                ="0";
    private String  expand             ="0";
    
    /**
     * Object links forming the tree. m_son is only the first child, and the other children are
     * reached through its m_next chain. m_pre is null for a first child.
     */
    protected ChannelData m_parent       = null;
    protected ChannelData m_son          = null;
    protected ChannelData m_next         = null;
    protected ChannelData m_pre          = null;
    
    private Integer parentChannelID    =new Integer(0);
    private String nextChannelID = "";
    private String preChannelID  = "";
    /**
     * String mirrors of the four links, each holding the linked channel's ID as decimal text, or
     * "0" when there is no link. Setting an object link does not update these fields.
     */
    private String parentID      = "0";
    private String sonID         = "0";
    private String nextID        = "0";
    private String preID         = "0";
  
    public ChannelData()
    {
    }

    public Integer getchannelID()
    {
        return this.channelID;
    }
    public String getchannelName()
    {
        return this.channelName;
    }
    /**
     * Null and empty both read as "0", so callers never see an empty expand value.
     */
    public String getExpand () 
    {
        if(expand == null)
            return "0";
        else if(expand.equalsIgnoreCase(""))
            return "0";
        else
            return expand;
    }
    public ChannelData getNext()
    {
        return this.m_next;
    }
    public String getNextChannelID()
    {
        return this.nextChannelID;
    }
    public String getNextID()
    {
        return this.nextID;
    }
    public String getOwner () 
    {
        return Owner;
    }
    public ChannelData getParent()
    {
        return this.m_parent;
    }
    public Integer getparentChannelID()
    {
        return this.parentChannelID;
    }
    public String getParentID()
    {
        return this.parentID;
    }
    public ChannelData getPre()
    {
        return this.m_pre;
    }
    public String getPreChannelID()
    {
        return this.preChannelID;
    }
    public String getPreID()
    {
        return this.preID;
    }
    /**
     * Only null is mapped to "0". An empty string is returned as is, and a new object reports "1"
     * from the field's initial value.
     */
    public String getRelease () 
    {
        if(release == null)
            return "0";
        else
            return release;

    }
    public String getSim () 
    {  
        if(sim == null)
            return "0";
        else
            return sim;
    }
    /**
     * Falls back to channelName when no alias is set. With sname "" and channelName "News", the
     * result is "News".
     */
    public String getSname()
    {
        if(sname == null)
            return this.channelName;
        else if(sname.equalsIgnoreCase(""))
            return this.channelName;
        else
            return sname;
    }
    public ChannelData  getSon()
    {
        return this.m_son;
    }
    public String getSonID()
    {
        return this.sonID;
    }
    public String getTopictext () 
    {
        return topictext;     
    }
    /* 按文件中的"名称=字段"对替换主题表达式中的名称 */
    public String getTopictext(String filename)
    {
        // Parallel lists: index k of vname and vfield holds the name and the replacement from the
        // k-th usable line, in file order.
        Vector vname = new Vector();
        Vector vfield = new Vector();
        String s = "";
        String strret = "";
        String strretbak = "";
        String sname = "";
        String sfield = "";
        int i = 0,j;
        try
        {
            //读文件入集合
            BufferedReader inFile = new BufferedReader( 
               new InputStreamReader( new FileInputStream(filename),"UTF-8" ) );
            // Each line is trimmed and lowercased, then split at its first "=". Spaces inside the
            // pair are kept, so "Head = h" yields the name "head " and the field " h".
            while((s=inFile.readLine())!=null)
            {
                s = s.trim();
                if(s==null || s.length()<=0)
                    continue;
                else
                {
                    s = s.toLowerCase();
                    i = s.indexOf("=");
                    if(i<=0)    //没有"="或名称为空的行不作替换
                        continue;
                    sname=s.substring(0,i);
                    sfield = s.substring(i+1,s.length());
                    vname.addElement(sname);
                    vfield.addElement(sfield);
                }
            }
            inFile.close();
        }
        catch(Exception e)
        {
        }
        // Any failure opening or reading the file is swallowed above, leaving only the pairs read
        // so far. With no pairs, the result is just the lowercased topic text.
        strret = this.topictext;
        // Lowercasing the topic makes matching against the lowercased names case-insensitive, but
        // the returned text is lowercase throughout.
        strret = strret.toLowerCase();
        // Pairs are applied one after another to the running text, so a later name can also match
        // inside a field inserted by an earlier pair.
        for(i=0;i<vname.size();i++)
        {
            sname = (String)vname.elementAt(i);
            j=strret.indexOf(sname);
            // Example with name "head", field "h_f" and text "head=a and head=b". The match at 0
            // becomes "h_f=a and head=b". The next search starts at 0+3 and finds 10, giving
            // "h_f=a and h_f=b".
            while(j>=0)
            {
                s = strret.substring(0,j);
                strretbak = s+(String)vfield.elementAt(i);
                s = strret.substring(j+sname.length(),strret.length());
                strretbak = strretbak+s;
                //从替换进的字段之后继续查找，字段中含有名称时不会重复替换
                j=strretbak.indexOf(sname,j+((String)vfield.elementAt(i)).length());
                strret = strretbak; 
            }
        }
        
        return strret;
    }
    /**
     * Applies getTopictext to a sample expression with a fixed file path and prints the result.
     */
    public static void main(String[] args) 
    {
        String str="正文=WTO and 分类=中国 and 正文=!龙永图; and 标题=WTO;!美国 and 正文=篮球";
        String filename = "D:\\user\\radar\\test.txt";
        ChannelData channeldata = new ChannelData();
        channeldata.setTopictext(str);
        System.out.println(channeldata.getTopictext(filename));
    }
    public void setchannelID (Integer channelID) 
    {
        this.channelID = channelID;
    }
    /**
     * Parses with Integer.valueOf, so non-numeric or out-of-range text throws
     * NumberFormatException and leaves the ID unchanged.
     */
    public void setchannelID (String channelId) 
    {
        channelID = Integer.valueOf(channelId);
    }
    public void setchannelName (String channelName) 
    {
        this.channelName = channelName;
    }
    public void setExpand (String newExpand) 
    {
        expand = newExpand;
    }
    public void setNext(ChannelData next)
    {
        this.m_next = next;
    }
    public void setNextChannelID(String nextChannelID)
    {
        this.nextChannelID = nextChannelID;
    }
    public void setNextID(String nextID)
    {
        this.nextID = nextID;
    }
    public void setOwner (String newOwner) 
    {
        Owner = newOwner;
    }
    public void setParent(ChannelData parent)
    {
        this.m_parent = parent;
    }
    public void setparentChannelID(Integer parentChannelID)
    {
        this.parentChannelID = parentChannelID;
    }
    public void setParentID(String parentID)
    {
        this.parentID = parentID;
    }
    public void setPre(ChannelData pre)
    {
        this.m_pre = pre;
    }
    public void setPreChannelID(String preChannelID)
    {
        this.preChannelID = preChannelID;
    }
    public void setPreID(String preID)
    {
        this.preID = preID;
    }
    public void setRelease (String newRelease) 
    {
        release = newRelease;
    }
    public void setSim (String newSim) 
    {
        sim = newSim;
    }
    public void setSname(String sname)
    {
        this.sname = sname;
    }
    public void setSon(ChannelData son)
    {
        this.m_son = son;
    }
    public void setSonID(String sonID)
    {
        this.sonID = sonID;
    }
    public void setTopictext (String newTopictext) 
    {
        topictext = newTopictext;
    }

    
}
