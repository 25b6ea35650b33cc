package com.brilevio.weistore.activity.personalcenter;

import android.support.v4.app.Fragment;

/**
 * 全部订单
 */
public class AllOrdersFragment extends Fragment{
}
