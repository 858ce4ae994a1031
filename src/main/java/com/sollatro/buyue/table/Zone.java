/*
 * Maps one row of the ORMLite "zone" table: a named zone with an int parent reference and two path
 * strings, one of names and one of codes, where toString yields only the name.
 */
package com.sollatro.buyue.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 分区.
 *
 */
@DatabaseTable(tableName = "zone")
public class Zone {

    /**
     * 序列化.
     */
    private static final long serialVersionUID = 683163669918371039L;
    /**
     * generatedId means the database assigns the key on insert, unlike UserCard's caller-set id,
     * although the five-argument constructor still accepts an id from the caller.
     */
    @DatabaseField(generatedId = true)
    private long id = 0;

    @DatabaseField
    private String name = "";

    @DatabaseField
    private int parent = 0;

    @DatabaseField
    private String namepath = "";

    @DatabaseField
    private String codepath = "";

    /**
     * ORMLite creates rows through this no-argument constructor and fills the fields afterwards,
     * so the empty-string and zero defaults last only until a row is loaded.
     */
    public Zone() {
    }

    public Zone(long id, String name, int parent, String namepath,
                String codepath) {
        super();
        this.id = id;
        this.name = name;
        this.parent = parent;
        this.namepath = namepath;
        this.codepath = codepath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getNamepath() {
        return namepath;
    }

    public void setNamepath(String namepath) {
        this.namepath = namepath;
    }

    public String getCodepath() {
        return codepath;
    }

    public void setCodepath(String codepath) {
        this.codepath = codepath;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The wheels of the city editor show each zone by its name. */
    @Override
    public String toString() {
        return name;
    }

}
