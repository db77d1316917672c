/*
 * Pairs a name with an integer count. Both are fixed at construction and read through getters.
 */
package com.pritatra.easylife.data.event;

public class NamedCount
{
    private String name;
    private int count;

    public NamedCount(String name, int count)
    {
        this.name = name;
        this.count = count;
    }

    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }
}
