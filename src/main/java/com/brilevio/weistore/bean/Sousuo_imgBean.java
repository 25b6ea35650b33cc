/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.brilevio.weistore.bean;

public class Sousuo_imgBean {

}
