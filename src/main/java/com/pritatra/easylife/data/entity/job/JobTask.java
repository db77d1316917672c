package com.pritatra.easylife.data.entity.job;

/**
 * One job task; the app reads nothing from it.
 */
public class JobTask {
}
