package com.dallerio.selftest.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.selftest.bean.SelfTestOptionListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The self-test's option row inflates from the aapt-made resources and carries the option's score. */
@RunWith(RobolectricTestRunner.class)
public class SelfTestOptionAdapterTest {

    @Test
    public void rowShowsOptionAndTagsItsScore() {
        SelfTestOptionListBean option = new SelfTestOptionListBean();
        option.option = "A";
        option.optionContent = "从不";
        option.optionScore = "3";
        SelfTestOptionAdapter adapter = new SelfTestOptionAdapter(RuntimeEnvironment.getApplication(),
                Collections.singletonList(option), null);

        View row = adapter.getView(0, null, null);

        assertEquals("A", ((TextView) row.findViewById(R.id.optionbtn)).getText().toString());
        assertEquals("从不", ((TextView) row.findViewById(R.id.optioncontent)).getText().toString());
        assertEquals(3, row.findViewById(R.id.optionitem_rl).getTag());
    }
}
