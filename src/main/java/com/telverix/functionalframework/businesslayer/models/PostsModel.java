/*
 * Response holding a list of posts. Each post has a title, an integer id and rank, a summary, a
 * reference code, a date string, content, an author, and large and small image paths.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;

public class PostsModel extends FrontAPIResponse {
    public ArrayList<Posts> Posts;
    public static class Posts{
        public String PostTitle;
        public int PostId;
        public String Summary;
        public  String Refcode;
        public String PostDate;
        public String LargeImage;
        public String Content;
        public String Author;
        public String SmallImage;
        public int Rank;
    }

}
