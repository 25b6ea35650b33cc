/*
 * Supplies "100" as composite_status for the shared record list.
 */
package com.brilevio.weistore.personalCenter.record;

/**
 * 记录页"进行中"标签
 */
public class FragmentRecordIng extends FragmentRecordList {

	@Override
	protected String compositeStatus() {
		return "100";
	}
}
