/*
 * Checks how PTools puts images and tables in place of placeholder tags in article text and strips
 * tags, using two-item vectors; the idx variants take items written as index:value.
 */
package com.calbedor.channel;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ContentMarkupTest
{
    static Vector items(String a, String b)
    {
        Vector v = new Vector();
        v.addElement(a);
        v.addElement(b);
        return v;
    }

    @Test
    public void imagesAndTablesTakeThePlaceholdersPlaces()
    {
        // Each <IMAGE> takes the next item in turn: the first as a bare IMG, the next inside a
        // centred paragraph.
        assertEquals("<IMG src='temp/a.jpg' border='0'>one<p align=center><IMG src='temp/b.jpg' border='0'></p>two",
            PTools.insertImage("<IMAGE>one<IMAGE>two", items("a.jpg", "b.jpg"), "img"));
        assertEquals("GAME", PTools.insertImage("GAME", items("a.jpg", "b.jpg"), "img"));
        Vector images = items("1:a.jpg", "2:b.jpg");
        String content = "x<image idx=2>y";
        assertEquals("x<p align=center><IMG src='temp/b.jpg' border='0'></p>y", PTools.insertImage1(content, images, "img"));
        // The two-argument insertImage2 is expected to open with <align=center>, the
        // three-argument one with <p align=center>; insertImage21 uses the bare file name.
        assertEquals("x<align=center> <IMG src='../temp/b.jpg' border='0'></p>y", PTools.insertImage2(content, images));
        assertEquals("x<p align=center> <IMG src='../temp/b.jpg' border='0'></p>y", PTools.insertImage2(content, images, "img"));
        assertEquals("x<p align=center> <IMG src='b.jpg' border='0'></p>y", PTools.insertImage21(content, images));
        assertEquals("[t1]one[t2]two", PTools.insertTable("<TABLE>one<TABLE>two", items("[t1]", "[t2]")));
        // The lower-case <table> is replaced too, while the word TABLE outside a tag stays.
        assertEquals("[t1]TABLE BLUE[t2]x", PTools.insertTable("<TABLE>TABLE BLUE<table>x", items("[t1]", "[t2]")));
        assertEquals("BLUE", PTools.insertTable("BLUE", items("[t1]", "[t2]")));
        assertEquals("x[t1]y[t2]", PTools.insertTable1("x<table idx=1>y<TABLE IDX=2>", items("1:[t1]", "2:[t2]")));
        // With no items the placeholder stays in the text.
        assertEquals(content, PTools.insertImage1(content, new Vector(), "img"));
    }

    @Test
    public void deleteTagRemovesTagsOfAnyLength()
    {
        assertEquals("ab", PTools.deleteTag("a<image idx=3>b", "<image idx="));
        // A DESCRIPTION tag goes together with its text and closing tag.
        assertEquals("title body", PTools.deleteTag("title <DESCRIPTION>short text</DESCRIPTION>body", "<DESCRIPTION>"));
        assertEquals("a<b>c", PTools.deleteTag("a<b>c", "<DESCRIPTION>"));
    }
}
