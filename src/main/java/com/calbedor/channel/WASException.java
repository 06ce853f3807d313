package com.calbedor.channel;

/**
 * Messages in this package use the form code#text#method#.
 */
public class WASException extends Exception 
{

    /**
     * WASException constructor
     */
    public WASException() 
    { 
    }
    /**
     * WASException constructor
     *
     * @param s java.lang.String
     */
    public WASException(String s) 
    { 
        super(s);
    }
}
