/*
 * Declares an empty class with no members beyond the implicit constructor.
 */
package com.brilevio.weistore.bean;

public class HotListSpellGroup_Content_Info {
}
