/*
 * Carries one string, set once in the constructor. There is no setter.
 */
package com.pritatra.easylife.data.event;

public class TextHolder
{
    private String text;

    public TextHolder(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
