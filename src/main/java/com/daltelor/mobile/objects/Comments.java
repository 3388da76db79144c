/*
 * Mutable holder of comment identifiers and their newer, older and total counts.
 */
package com.daltelor.mobile.objects;

public class Comments {
    /**
     * Each identifier starts at -1, while the counts below start at zero.
     */
    public long comID = -1;

    public long optID = -1;

    public long subOptId = -1;

    public long contentId = -1;

    public int newerCount;

    public int olderCount;

    public int totalcount;
}
