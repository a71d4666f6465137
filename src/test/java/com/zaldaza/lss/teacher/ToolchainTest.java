/*
 * Checks the build under Robolectric with a plain Application, so the app's own Application class
 * does not run. It checks that strings and layouts resolve, that AppResources2's layout id equals
 * R's, and that one id keeps a fixed value. It also checks QuizType's codes.
 */
package com.zaldaza.lss.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.zaldaza.android.exam.model.QuizType;
import com.zaldaza.cloudclass.AppResources2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's toolchain: R from aapt, the pinned ids, and the first commit's code under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolchainTest {

    @Test
    public void appResourcesAndPinnedIdsResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("教师端", context.getString(R.string.app_name));
        // AppResources2 must carry the same value as R.layout.md_dialog_basic, and the value must
        // name that very entry.
        assertEquals(AppResources2.LayoutIds.md_dialog_basic, R.layout.md_dialog_basic);
        assertEquals("md_dialog_basic",
                context.getResources().getResourceEntryName(AppResources2.LayoutIds.md_dialog_basic));
        // R.id.vOutside must keep exactly this numeric value.
        assertEquals(2131297391, R.id.vOutside);
    }

    @Test
    public void quizTypeCodesDependOnSubQuestion() {
        assertEquals("2", QuizType.MULTI_SELECT.getTypeCode());
        // The same type has a different code and name when it is a sub-question.
        assertEquals("3", QuizType.MULTI_SELECT.getTypeCode(true));
        assertEquals("不定项选择题", QuizType.MULTI_SELECT.getTypeName(true));
        assertEquals(14, QuizType.COMPCASE.getIntType());
    }
}
