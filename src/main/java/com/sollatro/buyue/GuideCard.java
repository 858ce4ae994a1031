package com.sollatro.buyue;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A guide card row, kept by GuideCardDao under an Integer id.
 */
@DatabaseTable(tableName = "guidecard")
public class GuideCard {
    @DatabaseField(id = true)
    private int id;
}
