package com.pritatra.easylife.data.entity.account;

/**
 * Result of a verification code request. The app reads nothing from it, but a
 * non-null result is what makes the response successful.
 */
public class ValidCodeInfo {
}
