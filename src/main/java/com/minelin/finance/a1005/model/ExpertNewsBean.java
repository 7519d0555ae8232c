package com.minelin.finance.a1005.model;

/**
 * An expert's headline news.
 */
public class ExpertNewsBean {
}
