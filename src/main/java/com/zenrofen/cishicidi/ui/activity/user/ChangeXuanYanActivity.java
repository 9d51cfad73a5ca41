package com.zenrofen.cishicidi.ui.activity.user;

import com.zenrofen.cishicidi.R;

/**
 * 交友宣言：edits the declaration from extra "text" and saves it, as ChangeHauntActivity does the haunt
 * (its views are bound through ChangeHauntActivity_ViewBinding).
 */
public class ChangeXuanYanActivity extends ChangeHauntActivity {

    public ChangeXuanYanActivity() {
        layoutId = R.layout.activity_change_xuan_yan;
        filed = "declaration";
    }
}
