package com.pritatra.easylife.data.event;

/**
 * Payload-free class; only its type distinguishes this event.
 */
public class JobChangeEvent
{
}
