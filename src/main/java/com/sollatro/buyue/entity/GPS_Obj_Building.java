package com.sollatro.buyue.entity;

import java.io.Serializable;

/**
 * The building a building marker stands for: its name and how many posts it holds.
 */
public class GPS_Obj_Building implements Serializable {
    private String name = "";
    private String posts = "";

    public String getName() {
        return name;
    }

    public String getPosts() {
        return posts;
    }
}
