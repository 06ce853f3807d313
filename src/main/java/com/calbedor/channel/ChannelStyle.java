/*
 * Carries one display style's settings as a serializable bean. These cover title and content
 * colours, fonts and font sizes in two groups prefixed g and x, plus paging and cut lengths,
 * background images and colours, an owner, and the nextStyle and preStyle strings. Each setter
 * stores its argument as given, with no range, format or null check, and each getter returns the
 * stored value.
 */
package com.calbedor.channel;

import java.io.Serializable;

public class ChannelStyle implements Serializable {
    /**
     * Colours are hex digits, mostly without a leading "#". gContentColor's default has one, so
     * readers of these fields must accept both forms.
     */
    private String gTitleColor   = "009300";
    private String gTitleFont    = "宋体";
    /**
     * Font sizes are plain ints, and every title and content font in both groups defaults to 3.
     */
    private int    gTitleFontNO  = 3;
    private String gContentColor = "#0000ff";
    private String gContentFont  = "宋体";
    private int    gContentFontNO= 3;

    /**
     * The x group shares the g defaults except xContentColor, which starts as "000000" rather than
     * "#0000ff".
     */
    private String xTitleColor   = "009300";
    private String xTitleFont    = "宋体";
    private int    xTitleFontNO  = 3;
    private String xContentColor = "000000";
    private String xContentFont  = "宋体";
    private int    xContentFontNO= 3;
    /**
     * Defaults are 20 records per page and a cut length of 50. The setters accept zero or negative
     * values unchanged.
     */
    private int    pageRecNum    = 20;
    private int    fieldCutLength= 50;
    /**
     * checkFlag, displayFormat and fileStyle are only stored here, starting at 7, 0 and 0. Nothing
     * in this class interprets them.
     */
    private int    checkFlag     = 7;
    private int    displayFormat = 0;
    private int    fileStyle     = 0;
    /**
     * An empty string means unset for the page layout, both images and the tree background colour.
     * bgColor starts as "ffffff".
     */
    private String pageConstruct = "";
    private String bgImage       = ""; 	//接收列表背景图片
    private String titleImage    = "";  //引用表眉标题背景 
    private String treeBgColor   = "";
    private String bgColor       = "ffffff";     //显示区背景色

    private String styleName     ="";
    
    /**
     * The owner is read and written through getOwner and setOwner, whose names differ from this
     * field's.
     */
    private String styleOwner    ="";		//样式所有者

    private String nextStyle     =""; 	//下一样式
    private String preStyle      =""; 	//上一样式
    /**
     * The hit colour default is bare hex like most colours here.
     */
    private String hitColor      ="00ff00";

    public ChannelStyle()
    {
    }

    /**
     * 数组输出显示区背景色
     */
    public String getbgColor () 
    {
        return bgColor;
    }
    /**
     * 数组输出显示区或接收列表背景图片
     * @return String
     */
    public String getbgImage()
    {
        return bgImage;
    }
    public int getcheckFlag()
    {
        return checkFlag;
    }
    /**
     * 内置样式输出数组显示格式
     * @return int
     */
    public int getdisplayFormat()
    {
        return displayFormat;
    }
    /**
     * 标记传入内置样式输出数组时项目内容截取的字符长度
     * @return int
     */
    public int getfieldCutLength()
    {
        return fieldCutLength;
    }
    /**
     * 样式文件类型
     * @return int
     */
    public int getfileStyle () 
    {
        return fileStyle;
    }

    public String getgContentColor()
    {
        return this.gContentColor;
    }
    public String getgContentFont()
    {
        return this.gContentFont;
    }
    public int getgContentFontNO()
    {
        return this.gContentFontNO;
    }
    public String getgTitleColor()
    {
        return this.gTitleColor;
    }
    public String getgTitleFont()
    {
        return this.gTitleFont;
    }
    public int getgTitleFontNO()
    {
        return this.gTitleFontNO;
    }
    public String gethitColor()
    {
      return hitColor;
    }
    public String getnextStyle()
    {
      return nextStyle;
    }
    public String getOwner()
    {
      return styleOwner;
    }
    public String getpageConstruct()
    {
        return pageConstruct;
    }
    /**
     * 列举输出显示区每页输出进接收列表的记录数
     * @return int
     */
    public int getpageRecNum()
    {
        return pageRecNum;
    }
    public String getpreStyle()
    {
      return preStyle;
    }

    public String getStyleName () 
    {
        return styleName;
    }
    /**
     * 取得指定的引用表表眉标题背景
     * @return String
     */
    public String gettitleImage()
    {
      return titleImage;
    }
    /**
     * 数组输出好像是生成树类型的资源表列表背景色
     * @return String
     */
    public String gettreeBgColor()
    {
        return treeBgColor;
    }
    public String getxContentColor()
    {
        return this.xContentColor;
    }
    public String getxContentFont()
    {
        return this.xContentFont;
    }
    public int getxContentFontNO()
    {
        return this.xContentFontNO;
    }
    public String getxTitleColor()
    {
        return this.xTitleColor;
    }
    public String getxTitleFont()
    {
        return this.xTitleFont;
    }
    public int getxTitleFontNO()
    {
        return this.xTitleFontNO;
    }
    public void setbgColor (String bgColor) 
    {
        this.bgColor = bgColor;
    }
    public void setbgImage(String bgImage)
    {
        this.bgImage = bgImage;
    }
    public void setcheckFlag(int checkFlag)
    {
        this.checkFlag =checkFlag;
    }
    public void setdisplayFormat(int displayFormat)
    {
        this.displayFormat =displayFormat;
    }
    public void setfieldCutLength(int fieldCutLength)
    {
        this.fieldCutLength =fieldCutLength;
    }
    public void setfileStyle(int fileStyle)
    {
        this.fileStyle =fileStyle;
    }

    /**
     * As with every setter in this class, a null font or colour is stored and later returned as
     * null.
     */
    public void setgContentColor(String gContentColor)
    {
        this.gContentColor = gContentColor;
    }
    public void setgContentFont(String gContentFont)
    {
        this.gContentFont  = gContentFont;
    }
    public void setgContentFontNO(int gContentFontNO)
    {
        this.gContentFontNO= gContentFontNO;
    }
    public void setgTitleColor(String gTitleColor)
    {
        this.gTitleColor   = gTitleColor;
    }
    public void setgTitleFont(String gTitleFont)
    {
        this.gTitleFont    = gTitleFont;
    }
    public void setgTitleFontNO(int gTitleFontNO)
    {
        this.gTitleFontNO  = gTitleFontNO;
    }
    public void sethitColor(String hitColor)
    {
      this.hitColor = hitColor;
    }
    public void setnextStyle(String nextStyle)
    {
        this.nextStyle = nextStyle;
    }
    public void setOwner(String styleOwner)
    {
      this.styleOwner = styleOwner;
    }
    public void setpageConstruct(String pageConstruct)
    {
        this.pageConstruct =pageConstruct;
    }
    /**
     * No lower bound is enforced, so a page size of 0 is kept as is.
     */
    public void setpageRecNum(int pageRecNum)
    {
        this.pageRecNum =pageRecNum;
    }
    public void setpreStyle(String preStyle)
    {
      this.preStyle =preStyle;
    }

    public void setStyleName (String styleName) 
    {
        this.styleName = styleName;
    }
    /**
     * 设置指定的引用表表眉标题背景
     */
    public void settitleImage(String titleImage)
    {
      this.titleImage =titleImage;
    }
    public void settreeBgColor(String treeBgColor)
    {
        this.treeBgColor =treeBgColor;   
    }
    public void setxContentColor(String xContentColor)
    {
        this.xContentColor = xContentColor;
    }
    public void setxContentFont(String xContentFont)
    {
        this.xContentFont  = xContentFont;
    }
    public void setxContentFontNO(int xContentFontNO)
    {
        this.xContentFontNO= xContentFontNO;
    }
    public void setxTitleColor(String xTitleColor)
    {
        this.xTitleColor   = xTitleColor;
    }
    public void setxTitleFont(String xTitleFont)
    {
        this.xTitleFont    = xTitleFont;
    }
    public void setxTitleFontNO(int xTitleFontNO)
    {
        this.xTitleFontNO  = xTitleFontNO;
    }
}
