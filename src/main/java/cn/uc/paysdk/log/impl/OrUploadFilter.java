/*
 * Joins the filters in mFilters with OR: a log file name passes if any of them accepts it, checked
 * in list order; an empty list gives false.
 */
package cn.uc.paysdk.log.impl;

import java.util.ArrayList;

public class OrUploadFilter extends CompositeUploadFilter {

    @Override
    public boolean filter(String logFileName) {
        boolean filterResult = false;
        for (UploadFilter uploadFilter : (ArrayList<UploadFilter>) mFilters) {
            if (uploadFilter.filter(logFileName)) {
                filterResult = true;
                break;
            }
        }
        return filterResult;
    }

}
