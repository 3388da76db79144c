/*
 * A plain data holder for one comment, with -1 as the unset id.
 */
package com.daltelor.mobile.objects;

public class Comment {
    public String author;

    public long id = -1;

    public String pubDate;

    public String commentText;
    
    public long time;
}
