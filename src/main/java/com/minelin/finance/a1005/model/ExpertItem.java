/*
 * Holds one expert's name, filled from each data entry by NewsService.fetchExperts.
 */
package com.minelin.finance.a1005.model;

/**
 * One expert.
 */
public class ExpertItem {

    public String name;
}
