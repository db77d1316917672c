/*
 * Holds one GadgetInfo, set at construction and exposed through a getter. There is no setter.
 */
package com.pritatra.easylife.data.event;

import com.pritatra.easylife.data.entity.job.GadgetInfo;

public class GadgetHolder
{
    private GadgetInfo gadget;

    public GadgetHolder(GadgetInfo gadget)
    {
        this.gadget = gadget;
    }

    public GadgetInfo getGadget()
    {
        return gadget;
    }
}
