package com.welbetec.kiki.bean;

/**
 * Common base of the user beans that third-party logins answer with.
 */
public class BaseThirdbean {
}
