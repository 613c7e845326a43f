/*
 * Carries a resident login bean together with that resident's current tag list in one object.
 */
package com.dallerio.healthjournal.bean;

import com.dallerio.communityhealthservice.bean.LoginResidentBean;
import com.dallerio.communityhealthservice.bean.ResidentTagsBean;

import java.util.ArrayList;

public class LabelUpdateEvent {
    public LoginResidentBean loginbean;
    public ArrayList<ResidentTagsBean> listLabelCurrent;
}
