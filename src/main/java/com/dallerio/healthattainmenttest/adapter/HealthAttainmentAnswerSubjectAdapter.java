/*
 * Draws the options of one question and marks each one by whether it is selected in map and by the
 * answer key. For a single-choice question, a selected option is compared with the first character
 * of questionAnswer and gets a green tick or a red cross. For a multiple-choice question, selected
 * options stay neutral until setissubmat(true). After that, the letter answermap holds for the
 * position is checked against questionAnswerList, which is built from questionAnswer with the ";"
 * separators dropped. Unselected options always show their letter on a grey badge, and every row
 * carries its position as a tag for the shared listener.
 */
package com.dallerio.healthattainmenttest.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthattainmenttest.bean.AnswerSubjectOptionListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthAttainmentAnswerSubjectAdapter extends BaseAdapter {
    private final Context mContext;
    private List<AnswerSubjectOptionListBean> list;
    private final View.OnClickListener myListener;
    public boolean isradio = true;  //是否是单选题
    private String questionAnswer; //正确答案
    /**
     * One entry per character of questionAnswer except ";", e.g. "A;C" gives [A, C] and "AB;C"
     * gives [A, B, C].
     */
    private List<String> questionAnswerList = new ArrayList<>(); //多选只包含选项的集合
    /**
     * Selected state per option position. getView unboxes map.get(position), so every shown
     * position needs an entry, or a NullPointerException follows.
     */
    private Map<Integer, Boolean> map;
    /**
     * Option letter chosen at each position, read only for multiple-choice questions after
     * submission.
     */
    private Map<Integer, String> answermap = new HashMap<>();

    /**
     * False shows selected multiple-choice options neutrally; true colours them right or wrong.
     */
    private boolean issubmat = false;

    public void setissubmat(boolean issubmat) {
        this.issubmat = issubmat;
    }

    public void setAnswermap(Map<Integer, String> answermap) {
        this.answermap = answermap;
    }

    /**
     * True when the string contains ";"; a null argument throws.
     */
    public  boolean isbaohan(String a) {
        return a.indexOf(";") != -1;
    }

    public HealthAttainmentAnswerSubjectAdapter(Context mContext, List<AnswerSubjectOptionListBean> list,
                                                View.OnClickListener onclick, Map<Integer, Boolean> map, String questionAnswer, boolean isradio, Map<Integer, String> answermap) {
        this.mContext = mContext;
        this.list = list;
        this.myListener = onclick;
        this.map = map;
        this.questionAnswer = questionAnswer;
        this.isradio = isradio;
        this.answermap = answermap;
        // The answer letters are parsed only for multiple choice, where questionAnswer must be
        // non-null.
        if(!isradio) {
            for (int i=0; i < questionAnswer.length(); i++) {
                if ((i+1) <= questionAnswer.length()) {
                    String str = questionAnswer.substring(i,(i+1));
                    if(str.equals(";")) {
                        continue;
                    }
                    questionAnswerList.add(str);
                }
            }
        }
    }

    /**
     * 获取选项集合
     *
     * @param journallist
     */
    public void getList(List<AnswerSubjectOptionListBean> journallist) {
        this.list = journallist;
    }

    /**
     * Does not rebuild questionAnswerList; call setisRadio(false) afterwards so multiple-choice
     * checks use the new answer.
     */
    public void setquestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    /**
     * 获取map集合
     *
     * @param map
     */
    public void getMap(Map<Integer, Boolean> map) {
        this.map = map;
    }

    /**
     * Clears and reparses the letters from the current questionAnswer when switching to multiple
     * choice; when switching to single choice the list is left as it is.
     */
    public void setisRadio(boolean isradio) {
        this.isradio = isradio;
        if(!isradio) {
            questionAnswerList.clear();
            for (int i=0; i < questionAnswer.length(); i++) {
                if ((i+1) <= questionAnswer.length()) {
                    String str = questionAnswer.substring(i,(i+1));
                    if(str.equals(";")) {
                        continue;
                    }
                    questionAnswerList.add(str);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AnswerSubjectOptionListBean item = list.get(position);
        if (item == null) {
            return null;
        }
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.answer_subject_options_item, null);
            viewHolder = new ViewHolder();
            viewHolder.options_tv = (TextView) convertView
                    .findViewById(R.id.options_tv);
            viewHolder.option_rl = (RelativeLayout) convertView
                    .findViewById(R.id.option_rl);
            viewHolder.options_state_img = (TextView) convertView
                    .findViewById(R.id.options_state_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (map.get(position)) {  //如果选项被选中
            if (isradio) {
                Log.e("TAG", "questionAnswer=" + questionAnswer + ";;;;item.option=" + item.option);
                // Only the first character of the answer is compared, e.g. answer "B" with option
                // "B" gives the green tick. An empty questionAnswer makes substring throw.
                if (questionAnswer.substring(0,1).equals(item.option)) { //判断正确答案于选项相同
                    viewHolder.options_tv.setText(item.optionContent);
                    viewHolder.options_tv.setTextColor(mContext.getResources().getColor(getColor(2)));
                    viewHolder.options_state_img.setBackgroundResource(R.drawable.yes_green);
                    viewHolder.options_state_img.setText("");
                } else {
                    viewHolder.options_tv.setText(item.optionContent);
                    viewHolder.options_tv.setTextColor(mContext.getResources().getColor(getColor(1)));
                    viewHolder.options_state_img.setBackgroundResource(R.drawable.no_red);
                    viewHolder.options_state_img.setText("");
                }
            } else {
                if (issubmat) {
                    Log.e("TAG", "正确结果集合里面的值===" + questionAnswerList.toString());
                    // With answer "A;C" the list is [A, C]: a selected position mapped to "C"
                    // turns green, and one mapped to "B" turns red. A position with no entry gives
                    // null, which is not contained, so it shows red.
                    if (questionAnswerList.contains(answermap.get(position))) {
                        viewHolder.options_tv.setText(item.optionContent);
                        viewHolder.options_tv.setTextColor(mContext.getResources().getColor(getColor(2)));
                        viewHolder.options_state_img.setBackgroundResource(R.drawable.yes_green);
                        viewHolder.options_state_img.setText("");
                    } else {
                        viewHolder.options_tv.setText(item.optionContent);
                        viewHolder.options_tv.setTextColor(mContext.getResources().getColor(getColor(1)));
                        viewHolder.options_state_img.setBackgroundResource(R.drawable.no_red);
                        viewHolder.options_state_img.setText("");
                    }

                } else {
                    // Before submission a selected option keeps the neutral colour and grey badge;
                    // only the background below marks the selection.
                    viewHolder.options_tv.setText(item.optionContent);
                    viewHolder.options_tv.setTextColor(mContext.getResources().getColor(getColor(0)));
                    viewHolder.options_state_img.setText(item.option);
                    viewHolder.options_state_img.setBackgroundResource(R.drawable.answer_options_hui_img);
                }
            }
            //如果被选中 改变背景颜色
            viewHolder.option_rl.setBackgroundColor(mContext.getResources().getColor(R.color.option_pressed));
        } else {

            //如果未被选中 改变背景颜色
            viewHolder.option_rl.setBackgroundColor(mContext.getResources().getColor(R.color.listitem_normal));
            viewHolder.options_tv.setText(item.optionContent);
            viewHolder.options_tv.setTextColor(mContext.getResources().getColor(getColor(0)));
            viewHolder.options_state_img.setText(item.option);
            viewHolder.options_state_img.setBackgroundResource(R.drawable.answer_options_hui_img);
        }
        viewHolder.option_rl.setOnClickListener(myListener);
        // The listener reads this Integer tag to know which option was tapped; listener and tag
        // are reset on every bind, so recycled rows stay correct.
        viewHolder.option_rl.setTag(position);
        return convertView;
    }

    class ViewHolder {
        TextView options_tv;  //选项内容
        TextView options_state_img;  //选项序号
        RelativeLayout option_rl;  //选项最外层布局
    }

    private int getColor(int flag) {
        // 1 is used with the red cross, 2 with the green tick, and any other value with the
        // neutral colour.
        return (flag == 1)? R.color.cr1: (flag == 2)? R.color.lv: R.color.class_title_color;
    }

}
