/*
 * A Gallery holding state set by callers: setViews and setmPos store a view list and a position,
 * and getOldPos returns oldPos, which nothing in this class assigns, so it returns 0.
 */
package com.sollatro.buyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

import java.util.List;

public class MyGallery extends Gallery{
    private List<View> views;

    private int oldPos;
    private int pos;

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public void setViews(List<View> list) {
        views = list;
    }
    public void setmPos(int pos) {
        this.pos = pos;
    }
    public int getOldPos(){
        return oldPos;
    }



}
