/*
 * Checks the 200-character limit of the suggestion box. tv_count follows the text length, and
 * input that would pass 200 is cut back with a toast. The commit runs asynchronously, so the test
 * waits for the activity to finish before reading its thank-you toast.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsActivityTest {

    /** Counter n/200, typing or pasting past 200 is cut with a toast, commit thanks and closes. */
    @Test
    public void countsCutsPast200AndCommits() throws Exception {
        TestSupport.login(TestSupport.newPhone());
        final SuggestionsActivity activity = Robolectric.buildActivity(SuggestionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestionsActivity.class)).setup().get();
        EditText et_suggestion = (EditText) activity.findViewById(R.id.et_suggestion);
        TextView tv_count = (TextView) activity.findViewById(R.id.tv_count);
        // new char[199] holds only '\0', so replace gives 199 copies of 意, one short of the limit.
        String text = new String(new char[199]).replace('\0', '意');
        et_suggestion.setText(text);
        et_suggestion.setSelection(199);
        assertEquals("199/200", tv_count.getText().toString());
        et_suggestion.append("好");
        assertEquals("200/200", tv_count.getText().toString());
        // The 201st character is refused: the toast appears, the text keeps its 200 characters and
        // the counter stays at 200/200.
        et_suggestion.append("多");
        assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
        assertEquals(text + "好", et_suggestion.getText().toString());
        assertEquals("200/200", tv_count.getText().toString());
        // A 500-character paste in one go is cut the same way, which leaves the text unchanged.
        et_suggestion.append(new String(new char[500]).replace('\0', '多'));
        assertEquals(text + "好", et_suggestion.getText().toString());

        TestSupport.click(activity.findViewById(R.id.btn_commit));
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("提交成功！感谢您的宝贵建议！", ShadowToast.getTextOfLatestToast());
    }
}
