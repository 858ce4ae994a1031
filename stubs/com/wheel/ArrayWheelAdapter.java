/*
 * Stand-in for the wheel widget's ArrayWheelAdapter (com.wheel), a UI library that is not served:
 * the items of a wheel, each shown by its toString().
 */
package com.wheel;

public class ArrayWheelAdapter<T> {
    final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    int getItemsCount() {
        return items.length;
    }

    String getItem(int index) {
        return String.valueOf(items[index]);
    }
}
