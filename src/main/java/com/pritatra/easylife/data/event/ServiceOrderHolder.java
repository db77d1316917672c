/*
 * Wraps a single ServiceOrderInfo fixed at construction. It adds no behaviour beyond returning
 * that reference through its getter.
 */
package com.pritatra.easylife.data.event;

import com.pritatra.easylife.data.entity.job.ServiceOrderInfo;

public class ServiceOrderHolder
{
    private ServiceOrderInfo serviceOrder;

    public ServiceOrderHolder(ServiceOrderInfo serviceOrder)
    {
        this.serviceOrder = serviceOrder;
    }

    public ServiceOrderInfo getServiceOrder()
    {
        return serviceOrder;
    }
}
