/*
 * Names the two view-tag keys, for a disposer and a retain flag.
 */
package app.view.tags;

import com.belnoza.android.R;

public abstract class ViewTagIds {

    public static final int holderTagId = R.id.view_tag_holder;
    public static final int flagTagId = R.id.view_tag_retain_flag;

}
