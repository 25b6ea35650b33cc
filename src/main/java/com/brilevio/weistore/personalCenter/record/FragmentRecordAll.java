/*
 * Supplies "" as composite_status for the shared record list request.
 */
package com.brilevio.weistore.personalCenter.record;

/**
 * 记录页"全部"标签
 */
public class FragmentRecordAll extends FragmentRecordList {

	@Override
	protected String compositeStatus() {
		return "";
	}
}
