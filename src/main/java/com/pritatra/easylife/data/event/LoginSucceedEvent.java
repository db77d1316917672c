package com.pritatra.easylife.data.event;

/**
 * Empty marker class; it carries no data, only its type.
 */
public class LoginSucceedEvent
{
}
