/*
 * Exports channel trees held in a shared ChannelMap to XML and text files, looks channels up by
 * ID, and assigns new channel IDs. Every export walks a tree the same way: it fetches a named tree
 * from mapChannel, starts at its root's first son and follows getNext through the siblings. Each
 * XML export builds a JDOM Document and writes it as indented UTF-8. The ID lookups and setChannel
 * read the same map, so setMapChannel must be called before any other method.
 */
package com.calbedor.channel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class WCLData implements Serializable
{
	/**
	 * The only state; it maps an owner or tree name such as "catalog", "topic" or "pageitem" to a
	 * ChannelTree, and the exports dereference it without a null check.
	 */
	private ChannelMap mapChannel;


	/**
	 * 递归调用，将一个channel树导出到Document中
	 */
	public void channelNodeExport(Element eroot, ChannelData root, boolean btopic) {

		Element edata = null;
		Element name = null;
		Element sname = null;
		Element release = null;
		Element sim = null;
		Element topic = null;

		// Only a node with a parent gets a node element, so a tree root passed in is not written
		// itself.
		if(root.getParent() != null) {//说明不是根结点

			 edata = new Element("node");//创建频道结点

			 edata.setName("node");//设置结点名字

			  name = new Element("name");//创建频道结点
			  name.setText(root.getchannelName());//设置data值

			  sname = new Element("sname");//创建频道结点
			  sname.setText(root.getSname());//设置data值

			  release = new Element("release");//创建频道结点
			  release.setText(root.getRelease());//设置data值

			  sim = new Element("sim");//创建频道结点
			  sim.setText(root.getSim());//设置data值

			  edata.addContent(name);
			  edata.addContent(sname);
			  edata.addContent(release);
			  edata.addContent(sim);

			  topic = new Element("topic");//创建频道结点
			  topic.setText(root.getTopictext());//设置data值
			  edata.addContent(topic);

			  eroot.addContent(edata);//将创建的频道加入根结点的下面
		}

		// Children are visited first-son then next-sibling, so the XML order matches the sibling
		// order and each child nests inside this node's element.
		ChannelData son = root.getSon();//找到子结点

		while(son != null) {//递归调用，如果有子结点
			  channelNodeExport(edata,son,btopic);
			  son = son.getNext();//找子结点的兄弟结点
	    }
	}

	/**
	 * 递归调用，将一个channel树导出到Document中
	 */
	public void channelNodeExport1(Element eroot, ChannelData root, boolean btopic) {

		Element edata = null;

		// Same walk as channelNodeExport, but the five fields are written as attributes of node
		// rather than as child elements.
		if(root.getParent() != null) {//说明不是根结点

			 edata = new Element("node");//创建频道结点

			 edata.setName("node");//设置结点名字

			 edata.setAttribute("name", root.getchannelName());

			 edata.setAttribute("sname", root.getSname());

			 edata.setAttribute("release", root.getRelease());

			 edata.setAttribute("sim", root.getSim());

			 edata.setAttribute("topic", root.getTopictext());

			  eroot.addContent(edata);//将创建的频道加入根结点的下面
		}

		ChannelData son = root.getSon();//找到子结点

		while(son != null) {//递归调用，如果有子结点
			  channelNodeExport1(edata,son,btopic);
			  son = son.getNext();//找子结点的兄弟结点
	    }
	}

	/*
	 * 将频道树导出到xml文件中
	 */
	public void exportFile(String strfile) {
		//输出文档的具体方法
		Element root = new Element("catainfor");//创建一个根结点
		// The three section elements are created as "tree" and renamed below with setName, so the
		// output has catalog, srcname and topic sections under catainfor.
		Document doc = new Document(root);//由根结点构造Document
		Element catalog = new Element("tree"); // 创建类型
	    Element src = new Element("tree");
	    Element topic = new Element("tree");

	    ChannelTree chTree = mapChannel.getChannelTree("catalog");
	    catalog.setName("catalog");
	    ChannelData chnRoot = chTree.getRoot();
	    // The tree root itself is skipped; each top-level child starts its own recursive export
	    // under the section element.
	    ChannelData chnData = chnRoot.getSon();
	    while(chnData != null) {
	    		channelNodeExport(catalog,chnData,false);
	    		chnData = chnData.getNext();
	    }
	    root.addContent(catalog);

	    chTree = mapChannel.getChannelTree("srcname");
	    src.setName("srcname");
	    chnRoot = chTree.getRoot();
	    chnData = chnRoot.getSon();
	    while(chnData != null) {
	    		channelNodeExport(src,chnData,false);
	    		chnData = chnData.getNext();
	    }
	    root.addContent(src);

	    chTree = mapChannel.getChannelTree("topic");
	    topic.setName("topic");
	    chnRoot = chTree.getRoot();
	    chnData = chnRoot.getSon();
	    while(chnData != null) {
	    		channelNodeExport(topic,chnData,true);
	    		chnData = chnData.getNext();
	    }
	    root.addContent(topic);

		try {

			 //使用自己格式化内容并将其写入到接收器中
			 XMLOutputter outputter = new XMLOutputter("   ", true,"UTF-8");//使用给定的字符串作为缩进值建立一个输出器

			File fileConf = new File(strfile);
			PrintWriter os = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(fileConf),"UTF-8")));
			outputter.output(doc, os);
			// Closing the PrintWriter flushes the buffered output to the file.
			os.close();
		}

		catch (IOException e) {

			 e.printStackTrace();
		}
	}
	/*
	 * 将频道树导出到文本文件中
	 */
	public void exportFiletoTxt(String strfile) {
		//输出文档的具体方法
		String linesp=System.getProperty("line.separator");
		// Only the direct children of the catalog and topic roots are written, one line each, and
		// deeper levels are not visited.
		String strtemp = new String("");
		// Holds the names already written for the current tree, used to skip repeats.
		Vector ve = new Vector();
		boolean b = false;

		try {

			 //使用UTF-8格式化内容并将其写入到接收器中
			FileOutputStream fos = new FileOutputStream(strfile);
			Writer outWriter = new OutputStreamWriter(fos, "UTF-8");

			ChannelTree chTree = mapChannel.getChannelTree("catalog");
			ChannelData chnRoot = chTree.getRoot();
			ChannelData chnData = chnRoot.getSon();
			while(chnData != null) {
				b = false;
				// Linear, case-insensitive search of the names written so far; for siblings "News"
				// then "news", only the first gets a line.
				for(int i=0;i<ve.size();i++) {
					strtemp = (String)ve.elementAt(i);
					if(strtemp.equalsIgnoreCase(chnData.getchannelName())) {
						b = true;
						break;
					}
				}
				if(b == true) {
					chnData = chnData.getNext();
					continue;
				}
				// An empty sname falls back to the channel name, so a channel "A" with sname "" is
				// written as "A|[ A ]".
				if(!chnData.getSname().equalsIgnoreCase("")) {
					outWriter.write(chnData.getchannelName()+"|[ "+chnData.getSname()+" ]"+linesp);
				}
				else {
					outWriter.write(chnData.getchannelName()+"|[ "+chnData.getchannelName()+" ]"+linesp);
				}
				ve.addElement(chnData.getchannelName());
				chnData = chnData.getNext();
			}

			chTree = mapChannel.getChannelTree("topic");
		    chnRoot = chTree.getRoot();
		    chnData = chnRoot.getSon();
		    // Clearing the list makes duplicate detection per tree, so a topic may share a name
		    // with a catalog line.
		    ve.clear();
		    while(chnData != null) {
				b = false;
				for(int i=0;i<ve.size();i++) {
					strtemp = (String)ve.elementAt(i);
					if(strtemp.equalsIgnoreCase(chnData.getchannelName())) {
						b = true;
						break;
					}
				}
				if(b == true) {
					chnData = chnData.getNext();
					continue;
				}
				if(!chnData.getSname().equalsIgnoreCase("")) {
					// Topic lines carry a "topic" prefix and a third field with the topic text,
					// for example "topicX|[ S ]|text".
					outWriter.write("topic"+chnData.getchannelName()+"|[ "+chnData.getSname()+" ]|"+chnData.getTopictext()+linesp);
				}
				else {
					outWriter.write("topic"+chnData.getchannelName()+"|[ "+chnData.getchannelName()+" ]|"+chnData.getTopictext()+linesp);
				}
				ve.addElement(chnData.getchannelName());
				chnData = chnData.getNext();
		    }
			outWriter.close();

		}

		catch (IOException e) {

			 e.printStackTrace();
		}
	}
	/*
	 * 将专区中排序项导出到xml文件中
	 */
	public void exportFiletoXml(String strfile) {
		Element root = new Element("display");//创建一个根结点
		Document doc = new Document(root);//由根结点构造Document

		// Bar 1 holds five fixed items in this order; they do not depend on any channel tree.
		Element bar1 = new Element("bar"); // 创建类型
		bar1.setName("bar");
		bar1.setAttribute("id","1");
		Element data = new Element("item");
		data.setName("item");
		data.setText("今日滚动");
		bar1.addContent(data);
		data = new Element("item");
		data.setName("item");
		data.setText("今日要闻");
		bar1.addContent(data);
		data = new Element("item");
		data.setName("item");
		data.setText("专题信息");
		bar1.addContent(data);
		data = new Element("item");
		data.setName("item");
		data.setText("信息回顾");
		bar1.addContent(data);
		data = new Element("item");
		data.setName("item");
		data.setText("滚动显示");
		bar1.addContent(data);
		root.addContent(bar1);

	    Element catalog = new Element("bar"); // 创建类型
	    catalog.setName("bar");
	    catalog.setAttribute("id","2");

	    Element topic = new Element("bar");
	    topic.setName("bar");
	    topic.setAttribute("id","3");

	    ChannelTree chTree = mapChannel.getChannelTree("catalog");
	    ChannelData chnRoot = chTree.getRoot();
	    ChannelData chnData = chnRoot.getSon();

	    Integer i = null;
	    // n numbers the entries from 1 in sibling order; three catalog children get order 1, 2 and
	    // 3.
	    int n=0;
	    while(chnData != null) {
	    		n++;
	    		i = new Integer(n);
		    data = new Element("category");
			data.setName("category");
			data.setAttribute("order",i.toString());
			data.setText(chnData.getchannelName());
			catalog.addContent(data);
		    chnData = chnData.getNext();

	    }
	    root.addContent(catalog);

		chTree = mapChannel.getChannelTree("topic");
	    chnRoot = chTree.getRoot();
	    chnData = chnRoot.getSon();

	    // The counter restarts so topic order values also begin at 1.
	    n=0;
	    while(chnData != null) {
	    		n++;
	    		i = new Integer(n);
		    data = new Element("topic");
			data.setName("topic");
			data.setAttribute("order",i.toString());
			data.setText(chnData.getchannelName());
			topic.addContent(data);
		    chnData = chnData.getNext();

	    }
	    root.addContent(topic);
		try {

			 //使用自己格式化内容并将其写入到接收器中
			 XMLOutputter outputter = new XMLOutputter("   ", true,"UTF-8");//使用给定的字符串作为缩进值建立一个输出器

			File fileConf = new File(strfile);
			PrintWriter os = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(fileConf),"UTF-8")));
			outputter.output(doc, os);
			os.close();
		}

		catch (IOException e) {

			 e.printStackTrace();
		}
	}

	/*
	 * 将频道树导出到xml文件中
	 */
	public void exportShowItemFile(String strfile) {
		//输出文档的具体方法
		Element root = new Element("system");//创建一个根结点
		Document doc = new Document(root);//由根结点构造Document
		Element catalog = new Element("pageitem"); // 创建类型

	    // Writes the pageitem tree in attribute form through channelNodeExport1, under a system
	    // root.
	    ChannelTree chTree = mapChannel.getChannelTree("pageitem");
	    catalog.setName("pageitem");
	    ChannelData chnRoot = chTree.getRoot();
	    ChannelData chnData = chnRoot.getSon();
	    while(chnData != null) {
	    		channelNodeExport1(catalog,chnData,false);
	    		chnData = chnData.getNext();
	    }
	    root.addContent(catalog);

		try {

			 //使用自己格式化内容并将其写入到接收器中
			 XMLOutputter outputter = new XMLOutputter("   ", true,"UTF-8");//使用给定的字符串作为缩进值建立一个输出器

			File fileConf = new File(strfile);
			PrintWriter os = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(fileConf),"UTF-8")));
			outputter.output(doc, os);
			os.close();
		}

		catch (IOException e) {

			 e.printStackTrace();
		}
	}


	/**
	 * 根据频道ID返回一个频道
	 *
	 * @param channelid
	 *            频道ID
	 * @return 频道对象
	 */
	public ChannelData getChannel(int channelid) throws WASException {
		// Converts the int to its decimal string, so 42 looks up "42" in the String overload.
		try {
			String channelID = String.valueOf(channelid);
			return (getChannel(channelID));
		} catch (WASException wase) {
			throw (wase);
		}
	}

	/**
	 * 根据频道ID返回一个频道
	 *
	 * @param channelid
	 *            频道ID
	 * @return 频道对象
	 */
	public ChannelData getChannel(Integer channelid) throws WASException {
		try {
			// A null Integer makes intValue throw NullPointerException before any lookup.
			String channelID = String.valueOf(channelid.intValue());
			return (getChannel(channelID));
		} catch (WASException wase) {
			throw (wase);
		}
	}

	/**
	 * 根据频道ID和频道平台返回一个频道
	 *
	 * @param channelID
	 *            频道ID
	 * @return 频道对象
	 */
	public ChannelData getChannel(Integer channelID, String owner) throws WASException
	{
		// Each failure raises WASException with a code#message#location# text: 446 when no map is
		// set, 447 when the owner has no tree, 445 when the ID is not in that tree.
		if(mapChannel == null) {
			throw(new WASException("446#还没有任何频道#WCLData.getChannel2#"));
		}
		ChannelTree channelTree = mapChannel.getChannelTree(owner);
		if(channelTree == null) {
			throw(new WASException("447#用户\""+owner+"\"的频道树不存在#WCLData.getChannel2#"));
		}
		// Searches only the owner's tree; the owner-less String overload delegates to
		// mapChannel.getChannel instead.
		ChannelData pChannel = channelTree.getNode(channelID.toString());
		if(pChannel != null){
			return (pChannel);
		}
		String errMsg = "445#频道\"" + channelID.toString() + "\"不存在#WCLData.getChannel2#";
		throw(new WASException(errMsg));
	}

	/**
	 * 根据频道ID返回一个频道
	 *
	 * @param channelid
	 *            频道ID
	 * @return 频道对象
	 */
	public ChannelData getChannel(String channelid) throws WASException
	{
		try {
			// Any WASException from the map is rethrown unchanged.
			ChannelData channel = mapChannel.getChannel(channelid);
			return (channel);
		} catch (WASException wase) {
			throw (wase);
		}
	}

	/**
	 * 根据频道ID和频道平台返回一个频道
	 *
	 * @param channelID
	 *            频道ID
	 * @return 频道对象
	 */
	public synchronized ChannelData getChannel(String channelID, String owner) throws WASException 
	{
		// Same checks and error codes as the Integer overload, but this version is synchronized on
		// this object.
		if(mapChannel == null) {
			throw(new WASException("446#还没有任何频道#WCLData.getChannel2#"));
		}
		ChannelTree channelTree = mapChannel.getChannelTree(owner);
		if(channelTree == null) {
			throw(new WASException("447#用户\""+owner+"\"的频道树不存在#WCLData.getChannel2#"));
		}
		ChannelData pChannel = channelTree.getNode(channelID);
		if(pChannel != null){
			return (pChannel);
		}
		String errMsg = "445#频道\"" + channelID + "\"不存在#WCLData.getChannel2#";
		throw(new WASException(errMsg));
	}

	/**
	 * 将一个表示数字的字符串转换为long类型
	 */
	public long getLongValue(String numStr)
	{
		// Builds the value digit by digit after trimming: "42" gives 0*10+4 = 4, then 4*10+2 = 42.
		long		nret = 0;

		numStr = numStr.trim();
		int len = numStr.length();
		for (int i = 0; i < len; i++) {
			char ch = numStr.charAt(i);
			// Each character adds its offset from '0', so a sign or separator feeds its own offset
			// into the result instead of being rejected.
			nret = nret * 10 + ch - '0';
		}
		return (nret);
	}

	/**
	 * Both getters return the same field.
	 */
	public ChannelMap getMapChannel()
	{
	  return mapChannel;
	}

	public ChannelMap getMapChannelTree()
	{
	  return mapChannel;
	}

	/**
	 * 测试用
	 */
	public static void main(String args[])
	{
		try {
			// Loads the JDBC driver class, opens one connection and closes it, printing "ok" on
			// success; a missing driver class is silently ignored.
			Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");
			Connection con = null;

			con = DriverManager.getConnection(
						System.getProperty("wcl.db.url", "jdbc:microsoft:sqlserver://203.0.113.10:1433;DatabaseName=TRSIP2319"),
						"db_user", "db_password");
			con.close();
			System.out.println("ok");
		} catch (ClassNotFoundException ex) {
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requires Max > Min; Max equal to Min makes Range zero and the modulo throws
	 * ArithmeticException.
	 */
	private Integer produceChannelID(int Min,int Max)
	{
        Integer ID=null;
        int Range=Max-Min;
        // The random value lies in 0..99999999; for Min 1000 and Max 60000, random % 59000 lies in
        // 0..58999, so the ID lies in 1000..59999 and Max itself is never produced.
        int random=(int)(Math.random()*100000000);
        ID=new Integer(random%Range+Min);
        return ID;
   }

	
	/**
	 * 产生一个在所有频道树中都不存在的channelid并保存到pChannelData中
	 * 
	 * @param pChannelData
	 *            要设置ID的频道
	 */
	public synchronized Integer setChannel(ChannelData pChannelData) throws WASException
	{
		Integer channelID = null;
		int count = 0;
		// Draws IDs until one is found in no owner's tree; count is the number of trees containing
		// the candidate.
		do {
		    channelID = produceChannelID(1000,60000);
		    Enumeration enumUser = null;
		    count = 0;
			enumUser = mapChannel.getKeys();
			// With no keys, the first candidate is accepted without a check.
			if(enumUser != null) {
				while(enumUser.hasMoreElements()) {
					String owner = (String)enumUser.nextElement();
					if(mapChannel.getChannelTree(owner).containNode(channelID.toString()))
						count ++;
				}
			}
		} while(count != 0);
		// The chosen ID is stored on the channel and also returned to the caller.
		pChannelData.setchannelID(channelID);
		return (channelID);
	}

	/**
	 * 将给定的id作为channelid保存到pChannelData中
	 * 
	 * @param pChannelData
	 *            要设置ID的频道
	 * @param id
	 *            频道ID
	 */
	public synchronized Integer setChannel(ChannelData pChannelData, Integer id)
			throws WASException {
		// Stores the given ID directly, with no check against the existing trees.
		Integer channelID = id;
		pChannelData.setchannelID(channelID);
		return (channelID);
	}

	/**
	 * Both setters assign the same field that every export and lookup reads.
	 */
	public void setMapChannel(ChannelMap value)
	{
		this.mapChannel = value;
	}

	public void setMapChannelTree(ChannelMap value)
	{
		this.mapChannel = value;
	}


}
