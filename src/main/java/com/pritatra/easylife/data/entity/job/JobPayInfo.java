package com.pritatra.easylife.data.entity.job;

/**
 * Result of a job payment request; the app reads nothing from it.
 */
public class JobPayInfo {
}
