/*
 * Accepts a file name only when every sub filter does, stopping at the first rejection; an empty
 * filter list accepts everything.
 */
package cn.uc.paysdk.log.impl;

import java.util.ArrayList;

public class AndUploadFilter extends CompositeUploadFilter {

	@Override
	public boolean filter(String fileName) {
		
		for(UploadFilter f:(ArrayList<UploadFilter>)mFilters){
			if(!f.filter(fileName)){
				return false;
			}
		}
		
		return true;
	}
}
