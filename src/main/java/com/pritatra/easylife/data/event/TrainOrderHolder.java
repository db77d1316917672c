/*
 * Wraps one TrainOrderInfo passed to the constructor. With no setter, the reference cannot be
 * replaced afterwards.
 */
package com.pritatra.easylife.data.event;

import com.pritatra.easylife.data.entity.train.TrainOrderInfo;

public class TrainOrderHolder
{
    private TrainOrderInfo trainOrder;

    public TrainOrderHolder(TrainOrderInfo trainOrder)
    {
        this.trainOrder = trainOrder;
    }

    public TrainOrderInfo getTrainOrder()
    {
        return trainOrder;
    }
}
