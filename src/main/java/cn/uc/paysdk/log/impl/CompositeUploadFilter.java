/*
 * Base for filters built from sub filters added through of, which returns the same instance so
 * calls chain; subclasses decide how sub results combine.
 */
package cn.uc.paysdk.log.impl;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeUploadFilter implements UploadFilter {

	protected ArrayList mFilters = new ArrayList();
	
	/**
	 * @return the sub filters
	 */
	public List getSubFilters() {
		return mFilters;
	}
	
	/**
	 * @param iLogFilter
	 */
	public CompositeUploadFilter of(UploadFilter iLogFilter) {
		mFilters.add(iLogFilter);
		return this;
	}
	
}
