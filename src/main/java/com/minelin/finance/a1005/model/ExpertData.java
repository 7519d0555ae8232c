package com.minelin.finance.a1005.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's experts: a summary line and the experts.
 */
public class ExpertData {

    public String summary;
    public List<ExpertItem> items = new ArrayList<ExpertItem>();
}
