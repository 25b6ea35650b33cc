/*
 * Spinner adapter whose items are plain strings, inheriting everything else.
 */
package com.brilevio.weistore.customUI;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}
