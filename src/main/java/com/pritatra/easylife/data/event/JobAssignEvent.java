package com.pritatra.easylife.data.event;

/**
 * Empty marker type; it carries no data beyond its class.
 */
public class JobAssignEvent
{
}
