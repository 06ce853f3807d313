/*
 * Static helpers for a channel-tree system. The main path reads an XML configuration into
 * per-owner ChannelTree objects: readDom or readPageItemDom first call buildTree to create empty
 * rooted trees, then add parsed nodes under those roots with insertNode, and readDomSub handles
 * the nested levels. buildTree and buildChannelTree can also link nodes from tables whose
 * neighbour fields hold string IDs, where "0" means no neighbour; setID does the reverse and
 * writes the object links back as such IDs. The other methods splice images or tables into text at
 * marker tags, strip tags, split strings, and handle files, JDBC binary columns and servlet
 * request encoding. The class keeps no state of its own; it works on the WCLData passed in, whose
 * setChannel call hands out the channel IDs.
 */
package com.calbedor.channel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class PTools
{
  //构造频道树，即设置所有频道节点的nextID，preID，sonID，fatherID
  //即设置了它在树中的二维位置
  public static void buildChannelTree(ChannelTree tree,ChannelData root,ChannelData fill, Hashtable table)
  {

    ChannelData fill_pre=null,fill_next=null,fill_son=null;
    String Next_ID=null,Pre_ID=null,Son_ID=null;

    // Makes fill the first child of root and registers it in the tree, then links its neighbours
    // through table, which is keyed by ID string. Only fill is set as root's son; the siblings
    // reached later get root as parent but are not set as its son.
    fill.setParent(root);
    root.setSon(fill);
    tree.putChannel(fill);

    fill_next=null;fill_pre=null;fill_son=null;

    // A "0" ID means no neighbour, and an ID missing from table is skipped, so the links are set
    // only when both nodes exist. Each link is set from both ends, so a node can be linked from
    // its own IDs or from its neighbour's.
    Next_ID=fill.getNextID();
    if(!Next_ID.equalsIgnoreCase("0"))
    {
      fill_next=(ChannelData)(table.get(Next_ID));
      if(fill_next!=null)
      {
        fill_next.setPre(fill);
        fill.setNext(fill_next);
      }
    }

    Pre_ID=fill.getPreID();
    if(!Pre_ID.equalsIgnoreCase("0"))
    {
      fill_pre=(ChannelData)(table.get(Pre_ID));
      if(fill_pre!=null)
      {
        fill_pre.setNext(fill);
        fill.setPre(fill_pre);
      }
    }


    // Depth-first step: the first child's whole subtree is built before the loop below moves on to
    // fill's later siblings.
    Son_ID=fill.getSonID();
    if(!Son_ID.equalsIgnoreCase("0"))
    {
      fill_son=(ChannelData)(table.get(Son_ID));
      if(fill_son!=null)
      {
        buildChannelTree(tree,fill,fill_son,table);
      }
    }

    // Follows the next-ID chain from fill and gives each sibling the same linking and child
    // recursion as fill got. For example, next IDs 3 → 8 → "0" visit nodes 3 and 8 and then stop.
    String Root_ID=fill.getNextID();
    ChannelData root_fill=null;
    while(!Root_ID.equalsIgnoreCase("0"))
    {
      root_fill=(ChannelData)(table.get(Root_ID));
      if(root_fill!=null)
      {
        root_fill.setParent(root);
        tree.putChannel(root_fill);

        fill_next=null;fill_pre=null;fill_son=null;

        Next_ID=root_fill.getNextID();
        if(!Next_ID.equalsIgnoreCase("0"))
        {
          fill_next=(ChannelData)(table.get(Next_ID));
          if(fill_next!=null)
          {
            fill_next.setPre(root_fill);
            root_fill.setNext(fill_next);
          }
        }

        Pre_ID=root_fill.getPreID();
        if(!Pre_ID.equalsIgnoreCase("0"))
        {
          fill_pre=(ChannelData)(table.get(Pre_ID));
          if(fill_pre!=null)
          {
            fill_pre.setNext(root_fill);
            root_fill.setPre(fill_pre);
          }
        }


        Son_ID=root_fill.getSonID();
        if(!Son_ID.equalsIgnoreCase("0"))
        {
          fill_son=(ChannelData)(table.get(Son_ID));
          if(fill_son!=null)
          {
            buildChannelTree(tree,root_fill,fill_son,table);
          }
        }
      }
      Root_ID=root_fill.getNextID();
    }
  }


  /**
   * 构造频道树，即设置所有频道节点的nextID，preID，sonID，fatherID
   * @param mWCLData WCLData
   * @param mapChannel Hashtable
   * @throws WASException
   */
  public static void buildTree(WCLData mWCLData, Hashtable mapChannel) throws WASException
  {

    try
    {
      ChannelTree channelTree=null;
      ChannelData channelNode=null,channelRoot=null;
      Hashtable m_table=null;

      // Builds one tree per owner key of mapChannel. Each value is a Hashtable of ChannelData
      // keyed by ID string, and every tree is collected into a single ChannelMap that is stored on
      // mWCLData at the end.
      ChannelMap channel=new ChannelMap();
      for(Enumeration e=mapChannel.keys();e.hasMoreElements();)
      {
        //获得每一部分的名字和对应的Hashtable
        String owner=(String)e.nextElement();
        channelTree=new ChannelTree();
        channelTree.setOwner(owner);
        // Synthetic root with channelID 0 and the owner's name. This matches the "0" parent ID
        // that marks top-level nodes.
        channelNode=new ChannelData();
        channelNode.setchannelName(owner);
        channelNode.setchannelID(new Integer(0));
        channelNode.setOwner(owner);
        channelRoot=channelNode;
        channelTree.setRoot(channelRoot);

        m_table=(Hashtable)(mapChannel.get(owner));
        if(m_table!=null)
        {
          //对每一个节点进行处理
          for(Enumeration tables=m_table.elements();tables.hasMoreElements();)
          {
            channelNode=(ChannelData)(tables.nextElement());
            // A node with parent "0" and pre "0" starts a top-level sibling chain, so
            // buildChannelTree can reach the rest of that level through next IDs.
            if(channelNode.getParentID().equalsIgnoreCase("0") && channelNode.getPreID().equalsIgnoreCase("0"))
            {
              //为频道建树：参数为：一颗空树，树的根，子结点，同一层的其他结点的table
              buildChannelTree(channelTree,channelRoot,channelNode,m_table);
            }
          }

          // Only owners with a non-null table get their tree added to the map. An empty table
          // still gives a tree holding just its root.
          channel.setChannelTree(channelTree);
        }
      }

      mWCLData.setMapChannelTree(channel);
    }catch(Exception ex)
    {
      // Any failure, including a ClassCastException from a wrongly typed entry, is reported as one
      // WASException that carries the cause's message.
      throw new WASException("#483#建立频道树错"+"#PTools.buildTree#"+ex.getMessage());
    }
  }

  /**
  * 释放Connection
  * @param con Connection
  * @exception WASException
  */
  public static void closeConnection(Connection con) throws WASException
  {

    try
    {
      // A null connection is ignored. A SQLException from close is rethrown as a WASException.
      if(con!=null)
        con.close();
    }catch (SQLException sqle)
    {
      throw new WASException("439#关闭关系数据库连接错"+"#PTools.closeConnection#"+sqle.getMessage());
    }
  }

  public static void deleteAllFile(String strdir)
  {
    int nlen=0;
    // Deletes only image files (jpg, gif, bmp) in the top level of strdir. A path that is not a
    // directory does nothing, and each delete's result is ignored.
    File directory = new File(strdir);
    if (!directory.isDirectory())
    {
      return;
    }
    String [] files = directory.list();
    for (int i = 0; i<files.length; i++)
    {
      String str = files[i].toLowerCase();
      // Scans back to the last '.'; the extension is whatever follows it. For "Photo.JPG", nlen
      // stops at 5 and the extension is "jpg". A name with no dot leaves nlen at -1, so the whole
      // name is compared and a file named just "gif" also matches.
      for (nlen=str.length()-1; nlen>=0; nlen--)
      {
        if (str.charAt(nlen) == '.')
          break;
      }
      str = str.substring(nlen+1,str.length());
      if (str.equalsIgnoreCase("jpg") || str.equalsIgnoreCase("gif") ||
        str.equalsIgnoreCase("bmp"))
      {
        File file = new File(directory, files[i]);
        file.delete();
      }
    }
  }

  public static void deleteAllFile(String strdir,int count)
  {
    // Deletes every entry in strdir, but only once it holds at least count entries. With count
    // 100, 99 files are kept and 100 files are all deleted. File.delete removes a subdirectory
    // only when it is empty.
    File directory = new File(strdir);
    if (!directory.isDirectory())
    {
      return;
    }
    String [] files = directory.list();
    if (files.length<count)
      return;
    for (int i = 0; i<files.length; i++)
    {
        File file = new File(directory, files[i]);
        file.delete();
    }
  }
  /**
   * 除去HTML文件里的诸如<DESCRIPTION>标签及标签内的内容
   * @param content String
   * @param s String
   * @return String
   */
  public static String deleteTag(String content, String s)
  {
    // Copies content but drops each piece that starts with s (matched case-insensitively at a '<')
    // and runs through the next '>'. The text between an opening and a closing tag is kept unless
    // it is itself matched.
    StringBuffer strbuff = new StringBuffer();

    String strtag=s.toLowerCase();
    int nlen=s.length();
    String str=null;
    String stridx=null;

    int n = 0;
    try
    {

      n=0;
      while (n<content.length())
      {
        char ch = content.charAt(n);
        // Only a '<' with at least s.length() characters left can start a match, so s must begin
        // with '<' to ever match.
        if ( ch == '<' && n+nlen<=content.length() )
        {
          str = content.substring(n,nlen+n);
          if (str.equalsIgnoreCase(strtag))
          {
            int j;
            // j counts the characters between the matched text and the next '>'. For content "a<br
            // x>b" and s "<br", the match is at n=1 and j stops at 2 (" x").
            for (j = 0; (j<n+nlen+content.length()) && (content.charAt(nlen+n+j) != '>'); j++);
            stridx = content.substring(n+nlen, n+nlen+j);
            // Moves past the match, the attribute text and the '>'. In the example n becomes
            // 1+3+1+2=7, so only "b" is copied after "a", giving "ab".
            n = n+nlen+1+stridx.length();
            continue;
          }
        }
        strbuff.append(ch);
        n++;
      }
    }catch (Exception e)
    {
      // With no closing '>', charAt throws past the end. The position is printed and the text
      // copied so far is returned.
      System.out.println("n:"+n+"  "+content.length() );
    }
    return strbuff.toString();
  }

  /**
  * 按单字节截取字符串后以指定编码重新解码
  */
  public static String encodingParameterValues2(String sourceStrs,String enc) throws WASException
  {
    try
    {
      if(sourceStrs==null)
        return null;

      String targetStrs=new String();

      // The deprecated getBytes(int,int,byte[],int) keeps only the low 8 bits of each char, one
      // byte per char. This treats a string whose chars all lie below 256 as raw bytes, which enc
      // then decodes again; char U+00E4 becomes byte 0xE4.
      byte []byteStr=new byte[sourceStrs.length()];
      sourceStrs.getBytes(0,sourceStrs.length(),byteStr,0);

      targetStrs=new String(byteStr,enc);

      return targetStrs;
    }catch(Exception e)
    {
      throw new WASException("XXX#编码多值参数值时出现异常"+"#encodingParameterValues#"+e.getMessage());
    }
  }

  /**
  * 根据频道ID串获得频道名称串
  * @param wasConfig WCLData
  * @param channelIDs String
  * @return String
  */
  public static String getChannelNames(WCLData wasConfig, String channelIDs) throws WASException
  {
    String channelid=null;
    String channelNames="";
    int begin=0;
    int index=0;
    ChannelData channeldata=null;

    try
    {
      // A null or empty ID list, or a null config, returns "" without any lookup.
      if(channelIDs==null||channelIDs.equals("")||wasConfig==null)
        return channelNames;

      // Splits on commas by hand. For "3,7": index 1 gives "3" and begin 2; then index is -1, so
      // "7" is taken and begin becomes -1, which ends the loop. The result is "name3,name7".
      index=channelIDs.indexOf(',',begin);
      int  first=1;
      while(begin!=-1)
      {
        if(index!=-1)
        {
          channelid=channelIDs.substring(begin,index);
          begin=index+1;
        }
        else
        {
          channelid=channelIDs.substring(begin);
          begin=index;
        }

        // An unknown ID leaves channeldata null, and the NullPointerException is wrapped as a
        // WASException. A WASException from getChannel itself passes through unchanged.
        channeldata=wasConfig.getChannel(channelid);
        if(first==1){
          channelNames=channeldata.getchannelName();
          first=0;
        }
        else
          channelNames=channelNames+","+channeldata.getchannelName();

        index=channelIDs.indexOf(',',begin);
      }
    }catch(WASException wase){
      throw wase;
    }
    catch(Exception e)
    {
      throw new WASException("XXX#获得频道名时出现异常"+"#PTools.getChannelNames#"+e.getMessage());
    }

    return channelNames;
  }

  /**
   * 分割字符串
   * @param strItem String
   * @param Index int
   * @param separator String
   * @return String
   */
  public static String getSubItem(String strItem, int Index, String separator)
  {
    int pos1=0, pos2=0, i=1;
    String strSub;


    // Index is 1-based. For "a&b&c" with "&": Index 2 gives "b", and Index 3 gives "c" once no
    // separator is left. pos1 moves only one char past a match, so a separator longer than one
    // char stays at the front of the next item.
    while(true)
    {
      pos2 = strItem.indexOf(separator,pos1);
      if (i==Index)
      {
        if (pos2 !=-1)
          strSub = strItem.substring(pos1,pos2);
        else
          strSub = strItem.substring(pos1);
        break;
      }
      pos1=pos2+1;
      i++;
      // Once the last item has been passed without matching Index (too large, zero or negative),
      // the method returns null.
      if(pos2==-1) return null;
    }
    return strSub;
  }


  public static String getSubItem2(String strItem, int Index, String separator)
  {
    int pos1=0, pos2=0, i=1;
    String strSub;

    while(true)
    {
      pos2 = strItem.indexOf(separator,pos1);
      if (i==Index)
      {
        if (pos2 !=-1)
          strSub = strItem.substring(pos1,pos2);
        else
          strSub = strItem.substring(pos1);
        break;
      }
      // Skips the full separator length, so multi-char separators split cleanly. For "a::b" with
      // "::", Index 2 gives "b".
      pos1=pos2+separator.length();
      i++;
      if(pos2==-1) return null;
    }
    return strSub;
  }


  public static String insertImage(String content, Vector vtable, String strpath)
  {
    // Splits content at each case-insensitive "<IMAGE>" by turning markers into NUL chars and
    // tokenizing on NUL, so a NUL already in content also splits. vtable filenames are used in
    // order. StringTokenizer drops empty tokens, so adjacent markers give one image. strpath is
    // not read.
    StringBuffer strbuff = new StringBuffer();

    String filename = new String("");
    String img = new String("");
    //以整个"<IMAGE>"标记（不分大小写）分段，而不是以其中的每个字符分段
    StringTokenizer sTokenizer = new StringTokenizer(content.replaceAll("(?i)<IMAGE>","\0"),"\0");
    String str = null;
    int nstart = 0;
    int i = 0;
    int count = vtable.size();
    // An empty vtable returns content unchanged, so markers stay in place.
    if(count==0) return content;
    while(sTokenizer.hasMoreTokens())
    {
      // Only the first token's image depends on whether content itself starts with the marker;
      // every later token was preceded by one, so each gets a centered image.
      if (nstart == 0)
      {
        nstart = 1;
        str = content.substring(0,Math.min(7,content.length()));
        if (str.equalsIgnoreCase("<image>"))
        {
          if(i<count)
            filename = (String)vtable.elementAt(i);
          i ++;
          img = new String("<IMG src='temp/"+ filename +"' border='0'>");
          strbuff.append(img);
        }
      }
      else
      {
        // When markers outnumber vtable, filename keeps the last value, so that image repeats.
        if(i<count)
          filename = (String)vtable.elementAt(i);
        i ++;
        img = new String("<p align=center><IMG src='temp/"+ filename +"' border='0'></p>");
        strbuff.append(img);
      }
      strbuff.append(sTokenizer.nextToken());
    }
    // Trace: "x<IMAGE>y" with ["a.gif","b.gif"] uses a.gif before "y", leaving i=1=count-1, so
    // b.gif is appended at the end under img/ without centering.
    if(i==(count-1))
    {
      filename = (String)vtable.elementAt(i);
      img = new String("<IMG src='img/" + filename + "' border='0'>");
      strbuff.append(img);
    }
    return strbuff.toString();
  }



 public static String insertImage1(String content, Vector vtable, String strpath)
  {
    // Replaces each "<image idx=ID>" (11-char prefix, case-insensitive) with a centered image
    // under temp/. vtable entries have the form "id:filename", and the entry whose id equals ID,
    // ignoring case, supplies the file. strpath is not read.
    StringBuffer strbuff = new StringBuffer();
    String filename = new String("");
    String img = new String("");

    String str=null;
    String stridx=null;
    String vidx=null;

    int n = 0;
    int count = vtable.size();

    if(count==0) return content;
    try
    {
      n=0;
      while (n<content.length())
      {
        char ch = content.charAt(n);
        if ( ch == '<' && n+11<=content.length() )
        {
          str = content.substring(n,11+n);
          if (str.equalsIgnoreCase("<image idx="))
          {
            int j;
            // j counts the ID characters up to the closing '>'. A tag with no '>' throws, and the
            // catch below returns the text built so far.
            for (j = 0; (j<n+11+content.length()) && (content.charAt(11+n+j) != '>'); j++);
            stridx = content.substring(n+11, n+11+j);
            //find
            for (j=0;j<count;j++)
            {
              //filename=id:filename
              filename = (String)vtable.elementAt(j) ;
              int k;
              // Splits the entry at its first ':'. An entry without ':' makes the later substring
              // throw, which also ends the scan through the catch.
              for (k=0;k<filename.length();k++)
              {
                if (filename.charAt(k)==':') break;
              }
              vidx=filename.substring(0,k);
              filename = filename.substring(k+1,filename.length());
              if (stridx.equalsIgnoreCase(vidx)) break;
            }
            // If no entry matches, the loop runs to the end and filename holds the file part of
            // the last entry.
            img = new String("<p align=center><IMG src='temp/" + filename +"' border='0'></p>");
            strbuff.append(img);
            // Skips 11 prefix chars, the ID and the '>'. For "<image idx=2>" with
            // ["1:a.jpg","2:b.jpg"], b.jpg is used and n advances 13, the tag's length.
            n = n+12+stridx.length();
            continue;
          }
        }
        strbuff.append(ch);
        n++;
      }
    }catch (Exception e)
    {
      System.out.println("n:"+n+"  "+content.length() );
    }

    return strbuff.toString();
  }


  /**
   * 插入图像到输出文本中
   * @param content String
   * @param vtable Vector
   * @return String
   */
  public static String insertImage2(String content, Vector vtable)
  {
    // Same marker scan and "id:filename" lookup as insertImage1. Only the emitted markup differs,
    // and its image path points one directory up at ../temp/.
    StringBuffer strbuff = new StringBuffer();
    String filename = new String("");
    String img = new String("");

    String str=null;
    String stridx=null;
    String vidx=null;

    int n = 0;
    int count = vtable.size();

    if(count==0) return content;
    try
    {
      n=0;
      while (n<content.length())
      {
        char ch = content.charAt(n);
        if ( ch == '<' && n+11<=content.length() )
        {
          str = content.substring(n,11+n);
          if (str.equalsIgnoreCase("<image idx="))
          {
            int j;
            for (j = 0; (j<n+11+content.length()) && (content.charAt(11+n+j) != '>'); j++);
            stridx = content.substring(n+11, n+11+j);
            //find
            for (j=0;j<count;j++)
            {
              //filename=id:filename
              filename = (String)vtable.elementAt(j) ;
              int k;
              for (k=0;k<filename.length();k++)
              {
                if (filename.charAt(k)==':') break;
              }
              vidx=filename.substring(0,k);
              filename = filename.substring(k+1,filename.length());
              if (stridx.equalsIgnoreCase(vidx)) break;
            }
            img = new String("<align=center> <IMG src='../temp/" + filename +"' border='0'></p>");
            strbuff.append(img);
            n = n+12+stridx.length();
            continue;
          }
        }
        strbuff.append(ch);
        n++;
      }
    }catch (Exception e)
    {
      System.out.println("n:"+n+"  "+content.length() );
    }
    return strbuff.toString();
  }



 public static String insertImage2(String content, Vector vtable, String strpath)
  {
    // Same scan and lookup as insertImage1, but emits a paragraph-wrapped image under ../temp/.
    // strpath is not read.
    StringBuffer strbuff = new StringBuffer();
    String filename = new String("");
    String img = new String("");

    String str=null;
    String stridx=null;
    String vidx=null;

    int n = 0;
    int count = vtable.size();

    if(count==0) return content;
    try
    {
      n=0;
      while (n<content.length())
      {
        char ch = content.charAt(n);
        if ( ch == '<' && n+11<=content.length() )
        {
          str = content.substring(n,11+n);
          if (str.equalsIgnoreCase("<image idx="))
          {
            int j;
            for (j = 0; (j<n+11+content.length()) && (content.charAt(11+n+j) != '>'); j++);
            stridx = content.substring(n+11, n+11+j);
            //find
            for (j=0;j<count;j++)
            {
              //filename=id:filename
              filename = (String)vtable.elementAt(j) ;
              int k;
              for (k=0;k<filename.length();k++)
              {
                if (filename.charAt(k)==':') break;
              }
              vidx=filename.substring(0,k);
              filename = filename.substring(k+1,filename.length());
              if (stridx.equalsIgnoreCase(vidx)) break;
            }
            img = new String("<p align=center> <IMG src='../temp/" + filename +"' border='0'></p>");
            strbuff.append(img);
            n = n+12+stridx.length();
            continue;
          }
        }
        strbuff.append(ch);
        n++;
      }
    }catch (Exception e)
    {
      System.out.println("n:"+n+"  "+content.length() );
    }
    return strbuff.toString();
  }
 public static String insertImage21(String content, Vector vtable)
  {
    // Same scan and lookup as insertImage1, but the image src is the bare file part of the entry,
    // with no directory prefix.
    StringBuffer strbuff = new StringBuffer();
    String filename = new String("");
    String img = new String("");

    String str=null;
    String stridx=null;
    String vidx=null;

    int n = 0;
    int count = vtable.size();

    if(count==0) return content;
    try
    {
      n=0;
      while (n<content.length())
      {
        char ch = content.charAt(n);
        if ( ch == '<' && n+11<=content.length() )
        {
          str = content.substring(n,11+n);
          if (str.equalsIgnoreCase("<image idx="))
          {
            int j;
            for (j = 0; (j<n+11+content.length()) && (content.charAt(11+n+j) != '>'); j++);
            stridx = content.substring(n+11, n+11+j);
            //find
            for (j=0;j<count;j++)
            {
              //filename=id:filename
              filename = (String)vtable.elementAt(j) ;
              int k;
              for (k=0;k<filename.length();k++)
              {
                if (filename.charAt(k)==':') break;
              }
              vidx=filename.substring(0,k);
              filename = filename.substring(k+1,filename.length());
              if (stridx.equalsIgnoreCase(vidx)) break;
            }
            img = new String("<p align=center> <IMG src='" + filename +"' border='0'></p>");
            strbuff.append(img);
            n = n+12+stridx.length();
            continue;
          }
        }
        strbuff.append(ch);
        n++;
      }
    }catch (Exception e)
    {
      System.out.println("n:"+n+"  "+content.length() );
    }
    return strbuff.toString();
  }
  public static String insertTable(String content, Vector vtable)
  {
    // Works like insertImage for case-insensitive "<TABLE>" markers, but inserts the vtable
    // strings themselves as markup. After vtable runs out, extra markers get nothing.
    StringBuffer strbuff = new StringBuffer();
    String str = null;
    //以整个"<TABLE>"标记（不分大小写）分段，而不是以其中的每个字符分段
    StringTokenizer sTokenizer = new StringTokenizer(content.replaceAll("(?i)<TABLE>","\0"),"\0");
    int nstart = 0;
    int i = 0;

    int count = vtable.size();

    if(count==0) return content;
    while(sTokenizer.hasMoreTokens())
    {
      if (nstart == 0)
      {
        nstart = 1;
        str = content.substring(0,Math.min(7,content.length()));
        if (str.equalsIgnoreCase("<table>"))
        {
          if(i<count)
            strbuff.append((String)vtable.elementAt(i));
          i ++;
        }
      }
      else
      {
        if(i<count)
          strbuff.append((String)vtable.elementAt(i));
        i ++;
      }
      strbuff.append(sTokenizer.nextToken());
    }

    // If the markers used exactly one entry fewer than vtable holds, that last entry is appended
    // after the text.
    if(i==(count-1))
      strbuff.append((String)vtable.elementAt(i));

    return strbuff.toString();
  }
  public static String insertTable1(String content, Vector vtable)
  {
    // Replaces each "<table idx=ID>" with the text after the first ':' of the matching "id:text"
    // entry. Later colons stay part of the inserted text, so table markup may contain them.
    StringBuffer strbuff = new StringBuffer();


  String str = null;
    String stridx =null;
    String filename = null;
    String vidx = null;
    int n = 0;

    int count = vtable.size();

    if(count==0) return content;
    try
    {
      n=0;
      while (n<content.length())
      {
        char ch = content.charAt(n);
        if ( ch == '<' && n+11<=content.length() )
        {
          str = content.substring(n,11+n);
          if (str.equalsIgnoreCase("<table idx="))
          {
            int j;
            for (j = 0; (j<n+11+content.length()) && (content.charAt(11+n+j) != '>'); j++);
            stridx = content.substring(n+11, n+11+j);
            //find
            for (j=0;j<count;j++)
            {
              filename = (String)vtable.elementAt(j) ;
              int k;
              for (k=0;k<filename.length();k++)
              {
                // As in insertImage1, no match leaves the last entry's text, and an entry without
                // ':' ends the scan through the catch.
                if (filename.charAt(k)==':') break;
              }
              vidx=filename.substring(0,k);
              filename = filename.substring(k+1,filename.length());
              if (stridx.equalsIgnoreCase(vidx)) break;
            }
            strbuff.append(filename);
            n = n+12+stridx.length();
            continue;
          }
        }
        strbuff.append(ch);
        n++;
      }
    }catch (Exception e)
    {
      System.out.println("n:"+n+"  "+content.length() );
    }

    return strbuff.toString();
  }
  /**
  * @return WCLData
  */
  public static WCLData loadData() throws WASException
  {
    // Loads the fixed configuration file through readDom. readDom does not throw but prints
    // errors, so a failed read still returns a WCLData.
    return readDom("E:/Program/trs_inforadar/webpages/conf/catainfo.xml");
  }



 public static void main(String args[])
  {
    WCLData wdata=null;
    // Parses the same configuration and writes it out as text through WCLData.exportFiletoTxt.
    wdata = PTools.readDom("E:/Program/trs_inforadar/webpages/conf/catainfo.xml");
    wdata.exportFiletoTxt("E:/Program/trs_inforadar/webpages/conf/catainfo.txt");
  }

  /**
   * 产生随机的频道订阅号
   */
  public static int produceID(int Min, int Max)
  {
    int ID=0;
    // The result lies in [Min, Max). For Min 100 and Max 200, Range is 100, so random%100 gives
    // 0..99 and the result 100..199. Max equal to Min makes Range zero, and the % throws
    // ArithmeticException.
    int Range=Max-Min;
    int random=(int)(Math.random()*10000000);
    ID=random%Range+Min;
    return ID;
  }

  /**
   * 产生子频道ID串，不是本函数负责加入数据库的
   * @param item String[]
   * @param oldChannelID String
   * @param exprFormat String
   * @param mData WCLData
   * @param owner String
   * @throws WASException
   * @return String
   */

  public static String producesubChannel(String []item, String oldChannelID, String exprFormat, WCLData mData, String owner) throws WASException
  {
    String parentChannelID="";
    String strret="";
    int i=0;

    try
    {
  //添加新频道
      ChannelData newChannel=null;
      Integer channelID;
  //填写频道属性

      parentChannelID=PTools.getSubItem(oldChannelID,1,"&");

      // The parent ID is the first '&'-separated item of oldChannelID. The parent is looked up
      // with owner as given, while the tree is looked up with owner lowercased.
      ChannelData pParentChannel=mData.getChannel(parentChannelID,owner);

      // The checks run in this order: no channel map, no tree for owner, then no parent. The
      // parent lookup above runs earlier, but its null result is only checked last.
      ChannelMap channel=mData.getMapChannel();
      if(channel==null)
        throw new WASException("479#没有任何频道"+"#PTools.producesubChannel#");
  //获得用户的频道树
      ChannelTree pTree=channel.getChannelTree(owner.toLowerCase());
      if(pTree==null)
        throw new WASException("480#用户\""+owner+"\"的频道树不存在#PTools.producesubChannel#");
  //check parent channel
      if(pParentChannel==null)
        throw new WASException("481#父频道\""+parentChannelID+"\"不存在"+"#PTools.producesubChannel#");

      for(i=0;i<item.length;i++)
      {
   // 产生where子句
        int pos=exprFormat.indexOf("=");
        // exprFormat must contain '=', and this is checked for each item. An empty item array
        // skips the check and returns "".
        if(pos==-1)
          throw new WASException("482#表达式\""+exprFormat+"\"格式错"+"#PTools.producesubChannel#");
        // Keeps the text through '=' and quotes the item. exprFormat "srcname=x" with item "abc"
        // gives "srcname='abc'".
        String where=exprFormat.substring(0,pos+1);
        where+="'"+item[i]+"'";
        newChannel=new ChannelData();
        // setChannel assigns the new ID, which is also collected into the return value. Two items
        // give something like "12,13," with a trailing comma.
        channelID=mData.setChannel(newChannel);
        strret+=channelID.toString()+",";
        newChannel.setchannelName(item[i]);
        newChannel.setTopictext(where);
        newChannel.setchannelID(channelID);
  //设置频道的所有者
        if(pParentChannel.getOwner()!=null)
          newChannel.setOwner(pParentChannel.getOwner());
      // Each new channel is added under the parent with position -1 and inherits the parent's
      // owner if it has one.
      pTree.insertNode(pParentChannel,newChannel,-1);
      }
      return strret;
    }
    catch(Exception e)
    {
      // Failures, including the WASExceptions thrown above, are rewrapped with code 450 and the
      // parent ID.
      throw new WASException("450#频道\""+parentChannelID+"\"生成子频道失败"+"#PTools.producesubChannel#"+e.getMessage());
    }
  }

  public static WCLData readDom(String strfile)
  {
    WCLData mWCLData;    //数据结构
    // Builds three owner trees from the XML. Top-level elements named catalog, srcname or topic
    // choose the tree, and their "node" children become channels nested as in the file.
    mWCLData=new WCLData();
    //创建一花叉树,按用户分成3个
    ChannelMap channel=null;
    ChannelData rcat=null,rsrc=null,rtop=null,rdata=null;
    ChannelTree chc=null,chs=null,cht=null,chtree=null;
    ChannelData pChannel;    //储存当前频道
    Integer channelid;       //储存当前ID

    Hashtable mapChannel=new Hashtable();
    try
    {
    // The three tables are left empty, so buildTree only creates the three rooted trees. The
    // parsed nodes are then added with insertNode, not linked by ID.
    Hashtable channelList=new Hashtable();
    mapChannel.put("catalog",channelList);
    channelList=new Hashtable();
    mapChannel.put("srcname",channelList);
    channelList=new Hashtable();
    mapChannel.put("topic",channelList);

    buildTree(mWCLData, mapChannel);
    channel=mWCLData.getMapChannel();
    chc=channel.getChannelTree("catalog");
    rcat=chc.getRoot();
    chs=channel.getChannelTree("srcname");
    rsrc=chs.getRoot();
    cht=channel.getChannelTree("topic");
    rtop=cht.getRoot();

  //读文件
    SAXBuilder builder=new SAXBuilder();
    // Turns off external general and parameter entities, so entity references are not resolved
    // from outside the parsed file. The file is read as UTF-8.
    builder.setFeature("http://xml.org/sax/features/external-general-entities",false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
      Document doc=builder.build(new InputStreamReader(new FileInputStream(strfile),"UTF-8"));

      Element root=doc.getRootElement();

      List barlist=root.getChildren();
      String strOwner;

      if(barlist.size()!=0)
      {
        for(Iterator i=barlist.iterator();i.hasNext();)
        {
          Element bar=(Element)i.next();
          strOwner=bar.getName();
          // Names are matched case-insensitively. A section with any other name keeps the tree and
          // root chosen for the previous section.
          strOwner=strOwner.toLowerCase();
        //select tree
          if(strOwner.equalsIgnoreCase("catalog"))
          {
            chtree=chc;
            rdata=rcat;
          }
          if(strOwner.equalsIgnoreCase("srcname"))
          {
            chtree=chs;
            rdata=rsrc;
          }
          if(strOwner.equalsIgnoreCase("topic"))
          {
            chtree=cht;
            rdata=rtop;
          }
    //1级频道
      List list1=bar.getChildren("node");
      if(list1.size()!=0)
      {
        for(Iterator i_item=list1.iterator();i_item.hasNext();)
        {
          Element item=(Element)i_item.next();
          // Fields come from child elements' text (name, sname, release, sim, topic). The ID is
          // assigned before insertNode, so the node is complete when added, and its subtree is
          // read right after it.
          pChannel=new ChannelData();

          pChannel.setOwner(strOwner);  //所有者
          pChannel.setchannelName(item.getChildText("name"));
          pChannel.setSname(item.getChildText("sname"));
          pChannel.setRelease(item.getChildText("release"));
          pChannel.setSim(item.getChildText("sim"));
          pChannel.setTopictext(item.getChildText("topic"));
          //set ID
          channelid=mWCLData.setChannel(pChannel);
          pChannel.setchannelID(channelid);

  //将此频道置入频道树
          chtree.insertNode(rdata,pChannel,-1);
    // 下级频道
          readDomSub(chtree,pChannel,item,strOwner,mWCLData);
        }
      }

          }
        }
      else
        System.out.println("no element");
    }
    catch(Exception e)
    {
      // Any failure is printed, and the WCLData built so far is still returned.
      e.printStackTrace();
    }
    return mWCLData;
  }
  //递归处理子频道
  public static void readDomSub(ChannelTree chtree,ChannelData pC,Element item,String strOwner,WCLData mWCLData)
  {
    ChannelData pChannel = null;      //储存当前频道
    Integer channelid=null;         //储存当前ID

  try
  {
    // Reads the "node" children of item depth-first: each child gets its ID and is inserted under
    // pC before its own children are read. An exception ends the remaining siblings at this level
    // only, silently, while the caller's loop continues.
    List  list2=item.getChildren("node");
    if(list2.size()!=0)
    {
      for(Iterator i_i_item=list2.iterator();i_i_item.hasNext();)
      {
        Element item2=(Element)i_i_item.next();
        pChannel=new ChannelData();
        pChannel.setOwner(strOwner);  //所有者
        pChannel.setchannelName(item2.getChildText("name"));
        pChannel.setSname(item2.getChildText("sname"));
        pChannel.setRelease(item2.getChildText("release"));
        pChannel.setSim(item2.getChildText("sim"));
        pChannel.setTopictext(item2.getChildText("topic"));
    //set ID
        channelid=mWCLData.setChannel(pChannel);
        pChannel.setchannelID(channelid);
  //将此频道置入频道树
        chtree.insertNode(pC,pChannel,-1);

    //new search item
        readDomSub(chtree,pChannel,item2,strOwner,mWCLData);
      }
    }
  }catch(Exception e){}
  }


//读取PageItem.xml
  public static WCLData readPageItemDom(String strfile)
  {
    WCLData mWCLData;    //数据结构
    mWCLData=new WCLData();
    ChannelMap channel=null;
    ChannelData rp=null;
    ChannelTree chp=null;
    ChannelData pChannel;    //储存当前频道

    Hashtable mapChannel=new Hashtable();
    try
    {
    // Like readDom, but with one "pageitem" tree. Every top-level section's nodes go under its
    // root, and the section name is used only as the node owner.
    Hashtable channelList=new Hashtable();
    mapChannel.put("pageitem",channelList);
    buildTree(mWCLData, mapChannel);
    channel=mWCLData.getMapChannel();
    chp=channel.getChannelTree("pageitem");
    rp=chp.getRoot();

  //读文件
    SAXBuilder builder=new SAXBuilder();
    builder.setFeature("http://xml.org/sax/features/external-general-entities",false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
      Document doc=builder.build(new InputStreamReader(new FileInputStream(strfile),"UTF-8"));

      Element root=doc.getRootElement();

      List barlist=root.getChildren();
      String strOwner;

      if(barlist.size()!=0)
      {
        for(Iterator i=barlist.iterator();i.hasNext();)
        {
          Element bar=(Element)i.next();
          strOwner=bar.getName();
          strOwner=strOwner.toLowerCase();
  //1级频道
      List list1=bar.getChildren("node");
      if(list1.size()!=0)
      {
        for(Iterator i_item=list1.iterator();i_item.hasNext();)
        {
          Element item=(Element)i_item.next();
          pChannel=new ChannelData();
          pChannel.setOwner(strOwner);  //所有者

          // Here the fields come from attributes of each node, not from child elements, and nested
          // nodes are not read.
          pChannel.setchannelName(item.getAttributeValue("name"));
          pChannel.setSname(item.getAttributeValue("sname"));
          pChannel.setRelease(item.getAttributeValue("release"));

    //set ID
          mWCLData.setChannel(pChannel);
  //将此频道置入频道树
          chp.insertNode(rp,pChannel,-1);

        }
       }
          }
        }
      else
        System.out.println("no element");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  return mWCLData;

  }


  public static void setBinary(ResultSet p_rsData,String p_nFieldIndex,String filename) throws Exception
  {
    try
    {
      // Copies the named column's binary stream to filename in 8 KB chunks. A null stream returns
      // without creating the file, and any failure is replaced by a generic Exception without the
      // cause.
      InputStream in=p_rsData.getBinaryStream(p_nFieldIndex);
      if(in==null)
        return;
      FileOutputStream fout=new FileOutputStream(filename);
      byte[] b=new byte[8192];
      int len;
      while((len=in.read(b))!=-1)
        fout.write(b,0,len);

      fout.close();
      in.close();
    } catch (Exception e) {
      throw new Exception("从当前记录集中读取Text字段时出错(CSQLText.getText)");
    }
  }

/**
 * 设置二进制数据库中的Blob字段到文件中,并以Id、ext命名
 * @param p_rsData 数据库记录游标
 * @param p_nFieldIndex 数据库字段索引
 * @param sImgPath 图片路径
 * @param id 命名文件ID
 * @param ext 命名文件扩展名
 * @exception Exception
 */
  public static void setBinary(ResultSet p_rsData,String p_nFieldIndex,String sImgPath, int id,String ext) throws Exception
  {
    String filename=null;
    // No separator is added, so sImgPath must end in one and ext must include its dot. "/img/",
    // 42, ".jpg" gives "/img/42.jpg".
    filename = sImgPath + new Integer(id).toString() + ext;
    try
    {
      InputStream in=p_rsData.getBinaryStream(p_nFieldIndex);
      if(in==null)
        return;
      FileOutputStream fout=new FileOutputStream(filename);
      byte[] b=new byte[8192];
      int len;
      while((len=in.read(b))!=-1)
        fout.write(b,0,len);

      fout.close();
      in.close();
    } catch (Exception e) {
      throw new Exception("从当前记录集中读取Text字段时出错(CSQLText.getText)");
    }
  }

//设置所有节点的ID
public static void setID(ChannelData root)
{
  // Reverse of buildChannelTree: writes the parent, previous, next and first-child links as string
  // IDs, with "0" for a missing link. For a node with parent 1, next 7 and first child 9, it sets
  // "1", "0", "7", "9". Every linked node needs a non-null channelID.
  ChannelData parent=root.getParent();
  ChannelData pre=root.getPre();
  ChannelData next=root.getNext();
  ChannelData son=root.getSon();

  if(parent==null)
    root.setParentID("0");
  else
    root.setParentID(String.valueOf(parent.getchannelID().intValue()));

  if(pre==null)
    root.setPreID("0");
  else
    root.setPreID(String.valueOf(pre.getchannelID().intValue()));

  if(next==null)
    root.setNextID("0");
  else
    root.setNextID(String.valueOf(next.getchannelID().intValue()));

  // Visits every child by going down to the first child and then along its next chain. Called on a
  // tree root, this covers the whole tree, but the root's own siblings are not visited.
  if(son!=null)
  {
    root.setSonID(String.valueOf(son.getchannelID().intValue()));
    while(son!=null)
    {
      setID(son);
      son=son.getNext();
    }
  }
  else
    root.setSonID("0");
}

public static void setCharacterEncoding(HttpServletRequest request,String strEncoding) throws WASException
{
  // Null arguments are ignored. As the servlet API requires, this only affects parameters read
  // afterwards, and an unsupported encoding is rethrown as a WASException.
  if(request==null||strEncoding==null)
    return;
  try
  {
    request.setCharacterEncoding(strEncoding);
  }catch(Exception e)
  {
    throw new WASException("XXX#设置请求编码时出现异常"+"#PTools.setCharacterEncoding#"+e.getMessage());
  }
}
}
