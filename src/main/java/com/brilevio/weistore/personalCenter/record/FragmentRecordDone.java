/*
 * Supplies "102" as composite_status for the shared record list.
 */
package com.brilevio.weistore.personalCenter.record;

/**
 * 记录页"已完成（已开奖）"标签
 */
public class FragmentRecordDone extends FragmentRecordList {

	@Override
	protected String compositeStatus() {
		return "102";
	}
}
