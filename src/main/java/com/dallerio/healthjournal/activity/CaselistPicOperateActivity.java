/*
 * Declares an activity with no members of its own, inheriting all behaviour from ActivitySupport.
 */
package com.dallerio.healthjournal.activity;

import com.dallerio.basic.activity.ActivitySupport;

public class CaselistPicOperateActivity extends ActivitySupport{

}
