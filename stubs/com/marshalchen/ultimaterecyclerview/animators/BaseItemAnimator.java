/*
 * Stands in for UltimateRecyclerView 0.3.11's BaseItemAnimator. The served one extends the old
 * RecyclerView.ItemAnimator API and fails (AbstractMethodError on animatePersistence) under the
 * support library 28 the app is built with, as soon as a row is added or removed. This one is the
 * support library's DefaultItemAnimator (rows fade in and out); the library's animators
 * (FadeInAnimator, SlideInLeftAnimator, ...) extend it unchanged. Its class replaces the served
 * one in target/classes.
 */
package com.marshalchen.ultimaterecyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseItemAnimator extends DefaultItemAnimator {

    protected ArrayList<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<RecyclerView.ViewHolder>();
    protected ArrayList<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<RecyclerView.ViewHolder>();

    protected void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
    }

    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);
}
